/*
 * Thrown by Waybill.from when parsing yields no candidates. It shares ILLEGAL_BAR_FORMAT with
 * NoLegalWaybillException, so only the type tells them apart.
 */
package com.sf.tdop.ascs.framework.sort.exception;

import com.sf.tdop.ascs.framework.sort.Error;

/**
 * 未找到运单
 */
public class NotFoundWaybillException extends IllegalWaybillFormatException {

	private static final long serialVersionUID = 1L;

	public NotFoundWaybillException(String rawWaybill) {
		super(rawWaybill, "Not found waybill: " + rawWaybill);
	}
	
	public NotFoundWaybillException(Throwable cause) {
		super(cause);
	}

	@Override
	public Error getError() {
		return Error.ILLEGAL_BAR_FORMAT;
	}

}
