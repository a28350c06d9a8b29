/*
 * Thrown by Waybill.from when a non-RFID raw string contains no '&' separator, and reports
 * NOT_FOUND_AMPERSAND.
 */
package com.sf.tdop.ascs.framework.sort.exception;

import com.sf.tdop.ascs.framework.sort.Error;

/**
 * 未找到分隔符'&'
 */
public class NotFoundAmpersandException extends IllegalWaybillFormatException {

	private static final long serialVersionUID = 1L;

	public NotFoundAmpersandException(String rawWaybill) {
		super(rawWaybill, "Not found &: " + rawWaybill);
	}
	

	public NotFoundAmpersandException(Throwable cause) {
		super(cause);
	}
	
	@Override
	public Error getError() {
		return Error.NOT_FOUND_AMPERSAND;
	}

}
