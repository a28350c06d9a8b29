/*
 * Reports FAILED_QR_VERIFICATION when a QR read fails verification. As a subtype of
 * InvalidQrWaybillException it is caught by handlers for that type, but it overrides the error
 * code.
 */
package com.sf.tdop.ascs.framework.sort.exception;

import com.sf.tdop.ascs.framework.sort.Error;

public class VerifyQrWaybillException extends InvalidQrWaybillException {

	private static final long serialVersionUID = 1L;

	public VerifyQrWaybillException(String rawWaybill) {
		super(rawWaybill, "Verify QR failed: " + rawWaybill);
	}
	
	public VerifyQrWaybillException(String rawWaybill, String message) {
		super(rawWaybill, message);
	}


	public VerifyQrWaybillException(String rawWaybill, Throwable cause) {
		// Java allows only one constructor call, so the raw string is set afterwards.
		this(cause);
		super.setRawWaybill(rawWaybill);
	}

	public VerifyQrWaybillException(Throwable cause) {
		super(cause);
	}
	
	@Override
	public Error getError() {
		return Error.FAILED_QR_VERIFICATION;
	}

}
