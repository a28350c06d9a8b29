/*
 * Reports EMPTY_RFID_DATA when an RFID read carries no content, keeping the raw string except in
 * the cause-only form.
 */
package com.sf.tdop.ascs.framework.sort.exception;

import com.sf.tdop.ascs.framework.sort.Error;

/**
 * RFID无数据
 */
public class NoDataRfidException extends IllegalWaybillFormatException {

	private static final long serialVersionUID = 1L;

	public NoDataRfidException(String rawWaybill) {
		super(rawWaybill, "Empty content of RFID: " + rawWaybill);
	}
	
	public NoDataRfidException(String rawWaybill, String message) {
		super(rawWaybill, message);
	}

	public NoDataRfidException(String rawWaybill, Throwable cause) {
		// Java allows only one constructor call, so the raw string is set afterwards.
		this(cause);
		super.setRawWaybill(rawWaybill);
	}

	public NoDataRfidException(Throwable cause) {
		super(cause);
	}

	
	@Override
	public Error getError() {
		return Error.EMPTY_RFID_DATA;
	}
	
}
