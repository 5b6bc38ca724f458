/*
 * Keeps one shared instance, made on first request, that answers one question about an activity's
 * lifecycle state before UI work is done on it.
 */
package com.ky.changli.activityLifecycle;

import android.app.Activity;

public class ActivityManagerUtil {
    private static ActivityManagerUtil mInstance;

    /**
     * Synchronized, so two threads asking at once cannot each create an instance.
     */
    public static synchronized ActivityManagerUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityManagerUtil();
        }
        return mInstance;
    }

    private ActivityManagerUtil() {
    }

    /**
     * A null, finishing or destroyed activity counts as destroyed.
     */
    public boolean isActivityDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
