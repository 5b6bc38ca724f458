/*
 * Shows an installation record for one device, fetched by the device id passed in the Intent. When
 * the record's binding status allows it, the screen also collects the customer's signature, a star
 * rating and an all-installed choice, and posts them back. initView wires the views and listeners;
 * initData then opens a loading dialog and calls getdata, whose response fills the labels and both
 * grids and picks read-only or editable mode. The listeners and the signature result write the
 * fields button5, serviceStarRating and customerSignature, and submit reads them. On a success
 * code the screen returns RESULT_OK to its caller and closes.
 */
package com.ky.changli.activity.yonghushebei;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.equipmentInstallation.AnjianyanshouClientSignActivity;
import com.ky.changli.activity.zoom.ImageZoomActivity;
import com.ky.changli.adapter.PicShowStringAdapter;
import com.ky.changli.adapter.QueryEquipmentGasSecurityIssuescheckAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.QueryUserInstallationInformationBean;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;
import com.ky.changli.utils.SystemUtil;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChengquShebeiAnzhuangActivity extends BaseActivity {
    private TextView tvDianluZhenggai;
    private LinearLayout llDainluXianluZhenggai;
    private TextView tv_qianzi, tv_con_qianzi;
    private ImageView img_hehuqianz;
    private LinearLayout llRanqiXianluZhenggai, xiaoqull, llAll, llSub;
    private TextView Tvdainlu, tvRanqizhenggai, tvCizhuan, tvShuangqi, tvRanqi, tvYanchangxian,
            tvAll, tv_ranqi_code, xiaoquTv;
    private TextView tv_name, id_card_value_tv, phone_tv, address_region_tv, detail_address_tv, wuliancode_tv;
    RatingBar ratingBarne;//保存评级几星
    EditText ed_dianlu, ed_weianzhuangshebei;
    RecyclerView recyclerView, picListRecyclerView;
    QueryEquipmentGasSecurityIssuescheckAdapter queryEquipmentGasSecurityIssuescheckAdapter;

    private RadioGroup rgAll;//是否全部安装
    private int serviceStarRating = 0;//服务星级
    private String button5 = "0";  // “0” 表示全部安装  “1” 表示未全部安装
    /**
     * Read from the Intent in initView; the same value keys both the query in getdata and the body
     * sent by submit.
     */
    private String deviceId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chengqu_anzhuang_infor;
    }

    @Override
    protected void initView() {
        // Must run before initData, because getdata puts this id into its request.
        deviceId = getIntent().getStringExtra("deviceId");
        Log.e("initViewdeviceId: ", deviceId);
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "安装信息");

        Tvdainlu = findView(R.id.tv_dianlu);
        tvDianluZhenggai = findView(R.id.tv_dianlu_zhenggai);
        tvRanqi = findView(R.id.tv_ranqi);
        tvRanqizhenggai = findView(R.id.tv_ranqizhenggai);
        tvCizhuan = findView(R.id.tv_cizhuan);
        tvShuangqi = findView(R.id.tv_shuangqi);
        tvYanchangxian = findView(R.id.tv_yanchangxian);

        rgAll = findView(R.id.rg_all);
        llAll = findView(R.id.ll_all);
        tvAll = findView(R.id.tv_all);
        llDainluXianluZhenggai = findView(R.id.ll_dainlu_xianlu_zhenggai);
        llRanqiXianluZhenggai = findView(R.id.ll_ranqi_xianlu_zhenggai);
        llSub = findView(R.id.ll_sub);
        xiaoqull = findView(R.id.xiaoqu_ll);
        xiaoquTv = findView(R.id.xiaoqu_tv);
        picListRecyclerView = findView(R.id.pic_list_view);
        setupAllInstalledRadioButtons(rgAll);
        ratingBarne = findView(R.id.ratingBar);
        recyclerView = findView(R.id.recyclerView);
        // The issue grid starts with an empty list and is filled later by getdata through setList.
        GridLayoutManager issueLayoutManager = new GridLayoutManager(this, 2);
        issueLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(issueLayoutManager);
        queryEquipmentGasSecurityIssuescheckAdapter
                = new QueryEquipmentGasSecurityIssuescheckAdapter(this,
                R.layout.item_queryequipmentgascecurityissueschakan,
                new ArrayList<>()
        );
        recyclerView.setAdapter(queryEquipmentGasSecurityIssuescheckAdapter);
        // The rating is truncated to an int, so 3.5 stars is stored as 3; the value stays 0 until
        // the user rates, and submit is blocked at 0.
        ratingBarne.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            serviceStarRating = (int) ratingBarne.getRating();

        });
        tv_ranqi_code = findView(R.id.tv_ranqi_code);
        tv_name = findView(R.id.tv_name);
        id_card_value_tv = findView(R.id.id_card_value_tv);
        phone_tv = findView(R.id.phone_tv);
        address_region_tv = findView(R.id.address_region_tv);
        detail_address_tv = findView(R.id.detail_address_tv);
        wuliancode_tv = findView(R.id.wuliancode_tv);
        ed_dianlu = findView(R.id.ed_dianlu);
        ed_weianzhuangshebei = findView(R.id.ed_weianzhuangshebei);
        img_hehuqianz = findView(R.id.img_hehuqianz);
        // Request code 1000 is matched in onActivityResult, which stores the returned signature
        // url.
        tv_qianzi = findView(R.id.tv_qianzi, v -> {
            startActivityForResult(new Intent(mCurActivity, AnjianyanshouClientSignActivity.class), 1000);
        });
        // The checks run in order, signature first and then rating, so only the first missing item
        // is reported before submit is reached.
        tv_con_qianzi = findView(R.id.tv_con_qianzi, v -> {
            Log.e("button5: ", button5 + "");
            if (TextUtils.isNullorEmpty(customerSignature)) {
                ToastUtils.show("请签字后提交");
                return;
            }
            if (serviceStarRating == 0) {
                ToastUtils.show("请评价等级");
                return;
            }
            submit();
        });

    }


    /**
     * Null until the signature screen returns a url; both the submit guard and the request body
     * read it.
     */
    String customerSignature;

    /**
     * Builds the JSON body from the current field values and posts it while a loading dialog is
     * shown; a JSONException only prints its trace, and the request is still sent with whatever
     * keys were added before it.
     */
    private void submit() {
        JSONObject ob = new JSONObject();
        try {
            // Stays "0" unless the user picks the other radio button, so a submit that never
            // touches the group sends "0".
            ob.put("button5", button5);
            // getdata fills this field with "无" when the server has no value, so that text is sent
            // unless the user clears or edits it.
            ob.put("deviceNotInstalled", TextUtils.isNullorEmpty(ed_weianzhuangshebei.getText().toString().trim()
            ) ? "" : ed_weianzhuangshebei.getText().toString().trim()
            );
            ob.put("deviceId", deviceId);
            ob.put("serviceStarRating", serviceStarRating + "");
            ob.put("customerSignature", customerSignature);
            // When getIMEI gives null or empty, the fixed text "未获到" is sent instead.
            ob.put("imei", TextUtils.isNullorEmpty(SystemUtil.getIMEI(getApplicationContext())) ? "未获到" : SystemUtil.getIMEI(getApplicationContext()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZyUtils.getInstance().showLoadingDialog(this, " 提交中");
        Log.e("SECURITYINSPECTIONAN: ", ob.toString());
        AsyncHttpUtils.getInstance().postJson(this, "https://203.0.113.10:17777/appApi/device/confirmationOfCountyTownInstall", ob, new TextHttpResponseHandler() {

            // Only the dialog is closed on failure; no message is shown, and the user stays on the
            // screen and can submit again.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().hideLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "SECURITYINSPECTIONAN = " + responseString);
                // The dialog is hidden before any branch, so it closes whether parsing succeeds or
                // not.
                BaseBean baseBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                ZyUtils.getInstance().hideLoadingDialog();
                if (baseBean == null) {
                    ToastUtils.show("数据异常");
                    return;
                }
                // The server message is shown for every code, including success, before the code
                // is checked.
                ToastUtils.show(baseBean.msg);
                if (baseBean.code == 200) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // For codes 401 and 502, autoPwdLogin is called; the screen stays open, so the
                    // user can submit again afterwards.
                    if (baseBean.code == 401 || baseBean.code == 502) {
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(getApplicationContext());
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The dialog opened here is closed by either getdata callback.
        ZyUtils.getInstance().showLoadingDialog(this, " 获取中");
        getdata();
    }

    /**
     * Holds the last parsed query response; it is assigned and read only inside the getdata
     * success callback.
     */
    QueryUserInstallationInformationBean databean;

    /**
     * Sends a GET with deviceId and renders the result; the callbacks also write request and
     * response details through insertLog.
     */
    private void getdata() {
        RequestParams params = new RequestParams();
        params.put("deviceId", deviceId);
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/device/queryUserInstallCountyTownInstall", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Both outcomes hide the dialog, and the raw response text is shown as the toast.
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "QUERYSECURITYINSPECTIONANDACCEPTANCE = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                databean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, QueryUserInstallationInformationBean.class);
                if (databean == null) {
                    ToastUtils.show("数据异常");
                    return;
                }
                if (databean.data != null) {
                    initPicListView(databean);
                    // Each two-state field maps only the exact string "1" to the second label;
                    // null, empty or any other value falls back to the first. For example, button1
                    // = "1" shows "异常" and opens the rectification row, while "0" shows "正常" and
                    // leaves it hidden.
                    Tvdainlu.setText(TextUtils.isNullorEmpty(databean.data.button1) ? "正常" : databean.data.button1.equals("1") ? "异常" : "正常");
                    if (!TextUtils.isNullorEmpty(databean.data.button1) && databean.data.button1.equals("1")) {
                        llDainluXianluZhenggai.setVisibility(View.VISIBLE);
                        // "1" 表示未整改
                        tvDianluZhenggai.setText(TextUtils.isNullorEmpty(databean.data.button2) ? "已整改" : databean.data.button2.equals("1") ? "未整改" : "已整改");
                        ed_dianlu.setText(TextUtils.isNullorEmpty(databean.data.circuitissues) ? "无" : databean.data.circuitissues);
                    }

                    tvRanqi.setText(TextUtils.isNullorEmpty(databean.data.button3) ? "正常" : databean.data.button3.equals("1") ? "异常" : "正常");
                    if (!TextUtils.isNullorEmpty(databean.data.button3) && databean.data.button3.equals("1")) {
                        llRanqiXianluZhenggai.setVisibility(View.VISIBLE);
                        tvRanqizhenggai.setText(TextUtils.isNullorEmpty(databean.data.button4) ? "已整改" : databean.data.button4.equals("1") ? "未整改" : "已整改");
                    }

                    tvCizhuan.setText(TextUtils.isNullorEmpty(databean.data.wallTiles) ? "是瓷砖墙" : databean.data.wallTiles.equals("1") ? "不是瓷砖墙" : "是瓷砖墙");
                    tvShuangqi.setText(TextUtils.isNullorEmpty(databean.data.dualGasSources) ? "单气源" : databean.data.dualGasSources.equals("1") ? "双气源" : "单气源");
                    tvYanchangxian.setText(TextUtils.isNullorEmpty(databean.data.extensionLine) ? "未使用" : databean.data.extensionLine.equals("1") ? "使用" : "未使用");
                    ed_weianzhuangshebei.setText(TextUtils.isNullorEmpty(databean.data.deviceNotInstalled) ? "无" : databean.data.deviceNotInstalled);
                    // The adapter's list is replaced, and notifyDataSetChanged redraws the issue
                    // grid.
                    queryEquipmentGasSecurityIssuescheckAdapter.setList(databean.data.projectIssues);
                    queryEquipmentGasSecurityIssuescheckAdapter.notifyDataSetChanged();
                    tv_ranqi_code.setText(databean.data.gasMeterNumber);
                    tv_name.setText(databean.data.userName);
                    id_card_value_tv.setText(databean.data.idCard);
                    phone_tv.setText(databean.data.phoneNumber);
                    address_region_tv.setText(databean.data.region);
                    // With isCommunity "1", the community row is made visible and filled; with "0"
                    // only the address is set; any other value leaves the address empty.
                    if (databean.data.isCommunity.equals("0")) {//地址详情
                        detail_address_tv.setText(databean.data.address);
                    } else if (databean.data.isCommunity.equals("1")) { //小区  地址详情
                        xiaoqull.setVisibility(View.VISIBLE);
                        xiaoquTv.setText(databean.data.communityName);
                        detail_address_tv.setText(databean.data.address);
                    }
                    wuliancode_tv.setText(databean.data.deviceId);
                    // 已绑定时只读展示（没有绑定状态时也只读）
                    if (!"0".equals(databean.data.bindingStatus) && !"2".equals(databean.data.bindingStatus)) {
                        Log.e("customerSignature: ", "显示");
                        ed_weianzhuangshebei.setEnabled(false);
                        // llAll shows the saved all-installed label in place of the radio group,
                        // and llSub, which holds the submit controls, is hidden.
                        llAll.setVisibility(View.VISIBLE);
                        rgAll.setVisibility(View.GONE);
                        llSub.setVisibility(View.GONE);
                        // Marking the bar as an indicator stops the user from changing the saved
                        // rating.
                        ratingBarne.setIsIndicator(true);
                        tvAll.setText(TextUtils.isNullorEmpty(databean.data.button5) ? "全部安装" : databean.data.button5.equals("1") ? "未全部安装" : "全部安装");
                        // An empty saved rating is drawn as 0 stars; a non-empty value is parsed
                        // as a float, so "4" gives four stars.
                        ratingBarne.setRating(Float.parseFloat(
                                TextUtils.isNullorEmpty(databean.data.serviceStarRating) ? "0" : databean.data.serviceStarRating
                        ));
                        // The saved signature is loaded from the response instead of from the
                        // local customerSignature field.
                        ImageLoaderUtils.loadImage(getCurActivity(), databean.data.customerSignature, img_hehuqianz);
                    } else {
                        Log.e("customerSignature: ", "隐藏");
                        // Editable mode shows the radio group and the submit controls, so the user
                        // can pick an install state, rate and sign.
                        llSub.setVisibility(View.VISIBLE);
                        llAll.setVisibility(View.GONE);
                        ed_weianzhuangshebei.setEnabled(true);
                        rgAll.setVisibility(View.VISIBLE);
                    }

                } else {
                    ToastUtils.show(databean.msg);
                }

            }
        });
    }

    /**
     * Fills the photo grid with four columns; it is called only when databean.data is not null.
     */
    private void initPicListView(QueryUserInstallationInformationBean databean) {
        // The layout manager is set before the null check, so the grid is configured even when no
        // photos follow.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        picListRecyclerView.setLayoutManager(gridLayoutManager);
        // When installationAndDebuggingPhotos is null the method returns at once, even if
        // rectificationPhotos holds a value.
        if (databean.data.installationAndDebuggingPhotos == null) return;

        // 有整改图片时显示整改图片，否则显示安装调试图片
        String[] split = (TextUtils.isNullorEmpty(
                databean.data.rectificationPhotos) ? databean.data.installationAndDebuggingPhotos : databean.data.rectificationPhotos)
                .split(",");

        List<String> picList = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            picList.add(split[i]);
        }

        PicShowStringAdapter picShowAdapter =
                new PicShowStringAdapter(R.layout.layout_pic_show_item, picList);
        picListRecyclerView.setAdapter(picShowAdapter);
        picShowAdapter.notifyDataSetChanged();

        // The whole list and the tapped index are passed on, so the zoom screen opens at the
        // tapped photo and can page through the others.
        picShowAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getCurActivity(), ImageZoomActivity.class);
            intent.putExtra("dataBean", (Serializable) picList);
            intent.putExtra("currentPosition", position);
            startActivity(intent);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning here leaves any earlier signature in place and avoids reading a null Intent.
        if (resultCode == RESULT_CANCELED) {//取消
            return;
        }
        //确认签名的回调
        if (resultCode == RESULT_OK && requestCode == 1000) {
            customerSignature = data.getStringExtra("url");
            Log.e("customerSignature: ", customerSignature + "");
            ImageLoaderUtils.loadImage(this, customerSignature, img_hehuqianz);
        }
    }

    /**
     * Keeps button5 in step with the radio group: all_no gives "1" and all_yes gives "0". Any
     * other id leaves the last value in place.
     */
    public void setupAllInstalledRadioButtons(RadioGroup radioGroup) {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.all_no:
                        button5 = "1";
                        break;

                    case R.id.all_yes:
                        button5 = "0";
                        break;


                    default:
                        break;
                }
            }
        });

    }

}
