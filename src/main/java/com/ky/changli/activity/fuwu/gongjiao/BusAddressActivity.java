/*
 * Opens a web page chosen by the "appMenuId" Intent extra inside an AgentWeb view, and for every
 * menu but help first obtains the device location and hands it to the page. For "help" the page
 * loads at once; otherwise it is created only after BdLocationUtil reports a GPS or network fix,
 * and when loading finishes the coordinates are passed to the page's handleIOSCall function as
 * JSON. When location permission is missing, the user is sent to the permission settings and
 * onResume continues the flow. In both loading paths a JsInterface is exposed as "nativeMethod",
 * and a receiver that closes the activity is registered for ACTION_JS_MESSAGE.
 */
package com.ky.changli.activity.fuwu.gongjiao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.ky.changli.R;
import com.ky.changli.utils.http.AsyncHttpUtils;
import com.ky.changli.base.BaseActivity;
import com.ky.changli.js.JsInterface;
import com.ky.changli.model.JsAddress;
import com.ky.changli.permission.AndPermissionUtils;
import com.ky.changli.utils.address.BdLocationUtil;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class BusAddressActivity extends BaseActivity {

    /**
     * Null until a page is created, which for non-help menus happens only after a location fix;
     * the back key, lifecycle forwarding and receiver unregistering all check it.
     */
    private AgentWeb mAgentWeb;
    /**
     * Action for a broadcast that closes this activity through FinishReceiver.
     */
    public static final String ACTION_JS_MESSAGE = "Guangbo_address_web";
    private WebView x5WebView;
    private double latitude;
    private double longitude;
    private String url;
    /** Set while the user is sent to the settings to grant location; onResume then locates */
    private boolean mAskedPermission;

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {

    // AgentWeb gets the key first; the back key then goes back through web history before the
    // activity is closed.
    if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {

        return true;
    }

    switch (keyCode) {

        case KeyEvent.KEYCODE_BACK:
            if (mAgentWeb != null && mAgentWeb.back()) {
                return true;
            } else {
                finish();
            }
        default:

    }


    return super.onKeyDown(keyCode, event);
}


    private LinearLayout ll;

    private final FinishReceiver finishReceiver = new FinishReceiver();
    /**
     * Latest location converted from a JsAddress by Gson; read in onPageFinished to build the
     * JavaScript call.
     */
    JSONObject jsonObject = null;
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
                finish();

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_js_web;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        String appMenuId = getIntent().getStringExtra("appMenuId");
        // Each known menu id maps to its own page address; realUrl is applied to it when the page
        // is loaded.
        if (appMenuId.equals("56")) {//公交
            url="http://203.0.113.10:10002/";
        }else if (appMenuId.equals("58")) {//实时路况
            url="http://203.0.113.10:10002/RealTimeRoadStatus";
        }else if (appMenuId.equals("61")) {//停车场
            url="http://203.0.113.10:10002/Park";
        }else if (appMenuId.equals("63")) {//火车站
            url="http://203.0.113.10:10002/TrainStation";
        }else if (appMenuId.equals("64")) {//汽车站
            url="http://203.0.113.10:10002/MotorStation";
        }else if (appMenuId.equals("help")) {
            url = "http://help.example/";
        }
        ll= findView(R.id.ll);


        boolean hasPermission = XXPermissions.isGrantedPermissions(this, AndPermissionUtils.LOCATION);

        if (appMenuId.equals("help")) {
            mAgentWeb = AgentWeb.with(getCurActivity())
                    .setAgentWebParent(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                    .useDefaultIndicator()// 使用默认进度条
                    .createAgentWeb()
                    .ready()
                    .go(AsyncHttpUtils.realUrl(url));
            IntentFilter filter=new IntentFilter();
            filter.addAction(ACTION_JS_MESSAGE);
            registerReceiver(finishReceiver,filter);

            mAgentWeb.getJsInterfaceHolder().addJavaObject("nativeMethod", new JsInterface(mAgentWeb,getCurActivity()));
        }else if(hasPermission) {
            myLocation();
        }else {
            ToastUtils.show("请打开定位权限");
            // Remembered so that onResume, after the user comes back from the settings screen, can
            // start locating once the permission is granted; if it is still denied nothing is
            // loaded.
            mAskedPermission = true;
            XXPermissions.startPermissionActivity(getCurActivity(), AndPermissionUtils.LOCATION);
        }


    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mAgentWeb !=null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a page exists, only its lifecycle is forwarded; the permission check runs only
        // while no page has been created, and clearing the flag makes locating start once.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        } else if (mAskedPermission && XXPermissions.isGrantedPermissions(this, AndPermissionUtils.LOCATION)) {
            mAskedPermission = false;
            myLocation();
        }
    }


    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
        // the receiver is registered together with the creation of mAgentWeb
        if (mAgentWeb != null) {
            unregisterReceiver(finishReceiver);
        }
    }


    private void myLocation() {
        try {
            BdLocationUtil.getInstance().requestLocation(new BdLocationUtil.MyLocationListener() {
                @Override
                public void myLocation(BDLocation location) {
                    if (location == null) return;
                    // Only GPS and network fixes are used; any other location type shows a toast
                    // and leaves the page unloaded.
                    if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        longitude = location.getLongitude();
                        latitude = location.getLatitude();
                        JsAddress address = new JsAddress();
                        address.lng = longitude;
                        address.lat = latitude;
                        try {
                            Gson gson = new Gson();
                            String s = gson.toJson(address);
                            // Going through Gson and then JSONObject gives an object whose
                            // toString is placed straight into the JavaScript call below.
                            jsonObject = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e("myLocation: ",""+latitude);
                        mAgentWeb = AgentWeb.with(getCurActivity())
                                .setAgentWebParent(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                                .useDefaultIndicator()// 使用默认进度条
                                .createAgentWeb()
                                .ready()
                                .go(AsyncHttpUtils.realUrl(url));
                        IntentFilter filter=new IntentFilter();
                        filter.addAction(ACTION_JS_MESSAGE);
                        registerReceiver(finishReceiver,filter);
                        // Replacing the WebViewClient lets the location be pushed after the page
                        // finishes loading, when handleIOSCall can be called; onPageFinished runs
                        // for every finished load, so the call repeats on each navigation.
                        mAgentWeb.getWebCreator().getWebView().setWebViewClient(new com.just.agentweb.WebViewClient() {
                            @Override
                            public void onPageFinished(android.webkit.WebView view, String url) {
                                Log.d("AgentWeb", "Page loaded: " + url);
                                mAgentWeb.getJsAccessEntrace().quickCallJs("handleIOSCall(" + jsonObject.toString() + ")");
                            }
                        });

                        mAgentWeb.getJsInterfaceHolder().addJavaObject("nativeMethod", new JsInterface(mAgentWeb,getCurActivity()));
                    } else {
                        ToastUtils.show("请打开定位功能");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
