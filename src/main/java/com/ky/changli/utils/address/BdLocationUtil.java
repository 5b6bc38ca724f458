package com.ky.changli.utils.address;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ky.changli.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度定位：每次请求取一次定位结果，交给请求时传入的监听者。
 */
public class BdLocationUtil {

    public interface MyLocationListener {
        void myLocation(BDLocation location);
    }

    private static BdLocationUtil sInstance;

    private LocationClient mLocationClient;
    /** The listener waiting for the next fix: only the latest request, so a request left without a fix is dropped. */
    private final List<MyLocationListener> mListeners = new ArrayList<>();

    public static synchronized BdLocationUtil getInstance() {
        if (sInstance == null) {
            sInstance = new BdLocationUtil();
        }
        return sInstance;
    }

    /**
     * Starts a single location request; the fix arrives on the main thread.
     *
     * @throws Exception when the location client cannot be created
     */
    public void requestLocation(MyLocationListener listener) throws Exception {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(BaseApplication.getContext());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // 0: one fix per start
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    List<MyLocationListener> waiting = new ArrayList<>(mListeners);
                    mListeners.clear();
                    mLocationClient.stop();
                    for (MyLocationListener l : waiting) {
                        l.myLocation(location);
                    }
                }
            });
        }
        mListeners.clear();
        mListeners.add(listener);
        mLocationClient.start();
    }
}
