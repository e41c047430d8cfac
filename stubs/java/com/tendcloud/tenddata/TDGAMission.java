package com.tendcloud.tenddata;

/**
 * Stand-in for the TalkingData game analytics SDK: level start and end; it sends nothing.
 */
public class TDGAMission {
    public static void onBegin(String missionId) {
    }

    public static void onCompleted(String missionId) {
    }
}
