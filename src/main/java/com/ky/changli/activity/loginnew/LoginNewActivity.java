/*
 * Drives the login screen: phone number plus SMS code login, fingerprint and gesture login for a
 * phone that logged in before, and a hand-off to password login for staff. The SMS and fingerprint
 * paths post to the server, store any returned token with saveToken, then call
 * requestLoginUserInfo, which builds a LoginUserInfo from the profile response, passes it to
 * BaseApplication and closes the screen. The stored "phoneCode" value is written only after a
 * successful SMS login, and it decides whether fingerprint or gesture login is offered. The
 * "Androidid" consent flag gates both quick logins, and MyHandler counts down the resend button
 * once per second through the shared resend field.
 */
package com.ky.changli.activity.loginnew;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activity.PwdLoginActivity;
import com.ky.changli.activity.home.gesturelock.GestureLockActivity;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.constant.OverallData;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.response.UserInfoResp;
import com.ky.changli.utils.MMKVUtil;
import com.ky.changli.utils.SharedPreferencesUtil;
import com.ky.changli.utils.SystemUtil;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.Utils;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.ky.changli.utils.log.ObjectUtil;
import com.ky.changli.x5Webview.WebActivity;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginNewActivity  extends BaseActivity {

    /**
     * Rebuilt each time the consent dialog is shown, so it never carries buttons over from an
     * earlier dialog.
     */
    private AlertDialog.Builder builder;
    private EditText phoneEdit;
    private EditText codeEt;
    private TextView submitTv;
    private TextView mGetSmsCodeTv;
    /**
     * Trimmed phone captured when a code is requested; it is copied to OverallData.sLoginPhone,
     * which is what the code request and the verify request actually send.
     */
    private String mInputPhoneValue = "";
    /**
     * Defaults to "ordinary_users"; the staff button switches it to "admin_user" and persists it
     * to MMKV before navigating.
     */
    private String userType="ordinary_users";
    /**
     * Captured untrimmed at submit time and read later by toLogin.
     */
    private String codeEtString;
    private CheckBox checkBox;
    /**
     * Phone of the last successful SMS login, read once in initView; empty means neither quick
     * login has been set up on this device.
     */
    private String phoneCode;
    /**
     * Both quick-login flags are read once in initView from keys suffixed with phoneCode, so they
     * are per phone and are not refreshed while the activity lives.
     */
    private Boolean isFingerprint;
    private Boolean isGesture;
    /**
     * Set only when a quick-login button is tapped after consent; postfingerprintLogin sends it as
     * deviceId, so that tap must happen before the request.
     */
    private  String imei;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void initData() {

    }


    /**
     * Created in initView with the no-argument constructor, so it is bound to the main thread's
     * looper and may touch views.
     */
    private MyHandler myHandler;
    @Override
    protected void initView() {
        myHandler = new MyHandler();
        // Writing the default here resets any earlier "admin_user" choice each time the view is
        // set up.
        MMKVUtil.getInstance().saveStringToMMKV("userType",userType);
        phoneCode = MMKVUtil.getInstance().readStringFromMMKV("phoneCode","");
        // With no stored phone both flags are false, so each quick-login button only shows its
        // "log in first" toast.
        if(TextUtils.isNullorEmpty(phoneCode)){
            isFingerprint=false;
            isGesture=false;
        }else {
            // Keys join a fixed prefix with the phone, e.g. phoneCode "100" reads
            // "fingerprint_key100" and "isgesturelock_key100".
            isFingerprint = SharedPreferencesUtil.getBooleanData("fingerprint_key"+phoneCode, false);
            isGesture = SharedPreferencesUtil.getBooleanData("isgesturelock_key"+phoneCode, false);
        }

        findView(R.id.back_iv,v->{
            finish();
        });




        findView(R.id.tv_xieyi,v->{
            WebActivity.toWebActivity(mCurActivity, "用户协议", "http://www.provider.example/fuwu.html");
        });
        findView(R.id.tv_agreement,v->{
            WebActivity.toWebActivity(mCurActivity, "隐私权政策", "http://www.provider.example/yinsi.html");
        });


        phoneEdit = findView(R.id.phone_et);
        codeEt = findView(R.id.code_et);
        checkBox = findView(R.id.checkbox);

        // Consent is checked before isFingerprint here, so the consent dialog appears even when
        // fingerprint login is not set up; the gesture button checks in the opposite order.
        findView(R.id.tv_zhiwen,v->{
            if(MMKVUtil.getInstance().readBooleanFromMMKV("Androidid",false)) {
                 imei = SystemUtil.getIMEI(getApplicationContext());
                if (isFingerprint) {
                    MMKVUtil.getInstance().saveStringToMMKV("userType","ordinary_users");
                    // AndroidX requires negative button text when device credentials are not
                    // allowed; build() throws without it.
                    BiometricPrompt.PromptInfo  p=new BiometricPrompt.PromptInfo.Builder()
                            .setTitle("指纹登录")
                            .setDescription("用户指纹验证")
                            .setNegativeButtonText("取消")
                            .build();
                    // A new prompt is built on every tap; its success callback runs
                    // postfingerprintLogin.
                    getprompt().authenticate(p);
                }else {
                    ToastUtils.show("请先登录后设置指纹登录");
                }
            }else {
                showAndroidIdConsentDialog();
            }

        });
        findView(R.id.tv_shoushi,v->{
            if (isGesture) {
                if(MMKVUtil.getInstance().readBooleanFromMMKV("Androidid",false)) {
                    imei = SystemUtil.getIMEI(getApplicationContext());
                    MMKVUtil.getInstance().saveStringToMMKV("userType","ordinary_users");
                    // Starts the gesture screen in "login" mode with request code SETGESTURELOCK;
                    // a RESULT_OK from it leads onActivityResult to the same fingerprint login
                    // request.
                    intent = new Intent(this, GestureLockActivity.class);
                    intent.putExtra("type", "login");
                    startActivityForResult(intent, SETGESTURELOCK);
                }else {
                    showAndroidIdConsentDialog();
                }
            }else {
                ToastUtils.show("请先登录后设置手势登录");
            }

        });

        mGetSmsCodeTv = findView(R.id.tv_yanzhengma,v->{


            mInputPhoneValue = phoneEdit.getText().toString().trim();
            Log.e("initView: ", Utils.CheckMobilePhoneNum(mInputPhoneValue)+"");
            // The request goes out and the countdown starts at once, without waiting for the
            // server's reply.
            if (Utils.CheckMobilePhoneNum(mInputPhoneValue) && !TextUtils.isNullorEmpty(mInputPhoneValue)) {
                ToastUtils.show("等待验证码返回");
                // Later verification uses this stored phone, so a code is checked against the
                // number from the last code request, not the current text in the field.
                OverallData.sLoginPhone = mInputPhoneValue;
                sendSmsCode();
                // With resend at 60 the first message shows "(60)", then each tick decrements and
                // reposts itself one second later.
                myHandler.sendEmptyMessage(0);
            } else {
                ToastUtils.show("请输入有效手机号");
            }
        });

        // The agreement checkbox is checked first, then a non-empty code; the phone is not
        // validated again here.
        submitTv = findView(R.id.get_submit_tv,v->{
            codeEtString = codeEt.getText().toString();
            userType="ordinary_users";
            MMKVUtil.getInstance().saveStringToMMKV("userType", userType);
            if (checkBox.isChecked()) {
                if (android.text.TextUtils.isEmpty(codeEtString)) {
                    ToastUtils.show("请正确填写登录验证码。");
                    return;
                } else {
                    toLogin();

                }
            }else {
                ToastUtils.show("请勾选用户服务协议和隐私政策");
            }



        });

        // Staff login also requires the agreement and forwards the chosen userType as an intent
        // extra.
        findView(R.id.tv_yuangong,v->{
            if (checkBox.isChecked()) {
                userType="admin_user";
                MMKVUtil.getInstance().saveStringToMMKV("userType", userType);
                Intent intent= new Intent(this, PwdLoginActivity.class);
                intent.putExtra("userType", userType);
                toActivity(intent);
            }else {
                ToastUtils.show("请勾选用户服务协议和隐私政策");
            }

        });
    }

    /**
     * Returns early when the activity is finishing or destroyed (isDestroyed exists from API 17),
     * since a dialog cannot be shown on a dead window. Only "同意" saves the consent flag; "否"
     * leaves it false, so the dialog reappears on the next tap.
     */
    private void showAndroidIdConsentDialog() {
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            return;
        }
        builder = new AlertDialog.Builder(this);
        builder.setMessage("为了更加方便登录app，该应用会收集您的Android id。是否同意？");
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MMKVUtil.getInstance().saveBooleanToMMKV("Androidid",true);
                dialog.dismiss();
            }
        });
        final AlertDialog deleteDialog = builder.create();
        deleteDialog.show();
        // AlertDialog.getButton returns null until the dialog is shown, so the colours are set
        // after show().
        deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
        deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    // 验证码重发倒计时，每秒刷新一次按钮文字
    class MyHandler extends Handler{
        /**
         * msg.what is ignored; each message either ticks or resets. Trace: 60 shows "(60)" and
         * becomes 59; at 1 it shows "(1)" and becomes 0; the next message re-enables the button,
         * restores its text and sets resend back to 60.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(resend<=0){
                mGetSmsCodeTv.setText("获取验证码");
                mGetSmsCodeTv.setEnabled(true);
                resend = 60;
            }else{
                mGetSmsCodeTv.setEnabled(false);
                mGetSmsCodeTv.setText("重新发送"+"("+resend+")");
                resend--;
                myHandler.sendEmptyMessageDelayed(1,1000);
            }
        }
    }


    //发送验证码
    private void sendSmsCode() {
        // The phone goes into the URL path; a success body is only logged, while a failure shows
        // the server's body as a toast.
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getSmsCode/"+OverallData.sLoginPhone, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "sendSmsCode onFailure = " + responseString);
                ToastUtils.show(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "sendSmsCode onSuccess = " + responseString);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a valid login already exists, for example after returning from the password screen,
        // this screen closes itself.
        if (BaseApplication.isValidLogin()) {
            finish();
        }
    }
    /**
     * Callbacks run on the main executor, so toasts and the follow-up request start on the UI
     * thread.
     */
    private BiometricPrompt getprompt() {
        //获得callback
        Executor executor = ContextCompat.getMainExecutor(getApplicationContext());
        BiometricPrompt.AuthenticationCallback callback= new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                // Also called when the user presses the negative button or cancels, so the cancel
                // message appears as a toast.
                super.onAuthenticationError(errorCode, errString);
                //返回一些错误信息
                Toast.makeText(getApplicationContext(),errString.toString(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                //验证成功后的操作
                Log.e("onAuthentica: ",result.toString());
                postfingerprintLogin();
            }

            @Override
            public void onAuthenticationFailed() {
                // Called for an unrecognised finger while the prompt stays open, so the user can
                // try again.
                super.onAuthenticationFailed();
                //验证失败的操作
                Toast.makeText(getApplicationContext(),"指纹验证失败",Toast.LENGTH_SHORT).show();
            }
        };
      return  new BiometricPrompt(this,executor,callback);
    }
    //指纹登录接口
    private void postfingerprintLogin() {
        // The loading dialog opened here is hidden in each failure branch below; on success
        // requestLoginUserInfo hides it.
        ZyUtils.getInstance().showLoadingDialog(this, "登录中");
        RequestParams params = new RequestParams();
        params.put("deviceId",imei);
        params.put("phoneCode",MMKVUtil.getInstance().readStringFromMMKV("phoneCode",""));
        AsyncHttpUtils.getInstance().post("https://203.0.113.10:17777/appApi/fingerprintLogin", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "requestDeptByCompanyInfo fail = " + responseString);
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show("登录失败");
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "requestDeptByCompanyInfo success");

                try {
                    JSONObject object=new JSONObject(responseString);
                    // Any response with a "token" counts as success; otherwise "msg" is shown, and
                    // if "msg" is missing getString throws and the catch shows the generic failure
                    // toast.
                    if(object.has("token")){
                        saveToken(object.getString("token"));
                        requestLoginUserInfo();
                    }else {
                        ZyUtils.getInstance().hideLoadingDialog();
                        ToastUtils.show(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ZyUtils.getInstance().hideLoadingDialog();
                    ToastUtils.show("登录失败");
                }
            }
        });
    }



    //手机号验证码登录
    private void toLogin(){
        // Unlike the fingerprint path, no loading dialog is opened here, and a JSONException only
        // prints its stack trace without a toast.
        RequestParams params = new RequestParams();
        params.put("code", codeEtString);
        params.put("phoneCode", OverallData.sLoginPhone);
        AsyncHttpUtils.getInstance().post("https://203.0.113.10:17777/appApi/verifyCode", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "verifyCodetoLogin onFailure = " + responseString);
                ToastUtils.show(responseString);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "verifyCodetoLogin onSuccess");
                try {
                    JSONObject object=new JSONObject(responseString);
                    if(object.has("token")){
                        saveToken(object.getString("token"));
                        // The phone is stored only after the server issues a token, and that value
                        // is what later enables the per-phone fingerprint and gesture settings.
                        MMKVUtil.getInstance().saveStringToMMKV("phoneCode", OverallData.sLoginPhone);
                        requestLoginUserInfo();
                    }else {
                        ToastUtils.show(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * An empty token is ignored, so the previously stored token stays. Otherwise it is written to
     * both SharedPreferences and MMKV so the two stores stay in step.
     */
    public void saveToken(String token) {
        if( android.text.TextUtils.isEmpty(token)){
            return;
        }

        SharedPreferencesUtil.saveStringData("token", token);
        MMKVUtil.getInstance().saveStringToMMKV("token",token);
    }

    /**
     * Relies on the token saved just before. Code 200 builds the profile, 401 or 502 hands over to
     * autoPwdLogin, and any other code or an unparsable body clears the token from both stores.
     */
    public void requestLoginUserInfo(){
        BusinessHttpReqUtils.getInstance().requestLoginUserInfo(this, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().hideLoadingDialog();
                Log.d("lhm", "requestLoginUserInfo = " + responseString);
                UserInfoResp userInfoResp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, UserInfoResp.class);
                ZyUtils.getInstance().insertLog("requestLoginUserInfo", "onSuccess responseString = " + responseString);
                if( userInfoResp!= null ){
                    if( userInfoResp.code == 200){
                        LoginUserInfo loginUserInfo = new LoginUserInfo();
                        // The push alias is set three seconds later on the main looper as "user"
                        // plus the userId, e.g. userId 7 gives "user7".
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                JPushInterface.setAlias(getApplicationContext(),0,"user"+ userInfoResp.data.userId);
                            }
                        }, 3000);

                        loginUserInfo.nickName = userInfoResp.data.nickName;
                        loginUserInfo.userName = userInfoResp.data.userName;
                        loginUserInfo.userId = userInfoResp.data.userId;
                        loginUserInfo.businessOutletsId = userInfoResp.data.businessOutletsId;
                        if( !android.text.TextUtils.isEmpty(userInfoResp.data.avatar)){
                            // Relative avatar paths get the server origin prepended, e.g.
                            // "/profile/a.png" becomes the origin followed by "/profile/a.png"; an
                            // empty avatar leaves userHeadUrl unset.
                            if( userInfoResp.data.avatar.startsWith("http")){
                                loginUserInfo.userHeadUrl = userInfoResp.data.avatar;
                            }else{
                                loginUserInfo.userHeadUrl = "https://203.0.113.10:17777" + userInfoResp.data.avatar;
                            }
                        }
                        loginUserInfo.phone = userInfoResp.data.phonenumber;
                        loginUserInfo.sex = userInfoResp.data.sex;
                        loginUserInfo.idCardValue = userInfoResp.data.numberId;
                        loginUserInfo.addressDetail = userInfoResp.data.detailAddress;

                        loginUserInfo.addressRegion = userInfoResp.data.areaName;
                        loginUserInfo.addressRegionCode = userInfoResp.data.areaCode;

                        loginUserInfo.userTypeDesc = userInfoResp.postGroup;
                        loginUserInfo.roleIdGroup = userInfoResp.roleIdGroup;
                        loginUserInfo.qrcodeImg = userInfoResp. data.qrcodeImg;

                        loginUserInfo.loginDate = userInfoResp.data.loginDate;
                        loginUserInfo.createTime = userInfoResp.data.createTime;
                        loginUserInfo.appMenu = userInfoResp.appMenu;

                        // Falls back to the first entry of the comma-separated role list, e.g.
                        // "admin,common" gives "admin"; an empty roleGroup yields an empty
                        // description.
                        if( android.text.TextUtils.isEmpty(loginUserInfo.userTypeDesc ) && userInfoResp.roleGroup != null ){
                            String[] userRoleArray = userInfoResp.roleGroup.split(",");
                            loginUserInfo.userTypeDesc = userRoleArray[0];
                        }

                        loginUserInfo.isLogin = true;
                        ZyUtils.getInstance().insertLog("requestLoginUserInfo", "loginUserInfo = " + ObjectUtil.objectToString(loginUserInfo));
                        // The profile is published to the application before finish(), so onResume
                        // checks elsewhere see a valid login.
                        BaseApplication.updateLoginUserInfo(loginUserInfo);
                        ToastUtils.show("登陆成功");
                        finish();
                    }else if( userInfoResp.code ==401||userInfoResp.code==502){
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                    }else {
                        MMKVUtil.getInstance().saveStringToMMKV("token","");
                        SharedPreferencesUtil.saveStringData("token","");
                        ToastUtils.show("获取用户信息失败：" + userInfoResp.msg);
                    }
                }else {
                    MMKVUtil.getInstance().saveStringToMMKV("token","");
                    SharedPreferencesUtil.saveStringData("token","");
                    ToastUtils.show("获取用户信息失败");
                }
                ZyUtils.getInstance().hideLoadingDialog();



            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestLoginUserInfo", "onFailure errorResponse = " + errorResponse);
                ToastUtils.show("获取用户信息失败" + throwable.getMessage());
                ZyUtils.getInstance().hideLoadingDialog();
            }
        });
    }

    private static final int PERMISSION_REQUEST_PHONE_STATE = 1;
   /**
    * Request code passed when the gesture screen is started.
    */
   private final int SETGESTURELOCK = 100;
    /**
     * Seconds left on the resend countdown, shared with MyHandler, which resets it to 60 when it
     * reaches zero.
     */
    private int resend = 60;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a RESULT_OK from any activity started for a result
        // triggers fingerprint login with the imei stored by the gesture tap.
        if(resultCode== RESULT_OK){
            postfingerprintLogin();
        }
    }
}
