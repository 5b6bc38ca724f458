package com.ky.changli.utils.http;

import android.content.Context;
import android.text.TextUtils;

import com.ky.changli.utils.https.TextHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.json.JSONObject;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Every request of the app goes through here. It sends the stored login token and answers on the
 * thread that created the handler (the main thread).
 */
public class AsyncHttpUtils {
    /**
     * The one server address setting: URLs written with SERVICE_DOMAIN_78 go to sApiOrigin, those
     * with SERVICE_DOMAIN_88 (uploads) to sUploadOrigin, and the web pages under WEB to sWebOrigin.
     */
    public static String sApiOrigin = System.getProperty("changli.api", "http://127.0.0.1:17777");
    public static String sUploadOrigin = System.getProperty("changli.upload", "http://127.0.0.1:18888");
    public static String sWebOrigin = System.getProperty("changli.web", "http://127.0.0.1:10002/");

    private static AsyncHttpUtils mInstance;
    /**
     * loopj runs every request in the client's one shared context, where httpclient keeps the request's
     * connection; two requests at once (a screen loading two lists) then read each other's connection,
     * already released, and one fails with "Connection has been shut down". So each request gets its
     * own context over the shared one.
     */
    private final AsyncHttpClient mClient = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    public static synchronized AsyncHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new AsyncHttpUtils();
        }
        return mInstance;
    }

    private AsyncHttpUtils() {
    }

    public void get(String url, TextHttpResponseHandler handler) {
        mClient.get(prepare(url), handler);
    }

    /**
     * Null params send a bare GET.
     */
    public void get(String url, RequestParams params, TextHttpResponseHandler handler) {
        mClient.get(prepare(url), params, handler);
    }

    /**
     * GET url + "?" + query; query is sent as written.
     */
    public void getwenhao(String url, String query, TextHttpResponseHandler handler) {
        mClient.get(prepare(url) + "?" + query, handler);
    }

    public void post(String url, TextHttpResponseHandler handler) {
        mClient.post(prepare(url), handler);
    }

    public void post(String url, RequestParams params, TextHttpResponseHandler handler) {
        mClient.post(prepare(url), params, handler);
    }

    /**
     * Posts the object as a JSON body; a null object is sent as the text "null".
     */
    public void postJson(Context context, String url, JSONObject body, TextHttpResponseHandler handler) {
        mClient.post(context, prepare(url), json(body), "application/json", handler);
    }

    public void put(Context context, String url, JSONObject body, TextHttpResponseHandler handler) {
        mClient.put(context, prepare(url), json(body), "application/json", handler);
    }

    public void put(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
        mClient.put(context, prepare(url), params, handler);
    }

    public void delete(String url, TextHttpResponseHandler handler) {
        mClient.delete(prepare(url), handler);
    }

    /**
     * params holds the file, so it is sent as multipart.
     */
    public void uploadFile(String url, RequestParams params, TextHttpResponseHandler handler) {
        mClient.post(prepare(url), params, handler);
    }

    private static StringEntity json(JSONObject body) {
        return new StringEntity(String.valueOf(body), "UTF-8");
    }

    /**
     * Sets the token header for the next request and points the URL at the configured server.
     */
    private String prepare(String url) {
        String token = BusinessHttpReqUtils.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            mClient.removeHeader("Authorization");
        } else {
            mClient.addHeader("Authorization", "Bearer " + token);
        }
        return realUrl(url);
    }

    /**
     * The URL as the configured servers serve it; a web view loads its pages through here too.
     */
    public static String realUrl(String url) {
        if (url.startsWith(BusinessHttpReqUtils.WEB)) {
            return sWebOrigin + url.substring(BusinessHttpReqUtils.WEB.length());
        }
        if (url.startsWith(BusinessHttpReqUtils.SERVICE_DOMAIN_78)) {
            return sApiOrigin + url.substring(BusinessHttpReqUtils.SERVICE_DOMAIN_78.length());
        }
        if (url.startsWith(BusinessHttpReqUtils.SERVICE_DOMAIN_88)) {
            return sUploadOrigin + url.substring(BusinessHttpReqUtils.SERVICE_DOMAIN_88.length());
        }
        return url;
    }
}
