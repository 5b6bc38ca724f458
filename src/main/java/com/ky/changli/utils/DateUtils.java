/*
 * Formats a date as yyyy-MM-dd HH:mm in the device locale, building a new formatter on each call.
 */
package com.ky.changli.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Short date text for lists.
 */
public class DateUtils {

    public static String getTimenew(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
