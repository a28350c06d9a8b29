package com.sf.tdop.ascs.framework.sort;

/**
 * 运单处理接口
 */
public interface MatchKeyResolver {

  /**
   * 运单号处理
   * @param waybill 运单
   * @return MatchKey[]
   */
  MatchKey[] resolver(Waybill waybill);
}
