package com.ky.changli.utils;

public class ConvertUtil {

    /**
     * The value as a float, or def when it is null or not a number.
     */
    public static float convertToFloat(Object value, float def) {
        if (value == null) {
            return def;
        }
        try {
            return Float.parseFloat(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
