// Stand-in for the XUpdate library (com.xuexiang.xupdate), which the registry does not serve:
// the HTTP GET the update check goes through. The app hands one in at start with
// XUpdate.get().setIUpdateHttpService(...); its answers are expected on the main thread.
package com.xuexiang.xupdate.proxy;

import java.util.Map;

public interface IUpdateHttpService {
    void asyncGet(String url, Map<String, Object> params, Callback callback);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable error);
    }
}
