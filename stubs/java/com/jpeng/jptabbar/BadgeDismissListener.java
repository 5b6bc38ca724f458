// Stand-in for JPTabBar (com.jpeng.jptabbar), which the registry does not serve: told when the
// user dismisses a tab's badge.
package com.jpeng.jptabbar;

public interface BadgeDismissListener {
    void onDismiss(int position);
}
