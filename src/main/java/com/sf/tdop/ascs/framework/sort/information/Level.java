/*
 * Severity of a logged entry; Information.size(Level) counts entries per value.
 */
package com.sf.tdop.ascs.framework.sort.information;

public enum Level {
    /**
     * 错误
     */
    ERROR,

    /**
     * 召回
     */
    RECALL,

    /**
     * 警告
     */
    WARN,

    SUCCESS
}
