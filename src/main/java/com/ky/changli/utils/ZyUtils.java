/*
 * Lazily created singleton that collects app-wide UI helpers: a connectivity check that toasts
 * when offline, a single loading dialog, drop-down popups built with CustomPopWindow, and floating
 * windows managed by tag through the FloatWindow library. It keeps the shown loading dialog and
 * the last popup in fields so the hide methods can close them. It also remembers the log-entry
 * float window's last clamped position across rebuilds. Its NetworkUtils instance is shared, so
 * getNetworkUtils returns the same object that registerNetworkCallback registered.
 */
package com.ky.changli.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.net.Network;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ky.changli.BaseApplication;
import com.ky.changli.R;
import com.ky.changli.activityLifecycle.ActivityManagerUtil;
import com.ky.changli.ui.CustomPopWindow;
import com.ky.changli.ui.dialog.CommonDialog;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;
import com.yhao.floatwindow.ViewStateListener;

public class ZyUtils {
    private static ZyUtils mInstance;
    /**
     * -1 means no position has been saved yet, so the float window opens at its default spot.
     */
    private int mSeeLogEntryFloatX = -1;
    private int mSeeLogEntryFloatY = -1;
    private CommonDialog mLogListDialog;
    private TextView mLogTv;
    public static final String SEE_LOG_ENTRY_FLOAT_WINDOW_TAG = "see_log_float";
    private ImageView mProgressIv;
    private CustomPopWindow mCustomPopWindow;

    private StringBuffer mLogListSb = new StringBuffer();
    private CommonDialog mImgPreviewDialog = null;
    private Dialog mLoadingDialog;

