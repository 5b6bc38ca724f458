/*
 * Shows the submit-success page. The result is set to RESULT_OK in initView before any button is
 * wired, so the back icon, the button and the system back key all finish with that result.
 */
package com.ky.changli.activity;

import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;

/**
 * 验收提交成功：无论怎样离开都返回 RESULT_OK，验收页随之关闭
 */
public class SuccessActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_success;
    }

    @Override
    protected void initView() {
        setResult(RESULT_OK);
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "提交成功");
        findView(R.id.tv_submit, v -> finish());
    }

    @Override
    protected void initData() {
    }
}
