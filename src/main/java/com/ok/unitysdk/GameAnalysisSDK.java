package com.ok.unitysdk;

import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of analytics bridges. An event committed on any thread reaches every registered
 * analytics SDK in onCommitEvent, on the main thread.
 */
public class GameAnalysisSDK extends ISDK {
    /**
     * This is the only message code this class handles.
     */
    private static final int TrackEventCommit = 1;

    /**
     * Event types, passed between threads as ordinals.
     */
    public enum AnalysisType {
        /**
         * Order matters: the ordinal travels in arg1 and is read back through values(). Inserting
         * or reordering shifts every later type.
         */
        OpenLoading,
        OpenMain,
        LoginSuccess,
        LevelStart,
        LevelRestart,
        LevelEnd,
        LevelTip,
        LevelSkip,
        LevelGetReward,
        EndlessLevelStart,
        EndlessLevelEnd,
        RewardADLoaded,
        RewardADPlayStart,
        RewardADClick,
        RewardADPlayEnd,
        InterstitialLoaded,
        InterstitialPlayStart,
        InterstitialClick,
        InterstitialPlayEnd,
        BannerLoaded,
        BannerClick,
        BannerPlayStart,
        ActionEvent,
        Exit,
    }

    // Parameters sent with every later event; a key keeps its value until it is set again.
    private static HashMap<String, String> mOtherInfo = new LinkedHashMap<>();

    public static void setOtherInfo(String key, String value) {
        if (key != null && value != null) {
            // Removing before putting moves a key that is set again to the end of the
            // LinkedHashMap's order.
            mOtherInfo.remove(key);
            mOtherInfo.put(key, value);
        }
    }

    /**
     * type must be a valid AnalysisType ordinal, or handleMessage throws on the main thread.
     */
    public static void commitEventGLThread(int type) {
        // This is a snapshot taken now, so later setOtherInfo calls do not change this event.
        Bundle params = new Bundle();
        for (Map.Entry<String, String> entry : mOtherInfo.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        for (GameAnalysisSDK sdk : SDKCenter.getAnalysisSDKs()) {
            Message msg = Message.obtain();
            msg.what = TrackEventCommit;
            msg.arg1 = type;
            msg.setData(params);
            // The message is posted rather than called directly, so onCommitEvent runs later on
            // the main thread.
            sdk.sendMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == TrackEventCommit) {
            onCommitEvent(AnalysisType.values()[msg.arg1], msg.getData());
        }
    }

    protected void onCommitEvent(AnalysisType type, Bundle params) {
    }
}
