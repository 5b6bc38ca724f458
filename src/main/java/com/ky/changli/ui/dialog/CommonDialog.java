/*
 * A DialogFragment set up by chained setters before show(). create stores the FragmentManager, the
 * setters fill fields, and show() adds the fragment under mTag. onCreateView inflates the layout
 * and hands it, with the dialog, to the ViewListener for binding. onStart applies the width,
 * gravity, dim, animation and cancel rules to the dialog window. onDismiss clears the showing flag
 * and then forwards to the caller's dismiss listener.
 */
package com.ky.changli.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog built from a caller's layout. Each setter returns the dialog, so one chain sets it up,
 * and show() shows it in the fragment manager given to create.
 */
public class CommonDialog extends DialogFragment {

    public interface ViewListener {
        void bindView(View v, CommonDialog dialog);
    }

    private FragmentManager mFragmentManager;
    /**
     * Inflated in onCreateView, so it must be set before show().
     */
    private int mLayoutRes;
    private ViewListener mViewListener;
    private int mAnimationRes;
    private int mGravity = Gravity.CENTER;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Pixels or a LayoutParams constant such as WRAP_CONTENT or MATCH_PARENT; applied to the
     * window in onStart.
     */
    private int mDialogWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Window dim behind the dialog: 0 leaves the background as it is, 1 makes it fully dark.
     */
    private float mDimAmount = 0.5f;
    private boolean mCancelOutside = true;
    private boolean mKeyBackDismiss = true;
    private String mTag = "CommonDialog";
    // Set by show() and cleared on dismiss, so a second show() before the first has drawn is
    // still seen.
    private boolean mShowing;

    public static CommonDialog create(FragmentManager fm) {
        CommonDialog dialog = new CommonDialog();
        dialog.mFragmentManager = fm;
        return dialog;
    }

    public CommonDialog setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public CommonDialog setViewListener(ViewListener listener) {
        mViewListener = listener;
        return this;
    }

    public CommonDialog setDialogAnimationRes(int styleRes) {
        mAnimationRes = styleRes;
        return this;
    }

    public CommonDialog setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public CommonDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public CommonDialog setDialogWidth(int px) {
        mDialogWidth = px;
        return this;
    }

    public CommonDialog setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public CommonDialog setCancelOutside(boolean cancelOutside) {
        mCancelOutside = cancelOutside;
        return this;
    }

    public CommonDialog setKeyBackDismiss(boolean keyBackDismiss) {
        mKeyBackDismiss = keyBackDismiss;
        return this;
    }

    public CommonDialog setTag(String tag) {
        mTag = tag;
        return this;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        // Set before the fragment transaction, because show() only commits it and the dialog
        // appears later.
        mShowing = true;
        show(mFragmentManager, mTag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(mLayoutRes, container, false);
        if (mViewListener != null) {
            mViewListener.bindView(view, this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog there is nothing to configure.
        if (getDialog() == null) return;
        getDialog().setCanceledOnTouchOutside(mCancelOutside);
        // With back-key dismissal off, the back key is consumed here.
        getDialog().setOnKeyListener((d, keyCode, event) -> !mKeyBackDismiss && keyCode == KeyEvent.KEYCODE_BACK);
        Window window = getDialog().getWindow();
        if (window == null) return;
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = mDialogWidth;
        // Height always follows the content; only the width is configurable.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = mGravity;
        params.dimAmount = mDimAmount;
        // 0 means no animation style was set, so the window keeps its default animations.
        if (mAnimationRes != 0) {
            params.windowAnimations = mAnimationRes;
        }
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared before the caller's listener runs, so isShowing already reports false inside it.
        mShowing = false;
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
