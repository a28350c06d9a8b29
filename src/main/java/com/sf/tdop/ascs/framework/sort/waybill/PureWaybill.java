/*
 * Serializable holder for the fields decoded from a waybill label, k1 to k7, along with the raw
 * decoded text and flags that say whether the label came from a QR code or RFID. In SortExample,
 * QR and RFID waybills give their own sort key from k4 and k1, while other waybills are routed by
 * k5.
 */
package com.sf.tdop.ascs.framework.sort.waybill;

import java.io.Serializable;

/**
 * 运单（仅面单信息），二维码的k1~k7按同名字段解析
 */
public class PureWaybill implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * k1 to k7 stay null unless set, and toString then prints null for them.
	 */
	private String k1;
	private String k2;
	private String k3;
	private String k4;
	private String k5;										// 运单号
	private String k6;
	private String k7;										// CRC32校验码
	private String raw;										// 原始解码数据
	private boolean qr;										// 是否二维码
	private boolean rfid;									// 是否RFID

	public String getK1() {
		return k1;
	}

	public void setK1(String k1) {
		this.k1 = k1;
	}

	public String getK2() {
		return k2;
	}

	public void setK2(String k2) {
		this.k2 = k2;
	}

	public String getK3() {
		return k3;
	}

	public void setK3(String k3) {
		this.k3 = k3;
	}

	public String getK4() {
		return k4;
	}

	public void setK4(String k4) {
		this.k4 = k4;
	}

	public String getK5() {
		return k5;
	}

	public void setK5(String k5) {
		this.k5 = k5;
	}

	public String getK6() {
		return k6;
	}

	public void setK6(String k6) {
		this.k6 = k6;
	}

	public String getK7() {
		return k7;
	}

	public void setK7(String k7) {
		this.k7 = k7;
	}

	public String getRaw() {
		return raw;
	}

	public void setRaw(String raw) {
		this.raw = raw;
	}

	public boolean isQr() {
		return qr;
	}

	public void setQr(boolean qr) {
		this.qr = qr;
	}

	public boolean isRfid() {
		return rfid;
	}

	public void setRfid(boolean rfid) {
		this.rfid = rfid;
	}

	@Override
	public String toString() {
		// All k fields and raw are included, so logged output shows the whole decoded label.
		return String.format("k1 = %s, k2 = %s, k3 = %s, k4 = %s, k5 = %s, k6 = %s, k7 = %s, raw = %s, qr = %s, rfid = %s",
							k1, k2, k3, k4, k5, k6, k7, raw, qr, rfid);
	}
}
