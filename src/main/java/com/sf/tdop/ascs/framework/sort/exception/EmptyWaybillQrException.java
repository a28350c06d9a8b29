/*
 * Reports ILLEGAL_QR_FORMAT when a QR read holds no waybill text. The message form keeps the raw
 * string; the cause form leaves it null.
 */
package com.sf.tdop.ascs.framework.sort.exception;

import com.sf.tdop.ascs.framework.sort.Error;

public class EmptyWaybillQrException extends IllegalWaybillFormatException {

	private static final long serialVersionUID = 1L;

	public EmptyWaybillQrException(String rawWaybill) {
		super(rawWaybill, "Empty raw waybill in QR: " + rawWaybill);
	}

	public EmptyWaybillQrException(Throwable cause) {
		super(cause);
	}

	@Override
	public Error getError() {
		return Error.ILLEGAL_QR_FORMAT;
	}

}
