/*
 * Base for fragments that follows BaseActivity: layout, init hooks and the shared hasSubscribe
 * check, with view lookups limited to the fragment's own root view rather than the activity's.
 */
package com.ky.changli.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Inflates layoutId(), then runs initView(root) and initData(). A subclass with @Subscribe
 * methods is registered with EventBus while its view lives.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Set in onAttach, so it is available before onCreateView runs the init hooks.
     */
    protected Context mContext;
    private View mRootView;

    protected abstract int layoutId();

    protected abstract void initView(View rootView);

    protected abstract void initData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(layoutId(), container, false);
        initView(mRootView);
        initData();
        // Registration follows the view, not the fragment: onDestroyView undoes it, so a fragment
        // whose view is gone receives no events until its view is created again.
        if (BaseActivity.hasSubscribe(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    public <T extends View> T findView(int id) {
        // Searches only mRootView, so it works only after onCreateView has inflated it; earlier it
        // throws a NullPointerException.
        return mRootView.findViewById(id);
    }

    public <T extends View> T findView(int id, View.OnClickListener listener) {
        T view = findView(id);
        view.setOnClickListener(listener);
        return view;
    }

    public TextView findTextView(int id, CharSequence text) {
        TextView textView = findView(id);
        textView.setText(text);
        return textView;
    }

    public void toActivity(Intent intent) {
        startActivity(intent);
    }

    public void toActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
