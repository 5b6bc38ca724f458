/*
 * Initializes JPush at most once per stored flag and sets a push alias, retrying when the SDK
 * reports code 6002. The flag lives in MMKV, and the public methods share it through the lazily
 * created singleton. setAliasWithRetry makes sure init was attempted, then calls
 * JPushInterface.setAlias and handles its result on the main thread. On 6002 it repeats the call
 * at once and gives that result to AliasRetryTask. The task may wait 3000 ms and rerun
 * setAliasWithRetry with a higher count, until MAX_RETRY_TIMES is reached.
 */
package com.ky.changli.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.ky.changli.utils.MMKVUtil;

import java.util.Set;

public class PushManager {
    private static final String PREF_NAME = "push_prefs";
    private static final String KEY_PUSH_INITIALIZED = "push_initialized";
    private static final String TAG = "PushManager";
    /**
     * Counts run 0, 1, 2 and each may schedule one rerun, so at most three delayed reruns follow
     * the first call.
     */
    private static final int MAX_RETRY_TIMES = 3;
    private final SparseArray<AliasRetryTask> retryTasks = new SparseArray<>();
    private int currentSequence = 0;

    private static PushManager instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void markPushInitialized(Context context) {
        MMKVUtil.getInstance().saveBooleanToMMKV(KEY_PUSH_INITIALIZED, true);
    }

    public boolean isPushInitialized(Context context) {
        // Defaults to false when the key was never written, so a fresh install reports not
        // initialized.
        return MMKVUtil.getInstance().readBooleanFromMMKV(KEY_PUSH_INITIALIZED, false);
    }

    /**
     * Skips init once the stored flag is true, however many times it is called.
     */
    public void initJPushIfNeed(Context context) {
        if (!isPushInitialized(context)) {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(context);
            markPushInitialized(context);
        }
    }

    /**
     * Unlike initJPushIfNeed, it ignores the flag and also grants collection auth before init.
     */
    public void forceInitJPush(Context context) {
        JPushInterface.setDebugMode(true);
        JCollectionAuth.setAuth(context, true);
        JPushInterface.init(context);
        markPushInitialized(context);
    }

    public void setAliasWithRetry(final Context context, final String alias) {
        setAliasWithRetry(context, alias, 0);
    }

    /**
     * retryCount is the number of delayed reruns already made, so that MAX_RETRY_TIMES holds
     * across them.
     */
    private void setAliasWithRetry(final Context context, final String alias, int retryCount) {
        // A null context or a null or empty alias ends the attempt with only a log, and this
        // includes a delayed rerun.
        if (context == null || alias == null || alias.isEmpty()) {
            Log.e(TAG, "Invalid alias");
            return;
        }
        // Init is started but not awaited, and the alias call below goes ahead whatever its
        // outcome.
        if (!getInstance().isPushInitialized(context)) {
            Log.e("没注册成功", "Push not initialized yet");
            getInstance().initJPushIfNeed(context);
        }
        Log.d(TAG, "Proceeding to delayed execution");

        // The task is built every time but is only used when the first result is 6002.
        AliasRetryTask aliasRetryTask = new AliasRetryTask(context.getApplicationContext(), alias, retryCount);
        Handler handler = new Handler(Looper.getMainLooper());
        Log.d(TAG, "Setting alias测试: " + alias + ", Context: " + context);
        JPushInterface.setAlias(context, alias, (code, s, set) -> {
            Log.d(TAG, "Setting alias: " + alias + ", Context: " + context);
            // The SDK callback is moved onto the main thread before its code is checked.
            handler.post(() -> {
                if (code == 0) {
                    // 成功设置别名
                    System.out.println("Set alias success: " + alias);
                    Log.e("registrationID: ", ExampleUtil.getRegistrationID(context.getApplicationContext()));
                } else if (code == 6002) {
                    // 设置别名不成功
                    System.out.println("6002 重新设置别名" + code);
                    // Only the result of this immediate repeat reaches the task. For example, 6002
                    // and then 6002 again with count 0 gives a rerun with count 1 after 3000 ms.
                    JPushInterface.setAlias(context, alias, (code1, s1, set1) -> {
                        Log.d(TAG, "Received alias set result. Code: " + code1 + ", Message: " + s1);
                        aliasRetryTask.onResult(code1, s1, set1);
                    });
                } else if (code == 6014) {
                    // 别名长度过长
                    System.out.println("Failed to set alias because it's too long");
                } else {
                    // 其他错误码
                    System.out.println("Failed to set alias with error code: " + code);
                }
            });
        });
    }

    /**
     * Holds one attempt's alias and count and turns a result code into either a log or one delayed
     * rerun.
     */
    private static class AliasRetryTask {
        private final Context context;
        private final String alias;
        private int retryCount;

        public AliasRetryTask(Context context, String alias, int retryCount) {
            this.context = context;
            this.alias = alias;
            this.retryCount = retryCount;
        }

        public void onResult(int code, String s, Set<String> set) {
            Log.e("再次设置: ", code + "");
            if (code == 0) {
                Log.d(TAG, "Set alias success: " + alias);
            } else if (code == 6002) {
                // Example: a rerun at count 2 that gets 6002 twice makes count 3 and reschedules.
                // At count 3 nothing more is scheduled.
                if (retryCount < MAX_RETRY_TIMES) {
                    retryCount++;
                    Log.d(TAG, "Retrying to set alias: " + alias + ", attempt: " + retryCount);
                    // 延迟重试
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Waits 3000 ms, then reruns setAliasWithRetry through the singleton, with this
                    // count.
                    handler.postDelayed(() -> PushManager.getInstance().setAliasWithRetry(context, alias, retryCount), 3000);
                }
                Log.e(TAG, "Failed to set alias due to invalid parameter: " + alias);
            } else if (code == 6014) {
                // 6014 and every other non-zero code end the chain with a log and no rerun.
                Log.e(TAG, "Failed to set alias because it's too long: " + alias);
            } else {
                Log.e(TAG, "Failed to set alias with error code: " + code);
            }
        }
    }
}
