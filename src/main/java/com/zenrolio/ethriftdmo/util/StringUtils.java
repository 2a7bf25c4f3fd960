package com.zenrolio.ethriftdmo.util;

/**
 * Small string helpers for display.
 */
public class StringUtils {

    /**
     * The text with its first character in upper case, e.g. "thrift shop" gives "Thrift shop".
     * Null and empty text come back unchanged.
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
