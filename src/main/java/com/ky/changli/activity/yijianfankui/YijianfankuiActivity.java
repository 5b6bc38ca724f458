/*
 * Collects a feedback text and photos, then submits them. The photo list starts with an empty add
 * cell at index 0, so uploads begin at index 1. uploadPic calls itself from each success callback
 * and uploads one photo at a time, adding each returned URL to mPicUrls. Past the last photo it
 * calls submit(), which posts the remark and the comma-joined URLs to PROBLEMFEEDBACK.
 */
package com.ky.changli.activity.yijianfankui;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ky.changli.R;
import com.ky.changli.adapter.PicAddAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.databinding.ActivityYijianfankuiBinding;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.response.UploadFileInfoResp;
import com.ky.changli.utils.ImageLoader.GlideEngine;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ToastUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈：问题描述和照片，照片逐张上传后一起提交
 */
public class YijianfankuiActivity extends BaseActivity {
    /**
     * Bound in initView to the layout the base class already set, not inflated a second time.
     */
    private ActivityYijianfankuiBinding mBinding;
    //第0项是“添加照片”格子
    private final List<LocalMedia> mLocalMediaList = new ArrayList<>();
    /**
     * URLs of uploaded photos in upload order. They are cleared before each attempt so a retry
     * after a failed upload does not repeat URLs.
     */
    private final List<String> mPicUrls = new ArrayList<>();
    private PicAddAdapter mPicAddAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yijianfankui;
    }

    @Override
    protected void initView() {
        // The first child of the content frame is the root of getLayoutId's layout, which the
        // binding wraps.
        mBinding = ActivityYijianfankuiBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        findTextView(R.id.page_title_tv, "意见反馈");
        findView(R.id.back_iv, v -> finish());
        // An empty LocalMedia has a null path and serves as the add cell; it is added once, before
        // any photos.
        mLocalMediaList.add(new LocalMedia());
        mPicAddAdapter = new PicAddAdapter(R.layout.layout_pic_item_filter, mLocalMediaList, "");
        mPicAddAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the add cell (null path) opens the gallery; tapping a photo does nothing here.
            if (mLocalMediaList.get(position).getPath() == null) {
                // Each pick allows up to 9 images, and results are appended, so repeated picks add
                // up.
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isCompress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        mBinding.picListView.setLayoutManager(new GridLayoutManager(this, 4));
        mBinding.picListView.setAdapter(mPicAddAdapter);
        mBinding.tvSubmit.setOnClickListener(v -> {
            if (TextUtils.isNullorEmpty(mBinding.remarkEt.getText().toString().trim())) {
                ToastUtils.showRoundRectToast("请填写反馈内容");
                return;
            }
            // Index 1 skips the add cell. With no photos the size is 1, so uploadPic submits at
            // once with an empty picUrl.
            mPicUrls.clear();
            uploadPic(1);
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Appended after the add cell, which stays at index 0.
            mLocalMediaList.addAll(PictureSelector.obtainMultipleResult(data));
            mPicAddAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传第 index 张照片，全部上传完后提交
     */
    private void uploadPic(int index) {
        // The recursion stops here once every photo has an URL, for example index 3 with two
        // photos after the add cell.
        if (index >= mLocalMediaList.size()) {
            submit();
            return;
        }
        LocalMedia media = mLocalMediaList.get(index);
        // The compressed file is used first, then the real path, then the plain path when the real
        // path is empty.
        String path = media.isCompressed() ? media.getCompressPath()
                : TextUtils.isNullorEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
        BusinessHttpReqUtils.getInstance().uploadFile(new File(path), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure ends the chain with no retry and no submit, and the user must tap
                // submit again.
                ToastUtils.showRoundRectToast("上传文件失败：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                UploadFileInfoResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, UploadFileInfoResp.class);
                if (resp != null && resp.code == 200) {
                    // Backslashes are removed from the returned URL before it is stored.
                    mPicUrls.add(resp.url.replace("\\", ""));
                    // The next upload starts only after this one succeeded, which keeps mPicUrls
                    // in photo order.
                    uploadPic(index + 1);
                } else if (resp != null && (resp.code == 401 || resp.code == 502)) {
                    // Codes 401 and 502 start the automatic password login and leave the chain
                    // stopped.
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.showRoundRectToast("上传文件失败");
                }
            }
        });
    }

    private void submit() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("remark", mBinding.remarkEt.getText().toString().trim());
            // The URLs are joined with commas: ["u1","u2"] gives "u1,u2", and no photos gives "".
            jsonBody.put("picUrl", android.text.TextUtils.join(",", mPicUrls));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpUtils.getInstance().postJson(this, BusinessHttpReqUtils.PROBLEMFEEDBACK, jsonBody, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The status and body of a failed submit go to the app log under problemFeedback
                // before the toast.
                ZyUtils.getInstance().insertLog("problemFeedback", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ToastUtils.showRoundRectToast("提交失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                BaseBean baseBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                // Only code 200 closes the screen; other codes keep the text and photos for
                // another try.
                if (baseBean != null && baseBean.code == 200) {
                    ToastUtils.showRoundRectToast("提交成功");
                    finish();
                } else if (baseBean != null && (baseBean.code == 401 || baseBean.code == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.showRoundRectToast("提交失败");
                }
            }
        });
    }
}
