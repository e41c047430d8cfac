package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Stand-in for the TalkingData game analytics SDK: takes the calls and sends nothing. It has no getDeviceId, so the device id comes from
 * the project's own fallback.
 */
public class TalkingDataGA {
    public static void init(Context context, String appKey, String channel) {
    }

    public static void onEvent(String eventId) {
    }
}
