package com.sf.tdop.ascs.framework.support.cache;

/**
 * 缓存条目移除原因
 */
public enum RemovalCause {
    /**
     * 超过存活时间
     */
    EXPIRED,

    /**
     * 显式移除
     */
    EXPLICIT
}
