/*
 * Saves and reads string and boolean settings in one private preferences file, opened through the
 * application context.
 */
package com.ky.changli.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ky.changli.BaseApplication;

/**
 * Key/value settings kept in one private SharedPreferences file of the app.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "changli_sp";

    private static SharedPreferences getSp() {
        return BaseApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringData(String key, String value) {
        // apply changes memory at once and disk in the background, so a later read sees it.
        getSp().edit().putString(key, value).apply();
    }

    public static void saveBooleanData(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(String key, boolean defValue) {
        // defValue comes back when the key was never saved.
        return getSp().getBoolean(key, defValue);
    }
}
