package com.sf.shiva.oms.csm.utils;

/**
 * 替代件（stub）：顺丰OMS号码库 com.sf.shiva.oms.csm.utils 不在任何公共仓库中发布，此处以简单的号码规则代替，
 * 只含本库调用的方法。
 * <ul>
 *     <li>运单号：12位数字，或 SF 加13位数字</li>
 *     <li>母单号：12位数字的运单号</li>
 *     <li>子单号：SF 加13位数字的运单号</li>
 * </ul>
 * 号段校验需要OMS服务，未模拟：nsCheck 不起作用。
 */
public final class WaybillNoUtils {

    public static boolean isWaybillNo(String no, boolean nsCheck) {
        return isMainWaybillNo(no) || isChildNo(no);
    }

    public static boolean isMainWaybillNo(String no) {
        return no != null && no.matches("\\d{12}");
    }

    public static boolean isChildNo(String no) {
        return no != null && no.matches("SF\\d{13}");
    }
}
