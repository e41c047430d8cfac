/*
 * Runs one rewarded-video placement through the same load, pending-play, timeout and retry cycle
 * as the interstitial wrapper, but with no gap between ads. A subclass wrapping a concrete SDK
 * starts loads and plays in the two abstract methods. It reports back through onSDKADLoadSuccess,
 * onSDKADLoadFail, onSDKADGetReward and onSDKADFinished. The reward flag set during playback
 * decides, at finish, whether the game gets a null result (reward earned) or "cancel", and each
 * finish also starts loading the next ad.
 */
package com.ok.unitysdk;

import android.os.Handler;

import com.ok.unitycore.core.OKSDK;

import java.util.concurrent.TimeUnit;

public abstract class GameRewardAD extends GameBaseAD {
    // 请求播放时若未加载完成，加载后自动播放；等待超时则结束
    protected boolean mIsPlayAfterLoaded;
    protected int mWaitLoadTime;
    // 是否正在加载，加载失败后自动重试
    protected boolean mIsLoading;
    protected int mRetryCount;
    // 本次结算是否获得奖励
    private boolean mIsGetReward;
    // 子类填充SDK名字
    protected String mSDKName;

    public GameRewardAD(String placementID, GameADSDK sdk, String sdkName) {
        super(placementID, sdk);
        mSDKName = sdkName;
    }

    public void play(boolean preload) {
        // A real play during a load only marks itself pending for onSDKADLoadSuccess.
        if (mIsLoading && !preload) {
            mIsPlayAfterLoaded = true;
            return;
        }

        if (mIsLoaded) {
            if (!preload) {
                // 播放激励广告前，清除已加载标识
                mIsLoaded = false;
                OKSDK.log("onTriggerSDKPlayAD");
                this.onTriggerSDKPlayAD();
            }
        } else {
            if (!preload) {
                mWaitLoadTime = GameADSDK.MAX_WAIT_AD_LOAD_TIME;
                mIsPlayAfterLoaded = true;
            }

            if (!mIsLoading) {
                mIsLoading = true;
                OKSDK.log("onTriggerSDKLoadAD");
                this.onTriggerSDKLoadAD();
            }
        }
    }

    @Override
    public void onElpaseTime(int time) {
        super.onElpaseTime(time);

        // Counts down the wait armed by play; a timeout reports "timeout" but lets the load
        // continue.
        if (mWaitLoadTime > 0) {
            mWaitLoadTime -= time;
            if (mWaitLoadTime <= 0) {
                OKSDK.log("time out");
                if (mIsPlayAfterLoaded) {
                    mIsPlayAfterLoaded = false;
                    this.notifyGameADEvent(GameADSDK.ADEvent.CallFinish, "timeout");
                }
            }
        }
    }

    protected void onSDKADLoadSuccess() {
        mIsLoaded = true;
        mWaitLoadTime = -1;
        mRetryCount = 0;
        mIsLoading = false;

        if (mIsPlayAfterLoaded) {
            mIsPlayAfterLoaded = false;
            // A pending play consumes the ad at once; unlike interstitials, no gap check applies.
            mIsLoaded = false;
            OKSDK.log("onTriggerSDKPlayAD");
            this.onTriggerSDKPlayAD();
        }
    }

    protected void onSDKADLoadFail(String errMsg) {
        mWaitLoadTime = -1;
        mIsLoading = false;
        if (mIsPlayAfterLoaded) {
            mIsPlayAfterLoaded = false;
            this.notifyGameADEvent(GameADSDK.ADEvent.CallFinish, errMsg);
        }

        mRetryCount++;
        // Backoff: 2 s after the first failure, doubling to a cap of 64 s from the sixth; a
        // success resets it.
        long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRetryCount)));
        // Runs on the reporting thread's Looper and is skipped if a load already started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsLoading) {
                    mIsLoading = true;
                    OKSDK.log("onTriggerSDKLoadAD");
                    GameRewardAD.this.onTriggerSDKLoadAD();
                }
            }
        }, retryDelay);
    }

    protected void onSDKADFinished(String resultMsg) {
        // The next ad is requested before the result is reported.
        if (!mIsLoading) {
            mIsLoading = true;
            OKSDK.log("onTriggerSDKLoadAD");
            this.onTriggerSDKLoadAD();
        }

        // A null result means a normal close; the outcome depends on whether onSDKADGetReward ran
        // during this ad, and the flag is cleared so the next ad starts unrewarded.
        if (resultMsg == null) {
            if (mIsGetReward) {
                mIsGetReward = false;
                OKSDK.log("getReward");
                this.notifyGameADEvent(GameADSDK.ADEvent.CallFinish, null);
            } else {
                OKSDK.log("cancel");
                this.notifyGameADEvent(GameADSDK.ADEvent.CallFinish, "cancel");
            }
        } else {
            // A reward granted before a failed finish must not carry over to the next ad.
            mIsGetReward = false;
            this.notifyGameADEvent(GameADSDK.ADEvent.CallFinish, resultMsg);
        }
    }

    protected void onSDKADGetReward() {
        // Must be called before onSDKADFinished for the same ad to count as rewarded.
        mIsGetReward = true;
    }

    // SDK配置调用上报接口
    protected void notifyGameADEvent(GameADSDK.ADEvent event, String resultMsg) {
        this.notifyGameADEvent(event, mSDKName, mPlacementId, resultMsg);
    }

    protected void notifyGameADEvent(GameADSDK.ADEvent event, String sdkName, String placementID, String resultMsg) {
        // Tags every event with the Reward ad type.
        mListener.notifyGameADEvent(GameADSDK.ADType.Reward, event, sdkName, placementID, resultMsg);
    }

    protected abstract void onTriggerSDKLoadAD();

    protected abstract void onTriggerSDKPlayAD();
}
