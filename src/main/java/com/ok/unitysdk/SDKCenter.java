package com.ok.unitysdk;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Registry of the SDK bridges. The host adds them, then hands its lifecycle on to all of them.
 */
public class SDKCenter {
    // Keyed by class name, so both analytics SDKs stay registered and adding a class again
    // replaces the old instance.
    private static final HashMap<String, ISDK> sSDKs = new LinkedHashMap<>();
    private static Activity sGameActivity;

    public static void addSDK(ISDK sdk) {
        sSDKs.put(sdk.getClass().getName(), sdk);
    }

    /**
     * This build hosts libGDX, not Unity, so results never go to the native side.
     */
    public static boolean isUnity() {
        return false;
    }

    /**
     * Only SDKs added before this call receive onCreate. An SDK added later never sees it.
     */
    public static void onCreate(Bundle savedInstanceState, Activity activity) {
        sGameActivity = activity;
        for (ISDK sdk : sSDKs.values()) {
            sdk.onCreate(savedInstanceState, activity);
        }
    }

    public static void onDestroy(Activity activity) {
        for (ISDK sdk : sSDKs.values()) {
            sdk.onDestroy(activity);
        }
    }

    /**
     * Closes the game together with the activities below it in its task (the splash).
     */
    public static void exitGame() {
        if (sGameActivity != null) {
            // Before onCreate no activity is known, and this does nothing.
            sGameActivity.finishAffinity();
        }
    }

    public static GameADSDK getADSDK() {
        List<GameADSDK> found = all(GameADSDK.class);
        // The first one in registration order wins, and null means none is registered. Adding a
        // class again keeps its place.
        return found.isEmpty() ? null : found.get(0);
    }

    public static AccountSDK getAccountSDK() {
        List<AccountSDK> found = all(AccountSDK.class);
        return found.isEmpty() ? null : found.get(0);
    }

    public static List<GameAnalysisSDK> getAnalysisSDKs() {
        return all(GameAnalysisSDK.class);
    }

    /**
     * This builds a new map on each call, so changing it leaves the registry untouched.
     */
    public static HashMap<String, ISDK> bugReport() {
        HashMap<String, ISDK> found = new LinkedHashMap<>();
        for (BugReportSDK sdk : all(BugReportSDK.class)) {
            found.put(sdk.getClass().getName(), sdk);
        }
        return found;
    }

    /**
     * isInstance matches subclasses too, so one bridge can appear in several lists, always in
     * registration order.
     */
    private static <T> List<T> all(Class<T> kind) {
        List<T> found = new ArrayList<>();
        for (ISDK sdk : sSDKs.values()) {
            if (kind.isInstance(sdk)) {
                found.add(kind.cast(sdk));
            }
        }
        return found;
    }
}
