/*
 * Holds sorting settings as static fields with defaults: a 3-second TTL for the cache that favours
 * 90ins, the MINIMAL_CELL_FIRST cell strategy, and cell 0 for image bags. Because the fields are
 * static, a setter changes the value seen by every caller of this class.
 */
package com.sf.tdop.ascs.framework.sort.config;

import com.sf.tdop.ascs.framework.sort.contant.SortplanCellStrategy;

public class SortConfig {

	/**
	 * In seconds, as getTtlOf90insSeconds documents.
	 */
	private static int ttlOf90insSeconds = 3;
	private static SortplanCellStrategy sortplanCellStrategy = SortplanCellStrategy.MINIMAL_CELL_FIRST;
	private static int cellOfImageBag = 0;

	/**
	 * 
	 * @return 秒，TTL缓存 ，优先90ins
	 */
	public static int getTtlOf90insSeconds() {
		return SortConfig.ttlOf90insSeconds;
	}

	public static void setTtlOf90insSeconds(int ttlOf90insSeconds) {
		SortConfig.ttlOf90insSeconds = ttlOf90insSeconds;
	}

	public static SortplanCellStrategy getSortplanCellStrategy() {
		return SortConfig.sortplanCellStrategy;
	}

	public static void setSortplanCellStrategy(SortplanCellStrategy sortplanCellStrategy) {
		SortConfig.sortplanCellStrategy = sortplanCellStrategy;
	}
	/**
	 * 图片袋默认格口号
	 */
	public static int getCellOfImageBag() {
		return cellOfImageBag;
	}
	public static void setCellOfImageBag(int cellOfImageBag) {
		SortConfig.cellOfImageBag = cellOfImageBag;
	}

}
