/*
 * Persists two values in the private "game_privacy" shared-preferences file: whether the user has
 * agreed to the privacy terms, and the time of the last permission request. Each method opens the
 * file again, so no setup is needed and the calls may come in any order with any Context.
 */
package com.ok.unitycore.privacy;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyData {

    private static String PRIVACY_KEY = "game_privacy";
    private static String ATTR_IS_PRIVACY = "is_privacy";
    private static String ATTR_LastRequestPermissionsTime = "last_RequestPermissionsTime";

    public static boolean isAgreePrivacy(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PRIVACY_KEY, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install reads as not yet agreed.
        boolean isAgreePrivacy = sharedPreferences.getBoolean(ATTR_IS_PRIVACY, false);
        return isAgreePrivacy;
    }

    public static void setAgreePrivacy(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PRIVACY_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(ATTR_IS_PRIVACY, true);
        editor.commit();
    }

    public static long getLastRequestPermissionsTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PRIVACY_KEY, Context.MODE_PRIVATE);
        // Stored as a decimal string of epoch milliseconds; "0" comes back when no request was
        // recorded, and a non-numeric value makes Long.valueOf throw NumberFormatException.
        String lastRequestPermissionsTimeStr = sharedPreferences.getString(ATTR_LastRequestPermissionsTime, "0");
        long lastRequestPermissionsTime = Long.valueOf(lastRequestPermissionsTimeStr);
        return lastRequestPermissionsTime;
    }

    public static void setLastRequestPermissionsTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PRIVACY_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ATTR_LastRequestPermissionsTime, System.currentTimeMillis() + "");
        editor.commit();
    }
}
