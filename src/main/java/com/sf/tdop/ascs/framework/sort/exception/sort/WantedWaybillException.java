/*
 * Destination-not-found failure that reports WANTED_WAYBILL instead of NOT_FOUND_DESTINATION.
 * Handlers that catch NotFoundDestinationException or SortFailedException also catch it.
 */
package com.sf.tdop.ascs.framework.sort.exception.sort;

import com.sf.tdop.ascs.framework.sort.Error;
import com.sf.tdop.ascs.framework.sort.Waybill;

public class WantedWaybillException extends NotFoundDestinationException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param waybill
	 */
	public WantedWaybillException(Waybill waybill) {
		super(waybill);
	}

	/**
	 * @param message
	 */
	public WantedWaybillException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public WantedWaybillException(Throwable cause) {
		super(cause);
	}

	/**
	 * Declared final, so no subclass can change the reported error.
	 */
	@Override
	public final Error getError() {
		return Error.WANTED_WAYBILL;
	}

}
