/*
 * Decodes an RFID read. The EPC is the text between "RFID" and the first colon. content() requires
 * a trailing "0D", decodes the hex after the first colon, rejects all-zero or too-short data, and
 * checks a leading XOR byte. The resulting text is either an FF# payload, kept only as raw with no
 * k5, or colon-separated fields: waybill number, k1, k4.
 */
package com.sf.tdop.ascs.framework.sort.parse;

import com.sf.tdop.ascs.framework.protocol.exception.IllegalProtocolFormatException;
import com.sf.tdop.ascs.framework.protocol.util.ProtocolUtils;
import com.sf.tdop.ascs.framework.sort.Waybill;
import com.sf.tdop.ascs.framework.sort.exception.EmptyWaybillRfidException;
import com.sf.tdop.ascs.framework.sort.exception.IllegalWaybillFormatException;
import com.sf.tdop.ascs.framework.sort.exception.InvalidRfidWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.NoDataRfidException;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * RFID电子面单<br/><br/>
 * <p>
 * RFID逻辑数据格式：<br/>
 * 运单号:客户简码（k1）:路由信息（k4）<br/>
 * <p>
 * 以FF#开头的逻辑数据只保留FF#之后的原始内容<br/>
 *
 */
public class RfidParser implements Parser {
    private static final String FF_PREFIX = "FF#";
    private static final String RFID_SUFFIX = "0D";
    private static final String RFID_SEPARATOR = ":";
    /**
     * A user-data field that starts with this all-zero hex is treated as an empty tag and rejected
     * before hex decoding.
     */
    private static final String EMPTY_CONTENT = "0000000000000000000000000000000000000000000000000000000000000000";

    public static Waybill parse(String rawWaybill) throws IllegalWaybillFormatException {
        String content = content(rawWaybill);
        String epc = epc(rawWaybill);
        // An FF# waybill carries only raw, the RFID flag and the EPC; k5 is left unset and not
        // checked.
        if (content.startsWith(FF_PREFIX)) {
            Waybill waybill = ff(content);
            waybill.setEpc(epc);
            return waybill;
        } else {
            // splitPreserveAllTokens keeps empty fields so positions stay fixed. For example,
            // "SF1::R" gives k5 "SF1", k1 "" and k4 "R"; fields past the third are ignored.
            String[] slices = StringUtils.splitPreserveAllTokens(content, RFID_SEPARATOR);
            if (slices.length < 3) {
                throw new InvalidRfidWaybillException(rawWaybill, "Incompleted RFID user data");
            }

            /*
            运单号:客户简码（k1）:路由信息（k4）
             */
            Waybill waybill = new Waybill();
            waybill.setK1(slices[1]);
            waybill.setK4(slices[2]);
            waybill.setK5(slices[0]);
            waybill.setEpc(epc);
            waybill.setRfid(true);
            waybill.setRaw(content);
            if (StringUtils.isBlank(waybill.getK5())) {
                throw new EmptyWaybillRfidException(rawWaybill);
            }
            return waybill;
        }
    }

    private static Waybill ff(String content) {
        Waybill waybill = new Waybill();
        // Drops the FF# prefix and any trailing colons; for example, "FF#ABC::" leaves "ABC".
        content = StringUtils.stripEnd(StringUtils.substringAfter(content, FF_PREFIX), RFID_SEPARATOR);
        waybill.setRaw(content);
        waybill.setRfid(true);
        return waybill;
    }

    private static String epc(String rawWaybill) {
        // Null when the raw text has no "RFID" marker or no colon after it.
        return StringUtils.substringBetween(rawWaybill, "RFID", RFID_SEPARATOR);
    }

    /**
     * 解码流程
     * 取出异或码与实际内容。
     * 对实际内容按字节进行异或运算，与异或码对比，否则数据错误
     *
     * @param rawWaybill 原始运单数据
     * @return RFID逻辑数据
     * @throws IllegalWaybillFormatException 运单格式错误
     */
    private static String content(String rawWaybill) throws IllegalWaybillFormatException {
        if (!rawWaybill.endsWith(RFID_SUFFIX)) {
            throw new InvalidRfidWaybillException(rawWaybill, "Not found suffix " + RFID_SUFFIX);
        }

        // StringUtils.split merges adjacent colons and drops empty tokens; only the second token,
        // the hex user data, is used.
        String[] slices = StringUtils.split(rawWaybill, RFID_SEPARATOR);
        if (slices.length <= 1) {
            throw new InvalidRfidWaybillException(rawWaybill, "Not found separator " + RFID_SEPARATOR);
        }
        if (slices[1].startsWith(EMPTY_CONTENT)) {
            throw new NoDataRfidException(rawWaybill, "All data of content is 0");
        }
        // The trailing "0D" is removed before decoding; parseHexBinary needs an even number of hex
        // digits.
        byte[] buffer = DatatypeConverter.parseHexBinary(StringUtils.removeEnd(slices[1], RFID_SUFFIX));

        // 首字节为异或码, 其余为内容
        int expectedLength = 2;
        // Buffers of 0 to 2 bytes are rejected, so valid data is the check byte plus at least two
        // content bytes.
        if (ArrayUtils.getLength(buffer) <= expectedLength) {
            throw new InvalidRfidWaybillException(rawWaybill,
                    String.format("Data length must not be less than %s bytes", expectedLength));
        }

        // Masked to the unsigned range 0-255 so it compares with the unsigned value computed over
        // the content.
        int xor = buffer[0] & 0xFF;
        buffer = ArrayUtils.subarray(buffer, 1, buffer.length);
        try {
            // The check byte must equal the XOR checksum that ProtocolUtils computes over the
            // remaining content bytes.
            int expectedXor = ProtocolUtils.unsignedInt(ProtocolUtils.xor(buffer));
            if (xor != expectedXor) {
                throw new InvalidRfidWaybillException(rawWaybill,
                        String.format("XOR is expected %X, but %X", expectedXor, xor));
            }
        } catch (IllegalProtocolFormatException e) {
            throw new InvalidRfidWaybillException(rawWaybill, e);
        }
        // Decodes the content bytes with the platform default charset.
        return new String(buffer);
    }
}
