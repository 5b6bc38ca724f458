/*
 * Shows the booking-success page and sends the back icon, the done button and the system back key
 * through done(), so the caller gets RESULT_OK on every exit.
 */
package com.ky.changli.activity;

import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;

/**
 * 预约成功：返回或"完成"都以 RESULT_OK 关闭，服务单页随之关闭
 */
public class SuccessFuwuActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_success_fuwu;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> done());
        findTextView(R.id.page_title_tv, "预约成功");
        findView(R.id.tv_submit, v -> done());
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here; done() sets the result and then finishes the
        // page itself.
        done();
    }

    private void done() {
        setResult(RESULT_OK);
        finish();
    }
}
