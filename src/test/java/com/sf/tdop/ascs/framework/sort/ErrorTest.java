/*
 * Checks how Error maps device codes and exceptions to its constants, which codes count as
 * recalls, and how CellTag, Sensor and StatusTag are looked up by number or name; every case is a
 * static lookup with no shared state.
 */
package com.sf.tdop.ascs.framework.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.tdop.ascs.framework.sort.contant.CellTag;
import com.sf.tdop.ascs.framework.sort.contant.Sensor;
import com.sf.tdop.ascs.framework.sort.contant.StatusTag;
import com.sf.tdop.ascs.framework.sort.exception.VerifyQrWaybillException;
import com.sf.tdop.ascs.framework.sortplan.exception.NotMatchedSortPlanException;
import com.sf.tdop.ascs.framework.sortplan.exception.SortPlanDisabledException;

import org.junit.jupiter.api.Test;

class ErrorTest {

	@Test
	void valueOfCode() {
		assertSame(Error.DROPPED_FAILED_1B, Error.valueOf(0x1B));
		// 0x2A has no constant of its own, so it comes back carrying DROPPED_FAILED's code and a
		// message that starts with the code in lower-case hex.
		Error unlisted = Error.valueOf(0x2A);
		assertEquals(Error.DROPPED_FAILED.getCode(), unlisted.getCode());
		assertTrue(unlisted.getMessage().startsWith("0x2a"));
		assertSame(Error.NO_READ, Error.valueOf(0xF1));
		// A code with no match at all yields an entry named UNKNOWN rather than null or an
		// exception.
		assertEquals("UNKNOWN", Error.valueOf(0xFF99).getName());
	}

	@Test
	void recallCodes() {
		assertTrue(Error.isRecall(0x1B));
		assertTrue(Error.isRecall(0x2F));
		assertTrue(Error.isRecall(0xFFD1));
		// The code of SYS_CONFIRMED_RECALL is itself not a recall, and neither are zero and 0x30
		// below.
		assertFalse(Error.isRecall(Error.SYS_CONFIRMED_RECALL.getCode()));
		assertFalse(Error.isRecall(0));
		assertFalse(Error.isRecall(0x30));
	}

	@Test
	void valueOfException() {
		assertSame(Error.SORT_PLAN_DISABLED, Error.valueOf(new SortPlanDisabledException()));
		assertSame(Error.NOT_MATCH_SORT_PLAN, Error.valueOf(new NotMatchedSortPlanException()));
		assertSame(Error.FAILED_QR_VERIFICATION, Error.valueOf(new VerifyQrWaybillException("M={}&")));
		assertSame(Error.SYS_EXCEPTION, Error.valueOf(new IllegalStateException()));
	}

	@Test
	void tagsAndSensors() {
		assertSame(CellTag.LOCKED, CellTag.valueOf(1));
		// Tag 3 has no constant, so the lookup falls back to one whose tag is -1.
		assertEquals(-1, CellTag.valueOf(3).getTag());
		assertSame(Sensor.RFID, Sensor.valueOf("RFID"));
		assertSame(Sensor.DWS, Sensor.valueOf(1));
		assertSame(StatusTag.IN_CONTAINER, StatusTag.valueOf(2));
	}
}
