/*
 * Runs the game on Android and answers its PlatformHelper calls through the ad, analytics, device
 * and account SDKs. onCreate starts the SDKs in a fixed order, registers the ad listeners,
 * preloads the reward and interstitial ads and then starts MyGame with this activity as its
 * helper. Each ad request first sets global ad parameters, which the following play or remove call
 * reads. mBannerShow is the one piece of state the activity holds. It is set by the banner
 * listener and cleared by showBanner(false).
 */
package com.base;

import android.os.Build;
import android.os.Bundle;

import com.PlatformHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.caldetec.MyGame;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.ok.unitycore.brand.BrandDevice;
import com.ok.unitycore.core.OKSDK;
import com.ok.unitycore.core.device.DeviceInfo;
import com.ok.unitysdk.AccountSDK;
import com.ok.unitysdk.GameADSDK;
import com.ok.unitysdk.GameAnalysisSDK;
import com.ok.unitysdk.GameAnalysisSDK.AnalysisType;
import com.ok.unitysdk.SDKCenter;

/**
 * Hosts the game and answers its platform calls through the SDKs that initSDK registers. The game
 * calls in on the GL thread; the SDKs do their work on the main thread.
 */
public class GameActivity extends AndroidApplication implements PlatformHelper {
    // Placement names of assets/XiaomiPlacement.json.
    private static final String REWARD_AD = "reward";
    private static final String INTERSTITIAL_AD = "interstitial";
    private static final String BANNER_AD = "banner";

    /**
     * Set only when the banner SDK reports PlayStart, so it stays false between a show request and
     * the banner actually appearing.
     */
    private boolean mBannerShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OKSDK.init must come before initSDK, and initSDK before SDKCenter.onCreate, because the
        // SDKs are registered by initSDK and created by onCreate.
        OKSDK.init(this, false);
        initSDK();
        SDKCenter.onCreate(savedInstanceState, this);

