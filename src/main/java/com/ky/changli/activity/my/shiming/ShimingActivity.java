/*
 * Collects a name and an ID number, refuses to submit if either is blank after trimming, and posts
 * both as form fields. The result is written to the app log. A success callback with a non-200
 * status, or any failure, shows the response body as a toast.
 */
package com.ky.changli.activity.my.shiming;

import android.widget.EditText;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 实名认证提交
 */
public class ShimingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shiming_renzheng;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        findTextView(R.id.page_title_tv, "实名认证");
        findView(R.id.back_iv, view -> finish());

        EditText edName = findView(R.id.ed_name);
        EditText edIDNumber = findView(R.id.ed_id_number);


        findView(R.id.tv_submit, view -> {

            String name = edName.getText().toString().trim();
            String idNumber = edIDNumber.getText().toString().trim();


            // Values are trimmed first, so input made only of spaces counts as empty and nothing
            // is sent.
            if (TextUtils.isNullorEmpty(name) || TextUtils.isNullorEmpty(idNumber)) {
                ToastUtils.show("请填写完整信息");
                return;
            }


            // 提交的数据
            RequestParams params = new RequestParams();
            // The server receives these two keys as written; the ID number is sent under the
            // second key.
            params.put("edName", name);
            params.put("edJianchengName", idNumber);


            submit(params);

        });
    }


    private void submit(RequestParams params) {

        AsyncHttpUtils.getInstance().post("https://203.0.113.10:17777/getDistance", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);

                // On a 200 status nothing is shown and the screen stays open; on any other status
                // the raw response body is the toast text.
                if (statusCode != 200) {
                    ToastUtils.show(responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                // The shared loading dialog is hidden before the error toast appears.
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show(responseString);
            }


        });

    }
}
