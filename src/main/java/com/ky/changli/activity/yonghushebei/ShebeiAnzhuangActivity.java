/*
 * Shows one user's device installation record, fetched by device id, and lets the customer sign,
 * rate the service and confirm whether everything was installed, but only while the record is
 * still open. initView wires up the views, the signature screen launch and the submit checks.
 * initData shows a loading dialog and calls getdata, whose success handler fills the labels, photo
 * grid and issue list, then picks editable or read-only mode from bindingStatus. The signature
 * URL, star rating and install choice arrive through onActivityResult, the rating bar listener and
 * the radio group, and are held in fields that submit reads into one JSON body. A 200 reply
 * returns RESULT_OK and closes the screen.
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

//用户看安装信息。
public class ShebeiAnzhuangActivity extends BaseActivity {
    /**
     * Editable only in the open mode; in read-only mode getdata turns it into an indicator that
     * shows the stored rating.
     */
    private RatingBar ratingBarne;//设备安全检查处理验收评分
    /**
     * Whole stars copied from the bar on every change, so a rating of 3.5 is stored as 3. The
     * submit click refuses to go on while this is 0.
     */
    private int serviceStarRating = 0;//星级评分
    /**
     * Starts as "0", so "all installed" is sent unless the user checks the "no" button, which sets
     * it to "1".
     */
    private String button5 = "0";//是否安装验收：0是、1否
    private RadioGroup rgAll;//1否，0是，
    private TextView tvAll;//已全部安装
    private TextView tv_name;
    private TextView id_card_value_tv;
    private TextView phone_tv;
    private TextView address_region_tv;//地址行政区域(例如:获嘉县)
    private TextView detail_address_tv;//详细地址
    private TextView wuliancode_tv;
    private TextView Tvdainlu;//电路
    private TextView tvDianluZhenggai;//电路整改
    private TextView tvRanqi;//燃气表
    private TextView tvCizhuan;
    private TextView tvShuangqi;
    private TextView tvYanchangxian;
    private TextView tvRanqizhenggai;
    private EditText ed_dianlu;
    private EditText ed_weianzhuangshebei;
    private TextView tv_ranqi_code;
    private RecyclerView recyclerView;
    private LinearLayout llAll, llSub;//已经全部安装了，已经确认最终的结果了
    private LinearLayout llDainluXianluZhenggai;
    private LinearLayout llRanqiXianluZhenggai;
    /**
     * Sent both as the query parameter in getdata and in the submit body, so the launching intent
     * has to carry the "deviceId" extra.
     */
    private String deviceId = "";
    private QueryEquipmentGasSecurityIssuescheckAdapter queryEquipmentGasSecurityIssuescheckAdapter;
    private RecyclerView picListRecyclerView;
    /**
     * Holds the last parsed query reply; it is null until getdata's success handler parses one.
     */
    private QueryUserInstallationInformationBean databean;
    private ImageView img_hehuqianz;
    private TextView tv_qianzi, tv_con_qianzi;
    /**
     * URL returned by the signature screen under "url". It stays null until that screen finishes
     * with RESULT_OK, and the submit click is blocked until then.
     */
    private String customerSignature;//签字

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anzhuang_infor;
    }

    /**
     * Only looks up views and attaches adapters and listeners; no request is made here.
     */
    @Override
    protected void initView() {
        deviceId = getIntent().getStringExtra("deviceId");
        Log.e("initViewdeviceId: ",deviceId);
        findView(R.id.back_iv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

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
        picListRecyclerView = findView(R.id.pic_list_view);
        // Attaches the listener that maps the checked radio button to button5.
        setupAllInstalledRadioButtons(rgAll);
        ratingBarne = findView(R.id.ratingBar);//安全检查处理验收评分
        recyclerView = findView(R.id.recyclerView);
        // Two-column grid for the items in the project-issue list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);//设置为垂直布局,这也是默认的
        recyclerView.setLayoutManager(gridLayoutManager);
        // Starts with an empty list; getdata swaps in projectIssues from the reply.
        queryEquipmentGasSecurityIssuescheckAdapter = new QueryEquipmentGasSecurityIssuescheckAdapter(this, R.layout.item_queryequipmentgascecurityissueschakan, new ArrayList<>());
        recyclerView.setAdapter(queryEquipmentGasSecurityIssuescheckAdapter);
        // The listener reads the bar itself and truncates, so fractional stars are dropped before
        // the zero check in the submit click.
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
        // Request code 1000 is what onActivityResult matches to pick up the signature URL.
        tv_qianzi = findView(R.id.tv_qianzi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mCurActivity, AnjianyanshouClientSignActivity.class), 1000);
            }
        });

        // Checks run in order: first the signature, then the rating, and submit runs only when
        // both are set. button5 needs no check because it always holds "0" or "1".
        tv_con_qianzi = findView(R.id.tv_con_qianzi,new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            Log.e("button5: ",""+button5);
            if (TextUtils.isNullorEmpty(customerSignature)){
                ToastUtils.show("请签字后提交");
            }else {
                if (serviceStarRating==0){
                    ToastUtils.show("请评价等级");
                }else {
                    submit();
                }
            }
        }
        });
    }

    /**
     * Builds the body from current field values. The not-installed text is trimmed and sent as
     * empty when blank. Because getdata prefills that box with "无" when the server has no value,
     * that text is sent unless the user edits it. The rating goes out as a string, for example
     * "4".
     */
    private void submit() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("button5", button5);
            jsonObject.put("deviceNotInstalled",TextUtils.isNullorEmpty(ed_weianzhuangshebei.getText().toString().trim())?"":ed_weianzhuangshebei.getText().toString().trim());
            jsonObject.put("deviceId",deviceId);
            jsonObject.put("serviceStarRating",  ""+serviceStarRating);
            jsonObject.put("customerSignature", customerSignature);
            // When getIMEI returns null or an empty string, a fixed placeholder text is sent in
            // its place.
            jsonObject.put("imei",TextUtils.isNullorEmpty(SystemUtil.getIMEI(getApplicationContext()))?"未获到":SystemUtil.getIMEI(getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is closed in both callbacks below.
        ZyUtils.getInstance().showLoadingDialog(this, " 提交中");
        Log.e("SECURITYINSPECTIONAN: ", jsonObject.toString());
        AsyncHttpUtils.getInstance().postJson(this, "https://203.0.113.10:17777/appApi/device/confirmationOfInstallationInformation", jsonObject, new TextHttpResponseHandler() {

            // A failure only closes the dialog; no message is shown and the screen stays open, so
            // the user can tap submit again.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().hideLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "SECURITYINSPECTIONAN = " + responseString);
                BaseBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                ZyUtils.getInstance().hideLoadingDialog();
                // parseJsonObj gave no object, so the reply could not be read as a BaseBean.
                if (bean == null) {
                    ToastUtils.show("数据异常");
                    return;
                }
                // The server message is shown for every code, before the code is checked.
                ToastUtils.show(bean.msg);
                // Code 200 ends the screen with RESULT_OK. Codes 401 and 502 both start
                // autoPwdLogin. Any other code leaves the screen open with the form as it was.
                if (bean.code == 200) {
                    setResult(RESULT_OK);
                    finish();
                } else if (bean.code == 401) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(getApplicationContext());
                } else if (bean.code == 502) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(getApplicationContext());
                }
            }
        });
    }

    /**
     * Opens the loading dialog before the query; getdata closes it in either callback.
     */
    @Override
    protected void initData() {
        ZyUtils.getInstance().showLoadingDialog(ShebeiAnzhuangActivity.this, " 获取中");
        getdata();
    }

    //查询用户安装信息
    private void getdata() {
        RequestParams params = new RequestParams();
        params.put("deviceId", deviceId);
        // GET request that carries deviceId as its only parameter.
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/device/queryUserInstallationInformation", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The raw response string is logged and then shown as the toast text.
                ZyUtils.getInstance().insertLog("createNewCheckLog", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("createNewCheckLog", "QUERYSECURITYINSPECTIONANDACCEPTANCE = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                // Kept in a field so later code on this screen can read the reply.
                databean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, QueryUserInstallationInformationBean.class);
                if (databean == null) {
                    ToastUtils.show("数据异常");
                    return;
                }
                // With no data object, only the server message is shown and every view keeps its
                // layout defaults.
                if (databean.data != null) {
                    initPicListView(databean);
                    // Flag rule used throughout: "1" means abnormal, while null, empty or any
                    // other value shows normal. For example "0" gives 正常 and "1" gives 异常.
                    Tvdainlu.setText(TextUtils.isNullorEmpty(databean.data.button1) ? "正常" : ((databean.data.button1.equals("1") ? "异常" : "正常")));

                    // The rectification row is made visible only for an abnormal circuit;
                    // otherwise it keeps its layout visibility.
                    if (!TextUtils.isNullorEmpty(databean.data.button1) && databean.data.button1.equals("1")) {//异常以后
                        llDainluXianluZhenggai.setVisibility(View.VISIBLE);
                        // button2 follows the same rule: "1" shows not rectified and anything else
                        // shows rectified.
                        tvDianluZhenggai.setText(TextUtils.isNullorEmpty(databean.data.button2) ? "已整改" : ((databean.data.button2.equals("1") ? "未整改" : "已整改")));
                        ed_dianlu.setText(TextUtils.isNullorEmpty(databean.data.circuitissues) ? "无" : databean.data.circuitissues);
                    }

                    tvRanqi.setText(TextUtils.isNullorEmpty(databean.data.button3) ? "正常" : ((databean.data.button3.equals("1") ? "异常" : "正常")));
                    if (!TextUtils.isNullorEmpty(databean.data.button3) && databean.data.button3.equals("1")) {//异常以后
                        llRanqiXianluZhenggai.setVisibility(View.VISIBLE);
                        tvRanqizhenggai.setText(TextUtils.isNullorEmpty(databean.data.button4) ? "已整改" : ((databean.data.button4.equals("1") ? "未整改" : "已整改")));
                    }
                    // The same "1" convention applies to wallTiles, dualGasSources and
                    // extensionLine, where "1" selects the second wording.
                    tvCizhuan.setText(TextUtils.isNullorEmpty(databean.data.wallTiles) ? "是瓷砖墙" : ((databean.data.wallTiles.equals("1") ? "不是瓷砖墙" : "是瓷砖墙")));
                    tvShuangqi.setText(TextUtils.isNullorEmpty(databean.data.dualGasSources) ? "单气源" : ((databean.data.dualGasSources.equals("1") ? "双气源" : "单气源")));
                    tvYanchangxian.setText(TextUtils.isNullorEmpty(databean.data.extensionLine) ? "未使用" : ((databean.data.extensionLine.equals("1") ? "使用" : "未使用")));
                    // Prefilled with "无" when the server has no value. In the open mode this text
                    // then feeds submit.
                    ed_weianzhuangshebei.setText(TextUtils.isNullorEmpty(databean.data.deviceNotInstalled) ? "无" : databean.data.deviceNotInstalled);
                    // Replaces the adapter's list before the refresh, so a second query would not
                    // append duplicates.
                    queryEquipmentGasSecurityIssuescheckAdapter.setList(databean.data.projectIssues);
                    queryEquipmentGasSecurityIssuescheckAdapter.notifyDataSetChanged();//项目外问题
                    tv_ranqi_code.setText(databean.data.gasMeterNumber);
                    tv_name.setText(databean.data.userName);
                    id_card_value_tv.setText(databean.data.idCard);
                    phone_tv.setText(databean.data.phoneNumber);
                    address_region_tv.setText(databean.data.region);
                    detail_address_tv.setText(databean.data.address);
                    wuliancode_tv.setText(databean.data.deviceId);
                    // bindingStatus "0" or "2" opens the editable form with the submit row and
                    // radio group. Any other value, or none, is read-only and shows the stored
                    // choice, rating and signature. The rating bar is locked so it cannot change
                    // serviceStarRating.
                    if ("0".equals(databean.data.bindingStatus) || "2".equals(databean.data.bindingStatus)) {
                        Log.e("customerSignature: ","隐藏");
                        llSub.setVisibility(View.VISIBLE);
                        llAll.setVisibility(View.GONE);
                        ed_weianzhuangshebei.setEnabled(true);
                        rgAll.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("customerSignature: ","显示");
                        ed_weianzhuangshebei.setEnabled(false);
                        llAll.setVisibility(View.VISIBLE);
                        rgAll.setVisibility(View.GONE);
                        llSub.setVisibility(View.GONE);
                        ratingBarne.setIsIndicator(true);
                        // button5 "1" shows not all installed; empty or any other value shows all
                        // installed.
                        tvAll.setText(TextUtils.isNullorEmpty(databean.data.button5) ? "全部安装" : ((databean.data.button5.equals("1") ? "未全部安装" : "全部安装")));
                        // An empty rating becomes "0"; a non-numeric string would make parseFloat
                        // throw.
                        ratingBarne.setRating(Float.parseFloat(TextUtils.isNullorEmpty(databean.data.serviceStarRating) ? "0" : databean.data.serviceStarRating));
                        // In this mode the signature is only displayed; customerSignature and
                        // serviceStarRating keep their field values.
                        ImageLoaderUtils.loadImage(getCurActivity(), databean.data.customerSignature, img_hehuqianz);
                    }

                } else {
                    ToastUtils.show(databean.msg);
                }

            }
        });
    }

    /**
     * Four-column photo grid. The layout manager is set before the early return, so the grid is
     * configured even when no photos are shown. A null installationAndDebuggingPhotos ends the
     * method even if rectificationPhotos has values.
     */
    private void initPicListView(QueryUserInstallationInformationBean dataBean) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ShebeiAnzhuangActivity.this, 4);
        picListRecyclerView.setLayoutManager(gridLayoutManager);
        if (dataBean.data.installationAndDebuggingPhotos == null) {
            return;
        }
        // Rectification photos take priority when present; otherwise the installation photos are
        // used. The chosen string is split on commas, so "a.jpg,b.jpg" gives two items.
        String[] split = TextUtils.isNullorEmpty(dataBean.data.rectificationPhotos)?dataBean.data.installationAndDebuggingPhotos.split(","):dataBean.data.rectificationPhotos.split(",");
        List<String> data = new ArrayList<>();
        for (int i=0;i<split.length;i++){
            data.add(split[i]);
        }
        PicShowStringAdapter picListAdapter = new PicShowStringAdapter(R.layout.layout_pic_show_item, data);
        picListRecyclerView.setAdapter(picListAdapter);
        picListAdapter.notifyDataSetChanged();
        // Passes the whole URL list and the tapped index, so the zoom screen opens at the chosen
        // photo.
        picListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getCurActivity(), ImageZoomActivity.class);
            intent.putExtra("dataBean", (Serializable) data);
            intent.putExtra("currentPosition", position);
            startActivity(intent);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns before data is read.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Only the signature request is handled. The new URL replaces any earlier one and its
        // preview is loaded into the signature image.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            customerSignature = data.getStringExtra("url");
            Log.e("customerSignature: ", "" + customerSignature);
            ImageLoaderUtils.loadImage(this, customerSignature, img_hehuqianz);
        }
    }

    /**
     * all_no sets "1" and all_yes sets "0"; any other checked id leaves button5 unchanged.
     */
    public void setupAllInstalledRadioButtons(RadioGroup radioGroup) {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.all_no:
                        button5="1";
                        break;
                    case R.id.all_yes:
                        button5="0";
                        break;
                }

            }
        });
    }
}
