/*
 * Reads a string resource through the application context, so callers need none.
 */
package com.ky.changli.utils;

import com.ky.changli.BaseApplication;

public class StringUtil {

    public static String getResString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }
}
