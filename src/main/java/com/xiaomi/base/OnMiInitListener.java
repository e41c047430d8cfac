/*
 * Callback that initMiSDK fires when the Xiaomi splash page ends.
 */
package com.xiaomi.base;

public interface OnMiInitListener {
    void onInitFinish();
}
