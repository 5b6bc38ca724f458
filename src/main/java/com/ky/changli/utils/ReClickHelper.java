package com.ky.changli.utils;

import android.os.SystemClock;

/**
 * App-wide guard against rapid repeat taps.
 */
public class ReClickHelper {
    private static final long INTERVAL_MS = 1000;
    private static long sLastClickTime = -INTERVAL_MS;

    /**
     * false when any guarded tap came less than a second ago.
     */
    public static boolean clickEnable() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < INTERVAL_MS) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
