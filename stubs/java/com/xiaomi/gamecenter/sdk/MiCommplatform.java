package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi game-centre SDK: init ends at once (no splash page), login signs in a local account made for this
 * process, and the exit dialog answers that the user confirmed. Answers come on the main thread.
 */
public class MiCommplatform {
    private static final MiCommplatform sInstance = new MiCommplatform();
    private static final String sLocalUid = UUID.randomUUID().toString();

    public static void Init(Context context, MiAppInfo appInfo, final OnInitProcessListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishInitProcess(new ArrayList<String>(), 0);
                listener.onMiSplashEnd();
            }
        });
    }

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final MiAccountInfo account = new MiAccountInfo(sLocalUid, UUID.randomUUID().toString());
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(0, account);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(10001);
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
