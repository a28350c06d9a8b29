/*
 * Raised by Waybill.from when filtering leaves several distinct waybill numbers. It carries the
 * remaining candidates so a caller can inspect them.
 */
package com.sf.tdop.ascs.framework.sort.exception;

import com.sf.tdop.ascs.framework.sort.Error;
import com.sf.tdop.ascs.framework.sort.Waybill;

import java.util.List;

/**
 * 多个运单 
 */
public class MultipleWaybillException extends IllegalWaybillFormatException {

	private static final long serialVersionUID = 1L;

	/**
	 * Set by Waybill.from after construction; null when the exception is built any other way.
	 */
	private List<Waybill> waybills;

	public MultipleWaybillException(String rawWaybill) {
		super(rawWaybill, "Multiple waybill: " + rawWaybill);
	}
	
	public MultipleWaybillException(Throwable cause) {
		super(cause);
	}

	
	public List<Waybill> getWaybills() {
		return waybills;
	}

	public void setWaybills(List<Waybill> waybills) {
		this.waybills = waybills;
	}

	
	@Override
	public Error getError() {
		return Error.MULTIPLE_WAYBILL;
	}
	
}
