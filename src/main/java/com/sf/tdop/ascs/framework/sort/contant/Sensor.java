/*
 * Identifies the sensor that produced a read, either DWS (1) or RFID (2), looked up by numeric id
 * or by code string. Both lookups fall back to a new unknown sensor with id -1.
 */
package com.sf.tdop.ascs.framework.sort.contant;

public final class Sensor {

	public static final Sensor DWS = new Sensor(1, "DWS");
	public static final Sensor RFID = new Sensor(2, "RFID");

	private int id;
	private String code;

	public static Sensor valueOf(int id) {
		if (id == DWS.getId()) {
			return DWS;
		}
		if (id == RFID.getId()) {
			return RFID;
		}
		return new Sensor(-1, "未知");
	}

	public static Sensor valueOf(String code) {
		// Calling equals on the constant's code means a null code falls through to unknown instead
		// of failing.
		if (DWS.getCode().equals(code)) {
			return DWS;
		}
		if (RFID.getCode().equals(code)) {
			return RFID;
		}
		return new Sensor(-1, "未知");
	}
	

	public Sensor(int id, String code) {
		this.id = id;
		this.code = code;
	}

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return String.format("%s-%s", id, code);
	}

}
