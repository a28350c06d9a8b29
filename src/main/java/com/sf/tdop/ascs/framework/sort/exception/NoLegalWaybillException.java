/*
 * Thrown by Waybill.from when filter() rejects every parsed candidate. It shares
 * ILLEGAL_BAR_FORMAT with NotFoundWaybillException, so only the type tells them apart.
 */
package com.sf.tdop.ascs.framework.sort.exception;

import com.sf.tdop.ascs.framework.sort.Error;

/**
 * 非法运单
 */
public class NoLegalWaybillException extends IllegalWaybillFormatException {

	private static final long serialVersionUID = 1L;

	public NoLegalWaybillException(String rawWaybill) {
		super(rawWaybill, "Illegal waybill: " + rawWaybill);
	}
	
	public NoLegalWaybillException(Throwable cause) {
		super(cause);
	}

	@Override
	public Error getError() {
		return Error.ILLEGAL_BAR_FORMAT;
	}

}
