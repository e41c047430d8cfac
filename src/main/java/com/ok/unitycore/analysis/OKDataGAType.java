/*
 * Gives each analytics event a fixed numeric code. Callers send that code rather than the enum's
 * position, so reordering the constants does not change what the server receives.
 */
package com.ok.unitycore.analysis;

/**
 * Event types of the analytics report; getValue is the numeric "type" sent to the server.
 */
public enum OKDataGAType {
    Init(1),
    Exit(2),
    OnlineTime(3),
    OpenLoading(4),
    OpenMain(5),
    LoginSuccess(6),
    LevelStart(7),
    LevelEnd(8),
    LevelTip(9),
    LevelSkip(10),
    LevelGetReward(11),
    EndlessLevelStart(12),
    EndlessLevelEnd(13),
    RewardADLoaded(14),
    RewardADPlayStart(15),
    RewardADClick(16),
    RewardADPlayEnd(17),
    InterstitialADLoaded(18),
    InterstitialADPlayStart(19),
    InterstitialADClick(20),
    InterstitialADPlayEnd(21),
    BannerADLoaded(22),
    BannerADClick(23),
    BannerADPlayStart(24),
    /**
     * Codes run from 1 to 25 with no gaps, and a new type takes the next unused number.
     */
    ActionEvent(25);

    private final int mValue;

    OKDataGAType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
