/*
 * Narrows the matched rows to the single row with the smallest cell number.
 */
package com.sf.tdop.ascs.framework.sortplan.filter;

import com.sf.tdop.ascs.framework.sortplan.Row;

import java.util.Arrays;

/**
 * 最小格口优先过滤器。
 * <p>
 * 规则：
 * <ul>
 *     <li>以格口号码为排序字段</li>
 *     <li>以字段值的大小为排序方向</li>
 *     <li>取结果集中的第一个记录</li>
 * </ul>
 *
 */
public class MinimalCellFirstFilter implements RowFilter {

	@Override
	public Row[] filter(Row[] rows) {
		if (rows.length == 1) {
			return rows;
		}

		// 以格口号码为排序字段，以字段值的大小为排序方向。
		rows = Arrays.stream(rows).sorted((first, second) -> (first.getCell() - second.getCell())).toArray(Row[]::new);
		// With cells 7, 2 and 5, sorting gives 2, 5, 7, so the row for cell 2 is returned.
		return new Row[] {
				// 取第一条。
				rows[0]
		};
	}
}
