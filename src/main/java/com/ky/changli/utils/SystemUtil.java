package com.ky.changli.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.ky.changli.BaseApplication;

/**
 * Device and app facts shown in settings and sent with requests.
 */
public class SystemUtil {

    /**
     * The device id. Apps cannot read the IMEI itself, so this is the ANDROID_ID; it may be null.
     */
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The installed versionName, compared with the server's version; "" when it cannot be read.
     */
    public static String getAppVersion() {
        Context context = BaseApplication.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
