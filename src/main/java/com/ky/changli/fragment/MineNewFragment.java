/*
 * Builds the mine tab: a header that switches between the logged-in user's avatar, nickname and
 * type and a plain login prompt, plus rows that open settings, verification, address, service
 * record and dispatch screens. The verification, address and service rows go through toLoggedIn,
 * which opens the target only when BaseApplication.isValidLogin accepts the host activity. The
 * scan button opens no screen itself but hands a built menu item to the home tab. The header is
 * drawn in initView and redrawn for each non-null login event; sharing fetches text from the
 * server before building a system share chooser.
 */
package com.ky.changli.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activity.EwCodeActivity;
import com.ky.changli.activity.PersonalInfoActivity;
import com.ky.changli.activity.SettingActivity;
import com.ky.changli.activity.aftersales.ManagerAddressActivity;
import com.ky.changli.activity.fuwu.FuWuJiLuActivity;
import com.ky.changli.activity.fuwu.paidan.FuwuPaidanActivity;
import com.ky.changli.activity.loginnew.LoginNewActivity;
import com.ky.changli.activity.my.qiye.QiyeRenzhengActivity;
import com.ky.changli.activity.my.shiming.ShimingActivity;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.base.BaseFragment;
import com.ky.changli.databinding.LayoutMineNewFragmentBinding;
import com.ky.changli.model.LoginUserInfo;
import com.ky.changli.model.WeixinshareBean;
import com.ky.changli.model.fuwu.MoreMenusJiBean;
import com.ky.changli.utils.ToastUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * “我的”页：登录信息、扫一扫、我的二维码、认证、地址、服务记录与派单、分享、设置
 */
public class MineNewFragment extends BaseFragment {
    /**
     * Bound in initView; every click handler and showLoginUserInfo read views through it, so none
     * of them may run before initView.
     */
    private LayoutMineNewFragmentBinding mBinding;

    @Override
    protected int layoutId() {
        return R.layout.layout_mine_new_fragment;
    }

    @Override
    protected void initView(View view) {
        mBinding = LayoutMineNewFragmentBinding.bind(view);
        // The header row opens personal info only with a valid login; otherwise the tap does
        // nothing here, and the separate login text handles logging in.
        mBinding.loginUserInfoLl.setOnClickListener(v -> {
            if (BaseApplication.isValidLogin()) {
                toActivity(new Intent(mContext, PersonalInfoActivity.class));
            }
        });
        mBinding.toLoginTv.setOnClickListener(v -> toActivity(new Intent(mContext, LoginNewActivity.class)));
        mBinding.settingIv.setOnClickListener(v -> toActivity(new Intent(mContext, SettingActivity.class)));
        mBinding.reSetting.setOnClickListener(v -> toActivity(new Intent(mContext, SettingActivity.class)));
        // 以下各项需要先登录
        mBinding.reShiming.setOnClickListener(v -> toLoggedIn(ShimingActivity.class));
        mBinding.reQiye.setOnClickListener(v -> toLoggedIn(QiyeRenzhengActivity.class));
        mBinding.reAddress.setOnClickListener(v -> toLoggedIn(ManagerAddressActivity.class));
        mBinding.reService.setOnClickListener(v -> toLoggedIn(FuWuJiLuActivity.class));
        // 评价在服务记录里进行
        mBinding.reServicePingjia.setOnClickListener(v -> toLoggedIn(FuWuJiLuActivity.class));
        mBinding.reServicePaidan.setOnClickListener(v -> toLoggedIn(FuwuPaidanActivity.class));
        mBinding.reShare.setOnClickListener(v -> share());
        // 与个人信息的“我的二维码”一样：没有二维码时不打开
        mBinding.imgZixing.setOnClickListener(v -> {
            // The toast appears only when the user is logged in but has no QR image; a logged-out
            // user falls through to toLoggedIn, which then applies the login check.
            if (BaseApplication.isValidLogin() && TextUtils.isEmpty(BaseApplication.getLoginUserInfo().qrcodeImg)) {
                ToastUtils.showRoundRectToast("暂无二维码");
            } else {
                toLoggedIn(EwCodeActivity.class);
            }
        });
        // 扫一扫与首页菜单 19 是同一流程，扫码结果由首页页签接收
        mBinding.scanCodeIv.setOnClickListener(v -> {
            if (BaseApplication.isValidLogin((BaseActivity) getActivity(), true)) {
                // Only these two fields are set on the item before it is handed over.
                MoreMenusJiBean scan = new MoreMenusJiBean();
                scan.appMenuId = "19";
                scan.openornot = "0";
                // There is no return after the call, so each HomeNewFragment attached to the
                // parent manager receives the item.
                for (Fragment fragment : getParentFragmentManager().getFragments()) {
                    if (fragment instanceof HomeNewFragment) {
                        ((HomeNewFragment) fragment).openMenu(scan);
                    }
                }
            }
        });
        // Draws the header from the user info stored in BaseApplication, so it is correct before
        // any login event arrives.
        showLoginUserInfo(BaseApplication.getLoginUserInfo());
    }

