/*
 * String constants naming how a waybill was read; Information writes QR, RFID or BAR into each
 * entry's format field.
 */
package com.sf.tdop.ascs.framework.sort.information;

/**
 * 单号类型
 *
 */
public class Format {
    public static final String QR = "二维码";

    public static final String BAR = "一维码";

    public static final String RFID = "RFID";

    public static final String NONE = "/";
}
