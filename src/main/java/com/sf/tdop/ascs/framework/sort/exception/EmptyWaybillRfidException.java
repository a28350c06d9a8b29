/*
 * Reports ILLEGAL_RFID_FORMAT when an RFID read holds no waybill text. The message form keeps the
 * raw string; the cause form leaves it null.
 */
package com.sf.tdop.ascs.framework.sort.exception;

import com.sf.tdop.ascs.framework.sort.Error;

public class EmptyWaybillRfidException extends IllegalWaybillFormatException {

	private static final long serialVersionUID = 1L;

	public EmptyWaybillRfidException(String rawWaybill) {
		super(rawWaybill, "Empty raw waybill in RFID: " + rawWaybill);
	}

	public EmptyWaybillRfidException(Throwable cause) {
		super(cause);
	}

	@Override
	public Error getError() {
		return Error.ILLEGAL_RFID_FORMAT;
	}

}
