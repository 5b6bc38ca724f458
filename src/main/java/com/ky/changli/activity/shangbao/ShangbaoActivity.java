/*
 * Repair-request form: on start it loads the top-level region list, lets the user pick a
 * five-level region in a popup picker, and on submit posts the contact, address and region as a
 * JSON order, closing the screen on success. The region picker and the QR-scan flow share two
 * fields. listData is filled by the region request and handed to the picker whenever the popup is
 * built. areaAddressCode is written by a picker confirmation and also by a successful user-binding
 * lookup after a scan, and whichever ran last is what the submit sends. Scan results arrive
 * through onActivityResult under request code 101 and may be JSON or a URL with a query string.
 */
package com.ky.changli.activity.shangbao;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.FiveAddressBean;
import com.ky.changli.model.SelectUserInfoBean;
import com.ky.changli.model.ZiXingBean;
import com.ky.changli.model.req.CreateOrderReq;
import com.ky.changli.utils.AddressPickerView;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangbaoActivity extends BaseActivity {


    /**
     * Serves both as the popup anchor and as the source of areaAddressName at submit, so its
     * displayed text is what gets sent as the region names.
     */
    TextView regionSelectTv;
    /**
     * Comma-joined ids of the five region levels in picker order, or the bound user's code after a
     * scan; it stays null until one of those runs, and the submit check does not test it.
     */
    String areaAddressCode;
    /**
     * One list object for the whole activity: getaddress clears and refills it in place, so the
     * picker is handed this same object each time the popup opens.
     */
    private List<FiveAddressBean.DataDTO> listData = new ArrayList<>();
    private ImageView scanCodeIv;
    /**
     * Holds the id and type from the most recent successful scan parse, in either QR format.
     */
    private ZiXingBean ziXingBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shangbao;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        findTextView(R.id.page_title_tv, "报修");
        findView(R.id.back_iv, v -> {
            finish();
        });
        // Parent code "0" requests the root level. The request is asynchronous, so a popup opened
        // before the response arrives is built from whatever listData holds at that moment.
        getaddress("0");
        regionSelectTv = findView(R.id.region_tv, v -> {

            // A fresh popup and picker are inflated on every tap, so no picker state carries over
            // between openings.
            PopupWindow popupWindow = new PopupWindow(ShangbaoActivity.this);
            View inflate = LayoutInflater.from(ShangbaoActivity.this).inflate(R.layout.pop_address_picker, null, false);
            AddressPickerView addressPickerView = inflate.findViewById(R.id.apvAddress);
            addressPickerView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
                @Override
                public void onSureClick(String address, String province_id, String city_id, String county_id, String street_id, String xzorg_id, String province, String city, String county, String street, String xzorg) {
                    // Names and ids are joined in the same order, so the Nth comma-separated name
                    // in the text matches the Nth id in areaAddressCode.
                    regionSelectTv.setText(province + "," + city + "," + county + "," + street + "," + xzorg);
                    areaAddressCode = province_id + "," + city_id + "," + county_id + "," + street_id + "," + xzorg_id;
                    popupWindow.dismiss();
                }
            });

            addressPickerView.initData(listData);

            popupWindow.setContentView(inflate);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置点击popupwindow外屏幕其它地方消失
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(regionSelectTv);
        });

        EditText nameEt = findView(R.id.user_name_et);
        EditText phoneEt = findView(R.id.user_phone_et);
        EditText addressEt = findView(R.id.detail_address_et);
        findView(R.id.create_check_log, v -> {
            String userName = nameEt.getText().toString();
            String phoneNumber = phoneEt.getText().toString();
            String detailAddress = addressEt.getText().toString();
            String areaAddressName = regionSelectTv.getText().toString();
            // Only emptiness is checked: the phone format is not validated, and an unset
            // areaAddressCode does not block the submit.
            if (TextUtils.isNullorEmpty(userName) || TextUtils.isNullorEmpty(phoneNumber) || TextUtils.isNullorEmpty(detailAddress) || TextUtils.isNullorEmpty(areaAddressName)) {
                ToastUtils.show("请填写完整信息");
                return;
            }

            CreateOrderReq createOrderReq = new CreateOrderReq();
            createOrderReq.setClientName(userName);
            createOrderReq.setClientTel(phoneNumber);
            createOrderReq.setTakeAddress(detailAddress);
            // address carries the comma-joined region ids and addressList carries the comma-joined
            // display names.
            createOrderReq.address = areaAddressCode;
            createOrderReq.addressList = areaAddressName;
            // The request is turned into a Gson string and then parsed back into a JSONObject,
            // because postJson takes a JSONObject. If parsing throws, jsonObject stays null and
            // the post below still runs.
            JSONObject jsonObject = null;
            try {
                Gson gson = new Gson();
                String bodyStr = gson.toJson(createOrderReq);
                Log.d("lhm","sendOrder json = "+bodyStr);
                jsonObject = new JSONObject(bodyStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Inside this lambda, `this` is the activity, not the click listener, so the activity
            // is passed as the request context.
            AsyncHttpUtils.getInstance().postJson(this,"https://203.0.113.10:17777/appApi/addOrder",jsonObject,new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Log.d("lhm","create order response = "+responseString);
                    // The response body is not parsed. Any success callback is treated as a
                    // created order and closes the screen.
                    ToastUtils.show("订单创建成功");

                    finish();
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }
            });
        });
    }

    private void doScan() {

        Intent intent = new Intent(ShangbaoActivity.this, CaptureActivity.class);

        startActivityForResult(intent, 101);
    }

    /**
     * Requests the child regions of parentCode. On code 200 the list is replaced with the returned
     * data. Codes 401 and 502 trigger an automatic re-login. Any other code leaves listData as it
     * was.
     */
    private void getaddress(String parentCode) {
        RequestParams params = new RequestParams();
        params.put("parentCode", parentCode);
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/qualifications/cnarea/list", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                FiveAddressBean fiveAddressBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, FiveAddressBean.class);
                if (fiveAddressBean.code == 200) {
                    // Cleared before refilling so the result replaces the previous level. When
                    // data is null the list ends up empty.
                    listData.clear();
                    if (fiveAddressBean.data != null) {
                        listData.addAll(fiveAddressBean.data);
                    }
                } else if (fiveAddressBean.code == 401 || fiveAddressBean.code == 502) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                }
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code doScan passes to CaptureActivity. Results from other requests
        // are ignored here.
        if (requestCode == 101) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                    String scanText = bundle.getString(CodeUtils.RESULT_STRING);
                    // A scan without "http" is parsed as JSON into ZiXingBean. Anything else goes
                    // through the query-string branch below.
                    if (!scanText.contains("http")) {
                        //如果是自行定义的二维码内容为Json类型 使用GSON转化
                        ziXingBean = BusinessHttpReqUtils.getInstance().parseJsonObj(scanText, ZiXingBean.class);
                        if (ziXingBean == null) {
                            ToastUtils.show("二维码错误");
                        } else {
                            //调用接口 请求用户信息
                            postZixingUserInfo(ziXingBean.id, ziXingBean.type);
                        }
                    } else {
                        ziXingBean = new ZiXingBean();
                        try {
                            // The id and type are taken by position, not by key name. For example,
                            // "…/q?id=7&type=2" gives qrinfo "?id=7&type=2", which splits into
                            // "?id=7" and "type=2", so id is "7" and type is "2". A missing "?" or
                            // fewer than two parts throws and ends in the error toast.
                            int index = scanText.indexOf("?");
                            String qrinfo = scanText.substring(index);
                            String[] split = qrinfo.split("&");
                            int i0 = split[0].indexOf("=");
                            String substring0 = split[0].substring(i0 + 1);
                            int i = split[1].indexOf("=");
                            String substring1 = split[1].substring(i + 1);
                            ziXingBean.id = substring0;
                            ziXingBean.type = substring1;
                            postZixingUserInfo(ziXingBean.id, ziXingBean.type);
                        } catch (Exception e) {
                            ToastUtils.show("二维码错误");
                        }
                    }
                }
            } else {
                Toast.makeText(this, "数据为空", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks the server whether the scanned code is bound to a user. The id and type are
     * concatenated into the query string as they are. On code 200 the server's areaAddressCode
     * replaces the picked one, while regionSelectTv keeps its current text, so the names and codes
     * sent at submit may then come from different sources.
     */
    private void postZixingUserInfo(String id, String type) {

        ZyUtils.getInstance().insertLog("ClientInfoEditActivity", "req id = " + id);

        AsyncHttpUtils.getInstance().post("https://203.0.113.10:17777/appApi/checkUserBinding?qrcodeId=" + id + "&type=" + type, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                SelectUserInfoBean selectUserInfoBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, SelectUserInfoBean.class);
                if (selectUserInfoBean.code == 200) {
                    areaAddressCode = selectUserInfoBean.data.areaAddressCode;
                } else {
                    ToastUtils.show(selectUserInfoBean.msg);
                }
            }
        });
    }
}
