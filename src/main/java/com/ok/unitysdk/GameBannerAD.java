/*
 * Runs one banner ad through loading, showing, hiding and destroying, while subclasses do the SDK
 * work through four abstract hooks. play sizes and places a container from the design size and
 * side. Depending on whether a load is in progress, finished or not yet started, it marks a play
 * as pending, shows at once, or starts a load. Load results come back through onSDKADLoadSuccess
 * and onSDKADLoadFail; failures retry with growing delays. A close-count cap and a minimum gap
 * after a close can block showing.
 */
package com.ok.unitysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ok.unitycore.core.OKSDK;

import java.util.concurrent.TimeUnit;

public abstract class GameBannerAD extends GameBaseAD {
    /**
     * Number of failures in a row, which sets the retry delay; it is reset to 0 on success.
     */
    protected int mRetryCount;
    protected boolean mIsLoading;
    /**
     * Set when play asked to show while no loaded ad was ready; the next load success consumes it.
     */
    protected boolean mIsPlayAfterLoaded;

    private int mDesignWidth;
    private int mDesignHeight;
    private GameADSDK.ADBannerDir mBannerDir;
    private long mSpaceTime;
    /**
     * -1 means no recorded close; only set when a gap is configured.
     */
    private long mLastCloseTime;
    private long mCurCloseCount;
    /**
     * -1 (or any value of 0 or less) turns off the close-count cap.
     */
    private int mMaxCloseCount;

    protected ViewGroup mBannerContainer;
    protected String mSDKName;

    public GameBannerAD(String name, GameADSDK listener, String sdkName) {
        super(name, listener);
        mSDKName = sdkName;
        mLastCloseTime = -1;
        mCurCloseCount = 0;
        mMaxCloseCount = -1;
    }

    protected void setSpaceTime(int second) {
        // Converts seconds to milliseconds in int arithmetic before widening to long, so values
        // above about 2147483 seconds overflow.
        mSpaceTime = second * 1000;
    }

    protected void setMaxCloseCount(int count) {
        mMaxCloseCount = count;
    }

    protected abstract void onTriggerSDKLoadAD();

    protected abstract void onTriggerSDKPlayAD();

    protected abstract void onTriggerSDKDestroyAD();

    protected abstract void onTriggerSDKHideAD();

    public float getRatio() {
        // Float division, so a zero height, including before the first play, yields Infinity or
        // NaN instead of throwing.
        return (float) mDesignWidth / (float) mDesignHeight;
    }

