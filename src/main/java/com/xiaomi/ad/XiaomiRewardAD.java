/*
 * Adapts the Xiaomi mediation rewarded video to the game's reward-ad base class, with the same
 * load-then-show flow as the interstitial adapter. The config is built once from the display size,
 * with a reward count of 0 and empty reward name and user id. onAdReward reports a Reward event
 * and calls onSDKADGetReward. Only mIsPlayStart is tracked, PlayEnd comes only from video
 * completion, and a skip is only logged.
 */
package com.xiaomi.ad;

import android.app.Activity;

import com.ok.unitycore.core.OKSDK;
import com.ok.unitysdk.GameADSDK;
import com.ok.unitysdk.GameRewardAD;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class XiaomiRewardAD extends GameRewardAD implements MMAdRewardVideo.RewardVideoAdListener, MMRewardVideoAd.RewardVideoAdInteractionListener {

    public XiaomiRewardAD(String placementId, XiaomiAD sdk) {
        super(placementId, sdk, "xiaomi");
    }

    private MMAdRewardVideo mRewardModel;
    private MMAdConfig mRewardConfig;
    private MMRewardVideoAd mPlayingAd;
    private boolean mIsPlayStart;

    @Override
    protected void onTriggerSDKLoadAD() {
        // The model is created and given onCreate once, on the first load, then reused.
        if (null == mRewardModel) {
            mRewardModel = new MMAdRewardVideo(mListener.getGameActivity(), mPlacementId);
            mRewardModel.onCreate();
        }
        // The screen size is read only when this config is first built.
        if (mRewardConfig == null) {
            Activity activity = mListener.getGameActivity();
            int width = activity.getResources().getDisplayMetrics().widthPixels; // 视图宽度
            int height = activity.getResources().getDisplayMetrics().heightPixels; // 视图高度
            mRewardConfig = new MMAdConfig();
            mRewardConfig.supportDeeplink = true;
            mRewardConfig.imageHeight = height;  // 图片高度。imageHeight
            mRewardConfig.imageWidth = width;  // 图片宽度。imageWidth
            mRewardConfig.viewWidth = width;  // 视图宽度
            mRewardConfig.viewHeight = height;  // 视图高度
            mRewardConfig.rewardCount = 0; // 奖励数量
            mRewardConfig.rewardName = "";
            mRewardConfig.userId = ""; // 用户ID
            mRewardConfig.setRewardVideoActivity(activity);
        }
        mRewardModel.load(mRewardConfig, this);
    }

    @Override
    protected void onTriggerSDKPlayAD() {
        // Without a loaded ad, the play request finishes immediately with "ad is null".
        if (mPlayingAd != null) {
            mPlayingAd.setInteractionListener(this);
            mPlayingAd.showAd(mListener.getGameActivity());
        } else {
            onSDKADFinished("ad is null");
        }
    }

    //------------------------------------ 播放回调 ------------------------------------------

    @Override
    public void onAdShown(MMRewardVideoAd ad) {
        OKSDK.log("success");
        // Dropping the shown ad forces a new load before the next play.
        mPlayingAd = null;
        // Marks the showing as started so a later onAdError leaves finishing to onAdClosed.
        mIsPlayStart = true;
        notifyGameADEvent(GameADSDK.ADEvent.PlayStart, null);
    }

    @Override
    public void onAdClicked(MMRewardVideoAd ad) {
        OKSDK.log("success");
        notifyGameADEvent(GameADSDK.ADEvent.Click, null);
    }

    @Override
    public void onAdError(MMRewardVideoAd ad, MMAdError error) {
        OKSDK.log("code:%d, msg:%s", error.errorCode, error.errorMessage);
        notifyGameADEvent(GameADSDK.ADEvent.PlayFail, error.errorMessage);
        // An error after the ad has shown only reports PlayFail; onAdClosed finishes the cycle.
        if (!mIsPlayStart) {
            onSDKADFinished(error.errorMessage);
        }
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd ad) { // 仅限视频广告
        OKSDK.log("success");
        notifyGameADEvent(GameADSDK.ADEvent.PlayEnd, null);
    }

    @Override
    public void onAdClosed(MMRewardVideoAd ad) {
        // Resetting the flag lets an error before the next showing end that cycle.
        mIsPlayStart = false;
        onSDKADFinished(null);
    }

    @Override
    public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
        OKSDK.log("success");
        // The Reward event goes out first, then onSDKADGetReward passes the grant to the base
        // class.
        notifyGameADEvent(GameADSDK.ADEvent.Reward, null);
        onSDKADGetReward();
    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd ad) {
        OKSDK.log("success");
    }

    //------------------------------------ 加载回调 ------------------------------------------

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
        OKSDK.log("success");
        notifyGameADEvent(GameADSDK.ADEvent.LoadedSuccess, null);
        // The ad is stored before onSDKADLoadSuccess, so a play triggered from that call can find
        // it.
        mPlayingAd = ad;
        onSDKADLoadSuccess();
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError error) {
        OKSDK.log("code:%d, msg:%s", error.errorCode, error.errorMessage);
        notifyGameADEvent(GameADSDK.ADEvent.LoadedFail, error.errorMessage);
        onSDKADLoadFail(error.errorMessage);
    }
}
