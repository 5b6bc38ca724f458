/*
 * Shows one push message: title and body come from the Intent extras "title" and "pushDesc", with
 * 推送 and 内容 shown when an extra is missing or empty.
 */
package com.ky.changli.activity;

import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.utils.TextUtils;

public class PushNewsActivity extends BaseActivity {
    private String title;
    private String pushDesc;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_push_news;
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        pushDesc = getIntent().getStringExtra("pushDesc");
        findView(R.id.back_iv, view -> finish());
    }

    @Override
    protected void initData() {
        // isNullorEmpty is the project's TextUtils, imported above, not the Android one.
        findTextView(R.id.page_title_tv, TextUtils.isNullorEmpty(title) ? "推送" : title);
        findTextView(R.id.tv_resume, TextUtils.isNullorEmpty(pushDesc) ? "内容" : pushDesc);

    }
}
