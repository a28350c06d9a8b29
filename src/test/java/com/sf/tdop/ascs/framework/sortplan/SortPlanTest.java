/*
 * Loads a small sort plan and checks which rows match picks under each cell strategy, how match
 * fails, and how rows are removed. The strategy is a static SortConfig setting, so it is put back
 * to MINIMAL_CELL_FIRST after each test.
 */
package com.sf.tdop.ascs.framework.sortplan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sf.tdop.ascs.framework.sort.MatchKey;
import com.sf.tdop.ascs.framework.sort.config.SortConfig;
import com.sf.tdop.ascs.framework.sort.contant.SortplanCellStrategy;
import com.sf.tdop.ascs.framework.sort.exception.sort.NotFoundDestinationException;
import com.sf.tdop.ascs.framework.sortplan.exception.NotMatchedSortPlanException;
import com.sf.tdop.ascs.framework.sortplan.exception.SortPlanDisabledException;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SortPlanTest {

	private static final MatchKey SZ = new MatchKey("T4", "755");
	private static final MatchKey BJ = new MatchKey("T4", "010");
	private static final MatchKey SH = new MatchKey("T4", "021");

	private final SortPlan plan = new SortPlan();

	@BeforeEach
	void load() {
		// T4/755 has enabled cells 7, 5 and 6 and a disabled cell 4; T4/010 has cell 8, and T4/021
		// has only the disabled cell 9.
		plan.putAll(new Row("T4", "755", 7, false), new Row("T4", "755", 5, false), new Row("T4", "755", 6, false),
				new Row("T4", "755", 4, true), new Row("T4", "010", 8, false), new Row("T4", "021", 9, true));
	}

	@AfterEach
	void restoreStrategy() {
		SortConfig.setSortplanCellStrategy(SortplanCellStrategy.MINIMAL_CELL_FIRST);
	}

	/**
	 * Cells are sorted so the assertions do not depend on the order in which rows come back.
	 */
	private static int[] cells(Row[] rows) {
		return Arrays.stream(rows).mapToInt(Row::getCell).sorted().toArray();
	}

	@Test
	void minimalEnabledCellOfTheFirstMatchedKey() throws Exception {
		// Keys are tried in order: 999 matches nothing, so SZ decides, and its smallest enabled
		// cell is 5 because 4 is disabled; BJ is never reached.
		assertArrayEquals(new int[] { 5 }, cells(plan.match(new MatchKey[] { new MatchKey("T4", "999"), SZ, BJ })));
	}

	@Test
	void turnableGoesRoundTheCells() throws Exception {
		SortConfig.setSortplanCellStrategy(SortplanCellStrategy.TRUNABLE);
		int[] chosen = new int[4];
		for (int i = 0; i < chosen.length; i++) {
			// Four picks from three enabled cells: the first three cover 5, 6 and 7 in some order,
			// and the fourth comes back round to the first.
			chosen[i] = plan.match(new MatchKey[] { SZ })[0].getCell();
		}
		assertArrayEquals(new int[] { 5, 6, 7 }, Arrays.stream(chosen).limit(3).sorted().toArray());
		assertEquals(chosen[0], chosen[3]);
	}

	@Test
	void deviceStrategyGetsEveryEnabledRow() throws Exception {
		SortConfig.setSortplanCellStrategy(SortplanCellStrategy.USE_DEVICE_STRATEGY);
		assertArrayEquals(new int[] { 5, 6, 7 }, cells(plan.match(new MatchKey[] { SZ })));
	}

	@Test
	void failedMatches() {
		assertThrows(SortPlanDisabledException.class, () -> plan.match(new MatchKey[] { SH }));
		assertThrows(NotMatchedSortPlanException.class, () -> plan.match(new MatchKey[] { new MatchKey("T4", "999") }));
		// A blank destination, like the empty key array below, means no destination rather than no
		// match.
		assertThrows(NotFoundDestinationException.class, () -> plan.match("T4", " "));
		assertThrows(NotFoundDestinationException.class, () -> plan.match(new MatchKey[0]));
	}

	@Test
	void removeByCellAndByKey() {
		plan.remove(8);
		assertThrows(NotMatchedSortPlanException.class, () -> plan.match(BJ));
		// Removing T4/755 drops all four of its rows, disabled cell 4 included, which leaves only
		// the disabled cell 9.
		plan.remove("T4", "755");
		assertArrayEquals(new int[] { 9 }, cells(plan.getRows()));
		plan.clear();
		assertArrayEquals(new int[0], cells(plan.getRows()));
	}
}
