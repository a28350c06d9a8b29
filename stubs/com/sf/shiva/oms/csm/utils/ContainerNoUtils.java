package com.sf.shiva.oms.csm.utils;

/**
 * 替代件（stub）：顺丰OMS号码库 com.sf.shiva.oms.csm.utils 不在任何公共仓库中发布，此处以简单的号码规则代替，
 * 只含本库调用的方法。
 * <ul>
 *     <li>包号：944开头的12位数字</li>
 *     <li>容器号：包号</li>
 * </ul>
 */
public final class ContainerNoUtils {

    public static boolean isBagNo(String no) {
        return no != null && no.matches("944\\d{9}");
    }

    public static boolean isContainerNo(String no) {
        return isBagNo(no);
    }
}
