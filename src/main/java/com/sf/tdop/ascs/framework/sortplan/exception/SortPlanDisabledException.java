/*
 * Raised when rows matched but all were disabled. Because it extends NotMatchedSortPlanException,
 * handlers for that type also catch it, and it inherits the same error code.
 */
package com.sf.tdop.ascs.framework.sortplan.exception;

/**
 * 无法使用的分拣计划异常。
 * <p>
 * 继承自{@code NotMatchedSortPlanException}。
 *
 */
public class SortPlanDisabledException extends NotMatchedSortPlanException {
    private static final long serialVersionUID = 1L;

    public SortPlanDisabledException() {
        super();
    }


    public SortPlanDisabledException(String message) {
        super(message);
    }

    public SortPlanDisabledException(String message, Throwable cause) {
        super(message, cause);
    }

    public SortPlanDisabledException(Throwable cause) {
        super(cause);
    }
}
