package com.ky.changli.utils;

/**
 * The app's own string checks (not android.text.TextUtils).
 */
public class TextUtils {

    public static boolean isNullorEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
