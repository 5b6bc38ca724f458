/*
 * Lets the user bind a device by typing its number or scanning its code, then posts that number to
 * BINDDEVICE. The scan icon first asks for camera permission and only then opens CaptureActivity
 * with request code 200. onActivityResult writes the scanned value into the edit text, so a scan
 * fills the field but does not submit it; the submit button sends whatever the field holds.
 * Replies are parsed into BaseBean: code 200 finishes the screen, codes 401 and 502 go to
 * autoPwdLogin, and any other code shows its msg.
 */
package com.ky.changli.activity.my.shebei;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.web.X5HelpBingdingWebActivity;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.databinding.ActivityBinddeviceBinding;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.TiaoxingmanBean;
import com.ky.changli.permission.AndPermissionUtils;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import cz.msebera.android.httpclient.Header;

/**
 * 绑定设备：输入或扫描设备编号，绑定到当前用户。绑定成功后返回 RESULT_OK，设备列表据此刷新。
 */
public class BinddeviceActivity extends BaseActivity {
    private ActivityBinddeviceBinding mBinding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binddevice;
    }

    @Override
    protected void initView() {
        // Binds to the first child of android.R.id.content, which is the root of the view already
        // on screen, so no second copy of the layout is inflated.
        mBinding = ActivityBinddeviceBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        findTextView(R.id.page_title_tv, "绑定设备");
        findView(R.id.back_iv, v -> finish());
        // Request code 200 must match the check in onActivityResult, or the scan result is
        // ignored.
        mBinding.imgZixing.setOnClickListener(v -> AndPermissionUtils.getInstance().requestCameraPermission(this,
                () -> startActivityForResult(new Intent(this, CaptureActivity.class), 200)));
        mBinding.tvHelp.setOnClickListener(v -> X5HelpBingdingWebActivity.toWebActivity(this, "106"));
        // The text is trimmed here, so input made only of spaces reaches bindDevice as empty and
        // is rejected there.
        mBinding.tvSubmit.setOnClickListener(v -> bindDevice(mBinding.edCode.getText().toString().trim()));
    }

    @Override
    protected void initData() {
    }

    private void bindDevice(String deviceId) {
        // An empty or null number stops here with a toast, and no request is sent.
        if (TextUtils.isNullorEmpty(deviceId)) {
            ToastUtils.show("请输入设备编号");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("deviceId", deviceId);
        AsyncHttpUtils.getInstance().post(BusinessHttpReqUtils.BINDDEVICE, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("绑定失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "bindDevice onSuccess responseString = " + responseString);
                // parseJsonObj may return null, for example on a reply that is not JSON, and that
                // case is shown as a failed bind.
                BaseBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                if (bean == null) {
                    ToastUtils.show("绑定失败");
                } else if (bean.code == 200) {
                    ToastUtils.show("绑定成功");
                    // setResult must come before finish so that the opening screen receives
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else if (bean.code == 401 || bean.code == 502) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show(bean.msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a scan screen closed without data leave the field unchanged.
        if (requestCode != 200 || data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        // Only a result_type of 1 fills the field. Any other type keeps whatever the user already
        // typed.
        if (bundle != null && bundle.getInt("result_type") == 1) {
            String result = bundle.getString("result_string");
            // The device's barcode label is JSON with its IMEI; any other code is the number itself.
            TiaoxingmanBean label = BusinessHttpReqUtils.getInstance().parseJsonObj(result, TiaoxingmanBean.class);
            // If the scan parses but its iMEI is null or empty, the raw scanned text is used, the
            // same as for a code that is not JSON.
            mBinding.edCode.setText(label != null && !TextUtils.isNullorEmpty(label.iMEI) ? label.iMEI : result);
        }
    }
}
