// Stand-in for the X5 browser SDK (com.tencent.smtt.sdk), whose browser core is loaded on the
// device and cannot run on the JVM: the page's file chooser request, handed on from the system
// WebView by WebView.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    /** What the page asks the file chooser for; the app reads none of it. */
    public static class FileChooserParams {
    }
}
