/*
 * Lets the logged-in user replace their phone number. It requests SMS codes for the current number
 * and for a typed new number, then posts both numbers and both codes to the server. Each code
 * button has its own 60-second resend countdown, driven by a Handler that re-posts itself every
 * second and changes the shared counter and button view. onDestroy clears any queued ticks. A
 * reply code of 200 logs the user out, while 401 or 502 starts an automatic password login.
 */
package com.ky.changli.activity.my.change;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.BaseBean;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.utils.ClickUtils;
import com.ky.changli.utils.TextUtils;
import com.ky.changli.utils.Utils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity {

    private TextView tvPhone,tvYanzhengma,tvNewYanzhengma;
    /**
     * Seconds left before the old-number code button is re-enabled; the handler sets it back to 60
     * once it reaches 0, so the next click starts a full minute.
     */
    private int resend = 60;
    private int resendNew = 60;
    private MyHandler myHandler;
    private MyHandlerNew myHandlerNew;
    private EditText codeEt,edPhone,codeNewEt;

    private LoginUserInfo loginUserInfo;

    private String mInputPhoneValue;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Read once here; its phone is both the number shown on screen and the old number sent on
        // submit.
        loginUserInfo = BaseApplication.getLoginUserInfo();
        myHandler = new MyHandler();
        myHandlerNew = new MyHandlerNew();
        findTextView(R.id.page_title_tv,"更换手机号");
        findView(R.id.back_iv,v -> finish());
        tvPhone = findTextView(R.id.tv_phone,loginUserInfo.phone);
        codeEt = findView(R.id.code_et);
        edPhone = findView(R.id.ed_phone);
        codeNewEt = findView(R.id.code_new_et);
        // ClickUtils.clickable gates repeated taps; the code goes to the number shown on screen,
        // and message 0 starts the countdown at once, without waiting for the request's reply.
        tvYanzhengma = findView(R.id.tv_yanzhengma, v -> {
            if (ClickUtils.clickable(v)){
                ToastUtils.show("等待验证码返回");
                sendSmsCode(tvPhone.getText().toString().trim());
                myHandler.sendEmptyMessage(0);
            }
        });
        tvNewYanzhengma = findView(R.id.tv_new_yanzhengma,v->{
            if (ClickUtils.clickable(v)){
                mInputPhoneValue = edPhone.getText().toString().trim();
                Log.e("initView: ", "" + Utils.CheckMobilePhoneNum(mInputPhoneValue));
                // Neither the SMS request nor the countdown starts unless the typed number passes
                // CheckMobilePhoneNum and is non-empty; otherwise only a toast is shown.
                if (Utils.CheckMobilePhoneNum(mInputPhoneValue) && !TextUtils.isNullorEmpty(mInputPhoneValue)) {
                    ToastUtils.show("等待验证码返回");
                    sendSmsCode(mInputPhoneValue.trim());
                    myHandlerNew.sendEmptyMessage(0);
                } else {
                    ToastUtils.show("请输入有效手机号");
                }
            }
        });
        findView(R.id.get_submit_tv,v -> {
            if (ClickUtils.clickable(v)){
                String code = codeEt.getText().toString().trim();
                String phonenew = edPhone.getText().toString().trim();
                String codenew = codeNewEt.getText().toString().trim();
                // Only the three typed values are checked, because the old number comes from
                // loginUserInfo and not from an input.
                if (TextUtils.isNullorEmpty(code) || TextUtils.isNullorEmpty(phonenew) || TextUtils.isNullorEmpty(codenew)){
                    ToastUtils.show("请填写完整内容");
                    return;
                }
                submitChangePhone(code, phonenew, codenew);
            }
        });
    }

    private void submitChangePhone(String code, String phonenew, String codenew) {
        // If put throws, the exception is only printed and the request is still sent with whatever
        // keys were already added.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("oldPhoneCode", loginUserInfo.phone);
            jsonBody.put("oldCode", code);
            jsonBody.put("newPhoneCode", phonenew);
            jsonBody.put("newCode", codenew);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncHttpUtils.getInstance().postJson(this, "https://203.0.113.10:17777/appApi/replacePhone", jsonBody,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("lhm", "addNewAddress onSuccess responseString = " + responseString);
                        BaseBean baseBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                        ToastUtils.show(baseBean.msg);
                        // The server's msg has already been toasted; 200 logs out, 401 or 502
                        // re-logs in through autoPwdLogin with the current activity, and any other
                        // code shows only the message.
                        if (baseBean.code == 200){
                            BusinessHttpReqUtils.getInstance().logout();
                        }else if (baseBean.code == 401 || baseBean.code == 502){
                            BusinessHttpReqUtils.getInstance().autoPwdLogin(ChangePhoneActivity.this.mCurActivity);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }
                });
    }

    /**
     * Used by both code buttons; the phone is appended as the last path segment of a GET, and a
     * failure toasts the raw response body.
     */
    private void sendSmsCode(String phone) {
        AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getSmsCode/" + phone,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Log.d("lhm", "sendSmsCode onFailure = " + responseString);
                        ToastUtils.show(responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("lhm", "sendSmsCode onSuccess = " + responseString);
                        BaseBean baseBean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                        ToastUtils.show(baseBean.msg);
                    }
                });
    }

    /**
     * Each message either ticks or resets, and the message's what value (0 or 1) is ignored.
     * Trace: the first message at 60 shows "(60)", sets 59 and schedules the next in 1000 ms.
     * After 60 ticks the counter is 0, and the 61st message restores the label and enables the
     * button, about one minute later.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(resend <= 0){
                tvYanzhengma.setText("获取验证码");
                tvYanzhengma.setEnabled(true);
                resend = 60;
            }else{
                tvYanzhengma.setEnabled(false);
                tvYanzhengma.setText("重新发送("+resend+")");
                resend --;
                myHandler.sendEmptyMessageDelayed(1,1000);
            }
        }
    }


    /**
     * Same countdown for the new-number button, using its own counter and button so both
     * countdowns can run at once.
     */
    class MyHandlerNew extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(resendNew <= 0){
                tvNewYanzhengma.setText("获取验证码");
                tvNewYanzhengma.setEnabled(true);
                resendNew = 60;
            }else{
                tvNewYanzhengma.setEnabled(false);
                tvNewYanzhengma.setText("重新发送("+resendNew+")");
                resendNew --;
                myHandlerNew.sendEmptyMessageDelayed(1,1000);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myHandler != null){
            // A null token removes every pending message, so no delayed tick updates views after
            // the activity is gone.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (myHandlerNew != null){
            myHandlerNew.removeCallbacksAndMessages(null);
            myHandlerNew = null;
        }
    }
}
