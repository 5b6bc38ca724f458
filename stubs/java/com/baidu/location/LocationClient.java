// Stand-in for the Baidu location SDK (com.baidu.location), which the registry does not serve
// and which needs the device's GPS and network location service: start() hands the fix
// that a run or test put in sLocation to the listeners on the main thread, and nothing when
// there is none.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** The device's fix, handed in by a run or test; null means no fix. */
    public static BDLocation sLocation;

    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) throws Exception {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        final BDLocation location = sLocation;
        if (location == null) {
            return;
        }
        mHandler.post(() -> {
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
