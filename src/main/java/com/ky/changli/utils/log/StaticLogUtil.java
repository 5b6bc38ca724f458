package com.ky.changli.utils.log;

import android.util.Log;

/**
 * Log lines from code that runs before the app's own helpers are ready.
 */
public class StaticLogUtil {
    private static final StaticLogUtil sInstance = new StaticLogUtil();

    public static StaticLogUtil getInstance() {
        return sInstance;
    }

    public void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
