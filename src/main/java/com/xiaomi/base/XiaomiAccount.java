/*
 * Connects the game's account layer to the Xiaomi game-center SDK. initMiSDK initializes the
 * platform with the app id and key, and it signals the listener only when the splash page ends.
 * onCreate records the user's agreement, marks the exit window as native, and can log in
 * automatically. finishLoginProcess turns result codes into success, failure or cancel
 * notifications, and with mIsMustReLogin set, a failure or cancel starts another login at once.
 */
package com.xiaomi.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.ok.unitycore.core.OKSDK;
import com.ok.unitysdk.AccountSDK;
import com.ok.unitysdk.SDKCenter;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class XiaomiAccount extends AccountSDK implements OnLoginProcessListener {

    /**
     * 是否在启动时自动登录
     */
    public boolean isAutoLogin = false;

    /**
     * 启动后延时登录时间-毫秒
     */
    public int delayTimeOfAutoLogin = 2000;

    public static void initMiSDK(Application application, String appId, String appKey, final OnMiInitListener initListener) {
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> loginMethods, int code) {}

            @Override
            public void onMiSplashEnd() { // 欢迎页结束时调用初始化回调
                initListener.onInitFinish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Activity hostActivity) {
        super.onCreate(savedInstanceState, hostActivity);
        mIsLogin = false;
        MiCommplatform.getInstance().onUserAgreed(hostActivity);
        /*
         * 将退出引导界面放到 Native 中显示
         */
        AccountSDK.setNativeInfo("NativeParamHasExitWindow", "1");
        // Auto-login calls login now and again after delayTimeOfAutoLogin milliseconds (2000 by
        // default). The second call returns early if the first has already succeeded. new
        // Handler() posts to the calling thread's Looper.
        if (isAutoLogin) {
            login();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            }, delayTimeOfAutoLogin);
        }
    }

    @Override
    public void login() {
        // mIsLogin is reset only in onCreate, so after a success further login calls do nothing.
        if (mIsLogin) {
            return;
        }
        MiCommplatform.getInstance().miLogin(getGameActivity(), this);
    }

    //------------------------------------ 登录 ------------------------------------------

    private boolean mIsLogin;

    @Override
    public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
        // Codes other than 0, -102 and -12 fall through with no notification.
        switch (code) {
            case 0: { // 登录成功
                OKSDK.log("success");
                mIsLogin = true;
                // The uid and session id are stored as native info before notifyLoginSuccess, so
                // listeners of that notification can read them.
                AccountSDK.setNativeInfo("NativeParamOpenId", miAccountInfo.getUid());
                AccountSDK.setNativeInfo("NativeParamAuthToken", miAccountInfo.getSessionId());
                notifyLoginSuccess();
                break;
            }
            case -102: { // 登录失败
                OKSDK.log("fail:%s", miAccountInfo.toString());
                notifyLoginFailed(code, miAccountInfo.toString());
                break;
            }
            case -12: { // 取消登录
                notifyLoginCancel();
                break;
            }
        }
    }

    //------------------------------------ 其他 ----------------------------------------------

    @Override
    public void showExitWindow(Bundle param) {
        MiCommplatform.getInstance().miAppExit(getGameActivity(), new OnExitListner() {
            @Override
            public void onExit(int code) {
                // 用户确认退出
                if (code == 10001) {
                    // Any other exit code closes the dialog and leaves the game running.
                    SDKCenter.exitGame();
                }
            }
        });
    }

    @Override
    public void notifyLoginSuccess() {
        super.notifyLoginSuccess();
    }

    /**
     * 是否要求必须登录
     */
    public boolean mIsMustReLogin = false;

    @Override
    public void notifyLoginFailed(int code, String message) {
        super.notifyLoginFailed(code, message);
        // Each failure retries at once, so a login that keeps failing loops until it succeeds.
        if (mIsMustReLogin) {
            login();
        }
    }

    @Override
    public void notifyLoginCancel() {
        super.notifyLoginCancel();
        // A cancel is retried the same way, so the user cannot dismiss login while this flag is
        // set.
        if (mIsMustReLogin) {
            login();
        }
    }
}
