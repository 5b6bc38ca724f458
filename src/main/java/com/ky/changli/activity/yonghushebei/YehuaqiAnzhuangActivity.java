/*
 * Shows one gas equipment installation record and lets the customer confirm it with a signature
 * and a star rating. The record is fetched by the device id passed in the launching Intent.
 * initData requests it once, and the success callback fills the labels, the photo grid and the
 * issue list, then picks an editable signing form or a read-only view from bindingStatus. The
 * signature URL comes back through onActivityResult, while the rating and the all-installed answer
 * come from listeners. The confirm button calls submit only when signature and rating are both
 * present, and submit posts them as JSON and closes with RESULT_OK on code 200.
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

public class YehuaqiAnzhuangActivity extends BaseActivity {

    /**
     * Read-only labels, filled from the fetched record in getdata's success callback.
     */
    private TextView id_card_value_tv, tv_con_qianzi, Tvdainlu, tvAll, tv_name, phone_tv,
            tvZifeishebei, address_region_tv, detail_address_tv, tvDianluZhenggai, tvRanqi, tvRanqizhenggai,
            tvCizhuan, tvShuangqi, xiaoquTv, wuliancode_tv, tvYanchangxian, tvIsreplacecorrugatedpipe;
    private EditText ed_dianlu, ed_weianzhuangshebei;
    private TextView tv_ranqi_code, tv_qianzi;
    private ImageView img_hehuqianz;
    /**
     * Last parsed response from getdata; it stays null until that request succeeds.
     */
    private QueryUserInstallationInformationBean databean;
    private RecyclerView picListRecyclerView;
    private LinearLayout llDainluXianluZhenggai, xiaoqull, llRanqiXianluZhenggai, llAll, llSub;
    private RadioGroup rgAll;
    private RatingBar ratingBarne;
    /**
     * Whole-star rating chosen by the customer; 0 means not rated yet, and the confirm button
     * refuses to submit while it stays 0.
     */
    private int serviceStarRating = 0;
    /**
     * Answer sent as button5; it starts at "0", so an untouched radio group submits the same value
     * as choosing all_yes.
     */
    private String button5 = "0";
    private RecyclerView recyclerView;
    /**
     * Device id from the launching Intent; it keys both the GET in getdata and the JSON body in
     * submit.
     */
    private String deviceId = "";
    private QueryEquipmentGasSecurityIssuescheckAdapter queryEquipmentGasSecurityIssuescheckAdapter;
    /**
     * URL of the signature image returned by the signing screen; while it is null or empty the
     * confirm button refuses to submit.
     */
    private String customerSignature;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yehuaqi_anzhuang_infor;
    }

    @Override
    protected void initView() {
        // Read before initData runs, since getdata sends this value as its only query parameter.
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
        // The listener is attached while the views are being found, so every later radio change
        // updates button5 before submit reads it.
        setupAllInstalledRadioButtons(rgAll);
        ratingBarne = findView(R.id.ratingBar);
        recyclerView = findView(R.id.recyclerView);
        // Two-column vertical grid for project issues; the adapter starts with an empty list and
        // receives data only in getdata's success callback.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        queryEquipmentGasSecurityIssuescheckAdapter = new QueryEquipmentGasSecurityIssuescheckAdapter(this, R.layout.item_queryequipmentgascecurityissueschakan, new ArrayList<>());
        recyclerView.setAdapter(queryEquipmentGasSecurityIssuescheckAdapter);
        ratingBarne.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // The cast drops any fraction of the bar's rating, e.g. 3.5 becomes 3.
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
        tvIsreplacecorrugatedpipe = findView(R.id.tv_isreplacecorrugatedpipe);
        ed_weianzhuangshebei = findView(R.id.ed_weianzhuangshebei);
        img_hehuqianz = findView(R.id.img_hehuqianz);
        // Request code 1000 is the one onActivityResult matches to take the returned signature
        // URL.
        tv_qianzi = findView(R.id.tv_qianzi, v -> {
            startActivityForResult(new Intent(mCurActivity, AnjianyanshouClientSignActivity.class), 1000);
        });

        // Checks the signature first and then the rating, showing one toast and stopping at the
        // first missing item, so submit never runs with either absent.
        tv_con_qianzi = findView(R.id.tv_con_qianzi, v -> {
            Log.e("button5: ", "" + button5);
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
     * Builds the JSON body from the fields set by the listeners, the signing result and the
     * editable not-installed text, then posts it.
     */
    private void submit() {
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("button5", button5);
            // A blank or whitespace-only entry is sent as an empty string, and any other entry is
            // sent trimmed.
            paramJson.put("deviceNotInstalled",
                    TextUtils.isNullorEmpty(ed_weianzhuangshebei.getText().toString().trim()) ?
                            "" : ed_weianzhuangshebei.getText().toString().trim());

            paramJson.put("deviceId", deviceId);
            // The rating goes out as a string, e.g. 4 becomes "4".
            paramJson.put("serviceStarRating", serviceStarRating + "");
            paramJson.put("customerSignature", customerSignature);
            // getIMEI is called once for the emptiness check and again for the value; an empty
            // result sends a fixed placeholder instead.
            paramJson.put("imei", TextUtils.isNullorEmpty(SystemUtil.getIMEI(getApplicationContext())) ? "未获到" : SystemUtil.getIMEI(getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog shown here is hidden in both the failure and the success callback, so it
        // cannot stay open after the request ends.
        ZyUtils.getInstance().showLoadingDialog(this, " 提交中");
        Log.e("SECURITYINSPECTIONAN: ", paramJson.toString());
        AsyncHttpUtils.getInstance().postJson(this, "https://203.0.113.10:17777/gas/equipment/app/userConfirmSignature",
                paramJson, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ZyUtils.getInstance().hideLoadingDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("lhm", "SECURITYINSPECTIONAN = " + responseString);
                        BaseBean baseBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                        // Hidden before the null check so the dialog closes even when the response
                        // cannot be parsed.
                        ZyUtils.getInstance().hideLoadingDialog();
                        if (baseBean == null) {
                            ToastUtils.show("数据异常");
                            return;
                        }
                        ToastUtils.show(baseBean.msg);
                        // Code 200 reports RESULT_OK to the caller and closes; 401 or 502 starts
                        // the automatic re-login without retrying this submit; any other code only
                        // shows the server message.
                        if (baseBean.code == 200) {
                            setResult(RESULT_OK);
                            finish();
                        } else if (baseBean.code == 401 || baseBean.code == 502) {
                            BusinessHttpReqUtils.getInstance().autoPwdLogin(getApplicationContext());
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // Shown before the request starts; both getdata callbacks hide it.
        ZyUtils.getInstance().showLoadingDialog(this, " 获取中");
        getdata();
    }

    private void getdata() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("deviceId", deviceId);
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/gas/equipment/app/queryGasEquipmentInstallLedgerDetailByDeviceId", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are written to the local log and the raw response text is shown to the
                // user.
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "QUERYSECURITYINSPECTIONANDACCEPTANCE = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                // Stored in the field so the rest of the activity can use the record after this
                // callback.
                databean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, QueryUserInstallationInformationBean.class);
                if (databean == null) {
                    ToastUtils.show("数据异常");
                    return;
                }
                if (databean.data != null) {
                    // Photos are set up first; the method returns without an adapter when no
                    // installation photos exist, and the labels below are still filled.
                    initPicListView(databean);
                    // Each two-state flag here follows one rule: only the exact string "1" selects
                    // the first label, while null, empty or any other value selects the second,
                    // e.g. button1 "2" shows the same label as an absent button1.
                    Tvdainlu.setText(TextUtils.isNullorEmpty(databean.data.button1) ? "正常" : databean.data.button1.equals("1") ? "异常" : "正常");
                    // The circuit rectification row and its text are revealed only when button1 is
                    // "1"; otherwise the row keeps its layout default.
                    if (!TextUtils.isNullorEmpty(databean.data.button1) && databean.data.button1.equals("1")) {
                        llDainluXianluZhenggai.setVisibility(View.VISIBLE);

                        tvDianluZhenggai.setText(TextUtils.isNullorEmpty(databean.data.button2) ? "已整改" : databean.data.button2.equals("1") ? "未整改" : "已整改");
                        ed_dianlu.setText(TextUtils.isNullorEmpty(databean.data.circuitissues) ? "无" : databean.data.circuitissues);
                    }

                    tvRanqi.setText(TextUtils.isNullorEmpty(databean.data.button3) ? "正常" : databean.data.button3.equals("1") ? "异常" : "正常");
                    // Same rule as the circuit row: the gas rectification row is revealed only
                    // when button3 is "1".
                    if (!TextUtils.isNullorEmpty(databean.data.button3) && databean.data.button3.equals("1")) {
                        llRanqiXianluZhenggai.setVisibility(View.VISIBLE);
                        tvRanqizhenggai.setText(TextUtils.isNullorEmpty(databean.data.button4) ? "已整改" : databean.data.button4.equals("1") ? "未整改" : "已整改");
                    }

                    tvCizhuan.setText(TextUtils.isNullorEmpty(databean.data.wallTiles) ? "是瓷砖墙" : databean.data.wallTiles.equals("1") ? "不是瓷砖墙" : "是瓷砖墙");
                    tvShuangqi.setText(TextUtils.isNullorEmpty(databean.data.dualGasSources) ? "单气源" : databean.data.dualGasSources.equals("1") ? "双气源" : "单气源");
                    tvYanchangxian.setText(TextUtils.isNullorEmpty(databean.data.extensionLine) ? "未使用" : databean.data.extensionLine.equals("1") ? "使用" : "未使用");
                    tvIsreplacecorrugatedpipe.setText(TextUtils.isNullorEmpty(databean.data.isReplaceCorrugatedPipe) ? "否" : databean.data.isReplaceCorrugatedPipe.equals("1") ? "是" : "否");
                    ed_weianzhuangshebei.setText(TextUtils.isNullorEmpty(databean.data.deviceNotInstalled) ? "无" : databean.data.deviceNotInstalled);
                    // The whole issue list is replaced, then the adapter is told to redraw.
                    queryEquipmentGasSecurityIssuescheckAdapter.setList(databean.data.projectIssues);
                    queryEquipmentGasSecurityIssuescheckAdapter.notifyDataSetChanged();

                    tv_ranqi_code.setText(databean.data.gasMeterNumber);
                    tv_name.setText(databean.data.userName);
                    id_card_value_tv.setText(databean.data.idCard);
                    phone_tv.setText(databean.data.phoneNumber);
                    address_region_tv.setText(databean.data.region);
                    // isCommunity "1" also reveals the community row, "0" shows only the address,
                    // and any other value leaves the detail address unset.
                    if (databean.data.isCommunity.equals("0")) {
                        detail_address_tv.setText(databean.data.address);
                    } else if (databean.data.isCommunity.equals("1")) {
                        xiaoqull.setVisibility(View.VISIBLE);
                        xiaoquTv.setText(databean.data.communityName);
                        detail_address_tv.setText(databean.data.address);
                    }
                    wuliancode_tv.setText(databean.data.deviceId);
                    // Status "0" or "2" means the record still awaits confirmation, so the signing
                    // form is shown. Any other status, or none, shows the stored answer, rating
                    // and signature read-only.
                    if ("0".equals(databean.data.bindingStatus) || "2".equals(databean.data.bindingStatus)) {
                        // Editable branch: the submit area and radio group are shown, and the
                        // read-only summary stays hidden.
                        Log.e("customerSignature: ", "隐藏");
                        llSub.setVisibility(View.VISIBLE);
                        llAll.setVisibility(View.GONE);
                        ed_weianzhuangshebei.setEnabled(true);//启用
                        rgAll.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("customerSignature: ", "显示");
                        // Read-only branch: the stored answer, rating and signature image replace
                        // the inputs, and setIsIndicator stops the rating bar from taking touches.
                        ed_weianzhuangshebei.setEnabled(false);//禁用

                        llAll.setVisibility(View.VISIBLE);
                        rgAll.setVisibility(View.GONE);
                        llSub.setVisibility(View.GONE);
                        ratingBarne.setIsIndicator(true);
                        tvAll.setText(TextUtils.isNullorEmpty(databean.data.button5) ? "全部安装" : databean.data.button5.equals("1") ? "未全部安装" : "全部安装");
                        // The stored rating string is parsed as a float; an empty or null value
                        // becomes 0, e.g. "4" shows four stars.
                        ratingBarne.setRating(Float.parseFloat(TextUtils.isNullorEmpty(databean.data.serviceStarRating) ? "0" : databean.data.serviceStarRating));
                        ImageLoaderUtils.loadImage(getCurActivity(), databean.data.customerSignature, img_hehuqianz);
                    }

                } else {
                    ToastUtils.show(databean.msg);
                }
            }
        });
    }

    /**
     * Fills a four-column photo grid from a comma-separated string of image addresses.
     */
    private void initPicListView(QueryUserInstallationInformationBean dataBean) {
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        picListRecyclerView.setLayoutManager(mLayoutManager);
        // The layout manager is set before this check, so a record without installation photos
        // leaves an empty grid rather than an unset one.
        if (dataBean.data.installationAndDebuggingPhotos == null) {
            return;
        }
        String picStr = "";
        // Rectification photos take priority when present; otherwise the installation and
        // debugging photos are shown.
        if (TextUtils.isNullorEmpty(dataBean.data.rectificationPhotos)) {
            picStr = dataBean.data.installationAndDebuggingPhotos;
        } else {
            picStr = dataBean.data.rectificationPhotos;
        }
        // Splitting on commas turns, e.g., "a.jpg,b.jpg" into two grid items.
        String[] picStrArr = picStr.split(",");
        List<String> picList = new ArrayList<>();
        for (int i = 0; i < picStrArr.length; i++) {
            picList.add(picStrArr[i]);
        }
        PicShowStringAdapter picShowAdapter = new PicShowStringAdapter(R.layout.layout_pic_show_item, picList);
        picListRecyclerView.setAdapter(picShowAdapter);
        picShowAdapter.notifyDataSetChanged();
        // A tap opens the zoom screen with the whole list and the tapped position, so it can page
        // through every photo.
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
        // A cancelled signing screen leaves customerSignature unchanged; only RESULT_OK with
        // request code 1000 reads the "url" extra and previews it in img_hehuqianz.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1000:
                        customerSignature = data.getStringExtra("url");
                        Log.e("customerSignature: ", customerSignature + "");
                        ImageLoaderUtils.loadImage(this, customerSignature, img_hehuqianz);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Maps the two radio ids to the button5 value that submit sends; any other id leaves the
     * previous value in place.
     */
    public void setupAllInstalledRadioButtons(RadioGroup radioGroup) {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.all_yes) {
                    button5 = "0";
                } else if (checkedId == R.id.all_no) {
                    // "1" means not everything was installed
                    button5 = "1";
                }
            }
        });
    }

}
