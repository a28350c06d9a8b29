package com.sf.tdop.ascs.framework.sort.exception.drop;

import com.sf.tdop.ascs.framework.sort.Error;

/**
 * Checked exception for a drop failure. Only the three-argument constructor sets waybill, cell and
 * error. The others leave cell at 0 and waybill and error null.
 */
public class DroppedException extends Exception {

	private static final long serialVersionUID = 1L;

	private String waybillNo;

	private int cell;

	private Error error;

	public DroppedException() {
	}

	/**
	 * @param message
	 */
	public DroppedException(String message) {
		super(message);
	}

	/**
	 * @param waybillNo
	 * @param cell
	 * @param error
	 */
	public DroppedException(String waybillNo, int cell, Error error) {
		// No message or cause is passed up, so getMessage() returns null for exceptions built this
		// way.
		super();
		this.waybillNo = waybillNo;
		this.cell = cell;
		this.error = error;
	}

	/**
	 * @param message
	 * @param cause
	 */
	public DroppedException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public DroppedException(Throwable cause) {
		super(cause);
	}

	/**
	 * @return the waybillNo
	 */
	public String getK5() {
		return waybillNo;
	}

	/**
	 * @param waybillNo the waybillNo to set
	 */
	public void setK5(String waybillNo) {
		this.waybillNo = waybillNo;
	}

	/**
	 * @return the cell
	 */
	public int getCell() {
		return cell;
	}

	/**
	 * @param cell the cell to set
	 */
	public void setCell(int cell) {
		this.cell = cell;
	}

	/**
	 * @return the error
	 */
	public Error getError() {
		return error;
	}

	/**
	 * @param error the error to set
	 */
	public void setError(Error error) {
		this.error = error;
	}

}
