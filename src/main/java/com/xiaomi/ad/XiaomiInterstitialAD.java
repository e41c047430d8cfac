/*
 * Adapts the Xiaomi mediation full-screen interstitial to the game's interstitial base class.
 * onTriggerSDKLoadAD builds one model and one screen-sized config on first use, then loads with
 * this object as listener. The loaded ad waits in mPlayingAd until onTriggerSDKPlayAD shows it.
 * Show, click, complete, skip, close and render-fail callbacks become game ad events, and
 * mIsPlayStart and mIsPlayEnd track a single showing so its end is reported once.
 */
package com.xiaomi.ad;

import android.app.Activity;

import com.ok.unitycore.core.OKSDK;
import com.ok.unitysdk.GameADSDK;
import com.ok.unitysdk.GameInterstitialAD;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class XiaomiInterstitialAD extends GameInterstitialAD implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

    public XiaomiInterstitialAD(String placementId, XiaomiAD sdk) {
        super(placementId, sdk, "xiaomi");
        setSpaceTime(30);
    }

    private MMAdFullScreenInterstitial mInterstitialModel;
    private MMAdConfig mInterstitialConfig;
    private MMFullScreenInterstitialAd mPlayingAd;
    private boolean mIsPlayStart;
    private boolean mIsPlayEnd;

    @Override
    protected void onTriggerSDKLoadAD() {
        // The model is constructed and given onCreate only on the first load, then reused for
        // every later load.
        if (mInterstitialModel == null) {
            mInterstitialModel = new MMAdFullScreenInterstitial(mListener.getGameActivity(), mPlacementId);
            mInterstitialModel.onCreate();
        }
        // The config takes the display size at the first load and is never rebuilt, so later size
        // changes do not reach it.
        if (mInterstitialConfig == null) {
            Activity activity = mListener.getGameActivity();
            int width = activity.getResources().getDisplayMetrics().widthPixels; // 视图宽度
            int height = activity.getResources().getDisplayMetrics().heightPixels; // 视图高度
            mInterstitialConfig = new MMAdConfig();
            mInterstitialConfig.supportDeeplink = true;
            mInterstitialConfig.imageHeight = height;  // 图片高度。imageHeight
            mInterstitialConfig.imageWidth = width;  // 图片宽度。imageWidth
            mInterstitialConfig.viewWidth = width;  // 视图宽度
            mInterstitialConfig.viewHeight = height;  // 视图高度
            mInterstitialConfig.setInsertActivity(activity);  // 插屏对应的activity
        }
        // Each call starts a new load, and the result arrives in onFullScreenInterstitialAdLoaded
        // or onFullScreenInterstitialAdLoadError.
        mInterstitialModel.load(mInterstitialConfig, this);
    }

    @Override
    protected void onTriggerSDKPlayAD() {
        // Playing needs a prior successful load; otherwise the cycle ends at once with "ad is
        // null".
        if (mPlayingAd != null) {
            // The interaction listener is attached at show time so playback callbacks reach this
            // object.
            mPlayingAd.setInteractionListener(this);
            mPlayingAd.showAd(mListener.getGameActivity());
        } else {
            onSDKADFinished("ad is null");
        }
    }

    //------------------------------------ 广告加载回调 ------------------------------------------

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
        OKSDK.log("success");
        // The latest loaded ad replaces any earlier one and is held until shown.
        mPlayingAd = ad;
        notifyGameADEvent(GameADSDK.ADEvent.LoadedSuccess, null);
        onSDKADLoadSuccess();
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
        OKSDK.log("code:%d, msg:%s", error.errorCode, error.errorMessage);
        notifyGameADEvent(GameADSDK.ADEvent.LoadedFail, error.errorMessage);
        // A load error clears the loading flag and schedules a retry, as in the reward adapter.
        onSDKADLoadFail(error.errorMessage);
    }

    //------------------------------------ 广告播放回调 ------------------------------------------

    @Override
    public void onAdShown(MMFullScreenInterstitialAd ad) {
        OKSDK.log("success");
        // Clearing the ad once shown means a second play without a new load ends with "ad is null"
        // instead of showing the same ad again.
        mPlayingAd = null;
        mIsPlayStart = true;
        // Resetting the flag lets a skip during this showing still report PlayEnd.
        mIsPlayEnd = false;
        notifyGameADEvent(GameADSDK.ADEvent.PlayStart, null);
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd ad) {
        OKSDK.log("success");
        notifyGameADEvent(GameADSDK.ADEvent.Click, null);
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd ad) { // 仅限视频广告
        OKSDK.log("success");
        mIsPlayEnd = true;
        notifyGameADEvent(GameADSDK.ADEvent.PlayEnd, null);
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd ad) {
        OKSDK.log("success");
        // Clearing the flag lets a render failure in the next cycle, before its ad shows, finish
        // that cycle.
        mIsPlayStart = false;
        onSDKADFinished(null);
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) { // 仅限视频广告跳过按钮
        OKSDK.log("success");
        // If the video completed and was then skipped, PlayEnd is reported only once.
        if (!mIsPlayEnd) {
            mIsPlayEnd = true;
            notifyGameADEvent(GameADSDK.ADEvent.PlayEnd, null);
        }
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg) {
        OKSDK.log("%s", msg);
        notifyGameADEvent(GameADSDK.ADEvent.PlayFail, msg);
        // After the ad has shown, a render failure reports only PlayFail and leaves finishing to
        // onAdClosed.
        if (!mIsPlayStart) {
            onSDKADFinished(msg);
        }
    }
}
