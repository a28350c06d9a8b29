/*
 * Callback that receives the key, value and cause each time LocalCache drops an entry.
 */
package com.sf.tdop.ascs.framework.support.cache;

/**
 * 缓存条目移除监听器
 */
@FunctionalInterface
public interface RemovalListener<K, V> {

    void onRemoval(K key, V value, RemovalCause cause);
}
