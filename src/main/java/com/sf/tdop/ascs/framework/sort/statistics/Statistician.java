/*
 * Keeps process-wide sorting statistics in a single private instance that the static methods
 * delegate to: total count, recall count, recall rate, and a per-hour speed estimated from a
 * time-ordered queue of recent arrivals. Each put0 enqueues a timestamped entry. It then refreshes
 * on an executor thread under lock: entries older than five minutes are dropped, rate and speed
 * are recomputed, and Observers registered through addObserver0 are notified. reset0 clears
 * everything and notifies at once. recover0 restores saved counters and seeds the queue with
 * evenly spaced entries so later speed estimates start near the restored value.
 */
package com.sf.tdop.ascs.framework.sort.statistics;

import com.sf.tdop.ascs.framework.sort.util.WaybillUtils;
import com.sf.tdop.ascs.framework.support.thread.DaemonThreadFactory;

import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.tuple.MutablePair;

public class Statistician extends Observable {
  private static final Statistician instance = new Statistician();
  private static final long MILLISECONDS_PRE_MIN = 60 * 1000;
  /**
   * Running suffix appended to empty or no-read raw values; reset0 sets it back to 0.
   */
  private static final AtomicInteger COUNTER = new AtomicInteger();
  private static final int MINUTES = 5;
  /**
   * Five-minute window of 300,000 ms; removeExpired drops entries older than this.
   */
  private static final long MILLISECONDS = MINUTES * MILLISECONDS_PRE_MIN;
  /**
   * Ordered by timestamp, so peek returns the oldest entry; removeExpired and refreshSpeedPreHour
   * both rely on that order. 1000 is only the initial capacity.
   */
  private static final Queue<Waybill> WAYBILLS = new PriorityBlockingQueue<>(1000,
    (w1, w2) -> (int) (w1.getTimestamp() - w2.getTimestamp()));
  private final Object lock = new Object();
  private final AtomicInteger totalCount = new AtomicInteger();
  private final AtomicInteger recallCount = new AtomicInteger();
  private final AtomicInteger speedPreHour = new AtomicInteger();
  /**
   * Ratio recallCount / totalCount, e.g. 3 recalls out of 200 gives 0.015.
   */
  private final AtomicReference<Double> recallRate = new AtomicReference<>(0.0);
  /**
   * Observer notifications from put0 and incrementRecall0 run on these pooled threads, so callers
   * return before observers see the update.
   */
  private final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new DaemonThreadFactory("stat"));

  private Statistician() {
  }

  public static void addObserver0(Observer o) {
    instance.addObserver(o);
  }

  public static void put(String rawWaybill) {
    instance.put0(rawWaybill);
  }

  private void put0(String rawWaybill) {
    // Counted for every call, including empty and no-read values, so these are part of the
    // recall-rate denominator.
    totalCount.incrementAndGet();

    Waybill waybill = new Waybill(rawWaybill, System.currentTimeMillis());
    if (WaybillUtils.isEmpty(rawWaybill) || WaybillUtils.isNoRead(rawWaybill)) {
      // Example: the third such value "noread" is stored as "noread_3".
      waybill.setWaybill(String.format("%s_%s", rawWaybill, COUNTER.incrementAndGet()));
    }
    WAYBILLS.add(waybill);

    // The lock makes removal, both refreshes and the notification run as one step per put, so two
    // puts never interleave their refreshes.
    CompletableFuture.runAsync(() -> {
      synchronized (lock) {
        removeExpired();
        refreshRecallRate();
        refreshSpeedPreHour();
        setChanged();
        notifyObservers();
      }
    }, EXECUTOR);
  }

  public static void incrementRecall() {
    instance.incrementRecall0();
  }

  private void incrementRecall0() {
    recallCount.incrementAndGet();
    refreshRecallRate();
    CompletableFuture.runAsync(() -> {
      setChanged();
      notifyObservers();
    }, EXECUTOR);
  }

  /**
   * Polls from the head while the oldest entry is past the window, and stops at the first entry
   * still inside it, because the queue is time-ordered.
   */
  private synchronized void removeExpired() {
    while (true) {
      Waybill waybill = WAYBILLS.peek();
      if (waybill == null) {
        break;
      }
      if (System.currentTimeMillis() - waybill.getTimestamp() > MILLISECONDS) {
        WAYBILLS.poll();
      } else {
        break;
      }
    }
  }

  /**
   * Speed is the entries in the window divided by the milliseconds since the oldest one, scaled to
   * an hour. Example: 300 entries with the oldest 150,000 ms old gives 300 / 150000 * 3,600,000 =
   * 7200. An empty queue or a span under one second leaves the previous value in place.
   */
  private void refreshSpeedPreHour() {
    Waybill waybill = WAYBILLS.peek();
    if (waybill == null) {
      return;
    }

    long span = System.currentTimeMillis() - waybill.getTimestamp();
    if (span < 1000L) {
      return;
    }

    speedPreHour.set((int) (WAYBILLS.size() / (double) span * MILLISECONDS_PRE_MIN * 60));
  }

  private void refreshRecallRate() {
    // A zero total would divide by zero, so the rate is set to 0.
    if (totalCount.intValue() <= 0) {
      recallRate.set(0.0);
    } else {
      recallRate.set(recallCount.doubleValue() / totalCount.doubleValue());
    }
  }

  public static void reset() {
    instance.reset0();
  }

  /**
   * Runs on the caller's thread and notifies synchronously.
   */
  private void reset0() {
    COUNTER.set(0);
    WAYBILLS.clear();
    totalCount.set(0);
    recallCount.set(0);
    speedPreHour.set(0);
    recallRate.set(0D);
    setChanged();
    notifyObservers();
  }

  public static void recover(int speedPreHour, int totalCount, int recallCount, double recallRate) {
    instance.recover0(speedPreHour, totalCount, recallCount, recallRate);
  }

  private void recover0(int speedPreHour, int totalCount, int recallCount, double recallRate) {
    this.totalCount.set(totalCount);
    this.recallCount.set(recallCount);
    this.speedPreHour.set(speedPreHour);
    this.recallRate.set(recallRate);

    // 按恢复的速度生成最近一分钟内均匀分布的占位记录
    if (speedPreHour > 10) {
      // Example: speed 1200 gives 20 entries spaced 3000 ms apart, from now back to now minus
      // 57,000 ms. An immediate refresh then computes 20 / 57000 * 3,600,000 ≈ 1263. Speeds from
      // 11 to 59 give 0 entries.
      int countOneMin = speedPreHour / 60;
      if (countOneMin > 0) {
        long span = MILLISECONDS_PRE_MIN / countOneMin;
        for (int i = 0; i < countOneMin; i++) {
          WAYBILLS.add(new Waybill(String.format("_%s", i), System.currentTimeMillis() - span * i));
        }
      }
    }

    setChanged();
    notifyObservers();
  }

  /**
   * @return 当前速度
   */
  public static int getSpeedPreHour() {
    return instance.speedPreHour.get();
  }

  /**
   * These setters do not notify observers. The next put0 recomputes speed and rate from the queue
   * and counters, replacing any value set here.
   */
  public static void setSpeedPreHour(int speedPreHour) {
    instance.speedPreHour.set(speedPreHour);
  }

  public static int getRecallCount() {
    return instance.recallCount.get();
  }

  public static void setRecallCount(int recallCount) {
    instance.recallCount.set(recallCount);
  }

  /**
   * @return 改单率
   */
  public static double getRecallRate() {
    return instance.recallRate.get();
  }

  public static void setRecallRate(double recallRate) {
    instance.recallRate.set(recallRate);
  }

  /**
   * @return 总量
   */
  public static int getTotalCount() {
    return instance.totalCount.get();
  }

  public static void setTotalCount(int totalCount) {
    instance.totalCount.set(totalCount);
  }

  /**
   * Pairs the raw value with its arrival time. Only the timestamp is read, for queue ordering and
   * expiry.
   */
  private static class Waybill {
    private MutablePair<String, Long> element;

    public Waybill(String waybill, long timestamp) {
      element = new MutablePair<>(waybill, timestamp);
    }

    public void setWaybill(String waybill) {
      element.setLeft(waybill);
    }

    public long getTimestamp() {
      return element.getRight();
    }
  }
}
