/*
 * Lazily created singleton that owns one Handler bound to the main looper, used from any thread to
 * hand work to the main thread.
 */
package com.ky.changli.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 用于在其它线程中，切换到主线程执行任务
 */
public class MainHandler {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    private static class HolderClass {
        private static final MainHandler instance = new MainHandler();
    }

    public static MainHandler getInstance() {
        return HolderClass.instance;
    }

    /**
     * 获取主线程 Handler
     */
    public Handler getMainHandler() {
        return mHandler;
    }

    /**
     * 使用 主线程 Handler 运行
     * 相当于在主线程中，执行任务
     */
    public void runInMainThread(Runnable runnable) {
        // post queues the runnable, so even when called on the main thread it runs later, not
        // inline.
        mHandler.post(runnable);
    }
}
