package com.sf.tdop.ascs.framework.sortplan.filter;

import com.sf.tdop.ascs.framework.sortplan.Row;

/**
 * 分拣计划明细过滤器接口。
 *
 */
interface RowFilter {

    /**
     * 给定一组分拣计划明细，经过这里的处理后，返回处理后的一组结果。
     *
     * @param rows 命中的分拣计划明细
     * @return 经过处理后的分拣计划明细
     */
    Row[] filter(Row[] rows);

}
