// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which the registry does not serve
// and which asks an outside service: reverseGeoCode answers, on the main
// thread, with the result that a run or test put in sReverseGeoCodeResult, and not at all when
// there is none.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {
    /** The service's answer, handed in by a run or test; null means no answer. */
    public static ReverseGeoCodeResult sReverseGeoCodeResult;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /** Returns whether the request was sent. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = sReverseGeoCodeResult;
        if (result == null || option.mLocation == null) {
            return false;
        }
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }
}
