/*
 * Decodes a QR payload. It extracts the text between the first "{" and the next "}", repairs it
 * into standard JSON, maps it onto a Waybill with the shared mapper, and requires a non-blank k5.
 */
package com.sf.tdop.ascs.framework.sort.parse;

import com.sf.tdop.ascs.framework.sort.Waybill;
import com.sf.tdop.ascs.framework.sort.exception.EmptyWaybillQrException;
import com.sf.tdop.ascs.framework.sort.exception.IllegalWaybillFormatException;
import com.sf.tdop.ascs.framework.sort.exception.InvalidQrWaybillException;
import com.sf.tdop.ascs.framework.support.util.JsonUtils;

import java.io.IOException;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 二维码面单解析器
 *
 */
public class QrParser implements Parser {
    public static Waybill parse(String rawWaybill) throws IllegalWaybillFormatException {
        String json = StringUtils.substringBetween(rawWaybill, "{", "}");
        if (StringUtils.isBlank(json)) {
            throw new InvalidQrWaybillException(rawWaybill, "Not found {}");
        }
        // Single quotes become double quotes so the mapper receives standard JSON.
        json = "{" + StringUtils.replaceChars(json, '\'', '"') + "}";
        // Inserts missing commas between adjacent strings: {"a":"1""b":"2"} becomes
        // {"a":"1","b":"2"}. The [^:] guard leaves an empty value such as :"" untouched.
        json = RegExUtils.replacePattern(json, "([^:])\"\"", "$1\",\"");

        Waybill waybill;
        try {
            waybill = JsonUtils.mapper().readValue(json, Waybill.class);
        } catch (IOException e) {
            throw new InvalidQrWaybillException(rawWaybill, e);
        }
        // The QR flag is set before the k5 check.
        waybill.setQr(true);
        if (StringUtils.isBlank(waybill.getK5())) {
            throw new EmptyWaybillQrException(rawWaybill);
        }
        return waybill;
    }
}
