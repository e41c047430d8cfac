package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the Xiaomi game-centre SDK: answer of the exit dialog; 10001 means the user confirmed.
 */
public interface OnExitListner {
    void onExit(int code);
}
