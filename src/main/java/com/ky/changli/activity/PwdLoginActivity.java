/*
 * Password login screen: the submit button checks that the phone and password fields are
 * non-empty, sends the login request, saves the returned token and then requests the user's
 * profile. When the profile reply has code 200, its data is copied into a LoginUserInfo, the push
 * alias is set, the object is handed to BaseApplication and the screen closes. Codes 401 and 502
 * re-run the automatic password login, and any other reply clears the stored token in both MMKV
 * and SharedPreferences. The loading dialog is hidden only once the login attempt fails or the
 * profile request ends. onResume closes the screen whenever a valid login already exists.
 */
package com.ky.changli.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.response.LoginResp;
import com.ky.changli.model.response.UserInfoResp;
import com.ky.changli.ui.EditTextWithPwdView;
import com.ky.changli.ui.verifyCode.VerifyCodeButton;
import com.ky.changli.utils.MMKVUtil;
import com.ky.changli.utils.SharedPreferencesUtil;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.ky.changli.utils.log.ObjectUtil;
import com.ky.changli.x5Webview.WebActivity;

import cz.msebera.android.httpclient.Header;

public class PwdLoginActivity extends BaseActivity {
    private EditText phoneEt;
    private EditTextWithPwdView pwdEt;
    private String userType;
    private EditText virificationCode;
    private VerifyCodeButton verifyCodeButton;
    private View pwdLayout;
    private View verificationLayout;
    int loginType = 0;

