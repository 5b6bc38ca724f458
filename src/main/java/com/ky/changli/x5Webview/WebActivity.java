/*
 * Shows a web page under a title bar. toWebActivity passes the title and URL as intent extras.
 * initView shows the title and makes the back button finish the screen. initData loads the URL in
 * the WebView with JavaScript enabled.
 */
package com.ky.changli.x5Webview;

import android.app.Activity;
import android.content.Intent;

import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 带标题的网页（用户协议、隐私政策等）
 */
public class WebActivity extends BaseActivity {

    /**
     * The extra keys "title" and "url" must match the ones initView and initData read.
     */
    public static void toWebActivity(Activity fromActivity, String title, String url) {
        Intent intent = new Intent(fromActivity, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        fromActivity.startActivity(intent);
    }

    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
        findTextView(R.id.page_title_tv, getIntent().getStringExtra("title"));
    }

    @Override
    protected void initData() {
        WebView webView = findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        //链接在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x5_web;
    }
}
