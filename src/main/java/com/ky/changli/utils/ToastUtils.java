package com.ky.changli.utils;

import android.widget.Toast;

import com.ky.changli.BaseApplication;

/**
 * The app's own short toasts, shown through the application context.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showRoundRectToast(String msg) {
        showToast(msg);
    }
}
