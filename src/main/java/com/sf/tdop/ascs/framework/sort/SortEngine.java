package com.sf.tdop.ascs.framework.sort;

import com.sf.tdop.ascs.framework.sortplan.Row;

/**
 * 分拣引擎接口
 */
public interface SortEngine {
  /**
   * 分拣运单
   * @return Row[] 分拣结果
   **/
  Row[] sort(Waybill waybill, long timestamp) throws Exception;
  /**
   * 处理失败
   **/
  void failed(Exception e, long timestamp);
}
