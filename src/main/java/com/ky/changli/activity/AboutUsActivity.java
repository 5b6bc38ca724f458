/*
 * Shows the about-us layout with its page title set and a back arrow that closes the screen; there
 * is no data to load.
 */
package com.ky.changli.activity;

import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView() {
        findTextView(R.id.page_title_tv,"关于我们");
        findView(R.id.back_iv,v->finish());
    }
}
