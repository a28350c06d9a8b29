package com.sf.tdop.ascs.framework.sort.exception.sort;

import com.sf.tdop.ascs.framework.sort.Error;
import com.sf.tdop.ascs.framework.sort.Waybill;

import org.apache.commons.lang3.StringUtils;

/**
 * Checked exception for a waybill that could not be sorted. The waybill handlers fill in the
 * waybill with setWaybill when it was thrown without one.
 */
public class SortFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	private String title;
	private String family;

	private Waybill waybill;

	/**
	 * Defaults to SYS_EXCEPTION. Only the Error constructor replaces it, so every other
	 * constructor reports SYS_EXCEPTION unless a subclass overrides getError().
	 */
	private Error error = Error.SYS_EXCEPTION;

	public SortFailedException() {
	}

	/**
	 * @param error
	 */
	public SortFailedException(Error error) {
		// A null error gives an empty message instead of a NullPointerException. The field is then
		// stored as null, replacing the SYS_EXCEPTION default.
		super(error != null ? error.getMessage() : StringUtils.EMPTY);
		this.error = error;
	}

	/**
	 * @param waybill
	 */
	public SortFailedException(Waybill waybill) {
		super();
		this.waybill = waybill;
	}

	/**
	 * @param message
	 */
	public SortFailedException(String message) {
		super(message);
	}

	/**
	 * @param waybill
	 * @param message
	 */
	public SortFailedException(Waybill waybill, String message) {
		super(message);
		this.waybill = waybill;
	}

	/**
	 * @param message
	 * @param cause
	 */
	public SortFailedException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public SortFailedException(Throwable cause) {
		super(cause);
	}

	/**
	 * @return the waybill
	 */
	public Waybill getWaybill() {
		return waybill;
	}

	/**
	 * @param waybill the waybill to set
	 */
	public void setWaybill(Waybill waybill) {
		this.waybill = waybill;
	}

	/**
	 * @return the error
	 */
	public Error getError() {
		return error;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the family
	 */
	public String getFamily() {
		return family;
	}

	/**
	 * @param family the family to set
	 */
	public void setFamily(String family) {
		this.family = family;
	}

}
