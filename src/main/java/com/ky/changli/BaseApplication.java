/*
 * Sets up app-wide services when the process starts and holds the current login as static state
 * for the rest of the app. onCreate records the instance, starts toasts, restores the saved login
 * from MMKV, registers a network callback and sends XUpdate's version-check requests through the
 * app's own AsyncHttpUtils. Other code reads the login through getLoginUserInfo and isValidLogin,
 * and changes it through updateLoginUserInfo, which persists the change and posts it on the
 * default EventBus.
 */
package com.ky.changli;

import android.app.Application;

import com.hjq.toast.ToastUtils;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.constant.OverallData;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.utils.MMKVUtil;
import com.ky.changli.utils.SharedPreferencesUtil;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class BaseApplication extends Application {
    private static final String KEY_LOGIN_USER_INFO = "loginUserInfo";
    /**
     * Set in onCreate; getContext returns null if it is called before the application has been
     * created.
     */
    private static BaseApplication sInstance;
    //当前登录用户，未登录为null
    private static LoginUserInfo sLoginUserInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        OverallData.app = this;
        ToastUtils.init(this);
        // The login survives a restart: it is kept in MMKV beside the token.
        sLoginUserInfo = MMKVUtil.getInstance().readObjectFromMMKV(KEY_LOGIN_USER_INFO, LoginUserInfo.class);
        ZyUtils.getInstance().registerNetworkCallback();
        // 版本更新检查走app自己的网络请求
        XUpdate.get().setIUpdateHttpService(new IUpdateHttpService() {
            @Override
            public void asyncGet(String url, Map<String, Object> params, Callback callback) {
                RequestParams requestParams = new RequestParams();
                // Each value is turned into text with String.valueOf, so an Integer 3 is sent as
                // "3" and a null value as the text "null".
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    requestParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                AsyncHttpUtils.getInstance().get(url, requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // The raw response text goes to XUpdate unparsed; every transport or HTTP
                        // failure goes to onError with the throwable, whatever the status code.
                        callback.onSuccess(responseString);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        callback.onError(throwable);
                    }
                });
            }
        });
    }

    public static Application getContext() {
        return sInstance;
    }

    public static LoginUserInfo getLoginUserInfo() {
        return sLoginUserInfo;
    }

    public static boolean isValidLogin() {
        // Both checks are needed, because a LoginUserInfo can exist with isLogin false, as the
        // logout event built in updateLoginUserInfo shows.
        return sLoginUserInfo != null && sLoginUserInfo.isLogin;
    }

    /**
     * With showPrompt, asks the user to log in when nobody is.
     */
    public static boolean isValidLogin(BaseActivity activity, boolean showPrompt) {
        // The prompt is only a toast; the return value is the same as isValidLogin().
        boolean valid = isValidLogin();
        if (!valid && showPrompt) {
            ToastUtils.show("请先登录");
        }
        return valid;
    }

    /**
     * Stores the login (null = logged out) and tells every onLoginStateChange subscriber; a logout
     * is posted as a LoginUserInfo whose isLogin is false.
     */
    public static void updateLoginUserInfo(LoginUserInfo loginUserInfo) {
        sLoginUserInfo = loginUserInfo;
        if (loginUserInfo == null) {
            // On logout, the token is blanked in both MMKV and SharedPreferences, so code that
            // reads either store gets "" instead of the old token.
            MMKVUtil.getInstance().removeKey(KEY_LOGIN_USER_INFO);
            //清空token
            MMKVUtil.getInstance().saveStringToMMKV("token", "");
            SharedPreferencesUtil.saveStringData("token", "");
        } else {
            MMKVUtil.getInstance().saveObjectToMMKV(KEY_LOGIN_USER_INFO, loginUserInfo);
        }
        // Subscribers never get null: a logout is posted as a fresh placeholder object, while a
        // login posts the same instance that was just stored.
        EventBus.getDefault().post(loginUserInfo != null ? loginUserInfo : new LoginUserInfo(false));
    }

    /**
     * The server refused the login (401/502); the login is already cleared.
     */
    public static void onConnectionConflict() {
        ToastUtils.show("登录已失效，请重新登录");
    }
}
