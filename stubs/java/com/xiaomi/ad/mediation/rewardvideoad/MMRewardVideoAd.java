/*
 * showAd ignores its activity and captures the listener set at that moment, so set the listener
 * first. The reward is empty, and clicked, error and skipped never fire.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the Xiaomi ad mediation SDK: a loaded rewarded video; showing it plays through shown, complete, reward and closed on
 * the main thread, with nothing drawn.
 */
public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private RewardVideoAdInteractionListener mListener;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        final RewardVideoAdInteractionListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(MMRewardVideoAd.this);
                listener.onAdVideoComplete(MMRewardVideoAd.this);
                listener.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
    }
}
