// Stand-in for AgentWeb (com.just.agentweb), which the registry does not serve: puts an
// android.webkit.WebView with JavaScript on into the given parent, loads the page, and hands on
// JavaScript objects, script calls, the page's life cycle and going back in its history.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {
    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;

        private Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /** No progress bar is drawn. */
        public Builder useDefaultIndicator() {
            return this;
        }

        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            WebView webView = new WebView(mActivity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            mParent.addView(webView, mLayoutParams);
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }

    public interface JsInterfaceHolder {
        void addJavaObject(String name, Object object);
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface JsAccessEntrace {
        void quickCallJs(String script);
    }

    public interface WebLifeCycle {
        void onResume();

        void onPause();

        void onDestroy();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return (name, object) -> mWebView.addJavascriptInterface(object, name);
    }

    public WebCreator getWebCreator() {
        return () -> mWebView;
    }

    /** Runs the given script in the page. */
    public JsAccessEntrace getJsAccessEntrace() {
        return script -> mWebView.evaluateJavascript(script, null);
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
            }

            @Override
            public void onPause() {
                mWebView.onPause();
            }

            @Override
            public void onDestroy() {
                if (mWebView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                }
                mWebView.destroy();
            }
        };
    }

    /** The back key goes back in the page history while there is one. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
