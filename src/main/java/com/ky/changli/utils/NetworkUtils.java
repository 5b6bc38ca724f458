/*
 * Answers connectivity questions (connected, Wi-Fi, LTE, network type name, operator name) through
 * the ConnectivityManager, TelephonyManager and WifiManager obtained from OverallData.app. It also
 * toggles mobile data, through reflection on TelephonyManager, and Wi-Fi. The class is itself a
 * ConnectivityManager.NetworkCallback: registerNetworkCallback stores an optional listener and
 * registers this instance. After that, each network gain or loss goes to the listener and is
 * posted on EventBus's default bus as a NetworkStateChangeEvent. unregisterNetworkCallback must be
 * called on the same instance to stop the callbacks.
 */
package com.ky.changli.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ky.changli.constant.OverallData;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

public class NetworkUtils extends ConnectivityManager.NetworkCallback {
    private static final String TAG = "NetworkUtils";
    private static StringBuffer sPingResultSB;
    private static StringBuffer sPingResultSB2;

    public void openWirelessSettings() {
        // Above API 10 the wireless settings screen opens, otherwise the general settings screen.
        // NEW_TASK is set because the activity is started through OverallData.app rather than from
        // a calling Activity.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            final Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            OverallData.app.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            OverallData.app.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) OverallData.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network, which isConnected, is4G and getNetworkType
        // each check.
        return cm.getActiveNetworkInfo();
    }

