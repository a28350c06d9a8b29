/*
 * Signals that no sort plan row matched, reporting Error.NOT_MATCH_SORT_PLAN through getError.
 */
package com.sf.tdop.ascs.framework.sortplan.exception;

import com.sf.tdop.ascs.framework.sort.Error;
import com.sf.tdop.ascs.framework.sort.exception.sort.SortFailedException;

/**
 * 无法匹配到分拣计划异常。
 * <p>
 * 继承自{@code SortFailedException}。
 *
 */
public class NotMatchedSortPlanException extends SortFailedException {
    private static final long serialVersionUID = 1L;

    public NotMatchedSortPlanException() {
        super();
    }


    public NotMatchedSortPlanException(String message) {
        super(message);
    }

    public NotMatchedSortPlanException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotMatchedSortPlanException(Throwable cause) {
        super(cause);
    }

    @Override
    public Error getError() {
        // Subclasses that do not override this, such as SortPlanDisabledException, report the same
        // error code.
        return Error.NOT_MATCH_SORT_PLAN;
    }
}
