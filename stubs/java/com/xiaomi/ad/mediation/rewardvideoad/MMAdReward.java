package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * Stand-in for the Xiaomi ad mediation SDK: the reward granted by a rewarded video.
 */
public class MMAdReward {
}
