// Stand-in for the JPush SDK (cn.jpush.android), which the registry does not serve and which
// needs the push service: it opens no connection. It records what the app sets (alias, badge,
// stopped) and answers with what a run hands it: the registration id (sRegistrationId, "" by
// default) and the result code of setting an alias (sAliasResultCode, 0 = success by default).
// A run hands the app a push with showNotification(...): it shows a notification whose tap (its content
// intent) sends the app the "notification opened" broadcast with the push's title, text and
// extras (JSON), as the push service would.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public final class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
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

    /** Shows a pushed notification (unless push is stopped); tapping it opens it in the app. */
    public static void showNotification(Context context, int id, String title, String alert, String extras) {
        if (sStopped) return;
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(EXTRA_NOTIFICATION_TITLE, title).putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extras);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("jpush", "推送", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, new Notification.Builder(context, "jpush")
                .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
