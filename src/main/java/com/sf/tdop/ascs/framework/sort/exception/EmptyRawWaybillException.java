/*
 * Thrown by Waybill.from for a blank raw string. It reports the same NO_READ error and message as
 * a failed read, but stores no raw text.
 */
package com.sf.tdop.ascs.framework.sort.exception;

import com.sf.tdop.ascs.framework.sort.Error;

public class EmptyRawWaybillException extends IllegalWaybillFormatException {

	private static final long serialVersionUID = 1L;

	public EmptyRawWaybillException() {
		super(Error.NO_READ.getMessage());
	}

	public EmptyRawWaybillException(Throwable cause) {
		super(cause);
	}

	@Override
	public Error getError() {
		return Error.NO_READ;
	}

}
