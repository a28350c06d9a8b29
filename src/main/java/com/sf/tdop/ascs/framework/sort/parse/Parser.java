/*
 * Entry point that turns a scanned string into a Waybill. It dispatches on WaybillUtils'
 * classification to the QR or RFID parser, and otherwise treats any non-blank text as a plain
 * waybill number. Blank input yields null instead of an exception.
 */
package com.sf.tdop.ascs.framework.sort.parse;

import com.sf.tdop.ascs.framework.sort.Waybill;
import com.sf.tdop.ascs.framework.sort.exception.IllegalWaybillFormatException;
import com.sf.tdop.ascs.framework.sort.util.WaybillUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 运单解析器
 *
 */
public interface Parser {
    Logger logger = LoggerFactory.getLogger(Parser.class);

    /**
     * @param rawWaybill 原始运单
     * @return 解析后的运单, 空白时返回null
     * @throws IllegalWaybillFormatException 格式不正确
     */
    static Waybill valueOf(String rawWaybill) throws IllegalWaybillFormatException {
        if (WaybillUtils.isQr(rawWaybill)) {
            return QrParser.parse(rawWaybill);
        } else if (WaybillUtils.isRfid(rawWaybill)) {
            Waybill rfid = RfidParser.parse(rawWaybill);
            logger.debug("RFID: {}", rfid);
            return rfid;
        } else if (StringUtils.isNotBlank(rawWaybill)) {
            Waybill waybill = new Waybill();
            waybill.setK5(rawWaybill.trim());
            waybill.setQr(false);
            waybill.setRfid(false);
            return waybill;
        } else {
            return null;
        }
    }
}
