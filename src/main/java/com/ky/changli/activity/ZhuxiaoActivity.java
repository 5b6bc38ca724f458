/*
 * Shows the account-deletion page: a label with the support line, and an OK button that dials that
 * number through Utils.callPhone.
 */
package com.ky.changli.activity;

import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.utils.Utils;

/**
 * 注销账号：由客服电话办理，审核通过后在15个工作日内注销
 */
public class ZhuxiaoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhuxiao;
    }

    @Override
    protected void initView() {
        findTextView(R.id.page_title_tv, "注销账号");
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.label_tv, "注销账号请联系400-000-0000,审核通过后会在15工作日内注销");
        // The number dialled here must be kept the same as the one written in the label text
        // above.
        findView(R.id.ok_tv, v -> Utils.callPhone(this, "400-000-0000"));
    }

    @Override
    protected void initData() {

    }
}
