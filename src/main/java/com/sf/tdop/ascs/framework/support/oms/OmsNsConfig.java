/*
 * Reports whether number-segment configuration is cached; the private flag starts false and the
 * class offers no setter.
 */
package com.sf.tdop.ascs.framework.support.oms;

/**
 * OMS号段配置
 * <p>
 * 本库不加载号段配置，始终未缓存，运单号按WaybillUtils、ChildMother中的本地规则判断。
 */
public final class OmsNsConfig {
    private static boolean cached = false;

    /**
     * @return 号段配置是否已缓存
     */
    public static boolean hasCached() {
        return cached;
    }
}
