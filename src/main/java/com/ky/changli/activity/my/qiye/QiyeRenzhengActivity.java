/*
 * Collects an enterprise certification form and posts it to the server. The form has ten typed
 * fields, a nature field set by tapping, and two dates chosen through a time picker. Click
 * handlers are the only entry points: picker callbacks write formatted dates into their TextViews,
 * the submit click reads every view, rejects the form if any value is empty and passes the values
 * to postSubmit. postSubmit writes each outcome to the ZyUtils log under one tag.
 */
package com.ky.changli.activity.my.qiye;

import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.TimeUtil;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class QiyeRenzhengActivity extends BaseActivity {

    private TextView tvXingzhi, tvTime, tvJiaoheTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qiye_renzheng;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        findTextView(R.id.page_title_tv, "企业认证");
        findView(R.id.back_iv, v -> finish());

        // Tapping always sets the same fixed value; until then the field holds whatever the layout
        // gives it, and submit requires it to be non-empty.
        tvXingzhi = findView(R.id.tv_xingzhi, v -> tvXingzhi.setText("SSA"));

        tvTime = findView(R.id.tv_time, v -> {
            // Both date fields use the same picker helper and formatter and differ only in which
            // TextView receives the result; picking again overwrites the earlier value.
            AddressRegionSelectUtils.getInstance().showTimePickerOne(this, (date, v1) -> {
                tvTime.setText(TimeUtil.getYmdHmsTimeFromDatenew(date));
            });
        });

        tvJiaoheTime = findView(R.id.tv_jiaohe_time, v -> {
            AddressRegionSelectUtils.getInstance().showTimePickerOne(this, (date, v1) -> {
                tvJiaoheTime.setText(TimeUtil.getYmdHmsTimeFromDatenew(date));
            });
        });

        findView(R.id.tv_submit, v -> {
            // The inputs are looked up on every submit click instead of being kept in fields.
            EditText edName = findView(R.id.ed_name);
            EditText edJianchengName = findView(R.id.ed_jiancheng_name);
            EditText edxinyondaima = findView(R.id.ed_xinyondaima);
            EditText edFarendaibiao = findView(R.id.ed_farendaibiao);
            EditText edPhone = findView(R.id.ed_phone);
            EditText edFanwei = findView(R.id.ed_fanwei);
            EditText edZiben = findView(R.id.ed_ziben);
            EditText edQixian = findView(R.id.ed_qixian);
            EditText edAddress = findView(R.id.ed_address);
            EditText edDengji = findView(R.id.ed_dengji);

            String name = edName.getText().toString().trim();
            String jianchengName = edJianchengName.getText().toString().trim();
            String xinyondaima = edxinyondaima.getText().toString().trim();
            String farendaibiao = edFarendaibiao.getText().toString().trim();
            String phone = edPhone.getText().toString().trim();
            String fanwei = edFanwei.getText().toString().trim();
            String ziben = edZiben.getText().toString().trim();
            String qixian = edQixian.getText().toString().trim();
            String address = edAddress.getText().toString().trim();
            String dengji = edDengji.getText().toString().trim();

            // One empty value blocks the whole submit. The typed values are trimmed first, so
            // spaces alone count as empty, but the three TextView values are checked untrimmed.
            if (TextUtils.isNullorEmpty(name) || TextUtils.isNullorEmpty(jianchengName) ||
                    TextUtils.isNullorEmpty(xinyondaima) || TextUtils.isNullorEmpty(farendaibiao) ||
                    TextUtils.isNullorEmpty(phone) || TextUtils.isNullorEmpty(fanwei) ||
                    TextUtils.isNullorEmpty(ziben) || TextUtils.isNullorEmpty(qixian) ||
                    TextUtils.isNullorEmpty(address) || TextUtils.isNullorEmpty(dengji) ||
                    TextUtils.isNullorEmpty(tvJiaoheTime.getText().toString()) || TextUtils.isNullorEmpty(tvTime.getText().toString())
                    || TextUtils.isNullorEmpty(tvXingzhi.getText().toString())) {
                ToastUtils.show("请填写完整信息");
                return;
            }
            // Each parameter key is the name of the view it came from, and the three TextView
            // values are sent exactly as displayed.
            RequestParams requestParams = new RequestParams();
            requestParams.put("edName", name);
            requestParams.put("edJianchengName", jianchengName);
            requestParams.put("edxinyondaima", xinyondaima);
            requestParams.put("edFarendaibiao", farendaibiao);
            requestParams.put("edPhone", phone);
            requestParams.put("edFanwei", fanwei);
            requestParams.put("edZiben", ziben);
            requestParams.put("edQixian", qixian);
            requestParams.put("edAddress", address);
            requestParams.put("edDengji", dengji);

            requestParams.put("tvXingzhi", tvXingzhi.getText().toString());
            requestParams.put("tvJiaoheTime", tvJiaoheTime.getText().toString());
            requestParams.put("tvTime", tvTime.getText().toString());

            postSubmit(requestParams);
        });
    }

    private void postSubmit(RequestParams requestParams) {
        AsyncHttpUtils.getInstance().post("https://203.0.113.10:17777/getDistance", requestParams,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        // A failure hides the loading dialog and toasts the response body as it
                        // is, which may be empty.
                        ZyUtils.getInstance().insertLog("createNewCheckLog",
                                "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                        ZyUtils.getInstance().hideLoadingDialog();
                        ToastUtils.show(responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        ZyUtils.getInstance().insertLog("createNewCheckLog",
                                "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
                        // A success callback with status 200 gives the user no feedback and leaves
                        // the activity open; only other statuses toast the body.
                        if (statusCode != 200) {
                            ToastUtils.show(responseString);
                        }
                    }
                });
    }
}
