/*
 * Thread-safe key-value store in which each entry carries its own expiry time. The constructor
 * starts one daemon thread that sweeps out expired entries on a fixed delay and reports each one
 * to the listener as EXPIRED, while remove reports EXPLICIT. get and containsKey do not check
 * expiry, so an expired entry stays visible until the next sweep removes it.
 */
package com.sf.tdop.ascs.framework.support.cache;

import com.sf.tdop.ascs.framework.support.thread.DaemonThreadFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 本地缓存：每个条目按放入时给定的存活时间过期，由守护线程定期清理，清理的条目以 EXPIRED 通知监听器
 */
public class LocalCache<K, V> {
    private static final Logger logger = LoggerFactory.getLogger(LocalCache.class);
    /**
     * 默认清理周期：1秒
     */
    private static final long DEFAULT_PERIOD_MILLIS = 1000L;

    private final Map<K, Entry<V>> entries = new ConcurrentHashMap<>();
    /**
     * Starts as a no-op so remove and sweep need no null check; volatile so the sweep thread sees
     * a listener set later.
     */
    private volatile RemovalListener<K, V> listener = (key, value, cause) -> { };

    public LocalCache() {
        this(DEFAULT_PERIOD_MILLIS, TimeUnit.MILLISECONDS);
    }

    /**
     * @param period 清理过期条目的周期
     * @param unit   周期单位
     */
    public LocalCache(long period, TimeUnit unit) {
        // Each cache gets its own thread, and the first sweep runs one period after construction.
        Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory("cache"))
                .scheduleWithFixedDelay(this::sweep, period, period, unit);
    }

    public void removalListener(RemovalListener<K, V> listener) {
        this.listener = listener;
    }

    public void put(K key, V value, long ttl, TimeUnit unit) {
        // Expiry is absolute wall-clock time, so a 5-second ttl put at 1000 ms expires at 6000 ms;
        // putting a key again resets it and does not notify the listener.
        entries.put(key, new Entry<>(value, System.currentTimeMillis() + unit.toMillis(ttl)));
    }

    public V get(K key) {
        Entry<V> entry = entries.get(key);
        return entry == null ? null : entry.value;
    }

    public boolean containsKey(K key) {
        return entries.containsKey(key);
    }

    public V remove(K key) {
        Entry<V> entry = entries.remove(key);
        if (entry == null) {
            return null;
        }
        // The listener runs on the caller's thread, and its exceptions reach the caller, unlike in
        // sweep.
        listener.onRemoval(key, entry.value, RemovalCause.EXPLICIT);
        return entry.value;
    }

    private void sweep() {
        long now = System.currentTimeMillis();
        entries.forEach((key, entry) -> {
            // remove(key, entry) succeeds only if the entry has not changed, so a value put again
            // during the sweep is neither dropped nor reported.
            if (entry.expireAt <= now && entries.remove(key, entry)) {
                try {
                    listener.onRemoval(key, entry.value, RemovalCause.EXPIRED);
                } catch (RuntimeException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });
    }

    private static class Entry<V> {
        private final V value;
        private final long expireAt;

        Entry(V value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }
    }
}
