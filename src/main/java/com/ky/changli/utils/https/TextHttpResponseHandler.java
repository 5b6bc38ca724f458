package com.ky.changli.utils.https;

/**
 * Callback of AsyncHttpUtils: onSuccess(int, Header[], String) and
 * onFailure(int, Header[], String, Throwable), answered on the thread that created it.
 */
public abstract class TextHttpResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {
}
