package com.xiaomi.ad.mediation.internal.config;

/**
 * Stand-in for the Xiaomi ad mediation SDK: result of MiMoNewSdk.init.
 */
public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
