/*
 * Exercises the static Information log, whose observers are told of each new entry, and the static
 * Statistician counters for totals, recalls, recall rate and hourly speed. Both are shared by
 * every test, so each test clears or resets them first. Observers stay registered once added, so
 * each one filters entries by title.
 */
package com.sf.tdop.ascs.framework.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.tdop.ascs.framework.sort.information.Information;
import com.sf.tdop.ascs.framework.sort.information.Level;
import com.sf.tdop.ascs.framework.sort.statistics.Statistician;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class InformationStatisticianTest {

	@Test
	void observersAreToldOfNewEntries() throws Exception {
		CountDownLatch told = new CountDownLatch(1);
		Information.addObserver0((o, entry) -> {
			if ("observed".equals(((Information.Entry) entry).getTitle())) {
				told.countDown();
			}
		});
		Information.clear();
		Information.warn("123456789012", "observed", "detail");
		assertEquals(1, Information.size(Level.WARN));
		// Delivery is awaited with a timeout instead of checked at once, so the test holds even if
		// observers are told on another thread.
		assertTrue(told.await(5, TimeUnit.SECONDS));
	}

	@Test
	void entriesFromSeveralThreadsAreAllKeptAndDelivered() throws Exception {
		AtomicInteger delivered = new AtomicInteger();
		Information.addObserver0((o, entry) -> {
			if ("concurrent".equals(((Information.Entry) entry).getTitle())) {
				delivered.incrementAndGet();
			}
		});
		Information.clear();
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<?>> futures = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			futures.add(pool.submit(() -> {
				for (int j = 0; j < 5000; j++) {
					Information.warn("concurrent", "detail");
				}
			}));
		}
		for (Future<?> future : futures) {
			future.get();
		}
		pool.shutdown();
		// Four tasks of 5000 entries each give 20000, and every entry must be kept despite the
		// concurrent writers.
		assertEquals(20000, Information.size(Level.WARN));
		long deadline = System.currentTimeMillis() + 5000;
		// Polls until all 20000 deliveries arrive or five seconds pass; the assertion below then
		// reports the count reached.
		while (delivered.get() < 20000 && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertEquals(20000, delivered.get());
		Information.clear();
	}

	@Test
	void recallRateAndReset() {
		Statistician.reset();
		Statistician.put("123456789012&");
		Statistician.put("NOREAD");
		Statistician.put("123456789013&");
		Statistician.put("123456789014&");
		Statistician.incrementRecall();
		// NOREAD still counts toward the total, so four puts give 4, and one recall over 4 gives
		// the rate 0.25.
		assertEquals(4, Statistician.getTotalCount());
		assertEquals(1, Statistician.getRecallCount());
		assertEquals(0.25, Statistician.getRecallRate(), 1e-9);

		Statistician.reset();
		assertEquals(0, Statistician.getTotalCount());
		// With a zero total the rate is 0.0 rather than a division by zero.
		assertEquals(0.0, Statistician.getRecallRate(), 1e-9);
	}

	@Test
	void recoveredSpeedCarriesOn() throws Exception {
		Statistician.reset();
		// Recovers 1200 an hour with 50 items and a rate of 0.1, which is 5 of 50; the next put
		// brings the total to 51.
		Statistician.recover(1200, 50, 5, 0.1);
		assertEquals(0.1, Statistician.getRecallRate(), 1e-9);
		Statistician.put("123456789012&");
		assertEquals(51, Statistician.getTotalCount());
		// 恢复的速度以最近一分钟的占位记录延续：20条占位 + 1条，跨度约57秒
		long deadline = System.currentTimeMillis() + 5000;
		// The speed may not change at once, so the loop waits until it leaves the recovered 1200
		// or five seconds pass; 1200 an hour is 20 a minute, and one extra put should lift it only
		// a little.
		while (Statistician.getSpeedPreHour() == 1200 && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		int speed = Statistician.getSpeedPreHour();
		assertTrue(speed > 1200 && speed < 1400, "speed " + speed);
		Statistician.reset();
	}
}
