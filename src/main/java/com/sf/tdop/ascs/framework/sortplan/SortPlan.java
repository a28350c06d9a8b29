/*
 * Looks up the rows stored under the "timeLimited#destinationCode" key built by the parent's
 * generateKey. It drops disabled rows while at least one enabled row remains, then hands the
 * result to RowFilterFactory, which narrows it by the configured cell strategy.
 */
package com.sf.tdop.ascs.framework.sortplan;

import com.sf.tdop.ascs.framework.sort.exception.sort.NotFoundDestinationException;
import com.sf.tdop.ascs.framework.sortplan.exception.NotMatchedSortPlanException;
import com.sf.tdop.ascs.framework.sortplan.filter.RowFilterFactory;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分拣计划类。
 *
 */
public class SortPlan extends AbstractSortPlan {

	private static final Logger logger = LoggerFactory.getLogger(SortPlan.class);

	@Override
	public Row[] match(String timeLimited, String destinationCode)
			throws NotMatchedSortPlanException, NotFoundDestinationException {
		// A null, empty or whitespace destination is rejected before any key is built; the
		// multi-key match in the parent catches this and tries the next key.
		if (StringUtils.isBlank(destinationCode)) {
			throw new NotFoundDestinationException(
					String.format("%s - %s is not found destination code.", timeLimited, destinationCode));
		}
		String key = generateKey(timeLimited, destinationCode);
		List<Row> rows = rowMap.get(key);
		// isEmpty covers both a key never stored (get returns null) and a list left empty.
		if (CollectionUtils.isEmpty(rows)) {
			throw new NotMatchedSortPlanException(String.format("%s - %s is not matched.", timeLimited, destinationCode));
		}

		logger.debug("{} - {} is matched {} cell(s).", timeLimited, destinationCode,
				StringUtils.join(rows.stream().mapToInt(row -> row.getCell()).toArray(), ','));

		// 策略模式过滤：禁用的明细不参与，全部禁用时交由上层判定为禁用。
		Row[] enabled = rows.stream().filter(row -> !row.isDisabled()).toArray(Row[]::new);
		// If every row is disabled, all of them are passed on, so the parent's array match finds
		// only disabled rows and reports SortPlanDisabledException instead of not matched; with
		// cells 3 (disabled) and 5, only 5 is filtered.
		return RowFilterFactory.filter(enabled.length > 0 ? enabled : rows.toArray(new Row[0]));
	}
}
