/*
 * Marks a dropped-item failure as a communication timeout and adds no state of its own. Each
 * constructor passes its arguments unchanged to the matching DroppedException constructor, so the
 * parent's getters still expose the waybill number, cell and error.
 */
package com.sf.tdop.ascs.framework.sort.exception.drop;

import com.sf.tdop.ascs.framework.sort.Error;

public class CommunicateTimeoutException extends DroppedException {

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves the message, cause, waybill number and error null and the cell at 0.
	 */
	public CommunicateTimeoutException() {
	}

	/**
	 * @param message
	 */
	public CommunicateTimeoutException(String message) {
		super(message);
	}

	/**
	 * @param waybillNo
	 * @param cell
	 * @param error
	 */
	public CommunicateTimeoutException(String waybillNo, int cell, Error error) {
		super(waybillNo, cell, error);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public CommunicateTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public CommunicateTimeoutException(Throwable cause) {
		super(cause);
	}

}
