package com.ky.changli.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Colours the status bar of one activity.
 */
public class StatusBar {
    private final Activity mActivity;

    public StatusBar(Activity activity) {
        mActivity = activity;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public void setColor(int colorRes) {
        mActivity.getWindow().setStatusBarColor(mActivity.getColor(colorRes));
    }

    /**
     * true: light (white) icons and text; false: dark ones, for a light bar.
     */
    public void setTextColor(boolean white) {
        View decor = mActivity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (white) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
