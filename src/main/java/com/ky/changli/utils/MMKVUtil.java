/*
 * Lazily created singleton that wraps MMKV's default instance for key-value storage and uses Gson
 * to store objects as JSON strings. The constructor sets MMKV up under the app files directory and
 * loads its native library through ReLinker. If any step throws, mmkv stays null, so every read
 * returns its supplied default (or null) and every write does nothing. Callers use getInstance and
 * then the typed read/save pairs by key.
 */
package com.ky.changli.utils;

import com.getkeepsafe.relinker.ReLinker;
import com.google.gson.Gson;
import com.ky.changli.constant.OverallData;
import com.ky.changli.utils.log.StaticLogUtil;
import com.tencent.mmkv.MMKV;

public class MMKVUtil {
    private static final String TAG = "MMKVUtil";
    private MMKV mmkv;
    private static MMKVUtil mInstance;

    /**
     * OverallData.app must be set before the first getInstance call. An exception from it or from
     * MMKV setup is logged under TAG rather than rethrown.
     */
    private MMKVUtil() {
        try {
            String root = OverallData.app.getFilesDir().getAbsolutePath();
            String dir = root + "/mmkv";

            MMKV.initialize(dir, new MMKV.LibLoader() {
                @Override
                public void loadLibrary(String libName) {
                    ReLinker.loadLibrary(OverallData.app, libName);
                }
            });
            mmkv = MMKV.defaultMMKV();
        } catch (Exception e) {
            StaticLogUtil.getInstance().logInfo(TAG, "mmkv初始化失败，e = " + e.toString());
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each creating one.
     */
    public static MMKVUtil getInstance() {
        if (mInstance == null) {
            synchronized (MMKVUtil.class) {
                if (mInstance == null) {
                    mInstance = new MMKVUtil();
                }
            }
        }
        return mInstance;
    }


    //清除全部缓存
    public void clear() {
        if (mmkv != null) {
            mmkv.clearAll();
        }
    }

    //清除指定key的缓存
    public void removeKey(String key) {
        if (mmkv != null) {
            mmkv.remove(key);
        }
    }

    public <T> T readObjectFromMMKV(String key, Class<T> clazz) {
        if (mmkv != null) {
            // A missing key reads as the empty string, for which Gson returns null, so absent
            // objects come back as null.
            String res = mmkv.getString(key, "");
            Gson gson = new Gson();
            return gson.fromJson(res, clazz);
        }
        return null;
    }

    public <T> void saveObjectToMMKV(String key, T t) {
        if (mmkv != null) {
            Gson gson = new Gson();
            String json = gson.toJson(t);
            mmkv.putString(key, json).apply();
        }
    }

    public String readStringFromMMKV(String key, String defaultValue) {
        return mmkv != null ? mmkv.getString(key, defaultValue) : defaultValue;
    }

    public void saveStringToMMKV(String key, String value) {
        if (mmkv != null) {
            mmkv.putString(key, value).apply();
        }
    }

    public synchronized void saveLongToMMKV(String key, long value) {
        if (mmkv != null) {
            mmkv.putLong(key, value).apply();
        }
    }

    /**
     * The second argument is the fallback returned when the key is missing or MMKV failed to
     * initialise.
     */
    public synchronized long readLongFromMMKV(String key, long value) {
        return mmkv != null ? mmkv.getLong(key, value) : value;
    }

    public synchronized int readIntFromMMKV(String key, int defaultValue) {
        return mmkv != null ? mmkv.getInt(key, defaultValue) : defaultValue;
    }

    public synchronized void saveIntToMMKV(String key, int value) {
        if (mmkv != null) {
            mmkv.putInt(key, value);
        }
    }

    public synchronized boolean readBooleanFromMMKV(String key, boolean defaultValue) {
        return mmkv != null ? mmkv.getBoolean(key, defaultValue) : defaultValue;
    }

    public synchronized void saveBooleanToMMKV(String key, boolean value) {
        if (mmkv != null) {
            mmkv.putBoolean(key, value);
        }
    }

    /**
     * 保存文件是否可用
     */
    public synchronized void saveFileIsValid(String key, boolean isValid) {

        if (mmkv != null) mmkv.putBoolean(key, isValid).apply();
    }

    /**
     * 获取文件是否可用
     */
    public synchronized boolean getFileIsValid(String key) {
        // Defaults to true, so a key never saved, or an uninitialised store, reports the file as
        // usable.
        return mmkv != null ? mmkv.getBoolean(key, true) : true;
    }
}
