package com.ky.changli.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Double-tap guard per view.
 */
public class ClickUtils {
    private static final long INTERVAL_MS = 1000;
    private static final Map<View, Long> sLastClickTimes = new WeakHashMap<>();

    /**
     * false when the same view was tapped less than a second ago.
     */
    public static boolean clickable(View v) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastClickTimes.get(v);
        if (last != null && now - last < INTERVAL_MS) {
            return false;
        }
        sLastClickTimes.put(v, now);
        return true;
    }
}
