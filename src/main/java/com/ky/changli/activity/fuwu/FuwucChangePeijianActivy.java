/*
 * Finishes a service order: the worker picks replacement parts with plus and minus counters, takes
 * on-site photos, and submits both for the order id from the intent. initData loads the parts
 * catalogue into OrderMountingsAdapter, whose count callbacks keep a running total and the
 * chosen-parts map in step. The submit button first uploads the photos, and only when that
 * completes does submit post the order id, chosen parts and uploaded docs, returning RESULT_OK on
 * success.
 */
package com.ky.changli.activity.fuwu;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.indoor.securitycheck.IndoorSecurityCheckAddDetailActivity;
import com.ky.changli.adapter.OrderMountingsAdapter;
import com.ky.changli.adapter.PicAddAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.DocInfo;
import com.ky.changli.model.MountingsVoListBean;
import com.ky.changli.model.response.MountingsResp;
import com.ky.changli.permission.AndPermissionUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成服务：员工选择本次更换的配件、拍现场照片，照片逐张上传后一起提交（"orderId"），成功后返回 RESULT_OK
 */
public class FuwucChangePeijianActivy extends BaseActivity implements OrderMountingsAdapter.MoountingsCountListner {
    private String orderId;
    private OrderMountingsAdapter adapter;
    private TextView tvTotalPrice;
    /**
     * Chosen parts by mountingsId, with their current amounts.
     */
    private final Map<Integer, MountingsVoListBean> mChosenMap = new LinkedHashMap<>();
    /**
     * Running sum of unit prices, moved by one unit price per plus or minus tap; e.g. two plus
     * taps on a 12.5 part and then one minus leave 12.5.
     */
    private double mTotalPrice;
    //第0项是“添加照片”格子
    private final List<LocalMedia> mLocalMediaList = new ArrayList<>();
    /**
     * Docs collected by the photo upload and sent as docList.
     */
    private final List<DocInfo> mUploadedDocInfoList = new ArrayList<>();
    private PicAddAdapter mPicAddAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuwu_change_peijian;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "更换配件");
        tvTotalPrice = findView(R.id.tv_mountings_total_price);
        adapter = new OrderMountingsAdapter(this, new ArrayList<>(), this);
        ListView listView = findView(R.id.lv_mountings_list);
        listView.setAdapter(adapter);
        // Slot 0 is a blank LocalMedia with no path, which the click handler treats as the
        // add-photo cell.
        mLocalMediaList.add(new LocalMedia());
        mPicAddAdapter = new PicAddAdapter(R.layout.layout_pic_item_filter, mLocalMediaList, "");
        mPicAddAdapter.setOnItemClickListener((a, view, position) -> {
            // Only the path-less placeholder opens the camera; taps on taken photos do nothing
            // here.
            if (mLocalMediaList.get(position).getPath() == null) {
                AndPermissionUtils.getInstance().cameraPermission(this, () -> PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .isCompress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST));
            }
        });
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mPicAddAdapter);
        findView(R.id.tv_submit, v -> {
            // Cleared so a repeated tap starts collecting from an empty list; submit runs only
            // from the upload callback.
            mUploadedDocInfoList.clear();
            IndoorSecurityCheckAddDetailActivity.uploadAllImg(mLocalMediaList, 1, mUploadedDocInfoList, this::submit);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // Taken photos are appended after the placeholder, so slot 0 stays the add-photo cell.
            mLocalMediaList.addAll(PictureSelector.obtainMultipleResult(data));
            mPicAddAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETMOUNTINGSLIST, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取配件失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                MountingsResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, MountingsResp.class);
                // Other codes and a null parse leave the list empty without any message.
                if (resp != null && resp.getCode() == 200) {
                    adapter.setData(resp.getRows());
                } else if (resp != null && (resp.getCode() == 401 || resp.getCode() == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                }
            }
        });
    }

    @Override
    public void OnAddition(int count, MountingsResp.RowsDTO mountingsInfo) {
        mTotalPrice += mountingsInfo.getUnitPrice();
        countChange(count, mountingsInfo);
    }

    @Override
    public void OnMinus(int count, MountingsResp.RowsDTO mountingsInfo) {
        mTotalPrice -= mountingsInfo.getUnitPrice();
        countChange(count, mountingsInfo);
    }

    /**
     * Refreshes the total label, then mirrors the count into mChosenMap: 0 drops the part, while
     * any other count replaces its entry with a fresh bean holding that amount as a string, e.g. 3
     * becomes amount "3". LinkedHashMap keeps a part at its first-chosen position while its entry
     * is replaced, and moves it to the end if it is dropped and chosen again.
     */
    private void countChange(int count, MountingsResp.RowsDTO mountingsInfo) {
        // Plain double concatenation, so a total of 25 prints as ¥25.0.
        tvTotalPrice.setText("¥" + mTotalPrice);
        if (count == 0) {
            mChosenMap.remove(mountingsInfo.getMountingsId());
            return;
        }
        MountingsVoListBean bean = new MountingsVoListBean();
        bean.mountingsId = "" + mountingsInfo.getMountingsId();
        bean.mountingsName = mountingsInfo.getMountingsName();
        bean.unitPrice = "" + mountingsInfo.getUnitPrice();
        bean.amount = "" + count;
        mChosenMap.put(mountingsInfo.getMountingsId(), bean);
    }

    private void submit() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderId", orderId);
            // The chosen beans are serialised by Gson and reparsed into a JSONArray so they nest
            // as an array in the body.
            obj.put("mountingsVoList", new JSONArray(new Gson().toJson(mChosenMap.values())));
            obj.put("docList", new Gson().toJson(mUploadedDocInfoList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The lambda is the success step: it toasts, sets RESULT_OK for the caller and closes the
        // page.
        submitJson(BusinessHttpReqUtils.UPDATEORDER, obj, "提交中，请稍候", () -> {
            ToastUtils.show("服务已完成");
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * A no-argument completion hook; a method reference such as this::submit fits its shape.
     */
    public interface UploadAllImgCallback {
        void onUploadSuccess();
    }
}
