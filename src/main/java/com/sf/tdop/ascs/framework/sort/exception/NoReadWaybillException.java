/*
 * Reports NO_READ for a failed or error read, keeping the raw text. RfidNoReadWaybillException
 * extends it with its own error code.
 */
package com.sf.tdop.ascs.framework.sort.exception;

import com.sf.tdop.ascs.framework.sort.Error;

public class NoReadWaybillException extends IllegalWaybillFormatException {

	private static final long serialVersionUID = 1L;

	public NoReadWaybillException(String rawWaybill) {
		super(rawWaybill, "No read or error: " + rawWaybill);
	}

	public NoReadWaybillException(Throwable cause) {
		super(cause);
	}

	@Override
	public Error getError() {
		return Error.NO_READ;
	}

}