    @Override
    protected void initData() {
    }

    private void toLoggedIn(Class<?> cls) {
        // Requires the host activity to be a BaseActivity, since the cast fails otherwise; the
        // target opens only if the call returns true.
        if (BaseApplication.isValidLogin((BaseActivity) getActivity(), true)) {
            toActivity(new Intent(mContext, cls));
        }
    }

    /**
     * 登录状态改变通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginUserInfo loginUserInfo) {
        // A null event is ignored and the header stays as it was, whereas showLoginUserInfo itself
        // would treat null as logged out.
        if (loginUserInfo == null) {
            return;
        }
        showLoginUserInfo(loginUserInfo);
    }

    /**
     * 登录时显示头像、昵称和身份，未登录时只显示“登录”
     */
    private void showLoginUserInfo(LoginUserInfo loginUserInfo) {
        // Null info or isLogin false counts as logged out: the login text shows, both texts are
        // cleared and the avatar becomes the yellow round background.
        boolean isLogin = loginUserInfo != null && loginUserInfo.isLogin;
        mBinding.loginUserInfo.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mBinding.toLoginTv.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        mBinding.nickNameTv.setText(isLogin ? loginUserInfo.nickName : "");
        mBinding.userTypeTv.setText(isLogin ? loginUserInfo.userTypeDesc : "");
        // Visibility follows the text just set, so a logged-in user with an empty type description
        // has the label hidden.
        mBinding.userTypeTv.setVisibility(TextUtils.isEmpty(mBinding.userTypeTv.getText()) ? View.GONE : View.VISIBLE);
        // A logged-in user with no avatar URL gets the default head image from the else branch
        // instead of a Glide load.
        if (isLogin && !TextUtils.isEmpty(loginUserInfo.userHeadUrl)) {
            Glide.with(this)
                    .asBitmap()
                    .centerCrop()
                    .load(loginUserInfo.userHeadUrl)
                    .placeholder(R.mipmap.default_user_head)
                    .error(R.mipmap.default_user_head)
                    .into(new BitmapImageViewTarget(mBinding.userHeaderIv) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The loaded bitmap is wrapped in a circular drawable, so the avatar
                            // that centerCrop fitted to the view is shown as a circle.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mBinding.userHeaderIv.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            mBinding.userHeaderIv.setImageResource(isLogin ? R.mipmap.default_user_head : R.drawable.yellow_round_bg);
        }
    }

    /**
     * 取分享内容，交给系统分享
     */
    private void share() {
        AsyncHttpUtils.getInstance().get(BusinessHttpReqUtils.WEIXINSHARE, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.showRoundRectToast("获取分享内容失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                WeixinshareBean bean = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, WeixinshareBean.class);
                // Sharing needs code 200 and a data object; any other answer, or one that fails to
                // parse, shows the same toast as a network failure.
                if (bean != null && bean.code == 200 && bean.data != null) {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_SUBJECT, bean.data.title);
                    // The text joins the introduction and the link with one space, e.g. an
                    // introduction "Try it" and a link L give "Try it L".
                    send.putExtra(Intent.EXTRA_TEXT, bean.data.briefIntroduction + " " + bean.data.link);
                    toActivity(Intent.createChooser(send, "分享"));
                } else {
                    ToastUtils.showRoundRectToast("获取分享内容失败");
                }
            }
        });
    }
}