    public boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 获取是否允许数据传输
     */
    public boolean getDataEnabled() {
        boolean isEnable = false;
        try {
            TelephonyManager tm = (TelephonyManager) OverallData.app.getSystemService(Context.TELEPHONY_SERVICE);
            // Looks the method up by name on the runtime TelephonyManager class. Any failure, such
            // as the method being absent or the call being refused, is printed and leaves the
            // result false.
            Method getMobileDataEnabledMethod = tm.getClass().getDeclaredMethod("getDataEnabled");
            if (null != getMobileDataEnabledMethod) {
                isEnable = (boolean) getMobileDataEnabledMethod.invoke(tm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnable;
    }

    /**
     * 设置是否允许数据传输
     */
    public void setDataEnabled(boolean enabled) {
        TelephonyManager mTelephonyService = (TelephonyManager) OverallData.app.getSystemService(Context.TELEPHONY_SERVICE);
        Method setDataEnabledMethod;
        try {
            // Same reflective approach, with a boolean parameter. Failures are only printed, and
            // nothing is reported to the caller.
            setDataEnabledMethod = mTelephonyService.getClass().getDeclaredMethod("setDataEnabled", Boolean.TYPE);
            if (null != setDataEnabledMethod) {
                setDataEnabledMethod.invoke(mTelephonyService, enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean is4G() {
        NetworkInfo info = getActiveNetworkInfo();
        // Only the LTE subtype counts; any other subtype, or no usable network, gives false.
        return info != null && info.isAvailable() && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    /**
     * 获取WiFi是否开启
     */
    public boolean getWifiEnabled() {
        WifiManager wm = (WifiManager) OverallData.app.getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled();
    }

    /**
     * 设置WiFi是否开启
     */
    public void setWifiEnabled(boolean enabled) {
        // The radio is toggled only when its state differs from the request. Any exception is
        // swallowed, so the caller gets no sign that the change failed.
        try {
            WifiManager wm = (WifiManager) OverallData.app.getSystemService(Context.WIFI_SERVICE);
            if (enabled) {
                if (!wm.isWifiEnabled()) {
                    wm.setWifiEnabled(true);
                }
            } else {
                if (wm.isWifiEnabled()) {
                    wm.setWifiEnabled(false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     当前网络连接是否为wifi
     */
    public boolean isWifiConnected() {
        ConnectivityManager connectMgr = (ConnectivityManager) OverallData.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reads the active network twice; only an active connection of type TYPE_WIFI gives true.
        return connectMgr != null&&connectMgr.getActiveNetworkInfo() != null
                &&connectMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * WiFi是否可用
     */
    public boolean isWifiAvailable() {
        // Reports whether the Wi-Fi radio is switched on, not whether a Wi-Fi network is
        // connected.
        return getWifiEnabled();
    }

    /**
     * 获取当前网络连接运营商名称
     */
    public String getNetworkOperatorName() {
        TelephonyManager tm = (TelephonyManager) OverallData.app.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getNetworkOperatorName() : null;
    }

    /**
     * 获取当前网络类型
     *
     * @return 网络类型名称
     */
    public String getNetworkType() {
        // Falls back to 未知 when there is no usable network or its type is not ethernet, Wi-Fi or
        // mobile.
        String netType = "未知";
        NetworkInfo info = getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            int nType = info.getType();
            if (nType == ConnectivityManager.TYPE_ETHERNET) {
                netType = "以太网";
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "WiFi";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = info.getSubtype();
                // Mobile subtypes map to generations by case label; for example, LTE or IWLAN
                // gives 4G and EDGE gives 2G. An unlisted subtype is matched by its name, so one
                // named WCDMA gives 3G and anything else keeps 未知.
                switch (nSubType) {
                    case NETWORK_TYPE_IWLAN:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = "4G";
                        break;
                    case NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "2G";
                        break;
                    default:
                        String subTypeName = info.getSubtypeName();
                        if (!android.text.TextUtils.isEmpty(subTypeName)) {
                            if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                    || subTypeName.equalsIgnoreCase("WCDMA")
                                    || subTypeName.equalsIgnoreCase("CDMA2000")) {
                                netType = "3G";
                            }
                        }
                        break;
                }
            }
        }
        return netType;
    }

    /**
     * IWLAN
     */
    private static final int NETWORK_TYPE_IWLAN = 18;
    /**
     * TD_SCDMA
     */
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    /**
     * GSM
     */
    private static final int NETWORK_TYPE_GSM = 16;

    /**
     * Kept from registration so unregister uses the same manager. It stays null if registration
     * was skipped below API 21.
     */
    private ConnectivityManager connectivityManager;

    //网络连接状态回调 api低的手机不支持
    private NetworkConnectInterface networkConnectInterface;

    /**
     * The listener is stored even below API 21, where nothing is registered and no callbacks
     * arrive. The request is built with the builder's defaults.
     */
    public void registerNetworkCallback(NetworkConnectInterface networkConnectInterface) {
        this.networkConnectInterface = networkConnectInterface;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //创建网络请求对象
            NetworkRequest request = new NetworkRequest.Builder().build();
            connectivityManager = (ConnectivityManager) OverallData.app.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(request, NetworkUtils.this);
            }
        }
    }

    /**
     * Runs once for each network that becomes available, on the system's callback thread rather
     * than necessarily the main thread. The listener is called before the event is posted.
     */
    @Override
    public void onAvailable(Network network) {
        if (networkConnectInterface != null) {
            networkConnectInterface.onAvailable(network);
        }
        super.onAvailable(network);

        EventBus.getDefault().post(new NetworkStateChangeEvent(true));
    }

    /**
     * Fires once per lost network, so when several networks were connected a false event means one
     * went away, not that none is left.
     */
    @Override
    public void onLost(Network network) {
        if (networkConnectInterface != null) {
            networkConnectInterface.onLost(network);
        }
        super.onLost(network);
        EventBus.getDefault().post(new NetworkStateChangeEvent(false));
    }

    //取消监听
    public void unregisterNetworkCallback() {
        // Does nothing if registerNetworkCallback never obtained a ConnectivityManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(NetworkUtils.this);
            }
        }
    }


    /**
     * Posted with true on each onAvailable and with false on each onLost; subscribers read the
     * public flag.
     */
    public static class NetworkStateChangeEvent {
        public boolean available;

        public NetworkStateChangeEvent(boolean available) {
            this.available = available;
        }
    }

    /**
     * Optional listener for registerNetworkCallback. It may be null, in which case only the
     * EventBus event is posted.
     */
    public interface NetworkConnectInterface {

        /**
         * 当建立网络连接时回调
         */

        void onAvailable(Network network);


        /**
         * 当网络连接丢失时回调
         */

        void onLost(Network network);
    }

}
