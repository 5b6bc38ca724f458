/*
 * Loads a news item by id from the news-info endpoint and renders its HTML summary in an X5
 * WebView, with the item's title shown as the page heading. initData reads the id from the "url"
 * extra and starts the request. The success callback sets the title and calls showHtml, which
 * attaches the WebView clients, a JavaScript bridge and settings before loading the HTML inline.
 * Images stay hidden until a script run after the page loads reveals them. Reply codes 401 and 502
 * trigger an automatic password re-login.
 */
package com.ky.changli.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.hjq.toast.ToastUtils;
import com.ky.changli.R;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.model.NewsInfoBean;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.ky.changli.x5Webview.WebViewJavaScriptFunction;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import cz.msebera.android.httpclient.Header;

public class X5WebActivity extends BaseActivity {

	private WebView x5WebView;


	/**
	 * Opens this screen. The "url" extra is really the news id that is appended to the request
	 * path, so "7" fetches .../getNewsInfo/7.
	 */
	public static void toWebActivity(BaseActivity fromActivity, String url) {
		Intent intent = new Intent(fromActivity, X5WebActivity.class);
		intent.putExtra("url", url);
		fromActivity.toActivity(intent);
	}



    @Override
    protected void initView() {
        findView(R.id.back_iv, v -> finish());
    }

    @Override
    protected void initData() {
		String url = getIntent().getStringExtra("url");
		// The view is assigned before getdata runs, because the success callback and onDestroy
		// both use this field.
		x5WebView = findView(R.id.web_view);
		getdata(url);

    }

	@Override
	protected int getLayoutId() {
		return R.layout.activity_x5_web;
	}
	/**
	 * Called from the success callback and relies on x5WebView being set in initData.
	 */
	private void showHtml(String html) {
		Log.e("url1: ", html);
		x5WebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links clicked in the page load inside this WebView rather than opening another
				// app.
				view.loadUrl(url);
				return true;
			}


			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Clears the hidden visibility that the style rule in showHtml puts on each img,
				// so images show only once the page has loaded. This depends on JavaScript being
				// enabled in the settings.
				String javascript = "javascript:(function() { " +
						"var imgList = document.getElementsByTagName('img');" +
						"for (var i = 0; i < imgList.length; i++) {" +
						"imgList[i].style.visibility = 'visible';" +
						"}" +
						"})()";
				view.loadUrl(javascript);
			}
		});
		x5WebView.setWebChromeClient(new WebChromeClient() {
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				Log.i("test", "openFileChooser 2");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				Log.i("test", "openFileChooser 3");
			}

			// Only logs and reports the chooser request as handled by returning true.
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
				return true;
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				Log.i("test", "openFileChooser 1");
			}

		});
		// Makes this object reachable from page script as "Android". Its methods only log or are
		// empty.
		x5WebView.addJavascriptInterface(new WebViewJavaScriptFunction() {

			@JavascriptInterface
			public void onX5ButtonClicked() {

			}

			@Override
			public void onJsFunctionCalled(String tag) {
				Log.d("jsbridge", "onJsFunctionCalled tag = " + tag);
			}

		}, "Android");
		// 设置WebView属性，能够执行Javascript脚本
		initWebViewSettings();
		// Settings are set just above, before this load. The prepended style keeps every img
		// hidden, no wider than the view, and scaled to keep its proportions.
		String data = "<style>img { visibility: hidden; max-width: 100%; height: auto; }</style>" + html;
		// With a null base URL, relative references in the HTML have no origin to resolve against.
		// The data is treated as UTF-8 HTML.
		x5WebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

	}

	private void initWebViewSettings() {
		WebSettings settings = x5WebView.getSettings();

		// 设置WebView的基本属性
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(false);//是否允许访问文件
		// Zoom support is off here even though the built-in zoom controls are switched on on the
		// next line.
		settings.setSupportZoom(false);//是否支持缩放
		settings.setBuiltInZoomControls(true);//是否使用内置的缩放机制
		settings.setAppCacheEnabled(true);// 缓存机制
		settings.setDomStorageEnabled(true);//设置提供一个数据存储的支持，这样用户就可以在页面上使用JavaScript的一些存储API了。
		settings.setGeolocationEnabled(true);//应该支持地理定位
		// The app cache limit is set to Long.MAX_VALUE, which leaves it effectively unbounded.
		settings.setAppCacheMaxSize(Long.MAX_VALUE);//设置应用缓存的最大尺寸
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);//设置插件的状态
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (x5WebView != null) {
			// The null check handles the screen closing before initData assigned the view. destroy
			// frees the WebView.
			x5WebView.destroy();
		}
	}

	private void getdata(String summaryId) {
		AsyncHttpUtils.getInstance().get("https://203.0.113.10:17777/appApi/getNewsInfo/" + summaryId, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ZyUtils.getInstance().insertLog("requestEmergencyDetail",
						"onFailure statusCode = " + statusCode + ", responseString = " + responseString);
				ToastUtils.show("加载失败");
				ZyUtils.getInstance().hideLoadingDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				ZyUtils.getInstance().insertLog("requestEmergencyDetail",
						"onSuccess statusCode = " + statusCode + ", responseString = " + responseString);
				ZyUtils.getInstance().hideLoadingDialog();
				// Only HTTP 200 with a parsed body, a body code of 200 and non-null data renders
				// the page. A body code of 401 or 502 starts the auto re-login, and anything else
				// shows the load-failure toast.
				if (statusCode == 200){
					NewsInfoBean data = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, NewsInfoBean.class);
						if (data!=null && data.code==200 && data.data!=null){
							// A null or empty summaryTitle falls back to a default heading.
							findTextView(R.id.page_title_tv, TextUtils.isEmpty(data.data.summaryTitle)?"网页加载":data.data.summaryTitle);
							showHtml(data.data.summaryDesc);
					} else if (data != null && (data.code== 401 || data.code==502)) {
							BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
						} else {
							ToastUtils.show("加载失败");
						}
				} else {
					ToastUtils.show("加载失败");
				}
			}
		});
	}


}
