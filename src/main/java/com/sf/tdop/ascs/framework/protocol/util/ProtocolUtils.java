/*
 * Byte helpers for protocol data: an XOR checksum over a byte array and the unsigned value of a
 * single byte.
 */
package com.sf.tdop.ascs.framework.protocol.util;

import com.sf.tdop.ascs.framework.protocol.exception.IllegalProtocolFormatException;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 协议工具类
 */
public final class ProtocolUtils {

    /**
     * 对所有字节依次异或
     *
     * @param bytes 字节数组
     * @return 异或码
     * @throws IllegalProtocolFormatException 字节数组为空
     */
    public static byte xor(byte[] bytes) throws IllegalProtocolFormatException {
        if (ArrayUtils.isEmpty(bytes)) {
            throw new IllegalProtocolFormatException("No bytes to XOR");
        }
        // Starts from zero, so one byte returns itself and bytes 0x12 and 0x34 give 0x26.
        byte xor = 0;
        for (byte b : bytes) {
            xor ^= b;
        }
        return xor;
    }

    /**
     * @return 字节的无符号整数值
     */
    public static int unsignedInt(byte b) {
        // The mask undoes sign extension, so byte -1 gives 255, not -1.
        return b & 0xFF;
    }
}
