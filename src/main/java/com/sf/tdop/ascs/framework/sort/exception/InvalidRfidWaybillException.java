/*
 * Reports ILLEGAL_RFID_FORMAT for an RFID read whose content does not match the expected format,
 * keeping the raw text where a constructor supplies it.
 */
package com.sf.tdop.ascs.framework.sort.exception;

import com.sf.tdop.ascs.framework.sort.Error;

public class InvalidRfidWaybillException extends IllegalWaybillFormatException {

	private static final long serialVersionUID = 1L;

	public InvalidRfidWaybillException(String rawWaybill) {
		super(rawWaybill, "Illegal format of RFID: " + rawWaybill);
	}
	
	public InvalidRfidWaybillException(String rawWaybill, String message) {
		super(rawWaybill, message);
	}

	public InvalidRfidWaybillException(String rawWaybill, Throwable cause) {
		// Java allows only one constructor call, so the raw string is stored afterwards through
		// the setter.
		this(cause);
		super.setRawWaybill(rawWaybill);
	}

	public InvalidRfidWaybillException(Throwable cause) {
		super(cause);
	}
	
	@Override
	public Error getError() {
		return Error.ILLEGAL_RFID_FORMAT;
	}

}
