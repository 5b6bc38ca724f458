/*
 * Bridges JavaScript in an AgentWeb page to the native side. The page calls handleMessage with a
 * string. That string is sent again on the main thread as a broadcast with action
 * "Guangbo_address_web" and extra "data", for any receiver in this app's package to pick up.
 */
package com.ky.changli.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;

public class JsInterface {
    /**
     * Handler on the main looper. JavaScript interface calls arrive on a background thread of the
     * WebView, so posting here runs the broadcast and the log line on the UI thread.
     */
    private Handler deliver = new Handler(Looper.getMainLooper());
    private AgentWeb agent;
    private Activity context;
    /**
     * @param agent  AgentWeb
     * @param context 上下文
     */
    public JsInterface(AgentWeb agent, Activity context){
        this.agent = agent;
        this.context = context;
    }

    /**
     * @param msg js 调用此方法时需要传递的数据
     *
     */

    @JavascriptInterface
    public void handleMessage(final String msg){
        deliver.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("Guangbo_address_web");
                // setPackage limits delivery to receivers inside this app's own package.
                intent.setPackage(context.getPackageName());
                intent.putExtra("data",msg);
                context.sendBroadcast(intent);
                // msg+"" gives the text "null" when msg is null, so the log call always gets a
                // non-null string.
                Log.e("run: ", msg+"");
            }
        });

    }
}
