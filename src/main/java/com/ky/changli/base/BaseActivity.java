package com.ky.changli.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Sets the content view from getLayoutId(), then runs initView() and initData(). A subclass with
 * @Subscribe methods is registered with EventBus while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity mCurActivity;
    protected Intent intent;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurActivity = this;
        setContentView(getLayoutId());
        initView();
        initData();
        if (hasSubscribe(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public Activity getCurActivity() {
        return this;
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public <T extends View> T findView(int id, View.OnClickListener listener) {
        T view = findViewById(id);
        view.setOnClickListener(listener);
        return view;
    }

    public <T extends View> T findViewById(int id, View.OnClickListener listener) {
        return findView(id, listener);
    }

    public TextView findTextView(int id, CharSequence text) {
        TextView textView = findViewById(id);
        textView.setText(text);
        return textView;
    }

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
     * EventBus refuses to register an object without @Subscribe methods.
     */
    static boolean hasSubscribe(Object subscriber) {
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
