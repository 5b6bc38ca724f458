/*
 * Lets a user add an outdoor inspection line: pick a project and an inspection period, enter a
 * frequency and an area, mark it normal or abnormal, and take photos. initData builds the photo
 * grid, after a location fix when permission is granted, and fetches the project list that the
 * project picker reads. On submit, uploadLoadImg uploads the photos one at a time and gathers each
 * server file record in mOutdoorAddInfoList. Only after the last upload does updateOutdoorInfo
 * post the form. Once the grid is built, mLocalMediaList is shared by the grid, the camera result
 * and submit, and keeps an empty placeholder at index 0 that opens the camera.
 */
package com.ky.changli.activity.outdoor.outdoorxianlu;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.indoor.securitycheck.IndoorSecurityCheckAddDetailActivity;
import com.ky.changli.activityLifecycle.ActivityManagerUtil;
import com.ky.changli.adapter.PicAddAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.DocInfo;
import com.ky.changli.model.OutdoorProjeclistBean;
import com.ky.changli.model.ProjectListBean;
import com.ky.changli.model.response.CommonResp;
import com.ky.changli.model.response.UploadFileInfoResp;
import com.ky.changli.permission.AndPermissionUtils;
import com.ky.changli.ui.DrawableTextView;
import com.ky.changli.ui.dialog.CommonDialog;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.FileUtil;
import com.ky.changli.utils.ImageLoader.GlideEngine;
import com.ky.changli.utils.ImageUtil;
import com.ky.changli.utils.ReClickHelper;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.address.BdLocationUtil;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 新增线路
 */
public class OutdoorLineAddActivity extends BaseActivity {

    private RadioGroup mTabRg;
    private CommonDialog mFinishDialog;
    private DrawableTextView select_region_tv;
    private PicAddAdapter picAddAdapter;
    private TextView submit_tv;
    DrawableTextView select_xiangmu_tv;//项目
    DrawableTextView select_zhouqi_tv;//巡检周期
    private RecyclerView pic_list_view;
    private EditText edit_et, edit_pinlv_et;
    private OutdoorProjeclistBean outdoorProjeclistBean;
    private ProjectListBean projectBean;
    /**
     * Holds at most one project, the one picked last; it is sent as JSON in projectList.
     */
    List<ProjectListBean> projectList = new ArrayList<>();
    /**
     * Backs the photo grid: index 0 is an empty placeholder whose null path opens the camera, and
     * taken photos follow it.
     */
    private List<LocalMedia> mLocalMediaList = new ArrayList<>();
    /**
     * Copy of the photos without the placeholder, filled on submit; uploadLoadImg walks it by
     * mCurUploadImgIndex, and updateOutdoorInfo deletes its local files after saving.
     */
    private List<LocalMedia> mOutdoorAddImgList = new ArrayList<>();
    /**
     * Server file records, one appended per successful upload in upload order, and sent as
     * docList.
     */
    private List<DocInfo> mOutdoorAddInfoList = new ArrayList<>();
    /**
     * Position of the next photo to upload in mOutdoorAddImgList; uploadLoadImg advances it only
     * after a successful upload.
     */
    private int mCurUploadImgIndex = 0;
    /**
     * 1 when the normal radio button is checked and 0 for the error one; starts at 1.
     */
    private int isEmphasis = 1;
    private CommonDialog mAddPicDialog;

    /**
     * Address from the location fix, handed to PicAddAdapter.
     */
    private String address = "";
    private String fangshi = "";

