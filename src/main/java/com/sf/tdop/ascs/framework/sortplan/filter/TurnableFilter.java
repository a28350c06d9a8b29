/*
 * Spreads matches for one key across its cells in turn. Rows are sorted by cell, and the last
 * returned row is remembered per "timeLimited#destinationCode" key. The next strictly higher cell
 * is returned, wrapping to the smallest. The cursor map persists across calls, so rotation depends
 * on reuse of one instance.
 */
package com.sf.tdop.ascs.framework.sortplan.filter;

import com.sf.tdop.ascs.framework.sortplan.Row;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 轮询过滤器。
 *
 */
public class TurnableFilter implements RowFilter {

	/**
	 * 游标集合。
	 */
	private Map<String, Row> cursors = new ConcurrentHashMap<>();

	@Override
	public Row[] filter(Row[] rows) {
		if (rows.length == 1) {
			return rows;
		}

		// 还是要按格口排序。
		rows = Arrays.stream(rows).sorted((first, second) -> (first.getCell() - second.getCell())).toArray(Row[]::new);

		return new Row[] {
				// 取下一条记录。
				nextRow(rows[0].getTimeLimited(), rows[0].getDestinationCode(),  rows)
		};
	}


	/**
	 * 生成游标的键值。
	 *
	 * @param timeLimited 时效
	 * @param destinationCode 目的地代码
	 * @return 该分拣键的游标Key
	 */
	private String generateKey(String timeLimited, String destinationCode) {
		return String.format("%s#%s", timeLimited, destinationCode);
	}

	/**
	 * 寻找下一条记录。
	 *
	 * @param timeLimited 时效
	 * @param destinationCode 目的地代码
	 * @param rows 命中的分拣计划明细
	 * @return 该Key下的下一条记录
	 */
	private Row nextRow(String timeLimited, String destinationCode, Row[] rows) {
		String key = generateKey(timeLimited, destinationCode);
		// On the first call the cursor defaults to the smallest cell, so cells 2, 5, 9 yield 5,
		// then 9, then 2 (wrap), then 5.
		Row cursor = cursors.getOrDefault(key, rows[0]);

		for (Row row : rows) {
			// Compares cell numbers rather than identity, so a remembered row that no longer
			// exists still leads to the next higher cell.
			if (row.getCell() > cursor.getCell()) {
				cursor = row;
				cursors.put(key,  cursor);
				return cursor;
			}
		}

		// 到最大的之后，设置为最小的。
		cursor = rows[0];
		cursors.put(key, cursor);
		return cursor;
	}
}
