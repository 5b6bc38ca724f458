package com.ky.changli.x5Webview;

/**
 * 网页通过 addJavascriptInterface(obj, "Android") 回调App
 */
public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
