/*
 * RFID variant of a no-read. A handler catching NoReadWaybillException also catches it, but
 * getError returns NO_READ_OF_RFID instead of NO_READ.
 */
package com.sf.tdop.ascs.framework.sort.exception;

import com.sf.tdop.ascs.framework.sort.Error;

public class RfidNoReadWaybillException extends NoReadWaybillException {

	private static final long serialVersionUID = 1L;

	public RfidNoReadWaybillException(String rawWaybill) {
		super(rawWaybill);
	}

	public RfidNoReadWaybillException(Throwable cause) {
		super(cause);
	}
	
	@Override
	public Error getError() {
		return Error.NO_READ_OF_RFID;
	}
}
