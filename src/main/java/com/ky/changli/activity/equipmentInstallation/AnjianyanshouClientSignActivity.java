/*
 * Lets a customer draw a signature and confirm it, and lets them answer a yes/no question through
 * a picker whose choice becomes the "type" flag. Confirm first requests the storage permission
 * group, saves the drawing, checks the file on disk, and then hands the path to uploadLoadImg.
 * Only a 200 response deletes the local file and finishes with a result. The back icon and the
 * back key both go through one confirmation dialog, which is kept in mFinishDialog until it is
 * dismissed. myLocation writes longitude and latitude as strings from a location callback.
 */
package com.ky.changli.activity.equipmentInstallation;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.location.BDLocation;
import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.activityLifecycle.ActivityManagerUtil;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.response.UploadFileInfoResp;
import com.ky.changli.permission.AndPermissionUtils;
import com.ky.changli.ui.SignatureView;
import com.ky.changli.ui.dialog.CommonDialog;
import com.ky.changli.utils.AddressRegionSelectUtils;
import com.ky.changli.utils.FileUtil;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.TimeUtil;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.address.BdLocationUtil;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Signature screen for the acceptance check. It saves the drawn signature as a PNG under the app's
 * external files "ky" folder and uploads it. On success it returns the server url in the "url"
 * extra and the answer flag in the "type" extra with RESULT_OK.
 */
