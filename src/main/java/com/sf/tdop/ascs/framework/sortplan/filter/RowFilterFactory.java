/*
 * Chooses a row filter from the strategy in SortConfig on every call. USE_DEVICE_STRATEGY passes
 * the rows through unchanged, TRUNABLE uses the rotating TurnableFilter, and any other value uses
 * MinimalCellFirstFilter.
 */
package com.sf.tdop.ascs.framework.sortplan.filter;

import com.sf.tdop.ascs.framework.sort.config.SortConfig;
import com.sf.tdop.ascs.framework.sort.contant.SortplanCellStrategy;
import com.sf.tdop.ascs.framework.sortplan.Row;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分拣计划明细过滤器工厂类。
 *
 */
public class RowFilterFactory {
	private static final Logger logger = LoggerFactory.getLogger(RowFilterFactory.class);
	
	/**
	 * Holds one filter per strategy across calls, so the single TurnableFilter instance keeps its
	 * per-key cursors between matches.
	 */
	private static final Map<SortplanCellStrategy, RowFilter> FILTERS = new HashMap<>();


	/**
	 * 过滤方法。
	 * 
	 * @param rows 命中的一组分拣计划明细
	 * @return 经过处理后的分拣计划明细
	 */
	public static Row[] filter(Row[] rows) {
		Row[] filtered = null;
		// Read on each call, so a changed strategy applies from the next match.
		SortplanCellStrategy sortplanCellStrategy = SortConfig.getSortplanCellStrategy();
		if (SortplanCellStrategy.USE_DEVICE_STRATEGY != sortplanCellStrategy) {
			RowFilter rowFilter = null;
			if (SortplanCellStrategy.TRUNABLE == sortplanCellStrategy) {
				rowFilter = FILTERS.computeIfAbsent(SortplanCellStrategy.TRUNABLE, k -> new TurnableFilter());
			} else {
				rowFilter = FILTERS.computeIfAbsent(SortplanCellStrategy.MINIMAL_CELL_FIRST, k -> new MinimalCellFirstFilter());
			}
			filtered = rowFilter.filter(rows);
		} else {
			filtered = rows;
		}
		// Logs the cells left after filtering and the strategy code used.
		logger.info("Chose {} cell(s) by filter {}.", StringUtils.join(Arrays.stream(filtered).mapToInt(Row::getCell).toArray(), ','), sortplanCellStrategy.getCode());
		return filtered;
	}
}
