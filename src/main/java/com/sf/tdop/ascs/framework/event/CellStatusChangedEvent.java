/*
 * Holds one cell-status report from the device: the cell number and an integer tag that
 * SortExample turns into a CellTag with CellTag.valueOf.
 */
package com.sf.tdop.ascs.framework.event;

/**
 * 格口状态变更事件
 */
public class CellStatusChangedEvent {

	private int cell;										// 格口
	private int tag;										// 格口标记，见CellTag

	public int getCell() {
		return cell;
	}

	public void setCell(int cell) {
		this.cell = cell;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

}
