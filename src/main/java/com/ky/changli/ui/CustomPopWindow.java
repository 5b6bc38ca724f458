/*
 * Wraps a PopupWindow whose builder writes straight into this object's fields, and create() makes
 * the PopupWindow from them. showAsDropDown lowers the host activity's alpha first when background
 * dark is on. The dismiss listener sets it back to 1 and then calls the caller's listener. The
 * dimming works only when the context is an Activity.
 */
package com.ky.changli.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up through a builder. With background dark on, the activity behind is dimmed
 * to the given alpha while the popup shows.
 */
public class CustomPopWindow {
    private final Context mContext;
    /**
     * Set only in build, so dismiss checks it for null.
     */
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusable = true;
    private boolean mOutsideTouchable = true;
    private boolean mBackgroundDark;
    /**
     * Used only with background dark on: 0.7 leaves the activity window at 70% opacity while the
     * popup shows.
     */
    private float mBgDarkAlpha = 0.7f;
    private PopupWindow.OnDismissListener mOnDismissListener;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    /**
     * The constructor is private and callers get instances only from create(), so mPopupWindow is
     * already built here.
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        // The activity is dimmed before the popup appears, and the dismiss listener undims it.
        if (mBackgroundDark) {
            setActivityAlpha(mBgDarkAlpha);
        }
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * With any context that is not an Activity, nothing is changed and no dimming happens.
     */
    private void setActivityAlpha(float alpha) {
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    private CustomPopWindow build() {
        // Width and height default to WRAP_CONTENT unless size was called.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        mPopupWindow.setFocusable(mFocusable);
        mPopupWindow.setOutsideTouchable(mOutsideTouchable);
        // A background is needed for outside touches to dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every dismissal, whether by outside touch or dismiss(), passes through here. Alpha goes
        // back to 1 before the caller's listener runs.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBackgroundDark) {
                setActivityAlpha(1f);
            }
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        });
        return this;
    }

    /**
     * Setters write into the window's fields. Size, focus and outside touch take effect only in
     * create(), while dark mode, alpha and the dismiss listener are read when the popup shows and
     * when it is dismissed.
     */
    public static class PopupWindowBuilder {
        private final CustomPopWindow mWindow;

        public PopupWindowBuilder(Context context) {
            mWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mWindow.mContentView = view;
            return this;
        }

        /**
         * Expects 0 to 1; 1 means no dimming.
         */
        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            mWindow.mBgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            mWindow.mBackgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mWindow.mWidth = width;
            mWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mWindow.mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            mWindow.mOutsideTouchable = touchable;
            return this;
        }

        public PopupWindowBuilder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            mWindow.mOnDismissListener = listener;
            return this;
        }

        /**
         * Each builder holds one window, so a second create() builds a new PopupWindow on the same
         * object.
         */
        public CustomPopWindow create() {
            return mWindow.build();
        }
    }
}
