/*
 * Shows the signed-in user's QR code page. initView fills the avatar, name with a gender icon,
 * address, code number and image from the cached login info. initData asks the server for the
 * user's code list, and its callback writes the first row's meter number and image into
 * mLoginUserInfo and redraws both. An empty list closes the page, and a 401 or 502 reply starts an
 * automatic password login. The callback writes into mLoginUserInfo, so getCurLoginUserInfo must
 * have run by the time a reply arrives.
 */
package com.ky.changli.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.MyQrcodeBean;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class EwCodeActivity extends BaseActivity {
    /**
     * Set by getCurLoginUserInfo and never null after it, because an empty LoginUserInfo is used
     * when nobody is logged in.
     */
    private LoginUserInfo mLoginUserInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ew_code;
    }

    /**
     * Asks the server for the user's codes and shows the first: its meter number and image.
     */
    @Override
    protected void initData() {
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.GETMYQRCODE, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("获取二维码失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                MyQrcodeBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, MyQrcodeBean.class);
                // Only a parsed reply with code 200 counts as success.
                if (bean != null && bean.code == 200) {
                    if (bean.rows != null && !bean.rows.isEmpty()) {
                        // Only the first row is shown; with three rows, the values of rows.get(0)
                        // are used.
                        mLoginUserInfo.ewCodeValue = bean.rows.get(0).gasMeterNo;
                        mLoginUserInfo.qrcodeImg = bean.rows.get(0).qrcodeImg;
                        findTextView(R.id.ew_code_tv, mLoginUserInfo.ewCodeValue);
                        ImageLoaderUtils.loadImage(EwCodeActivity.this, mLoginUserInfo.qrcodeImg, findView(R.id.ew_code_iv));
                    } else {
                        ToastUtils.show("暂无二维码");
                        // With no code to show, the page closes after the hint.
                        finish();
                    }
                } else if (bean != null && (bean.code == 401 || bean.code == 502)) {
                    // A 401 or 502 reply starts an automatic password login from this activity.
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    // An unparseable reply gets a fixed message; otherwise the server's own msg is
                    // shown.
                    ToastUtils.show(bean == null ? "获取二维码失败" : bean.msg);
                }
            }
        });
    }

    private void getCurLoginUserInfo() {
        mLoginUserInfo = BaseApplication.getLoginUserInfo();
        if (mLoginUserInfo == null) {
            mLoginUserInfo = new LoginUserInfo();
        }
    }

    @Override
    protected void initView() {
        findTextView(R.id.page_title_tv, "我的二维码");
        findView(R.id.back_iv, v -> finish());

        getCurLoginUserInfo();

        ImageView userHeadIv = findView(R.id.user_head_iv);
        ImageLoaderUtils.loadImage(this, mLoginUserInfo.userHeadUrl, userHeadIv);

        TextView userNameTv = findTextView(R.id.user_name_tv, mLoginUserInfo.userName);
        // Only sex "1" picks the woman icon; any other value, null included, picks the man icon,
        // and calling equals on the literal avoids a null check.
        Drawable drawable = getResources().getDrawable("1".equals(mLoginUserInfo.sex)
                ? R.mipmap.woman : R.mipmap.man, null);
        userNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        // Cached values show at once and may be empty; a successful reply replaces the code and
        // image.
        findTextView(R.id.ew_code_tv, mLoginUserInfo.ewCodeValue);
        findTextView(R.id.address_tv, mLoginUserInfo.addressRegion);

        ImageView ewCodeIv = findView(R.id.ew_code_iv);
        ImageLoaderUtils.loadImage(this, mLoginUserInfo.qrcodeImg, ewCodeIv);
    }

}
