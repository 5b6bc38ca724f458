// Stand-in for the JCore SDK (cn.jiguang.api) under JPush, which the registry does not serve and
// which needs the push service: with no push connection there is no core to start.
package cn.jiguang.api;

import android.content.Context;

public final class JCoreInterface {
    private JCoreInterface() {
    }

    public static void init(Context context, boolean debug) {
    }
}