    private void initBannerContainer(GameADSDK.ADBannerDir dir) {
        Activity activity = mListener.getGameActivity();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Rebuilt only when there is no container or the side changed. Its pixel height is fixed
        // when it is created, so a later play with another design size does not resize it.
        if (mBannerContainer == null || mBannerDir != dir) {
            mBannerDir = dir;
            int gravity = Gravity.TOP;
            switch (mBannerDir) {
                case Top:
                    gravity = Gravity.TOP;
                    break;
                case Middle:
                    gravity = Gravity.CENTER;
                    break;
                case Bottom:
                    gravity = Gravity.BOTTOM;
                    break;
            }
            if (mBannerContainer == null) {
                mBannerContainer = new FrameLayout(activity);
                int h = getBannerHeight(screenWidth);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, h);
                params.gravity = gravity;
                activity.addContentView(mBannerContainer, params);
            } else {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBannerContainer.getLayoutParams();
                lp.gravity = gravity;
                mBannerContainer.setLayoutParams(lp);
            }
        }
    }

    protected int getBannerHeight(int screenWidth) {
        // Keeps the design aspect at full screen width: a 320x50 design on a 1080-pixel-wide
        // screen gives 1080 / 6.4 = 168.75, stored as 168.
        return (int) ((float) screenWidth / getRatio());
    }

    public void play(int width, int height, GameADSDK.ADBannerDir dir, boolean isDebug) {
        mDesignWidth = width;
        mDesignHeight = height;
        initBannerContainer(dir);
        if (mIsLoading) {
            // In debug mode the ad still loads, but it is never marked for showing or shown.
            if (!isDebug && checkCanShow()) {
                mIsPlayAfterLoaded = true;
            }
        } else if (mIsLoaded) {
            if (!isDebug && checkCanShow()) {
                OKSDK.log("onTriggerSDKPlayAD");
                onTriggerSDKPlayAD();
            }
        } else {
            if (!isDebug && checkCanShow()) {
                mIsPlayAfterLoaded = true;
            }
            // Marks loading before the hook is called, so a second play during the load only sets
            // the pending flag.
            mIsLoading = true;
            onTriggerSDKLoadAD();
        }
    }

    protected void onCloseBanner() {
        if (mSpaceTime > 0) {
            // Recorded only when a gap is set, so isLoaded and checkCanShow skip the gap test
            // otherwise.
            mLastCloseTime = SystemClock.elapsedRealtime();
        }
        mCurCloseCount++;
        removeBanner(true);
    }

    public void removeBanner(boolean isDestroy) {
        if (mIsPlayAfterLoaded) {
            mIsPlayAfterLoaded = false;
        }
        if (mIsLoaded) {
            // Destroying clears mIsLoaded, so the next play loads again; hiding keeps the loaded
            // ad for reuse.
            if (isDestroy) {
                mIsLoaded = false;
                onTriggerSDKDestroyAD();
            } else {
                onTriggerSDKHideAD();
            }
        }
    }

    protected void onSDKADLoadSuccess() {
        mIsLoaded = true;
        mRetryCount = 0;
        mIsLoading = false;
        if (mIsPlayAfterLoaded) {
            mIsPlayAfterLoaded = false;
            onTriggerSDKPlayAD();
        } else {
            // With no pending play, the new ad is hidden, so it stays invisible until play shows
            // it.
            onTriggerSDKHideAD();
        }
    }

    protected void onSDKADLoadFail(String err) {
        mIsLoading = false;
        if (mIsPlayAfterLoaded) {
            mIsPlayAfterLoaded = false;
            notifyGameADEvent(GameADSDK.ADEvent.CallFinish, err);
        }
        // The delay doubles with each failure and stops growing at 64 seconds: failures 1, 2 and 3
        // wait 2, 4 and 8 seconds, and the seventh and later wait 64.
        int delaySecond = (int) Math.pow(2, Math.min(6, ++mRetryCount));
        long millis = TimeUnit.SECONDS.toMillis(delaySecond);
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the retry if play has already started a new load.
                if (!mIsLoading) {
                    mIsLoading = true;
                    onTriggerSDKLoadAD();
                }
            }
        }, millis);
    }

    protected void notifyGameADEvent(GameADSDK.ADEvent event, String key) {
        notifyGameADEvent(event, mSDKName, mPlacementId, key);
    }

    protected void notifyGameADEvent(GameADSDK.ADEvent event, String sdkName, String placementId, String key) {
        // Always reports under the Banner type and hands the listener a null key, whatever key was
        // given.
        mListener.notifyGameADEvent(GameADSDK.ADType.Banner, event, sdkName, placementId, null);
    }

    private boolean checkCanShow() {
        // The count cap is checked first and gives no event; the gap check below reports
        // CallFinish with "frequence".
        if (mMaxCloseCount > 0 && mCurCloseCount >= mMaxCloseCount) {
            return false;
        }
        if (mLastCloseTime > 0 &&
                Math.abs(SystemClock.elapsedRealtime() - mLastCloseTime) < mSpaceTime) {
            notifyGameADEvent(GameADSDK.ADEvent.CallFinish, "frequence");
            return false;
        }
        return true;
    }

    @Override
    public boolean isLoaded() {
        boolean isLoaded = super.isLoaded();
        if (isLoaded) {
            // A loaded banner still counts as not loaded while the gap after the last close has
            // not passed.
            if (mLastCloseTime > 0 && Math.abs(SystemClock.elapsedRealtime() - mLastCloseTime) < mSpaceTime) {
                return false;
            }
        }

        return isLoaded;
    }
}
