/*
 * Gives out one shared Jackson ObjectMapper, created once when the class loads, so callers reuse
 * its configuration.
 */
package com.sf.tdop.ascs.framework.support.util;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON工具类
 */
public final class JsonUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * @return 共享的ObjectMapper
     */
    public static ObjectMapper mapper() {
        return MAPPER;
    }
}
