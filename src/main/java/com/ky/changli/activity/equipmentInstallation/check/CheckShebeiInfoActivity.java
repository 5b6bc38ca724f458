/*
 * Shows one installation check record in read-only form. The row chosen on the list screen arrives
 * under the "item" extra, and its qrCodeId is used to request the full record. A successful
 * response fills the text fields and the three disabled switches, then builds a three-column grid
 * of site photos. Tapping a photo opens the zoom viewer with every photo URL and the index that
 * was tapped.
 */
package com.ky.changli.activity.equipmentInstallation.check;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.zoom.ImageZoomActivity;
import com.ky.changli.adapter.PicShowAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.CheckShebeiListBean;
import com.ky.changli.model.DocInfo;
import com.ky.changli.model.VerificationRecordDetailsBean;
import com.ky.changli.utils.SwitchButton;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备安装核查记录详情界面（从核查记录列表进入）
 */
public class CheckShebeiInfoActivity extends BaseActivity {
    /**
     * The row passed in from the list screen; only its qrCodeId is read, to request the full
     * record.
     */
    private CheckShebeiListBean.RowsDTO rowsDTO;
    private TextView tv_gas_meter_namber;
    private TextView tv_name;
    private TextView tv_numberid;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView detail_address_tv;
    /**
     * These three switches show the check results; initView disables them so the user cannot
     * toggle them.
     */
    private SwitchButton sw_user_info;
    private SwitchButton sw_ranqi_xianlu;
    private SwitchButton sw_all_anzhuang;

    private RecyclerView recyclerView;

    /**
     * Shows the problem description text from the record.
     */
    private TextView ed_wenti;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anzhuang_hecha_info;
    }

    @Override
    protected void initView() {
        // The fields found below are written by getdata's response handler, so these lookups must
        // be done before a response is handled.
        findView(R.id.back_iv, view -> finish());
        findTextView(R.id.page_title_tv, "设备安装核查详情");
        tv_gas_meter_namber = findView(R.id.tv_gas_meter_namber);
        tv_name = findView(R.id.tv_name);
        tv_numberid = findView(R.id.tv_numberid);
        tv_phone = findView(R.id.tv_phone);
        tv_address = findView(R.id.tv_address);
        detail_address_tv = findView(R.id.detail_address_tv);
        sw_user_info = findView(R.id.sw_user_info);
        sw_ranqi_xianlu = findView(R.id.sw_ranqi_xianlu);
        sw_all_anzhuang = findView(R.id.sw_all_anzhuang);
        sw_user_info.setEnabled(false);
        sw_ranqi_xianlu.setEnabled(false);
        sw_all_anzhuang.setEnabled(false);

        ed_wenti = findView(R.id.ed_wenti);
        recyclerView = findView(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        // The caller must put a Serializable CheckShebeiListBean.RowsDTO under "item", as
        // CheckShebeiListActivity does when a row is tapped.
        rowsDTO = (CheckShebeiListBean.RowsDTO) getIntent().getSerializableExtra("item");
        getdata(rowsDTO.qrCodeId);

    }

    private void getdata(String qrCodeId) {
        BusinessHttpReqUtils.getInstance().requestverificationRecordDetails(qrCodeId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("getVersion: ", responseString);
                VerificationRecordDetailsBean infoBean = new Gson().fromJson(responseString, VerificationRecordDetailsBean.class);
                // Only code 200 with non-null data fills the screen; 401 and 502 start an
                // automatic re-login, and any other code only shows the message.
                if (infoBean != null) {
                    //200-成功
                    if (infoBean.code == 200) {
                        if (infoBean.data != null) {
                            tv_gas_meter_namber.setText(infoBean.data.gasMeterNumber);
                            tv_name.setText(infoBean.data.userName);
                            tv_numberid.setText(infoBean.data.idCard);
                            tv_phone.setText(infoBean.data.phoneNumber);
                            tv_address.setText(infoBean.data.region);
                            detail_address_tv.setText(infoBean.data.address);
                            ed_wenti.setText(infoBean.data.checkProblemdescription);
                            sw_all_anzhuang.setEnabled(false);
                            // A value of "0" leaves a switch off and any other value turns it on,
                            // e.g. "1" or "2" both show as checked.
                            sw_user_info.setChecked(!infoBean.data.checkButton1.equals("0"));
                            sw_ranqi_xianlu.setChecked(!infoBean.data.checkButton2.equals("0"));
                            sw_all_anzhuang.setChecked(!infoBean.data.checkButton3.equals("0"));
                            // The photo grid is built only after the data check above, so
                            // initPicListView can read bean.data directly.
                            initPicListView(infoBean);
                        }


                    } else if (infoBean.code == 401 || infoBean.code == 502) {
                        //401、502 需要自动重新登录
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                    }
                    // Runs for every parsed response, success included, so the server's msg is
                    // always shown.
                    ToastUtils.show(infoBean.msg);
                }
            }
        });
    }

    private void initPicListView(VerificationRecordDetailsBean bean) {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        // Two lists are filled in the same order: list feeds the adapter and list2 holds the plain
        // URLs for the zoom screen. An adapter position therefore indexes list2 too. For example,
        // with four photos the grid shows rows of 3 and 1, and tapping the fourth passes position
        // 3, which is the fourth URL.
        List<DocInfo> list = new ArrayList<>();
        List<String> list2 = new ArrayList<>();

        if (bean != null) {
            if (bean.data.checkSitephotoss != null && bean.data.checkSitephotoss.size() > 0) {
                for (int i = 0; i < bean.data.checkSitephotoss.size(); i++) {
                    list2.add(bean.data.checkSitephotoss.get(i).docUrl);
                    DocInfo docInfo = new DocInfo();
                    // The URL doubles as the display name because the photo entries supply only
                    // docUrl.
                    docInfo.docName = bean.data.checkSitephotoss.get(i).docUrl;
                    docInfo.docUrl = bean.data.checkSitephotoss.get(i).docUrl;
                    list.add(docInfo);
                }
            }
        }

        PicShowAdapter selectPicAdapter = new PicShowAdapter(R.layout.layout_pic_show_item, list);
        recyclerView.setAdapter(selectPicAdapter);
        selectPicAdapter.notifyDataSetChanged();
        // The listener captures list2, so the zoom screen always gets the full photo set rather
        // than just the tapped one.
        selectPicAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getCurActivity(), ImageZoomActivity.class);
            intent.putExtra("dataBean", (Serializable) list2);
            intent.putExtra("currentPosition", position);
            startActivity(intent);
        });
    }
}
