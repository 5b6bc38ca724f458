// Stand-in for the X5 browser SDK (com.tencent.smtt.sdk), whose browser core is loaded on the
// device and cannot run on the JVM: page callbacks, handed on from the system WebView by WebView.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
