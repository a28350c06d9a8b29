package com.sf.tdop.ascs.framework.sortplan;

import com.sf.tdop.ascs.framework.sort.MatchKey;
import com.sf.tdop.ascs.framework.sort.exception.sort.NotFoundDestinationException;
import com.sf.tdop.ascs.framework.sortplan.exception.NotMatchedSortPlanException;
import com.sf.tdop.ascs.framework.sortplan.exception.SortPlanDisabledException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 分拣计划抽象类。
 *
 */
public abstract class AbstractSortPlan {

	/**
	 * Rows are grouped by generateKey, and several rows may share one key, one per cell. For
	 * example, time "T4" and destination "755" give the key "T4#755".
	 */
	protected Map<String, List<Row>> rowMap = new ConcurrentHashMap<>();

	/**
	 * 添加明细。
	 *
	 * @param row 待添加的分拣计划明细。
	 */
	public void put(Row row) {
		String key = generateKey(row);
		// Only the first row for a key creates and stores a new list. Later rows are appended to
		// the list already in the map.
		List<Row> rows = rowMap.getOrDefault(key, new ArrayList<>());
		rows.add(row);
		rowMap.put(key, rows);
	}

	/**
	 * 添加一组明细。
	 *
	 * @param rows 待添加的分拣计划明细。
	 */
	public void putAll(Row... rows) {
		for (Row row : rows) {
			put(row);
		}
	}

	/**
	 * 清空分拣计划所有明细。
	 */
	public void clear() {
		rowMap.clear();
	}

	/**
	 * 给定一组分拣键，尝试查找匹配的明细。
	 * <p>
	 * 按顺序循环匹配给定的键，返回最早匹配的明细对象。
	 *
	 * @param matchKeys 待匹配的一组分拣键。
	 * @return 该组分拣键下命中的一组分拣计划明细。
	 * @throws NotMatchedSortPlanException   无法匹配分拣计划。
	 * @throws NotFoundDestinationException  非法的分拣键，不包含目的地信息。
	 * @throws SortPlanDisabledException 分拣计划被禁用。
	 */
	public Row[] match(MatchKey[] matchKeys)
			throws NotMatchedSortPlanException, NotFoundDestinationException {
		// A null or empty key array is reported as a missing destination, not as an unmatched
		// plan.
		if (ArrayUtils.isEmpty(matchKeys)) {
			throw new NotFoundDestinationException();
		}

		List<MatchKey> disabledKeys = new ArrayList<>();
		for (MatchKey matchKey : matchKeys) {
			Row[] originalRows = null;
			try {
				// A miss or a blank destination on one key is swallowed, so the later keys are
				// still tried in order.
				originalRows = match(matchKey);
			} catch (NotMatchedSortPlanException | NotFoundDestinationException e) {
				// 忽略，继续尝试下一个分拣键。
			}

			// Disabled rows are dropped here because SortPlan returns every row when all of them
			// are disabled. A key left with no rows is recorded and the search goes on.
			if (ArrayUtils.isNotEmpty(originalRows)) {
				Row[] rows = Arrays
						.stream(originalRows)
						.filter(r -> !r.isDisabled())
						.collect(Collectors.toList())
						.toArray(new Row[0]);

				if (ArrayUtils.isNotEmpty(rows)) {
					return rows;
				}
				disabledKeys.add(matchKey);
			}
		}

		// A disabled result wins over unmatched. Its exception is a subclass, so a catch of
		// NotMatchedSortPlanException still receives it.
		if (CollectionUtils.isNotEmpty(disabledKeys)) {
			throw new SortPlanDisabledException(String.format("%s 被禁用", StringUtils.join(disabledKeys, ", ")));
		}
		throw new NotMatchedSortPlanException(String.format("%s are not matched.", StringUtils.join(matchKeys, ", ")));
	}

	/**
	 * 给定一个分拣键，尝试查找匹配的明细。
	 *
	 * @param matchKey 待匹配的分拣键。
	 * @return 该分拣键命中的一组分拣计划明细
	 * @throws NotMatchedSortPlanException  无法匹配分拣计划
	 * @throws NotFoundDestinationException 非法的分拣键，不包含目的地信息
	 */
	public Row[] match(MatchKey matchKey) throws NotMatchedSortPlanException, NotFoundDestinationException {
		return match(matchKey.getTimeLimited(), matchKey.getDestinationCode());
	}

	/**
	 * 使用给定的时效和目的地代码查找匹配的明细。
	 * <p>
	 * 时效与目的地的给定方式需由实现方决定。
	 *
	 * @param timeLimited     时效
	 * @param destinationCode 目的地代码
	 * @return 该分拣键命中的一组分拣计划明细
	 * @throws NotMatchedSortPlanException  无法匹配分拣计划
	 * @throws NotFoundDestinationException 非法的分拣键，不包含目的地信息
	 */
	public abstract Row[] match(String timeLimited, String destinationCode)
			throws NotMatchedSortPlanException, NotFoundDestinationException;

	/**
	 * 根据给定的分拣计划明细，生成key。
	 * <p>
	 * 不同的实现可能存在不同的方式。
	 *
	 * @param row 分拣计划明细
	 * @return 该分拣计划明细的key
	 */
	protected String generateKey(Row row) {
		return generateKey(row.getTimeLimited(), row.getDestinationCode());
	}

	/**
	 * 使用给定参数生成key。
	 * <p>
	 * 不同的实现可能存在不同的方式。
	 *
	 * @param timeLimited     时效
	 * @param destinationCode 目的地代码
	 * @return 该段明细的key
	 */
	protected String generateKey(String timeLimited, String destinationCode) {
		// put and the lookups both build keys through this method, so an override must keep them
		// in step. A null part prints as "null".
		return String.format("%s#%s", timeLimited, destinationCode);
	}

	/**
	 * 返回当前载入的所有明细。
	 *
	 * @return 当前载入的所有明细
	 */
	public Row[] getRows() {
		List<Row> rows = new ArrayList<>();
		rowMap.forEach((k, v) -> CollectionUtils.addAll(rows, v.iterator()));
		return rows.toArray(new Row[0]);
	}

	/**
	 * 根据格口号，移除明细。
	 *
	 * @param cell 需要移除的格口号
	 */
	public void remove(int cell) {
		for (String key : rowMap.keySet()) {
			List<Row> rows = rowMap.get(key);
			rows.removeIf(row -> row.getCell() == cell);
			// Emptied keys are dropped so the map holds no empty lists. Every key is scanned, so a
			// cell listed under several keys loses all of its rows.
			if (rows.isEmpty()) {
				rowMap.remove(key);
			}
		}
	}

	/**
	 * 根据key值，移除明细。
	 *
	 * @param timeLimited     时效
	 * @param destinationCode 目的地代码
	 */
	public void remove(String timeLimited, String destinationCode) {
		String key = generateKey(timeLimited, destinationCode);
		rowMap.remove(key);
	}
}
