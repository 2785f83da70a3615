package com.brinovio.crmapp.common.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The app's emptiness checks: strings and other objects as in com.brinovio.utils.StringUtils,
 * plus collections and maps, which count as empty when null or without entries.
 */
public class StringUtils extends com.brinovio.utils.StringUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmptyList(List<?> list) {
        return isEmpty(list);
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
