/*
 * Static checks that classify raw scanner results and k5 numbers. They cover empty and no-read
 * results, child, material, bag and container numbers, QR and RFID results, format validity and
 * the QR checksum. Several checks go through the OMS utility library when OmsNsConfig.hasCached()
 * is true and fall back to local prefix rules otherwise, so their results depend on whether that
 * configuration is cached. Statistician uses isEmpty and isNoRead, and ChildMother uses isChild.
 */
package com.sf.tdop.ascs.framework.sort.util;

import com.sf.shiva.oms.csm.utils.ContainerNoUtils;
import com.sf.shiva.oms.csm.utils.WaybillNoUtils;
import com.sf.tdop.ascs.framework.sort.Waybill;
import com.sf.tdop.ascs.framework.sort.exception.NoReadWaybillException;
import com.sf.tdop.ascs.framework.sort.exception.RfidNoReadWaybillException;
import com.sf.tdop.ascs.framework.support.Environment;
import com.sf.tdop.ascs.framework.support.oms.OmsNsConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/*
 * 运单工具类
 * 对分拣类的运单相关功能封装
*/
public final class WaybillUtils {
	
	private static final String QR_PREFIX = "M=";
	private static final String RFID_PREFIX = "RFID";
	private static final int LENGTH_OF_WAYBILL_12 = 12;
	private static final int LENGTH_OF_WAYBILL_15 = 15;
	private static final String PACKAGE_NO_PREFIX = "944";
	private static final String MATERIAL_NO_PREFIX = "430";
	private static final List<String> CHILD_WAYBILL_PREFIXES = new ArrayList<>();
	private static final String PROPERTY_OF_CHILD_WAYBILL_PREFIXES = "com.sf.ascs.sortframework.childWaybillPrefixes";
	
	private static final String[] NO_READ = {
		"error",
		"noread"
	};
	
	/**
	 * The only k5 lengths accepted by check: 12 and 15.
	 */
	private static final Set<Integer> LENGTH_OF_WAYBILL = new HashSet<Integer>() {
		private static final long serialVersionUID = 1L;
		{
			add(LENGTH_OF_WAYBILL_12);
			add(LENGTH_OF_WAYBILL_15);
		}
	};
		
	/**
	 * 判断k5是否为空值（空白或以FFFFFFFFFFFF开头的字符串）
	 */
	public static boolean isEmpty(String k5) {
		// isBlank also treats null as empty, and the short-circuit keeps startsWith from running
		// on null.
		return StringUtils.isBlank(k5) || k5.startsWith("FFFFFFFFFFFF");
	}
	
	/**
	 * 判断识别结果是否读数error
	 * 包含error/noread（忽略大小写），或仅由&、*组成
	 */
	public static boolean isNoRead(String rawWaybill){
		for (String noread : NO_READ) {
			if(StringUtils.containsIgnoreCase(rawWaybill, noread)) {
				return true;
			}
		}
		
		// Example: "&*&" counts as no-read. With commons-lang semantics, "" returns true here and
		// null returns false.
		return StringUtils.containsOnly(rawWaybill, new char[]{'&','*'});
	}
	
	public static NoReadWaybillException generateNoreadException(String noreadRawWaybill){
		// The sensor name is the text after the last underscore, compared case-insensitively.
		// "x_rfid" yields an RfidNoReadWaybillException, while a value without an underscore gives
		// "" and a plain NoReadWaybillException.
		String sensorName = StringUtils.substringAfterLast(noreadRawWaybill, "_");
		if(StringUtils.equalsAnyIgnoreCase(RFID_PREFIX, sensorName)) {
			return new RfidNoReadWaybillException(noreadRawWaybill);
		}
		
		return new NoReadWaybillException(noreadRawWaybill);
	}
	
	/**
	 * 判断k5是否为子运单
	 */
	public static boolean isChild(String k5) {

		if(OmsNsConfig.hasCached()) {
			return WaybillNoUtils.isChildNo(k5);
		}
		
		//从系统属性读取配置前缀，本地判断
		if(CHILD_WAYBILL_PREFIXES.size() <= 0) {
			String value = System.getProperty(PROPERTY_OF_CHILD_WAYBILL_PREFIXES);
			if(StringUtils.isBlank(value)) {
				return false;
			}
			
			CHILD_WAYBILL_PREFIXES.addAll(Arrays.asList(StringUtils.split(value, ',')));
		}
		
		// Example: the property "A1,B2" makes "A1234567890" a child.
		return CHILD_WAYBILL_PREFIXES.stream().anyMatch(p -> k5.startsWith(p));
	}
	
	/**
	 * 判断k5是否为物料单号
	 */
	public static boolean isMaterial(String k5) {
		// Local prefix rule only; there is no OMS path here.
		return k5.startsWith(MATERIAL_NO_PREFIX);
	}
	
	/**
	 * 判断k5是否为集装包
	 */
	public static boolean isPackageNo(String k5) {
		if(OmsNsConfig.hasCached()) {
			return ContainerNoUtils.isBagNo(k5);
		}
		
		return k5.startsWith(PACKAGE_NO_PREFIX);
	}
	
	/**
	 * 判断k5是否为集装箱号
	 */
	public static boolean isContainerNo(String k5) {
		if(OmsNsConfig.hasCached()) {
			return ContainerNoUtils.isContainerNo(k5);
		}
		
		// Without cached config, a container check uses the bag-number prefix rule, so a value
		// starting with PACKAGE_NO_PREFIX passes both isPackageNo and isContainerNo.
		return isPackageNo(k5);
	}
	
	/**
	 * 判断原始识别结果是否为二维码
	 */
	public static boolean isQr(String rawWaybill){
		// Matches QR_PREFIX anywhere in the value. isRfid below requires RFID_PREFIX at the start
		// and is case-sensitive.
		return rawWaybill.contains(QR_PREFIX);
	}

	public static boolean isRfid(String rawWaybill){
		return rawWaybill.startsWith(RFID_PREFIX);
	}
	
	/**
	 * 检查运单是否符合规则
	 * 1、12/15位
	 * DEMO、WORKSTATION环境不校验
	 */
	public static boolean check(String k5) {
		return check(k5,true);
	}
	
	public static boolean check(String k5, boolean nsCheck) {
		// Length is checked before the environment, so a 13-character k5 fails even in DEMO.
		if(!LENGTH_OF_WAYBILL.contains(k5.length())) {
			return false;
		}

		if (Environment.current() == Environment.DEMO || Environment.current()== Environment.WORKSTATION) {
			return true;
		}
		
		// The namespace check runs only when both requested and cached; the one-argument check
		// always requests it.
		return WaybillNoUtils.isWaybillNo(k5, nsCheck && OmsNsConfig.hasCached());
	}
	
	/**
	 * 二维码校验CRC32，非二维码、没有k7或k7以ZZZZZ开头时默认通过。
	 * @return true 校验成功
	 */
	public static boolean checksum(Waybill waybill){
		String k7 = waybill.getK7();
		if(!waybill.isQr() || StringUtils.isBlank(k7) || StringUtils.startsWithIgnoreCase(k7, "ZZZZZ")) {
			return true;
		}
		
		// k7 must match CRC32Utils output exactly, which is lowercase hex without leading zeros.
		return StringUtils.equals(k7, CRC32Utils.encode(waybill));
	}
}
