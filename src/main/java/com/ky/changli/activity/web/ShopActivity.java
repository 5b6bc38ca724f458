/*
 * Logs the user into the shop with one LOGINH5 post when the page opens. On success it sets up the
 * web view and loads the returned page with the returned token appended. Codes 401 and 502 start
 * the automatic password login, and any other failure shows a toast.
 */
package com.ky.changli.activity.web;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.ShopBean;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import cz.msebera.android.httpclient.Header;

/**
 * 首页“商城”菜单（100）：以当前用户登录商城（LOGINH5），在网页中打开返回的商城页并带上其 token
 */
public class ShopActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x5_web;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, "商城");
    }

    @Override
    protected void initData() {
        // The post sends no parameters, so the login relies on whatever session AsyncHttpUtils
        // already carries.
        AsyncHttpUtils.getInstance().post(BusinessHttpReqUtils.LOGINH5, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtils.show("加载失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ShopBean shop = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, ShopBean.class);
                // The web view is set up only here, after a code 200 with a page address, so on
                // failure it never loads anything.
                if (shop != null && shop.code == 200 && shop.data != null) {
                    WebView webView = findView(R.id.web_view);
                    webView.getSettings().setJavaScriptEnabled(true);
                    // 页内链接留在本页打开
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Loading the URL in the same view and returning true keeps navigation
                            // inside this activity instead of handing it to an outside browser.
                            view.loadUrl(url);
                            return true;
                        }
                    });
                    // The joiner follows any query string already present: "a/b" becomes
                    // "a/b?token=T" and "a/b?x=1" becomes "a/b?x=1&token=T".
                    webView.loadUrl(AsyncHttpUtils.realUrl(shop.data) + (shop.data.contains("?") ? "&" : "?") + "token=" + shop.token);
                } else if (shop != null && (shop.code == 401 || shop.code == 502)) {
                    // Codes 401 and 502 are both treated as a lost login.
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    // A parse result of null gets a generic message, and any other code shows the
                    // server's msg.
                    ToastUtils.show(shop == null ? "加载失败" : shop.msg);
                }
            }
        });
    }
}
