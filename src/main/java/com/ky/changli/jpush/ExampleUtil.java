package com.ky.changli.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Push helpers.
 */
public class ExampleUtil {

    /**
     * This device's push registration id ("" until the push service has registered).
     */
    public static String getRegistrationID(Context context) {
        return JPushInterface.getRegistrationID(context);
    }
}
