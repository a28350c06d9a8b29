/*
 * Sort failure that always reports the NOT_FOUND_DESTINATION error for instances of this class,
 * whichever parent constructor ran. Only the no-argument constructor also sets the exception
 * message, from that error's message. The waybill constructors let a caller attach the parsed
 * waybill so that failure handling can report it.
 */
package com.sf.tdop.ascs.framework.sort.exception.sort;

import com.sf.tdop.ascs.framework.sort.Error;
import com.sf.tdop.ascs.framework.sort.Waybill;

public class NotFoundDestinationException extends SortFailedException {

	private static final long serialVersionUID = 1L;

	public NotFoundDestinationException() {
		// The parent's Error constructor also uses this error's message as the exception message.
		super(Error.NOT_FOUND_DESTINATION);
	}

	/**
	 * @param waybill
	 */
	public NotFoundDestinationException(Waybill waybill) {
		super(waybill);
	}

	/**
	 * @param message
	 */
	public NotFoundDestinationException(String message) {
		super(message);
	}

	/**
	 * @param waybill
	 * @param message
	 */
	public NotFoundDestinationException(Waybill waybill, String message) {
		super(waybill, message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public NotFoundDestinationException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public NotFoundDestinationException(Throwable cause) {
		super(cause);
	}

	/**
	 * The other constructors leave the parent's error field at its SYS_EXCEPTION default, and this
	 * override hides that value.
	 */
	@Override
	public Error getError() {
		return Error.NOT_FOUND_DESTINATION;
	}

}
