// Stand-in for the XUpdate library (com.xuexiang.xupdate), which the registry does not serve:
// fetches the update URL through the HTTP service the app hands in, lets the app's parser read
// the body, and when it finds a newer version shows a plain AlertDialog whose button opens the
// download URL with ACTION_VIEW (downloading and installing an APK is left to the device).
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.util.LinkedHashMap;
import java.util.Map;

public final class XUpdate {
    private static final String TAG = "XUpdate";
    private static final XUpdate sInstance = new XUpdate();

    private IUpdateHttpService mHttpService;

    private XUpdate() {
    }

    public static XUpdate get() {
        return sInstance;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        mHttpService = httpService;
        return this;
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context mContext;
        private final Map<String, Object> mParams = new LinkedHashMap<>();
        private String mUpdateUrl;
        private IUpdateParser mParser;

        private Builder(Context context) {
            mContext = context;
        }

        /** Kept for the callers' chain: the check always runs, the app passes false. */
        public Builder isWifiOnly(boolean wifiOnly) {
            return this;
        }

        /** Kept for the callers' chain: the check is always a GET, the app passes true. */
        public Builder isGet(boolean get) {
            return this;
        }

        public Builder param(String key, Object value) {
            mParams.put(key, value);
            return this;
        }

        public Builder updateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }

        /** Kept for the callers' chain: nothing is downloaded here. */
        public Builder apkCacheDir(String dir) {
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            mParser = parser;
            return this;
        }

        public void update() {
            IUpdateHttpService service = sInstance.mHttpService;
            if (service == null) {
                throw new IllegalStateException("XUpdate.get().setIUpdateHttpService was not called");
            }
            service.asyncGet(mUpdateUrl, mParams, new IUpdateHttpService.Callback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        if (mParser.isAsyncParser()) {
                            mParser.parseJson(result, entity -> prompt(entity));
                        } else {
                            prompt(mParser.parseJson(result));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "update check answer not understood", e);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    Log.e(TAG, "update check failed", error);
                }
            });
        }

        private void prompt(UpdateEntity entity) {
            if (entity == null || !entity.isHasUpdate()) return;
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext)
                    .setTitle("发现新版本 " + entity.getVersionName())
                    .setMessage(entity.getUpdateContent())
                    .setCancelable(!entity.isForce())
                    .setPositiveButton("立即更新", (d, which) -> mContext.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl()))));
            if (!entity.isForce()) dialog.setNegativeButton("取消", null);
            dialog.show();
        }
    }
}