    /**
     * Requests a location through BdLocationUtil and builds the photo grid inside the callback, so
     * the grid has no adapter until a non-null location arrives. Exceptions thrown while starting
     * the request are only printed.
     */
    private void myLocation() {
        try {
            BdLocationUtil.getInstance().requestLocation(new BdLocationUtil.MyLocationListener() {
                @Override
                public void myLocation(BDLocation location) {
                    if (location == null) {
                        return;
                    }

                    // The address is taken only for location type 161. Any other result leaves
                    // it empty, and the photo grid is built either way.
                    if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        address = location.getAddress().address;
                    }
                    initPicListView();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up a four-column photo grid. Each call clears mLocalMediaList back to the single
     * placeholder, which drops photos already added, and creates a new adapter bound to the
     * current address.
     */
    private void initPicListView() {
        pic_list_view = findView(R.id.pic_list_view);
        GridLayoutManager manager = new GridLayoutManager(getCurActivity(), 4);
        pic_list_view.setLayoutManager(manager);
        mLocalMediaList.clear();
        LocalMedia localMedia = new LocalMedia();
        mLocalMediaList.add(localMedia);
        Log.e("initView: ", address + "dfafda");
        picAddAdapter = new PicAddAdapter(R.layout.layout_pic_item_filter, mLocalMediaList, address);
        // A tap on an item with a null path, the placeholder, opens the camera; any other tap
        // previews the photos.
        picAddAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mLocalMediaList.size() > 0) {
                LocalMedia media = mLocalMediaList.get(position);
                String path = media.getPath();
                if (path == null) {
                    selectPic();
                } else {
                    // The preview list drops the placeholder, so the tapped position shifts down
                    // by one: tapping position 2, the second photo, opens the preview at index 1.
                    PictureSelector.create(OutdoorLineAddActivity.this).themeStyle(R.style.picture_default_style).isNotPreviewDownload(true)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position - 1, getPreviewMediaList(mLocalMediaList));
                }
            }
        });
        pic_list_view.setAdapter(picAddAdapter);
        picAddAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        findTextView(R.id.page_title_tv, "新增线路");
        findView(R.id.back_iv, v -> showfinishDialog());
        // Period choices shown by the picker; the chosen label text itself is sent as repairTime.
        final List list = new ArrayList();
        list.add("天");
        list.add("周");
        list.add("月");
        list.add("季度");
        list.add("年");
        edit_et = findView(R.id.edit_et);
        edit_pinlv_et = findView(R.id.edit_pinlv_et);
        select_zhouqi_tv = findView(R.id.select_zhouqi_tv, v -> AddressRegionSelectUtils.getInstance().showCheckSelect(OutdoorLineAddActivity.this, list, new AddressRegionSelectUtils.OnRegionSelect() {
            @Override
            public void onSelect(int index, String str) {
                select_zhouqi_tv.setText(str);
            }

            @Override
            public void onCancel() {
            }
        }));
        // outdoorProjeclistName stays null until the project list request succeeds, so a tap
        // before that does nothing.
        select_xiangmu_tv = findView(R.id.select_xiangmu_tv, v -> {
            if (outdoorProjeclistName != null) {
                AddressRegionSelectUtils.getInstance().showCheckSelect(OutdoorLineAddActivity.this, outdoorProjeclistName, new AddressRegionSelectUtils.OnRegionSelect() {
                    @Override
                    public void onSelect(int index, String str) {
                        // index selects from the parallel name and id lists, which
                        // getoutdoorProjeclist fills in the same row order; projectList is cleared
                        // first so it keeps only this pick.
                        ProjectListBean project = new ProjectListBean();
                        projectList.clear();
                        select_xiangmu_tv.setText(str);
                        project.projectId = outdoorProjeclistId.get(index);
                        project.projectName = outdoorProjeclistName.get(index);
                        projectList.add(project);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        mTabRg = findView(R.id.question_state_rg);
        mTabRg.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.normal_rb) {
                // 正常
                isEmphasis = 1;
            } else if (i == R.id.error_rb) {
                // 异常
                isEmphasis = 0;
            }
        });
        submit_tv = findView(R.id.submit_tv, v -> {
            // A size above 1 means at least one photo besides the placeholder, and every text
            // field must be non-empty.
            if (mLocalMediaList.size() > 1 && !TextUtils.isNullorEmpty(select_zhouqi_tv.getText().toString())
                    && !TextUtils.isNullorEmpty(select_xiangmu_tv.getText().toString())
                    && !TextUtils.isNullorEmpty(edit_pinlv_et.getText().toString())
                    && !TextUtils.isNullorEmpty(edit_et.getText().toString())
                    && !TextUtils.isNullorEmpty(select_zhouqi_tv.getText().toString())
            ) {
                // When offline the tap does nothing and shows no message.
                if (ZyUtils.getInstance().isNetConnected()) {
                    ZyUtils.getInstance().showLoadingDialog(this, "");
                    mOutdoorAddImgList.clear();
                    // The copy drops index 0, the placeholder, so only real photos are uploaded.
                    mOutdoorAddImgList.addAll(mLocalMediaList);
                    mOutdoorAddImgList.remove(0);
                    // The form is posted only from this callback, after every photo has uploaded.
                    uploadLoadImg(() -> {
                        updateOutdoorInfo();
                    });
                }
            } else {
                ToastUtils.show("请填写完整内容");
            }
        });
    }

    /**
     * Posts the line with the uploaded file records and the form fields; it must run after
     * uploadLoadImg has filled mOutdoorAddInfoList, or docList goes out short.
     */
    private void updateOutdoorInfo() {
        RequestParams outdoorParams = new RequestParams();
        try {
            File[] files = new File[mOutdoorAddImgList.size()];
            for (int i = 0; i < mOutdoorAddImgList.size(); i++) {
                LocalMedia media = mOutdoorAddImgList.get(i);
                files[i] = new File(media.getPath());
            }
            // docList and projectList are sent as JSON strings built by Gson from the DocInfo and
            // ProjectListBean objects.
            outdoorParams.put("docList", new Gson().toJson(mOutdoorAddInfoList));
            outdoorParams.put("projectList", new Gson().toJson(projectList));
            outdoorParams.put("isEmphasis", isEmphasis);
            outdoorParams.put("repairNum", edit_pinlv_et.getText().toString());
            outdoorParams.put("repairArea", edit_et.getText().toString());
            outdoorParams.put("repairTime", select_zhouqi_tv.getText().toString());
            outdoorParams.put("isType", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpUtils.getInstance().post(BusinessHttpReqUtils.LINEAPP_ADD, outdoorParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("updateIndoorInfo", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ToastUtils.show("服务器异常，请稍候重试");
                ZyUtils.getInstance().hideLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("updateIndoorInfo", "onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                CommonResp commonResp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, CommonResp.class);
                // Saving counts as done only when both the HTTP status and the code in the body
                // are 200.
                if (statusCode == 200 && commonResp != null && commonResp.code == 200) {
                    // Each path is chosen the same way as in uploadLoadImg, so the files deleted
                    // here are the ones that were sent.
                    for (int i = 0; i < mOutdoorAddImgList.size(); i++) {
                        LocalMedia media = mOutdoorAddImgList.get(i);
                        String uploadImgPath = "";
                        if (media.isCompressed()) {
                            uploadImgPath = media.getCompressPath();
                        } else if (!TextUtils.isNullorEmpty(media.getRealPath())) {
                            uploadImgPath = media.getRealPath();
                        } else {
                            uploadImgPath = media.getPath();
                        }
                        if (!uploadImgPath.startsWith("http")) {// 跳过网络图片，只删除本地文件
                            FileUtil.deleteFile(new File(uploadImgPath));
                        }
                    }
                    // Returns result code 101 to the caller and closes the page.
                    setResult(101);
                    finish();
                } else if (commonResp != null && (commonResp.code == 401 || commonResp.code == 502)) {
                    // Code 401 or 502 in the body starts the automatic password login, and the
                    // page stays open.
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show("服务器异常，请稍候重试");
                }
            }
        });
    }

    /**
     * @category 批量上传巡检图
     */
    private void uploadLoadImg(IndoorSecurityCheckAddDetailActivity.UploadAllImgCallback uploadAllImgCallback) {
        // Uploads photos one after another: each success records a DocInfo, advances the index and
        // calls itself again, and once the index reaches the list size the callback runs. With 3
        // photos, indexes 0, 1 and 2 upload in turn, and the call with index 3 triggers
        // onUploadSuccess; with an empty list the callback runs at once.
        if (mCurUploadImgIndex < mOutdoorAddImgList.size()) {
            DocInfo docInfo = new DocInfo();
            LocalMedia media = mOutdoorAddImgList.get(mCurUploadImgIndex);
            String uploadImgPath = "";
            // Prefers the compressed file, then the real path when it is non-empty, then the plain
            // path.
            if (media.isCompressed()) {
                uploadImgPath = media.getCompressPath();
            } else if (!TextUtils.isNullorEmpty(media.getRealPath())) {
                uploadImgPath = media.getRealPath();
            } else {
                uploadImgPath = media.getPath();
            }
            // Kept in a final variable so the response handler can delete the exact file that was
            // sent.
            String finalUploadImgPath = uploadImgPath;
            BusinessHttpReqUtils.getInstance().uploadFile(new File(uploadImgPath), new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A failed upload ends the chain: the form is not posted and the loading
                    // dialog is closed.
                    ZyUtils.getInstance().insertLog("uploadLoadImg", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                    ToastUtils.show("上传文件失败：" + responseString);
                    ZyUtils.getInstance().hideLoadingDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    ZyUtils.getInstance().insertLog("uploadLoadImg", "onSuccess statusCode = " + statusCode + ", response = " + responseString);
                    UploadFileInfoResp uploadFileInfoResp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, UploadFileInfoResp.class);
                    if (uploadFileInfoResp != null) {
                        if (uploadFileInfoResp.code == 200) {
                            // Backslashes are removed from the returned URL, so an escaped value
                            // such as a\/b.jpg becomes a/b.jpg.
                            docInfo.docUrl = uploadFileInfoResp.url.replace("\\", "");
                            docInfo.docName = uploadFileInfoResp.fileName;
                            mOutdoorAddInfoList.add(docInfo);
                            ++mCurUploadImgIndex;
                            // The next upload is started before this local file is deleted.
                            uploadLoadImg(uploadAllImgCallback);

                            FileUtil.deleteFile(new File(finalUploadImgPath));
                        } else if (uploadFileInfoResp.code == 401 || uploadFileInfoResp.code == 502) {
                            // Code 401 or 502 starts automatic login and stops the chain without
                            // posting the form.
                            BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                        } else {
                            ToastUtils.show("上传文件失败");
                            ZyUtils.getInstance().hideLoadingDialog();
                        }
                    } else {
                        ToastUtils.show("上传文件失败");
                        ZyUtils.getInstance().hideLoadingDialog();
                    }
                }
            });
        } else {
            // Reached once every photo has uploaded.
            if (uploadAllImgCallback != null) {
                uploadAllImgCallback.onUploadSuccess();
            }
        }
    }

    /**
     * 功能描述: 隐藏添加图片对话框
     */
    private void hideAddPicDialog() {
        if (mAddPicDialog != null) {
            mAddPicDialog.dismissAllowingStateLoss();
            mAddPicDialog = null;
        }
    }

    /**
     * Returns the photos without the placeholder at index 0; a list holding only the placeholder
     * gives an empty list.
     */
    private List<LocalMedia> getPreviewMediaList(List<LocalMedia> mPhotoPathList) {
        List<LocalMedia> photoPathList = new ArrayList<>();
        for (int j = 1; j < mPhotoPathList.size(); j++) {
            photoPathList.add(mPhotoPathList.get(j));
        }
        return photoPathList;
    }

    /**
     * @category 选择照片
     */
    private void selectPic() {
        // clickEnable blocks quick repeated taps, and the camera opens only after camera
        // permission is granted, taking images compressed at quality 50.
        if (ReClickHelper.clickEnable()) {
            AndPermissionUtils.getInstance().cameraPermission(this, () -> {
                PictureSelector.create(OutdoorLineAddActivity.this).openCamera(PictureMimeType.ofImage()).isCompress(true).compressQuality(50).minimumCompressSize(100).forResult(PictureConfig.CHOOSE_REQUEST);
            });
        }
    }

    /**
     * Parallel lists of project names and ids with the same index for the same row; they are null
     * until getoutdoorProjeclist succeeds.
     */
    List<String> outdoorProjeclistName;
    List<String> outdoorProjeclistId;

    /**
     * Fetches projects with isType=1. On code 200 it rebuilds the name and id lists from rows, in
     * order.
     */
    private void getoutdoorProjeclist() {
        BusinessHttpReqUtils.getInstance().requestOutdoorProjeclist("isType=1", new TextHttpResponseHandler() {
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
                outdoorProjeclistBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, OutdoorProjeclistBean.class);
                if (outdoorProjeclistBean != null && outdoorProjeclistBean.code == 200) {
                    outdoorProjeclistName = new ArrayList<>();
                    outdoorProjeclistId = new ArrayList<>();
                    for (int m = 0; m < outdoorProjeclistBean.rows.size(); m++) {
                        outdoorProjeclistName.add(outdoorProjeclistBean.rows.get(m).projectName);
                        outdoorProjeclistId.add(outdoorProjeclistBean.rows.get(m).projectId);
                    }
                } else if (outdoorProjeclistBean != null && (outdoorProjeclistBean.code == 401 || outdoorProjeclistBean.code == 502)) {
                    // Code 401 or 502 starts automatic login and leaves the lists as they were.
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    // An unreadable body parses to null.
                    ToastUtils.show(outdoorProjeclistBean == null ? "服务器异常，请稍候重试" : outdoorProjeclistBean.msg);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Without location permission the user is sent to the settings screen and no location is
        // requested; the photo grid is built at once, with no address. The project list is still
        // fetched either way.
        if (XXPermissions.isGrantedPermissions(OutdoorLineAddActivity.this, AndPermissionUtils.LOCATION)) {
            myLocation();
        } else {
            ToastUtils.show("请打开定位权限");
            XXPermissions.startPermissionActivity(getCurActivity(), AndPermissionUtils.LOCATION);
            initPicListView();
        }
        getoutdoorProjeclist();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outdoor_line_add;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera adds nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // CHOOSE_REQUEST is the request code that selectPic passes to forResult.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (list == null || list.size() == 0) {
                    return;
                }
                // Only the first item's compress path is passed to ImageUtil.getnewpath along with
                // the whole list. The result is appended after the existing entries, which keeps
                // the placeholder at index 0.
                String compressPath = list.get(0).getCompressPath();
                List<LocalMedia> newpath = ImageUtil.getnewpath(compressPath, list);
                mLocalMediaList.addAll(newpath);
                // The adapter is given the whole list again and redrawn.
                picAddAdapter.setList(mLocalMediaList);
                picAddAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 功能描述: 拦截返回键，弹出关闭确认框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and shows the close dialog instead, so back does not close the
        // page directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showfinishDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 功能描述: 关闭页面确认弹窗
     */
    private void showfinishDialog() {
        // Returns without a dialog once ActivityManagerUtil reports this activity destroyed.
        if (ActivityManagerUtil.getInstance().isActivityDestroy(OutdoorLineAddActivity.this)) {
            return;
        }
        // The dialog is built once and reused. hideFinishDialog sets it to null, so the next call
        // builds a new one.
        if (mFinishDialog == null) {
            WeakReference<FragmentActivity> reference = new WeakReference<FragmentActivity>(OutdoorLineAddActivity.this);
            // Touches outside the dialog and the back key do not dismiss it, so the user has to
            // choose cancel or OK.
            mFinishDialog = CommonDialog.create(reference.get().getSupportFragmentManager()).setLayoutRes(R.layout.dialog_confirm)
                    .setViewListener((viewHolder, dialog) -> {
                        // Skips wiring the buttons if the activity is gone or finishing.
                        if (reference == null || reference.get() == null || reference.get().isFinishing()) {
                            return;
                        }
                        TextView cancelTv = viewHolder.findViewById(R.id.cancel_tv);
                        TextView labelTv = viewHolder.findViewById(R.id.label_tv);
                        labelTv.setText("是否关闭此页面");
                        cancelTv.setOnClickListener(v -> hideFinishDialog());
                        // OK closes the page without saving anything.
                        viewHolder.findViewById(R.id.ok_tv).setOnClickListener(v -> OutdoorLineAddActivity.this.finish());
                    }).setDialogAnimationRes(R.style.Center_Zoom_Dialog)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(dialog -> hideFinishDialog())
                    .setDialogWidth(ScreenUtils.dp2px(300))
                    .setDimAmount(0.2f)
                    .setCancelOutside(false)
                    .setKeyBackDismiss(false)
                    .setTag("finish");
        }
        // A second call while the dialog is showing does nothing.
        if (mFinishDialog.isShowing()) {
            return;
        }
        mFinishDialog.show();
    }

    /**
     * 功能描述: 隐藏关闭确认对话框
     */
    private void hideFinishDialog() {
        // Serves as both the cancel action and the dismiss listener; a second call finds the field
        // null and does nothing.
        if (mFinishDialog != null) {
            mFinishDialog.dismissAllowingStateLoss();
            mFinishDialog = null;
        }
    }
}
