// Stand-in for the JCore SDK (cn.jiguang.api) under JPush, which the registry does not serve and
// which needs the push service: the user's consent to data collection, which this stand-in never
// does, so the consent is only kept.
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {
    public static boolean sAuth;

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean auth) {
        sAuth = auth;
    }
}
