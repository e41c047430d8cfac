/*
 * Holds the state that each ad object shares: a placement id, a loaded flag, the owning SDK
 * object, and a map of custom values created on demand.
 */
package com.ok.unitysdk;

import java.util.HashMap;
import java.util.Map;

public class GameBaseAD {
    protected String mPlacementId;
    protected boolean mIsLoaded;
    protected GameADSDK mListener;

    /**
     * Stays null until the first setCustomValue, so getCustomDict can return null.
     */
    private Map<String, Object> mCustomDataMap;

    public GameBaseAD() {

    }

    public GameBaseAD(String placementId, GameADSDK listener) {
        mPlacementId = placementId;
        mListener = listener;
        mIsLoaded = false;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    public void onElpaseTime(int millis) {

    }

    public void removeObjectForKey() {
        // Clears every entry, since the method takes no key.
        if (mCustomDataMap == null) {
            return;
        }
        mCustomDataMap.clear();
    }

    public void setCustomValue(String key, Object value) {
        if (mCustomDataMap == null) {
            mCustomDataMap = new HashMap<>();
        }
        mCustomDataMap.put(key, value);
    }

    public Map<String, Object> getCustomDict() {
        return mCustomDataMap;
    }

    public boolean isShowing() {
        return false;
    }
}
