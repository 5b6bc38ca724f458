// Stand-in for the JPush SDK (cn.jpush.android), which the registry does not serve and which
// needs the push service: the base of the app's push service. With no push connection it
// offers nothing to bind to.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
