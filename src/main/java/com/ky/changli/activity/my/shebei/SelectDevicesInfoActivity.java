/*
 * Shows one device, loaded by the deviceId extra, and offers actions on it. initData queries
 * SELECTDEVICESINFO; on a 200 reply with data it keeps the row in mDevice and fills the texts and
 * the two switch icons. The switch icons and the install-info link do nothing until mDevice is
 * set. The change-log link and the binding records work at once, because they use only deviceId.
 * sendCommand posts to EQUIPMENTSWITCH with the device's ctwingDeviceId rather than deviceId, and
 * after a successful "01" it calls initData again so the screen shows the new state.
 */
package com.ky.changli.activity.my.shebei;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.yonghushebei.ChengquShebeiAnzhuangActivity;
import com.ky.changli.activity.yonghushebei.ShebeiAnzhuangActivity;
import com.ky.changli.activity.yonghushebei.YehuaqiAnzhuangActivity;
import com.ky.changli.adapter.my.ShebeiItemAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.QueryUserBindingRecordsBean;
import com.ky.changli.model.shebei.SelectDevicesInfoBean;
import com.ky.changli.model.shebei.SelectDevicesListBean;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 设备详情：按列表传来的 deviceId 查询一台设备；报警复位、燃气阀门指令，变更记录，绑定记录，安装信息确认。
 */
