// Stand-in for the ToastUtils 11.x library (com.hjq.toast), which the registry does not serve:
// shows the text in a real android.widget.Toast. Null or empty text shows nothing.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {
    private static Application sApplication;
    private static Handler sHandler;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(Application) was not called");
        }
        // A toast may be asked for from any thread; it is shown on the main one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(() -> Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show());
        }
    }
}
