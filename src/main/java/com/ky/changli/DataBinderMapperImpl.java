/*
 * Maps this app's two data-bound layouts to their binding classes, and their root tags to layout
 * ids, for the data-binding library to look up. Only single-root lookups are handled. The
 * View-array getDataBinder and convertBrIdToString always return null, and an unknown layout gives
 * null or 0.
 */
package com.ky.changli;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ky.changli.databinding.ActivityBaojingYuangongBindingImpl;
import com.ky.changli.databinding.LayoutTitleBarWhiteBinding;

/**
 * The app's data-binding layouts and their binding classes (what the data-binding compiler would
 * generate). A layout's root carries the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any other layout id falls through to null, so a new data-bound layout needs a branch
        // here and a matching tag branch in getLayoutId.
        if (layoutId == R.layout.layout_title_bar_white) {
            return new LayoutTitleBarWhiteBinding(component, view);
        }
        if (layoutId == R.layout.activity_baojing_yuangong) {
            return new ActivityBaojingYuangongBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/layout_title_bar_white_0".equals(tag)) {
            return R.layout.layout_title_bar_white;
        }
        if ("layout/activity_baojing_yuangong_0".equals(tag)) {
            return R.layout.activity_baojing_yuangong;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
