/*
 * Carries what the device decoded when it scanned one item: an instruction code, the cargo number
 * the device assigned, the raw waybill text, and the item's size and weight. SortExample fills
 * only the instruction, cargo number and waybill, parsing the instruction from hex, and hands the
 * event to DefaultWaybillEventHandler.
 */
package com.sf.tdop.ascs.framework.event;

/**
 * 运单事件：设备扫描物品后上报的解码数据
 */
public class WaybillEvent {

	private int instruction;								// 指令
	private long cargoNo;									// 货物编号
	/**
	 * This can be empty, because SortExample sets an empty string when a waybill command gives no
	 * text.
	 */
	private String waybill;									// 原始运单信息
	private int length;										// 长
	private int width;										// 宽
	private int height;										// 高
	private long weight;									// 重量

	public int getInstruction() {
		return instruction;
	}

	public void setInstruction(int instruction) {
		this.instruction = instruction;
	}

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

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public long getWeight() {
		return weight;
	}

	public void setWeight(long weight) {
		this.weight = weight;
	}

}
