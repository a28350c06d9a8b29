/*
 * Immutable pair of time limit and destination code used as a sort key; SortExample builds one
 * from a QR or RFID waybill's k4 and k1, or from a route command.
 */
package com.sf.tdop.ascs.framework.sort;

/**
 * 分拣键：时效 + 目的地代码
 */
public class MatchKey {

  /** 时效 */
  private String timeLimited;
  /** 目的地代码 */
  private String destinationCode;

  public MatchKey(String timeLimited, String destinationCode) {
    this.timeLimited = timeLimited;
    this.destinationCode = destinationCode;
  }

  public String getTimeLimited() {
    return timeLimited;
  }

  public String getDestinationCode() {
    return destinationCode;
  }

  @Override
  public String toString() {
    return String.format("timeLimited = %s, destinationCode = %s", timeLimited, destinationCode);
  }
}
