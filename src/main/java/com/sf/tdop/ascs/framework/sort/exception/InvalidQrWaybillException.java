/*
 * Reports ILLEGAL_QR_FORMAT for a QR read whose content does not match the expected format. It is
 * also the parent of VerifyQrWaybillException.
 */
package com.sf.tdop.ascs.framework.sort.exception;

import com.sf.tdop.ascs.framework.sort.Error;

public class InvalidQrWaybillException extends IllegalWaybillFormatException {

	private static final long serialVersionUID = 1L;

	public InvalidQrWaybillException(String rawWaybill) {
		super(rawWaybill, "Illegal format of QR: " + rawWaybill);
	}
	
	public InvalidQrWaybillException(String rawWaybill, String message) {
		super(rawWaybill, message);
	}

	public InvalidQrWaybillException(String rawWaybill, Throwable cause) {
		// Java allows only one constructor call, so the raw string is stored afterwards through
		// the setter.
		this(cause);
		super.setRawWaybill(rawWaybill);
	}

	public InvalidQrWaybillException(Throwable cause) {
		super(cause);
	}
	
	@Override
	public Error getError() {
		return Error.ILLEGAL_QR_FORMAT;
	}

}
