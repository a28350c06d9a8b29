/*
 * Reports whether a cargo item landed in a cell, naming the item by the device's cargo number and
 * its waybill.
 */
package com.sf.tdop.ascs.framework.event;

/**
 * 物品落格事件
 */
public class DroppedEvent {

	private long cargoNo;									// 货物编号
	private String waybill;									// 运单号
	private int cell;										// 格口
	/**
	 * SortExample's failed callback prints this value in hex, so an error of 16 shows as 0x10.
	 */
	private int error;										// 错误码，0为已落格

	public long getCargoNo() {
		return cargoNo;
	}

	public void setCargoNo(long cargoNo) {
		this.cargoNo = cargoNo;
	}

	public String getWaybill() {
		return waybill;
	}

	public void setWaybill(String waybill) {
		this.waybill = waybill;
	}

	public int getCell() {
		return cell;
	}

	public void setCell(int cell) {
		this.cell = cell;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

}
