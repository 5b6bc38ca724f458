/*
 * Records or displays a visit where the resident was not at home. With unseenId 0 the form is
 * editable: a region picker fills areaAddressCode, the camera adds photos, and submit uploads
 * every photo before posting the record with the intent's qrcodeId, type and isStep. With any
 * other id the fields are disabled, the submit button is hidden, and initData loads that record
 * and its photo URLs into the same picture list the adapter shows.
 */
package com.ky.changli.activity.house;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.indoor.securitycheck.IndoorSecurityCheckAddDetailActivity;
import com.ky.changli.adapter.PicAddAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.DocInfo;
import com.ky.changli.model.GetIndoorUnseenInfoBean;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 入户不遇记录：unseenId 为 0 时登记一条新的（第 isStep 次上门：客户、电话、地区、地址、原因、照片，带上扫过的用户二维码
 * qrcodeId、type），否则只读显示这条记录和它的照片。
 */
public class IndoorUnseenDelActivity extends BaseActivity {
    /**
     * 0 means a new record; any other value is an existing record to show.
     */
    private int unseenId;
    private EditText nameEt, phoneEt, addressEt, reasonEt;
    private TextView regionTv;
    /**
     * Region codes from the picker; required for submit and sent as address.
     */
    private String areaAddressCode;
    /**
     * Shared with picAdapter, so adding to it and notifying refreshes the grid.
     */
    private final List<LocalMedia> pics = new ArrayList<>();
    private PicAddAdapter picAdapter;

    public static void toIndoorUnseenDelActivity(BaseActivity activity, int unseenId) {
        Intent intent = new Intent(activity, IndoorUnseenDelActivity.class);
        // Only unseenId is set here; isStep, qrcodeId and type fall back to 1, null and null when
        // launched this way.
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
        regionTv = findView(R.id.region_tv);
        picAdapter = IndoorSecurityCheckAddDetailActivity.initPicList(this, findView(R.id.pic_list_view), pics, unseenId == 0);
        findView(R.id.create_check_log, v -> submit()).setVisibility(unseenId == 0 ? View.VISIBLE : View.GONE);
        if (unseenId == 0) {
            // The picker is wired only for new records; in view mode the region text comes from
            // the server's addressList.
            IndoorSecurityCheckAddDetailActivity.initRegionPick(this, regionTv, codes -> areaAddressCode = codes);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // Camera results are added only for the photo request with RESULT_OK; a cancelled shot
            // adds nothing.
            IndoorSecurityCheckAddDetailActivity.addTakenPics(picAdapter, data);
        }
    }

    @Override
    protected void initData() {
        if (unseenId == 0) {
            return;
        }
        // View mode disables every text field before loading, so shown values cannot be edited.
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
                // A null body, a non-200 code or missing data stops here with a toast, and the
                // form stays empty.
                if (bean == null || bean.code != 200 || bean.data == null) {
                    ToastUtils.show(bean == null ? "获取入户不遇详情失败" : bean.msg);
                    return;
                }
                nameEt.setText(bean.data.clientName);
                phoneEt.setText(bean.data.clientTel);
                regionTv.setText(bean.data.addressList);
                addressEt.setText(bean.data.detailedAddress);
                reasonEt.setText(bean.data.reason);
                if (bean.data.docList != null) {
                    for (GetIndoorUnseenInfoBean.DataDTO.DocListDTO doc : bean.data.docList) {
                        LocalMedia media = new LocalMedia();
                        // Server photos become LocalMedia whose path is the remote docUrl, so they
                        // fit the list the adapter shows.
                        media.setPath(doc.docUrl);
                        pics.add(media);
                    }
                    picAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 登记入户不遇：先逐张上传照片，再提交
    private void submit() {
        // Reuses the detail model for the body so Gson can serialise it straight into the request
        // JSON.
        GetIndoorUnseenInfoBean.DataDTO data = new GetIndoorUnseenInfoBean.DataDTO();
        data.clientName = nameEt.getText().toString().trim();
        data.clientTel = phoneEt.getText().toString().trim();
        data.detailedAddress = addressEt.getText().toString().trim();
        data.reason = reasonEt.getText().toString().trim();
        data.address = areaAddressCode;
        data.addressList = regionTv.getText().toString();
        // A missing isStep extra counts as the first visit, 1.
        data.isStep = getIntent().getIntExtra("isStep", 1);
        // Name, phone, region code and detailed address are required; reason is not checked.
        if (TextUtils.isNullorEmpty(data.clientName) || TextUtils.isNullorEmpty(data.clientTel) || TextUtils.isNullorEmpty(data.address)
                || TextUtils.isNullorEmpty(data.detailedAddress)) {
            ToastUtils.show("请填写完整信息");
            return;
        }
        List<DocInfo> docs = new ArrayList<>();
        // The loading dialog covers the uploads and is hidden in the callback, before submitJson,
        // which takes its own loading text.
        ZyUtils.getInstance().showLoadingDialog(this, "上传中...");
        IndoorSecurityCheckAddDetailActivity.uploadAllImg(pics, 0, docs, () -> {
            ZyUtils.getInstance().hideLoadingDialog();
            JSONObject json = null;
            try {
                json = new JSONObject(new Gson().toJson(data));
                // JSONObject.put with a null value removes the key, so absent extras are left out
                // of the body.
                json.put("qrcodeId", getIntent().getStringExtra("qrcodeId"));
                json.put("type", getIntent().getStringExtra("type"));
                // Unlike the model fields, docList is nested as a real JSON array of the uploaded
                // docs.
                json.put("docList", new JSONArray(new Gson().toJson(docs)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            submitJson(BusinessHttpReqUtils.INDOORUNSEENADD, json, "提交中...", () -> {
                ToastUtils.show("提交成功");
                finish();
            });
        });
    }
}
