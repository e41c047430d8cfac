package com;

import com.caldetec.data.MyEnum;

/**
 * What the game asks of the platform it runs on (ads, analytics, device facts, links).
 * PlatformManager calls it; a null helper means none of it is available.
 */
public interface PlatformHelper {
    /**
     * The extra values depend on the event name, and implementations read them by position.
     */
    void onEvent(String name, String... args);

    void rating();

    void showBanner(boolean show);

    boolean isShowBanner();

    boolean isInterstitialAdsReady();

    void showInterstitialAd();

    boolean isVideoAdsReady();

    /**
     * Returns true when the game should check the network (the video could not be shown).
     */
    boolean showVideoAds(MyEnum.RewardVideoState rewardVideoState);

    float getSoundDuration(String path);

    boolean isNetworkAvailable();

    int getSdkVersion();

    /**
     * Sets GlobalVariable.isGoodPhone / isVeryBadPhone for this device.
     */
    void checkPhone();

    /**
     * Height of the notch in screen pixels.
     */
    float getLiuHai();

    boolean isPrivacyEnable();

    void jumpPrivacyUrl();

    boolean isContactEnable();

    String getContactStr();

    boolean isMoreGameEnable();

    void jumpMoreGame();

    /**
     * Banner height in screen pixels.
     */
    float getBannerHeight();

    /**
     * True when onQuit opens the platform's own exit window.
     */
    boolean hasQuit();

    void onQuit();
}
