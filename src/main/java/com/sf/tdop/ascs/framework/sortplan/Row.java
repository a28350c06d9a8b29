/*
 * One sort-plan entry that maps a time limit and destination code to a cell, with a disabled flag;
 * only the constructor sets the fields.
 */
package com.sf.tdop.ascs.framework.sortplan;

/**
 * 分拣计划明细。
 *
 */
public class Row {

	/**
	 * 时效
	 */
	private String timeLimited;

	/**
	 * 目的地代码
	 */
	private String destinationCode;

	/**
	 * 格口号
	 */
	private int cell;

	/**
	 * 是否禁用
	 */
	private boolean disabled;

	public Row(String timeLimited, String destinationCode, int cell, boolean disabled) {
		this.timeLimited = timeLimited;
		this.destinationCode = destinationCode;
		this.cell = cell;
		// SortExample passes true only when the fifth plan token is exactly 'disabled'.
		this.disabled = disabled;
	}

	public String getTimeLimited() {
		return timeLimited;
	}

	public String getDestinationCode() {
		return destinationCode;
	}

	public int getCell() {
		return cell;
	}

	public boolean isDisabled() {
		return disabled;
	}
}
