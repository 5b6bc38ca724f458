package com.ky.changli.activity.house;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.GetIndoorUnseenInfoBean;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 入户不遇记录：unseenId 为 0 时登记一条新的（客户、电话、地址、原因），否则只读显示这条记录。
 */
public class IndoorUnseenDelActivity extends BaseActivity {
    private int unseenId;
    private EditText nameEt, phoneEt, addressEt, reasonEt;

    public static void toAddActivity(BaseActivity activity, int unseenId) {
        Intent intent = new Intent(activity, IndoorUnseenDelActivity.class);
        intent.putExtra("unseenId", unseenId);
        activity.toActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_indoor_unseen_del;
    }

    @Override
    protected void initView() {
        unseenId = getIntent().getIntExtra("unseenId", 0);
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, unseenId == 0 ? "新增入户不遇" : "入户不遇详情");
        nameEt = findView(R.id.user_name_et);
        phoneEt = findView(R.id.user_phone_et);
        addressEt = findView(R.id.detail_address_et);
        reasonEt = findView(R.id.reason_et);
        findView(R.id.create_check_log, v -> submit()).setVisibility(unseenId == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        if (unseenId == 0) {
            return;
        }
        for (EditText et : new EditText[]{nameEt, phoneEt, addressEt, reasonEt}) {
            et.setEnabled(false);
        }
        RequestParams params = new RequestParams();
        params.put("unseenId", unseenId);
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETINDOORUNSEENINFO, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取入户不遇详情失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                GetIndoorUnseenInfoBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, GetIndoorUnseenInfoBean.class);
                if (bean == null || bean.code != 200 || bean.data == null) {
                    ToastUtils.show(bean == null ? "获取入户不遇详情失败" : bean.msg);
                    return;
                }
                nameEt.setText(bean.data.clientName);
                phoneEt.setText(bean.data.clientTel);
                addressEt.setText((bean.data.addressList == null ? "" : bean.data.addressList.replace(",", ""))
                        + (bean.data.detailedAddress == null ? "" : bean.data.detailedAddress));
                reasonEt.setText(bean.data.reason);
            }
        });
    }

    // 登记入户不遇：第 1 次（isStep 1）
    private void submit() {
        GetIndoorUnseenInfoBean.DataDTO data = new GetIndoorUnseenInfoBean.DataDTO();
        data.clientName = nameEt.getText().toString().trim();
        data.clientTel = phoneEt.getText().toString().trim();
        data.detailedAddress = addressEt.getText().toString().trim();
        data.reason = reasonEt.getText().toString().trim();
        data.isStep = 1;
        if (TextUtils.isNullorEmpty(data.clientName) || TextUtils.isNullorEmpty(data.clientTel) || TextUtils.isNullorEmpty(data.detailedAddress)) {
            ToastUtils.show("请填写完整信息");
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(new Gson().toJson(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        submitJson(BusinessHttpReqUtils.INDOORUNSEENADD, json, "提交中...", () -> {
            ToastUtils.show("提交成功");
            finish();
        });
    }
}
