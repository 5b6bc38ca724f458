/*
 * Base for screens: the subclass layout is in place before initView, and initView runs before
 * initData, so views exist when data loading starts. EventBus registration depends on a reflective
 * scan for @Subscribe methods and is undone in onDestroy. It also offers view lookups that set
 * text or a click listener in one call, and submitJson, which posts a JSON body and routes the
 * server's code to a success callback, an automatic re-login or a toast.
 */
package com.ky.changli.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.ky.changli.model.BaseBean;
import com.ky.changli.utils.ZyUtils;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.utils.http.BusinessHttpReqUtils;
import com.ky.changli.utils.https.TextHttpResponseHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.lang.reflect.Method;

import cz.msebera.android.httpclient.Header;

/**
 * Sets the content view from getLayoutId(), then runs initView() and initData(). A subclass with
 * @Subscribe methods is registered with EventBus while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate; the anonymous HTTP handlers use it to reach the activity.
     */
    protected Activity mCurActivity;
    protected Intent intent;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before setContentView and the init hooks, so subclasses may use it inside
        // initView and initData.
        mCurActivity = this;
        setContentView(getLayoutId());
        initView();
        initData();
        // Registration comes after initData, so non-sticky events posted while the init hooks run
        // are not delivered to this screen.
        if (hasSubscribe(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Checked first because screens without @Subscribe methods never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Returns this, the same object mCurActivity holds.
     */
    public Activity getCurActivity() {
        return this;
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * The listener is set without a check, so an id missing from the layout throws a
     * NullPointerException.
     */
    public <T extends View> T findView(int id, View.OnClickListener listener) {
        T view = findViewById(id);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Lets callers who use findViewById naming also pass a listener; it delegates to findView.
     */
    public <T extends View> T findViewById(int id, View.OnClickListener listener) {
        return findView(id, listener);
    }

    public TextView findTextView(int id, CharSequence text) {
        TextView textView = findViewById(id);
        textView.setText(text);
        return textView;
    }

    /**
     * Builds on findTextView, so the text is set before the listener.
     */
    public TextView findTextView(int id, CharSequence text, View.OnClickListener listener) {
        TextView textView = findTextView(id, text);
        textView.setOnClickListener(listener);
        return textView;
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    public void toActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Posts json to url behind a loading dialog: code 200 runs onOk, 401 and 502 sign in again,
     * anything else shows the answer's message (提交失败 when there is none).
     */
    public void submitJson(String url, JSONObject json, String loadingText, Runnable onOk) {
        // The dialog goes up before the request starts and is hidden first in both callbacks, so
        // any answer or failure takes it down.
        ZyUtils.getInstance().showLoadingDialog(this, loadingText);
        AsyncHttpUtils.getInstance().postJson(this, url, json, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ZyUtils.getInstance().hideLoadingDialog();
                ToastUtils.show("提交失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ZyUtils.getInstance().hideLoadingDialog();
                // A null parse result skips onOk and re-login and ends in the 提交失败 toast.
                BaseBean resp = BusinessHttpReqUtils.getInstance().parseJsonObj(responseString, BaseBean.class);
                if (resp != null && resp.code == 200) {
                    onOk.run();
                } else if (resp != null && (resp.code == 401 || resp.code == 502)) {
                    // 401 and 502 are handled as an ended session: the user is signed in again
                    // through autoPwdLogin and onOk does not run, so the submission has to be
                    // repeated.
                    BusinessHttpReqUtils.getInstance().autoPwdLogin(mCurActivity);
                } else {
                    ToastUtils.show(resp == null ? "提交失败" : resp.msg);
                }
            }
        });
    }

    /**
     * EventBus refuses to register an object without @Subscribe methods.
     */
    static boolean hasSubscribe(Object subscriber) {
        // Walks from the runtime class up through its superclasses, stopping at the first class
        // whose name begins with android. For a BaseActivity subclass the scan covers the subclass
        // chain and BaseActivity, then stops at AppCompatActivity because androidx also begins
        // with android. getDeclaredMethods includes private methods.
        for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
