/*
 * Handles only the broadcast for a tapped push notification. It parses the JSON extra into a
 * NotificationExtrasBean and starts PushNewsActivity with its title and description in a new task.
 */
package com.ky.changli.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ky.changli.activity.PushNewsActivity;
import com.ky.changli.model.NotificationExtrasBean;

import cn.jpush.android.api.JPushInterface;

/**
 * Opens a tapped push notification: its extras (NotificationExtrasBean) give PushNewsActivity its
 * title and text.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other push action is ignored, so only a tap opens a screen.
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        // Gson returns null for a null extra, so the fallback below still lets the activity open.
        NotificationExtrasBean extras = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), NotificationExtrasBean.class);
        if (extras == null) {
            extras = new NotificationExtrasBean();
        }
        Intent open = new Intent(context, PushNewsActivity.class);
        open.putExtra("title", extras.pushTitle);
        open.putExtra("pushDesc", extras.pushDesc);
        // A receiver's context is not an activity, so starting an activity from it needs a new
        // task.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }
}
