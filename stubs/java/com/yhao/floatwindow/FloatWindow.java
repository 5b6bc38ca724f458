// Stand-in for the FloatWindow library (com.yhao.floatwindow), which the registry does not serve
// and which draws a system overlay: builds the floating windows and keeps them by tag.
package com.yhao.floatwindow;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class FloatWindow {
    private static final String DEFAULT_TAG = "default_float_window";
    private static final Map<String, IFloatWindow> sWindows = new HashMap<>();

    private FloatWindow() {
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public static IFloatWindow get(String tag) {
        return sWindows.get(tag);
    }

    public static void destroy(String tag) {
        IFloatWindow window = sWindows.remove(tag);
        if (window != null) window.dismiss();
    }

    public static final class Builder {
        private View mView;
        private int mX;
        private int mY;
        private ViewStateListener mListener;
        private String mTag = DEFAULT_TAG;

        private Builder() {
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setX(int x) {
            mX = x;
            return this;
        }

        public Builder setY(int y) {
            mY = y;
            return this;
        }

        /** Kept for the callers' chain: with no overlay there is no desktop to show on. */
        public Builder setDesktopShow(boolean show) {
            return this;
        }

        /** Kept for the callers' chain: with no overlay the window is never dragged. */
        public Builder setMoveType(int moveType) {
            return this;
        }

        public Builder setViewStateListener(ViewStateListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public void build() {
            if (sWindows.containsKey(mTag)) throw new IllegalArgumentException("a float window already has tag " + mTag);
            sWindows.put(mTag, new IFloatWindow(mView, mX, mY, mListener));
        }
    }
}
