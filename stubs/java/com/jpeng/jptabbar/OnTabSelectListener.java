// Stand-in for JPTabBar (com.jpeng.jptabbar), which the registry does not serve: told before a
// tapped tab is selected (true keeps the current tab) and after a tab is selected.
package com.jpeng.jptabbar;

public interface OnTabSelectListener {
    void onTabSelect(int index);

    boolean onInterruptSelect(int index);
}
