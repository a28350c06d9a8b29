/*
 * Lists the ways to pick among several cells matched by one key; each constant carries a code
 * string that differs from its name.
 */
package com.sf.tdop.ascs.framework.sort.contant;

/**
 * 分拣计划格口策略：一个分拣键命中多个格口时如何选择
 */
public enum SortplanCellStrategy {

	/** 最小格口优先 */
	MINIMAL_CELL_FIRST("minimal-cell-first"),
	/** 轮询 */
	TRUNABLE("turnable"),
	/** 全部交由设备选择 */
	USE_DEVICE_STRATEGY("device");

	private String code;

	SortplanCellStrategy(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

}
