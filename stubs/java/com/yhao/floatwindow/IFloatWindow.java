// Stand-in for the FloatWindow library (com.yhao.floatwindow), which the registry does not serve
// and which draws a system overlay: one floating window. No overlay is added; showing,
// destroying and the position are recorded on the view itself (visibility, x, y).
package com.yhao.floatwindow;

import android.view.View;

public class IFloatWindow {
    private final View mView;
    private final ViewStateListener mListener;

    IFloatWindow(View view, int x, int y, ViewStateListener listener) {
        mView = view;
        mListener = listener;
        view.setX(x);
        view.setY(y);
        view.setVisibility(View.GONE);
    }

    public View getView() {
        return mView;
    }

    public void show() {
        mView.setVisibility(View.VISIBLE);
        if (mListener != null) mListener.onShow();
    }

    public void updateX(int x) {
        mView.setX(x);
    }

    public void updateY(int y) {
        mView.setY(y);
    }

    void dismiss() {
        mView.setVisibility(View.GONE);
        if (mListener != null) mListener.onDismiss();
    }
}
