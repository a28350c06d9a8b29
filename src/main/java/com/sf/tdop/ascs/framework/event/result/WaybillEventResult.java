/*
 * Holds the answer sent back to the device for a waybill event: one or more cells plus the waybill
 * number.
 */
package com.sf.tdop.ascs.framework.event.result;

/**
 * 运单事件处理结果：应答设备的格口（或错误码）与运单号
 */
public class WaybillEventResult {

	private int[] cells;
	private String waybill;

	public int[] getCells() {
		return cells;
	}

	public void setCells(int[] cells) {
		this.cells = cells;
	}

	/**
	 * 单个格口或错误码
	 */
	public void setCell(int cell) {
		// Any earlier array is replaced by a one-element array, so a single cell or error code
		// reads back as cells[0].
		this.cells = new int[] { cell };
	}

	public String getWaybill() {
		return waybill;
	}

	public void setWaybill(String waybill) {
		this.waybill = waybill;
	}

}