public class AnjianyanshouClientSignActivity extends BaseActivity {
    private SignatureView signatureView;
    private TextView statetv;
    /**
     * fileNameWithPath holds the path of the latest save, which the confirm handler passes to the
     * upload. longitude and latitude are written only by the myLocation callback.
     */
    private String fileNameWithPath, longitude, latitude;
    private String mId = "";
    public final static int SIGN_INDOOR_SECURITY_CHECK = 1; // 室内安检阶段
    public final static int SIGN_INDOOR_MEND = 2;
    private int mType = SIGN_INDOOR_SECURITY_CHECK;
    private CommonDialog mFinishDialog;
    /**
     * The answer flag is "0" until the picker selects "是", which sets "1". Any other choice sets
     * it back to "0", so it always matches the text shown in statetv.
     */
    private String type = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_client_sign;
    }

    @Override
    protected void initData() {

    }



    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> {
            showfinishDialog();
        });
        findTextView(R.id.page_title_tv, "安检验收-客户签字");
        signatureView = findView(R.id.signature_view);
        statetv = findView(R.id.question_state_tv);
        // This starting text matches the default "0" held in type.
        statetv.setText("否");

        statetv.setOnClickListener(v -> {
            showConfirmDialog();
        });

        findView(R.id.reset_sign_tv, v -> {
            // Clearing happens only when the view reports a signature. The confirm button uses the
            // same getSigstatus check to refuse an empty canvas.
            if (signatureView.getSigstatus()) {
                signatureView.clear();
            }
        });
        findView(R.id.confirm_sign_tv, v -> {
            if (signatureView.getSigstatus()) {
                // Saving and uploading run only inside the grant callback, so nothing is written
                // or sent unless the permission callback runs.
                AndPermissionUtils.getInstance().requestStoragePermissionGroup(this, () -> {

                    try {
                        // 创建一个文件夹并保存
                        File file = new File(getExternalFilesDir(null), "ky");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The name is TimeUtil.getDate of the current time plus "_sign.png". Two
                        // saves that produce the same date string use the same path.
                        fileNameWithPath = new File(file, TimeUtil.getDate(System.currentTimeMillis()) + "_sign.png").getAbsolutePath();

                        boolean saved = signatureView.save(fileNameWithPath);

                        // The file on disk is checked before the save's return value. A missing or
                        // zero-length file stops with a toast, even if save returned true.
                        File savedFile = new File(fileNameWithPath);
                        if (!savedFile.exists() || savedFile.length() <= 0) {
                            ToastUtils.show("保存失败");
                            Log.e("Signature", "File save failed or is empty: " + fileNameWithPath);
                            return; // 文件保存失败,不进行上传
                        }

                        // 文件保存成功
                        Log.d("Signature", "File saved successfully: " + fileNameWithPath);

                        // The loading dialog is shown only on this path. Both upload callbacks
                        // hide it again.
                        if (saved) {
                            // 开始上传图片
                            ZyUtils.getInstance().showLoadingDialog(mCurActivity, "上传中...");
                            uploadLoadImg(fileNameWithPath);
                        } else {
                            ZyUtils.getInstance().hideLoadingDialog();
                            ToastUtils.show("提交失败");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No toast is shown for a save exception; the dialog is hidden and the
                        // user stays on the page.
                        ZyUtils.getInstance().hideLoadingDialog();
                    }


                });

            } else {
                ToastUtils.show("请签名");
            }
        });


    }

    /**
     * Opens a two-option picker. Cancelling leaves both the shown text and type unchanged.
     */
    private void showConfirmDialog() {
        List<String> stringList = new ArrayList<>();
        stringList.add("是");
        stringList.add("否");
        AddressRegionSelectUtils.getInstance().showCheckSelect(this, stringList, new AddressRegionSelectUtils.OnRegionSelect() {
            @Override
            public void onSelect(int position, String name) {
                statetv.setText(name);
                if ("是".equals(name)) {
                    type = "1";
                } else {
                    type = "0";
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }



    /**
     * Uploads the PNG and sorts the reply by code. On 200 the page returns a result and finishes.
     * On 401 or 502 it triggers an automatic re-login and stays open. Any other outcome shows a
     * toast. The local file is deleted only on 200, so after a failure the PNG stays on disk and
     * pressing confirm again saves a new one.
     */
    private void uploadLoadImg(String filePath) {
        ZyUtils.getInstance().insertLog("uploadLoadImg", "imgPath = " + filePath);
        BusinessHttpReqUtils.getInstance().uploadFile(new File(filePath), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("uploadLoadImg", "onFailure statusCode = " + statusCode + ", responseString = " + responseString);
                ToastUtils.show("上传文件失败：" + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().insertLog("uploadLoadImg", "onSuccess statusCode = " + statusCode + ", response = " + responseString);

                ZyUtils.getInstance().hideLoadingDialog();
                // A null parse result fails both code checks and falls through to the generic
                // failure toast.
                UploadFileInfoResp uploadFileInfoResp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, UploadFileInfoResp.class);
                Log.d("lhm", "sign uploadLoadImg resp= " + responseString);
                if (uploadFileInfoResp != null && uploadFileInfoResp.code == 200) {
                    ToastUtils.show(uploadFileInfoResp.msg);
                    String url = uploadFileInfoResp.url.replace("\\", "");
                    Intent intent = new Intent();
                    Log.e("customerSignature: ", url);
                    intent.putExtra("url", uploadFileInfoResp.url);
                    intent.putExtra("type", type);

                    // The local copy is removed before setResult and finish, and only on this
                    // success path.
                    FileUtil.deleteFile(new File(filePath));
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (uploadFileInfoResp != null && (uploadFileInfoResp.code == 401 || uploadFileInfoResp.code == 502)) {
                    // No toast is shown here and the loading dialog is already hidden, so the page
                    // simply stays open for another attempt.
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(getApplicationContext());
                } else {
                    ToastUtils.show("上传文件失败");
                }
            }
        });
    }

    public interface UploadAllImgCallback {
        void onUploadSuccess(String customerSignature);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is never closed directly by it;
        // the dialog decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showfinishDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns at once if ActivityManagerUtil reports this activity as destroyed. The dialog is
     * built once and reused until hideFinishDialog clears the field. The isShowing check stops
     * repeated back presses from showing it twice.
     */
    private void showfinishDialog() {
        if (ActivityManagerUtil.getInstance().isActivityDestroy(this)) {
            return;
        }
        if (mFinishDialog == null) {
            // The view listener reads the activity through this weak reference and does nothing if
            // the activity is gone or finishing.
            WeakReference<FragmentActivity> weak = new WeakReference<>(this);
            // Outside taps and the back key are set not to dismiss the dialog, so it closes only
            // through its cancel and OK buttons.
            mFinishDialog = CommonDialog.create(weak.get().getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_confirm)
                    .setViewListener((view, dialog) -> {
                        if (weak == null || weak.get() == null || weak.get().isFinishing()) {
                            return;
                        }
                        TextView cancelTv = view.findViewById(R.id.cancel_tv);
                        TextView labelTv = view.findViewById(R.id.label_tv);
                        labelTv.setText("是否关闭此页面");
                        // Cancel and dismiss both go through hideFinishDialog, which drops the
                        // instance so the next call builds a new dialog.
                        cancelTv.setOnClickListener(v -> hideFinishDialog());
                        // OK finishes without calling setResult, so the caller gets Android's
                        // default RESULT_CANCELED with no extras.
                        view.findViewById(R.id.ok_tv).setOnClickListener(v -> {
                            finish();
                        });

                    })
                    .setDialogAnimationRes(R.style.Center_Zoom_Dialog)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener(dialog1 -> hideFinishDialog())
                    .setDialogWidth(ScreenUtils.dp2px(300))
                    .setDimAmount(0.2f)
                    .setCancelOutside(false)
                    .setKeyBackDismiss(false)
                    .setTag("finish");
        }
        if (mFinishDialog.isShowing()) {
            return;
        }
        mFinishDialog.show();
    }

    /**
     * dismissAllowingStateLoss does not throw if the activity state has already been saved.
     * Clearing the field makes the next showfinishDialog call build a new dialog.
     */
    private void hideFinishDialog() {
        if (mFinishDialog != null) {
            mFinishDialog.dismissAllowingStateLoss();
            mFinishDialog = null;
        }
    }

    /**
     * Asks BdLocationUtil for a location through a callback. Any exception thrown while making the
     * request is caught and printed.
     */
    private void myLocation() {
        try {
            //请求定位信息
            BdLocationUtil.getInstance().requestLocation(new BdLocationUtil.MyLocationListener() {
                @Override
                public void myLocation(BDLocation location) {
                    if (location == null) {
                        return;
                    }
                    int locType = location.getLocType();
                    // Only a network-type fix stores coordinates, kept as strings. Any other type
                    // leaves earlier values unchanged and asks the user to turn on location.
                    if (locType == BDLocation.TypeNetWorkLocation) {
                        longitude = location.getLongitude() + "";
                        latitude = location.getLatitude() + "";
                    } else {
                        ToastUtils.show("请打开定位功能");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
