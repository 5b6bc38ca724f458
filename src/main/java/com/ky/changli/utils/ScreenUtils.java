/*
 * dp-to-px conversion and screen size in px, read from the system display metrics without needing
 * a Context.
 */
package com.ky.changli.utils;

import android.content.res.Resources;

/**
 * Screen sizes in px, from the system display metrics.
 */
public class ScreenUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 rounds: 10 dp at density 2.75 gives 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
