/*
 * Picks the runtime environment from a system property.
 */
package com.sf.tdop.ascs.framework.support;

import org.apache.commons.lang3.EnumUtils;

/**
 * 运行环境，由系统属性 com.sf.ascs.sortframework.environment 指定，默认为生产环境
 */
public enum Environment {
    PRODUCTION,
    DEMO,
    WORKSTATION;

    private static final String PROPERTY_OF_ENVIRONMENT = "com.sf.ascs.sortframework.environment";

    public static Environment current() {
        // The property is read on every call and matched ignoring case; a missing or unknown value
        // falls back to PRODUCTION, and 'demo' gives DEMO.
        return EnumUtils.getEnumIgnoreCase(Environment.class, System.getProperty(PROPERTY_OF_ENVIRONMENT), PRODUCTION);
    }
}
