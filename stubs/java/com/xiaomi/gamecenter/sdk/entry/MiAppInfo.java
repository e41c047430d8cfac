package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the Xiaomi game-centre SDK: the game's platform ids. The stand-in checks nothing, so it keeps none.
 */
public class MiAppInfo {
    public void setAppId(String appId) {
    }

    public void setAppKey(String appKey) {
    }
}
