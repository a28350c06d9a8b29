/*
 * Drives the default waybill handler and the abstract drop and cell-status handlers with events
 * built here, then checks the answered cells, the Statistician counters and the Information
 * entries. A stub SortEngine looks up each K5 in routes and matches the key against a shared
 * SortPlan, and each failure reported to it lands in the failures queue. Information, Statistician
 * and SortConfig are static, so they are reset around every test.
 */
package com.sf.tdop.ascs.framework.sort.handler;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.tdop.ascs.framework.channel.Channel;
import com.sf.tdop.ascs.framework.event.CellStatusChangedEvent;
import com.sf.tdop.ascs.framework.event.DroppedEvent;
import com.sf.tdop.ascs.framework.event.WaybillEvent;
import com.sf.tdop.ascs.framework.event.result.WaybillEventResult;
import com.sf.tdop.ascs.framework.sort.Error;
import com.sf.tdop.ascs.framework.sort.MatchKey;
import com.sf.tdop.ascs.framework.sort.SortEngine;
import com.sf.tdop.ascs.framework.sort.Waybill;
import com.sf.tdop.ascs.framework.sort.config.SortConfig;
import com.sf.tdop.ascs.framework.sort.exception.NoReadWaybillException;
import com.sf.tdop.ascs.framework.sort.information.Information;
import com.sf.tdop.ascs.framework.sort.information.Level;
import com.sf.tdop.ascs.framework.sort.statistics.Statistician;
import com.sf.tdop.ascs.framework.sortplan.Row;
import com.sf.tdop.ascs.framework.sortplan.SortPlan;
import com.sf.tdop.ascs.framework.sortplan.exception.SortPlanDisabledException;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HandlerTest {

	private final SortPlan plan = new SortPlan();
	/**
	 * Maps a K5 to its sort key; a number not listed gets no key and so no destination.
	 */
	private final Map<String, MatchKey> routes = new ConcurrentHashMap<>();
	private final BlockingQueue<Exception> failures = new LinkedBlockingQueue<>();
	/** 调用方的分拣引擎：按主数据中的分拣键匹配分拣计划 */
	private final DefaultWaybillEventHandler handler = new DefaultWaybillEventHandler(new SortEngine() {
		@Override
		public Row[] sort(Waybill waybill, long timestamp) throws Exception {
			// An unknown number gives an empty key array, which SortPlan.match rejects as having
			// no destination.
			MatchKey key = routes.get(waybill.getK5());
			return plan.match(key == null ? new MatchKey[0] : new MatchKey[] { key });
		}

		@Override
		public void failed(Exception e, long timestamp) {
			// Reports may arrive later, so the tests poll this queue with a timeout.
			failures.add(e);
		}
	});
	private final AbstractDroppedEventHandler droppedHandler = new AbstractDroppedEventHandler() {
		@Override
		public void dropped(Channel channel, DroppedEvent event) {
		}

		@Override
		public void failed(Channel channel, DroppedEvent event) {
		}
	};

	@BeforeEach
	void load() {
		// Cell 5 serves T4/755; cell 9 serves T4/021 but carries the true flag, which the plan
		// treats as disabled.
		plan.putAll(new Row("T4", "755", 5, false), new Row("T4", "021", 9, true));
		routes.put("123456789012", new MatchKey("T4", "755"));
		routes.put("123456789015", new MatchKey("T4", "021"));
		Information.clear();
		Statistician.reset();
	}

	@AfterEach
	void restoreTtl() {
		// One test shortens the TTL to one second, so the static setting is put back to 3.
		SortConfig.setTtlOf90insSeconds(3);
	}

	private WaybillEventResult waybill(int instruction, long cargoNo, String raw) {
		WaybillEvent event = new WaybillEvent();
		event.setInstruction(instruction);
		event.setCargoNo(cargoNo);
		event.setWaybill(raw);
		return handler.onEvent(null, event);
	}

	private void dropped(long cargoNo, String waybill, int cell, int error) {
		DroppedEvent event = new DroppedEvent();
		event.setCargoNo(cargoNo);
		event.setWaybill(waybill);
		event.setCell(cell);
		event.setError(error);
		droppedHandler.onEvent(null, event);
	}

	@Test
	void sortedWaybillAndItsDrop() {
		// 123456789012 maps to T4/755, whose only row is cell 5; a drop into that same cell with
		// error 0 logs nothing.
		WaybillEventResult result = waybill(0x01, 101, "123456789012&#1#2");
		assertArrayEquals(new int[] { 5 }, result.getCells());
		assertEquals("123456789012", result.getWaybill());
		dropped(101, "123456789012", 5, 0);
		assertEquals(0, Information.size());
	}

	@Test
	void failedSortAnswersTheErrorCode() throws Exception {
		// 123456789015 maps to the disabled T4/021 row, so the error code is answered in place of
		// a cell, a recall is counted and the exception reaches failed.
		WaybillEventResult result = waybill(0x01, 102, "123456789015&");
		assertArrayEquals(new int[] { 0xFFD1 }, result.getCells());
		assertEquals(1, Statistician.getRecallCount());
		assertEquals("该目的地在分拣计划中被禁用", Information.toList().get(0).getTitle());
		assertTrue(failures.poll(5, TimeUnit.SECONDS) instanceof SortPlanDisabledException);
	}

	@Test
	void pairedScansSortTheSecondOnlyAfterANoRead() {
		// Under 0x90 two scans share a cargo number: a first NOREAD is answered with its code, and
		// the second scan is then sorted normally.
		assertArrayEquals(new int[] { 0xFFF1 }, waybill(0x90, 103, "NOREAD").getCells());
		assertArrayEquals(new int[] { 5 }, waybill(0x90, 103, "123456789012&").getCells());

		// If the first scan already sorted, the second one for that cargo gets
		// NOT_FOUND_DESTINATION; each cargo counts once, giving a total of 2.
		assertArrayEquals(new int[] { 5 }, waybill(0x90, 104, "123456789012&").getCells());
		assertArrayEquals(new int[] { Error.NOT_FOUND_DESTINATION.getCode() }, waybill(0x90, 104, "123456789012&").getCells());
		assertEquals(2, Statistician.getTotalCount());
		assertEquals(0, Statistician.getRecallCount());
	}

	@Test
	void loneNoReadIsRecalledAfterItsTtl() throws Exception {
		SortConfig.setTtlOf90insSeconds(1);
		// A NOREAD with no second scan is not recalled at once; only after the one-second TTL does
		// it reach failed and count as a recall.
		waybill(0x90, 105, "NOREAD");
		assertEquals(0, Statistician.getRecallCount());
		assertTrue(failures.poll(5, TimeUnit.SECONDS) instanceof NoReadWaybillException);
		assertEquals(1, Statistician.getRecallCount());
		assertEquals(1, Information.size(Level.RECALL));
	}

	@Test
	void dropInAnotherCellWarns() {
		waybill(0x01, 106, "123456789012&");
		dropped(106, "123456789012", 8, 0);
		assertEquals("落袋错误, 格口不符", Information.toList().get(0).getTitle());
	}

	@Test
	void dropWithARecallCodeIsCounted() {
		waybill(0x01, 107, "123456789012&");
		// 0x1B is a recall code, so the drop counts a recall, and the detail names cell 5 from the
		// earlier sort rather than the 0 the drop reported.
		dropped(107, "123456789012", 0, 0x1B);
		assertEquals(1, Statistician.getRecallCount());
		Information.Entry entry = Information.toList().get(0);
		assertEquals(Level.RECALL, entry.getLevel());
		assertTrue(entry.getDetail().startsWith("格口 5"), entry.getDetail());
	}

	@Test
	void sameCellTagTwiceWarns() {
		AbstractCellStatusChangedEventHandler cellHandler = new AbstractCellStatusChangedEventHandler() {
			@Override
			public void changed(Channel channel, CellStatusChangedEvent event) {
			}
		};
		CellStatusChangedEvent event = new CellStatusChangedEvent();
		event.setCell(3);
		event.setTag(1);
		cellHandler.onEvent(null, event);
		event.setTag(2);
		// Tag 1 then tag 2 logs nothing, but the same tag twice in a row for cell 3 logs a
		// warning, so the handler keeps each cell's last tag across calls.
		cellHandler.onEvent(null, event);
		assertEquals(0, Information.size());
		cellHandler.onEvent(null, event);
		assertEquals("格口3连续收到两次开门指令", Information.toList().get(0).getDetail());
	}
}
