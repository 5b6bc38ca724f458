// Stand-in for the JPush SDK (cn.jpush.android), which the registry does not serve and which
// needs the push service: it opens no connection. It records what the app sets (alias, badge,
// stopped) and answers with what a run hands it: the registration id (sRegistrationId, "" by
// default) and the result code of setting an alias (sAliasResultCode, 0 = success by default).
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public final class JPushInterface {
    public static String sRegistrationId = "";
    public static int sAliasResultCode = 0;
    public static String sAlias;
    public static int sBadgeNumber;
    public static boolean sStopped;

    private JPushInterface() {
    }

    /** Nothing is logged here, so there is nothing to switch. */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        sStopped = false;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static void setBadgeNumber(Context context, int number) {
        sBadgeNumber = number;
    }

    public static String getRegistrationID(Context context) {
        return sRegistrationId;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        if (sAliasResultCode == 0) sAlias = alias;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAlias(context, 0, alias);
        callback.gotResult(sAliasResultCode, alias, Collections.emptySet());
    }

    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }
}