    @Override
    protected void initView() {
        // Both the back icon and the tv_user view only close this screen.
        findView(R.id.back_iv, v -> finish());
        findView(R.id.tv_user, v -> finish());
        // The agreement and privacy links open WebActivity with a page title and a fixed page URL.
        findView(R.id.tv_xieyi, v -> WebActivity.toWebActivity(mCurActivity, "用户协议", "http://www.app-site.example/fuwu.html"));
        findView(R.id.tv_agreement, v -> WebActivity.toWebActivity(mCurActivity, "隐私权政策", "http://www.app-site.example/yinsi.html"));
        phoneEt = findView(R.id.phone_et);
        pwdEt = findView(R.id.pwd_et);

        // The phone and password are checked in trimmed form, so whitespace-only input shows a
        // toast and sends no request.
        findView(R.id.get_submit_tv, v -> {
            if (TextUtils.isEmpty(phoneEt.getText().toString().trim()) || TextUtils.isEmpty(pwdEt.getText().toString().trim())) {
                ToastUtils.show("请完善信息1");
                return;
            }
            // The phone is sent trimmed, but the password goes in exactly as pwdEt.getText()
            // returns it, even though the empty check above used its trimmed form.
            BusinessHttpReqUtils.getInstance().requestLogin(this, phoneEt.getText().toString().trim(), pwdEt.getText(), new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // The token is stored before requestLoginUserInfo is called, and the loading
                    // dialog is not hidden here; it stays up until the profile request completes.
                    LoginResp loginResp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, LoginResp.class);
                    BusinessHttpReqUtils.getInstance().saveToken(loginResp.token);
                    //登录成功以后调用获取用户信息
                    requestLoginUserInfo();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                    // On login failure only the loading dialog is hidden and no message is shown.
                    ZyUtils.getInstance().hideLoadingDialog();
                }
            });

        });
    }

    /**
     * Sends a GET with the phone number appended to the server path. The success body is ignored
     * and a failure is only logged.
     */
    private void sendVerifyCode(String phone) {
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/" + phone, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("lhm", "获取验证码失败：" + responseString);
            }

        });
    }

    /**
     * 获取用户信息
     */
    public void requestLoginUserInfo() {
        // The second step of login. The reply is parsed into UserInfoResp, and its code chooses
        // between building the session, retrying the login automatically, or clearing the token.
        BusinessHttpReqUtils.getInstance().requestLoginUserInfo(this, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("lhm", "requestLoginUserInfo = " + responseString);
                // A null parse result falls through to the outer else branch, which is handled
                // like a failed lookup.
                UserInfoResp userInfo = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, UserInfoResp.class);
                ZyUtils.getInstance().insertLog("requestLoginUserInfo", "onSuccess responseString = " + responseString);
                if (userInfo != null) {
                    if (userInfo.code == 200) {
                        // The push alias is "admin" followed by the user id, with sequence 0, and
                        // it is set before the session is saved.
                        LoginUserInfo loginUserInfo = new LoginUserInfo();
                        //设置推送别名
                        JPushInterface.setAlias(getApplicationContext(), 0, "admin" + userInfo.data.userId);
                        //保存登录用户信息
                        loginUserInfo.nickName = userInfo.data.nickName;
                        loginUserInfo.userName = userInfo.data.userName;
                        loginUserInfo.userId = userInfo.data.userId;
                        loginUserInfo.businessOutletsId = userInfo.data.businessOutletsId;
                        // With an empty avatar, userHeadUrl stays unset. A value starting with
                        // "http" is used as is, while a relative one gets the server base
                        // prepended; for example, "/a.png" becomes base + "/a.png".
                        if (!TextUtils.isEmpty(userInfo.data.avatar)) {
                            if (userInfo.data.avatar.startsWith("http")) {
                                loginUserInfo.userHeadUrl = userInfo.data.avatar;
                            } else {
                                loginUserInfo.userHeadUrl = "https://203.0.113.10:17777" + userInfo.data.avatar;
                            }
                        }
                        loginUserInfo.phone = userInfo.data.phonenumber;
                        // The password is kept in trimmed form here, unlike the value sent in the
                        // login request.
                        loginUserInfo.pwd = pwdEt.getText().trim();
                        loginUserInfo.sex = userInfo.data.sex;
                        loginUserInfo.idCardValue = userInfo.data.numberId;
                        loginUserInfo.addressDetail = userInfo.data.detailAddress;
                        loginUserInfo.addressRegion = userInfo.data.areaName;
                        loginUserInfo.addressRegionCode = userInfo.data.areaCode;
                        loginUserInfo.userTypeDesc = userInfo.postGroup;//职位
                        loginUserInfo.roleIdGroup = userInfo.roleIdGroup;//角色Id
                        loginUserInfo.qrcodeImg = userInfo.data.qrcodeImg;//个人二维码
                        loginUserInfo.loginDate = userInfo.data.loginDate;
                        loginUserInfo.createTime = userInfo.data.createTime;
                        loginUserInfo.appMenu = userInfo.appMenu;
                        //没有职位时取第一个角色
                        if (TextUtils.isEmpty(loginUserInfo.userTypeDesc)&& userInfo.roleGroup != null) {
                            // With no post group, the first comma-separated role name is used, so
                            // "r1,r2" gives "r1".
                            loginUserInfo.userTypeDesc = userInfo.roleGroup.split(",")[0];
                        }
                        // isLogin is set before the hand-off, so BaseApplication receives a
                        // logged-in record.
                        loginUserInfo.isLogin = true;

                        ZyUtils.getInstance().insertLog("requestLoginUserInfo", "loginUserInfo = " + ObjectUtil.objectToString(loginUserInfo));
                        BaseApplication.updateLoginUserInfo(loginUserInfo);

                        ToastUtils.show("登陆成功");
                        // Closing the screen happens only on code 200. The other branches leave
                        // the user on the login form.
                        finish();
                    } else if (userInfo.code == 401 || userInfo.code == 502) {
                        // For 401 or 502 no toast is shown and the token is not cleared;
                        // autoPwdLogin takes over instead.
                        BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                    } else {
                        // For any other code the server's msg is shown, and the token is blanked
                        // in both stores so that no stale session remains.
                        ToastUtils.show("获取用户信息失败：" + userInfo.msg);
                        //清空token
                        MMKVUtil.getInstance().saveStringToMMKV("token", "");
                        SharedPreferencesUtil.saveStringData("token", "");
                    }

                } else {
                    ToastUtils.show("获取用户信息失败");
                    //清空token
                    MMKVUtil.getInstance().saveStringToMMKV("token", "");
                    SharedPreferencesUtil.saveStringData("token", "");
                }
                // The dialog is hidden whichever branch ran, which ends the loading state started
                // by the login request.
                ZyUtils.getInstance().hideLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().insertLog("requestLoginUserInfo", "onFailure errorResponse = " + responseString);
                // The throwable's message is appended to the toast, and the loading dialog is
                // hidden afterwards.
                ToastUtils.show("获取用户信息失败" + throwable.getMessage());
                ZyUtils.getInstance().hideLoadingDialog();
            }
        });
    }

    @Override
    protected void initData() {
        // The userType value comes from the starting Intent's "userType" extra.
        userType = getIntent().getStringExtra("userType");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whenever the screen regains focus and a valid login exists, it closes, so it is not
        // shown again to a user who is already logged in.
        if (BaseApplication.isValidLogin()) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_pwd_new;
    }

}
