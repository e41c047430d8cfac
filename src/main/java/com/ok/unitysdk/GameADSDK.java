/*
 * Reads an asset JSON file into per-type ad placement tables, which are looked up by name. It
 * keeps static string tables, and their entries are copied into message bundles. Calls made
 * through the *InGLThread methods are queued with the inherited sendMessage. When handleMessage
 * receives them, it routes them to protected play, remove and custom hooks that are empty here. Ad
 * events come back through notifyGameADEvent, which logs analytics, calls native code when
 * SDKCenter.isUnity() holds, and invokes the static listener for the ad type. onCreate must run
 * first, because it creates the placement maps that getPlacement reads.
 */
package com.ok.unitysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ok.unitycore.core.OKSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameADSDK extends ISDK {
    public static final String Name = "GameADSDK";
    public static final int MAX_WAIT_AD_LOAD_TIME = 3000;

    /**
     * Static tables shared by every instance. They are declared as HashMap but built as
     * LinkedHashMap, so they iterate in insertion order.
     */
    private static HashMap<String, String> mADInfo = new LinkedHashMap<>();
    private static HashMap<String, String> mNativeInfo = new LinkedHashMap<>();
    private static HashMap<String, String> mCacheNativeInfo = new LinkedHashMap<>();
    private static HashMap<String, String> mDiffNativeInfo = new LinkedHashMap<>();

    public static final String ParamVideoName = "ParamVideoName";
    public static final String ParamVideoOrientation = "ParamVideoOrientation";
    public static final String ParamVideoInit = "ParamVideoInit";
    public static final String ParamBannerDestroy = "ParamBannerDestroy";
    public static final String ParamBannerDir = "ParamBannerDir";
    public static final String ParamCustomData = "ParamCustomData";
    public static final String ParamUserID = "ParamUserID";

    public static final String NativeParamBannerIsShow = "NativeParamBannerIsShow";
    public static final String NativeParamBannerHeightDP = "NativeParamBannerHeightDP";

    /**
     * Message codes: each *InGLThread method sets one as msg.what, and handleMessage switches on
     * it.
     */
    private static final int TrackEventRewardAd = 1;
    private static final int TrackEventBanner = 2;
    private static final int TrackEventRemoveBanner = 3;
    private static final int TrackEventInterstitial = 4;
    private static final int TrackEventCustom = 5;

    /**
     * Asset path that onCreate passes to initConfig; it must be set before onCreate runs.
     */
    public String configFileName;

    private Map<String, BasePlacementItem> mRewardedVideoPlacements;
    private Map<String, BasePlacementItem> mInterstitialPlacements;
    private Map<String, BannerPlacementItem> mBannerPlacements;
    private Map<String, BasePlacementItem> mSplashPlacements;

    /**
     * Returns "" instead of null for a missing key, so callers never see null.
     */
    public static String getOtherInfo(String key) {
        String val = mADInfo.get(key);
        return val == null ? "" : val;
    }

    /**
     * Null keys or values are ignored. Removing before putting moves an existing key to the end of
     * the iteration order: with a then b stored, setting a again gives the order b, a.
     */
    public static void setOtherInfo(String key, String val) {
        if (key != null && val != null) {
            mADInfo.remove(key);
            mADInfo.put(key, val);
        }
    }

    public static String getNativeInfo(String key) {
        String val = mNativeInfo.get(key);
        return val == null ? "" : val;
    }

    public static void setNativeInfo(String key, String val) {
        if (key != null && val != null) {
            mNativeInfo.remove(key);
            mNativeInfo.put(key, val);
        }
    }

    /**
     * Hands back the same static map each time rather than a copy, so every caller shares it and
     * sees later changes.
     */
    public static HashMap<String, String> getDiffNativeInfo() {
        dealDiffInfo(mNativeInfo, mCacheNativeInfo, mDiffNativeInfo);
        return mDiffNativeInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        super.onCreate(savedInstanceState, activity);
        // load config
        initConfig(activity, configFileName);
    }

    // Private Function
    private void initConfig(Context context, String config) {
        OKSDK.log("ad config %s", config);
        // The first call creates the four maps; a repeat call clears them, so nothing from an
        // earlier config is left behind.
        if (mRewardedVideoPlacements == null) {
            mRewardedVideoPlacements = new LinkedHashMap<>();
            mInterstitialPlacements = new LinkedHashMap<>();
            mBannerPlacements = new LinkedHashMap<>();
            mSplashPlacements = new LinkedHashMap<>();
        } else {
            mRewardedVideoPlacements.clear();
            mInterstitialPlacements.clear();
            mBannerPlacements.clear();
            mSplashPlacements.clear();
        }
        String json = getFromAssets(context, config);
        // If the asset cannot be read, json is null and every map stays empty.
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Each top-level value must be a JSON array. Otherwise getJSONArray throws,
                    // the catch below ends parsing, and entries already stored are kept.
                    JSONArray array = jsonObject.getJSONArray(key);
                    switch (key) {
                        case "rewarded":
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = (JSONObject) array.get(i);
                                BasePlacementItem item = new BasePlacementItem();
                                item.name = obj.getString("name");
                                item.placementId = obj.getString("placementId");
                                // Keyed by name, so a later entry with the same name replaces an
                                // earlier one.
                                mRewardedVideoPlacements.put(item.name, item);
                            }
                            break;
                        case "interstitial":
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = (JSONObject) array.get(i);
                                BasePlacementItem item = new BasePlacementItem();
                                item.name = obj.getString("name");
                                item.placementId = obj.getString("placementId");
                                mInterstitialPlacements.put(item.name, item);
                            }
                            break;
                        case "banner":
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = (JSONObject) array.get(i);
                                BannerPlacementItem item = new BannerPlacementItem();
                                item.name = obj.getString("name");
                                item.placementId = obj.getString("placementId");
                                // Banner entries also need integer width and height; if either is
                                // missing, parsing stops at that entry.
                                item.width = obj.getInt("width");
                                item.height = obj.getInt("height");
                                mBannerPlacements.put(item.name, item);
                            }
                            break;
                        case "splash":
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = (JSONObject) array.get(i);
                                BasePlacementItem item = new BasePlacementItem();
                                item.name = obj.getString("name");
                                item.placementId = obj.getString("placementId");
                                mSplashPlacements.put(item.name, item);
                            }
                            break;
                        // Unknown top-level keys are skipped.
                        default:
                            break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static String getFromAssets(Context context, String fileName) {
        // Both readers close automatically. readLine drops line breaks, so lines are joined with
        // no separator, which still leaves valid JSON as long as no string value spans lines.
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for an unknown name or for a type with no case. The maps are created in
     * initConfig, so calling this before onCreate throws a NullPointerException.
     */
    public BasePlacementItem getPlacement(String name, ADType type) {
        BasePlacementItem item = null;
        switch (type) {
            case Reward:
                item = mRewardedVideoPlacements.get(name);
                break;
            case Interstitial:
                item = mInterstitialPlacements.get(name);
                break;
            case Banner:
                item = mBannerPlacements.get(name);
                break;
            case Splash:
                item = mSplashPlacements.get(name);
                break;
            default:
                break;
        }
        return item;
    }

    public void reportGA(GameAnalysisSDK.AnalysisType type) {
        // Sends the enum ordinal, so the receiving side depends on the declaration order of
        // AnalysisType.
        GameAnalysisSDK.commitEventGLThread(type.ordinal());
    }

    public native static void didOtherFinished(int ordinal);

    public native static void didGameRewardADEvent(int ordinal, String key);

    public native static void didGameInterstitialADEvent(int ordinal, String key);

    public native static void didGameBannerADEvent(int ordinal, String key);

    /**
     * These two values are stored before any report, so the analytics event sent below carries
     * this SDK name and placement.
     */
    public void notifyGameADEvent(ADType type, ADEvent event, String sdkName, String placementId, String key) {
        GameAnalysisSDK.setOtherInfo("ParamADSDK", sdkName);
        GameAnalysisSDK.setOtherInfo("ParamADPlacement", placementId);
        switch (type) {
            case Reward:
                // Only the events listed here are reported to analytics; LoadedFail, PlayFail,
                // Reward and CallFinish reach only the native call and the listener.
                switch (event) {
                    case LoadedSuccess:
                        reportGA(GameAnalysisSDK.AnalysisType.RewardADLoaded);
                        break;
                    case PlayStart:
                        reportGA(GameAnalysisSDK.AnalysisType.RewardADPlayStart);
                        break;
                    case PlayEnd:
                        reportGA(GameAnalysisSDK.AnalysisType.RewardADPlayEnd);
                        break;
                    case Click:
                        reportGA(GameAnalysisSDK.AnalysisType.RewardADClick);
                        break;
                }

                if (SDKCenter.isUnity()) {
                    // The native side receives the ADEvent ordinal, so reordering ADEvent changes
                    // what it sees.
                    didGameRewardADEvent(event.ordinal(), key);
                }

                // The listener is called whether or not the Unity native path ran.
                if (gameRewardADListener != null) {
                    gameRewardADListener.didADEvent(event, key);
                }
                break;
            case Interstitial:
                switch (event) {
                    case LoadedSuccess:
                        reportGA(GameAnalysisSDK.AnalysisType.InterstitialLoaded);
                        break;
                    case PlayStart:
                        reportGA(GameAnalysisSDK.AnalysisType.InterstitialPlayStart);
                        break;
                    case PlayEnd:
                        reportGA(GameAnalysisSDK.AnalysisType.InterstitialPlayEnd);
                        break;
                    case Click:
                        reportGA(GameAnalysisSDK.AnalysisType.InterstitialClick);
                        break;
                }

                if (SDKCenter.isUnity()) {
                    didGameInterstitialADEvent(event.ordinal(), key);
                }

                if (interstitialADListener != null) {
                    interstitialADListener.didADEvent(event, key);
                }
                break;
            case Banner:
                // Banners have no PlayEnd report; only load, start and click are logged.
                switch (event) {
                    case LoadedSuccess:
                        reportGA(GameAnalysisSDK.AnalysisType.BannerLoaded);
                        break;
                    case PlayStart:
                        reportGA(GameAnalysisSDK.AnalysisType.BannerPlayStart);
                        break;
                    case Click:
                        reportGA(GameAnalysisSDK.AnalysisType.BannerClick);
                        break;
                }
                if (SDKCenter.isUnity()) {
                    didGameBannerADEvent(event.ordinal(), key);
                }

                if (bannerADListener != null) {
                    bannerADListener.didADEvent(event, key);
                }
                // Splash has no case, so for Splash only the two stored analytics values change.
                break;
        }
    }

    public void notifyOtherFinished(ECustomEvent key) {
        if (SDKCenter.isUnity()) {
            didOtherFinished(key.ordinal());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case TrackEventRewardAd:
                playRewardAd(msg.getData());
                break;
            case TrackEventInterstitial:
                playInterstitialAd(msg.getData());
                break;
            case TrackEventBanner:
                playBannerAd(msg.getData());
                break;
            case TrackEventRemoveBanner:
                removeBanner(msg.getData());
                break;
            case TrackEventCustom:
                Bundle bundle = msg.getData();
                // event_val indexes ECustomEvent.values(), so the only valid value is 0 (Other);
                // any other number throws ArrayIndexOutOfBoundsException.
                onCustomEvent(ECustomEvent.values()[bundle.getInt("event_val")], bundle);
                break;
        }
    }
    // public

    public void playRewardAdInGLThread() {
        OKSDK.log("start");
        Message message = Message.obtain();
        message.what = TrackEventRewardAd;
        Bundle bundle = new Bundle();
        // Copies a snapshot of the shared table into the bundle, so setOtherInfo calls made after
        // this do not change the queued request.
        for (Map.Entry<String, String> entrys : mADInfo.entrySet()) {
            bundle.putString(entrys.getKey(), entrys.getValue());
        }
        message.setData(bundle);
        sendMessage(message);
    }

    public void playInterstitialAdInGLThread() {
        OKSDK.log("start");
        Message message = Message.obtain();
        message.what = TrackEventInterstitial;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entrys : mADInfo.entrySet()) {
            bundle.putString(entrys.getKey(), entrys.getValue());
        }
        message.setData(bundle);
        sendMessage(message);
    }

    public void playBannerAdInGLThread() {
        OKSDK.log("start");
        Message message = Message.obtain();
        message.what = TrackEventBanner;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entrys : mADInfo.entrySet()) {
            bundle.putString(entrys.getKey(), entrys.getValue());
        }
        message.setData(bundle);
        sendMessage(message);
    }

    public void removeBannerAdInGLThread() {
        OKSDK.log("start");
        Message message = Message.obtain();
        message.what = TrackEventRemoveBanner;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entrys : mADInfo.entrySet()) {
            bundle.putString(entrys.getKey(), entrys.getValue());
        }
        message.setData(bundle);
        sendMessage(message);
    }

    /**
     * The four availability checks here always answer false.
     */
    public boolean isBannerAdLoaded(String name) {
        return false;
    }

    public boolean isBannerAdShowing() {
        return false;
    }

    public boolean isRewardAdLoaded(String name) {
        return false;
    }

    public boolean isInterstitialAdLoaded(String name) {
        return false;
    }

    public void onCustomEventInGLThread(int type) {
        OKSDK.log("start");
        Message message = Message.obtain();
        message.what = TrackEventCustom;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entrys : mADInfo.entrySet()) {
            bundle.putString(entrys.getKey(), entrys.getValue());
        }
        // Put after the copy, so it replaces any string entry under the same key that came from
        // the table.
        bundle.putInt("event_val", type);
        message.setData(bundle);
        sendMessage(message);
    }


    /**
     * Empty hooks run from handleMessage; each receives the bundle built by the matching
     * *InGLThread call.
     */
    protected void playRewardAd(final Bundle bundle) {

    }

    protected void playInterstitialAd(final Bundle bundle) {

    }

    protected void playBannerAd(final Bundle bundle) {

    }

    protected void removeBanner(final Bundle bundle) {

    }

    protected void onCustomEvent(ECustomEvent key, final Bundle bundle) {

    }

    public enum ADType {
        Reward,
        Interstitial,
        Banner,
        Splash
    }

    /**
     * Values cross to native code as ordinals, so their order is part of the native contract.
     */
    public enum ADEvent {
        LoadedSuccess,
        LoadedFail,
        PlayStart,
        PlayFail,
        PlayEnd,
        Click,
        Reward,
        CallFinish,
    }

    public enum ADBannerDir {
        Top, Middle, Bottom,
    }

    /**
     * Selected in handleMessage by position through event_val, so its order matters too.
     */
    public enum ECustomEvent {
        Other,
    }

    public interface ADListener {
        void didADEvent(ADEvent key, String value);
    }

    /**
     * Static listeners shared by every instance; null means nothing is called.
     */
    public static ADListener gameRewardADListener;
    public static ADListener interstitialADListener;
    public static ADListener bannerADListener;
}
