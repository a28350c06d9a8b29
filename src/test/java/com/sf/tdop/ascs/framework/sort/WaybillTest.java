/*
 * Feeds raw scanner strings to Waybill.from and checks either the parsed fields or the exception
 * each malformed form raises. It covers bar codes, QR payloads, RFID frames with an XOR check
 * byte, several numbers in one scan, and the QR checksum in WaybillUtils. The rfid helper builds
 * frames whose check byte is right or off by a chosen delta.
 */
package com.sf.tdop.ascs.framework.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sf.tdop.ascs.framework.sort.exception.EmptyRawWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.EmptyWaybillQrException;
import com.sf.tdop.ascs.framework.sort.exception.InvalidQrWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.InvalidRfidWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.MultipleWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.NoDataRfidException;
import com.sf.tdop.ascs.framework.sort.exception.NoLegalWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.NoReadWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.NotFoundAmpersandException;
import com.sf.tdop.ascs.framework.sort.exception.RfidNoReadWaybillException;
import com.sf.tdop.ascs.framework.sort.util.WaybillUtils;

import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class WaybillTest {

	/** RFID原始数据：首字节为其余字节的异或码（加上偏差），以0D结尾 */
	static String rfid(String content, int xorDelta) {
		// Each character becomes two upper-case hex digits, and all the bytes are XORed together
		// to form the check byte.
		byte[] bytes = content.getBytes(StandardCharsets.US_ASCII);
		int xor = 0;
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			xor ^= b;
			hex.append(String.format("%02X", b));
		}
		// Masking with 0xFF keeps the check byte to one byte, so %02X prints exactly two digits
		// even when the delta carries past 255.
		return String.format("RFIDE2801160:%02X%s0D", (xor + xorDelta) & 0xFF, hex);
	}

	@Test
	void barCodeWithSensorAndFeed() throws Exception {
		// The number comes before the '&', then the sensor id and the feed id, each after a '#'.
		Waybill waybill = Waybill.from("123456789012&#7#3");
		assertEquals("123456789012", waybill.getK5());
		assertEquals("7", waybill.getSensorId());
		assertEquals("3", waybill.getFeedId());
		assertFalse(waybill.isQr() || waybill.isRfid());
	}

	@Test
	void qrReadsItsKeys() throws Exception {
		Waybill waybill = Waybill.from("M={'k1':'755''k4':'T4','k5':'123456789014'}&#1#2");
		assertTrue(waybill.isQr());
		assertEquals("123456789014", waybill.getK5());
		assertEquals("755", waybill.getK1());
		assertEquals("T4", waybill.getK4());
	}

	@Test
	void rfidChecksItsXor() throws Exception {
		// The content holds K5, K1 and K4 separated by colons, and the EPC is the text between the
		// RFID prefix and the first colon.
		Waybill waybill = Waybill.from(rfid("123456789013:755:T4", 0));
		assertTrue(waybill.isRfid());
		assertEquals("123456789013", waybill.getK5());
		assertEquals("755", waybill.getK1());
		assertEquals("T4", waybill.getK4());
		assertEquals("E2801160", waybill.getEpc());

		// A delta of 1 leaves the check byte wrong by one, and the frame must be rejected.
		assertThrows(InvalidRfidWaybillException.class, () -> Waybill.from(rfid("123456789013:755:T4", 1)));
		// A frame whose data is sixty-six '0' characters before the trailing 0D is reported as
		// having no data.
		assertThrows(NoDataRfidException.class, () -> Waybill.from("RFIDE2801160:" + String.format("%066d", 0) + "0D"));
	}

	@Test
	void malformedScansThrowTheirExceptions() {
		assertThrows(EmptyRawWaybillException.class, () -> Waybill.from(" "));
		assertThrows(NoReadWaybillException.class, () -> Waybill.from("NOREAD"));
		assertThrows(RfidNoReadWaybillException.class, () -> Waybill.from("NOREAD_RFID"));
		assertThrows(NotFoundAmpersandException.class, () -> Waybill.from("123456789012"));
		// Five digits before the ampersand is not accepted as a waybill number.
		assertThrows(NoLegalWaybillException.class, () -> Waybill.from("12345&"));
		assertThrows(InvalidQrWaybillException.class, () -> Waybill.from("M='k5':'123456789014'&"));
		assertThrows(EmptyWaybillQrException.class, () -> Waybill.from("M={'k1':'755'}&"));
	}

	@Test
	void severalNumbersAreRejectedWithTheirWaybills() {
		// The repeated 123456789012 counts once, leaving two distinct numbers; they are sorted so
		// the test does not rely on the order the exception holds them in.
		MultipleWaybillException e = assertThrows(MultipleWaybillException.class,
				() -> Waybill.from("123456789012&123456789013&123456789012&"));
		assertEquals("123456789012,123456789013",
				e.getWaybills().stream().map(Waybill::getK5).sorted().collect(Collectors.joining(",")));
	}

	@Test
	void materialNumberIsDroppedBesideARealOne() throws Exception {
		assertEquals("123456789012", Waybill.from("430123456789&123456789012&").getK5());
	}

	@Test
	void childMotherPairIsOneWaybill() throws Exception {
		// With SF set as a child prefix, a child number beside a 12-digit number yields one
		// waybill keyed by the child, in either order.
		System.setProperty("com.sf.ascs.sortframework.childWaybillPrefixes", "SF");
		assertEquals("SF1234567890123", Waybill.from("SF1234567890123&123456789012&").getK5());
		assertEquals("SF1234567890123", Waybill.from("123456789012&SF1234567890123&").getK5());
	}

	@Test
	void qrChecksum() {
		Waybill waybill = new Waybill();
		waybill.setQr(true);
		waybill.setK5("123456789014");
		waybill.setK1("755");
		waybill.setK4("T4");
		waybill.setK7("6a034947");				// CRC32("123456789014" + "755" + "T4")
		assertTrue(WaybillUtils.checksum(waybill));
		waybill.setK4("T6");
		// Changing K4 to T6 changes the hashed text, so the stored K7 no longer matches.
		assertFalse(WaybillUtils.checksum(waybill));
		waybill.setK7("ZZZZZ1");
		// The test expects this K7 to pass even though K4 is still T6.
		assertTrue(WaybillUtils.checksum(waybill));
	}
}
