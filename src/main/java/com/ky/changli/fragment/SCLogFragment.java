/*
 * Shows the shared list tab layout, binds nothing to it and requests nothing, so its list stays
 * empty.
 */
package com.ky.changli.fragment;

import android.view.View;

import com.ky.changli.R;
import com.ky.changli.base.BaseFragment;

/**
 * 首页旧版的日志页：只有一个空列表，旧首页声明了它但从不创建。
 */
public class SCLogFragment extends BaseFragment {

    @Override
    protected int layoutId() {
        return R.layout.layout_ordeer_tab_fragment;
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void initData() {
    }
}
