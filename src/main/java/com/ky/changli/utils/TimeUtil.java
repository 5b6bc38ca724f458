package com.ky.changli.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for file names, forms and requests.
 */
public class TimeUtil {

    /**
     * Digits only, so the result is safe in a file name.
     */
    public static String getDate(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(millis));
    }

    public static String getYmdHmsTimeFromDatenew(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    public static String getAllDate(long millis) {
        return getYmdHmsTimeFromDatenew(new Date(millis));
    }
}
