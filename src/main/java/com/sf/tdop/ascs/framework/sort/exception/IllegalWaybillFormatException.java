/*
 * Base of all waybill parsing failures, holding an optional Error code and the raw scanner text.
 * Every subclass shown overrides getError to return a fixed constant, so the error field matters
 * only when this class is built directly with an Error.
 */
package com.sf.tdop.ascs.framework.sort.exception;

import com.sf.tdop.ascs.framework.exception.IllegalFormatException;
import com.sf.tdop.ascs.framework.sort.Error;

/**
 * 非法运单格式
 */
public class IllegalWaybillFormatException extends IllegalFormatException {

	private static final long serialVersionUID = 1L;

	protected Error error;
	private String rawWaybill;


	public IllegalWaybillFormatException(Error error) {
		// A null Error gives an empty message instead of failing on getMessage().
		super(error != null ? error.getMessage() : "");
		this.error = error;
	}
	
	public IllegalWaybillFormatException(String rawWaybill) {
		this.rawWaybill = rawWaybill;
	}
	
	public IllegalWaybillFormatException(String rawWaybill, String message) {
		super(message);
		this.rawWaybill = rawWaybill;
	}
	
	/**
	 * Neither the raw string nor the error is set by this form.
	 */
	public IllegalWaybillFormatException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalWaybillFormatException(Throwable cause) {
		super(cause);
	}

	public String getRawWaybill() {
		return rawWaybill;
	}

	public void setRawWaybill(String rawWaybill) {
		this.rawWaybill = rawWaybill;
	}
	
	
	public Error getError() {
		return error;
	}

}
