/*
 * Static string helpers for null and blank checks, shortening descriptions and flattening list
 * text.
 */
package com.tornevo.core.utils;

public class AppUtil {
    private static final int DESCRIPTION_LENGTH = 50;

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Blank input returns an empty result. A 60-character description becomes its first 47
     * characters plus "...", exactly 50 characters.
     */
    public static String getTrimmedDescription(String description) {
        if (isNullOrEmpty(description)) return "";
        String trimmed = description.trim();
        return trimmed.length() > DESCRIPTION_LENGTH ? trimmed.substring(0, DESCRIPTION_LENGTH - 3) + "..." : trimmed;
    }

    /**
     * Turns a stored list such as "[1, 2]" into "1,2".
     */
    public static String listToString(String list) {
        // All whitespace is removed, including inside items, so "[a b]" becomes "ab".
        return list.replaceAll("[\\[\\]\\s]", "");
    }
}