        GameADSDK.gameRewardADListener = new GameADSDK.ADListener() {
            @Override
            public void didADEvent(GameADSDK.ADEvent key, final String value) {
                // A null value means the reward was earned.
                if (key == GameADSDK.ADEvent.CallFinish) {
                    // The ad SDK calls back outside the render thread, so the result is handed to
                    // the GL thread before game state is touched.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            PlatformManager.getInstance().rewardVideoComplete(value);
                        }
                    });
                }
            }
        };
        GameADSDK.bannerADListener = new GameADSDK.ADListener() {
            @Override
            public void didADEvent(GameADSDK.ADEvent key, String value) {
                if (key == GameADSDK.ADEvent.PlayStart) {
                    mBannerShow = true;
                }
            }
        };
        // "true" loads without playing, so the first show finds the ads ready.
        setAd(REWARD_AD, "true");
        // The play call reads the parameters just set, so each setAd must come directly before its
        // play call.
        SDKCenter.getADSDK().playRewardAdInGLThread();
        setAd(INTERSTITIAL_AD, "true");
        SDKCenter.getADSDK().playInterstitialAdInGLThread();

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        config.useImmersiveMode = true;
        // The second argument is false, as DesktopLauncher passes it outside edit mode.
        initialize(new MyGame(this, false), config);
    }

    /**
     * Registers the SDKs (SDKCenter.addSDK) before they are created.
     */
    protected void initSDK() {
    }

    @Override
    protected void onDestroy() {
        // The SDKs are torn down before the activity itself.
        SDKCenter.onDestroy(this);
        OKSDK.clear();
        super.onDestroy();
    }

    /**
     * Both values are global SDK parameters, so whatever is set last applies to the next ad call.
     */
    private static void setAd(String name, String init) {
        GameADSDK.setOtherInfo(GameADSDK.ParamVideoName, name);
        GameADSDK.setOtherInfo(GameADSDK.ParamVideoInit, init);
    }

    @Override
    public void onEvent(String name, String... args) {
        AnalysisType type;
        // Names not listed here return without committing any event.
        switch (name) {
            case "OpenLoading":
                type = AnalysisType.OpenLoading;
                break;
            case "OpenMain":
                type = AnalysisType.OpenMain;
                break;
            // Login needs three arguments: open id, level and gold.
            case "Login":
                // The open id stays set for every later event.
                GameAnalysisSDK.setOtherInfo("ParamOpenID", args[0]);
                GameAnalysisSDK.setOtherInfo("ParamLevel", args[1]);
                GameAnalysisSDK.setOtherInfo("ParamGold", args[2]);
                type = AnalysisType.LoginSuccess;
                break;
            case "LevelStart":
                type = AnalysisType.LevelStart;
                break;
            case "LevelRestart":
                type = AnalysisType.LevelRestart;
                break;
            // LevelCompleted needs three arguments. args[0] and args[1] are read below as the
            // level and the time.
            case "LevelCompleted":
                // "true" is a win.
                GameAnalysisSDK.setOtherInfo("ParamRes", "true".equals(args[2]) ? "1" : "0");
                type = AnalysisType.LevelEnd;
                break;
            default:
                return;
        }
        // Level events give the level, then (restart and end) the time played.
        if (name.startsWith("Level")) {
            GameAnalysisSDK.setOtherInfo("ParamLevel", args[0]);
            if (args.length > 1) {
                GameAnalysisSDK.setOtherInfo("ParamLevelTime", args[1]);
            }
        }
        // The event is sent as the enum's ordinal, so the order of AnalysisType constants must
        // match what the SDK expects.
        GameAnalysisSDK.commitEventGLThread(type.ordinal());
    }

    @Override
    public void rating() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OKSDK.jumpUrl("market://details?id=" + getPackageName(), GameActivity.this);
            }
        });
    }

    @Override
    public void showBanner(boolean show) {
        GameADSDK.setOtherInfo(GameADSDK.ParamVideoName, BANNER_AD);
        if (show) {
            // "false" makes the SDK play the banner now, unlike the preload "true" in onCreate.
            GameADSDK.setOtherInfo(GameADSDK.ParamVideoInit, "false");
            GameADSDK.setOtherInfo(GameADSDK.ParamBannerDir, "Bottom");
            SDKCenter.getADSDK().playBannerAdInGLThread();
        } else {
            // The flag is cleared at once when hiding, without waiting for an SDK event.
            mBannerShow = false;
            GameADSDK.setOtherInfo(GameADSDK.ParamBannerDestroy, "true");
            SDKCenter.getADSDK().removeBannerAdInGLThread();
        }
    }

    @Override
    public boolean isShowBanner() {
        return mBannerShow;
    }

    @Override
    public boolean isInterstitialAdsReady() {
        return SDKCenter.getADSDK().isInterstitialAdLoaded(INTERSTITIAL_AD);
    }

    @Override
    public void showInterstitialAd() {
        // "false" plays the preloaded interstitial instead of only loading it.
        setAd(INTERSTITIAL_AD, "false");
        SDKCenter.getADSDK().playInterstitialAdInGLThread();
    }

    @Override
    public boolean isVideoAdsReady() {
        return SDKCenter.getADSDK().isRewardAdLoaded(REWARD_AD);
    }

    @Override
    public boolean showVideoAds(MyEnum.RewardVideoState rewardVideoState) {
        // The reward the game grants when the video ends.
        PlatformManager.rewardVideoState = rewardVideoState;
        setAd(REWARD_AD, "false");
        SDKCenter.getADSDK().playRewardAdInGLThread();
        // Offline no video comes: the game then rechecks the network for its watch buttons.
        return !isNetworkAvailable();
    }

    @Override
    public float getSoundDuration(String path) {
        // Always 0 here.
        return 0;
    }

    @Override
    public boolean isNetworkAvailable() {
        return DeviceInfo.getInstance().getNetType() != DeviceInfo.ENetType.NetNo;
    }

    @Override
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public void checkPhone() {
        int level = DeviceInfo.getInstance().getDevicePerformance();
        // isGoodPhone needs at least DEVICE_LEVEL_MID. isVeryBadPhone is set only for exactly
        // DEVICE_LEVEL_LOW, so any other level below MID leaves both flags false.
        GlobalVariable.getInstance().isGoodPhone = level >= BrandDevice.DEVICE_LEVEL_MID;
        GlobalVariable.getInstance().isVeryBadPhone = level == BrandDevice.DEVICE_LEVEL_LOW;
    }

    @Override
    public float getLiuHai() {
        DeviceInfo info = DeviceInfo.getInstance();
        // Devices without a notch report 0.
        return info.getHasNotch() ? info.getNotchHeight() : 0;
    }

    @Override
    public boolean isPrivacyEnable() {
        return true;
    }

    @Override
    public void jumpPrivacyUrl() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OKSDK.jumpOLPrivacyUrl(GameActivity.this);
            }
        });
    }

    @Override
    public boolean isContactEnable() {
        return false;
    }

    @Override
    public String getContactStr() {
        return "";
    }

    @Override
    public boolean isMoreGameEnable() {
        return false;
    }

    @Override
    public void jumpMoreGame() {
    }

    @Override
    public float getBannerHeight() {
        // The SDK gives the height in dp as text, converted here to pixels. For example, 50 dp at
        // density 2.75 gives 137.5 px. A null or non-numeric value makes parseFloat throw.
        float dp = Float.parseFloat(GameADSDK.getNativeInfo(GameADSDK.NativeParamBannerHeightDP));
        return dp * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean hasQuit() {
        // Any answer other than "1", including null, means there is no SDK exit window.
        return "1".equals(AccountSDK.getNativeInfo(AccountSDK.NativeParamHasExitWindow));
    }

    @Override
    public void onQuit() {
        // The custom event is passed as the enum constant's ordinal.
        SDKCenter.getAccountSDK().onCustomEventInGLThread(AccountSDK.ECustomEvent.ShowSDKExitWindow.ordinal());
    }
}
