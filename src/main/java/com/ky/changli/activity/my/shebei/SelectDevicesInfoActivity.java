package com.ky.changli.activity.my.shebei;

import android.util.Log;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.adapter.my.ShebeiItemAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.shebei.SelectDevicesInfoBean;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 设备详情：按列表传来的 deviceId 查询一台设备。
 */
public class SelectDevicesInfoActivity extends BaseActivity {
    private TextView tvShebeiName, tvType, tvNumber, tvTime, tvAddress;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_devices_info;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "设备详情");
        tvShebeiName = findView(R.id.tv_shebei_name);
        tvType = findView(R.id.tv_type);
        tvNumber = findView(R.id.tv_number);
        tvTime = findView(R.id.tv_time);
        tvAddress = findView(R.id.tv_address);
    }

    @Override
    protected void initData() {
        RequestParams params = new RequestParams();
        params.put("deviceId", getIntent().getStringExtra("deviceId"));
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.SELECTDEVICESINFO, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("加载失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "selectDevicesInfo onSuccess responseString = " + responseString);
                SelectDevicesInfoBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, SelectDevicesInfoBean.class);
                if (bean == null) {
                    ToastUtils.show("加载失败");
                } else if (bean.code == 200 && bean.data != null) {
                    tvShebeiName.setText(bean.data.deviceName);
                    ShebeiItemAdapter.showStatus(tvType, bean.data.deviceStatus);
                    tvNumber.setText("设备编号：" + bean.data.deviceId);
                    tvTime.setText("绑定时间：" + bean.data.bindingTime);
                    tvAddress.setText("安装地址：" + bean.data.region + " " + bean.data.address);
                } else if (bean.code == 401 || bean.code == 502) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show(bean.msg);
                }
            }
        });
    }
}
