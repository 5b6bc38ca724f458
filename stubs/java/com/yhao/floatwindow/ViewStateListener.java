// Stand-in for the FloatWindow library (com.yhao.floatwindow), which the registry does not serve
// and which draws a system overlay: what a floating window tells about its state.
package com.yhao.floatwindow;

public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
