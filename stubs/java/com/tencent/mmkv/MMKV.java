// Stand-in for MMKV (com.tencent.mmkv): the real store is a native library that needs Android's
// liblog and can't load on a desktop JVM. This one keeps the values in a properties file in the
// directory given to initialize, rewritten on each change, so they survive a restart.
// The library loader is kept for the callers' sake and never called.
package com.tencent.mmkv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class MMKV {
    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static final String DEFAULT_ID = "mmkv.default";
    private static String sRootDir;
    private static MMKV sDefault;

    private final File mFile;
    private final Properties mValues = new Properties();

    private MMKV(File file) {
        mFile = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                mValues.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("can't read " + file, e);
            }
        }
    }

    public static String initialize(String rootDir, LibLoader loader) {
        File dir = new File(rootDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("can't create " + rootDir);
        }
        sRootDir = rootDir;
        return rootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (sRootDir == null) throw new IllegalStateException("MMKV.initialize was not called");
        File file = new File(sRootDir, DEFAULT_ID);
        if (sDefault == null || !sDefault.mFile.equals(file)) sDefault = new MMKV(file);
        return sDefault;
    }

    public synchronized String getString(String key, String defaultValue) {
        return mValues.getProperty(key, defaultValue);
    }

    public synchronized long getLong(String key, long defaultValue) {
        String value = mValues.getProperty(key);
        return value != null ? Long.parseLong(value) : defaultValue;
    }

    public synchronized int getInt(String key, int defaultValue) {
        String value = mValues.getProperty(key);
        return value != null ? Integer.parseInt(value) : defaultValue;
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        String value = mValues.getProperty(key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public MMKV putString(String key, String value) {
        return put(key, value);
    }

    public MMKV putLong(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public MMKV putInt(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public MMKV putBoolean(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public synchronized MMKV remove(String key) {
        mValues.remove(key);
        save();
        return this;
    }

    public synchronized void clearAll() {
        mValues.clear();
        save();
    }

    /** Every change is already on disk; kept for the callers' editor-style chains. */
    public void apply() {
    }

    private synchronized MMKV put(String key, String value) {
        // A null string removes the key, as there is nothing to keep.
        if (value == null) mValues.remove(key);
        else mValues.setProperty(key, value);
        save();
        return this;
    }

    private void save() {
        File tmp = new File(mFile.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            mValues.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("can't write " + tmp, e);
        }
        if (!tmp.renameTo(mFile)) throw new IllegalStateException("can't replace " + mFile);
    }
}