    private ZyUtils() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * inner check stops a second instance being created.
     */
    public static ZyUtils getInstance() {
        if (mInstance == null) {
            synchronized (ZyUtils.class) {
                if (mInstance == null) {
                    mInstance = new ZyUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * One NetworkUtils per singleton. Unregistering must go through getNetworkUtils so the same
     * callback object is removed.
     */
    private NetworkUtils networkUtils = new NetworkUtils();

    //是否联网，没网的话提示
    public boolean isNetConnected() {
        // Shows a toast only on the offline result and returns the result either way.
        boolean connected = networkUtils.isConnected();
        if (!connected) {
            ToastUtils.showRoundRectToast("网络不可用, 请检查网络");
        }
        return connected;
    }

    public NetworkUtils getNetworkUtils() {
        return networkUtils;
    }

    public void registerNetworkCallback() {
        // The available callback does nothing, and only a loss shows a toast. NetworkUtils still
        // posts its EventBus event in both cases.
        networkUtils.registerNetworkCallback(new NetworkUtils.NetworkConnectInterface() {
            @Override
            public void onAvailable(Network network) {
                //网络可用
            }

            @Override
            public void onLost(Network network) {
                ToastUtils.showRoundRectToast("网络不可用, 请检查网络");
            }
        });
    }

    /**
     * One app log line, written to logcat under the caller's tag.
     */
    public void insertLog(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Shows one loading dialog over the activity; a dialog still open from an earlier call is
     * closed first. Touches outside do not close it, the back key does.
     */
    public void showLoadingDialog(Activity activity, String msg) {
        // Returns without showing anything when ActivityManagerUtil reports the activity
        // destroyed.
        if (ActivityManagerUtil.getInstance().isActivityDestroy(activity)) {
            return;
        }
        hideLoadingDialog();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
        TextView msgTv = view.findViewById(R.id.loading_msg_tv);
        // A null or empty message falls back to 加载中....
        msgTv.setText(android.text.TextUtils.isEmpty(msg) ? "加载中..." : msg);
        mLoadingDialog = new Dialog(activity);
        // The title feature must be requested before setContentView, which the platform enforces
        // once content is added.
        mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingDialog.setContentView(view);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    /**
     * Safe to call when nothing is showing, and after the dialog's activity is gone.
     */
    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            try {
                // Only a showing dialog is dismissed. Any exception from dismiss is swallowed and
                // the field is cleared either way, so a second call does nothing.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            } catch (Exception e) {
            }
            mLoadingDialog = null;
        }
    }

    /**
     * 显示popupwindow
     *
     * @param targetView       目标view
     * @param contentLayoutRes 自定义视图资源id
     * @param dismissListener  消失回调
     * @param offsetY          y轴偏移
     */
    public void showCustomPop(Activity activity, View targetView, int contentLayoutRes, PopupWindow.OnDismissListener dismissListener, int offsetX, int offsetY) {
        // Delegates with WRAP_CONTENT width; the popup height is always wrap-content.
        showCustomPop(activity, targetView, contentLayoutRes, dismissListener, ViewGroup.LayoutParams.WRAP_CONTENT, offsetX, offsetY);
    }

    public void showCustomPop(Activity activity, View targetView, int contentLayoutRes, PopupWindow.OnDismissListener dismissListener, int width, int offsetX, int offsetY) {
        if (ActivityManagerUtil.getInstance().isActivityDestroy(activity)) {
            return;
        }
        // A missing anchor, or a resource id of zero or less, ends the call with nothing shown.
        if (targetView == null || contentLayoutRes <= 0) {
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(contentLayoutRes, null);
        // Builds a focusable popup that dims the background to alpha 0.8 and closes on outside
        // touches. It is shown below the anchor at the given offsets and kept for hideCustomPop; a
        // null dismiss listener is allowed.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(contentView)
                .setBgDarkAlpha(0.8f)
                .enableBackgroundDark(true)
                .size(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDismissListener(() -> {
                    if (dismissListener != null) dismissListener.onDismiss();
                }).create().showAsDropDown(targetView, offsetX, offsetY);
    }

    /**
     * 显示popupwindow
     *
     * @param targetView      目标view
     * @param contentView     自定义视图
     * @param dismissListener 消失回调
     * @param offsetY         y轴偏移
     */
    public void showCustomPop(Activity activity, View targetView, View contentView, PopupWindow.OnDismissListener dismissListener, int offsetX, int offsetY) {
        showCustomPop(activity, targetView, contentView, dismissListener, ViewGroup.LayoutParams.WRAP_CONTENT, offsetX, offsetY);
    }

    /**
     * Same as the layout-id overload but takes a ready view, so nothing is inflated. Returns early
     * on a null anchor or content view.
     */
    public void showCustomPop(Activity activity, View targetView, View contentView, PopupWindow.OnDismissListener dismissListener, int width, int offsetX, int offsetY) {
        if (ActivityManagerUtil.getInstance().isActivityDestroy(activity)) {
            return;
        }
        if (targetView == null || contentView == null) {
            return;
        }
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(contentView)
                .setBgDarkAlpha(0.8f)
                .enableBackgroundDark(true)
                .size(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDismissListener(() -> {
                    if (dismissListener != null) dismissListener.onDismiss();
                }).create().showAsDropDown(targetView, offsetX, offsetY);
    }

    /**
     * 隐藏popupwindow
     */
    public void hideCustomPop() {
        // Dismisses only the most recently shown popup and clears the field, so a second call does
        // nothing.
        if (mCustomPopWindow != null) {
            mCustomPopWindow.dismiss();
            mCustomPopWindow = null;
        }
    }

    /**
     * 隐藏浮窗
     *
     * @param tag 浮窗tag
     */
    public void hideFloatWindow(String tag) {
        // Nothing happens for an empty tag or when no window exists under that tag; exceptions
        // from the library are swallowed.
        if (android.text.TextUtils.isEmpty(tag)) return;
        try {
            if (FloatWindow.get(tag) != null) {
                FloatWindow.destroy(tag);
            }
        } catch (Exception e) {
        }
    }

    private void initSeeLogFloatEntry(FragmentActivity activity) {
        // Builds the window only once per tag, using the application context. Later calls reuse
        // the existing window and just show it.
        if (FloatWindow.get(SEE_LOG_ENTRY_FLOAT_WINDOW_TAG) == null) {
            Application context = BaseApplication.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_jingbao, null);
            TextView tvSubmit = view.findViewById(R.id.tv_submit);
            tvSubmit.setOnClickListener(v -> {
            });
            FloatWindow.with(context)
                    .setView(view)
                    .setX(mSeeLogEntryFloatX < 0 ? ScreenUtils.dp2px(0) : mSeeLogEntryFloatX)
                    .setY(mSeeLogEntryFloatY < 0 ? ScreenUtils.getScreenH() / 3 : mSeeLogEntryFloatY)
                    .setDesktopShow(true)
                    .setMoveType(1)
                    .setViewStateListener(new ViewStateListener() {
                        @Override
                        public void onPositionUpdate(int x, int y) {
                            IFloatWindow floatWindow = FloatWindow.get(SEE_LOG_ENTRY_FLOAT_WINDOW_TAG);
                            if (floatWindow != null) {
                                int screenHeight = ScreenUtils.getScreenH();
                                int screenWidth = ScreenUtils.getScreenW();
                                int floatHeight = floatWindow.getView().getHeight();
                                boolean needXUpdate = false;
                                boolean needYUpdate = false;
                                //判断x,y轴是否越界
                                if (x < 0) {
                                    x = 0;
                                    needXUpdate = true;
                                }
                                if (x > screenWidth) {
                                    x = screenWidth;
                                    needXUpdate = true;
                                }
                                if (y < 0) {
                                    y = 0;
                                    needYUpdate = true;
                                }
                                if (y > screenHeight - floatHeight) {
                                    y = screenHeight - floatHeight;
                                    needYUpdate = true;
                                }
                                //防止频繁调用
                                if (needXUpdate) {
                                    floatWindow.updateX(x);
                                }
                                if (needYUpdate) {
                                    floatWindow.updateY(y);
                                }
                                // The clamped position is saved so a rebuilt window opens where
                                // this one was left.
                                mSeeLogEntryFloatX = x;
                                mSeeLogEntryFloatY = y;
                            }
                        }

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onHide() {

                        }

                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onMoveAnimStart() {

                        }

                        @Override
                        public void onMoveAnimEnd() {

                        }

                        @Override
                        public void onBackToDesktop() {

                        }
                    })
                    .setTag(SEE_LOG_ENTRY_FLOAT_WINDOW_TAG)
                    .build();
        }
        // The window exists at this point, either found earlier or just built under the same tag.
        FloatWindow.get(SEE_LOG_ENTRY_FLOAT_WINDOW_TAG).show();
    }

}
