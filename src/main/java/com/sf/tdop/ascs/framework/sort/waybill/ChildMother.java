/*
 * Holds a child/mother waybill pair and builds it from a list of scanned waybills. from first
 * validates the list: exactly two entries, not a 15-character k5 ending in the 12-character one,
 * and exactly one child. It then pairs them through the OMS main-number check when config is
 * cached, or otherwise by a sort that puts the QR or child entry first. It returns null whenever
 * no pair can be formed.
 */
package com.sf.tdop.ascs.framework.sort.waybill;

import com.sf.shiva.oms.csm.utils.WaybillNoUtils;
import com.sf.tdop.ascs.framework.sort.Waybill;
import com.sf.tdop.ascs.framework.sort.util.WaybillUtils;
import com.sf.tdop.ascs.framework.support.oms.OmsNsConfig;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * 子母件对象
*/
public class ChildMother {
	private Waybill child;
	private Waybill mother;
	
	/**
	 * 构造函数
	 */
	public ChildMother(Waybill child, Waybill mother) {
		this.child = child;
		this.mother = mother;
	}
	
	public Waybill getChild() {
		return child;
	}

	public void setChild(Waybill child) {
		this.child = child;
	}

	public Waybill getMother() {
		return mother;
	}

	public void setMother(Waybill mother) {
		this.mother = mother;
	}

	/**
	 * 解析子母件消息
	 */
	public static ChildMother from(List<Waybill> waybills){
		if(validate(waybills)) {
			if (OmsNsConfig.hasCached()){
				return fromOms(waybills);
			}

			// The key is false for QR or child entries and true otherwise. false sorts first and
			// the sort is stable, so [mother, child] becomes [child, mother], while equal keys
			// keep input order.
			List<Waybill> ws = waybills.stream()
					.sorted(Comparator.comparing(p -> !p.isQr() && !WaybillUtils.isChild(p.getK5())))
					.collect(Collectors.toList());
			return new ChildMother(ws.get(0), ws.get(1));
		}
		
		return null;
	}

	private static ChildMother fromOms(List<Waybill> waybills){
		Waybill w0 = waybills.get(0);
		Waybill w1 = waybills.get(1);
		// Both orders are tried. If the non-child is not a main waybill number in OMS, the result
		// is null even though validation passed.
		if(WaybillUtils.isChild(w0.getK5()) && WaybillNoUtils.isMainWaybillNo(w1.getK5())){
			return new ChildMother(w0, w1);
		}

		if(WaybillUtils.isChild(w1.getK5()) && WaybillNoUtils.isMainWaybillNo(w0.getK5())){
			return new ChildMother(w1, w0);
		}
		return null;
	}
	
	/**
	 * 校验：两个运单、非误识别，且子运单个数为一个
	 */
	private static boolean validate(List<Waybill> waybills) {
		if(waybills.size() != 2) {
			return false;
		}
		
		if(isCameraBug(waybills)) {
			return false;
		}
		
		// Two children or none both reject the list.
		return waybills.stream().filter(p-> WaybillUtils.isChild(p.getK5())).count() == 1;
	}

	/**
	 * 是否是误识别：15位运单号以12位运单号结尾
	 */
	private static boolean isCameraBug(List<Waybill> waybills) {
		// Takes the first 15- and 12-character k5 values; StringUtils.length counts null as 0.
		// Example: "123456789012345" and "456789012345" match at the end, so the list is rejected.
		Waybill w15 = waybills.stream().filter(p -> StringUtils.length(p.getK5()) == 15).findFirst().orElse(null);
		if(w15 == null) {
			return false;
		}
		
		Waybill w12 = waybills.stream().filter(p -> StringUtils.length(p.getK5()) == 12).findFirst().orElse(null);
		if(w12 == null) {
			return false;
		}
		
		//后面部分一致
		if(StringUtils.endsWith(w15.getK5(), w12.getK5())) {
			return true;
		}
		
		return false;
	}
}
