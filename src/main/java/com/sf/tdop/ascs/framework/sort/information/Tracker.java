/*
 * Checks that each scanned package drops into one of the cells it was sorted to. put stores the
 * expected cells under a "cargoNo#k5" key in a LocalCache with a three-minute expiry. out compares
 * the actual drop cell against them, logs a warning when data is missing or the cell does not
 * match, and then removes the key. A key that expires before out arrives triggers a missing-drop
 * warning through the removal listener.
 */
package com.sf.tdop.ascs.framework.sort.information;

import com.sf.tdop.ascs.framework.support.cache.LocalCache;
import com.sf.tdop.ascs.framework.support.cache.RemovalCause;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class Tracker {
    /**
     * 3分钟
     */
    private static final int DROP_TIMEOUT_MINS = 3;

    private static final LocalCache<String, int[]> CACHE = new LocalCache<>();

    static {
        // Only the EXPIRED removal cause produces a warning.
        CACHE.removalListener((key, cells, cause) -> {
            if (cause == RemovalCause.EXPIRED) {
                Information.warn(key,
                        "3分钟未收到落袋信号",
                        String.format("等待%s落袋, 超过%s分钟未收到落袋信号",
                                getName(key),
                                DROP_TIMEOUT_MINS));
            }
        });
    }

    public static void put(long cargoNo, String k5, int[] cells) {
        put(generateKey(cargoNo, k5), cells);
    }

    private static String generateKey(long cargoNo, String k5) {
        return String.format("%s#%s", cargoNo, k5);
    }

    /**
     * For example, "12#SF1" gives "排队包号12(运单SF1)" and "0#SF1" gives "运单SF1". A non-numeric prefix
     * also parses as 0. A key without '#', or "#SF1" (split drops empty tokens), gives "运单" plus
     * the whole key.
     */
    private static String getName(String key) {
        String[] slices = StringUtils.split(key, '#');
        if (slices.length <= 1) {
            return "运单" + key;
        }
        long cargoNo = NumberUtils.toLong(slices[0], 0L);
        return cargoNo <= 0L ?
                String.format("运单%s", slices[1]) :
                String.format("排队包号%s(运单%s)", slices[0], slices[1]);
    }

    public static void put(String key, int[] cells) {
        // Null or empty keys are ignored and nothing is tracked.
        if (StringUtils.isEmpty(key)) {
            return;
        }
        CACHE.put(key, cells, DROP_TIMEOUT_MINS, TimeUnit.MINUTES);
    }

    public static void out(long cargoNo, String k5, int cell) {
        out(generateKey(cargoNo, k5), cell);
    }

    public static void out(String key, int cell) {
        int[] expectedCells = CACHE.get(key);
        // isEmpty is true for both null and a zero-length array, so a package stored with no cells
        // is reported as having no decode data.
        if (ArrayUtils.isEmpty(expectedCells)) {
            Information.warn(key,
                    "没有找到解码数据",
                    String.format("%s落%s格口, 没有找到对应的扫描解码数据",
                            getName(key),
                            cell));
        } else if (Arrays.stream(expectedCells).noneMatch(p -> p == cell)) {
            Information.warn(key,
                    "落袋错误, 格口不符",
                    String.format("%s落%s格口, 与分拣指示格口%s不符",
                            getName(key),
                            cell,
                            StringUtils.join(expectedCells, ',')));
        }
        // Removed in every case, so a second drop for the same key reports missing decode data.
        CACHE.remove(key);
    }

    public static boolean contains(long cargoNo, String k5) {
        return CACHE.containsKey(generateKey(cargoNo, k5));
    }

    public static int[] remove(long cargoNo, String k5) {
        return remove(generateKey(cargoNo, k5));
    }

    public static int[] remove(String key) {
        return CACHE.remove(key);
    }
}
