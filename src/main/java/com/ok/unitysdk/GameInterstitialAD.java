/*
 * Runs the load-then-play cycle for one interstitial placement, for a subclass that wraps a
 * concrete ad SDK. The game calls play, which shows a loaded ad or starts a load and remembers to
 * show it. The subclass reports back through onSDKADLoadSuccess, onSDKADLoadFail and
 * onSDKADFinished. The periodic onElpaseTime call counts down how long a pending play may wait.
 * Failed loads are retried after growing delays, each finish starts the next load, and an optional
 * minimum gap between finishes is enforced by both checkSpaceTime and isLoaded.
 */
package com.ok.unitysdk;

import android.os.Handler;
import android.os.SystemClock;

import com.ok.unitycore.core.OKSDK;

import java.util.concurrent.TimeUnit;

public abstract class GameInterstitialAD extends GameBaseAD {

    // 请求播放时若未加载完成，加载后自动播放；等待超时则结束
    protected boolean mIsPlayAfterLoaded;
    protected int mWaitLoadTime;
    // 是否正在加载，加载失败后自动重试
    protected boolean mIsLoading;
    protected int mRetryCount;
    // 上次插屏广告完成时间
    private long mLastTime;
    // 插屏广告间隔时间，单位毫秒，0表示没有限制
    private int mSpaceTime;
    // 子类填充SDK名字
    protected String mSDKName;

    public GameInterstitialAD(String placementID, GameADSDK sdk, String sdkName) {
        super(placementID, sdk);
        mSDKName = sdkName;
        // -1 means no ad has finished yet, so checkSpaceTime and isLoaded skip the gap test until
        // the first finish.
        mLastTime = -1;
    }

    protected void setSpaceTime(int time) {
        // Converts seconds to milliseconds to match SystemClock.elapsedRealtime, e.g.
        // setSpaceTime(30) stores 30000; 0 leaves spacing off because onSDKADFinished then never
        // records mLastTime.
        mSpaceTime = time * 1000;
    }

    public void play(boolean preload) {
        // While a load is in flight, a real play request only marks itself pending, and
        // onSDKADLoadSuccess plays it; a preload request falls through and does nothing more.
        if (mIsLoading && !preload) {
            mIsPlayAfterLoaded = true;
            return;
        }

        if (mIsLoaded) {
            // Playing consumes the loaded ad; the spacing check may refuse first, and it reports
            // "frequence" itself when it does.
            if (!preload && this.checkSpaceTime()) {
                mIsLoaded = false;
                OKSDK.log("onTriggerSDKPlayAD");
                this.onTriggerSDKPlayAD();
            }
        } else {
            // A preload only starts a load; a real request also arms the wait countdown and marks
            // itself pending.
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

        // 0 or -1 means no countdown is running. A timeout only reports to the game and leaves the
        // load running, so a late success keeps the ad loaded without playing it.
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
        // -1 stops the onElpaseTime countdown so no "timeout" follows a success.
        mWaitLoadTime = -1;
        mRetryCount = 0;
        mIsLoading = false;

        if (mIsPlayAfterLoaded) {
            mIsPlayAfterLoaded = false;
            if (checkSpaceTime()) {
                mIsLoaded = false;
                OKSDK.log("onTriggerSDKPlayAD");
                this.onTriggerSDKPlayAD();
            }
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
        // The delay doubles with each consecutive failure and caps at 64 seconds: 2 s after the
        // first, 4 s after the second, 64 s from the sixth on; onSDKADLoadSuccess resets the
        // count.
        long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRetryCount)));
        // Handler() binds to the calling thread's Looper, so the retry runs on the thread that
        // reported the failure; the mIsLoading check skips it if another load has started
        // meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsLoading) {
                    mIsLoading = true;
                    OKSDK.log("onTriggerSDKLoadAD");
                    GameInterstitialAD.this.onTriggerSDKLoadAD();
                }
            }
        }, retryDelay);
    }

    protected void onSDKADFinished(String resultMsg) {
        if (mSpaceTime > 0) {
            mLastTime = SystemClock.elapsedRealtime();
        }

        // Starts loading the next ad at once so a later play need not wait.
        if (!mIsLoading) {
            mIsLoading = true;
            OKSDK.log("onTriggerSDKLoadAD");
            this.onTriggerSDKLoadAD();
        }

        this.notifyGameADEvent(GameADSDK.ADEvent.CallFinish, resultMsg);
    }

    /**
     * 检查广告间隔时间是否允许显示
     *
     * @return true or false
     */
    private boolean checkSpaceTime() {
        // Example: with mSpaceTime 30000 and a finish 12000 ms ago, 12000 < 30000, so the play is
        // refused and "frequence" is reported.
        if (mLastTime > 0) {
            // 时间差小于间隔时间，则不播放
            if (Math.abs(SystemClock.elapsedRealtime() - mLastTime) < mSpaceTime) {
                this.notifyGameADEvent(GameADSDK.ADEvent.CallFinish, "frequence");
                return false;
            }
        }

        return true;
    }

    // SDK配置调用上报接口
    protected void notifyGameADEvent(GameADSDK.ADEvent event, String resultMsg) {
        // Fills in this placement's SDK name and id for the four-argument form.
        this.notifyGameADEvent(event, mSDKName, mPlacementId, resultMsg);
    }

    protected void notifyGameADEvent(GameADSDK.ADEvent event, String sdkName, String placementID, String resultMsg) {
        // Tags every event with the Interstitial ad type before passing it to the listener.
        mListener.notifyGameADEvent(GameADSDK.ADType.Interstitial, event, sdkName, placementID, resultMsg);
    }

    @Override
    public boolean isLoaded() {
        // Reports not ready while inside the gap, giving the same answer checkSpaceTime would but
        // without sending an event.
        if (!super.isLoaded()) {
            return false;
        }

        // 判断时间差，小于就返回错误
        if (mLastTime > 0) {
            // 时间差小于间隔时间，则视为不可用
            return Math.abs(SystemClock.elapsedRealtime() - mLastTime) >= mSpaceTime;
        }

        return true;
    }

    // 上报调用到子类, 启动加载广告
    protected abstract void onTriggerSDKLoadAD();

    // 上报调用到子类，开始播放广告
    protected abstract void onTriggerSDKPlayAD();
}
