/*
 * Computes CRC32 checksums as hex strings, either over a string's UTF-8 bytes or over a waybill's
 * non-empty k fields joined in a fixed order. WaybillUtils.checksum compares the waybill result
 * against k7.
 */
package com.sf.tdop.ascs.framework.sort.util;

import com.sf.tdop.ascs.framework.sort.Waybill;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

import org.apache.commons.lang3.StringUtils;

public class CRC32Utils {

  /**
   * 为运单计算CRC32值：依次拼接非空的k5、k1、k2、k3、k4、k6。
   */
  public static String encode(Waybill waybill) {
    StringBuilder result = new StringBuilder();
    if (StringUtils.isNotEmpty(waybill.getK5())) {
      result.append(waybill.getK5());
    }
    if (StringUtils.isNotEmpty(waybill.getK1())) {
      result.append(waybill.getK1());
    }
    if (StringUtils.isNotEmpty(waybill.getK2())) {
      result.append(waybill.getK2());
    }
    if (StringUtils.isNotEmpty(waybill.getK3())) {
      result.append(waybill.getK3());
    }
    if (StringUtils.isNotEmpty(waybill.getK4())) {
      result.append(waybill.getK4());
    }
    if (StringUtils.isNotEmpty(waybill.getK6())) {
      result.append(waybill.getK6());
    }
    // Fields are joined with no separator, so k5 "ab" with k1 "c" hashes the same as k5 "abc"
    // alone.
    return encode(result.toString());
  }

  /**
   * 计算字符串的CRC32（十六进制），null返回空串
   */
  public static String encode(String input) {
    if (input == null) {
      return "";
    }
    CRC32 crc32 = new CRC32();
    crc32.update(input.getBytes(Charset.forName("UTF-8")));
    // Long.toHexString gives lowercase with no leading zeros, so a value of 0x0000abcd yields
    // "abcd", between 1 and 8 characters.
    return Long.toHexString(crc32.getValue());
  }
}
