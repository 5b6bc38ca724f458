/*
 * Opens one convenience-query web page chosen by the appMenuId extra, sets the matching title and
 * loads the page's URL through AsyncHttpUtils.realUrl. Links stay inside the web view. The back
 * key first steps back through the page history and closes the activity only when no history is
 * left.
 */
package com.ky.changli.activity.web;

import android.view.KeyEvent;

import com.ky.changli.R;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 便民查询网页：按菜单 appMenuId 打开对应的查询页（纳税、ETC、公积金、社保、违章、医保、征信）
 */
public class X5WebChaxunActivity extends BaseActivity {
    /**
     * Kept as a field because onKeyDown needs it. It stays null until initData runs, which is why
     * onKeyDown checks for null.
     */
    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x5_web;
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
    }

    @Override
    protected void initData() {
        String title;
        String url;
        // The extra is compared as a string, so the ids must arrive as text such as "44" and not
        // as an int extra.
        switch (getIntent().getStringExtra("appMenuId")) {
            case "44":
                title = "纳税查询";
                url = BusinessHttpReqUtils.WEB_Tax;
                break;
            case "53":
                title = "ETC查询";
                url = BusinessHttpReqUtils.WEB_etc;
                break;
            case "54":
                title = "公积金查询";
                url = BusinessHttpReqUtils.WEB_gongjijin;
                break;
            case "57":
                title = "社保查询";
                url = BusinessHttpReqUtils.WEB_shebao;
                break;
            case "62":
                title = "违章查询";
                url = BusinessHttpReqUtils.WEB_weizhang;
                break;
            case "65":
                title = "医保查询";
                url = BusinessHttpReqUtils.WEB_yibao;
                break;
            // Every id not listed above falls through to the credit query, so an unknown menu id
            // still opens that page.
            default:
                title = "征信查询";
                url = BusinessHttpReqUtils.WEB_zhengxin;
                break;
        }
        findTextView(R.id.page_title_tv, title);
        mWebView = findView(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 页内链接留在本页打开
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Reloading in the same view keeps each link in the page history, which the
                // back-key handling depends on.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(AsyncHttpUtils.realUrl(url));
    }

    /** 返回键先在页内后退，退到首页再关闭 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // Without web history, the key goes to the normal activity handling.
        return super.onKeyDown(keyCode, event);
    }
}
