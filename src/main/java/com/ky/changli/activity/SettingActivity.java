/*
 * Settings screen: initView reads phoneCode and userType from MMKV and, when a user is logged in,
 * loads the fingerprint and gesture flags from SharedPreferences under keys suffixed with
 * phoneCode. It then wires each settings row. initData relies on views and flags that initView
 * sets, so it must run after it; it prepares a cipher when the device supports fingerprints and
 * shows the switch state. Turning fingerprint on opens a dialog fragment with that cipher, and on
 * success it stores the flag and uploads the device id. Turning it off asks for confirmation and
 * clears the flag. A RESULT_OK from the password or gesture screen sets the gesture flag and also
 * uploads the device id, and a logout event hides the logout button and closes the screen.
 */
package com.ky.changli.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activity.fuwu.gongjiao.BusAddressActivity;
import com.ky.changli.activity.home.gesturelock.GestureLockActivity;
import com.ky.changli.activity.my.change.ChangePhoneActivity;
import com.ky.changli.activity.udatepwd.UpdatePwdActivity;
import com.ky.changli.activityLifecycle.ActivityManagerUtil;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.fragment.FingerprintDialogFragment;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.ui.dialog.CommonDialog;
import com.ky.changli.utils.MMKVUtil;
import com.ky.changli.utils.ScreenUtils;
import com.ky.changli.utils.SharedPreferencesUtil;
import com.ky.changli.utils.SystemUtil;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.ToolUtils;
import com.ky.changli.utils.Utils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
    //退出登录
    private TextView mLogoutTv;
    /**
     * The confirm dialog is built lazily and set back to null when hidden, so each showing builds
     * a new instance.
     */
    private CommonDialog mFinishDialog;
    private String userType;
    private ConstraintLayout fingerprintCL;
    private AppCompatTextView fingerprintTV;
    //指纹设置的布尔值
    private Boolean isFingerprint = false;
    /**
     * Loaded from the per-phoneCode preference, and set to true when the gesture or password
     * screen returns RESULT_OK.
     */
    private Boolean isGesture = false;
    private BiometricPrompt biometricPrompt;
    private ImageView fingerprintImg;
    private FingerprintDialogFragment dialogFragment;
    /**
     * Set in initData; it stays null if fingerprints are unsupported or key setup throws, and it
     * is passed to the fingerprint dialog as is.
     */
    private Cipher cipher;
    private LinearLayout llShoujihao;
    /**
     * Suffix for the per-account preference keys; for example, a phoneCode of "x" gives the keys
     * "fingerprint_key" + "x" and "isgesturelock_key" + "x".
     */
    private String phoneCode = "";
    private String databasephone = "";

    @Override
    protected void initView() {
        // phoneCode must be read before the flags below, because it forms part of their keys.
        phoneCode = MMKVUtil.getInstance().readStringFromMMKV("phoneCode", "");
        LoginUserInfo loginUserInfo = BaseApplication.getLoginUserInfo();
        userType = MMKVUtil.getInstance().readStringFromMMKV("userType", "");
        // Without login info both flags keep their default of false, so the switch starts off.
        if (loginUserInfo != null) {
            isFingerprint = SharedPreferencesUtil.getBooleanData("fingerprint_key" + phoneCode, false);
            isGesture = SharedPreferencesUtil.getBooleanData("isgesturelock_key" + phoneCode, false);
        }
        fingerprintTV = findView(R.id.fingerprintTV);
        fingerprintCL = findView(R.id.fingerprintCL);
        findTextView(R.id.page_title_tv, "设置");
        findView(R.id.back_iv,
                v -> finish());
        findView(R.id.person_info_tv, v -> {
            // isValidLogin(this, true) guards each account-related row, and only a valid login
            // opens the target screen.
            if (BaseApplication.isValidLogin(this, true)) {
                toActivity(new Intent(this, PersonalInfoActivity.class));
            }
        });
        findView(R.id.privacy_arrow_rl, v -> {
            // Without a network connection the privacy row does nothing.
            if (ZyUtils.getInstance().isNetConnected()) {
                toActivity(new Intent(mCurActivity, YinsizhongxinActivity.class));
            }
        });

        // When the IMEI is null or empty, a placeholder text is shown instead.
        findTextView(R.id.biaoshi, TextUtils.isNullorEmpty(SystemUtil.getIMEI(this.getApplicationContext())) ? "未获取到" : SystemUtil.getIMEI(this.getApplicationContext()));
        // The device name, model, brand and Android version are joined with commas into a single
        // line.
        findTextView(R.id.xitong, SystemUtil.getDeviceName() + "," + SystemUtil.getDeviceModel() + "," + SystemUtil.getDeviceBrand() + "," + SystemUtil.getAndroidVersion());
        findView(R.id.about_us_arrow_rl, v ->
                toActivity(new Intent(mCurActivity, AboutUsActivity.class)));
        llShoujihao = findView(R.id.ll_shoujihao, v -> {
            if (BaseApplication.isValidLogin(this, true)) {
                toActivity(new Intent(mCurActivity, ChangePhoneActivity.class));
            }
        });
        findView(R.id.re_help, v -> {
            // Reuses the inherited intent field and opens the help content through
            // BusAddressActivity with appMenuId "help".
            intent = new Intent(this, BusAddressActivity.class);
            intent.putExtra("appMenuId", "help");
            toActivity(intent);
        });
        findTextView(R.id.version_info_tv, "1.4.1");
        // Shows the customer service number and dials it when tapped.
        findTextView(R.id.customer_service_info_tv, "400-000-0000", v -> Utils.callPhone(this, "400-000-0000"));
        findView(R.id.rt_exit, v ->
                toActivity(new Intent(mCurActivity, ZhuxiaoActivity.class)));
        //员工改登录密码，居民（短信登录，没有密码）设置手势密码
        findView(R.id.re_updatepwd, v -> {
            if (BaseApplication.isValidLogin(this, true)) {
                // Users with userType "admin_user" get UpdatePwdActivity and everyone else gets
                // GestureLockActivity. Both start with request code SETGESTURELOCK, so a RESULT_OK
                // from either is handled in onActivityResult.
                toActivity(new Intent(mCurActivity, "admin_user".equals(userType) ? UpdatePwdActivity.class : GestureLockActivity.class), SETGESTURELOCK);
            }
        });
        fingerprintImg = findView(R.id.fingerprintImg, v -> {
            if (!BaseApplication.isValidLogin(this, true)) {
                return;
            }
            // The switch acts on the stored flag: when on, it asks to turn off; when off, it
            // starts enrolment.
            if (isFingerprint) {
                showCloseFingerprintDialog();
            } else {
                // cipher may still be null here if initData could not create it.
                showFingerPrintDialog(cipher);
            }
        });
        mLogoutTv = findView(R.id.logout_tv, v -> BusinessHttpReqUtils.getInstance().logout());
        // Visibility reflects the login state at creation time, and onLoginStateChange updates it
        // later.
        mLogoutTv.setVisibility(BaseApplication.isValidLogin() ? View.VISIBLE : View.GONE);


        //管理用户没有指纹设置
        if (!userType.equals("ordinary_users") && userType.equals("admin_user")) {
            fingerprintCL.setVisibility(View.GONE);
            fingerprintTV.setVisibility(View.GONE);
            llShoujihao.setVisibility(View.GONE);
        }

    }


    /**
     * Does nothing if the activity is already destroyed. It builds the dialog only when none
     * exists and never shows a second copy while one is showing.
     */
    private void showfinishDialog() {
        if (ActivityManagerUtil.getInstance().isActivityDestroy(this))
            return;
        if (mFinishDialog == null) {
            WeakReference<SettingActivity> mWeakReference = new WeakReference<>(this);
            mFinishDialog = CommonDialog.create(mWeakReference.get().getSupportFragmentManager())
                    .setLayoutRes(R.layout.dialog_confirm)
                    .setViewListener((view, mBaseDialog) -> {
                        // The weak reference is checked again when the view is built, so a
                        // finishing activity gets no listeners.
                        if (mWeakReference == null || mWeakReference.get() == null || mWeakReference.get().isFinishing()) {
                            return;
                        }
                        TextView cancelTV = view.findViewById(R.id.cancel_tv);
                        TextView labelTV = view.findViewById(R.id.label_tv);
                        labelTV.setText("是否要注销此账号，注销账号请联系400-000-0000,审核通过后会在15工作日内注销");
                        cancelTV.setOnClickListener(v -> hideFinishDialog());
                        // The confirm button dials the service number and then closes the dialog,
                        // while the cancel button only closes it.
                        view.findViewById(R.id.ok_tv).setOnClickListener(v -> {
                            Utils.callPhone(this, "400-000-0000");
                            hideFinishDialog();
                        });
                    })
                    .setDialogAnimationRes(R.style.Center_Zoom_Dialog)
                    .setGravity(Gravity.CENTER)
                    .setOnDismissListener((dialog) -> hideFinishDialog())
                    .setDialogWidth(ScreenUtils.dp2px(300))
                    .setDimAmount(0.2f)
                    .setCancelOutside(false)
                    .setKeyBackDismiss(false)
                    .setTag("finish");
        }
        // Guards against a double show when the dialog is already on screen.
        if (mFinishDialog.isShowing()) {
            return;
        }
        mFinishDialog.show();
    }

    private void hideFinishDialog() {
        if (mFinishDialog != null) {
            // dismissAllowingStateLoss lets the dialog close even after state has been saved.
            // Setting the field to null means the dismiss listener's repeated call does nothing.
            mFinishDialog.dismissAllowingStateLoss();
            mFinishDialog = null;
        }
    }


    @Override
    protected void initData() {
        // When fingerprints are unsupported, the whole fingerprint section is hidden and cipher
        // stays null.
        if (ToolUtils.supportFingerprint(this)) {
            //Cipher 加解密
            try {
                // Any exception from key or cipher setup is only printed, which leaves cipher
                // null.
                ToolUtils.initKey();
                cipher = ToolUtils.initCipher();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the stored flag is on, the switch shows the open icon and the label is visible,
            // except for admin users, whose label stays hidden.
            if (isFingerprint) {
                fingerprintImg.setBackground(ContextCompat.getDrawable(getCurActivity(), R.mipmap.open));
                fingerprintTV.setVisibility(View.VISIBLE);
                if (!userType.equals("ordinary_users") && userType.equals("admin_user")) {
                    //管理用户没有指纹登录
                    fingerprintTV.setVisibility(View.GONE);
                }
            }
        } else {
            fingerprintCL.setVisibility(View.GONE);
        }
    }

    /**
     * 登录状态改变通知
     *
     * @param loginUserInfo 登录用户数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginUserInfo loginUserInfo) {
        // A null event is ignored. After a logout the logout button is hidden and the screen
        // closes.
        if (loginUserInfo == null) {
            return;
        }
        mLogoutTv.setVisibility(loginUserInfo.isLogin ? View.VISIBLE : View.GONE);
        if (!loginUserInfo.isLogin) {
            finish();
        }
    }

    private void startFinger() {
        // The executor runs each callback directly on the thread that delivers it, with no
        // hand-off.
        biometricPrompt = new BiometricPrompt(this, new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        }, new FingerCallBack());
        // Device credentials are disallowed, so BiometricPrompt requires the negative button text
        // set here.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder().
                setTitle("title").
                setSubtitle("subTitle").
                setDescription("description").
                setDeviceCredentialAllowed(false).
                setNegativeButtonText("button").
                build();
        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * 取消指纹验证
     */
    private void cancelFinger() {
        // Does nothing if no prompt has been created yet.
        if (biometricPrompt != null) {
            biometricPrompt.cancelAuthentication();
        }
    }

    /**
     * Only logs each authentication outcome; a success also cancels the running prompt.
     */
    private class FingerCallBack extends BiometricPrompt.AuthenticationCallback {

        // this is onError

        @Override

        public void onAuthenticationError(int errMsgId, CharSequence errString) {

            super.onAuthenticationError(errMsgId, errString);

            Log.e("fingers", "onAuthenticationError");

        }

        // this is onSuccess

        @Override

        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {

            super.onAuthenticationSucceeded(result);
            cancelFinger();
            Log.e("fingers", "识别成功 onAuthenticationSucceeded");

        }

        // this is onFailed

        @Override

        public void onAuthenticationFailed() {

            super.onAuthenticationFailed();

            Log.e("fingers", "onAuthenticationFailed  ");

        }

    }

    /**
     * Confirming switches the icon to closed, hides the label and writes false to both the field
     * and the per-phoneCode preference. Cancelling changes nothing.
     */
    private void showCloseFingerprintDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("指纹设置");
        builder.setMessage("是否关闭指纹登录？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fingerprintImg.setBackground(ContextCompat.getDrawable(getCurActivity(), R.mipmap.close));

                fingerprintTV.setVisibility(View.GONE);
                isFingerprint = false;
                SharedPreferencesUtil.saveBooleanData("fingerprint_key" + phoneCode, false);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        // 修改按钮的颜色
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The buttons are fetched after show(), because AlertDialog creates them only when it is
        // shown.
        positiveButton.setTextColor(Color.BLUE);
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(Color.BLACK);
    }

    private void showFingerPrintDialog(Cipher cipher) {
        // A new fragment is created on each call and receives the current cipher. The listener is
        // attached after show() and only takes effect when the fragment reports a result.
        dialogFragment = new FingerprintDialogFragment();
        dialogFragment.setCipher(cipher);
        dialogFragment.show(getSupportFragmentManager(), "fingerprint");
        dialogFragment.setOnFingerprintSetting(new FingerprintDialogFragment.OnFingerprintSetting() {
            @Override
            public void onFingerprint(boolean isSuccess) {
                // On success the flag is saved under the per-phoneCode key, the switch and label
                // are turned on, and the device id is uploaded. On failure only a toast is shown.
                if (isSuccess) {
                    isFingerprint = true;
                    SharedPreferencesUtil.saveBooleanData("fingerprint_key" + phoneCode, true);
                    ToastUtils.show("指纹设置成功！");
                    fingerprintImg.setBackground(ContextCompat.getDrawable(getCurActivity(), R.mipmap.open));
                    fingerprintTV.setVisibility(View.VISIBLE);
                    //开启指纹上传
                    postzhiweiid();
                } else {
                    ToastUtils.show("指纹设置失败！");
                }
            }
        });
    }

    /**
     * 指纹手势接口
     */
    private void postzhiweiid() {
        // Sends the device IMEI as devicesId. A 200 reply shows the server's msg, 401 or 502
        // starts the automatic password login, and a failure is only logged.
        RequestParams params = new RequestParams();
        params.put("devicesId", SystemUtil.getIMEI(this.getApplicationContext()));
        Log.e("postzhiweiid: ", SystemUtil.getIMEI(this.getApplicationContext()) + ",," +
                MMKVUtil.getInstance().readStringFromMMKV("phoneCode", ""));
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/storageDeviceId", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "requestDeptByCompanyInfo success= " + responseString);
                BaseBean userInfo = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                if (userInfo != null && userInfo.code == 200) {
                    ToastUtils.show(userInfo.msg);
                } else if (userInfo != null && (userInfo.code == 401 || userInfo.code == 502)) {
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "requestDeptByCompanyInfo fail = " + responseString);
            }
        });
    }

    /**
     * Request code shared by both screens started from the re_updatepwd row.
     */
    private final int SETGESTURELOCK = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies for SETGESTURELOCK are handled; the gesture flag is stored and
        // the device id is uploaded, and anything else is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == SETGESTURELOCK) {
                isGesture = true;
                SharedPreferencesUtil.saveBooleanData("isgesturelock_key" + phoneCode, true);
                //上传手势设置成功
                postzhiweiid();
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }


}