public class SelectDevicesInfoActivity extends BaseActivity {
    private TextView tvShebeiName, tvType, tvNumber, tvTime, tvAddress;
    private ImageView imgBaojing, imgRanqi;
    /**
     * This is the id from the list screen. It is used for the detail, log, binding and install
     * queries, but not for commands.
     */
    private String deviceId;
    /**
     * Stays null until the first successful detail load, and is replaced on each reload.
     */
    private SelectDevicesListBean.RowsDTO mDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_devices_info;
    }

    @Override
    protected void initView() {
        deviceId = getIntent().getStringExtra("deviceId");
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "设备详情");
        tvShebeiName = findView(R.id.tv_shebei_name);
        tvType = findView(R.id.tv_type);
        tvNumber = findView(R.id.tv_number);
        tvTime = findView(R.id.tv_time);
        tvAddress = findView(R.id.tv_address);
        // 报警复位只在报警（"2"）时下发，燃气阀门离线（"0"）时不下发
        imgBaojing = findView(R.id.baojing_open, v -> {
            // Only a status of exactly "2" sends "01". Any other status, such as "1", does nothing
            // and shows no message.
            if (mDevice != null && "2".equals(mDevice.deviceStatus)) {
                sendCommand("01");
            }
        });
        imgRanqi = findView(R.id.ranqi_open, v -> {
            // A null status or "0" sends nothing. Every other status, "2" included, sends "06".
            if (mDevice != null && mDevice.deviceStatus != null && !mDevice.deviceStatus.equals("0")) {
                sendCommand("06");
            }
        });
        // This needs only the deviceId extra, so it works even before the details have loaded.
        findView(R.id.tv_rizhi, v -> toActivity(new Intent(this, QueryLogActivity.class).putExtra("deviceId", deviceId)));
        // The records are fetched again on every tap; nothing is cached.
        findView(R.id.tv_binding_records, v -> requestBindingRecords());
        findView(R.id.tv_anzhuang, v -> {
            // Only whether each field is null matters, not its value. A record with both fields
            // set opens YehuaqiAnzhuangActivity, because isReplaceCorrugatedPipe is tested first,
            // and a record with both null opens ShebeiAnzhuangActivity.
            if (mDevice != null) {
                // 安装信息按设备记录里的安装方式打开：液化气、城区或管道气
                Class<?> screen = mDevice.isReplaceCorrugatedPipe != null ? YehuaqiAnzhuangActivity.class
                        : mDevice.isCommunity != null ? ChengquShebeiAnzhuangActivity.class : ShebeiAnzhuangActivity.class;
                toActivity(new Intent(this, screen).putExtra("deviceId", deviceId));
            }
        });
    }

    @Override
    protected void initData() {
        // This also runs after a successful reset command, and it overwrites mDevice and every
        // text and icon.
        RequestParams params = new RequestParams();
        params.put("deviceId", deviceId);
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
                    mDevice = bean.data;
                    tvShebeiName.setText(bean.data.deviceName);
                    // The status text and style come from ShebeiItemAdapter.showStatus.
                    ShebeiItemAdapter.showStatus(tvType, bean.data.deviceStatus);
                    tvNumber.setText("设备编号：" + bean.data.deviceId);
                    tvTime.setText("绑定时间：" + bean.data.bindingTime);
                    tvAddress.setText("安装地址：" + bean.data.region + " " + bean.data.address);
                    // Only "1" shows the open icon; any other value, null included, shows the
                    // closed one.
                    imgBaojing.setImageResource("1".equals(bean.data.gasFireAlarmSwitch) ? R.mipmap.open : R.mipmap.close);
                    imgRanqi.setImageResource("1".equals(bean.data.gasValveSwitch) ? R.mipmap.open : R.mipmap.close);
                } else if (bean.code == 401 || bean.code == 502) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show(bean.msg);
                }
            }
        });
    }

    /**
     * 下发指令到设备平台（ctwingDeviceId）："01" 报警复位，成功后重新查询；"06" 燃气阀门。
     */
    private void sendCommand(String typeOfCommandIssued) {
        RequestParams params = new RequestParams();
        // mDevice must be non-null here. Both click handlers that call this method check it first.
        params.put("deviceId", mDevice.ctwingDeviceId);
        params.put("typeOfCommandIssued", typeOfCommandIssued);
        AsyncHttpUtils.getInstance().post(BusinessHttpReqUtils.EQUIPMENTSWITCH, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("发送失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                BaseBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                if (bean == null) {
                    ToastUtils.show("发送失败");
                } else if (bean.code == 200) {
                    ToastUtils.show("发送成功");
                    // Only the reset command reloads the details. After "06" the icons stay as
                    // they were last loaded.
                    if (typeOfCommandIssued.equals("01")) {
                        initData();
                    }
                } else if (bean.code == 401 || bean.code == 502) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show(bean.msg);
                }
            }
        });
    }

    /**
     * 这台设备的绑定记录，按标题分组，每条一行：绑定时间、用户、电话。
     */
    private void requestBindingRecords() {
        RequestParams params = new RequestParams();
        params.put("deviceId", deviceId);
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.QUERYUSERBINDINGRECORDS, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取绑定记录失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                QueryUserBindingRecordsBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, QueryUserBindingRecordsBean.class);
                if (bean == null) {
                    ToastUtils.show("获取绑定记录失败");
                } else if (bean.code == 200) {
                    // Each group adds its title line and then one line per record. For example,
                    // one titled group with two records gives "title\n<time>  <user> <tel>\n<time>
                    // <user> <tel>\n".
                    StringBuilder text = new StringBuilder();
                    if (bean.rows != null) {
                        for (QueryUserBindingRecordsBean.RowsDTO group : bean.rows) {
                            // A null title still adds a line break, so the group keeps its own
                            // line.
                            text.append(group.title == null ? "" : group.title).append("\n");
                            if (group.rows != null) {
                                for (QueryUserBindingRecordsBean.RowsDTO.RowsDTONew row : group.rows) {
                                    text.append(row.bindingTime).append("  ").append(row.userName).append(" ").append(row.userTel).append("\n");
                                }
                            }
                        }
                    }
                    // The placeholder appears only when nothing was added, that is when rows is
                    // null or empty. Otherwise trim removes the last line break.
                    new AlertDialog.Builder(mCurActivity)
                            .setTitle("绑定记录")
                            .setMessage(text.length() == 0 ? "暂无绑定记录" : text.toString().trim())
                            .setPositiveButton("确定", null)
                            .show();
                } else if (bean.code == 401 || bean.code == 502) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show(bean.msg);
                }
            }
        });
    }
}
