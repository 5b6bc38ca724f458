// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which the registry does not serve
// and which asks an outside service: request answers, on the main thread,
// with the result that a run or test put in sWeatherResult, and not at all when there is none.
package com.baidu.mapapi.search.weather;

import android.os.Handler;
import android.os.Looper;

public class WeatherSearch {
    /** The service's answer, handed in by a run or test; null means no answer. */
    public static WeatherResult sWeatherResult;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetWeatherResultListener mListener;

    private WeatherSearch() {
    }

    public static WeatherSearch newInstance() {
        return new WeatherSearch();
    }

    public void setWeatherSearchResultListener(OnGetWeatherResultListener listener) {
        mListener = listener;
    }

    /** Returns whether the request was sent. */
    public boolean request(WeatherSearchOption option) {
        final WeatherResult result = sWeatherResult;
        if (result == null || option.mDistrictId == null) {
            return false;
        }
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onGetWeatherResultListener(result);
            }
        });
        return true;
    }
}
