/*
 * Records an equipment-installation check for one household. Scanning a QR code looks up the
 * household and shows its details. The user sets three yes/no switches, writes a problem
 * description and takes photos. Submit needs a qrCodeId, which only a successful details lookup
 * sets. It then uploads the photos one at a time, collecting the server's file entries, and posts
 * a single JSON record once the last upload succeeds. The photo list keeps an empty add-photo tile
 * at index 0, so upload, preview and reset all account for that first entry.
 */
package com.ky.changli.activity.equipmentInstallation.check;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activity.fuwu.FuwucChangePeijianActivy;
import com.ky.changli.adapter.PicAddAdapter;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.DocInfo;
import com.ky.changli.model.VerificationRecordDetailsBean;
import com.ky.changli.model.ZiXingBean;
import com.ky.changli.model.response.UploadFileInfoResp;
import com.ky.changli.permission.AndPermissionUtils;
import com.ky.changli.utils.FileUtil;
import com.ky.changli.utils.ImageLoader.GlideEngine;
import com.ky.changli.utils.ImageUtil;
import com.ky.changli.utils.ReClickHelper;
import com.ky.changli.utils.SwitchButton;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckShebeisubmitActivity extends BaseActivity {
    private TextView title_tv;
    private TextView tv_ranqi_code, tv_name, tv_numberid, tv_phone, tv_address, detail_address_tv;
    private EditText ed_wenti;

    private TextView tv_submit;
    private RecyclerView recyclerView;
    private SwitchButton sw_user_info, sw_ranqi_xianlu, sw_all_anzhuang;
    /**
     * Flags for the three switches, stored as the strings "1" or "0" and sent as-is in the
     * submitted record; a successful submit sets them back to "0".
     */
    private String checkButton1 = "0";
    private String checkButton2 = "0";
    private String checkButton3 = "0";
    private PicAddAdapter picAddAdapter;
    private ImageView img_numberid; // 扫码
    private ZiXingBean ziXingBean;
    /**
     * qrCodeId is filled only from the details response, not from the scan, and empty means no
     * household is loaded, which blocks submit; checkProblemdescription is read from the text box
     * when submit is pressed.
     */
    private String qrCodeId = "", checkProblemdescription;
    /**
     * Shared with picAddAdapter as its data list; entry 0 is a blank LocalMedia whose null path
     * marks the add-photo tile, and taken photos follow it.
     */
    private List<LocalMedia> mLocalMediaList = new ArrayList<>();
    /**
     * One entry per successfully uploaded photo, serialized into checkSitephotos; it is cleared
     * only after a successful submit.
     */
    private List<DocInfo> mUploadedDocInfoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anzhuang_hecha;
    }

    @Override
    protected void initData() {

    }


    /**
     * One listener serves all three switches and picks the flag to update by the switch's view id.
     */
    private final SwitchButton.OnCheckedChangeListener mOnCheckedChangeListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton button, boolean isChecked) {
            Log.e("onCheckedChanged: ", button.getId() + "onCheckedChanged" + R.id.sw_user_info);
            switch (button.getId()) {
                case R.id.sw_user_info:
                    if (isChecked) {
                        checkButton1 = "1";
                    } else {
                        checkButton1 = "0";
                    }
                    break;
                case R.id.sw_ranqi_xianlu:
                    if (isChecked) {
                        checkButton2 = "1";
                    } else {
                        checkButton2 = "0";
                    }
                    break;
                case R.id.sw_all_anzhuang:
                    if (isChecked) {
                        checkButton3 = "1";
                    } else {
                        checkButton3 = "0";
                    }
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        findView(R.id.back_iv, (v) -> {
            finish();
        });
        // The right-hand title action opens the list of earlier check records.
        findTextView(R.id.name_right, "记录", (v) -> {
            toActivity(new Intent(mCurActivity, CheckShebeiListActivity.class));
        }).setVisibility(View.VISIBLE);
        findTextView(R.id.page_title_tv, "设备安装核查");
        title_tv = findView(R.id.title_tv);
        tv_ranqi_code = findView(R.id.tv_ranqi_code);
        tv_name = findView(R.id.tv_name);
        tv_numberid = findView(R.id.tv_numberid);
        tv_phone = findView(R.id.tv_phone);
        tv_address = findView(R.id.tv_address);
        detail_address_tv = findView(R.id.detail_address_tv);

        sw_user_info = findView(R.id.sw_user_info);
        sw_ranqi_xianlu = findView(R.id.sw_ranqi_xianlu);
        sw_all_anzhuang = findView(R.id.sw_all_anzhuang);
        ed_wenti = findView(R.id.ed_wenti);

        // 监听开关
        sw_user_info.setOnCheckedChangeListener(mOnCheckedChangeListener);
        sw_ranqi_xianlu.setOnCheckedChangeListener(mOnCheckedChangeListener);
        sw_all_anzhuang.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // 选择图片
        initPicListView();
        // The scan icon asks for camera permission first and opens the scanner only once it is
        // granted.
        img_numberid = findView(R.id.img_numberid, (v) -> {
            AndPermissionUtils.getInstance().cameraPermission(this, () -> {
                doScan();
            });
        });
        tv_submit = findView(R.id.tv_submit, (v) -> {
            // qrCodeId stays empty until a scanned code's details load, so a scan alone is not
            // enough to submit.
            if (TextUtils.isNullorEmpty(qrCodeId)) {
                Log.e("qrCodeId: ", qrCodeId);
                ToastUtils.show("请扫描燃气表号二维码");
                return;
            }
            checkProblemdescription = ed_wenti.getText().toString();
            // The upload list is rebuilt from the current photos on every press.
            mNeedUploadImgList.clear();
            mNeedUploadImgList.addAll(mLocalMediaList);
            // Drops the add-photo tile so only real photos are uploaded; with tile plus two
            // photos, two remain.
            mNeedUploadImgList.remove(0);
            // With no network connection the press does nothing further; with at least one photo
            // the loading dialog stays up until the upload chain or the post hides it.
            if (ZyUtils.getInstance().isNetConnected()) {
                if (mNeedUploadImgList.size() == 0) {
                    ToastUtils.show("请拍照");
                } else {
                    ZyUtils.getInstance().showLoadingDialog(this, "");
                    // submit runs only from this callback, after every photo has uploaded, so
                    // mUploadedDocInfoList is complete by then.
                    uploadLoadImg(() -> {
                        submit();
                    });
                }
            }
        });
    }

    private void submit() {
        JSONObject obj = new JSONObject();
        try {
            // The photo list goes in as a JSON string value holding the Gson array, not as a
            // nested JSON array.
            obj.put("checkSitephotos", new Gson().toJson(mUploadedDocInfoList));
            obj.put("checkButton1", checkButton1);
            obj.put("checkButton2", checkButton2);
            obj.put("checkButton3", checkButton3);
            obj.put("checkProblemdescription", checkProblemdescription);
            obj.put("qrCodeId", qrCodeId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("SECURITYINSPECTIONAN: ", obj.toString());
        AsyncHttpUtils.getInstance().postJson(this, "https://203.0.113.10:17777/appApi/device/equipmentInstallationVerification", obj, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed post only hides the dialog; the form and the uploaded photo entries are
                // kept.
                ZyUtils.getInstance().hideLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "SECURITYINSPECTIONAN = " + responseString);
                BaseBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                ZyUtils.getInstance().hideLoadingDialog();
                if (bean != null) {
                    ToastUtils.show(bean.msg);
                    if (bean.code == 200) {
                        // A success returns the screen to its starting state: household, text,
                        // switches and flags, and upload progress including mCurUploadImgIndex.
                        tv_ranqi_code.setText("");
                        clearHousehold();
                        ed_wenti.setText("");
                        sw_user_info.setChecked(false);
                        sw_ranqi_xianlu.setChecked(false);
                        sw_all_anzhuang.setChecked(false);
                        checkButton1 = "0";
                        checkButton2 = "0";
                        checkButton3 = "0";
                        mNeedUploadImgList.clear();
                        mUploadedDocInfoList.clear();
                        mCurUploadImgIndex = 0;
                        mLocalMediaList.clear();
                        // The blank tile is re-added so the grid again offers the add-photo cell
                        // at index 0.
                        mLocalMediaList.add(new LocalMedia());
                        picAddAdapter.notifyDataSetChanged();
                    } else if (bean.code == 401 || bean.code == 502) {
                        // 自动重新登录
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(CheckShebeisubmitActivity.this.getApplicationContext());
                    }
                }
            }
        });
    }

    private void doScan() { // 启动二维码
        Intent intent = new Intent(this, CaptureActivity.class);
        // Request code 200 is the one onActivityResult treats as a scan result.
        startActivityForResult(intent, 200);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or camera returns without touching the form.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == 200) {  // 扫码
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Only results whose result_type is 1 are read; any other value is ignored
                // silently.
                if (bundle.getInt("result_type") == 1) {
                    String scanResult = bundle.getString("result_string");

                    Log.e("onActivityResult: ", scanResult);
                    // Two code formats are accepted: text without "http" is parsed as JSON into
                    // ZiXingBean, and anything else is read as a URL with query parameters.
                    if (!scanResult.contains("http")) {
                        ziXingBean = BusinessHttpReqUtils.getInstance().parseJsonObj(scanResult, ZiXingBean.class);
                        if (ziXingBean == null) {
                            ToastUtils.show("二维码错误");
                            return;
                        }
                        // Only type "1" codes trigger the household lookup; other types just show
                        // a message.
                        if ("1".equals(ziXingBean.type)) {
                            tv_ranqi_code.setText(ziXingBean.id);
                            getdata(ziXingBean.id);
                        } else {
                            ToastUtils.show("扫描的不是户内的二维码，请确认后扫描");
                        }
                    } else {
                        ziXingBean = new ZiXingBean();
                        try {
                            // For "x?id=A12&type=1", the text from "?" is "?id=A12&type=1"; it
                            // splits into "?id=A12" and "type=1", giving id "A12" and type "1". id
                            // must come first and type second. A missing "?" or a missing second
                            // part throws, and the catch reports a bad code.
                            scanResult = scanResult.substring(scanResult.indexOf("?"));
                            String[] split = scanResult.split("&");
                            String idtext = split[0];
                            String typetext = split[1];
                            String id = idtext.substring(idtext.indexOf("=") + 1);
                            String type = typetext.substring(typetext.indexOf("=") + 1);
                            ziXingBean.id = id;
                            ziXingBean.type = type;
                            if (ziXingBean.type.equals("1")) {
                                tv_ranqi_code.setText(ziXingBean.id);
                                getdata(ziXingBean.id);
                            } else {
                                ToastUtils.show("扫描的不是户内的二维码，请确认后扫描");
                            }
                        } catch (Exception e) {
                            ToastUtils.show("二维码错误");
                        }
                    }
                }
            } else {
                Toast.makeText(this, "数据为空", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // Photos from the camera arrive here under PictureConfig.CHOOSE_REQUEST, the code
            // selectPic passes to forResult.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) { // 拍照
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (result == null || result.size() == 0)
                    return;
                List<LocalMedia> newPaths = ImageUtil.getnewpath(result.get(0).getCompressPath(), result);
                // The photos, pointed at their new files by ImageUtil.getnewpath, are appended after
                // the add-photo tile; mLocalMediaList is the adapter's own list, used for upload and
                // preview.
                mLocalMediaList.addAll(newPaths);
                // 刷新图片
                picAddAdapter.setList(mLocalMediaList);
                picAddAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initPicListView() {
        recyclerView = findView(R.id.recyclerView);
        // The grid shows three photo cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        mLocalMediaList.clear();
        // Seeds the add-photo tile; every other list operation assumes it sits at index 0.
        mLocalMediaList.add(new LocalMedia());
        picAddAdapter = new PicAddAdapter(R.layout.layout_pic_item_filter, mLocalMediaList, "");
        picAddAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mLocalMediaList.size() > 0) {
                LocalMedia media = mLocalMediaList.get(position);
                // A null path identifies the add-photo tile, which opens the camera; any other
                // cell opens the full-screen preview.
                if (media.getPath() == null) {
                    selectPic();
                } else {
                    // The preview list leaves out the tile, so grid position p is preview index p
                    // - 1.
                    PictureSelector.create(this)
                            .themeStyle(R.style.picture_default_style)
                            .isNotPreviewDownload(true)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position - 1, getPreviewMediaList(mLocalMediaList));
                }
            }
        });

        recyclerView.setAdapter(picAddAdapter);
    }

    /** Drops the household shown for the last scanned code. */
    private void clearHousehold() {
        // Emptying qrCodeId also blocks submit until a new lookup succeeds.
        qrCodeId = "";
        tv_name.setText("");
        tv_numberid.setText("");
        tv_phone.setText("");
        tv_address.setText("");
        detail_address_tv.setText("");
    }

    /**
     * Looks up a scanned code's household and, on code 200 with data, fills the fields and sets
     * qrCodeId, which is what enables submit. A network failure does nothing, so the household
     * stays cleared.
     */
    private void getdata(String zixingqrCodeId) {
        Log.e("qrCodeId: ", zixingqrCodeId);
        // The previous code's household is dropped until this code's details arrive.
        clearHousehold();
        BusinessHttpReqUtils.getInstance().requestverificationRecordDetails(zixingqrCodeId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("getVersion: ", responseString);
                VerificationRecordDetailsBean bean = new Gson().fromJson(responseString, VerificationRecordDetailsBean.class);
                if (bean != null) {
                    if (bean.code == 200) {
                        if (bean.data != null) {
                            // The code shown and stored comes from the server response rather than
                            // from the scanned text.
                            tv_ranqi_code.setText(bean.data.qrCodeId);
                            qrCodeId = bean.data.qrCodeId;
                            tv_name.setText(bean.data.userName);
                            tv_numberid.setText(bean.data.idCard);
                            tv_phone.setText(bean.data.phoneNumber);
                            tv_address.setText(bean.data.region);
                            detail_address_tv.setText(bean.data.address);
                        }
                    } else if (bean.code == 401 || bean.code == 502) {
                        // 自动重新登录
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(CheckShebeisubmitActivity.this.mCurActivity);
                    }
                    // The server's message is shown for every parsed response, whether it is a
                    // success, a login error or another code.
                    ToastUtils.show(bean.msg);
                }
            }
        });
    }

    private void selectPic() { // 选择图片
        // ReClickHelper.clickEnable gates the click, and the camera opens only after permission is
        // granted.
        if (ReClickHelper.clickEnable()) {
            AndPermissionUtils.getInstance().cameraPermission(this, () -> {
                // This is image capture only, at compression quality 50, and the result comes back
                // through onActivityResult with CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .isCompress(true)
                        .compressQuality(50)
                        .minimumCompressSize(100) // 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            });
        }
    }

    /**
     * Copies every entry after index 0; for tile plus three photos it returns the three photos in
     * grid order.
     */
    private List<LocalMedia> getPreviewMediaList(List<LocalMedia> mediaList) {
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 1; i < mediaList.size(); i++) {
            LocalMedia media = mediaList.get(i);
            result.add(media);
        }
        return result;
    }

    /**
     * The index in mNeedUploadImgList of the next photo to upload. It persists across calls and is
     * reset only by a successful submit, so after a failed upload the next press starts from this
     * index, with earlier entries still in mUploadedDocInfoList.
     */
    private int mCurUploadImgIndex = 0;
    private List<LocalMedia> mNeedUploadImgList = new ArrayList<>();

    /**
     * Uploads photos one at a time by calling itself from each success callback. Once the index
     * passes the end of the list, the callback runs; an empty list runs it at once. A failed
     * upload hides the dialog and ends the chain without calling back.
     */
    private void uploadLoadImg(FuwucChangePeijianActivy.UploadAllImgCallback uploadAllImgCallback) {
        if (mCurUploadImgIndex >= mNeedUploadImgList.size()) {
            if (uploadAllImgCallback != null) {
                uploadAllImgCallback.onUploadSuccess();
            }
            return;
        }
        LocalMedia media = mNeedUploadImgList.get(mCurUploadImgIndex);
        String uploadPath = "";
        // The file sent is the compressed file if there is one, else the real path, else the plain
        // path.
        if (media.isCompressed()) {
            uploadPath = media.getCompressPath();
        } else if (!TextUtils.isNullorEmpty(media.getRealPath())) {
            uploadPath = media.getRealPath();
        } else {
            uploadPath = media.getPath();
        }
        // A path starting with "http" counts as already uploaded, and the callback runs at once
        // without advancing further.
        if (uploadPath.startsWith("http")) {
            uploadAllImgCallback.onUploadSuccess();
            return;
        }
        String finalUploadPath = uploadPath;
        BusinessHttpReqUtils.getInstance().uploadFile(new File(uploadPath), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("uploadLoadImg", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ToastUtils.show("上传文件失败：" + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                ZyUtils.getInstance().insertLog("uploadLoadImg", "onSuccess statusCode = " + statusCode + ", response = " + response);
                UploadFileInfoResp resp = BusinessHttpReqUtils.getInstance().parseJsonObj(response, UploadFileInfoResp.class);
                if (resp != null && resp.code == 200) {
                    // Backslashes are stripped from the returned url, so "files\/a.jpg" becomes
                    // "files/a.jpg".
                    String docUrl = resp.url.replace("\\", "");
                    DocInfo info = new DocInfo();
                    info.docUrl = docUrl;
                    info.docName = resp.fileName;
                    mUploadedDocInfoList.add(info);
                    // The entry is recorded and the index advanced before the next upload starts,
                    // which keeps entries in photo order.
                    mCurUploadImgIndex++;
                    uploadLoadImg(uploadAllImgCallback);
                    // The local file is deleted after the next upload has been requested; each
                    // request reads its own file.
                    FileUtil.deleteFile(new File(finalUploadPath));
                } else {
                    ToastUtils.show("上传文件失败");
                    ZyUtils.getInstance().hideLoadingDialog();
                }
            }
        });
    }

    public interface UploadAllImgCallback {
        void onUploadSuccess();
    }
}
