package com.ky.changli.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.utils.ImageLoader.ImageLoaderUtils;

/**
 * Shows the logged-in user's avatar, name with a gender icon, QR code value and image, and region.
 */
public class EwCodeActivity extends BaseActivity {
    private LoginUserInfo mLoginUserInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ew_code;
    }

    @Override
    protected void initData() {

    }

    /**
     * Falls back to an empty LoginUserInfo, so the bindings below never dereference a null user
     * when nobody is logged in.
     */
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

        ImageView userHeadIv = (ImageView) findView(R.id.user_head_iv);
        ImageLoaderUtils.loadImage(this, mLoginUserInfo.userHeadUrl, userHeadIv);

        TextView userNameTv = findTextView(R.id.user_name_tv, mLoginUserInfo.userName);
        // Only sex "1" picks the woman icon. Any other value, including null, picks man.
        Drawable drawable = getResources().getDrawable("1".equals(mLoginUserInfo.sex)
                ? R.mipmap.woman : R.mipmap.man, null);
        userNameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        findTextView(R.id.ew_code_tv, mLoginUserInfo.ewCodeValue);
        findTextView(R.id.address_tv, mLoginUserInfo.addressRegion);

        ImageView ewCodeIv = (ImageView) findView(R.id.ew_code_iv);
        ImageLoaderUtils.loadImage(this, mLoginUserInfo.ewCodeUrl, ewCodeIv);
    }

}
