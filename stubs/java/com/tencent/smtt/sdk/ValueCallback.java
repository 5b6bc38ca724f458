// Stand-in for the X5 browser SDK (com.tencent.smtt.sdk), whose browser core is loaded on the
// device and cannot run on the JVM: a value handed back to the page.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
