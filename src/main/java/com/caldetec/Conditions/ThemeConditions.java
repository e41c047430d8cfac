/*
 * Plain holder for three unlock requirements: a level number, a coin amount and a video-unlock
 * flag, all set together by the constructor.
 */
package com.caldetec.Conditions;

/**
 * @description: 解锁条件
 */
public class ThemeConditions {
    public int levelUnlock;
    public int coinUnlockNum;
    //是否可以通过看广告解锁
    public boolean isVideoUnlock;

    public ThemeConditions(int levelUnlock, int coinUnlockNum,boolean isVideoUnlock) {
        this.levelUnlock = levelUnlock;
        this.coinUnlockNum = coinUnlockNum;
        this.isVideoUnlock=isVideoUnlock;
    }
}
