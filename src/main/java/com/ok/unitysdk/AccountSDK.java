/*
 * Base class that links an account SDK to the native game layer in both directions. Results go out
 * through the notify methods, which call native callbacks only when SDKCenter.isUnity() is true.
 * Requests come in through loginInGLThread, logoutInGLThread and onCustomEventInGLThread, which
 * post Messages with sendMessage so that handleMessage later calls login, logout or onCustomEvent.
 * Those hooks and the per-event methods do nothing here; a subclass supplies the behaviour by
 * overriding them. Account and native key-value info live in static maps shared by every instance.
 */
package com.ok.unitysdk;

import android.os.Bundle;
import android.os.Message;

import com.ok.unitycore.core.OKSDK;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountSDK extends ISDK {
    public static final String Name = "AccountSDK";
    public static final String NativeParamAuthToken = "NativeParamAuthToken";
    public static final String NativeParamOpenId = "NativeParamOpenId";
    public static final String NativeParamUserName = "NativeParamUserName";
    public static final String NativeParamHasAPPCenter = "NativeParamHasAPPCenter";
    public static final String NativeParamHasBBS = "NativeParamHasBBS";
    public static final String NativeParamHasComment = "NativeParamHasComment";
    public static final String NativeParamHasDealView = "NativeParamHasDealView";
    public static final String NativeParamHasExitWindow = "NativeParamHasExitWindow";
    public static final String NativeParamHasServiceCenter = "NativeParamHasServiceCenter";
    public static final String NativeParamHasUserCenter = "NativeParamHasUserCenter";

    /**
     * The ordinal goes to native code through didLogoutFinished, so reordering the constants
     * changes the numbers sent.
     */
    public enum ELogoutFrom {
        Manual,
        Auto,
    }

    /**
     * Ordinals travel both ways: didOtherFinished sends them out, and handleMessage turns the
     * incoming "event_val" back into a constant through values(). The declaration order therefore
     * fixes the numbers on both paths.
     */
    public enum ECustomEvent {
        SwitchAccount,
        GotoUserCenter,
        GotoBBS,
        GotoAPPCenter,
        ShowToolbar,
        ShowSDKExitWindow,
        BindingAccount,
        ShowDealView,
        GotoServiceCenter,
        GotoComment,
        Other
    }

    /**
     * Message.what codes that pair each InGLThread method with its branch in handleMessage.
     */
    private static final int TrackLoginMsg = 0;
    private static final int TrackLogoutMsg = 1;
    private static final int TrackEventCustom = 2;

    /**
     * Declared as HashMap but built as LinkedHashMap, so iteration follows insertion order;
     * onCustomEventInGLThread copies this map into each event's Bundle.
     */
    private static HashMap<String, String> mAccountInfo = new LinkedHashMap<>();

    private static HashMap<String, String> mNativeInfo = new LinkedHashMap<>();
    /**
     * getDiffNativeInfo passes these two maps, together with mNativeInfo, to dealDiffInfo.
     */
    private static HashMap<String, String> mCacheNativeInfo = new LinkedHashMap<>();
    private static HashMap<String, String> mDiffNativeInfo = new LinkedHashMap<>();

    public void notifyLoginSuccess() {
        if (SDKCenter.isUnity()) {
            didLoginFinished(0, null);
        }
    }

    public void notifyLoginFailed(int code, String errMsg) {
        if (SDKCenter.isUnity()) {
            didLoginFinished(code, errMsg);
        }
    }

    public void notifyLoginCancel() {
        if (SDKCenter.isUnity()) {
            // A cancellation is reported as a failure with the fixed code -99999 and the message
            // "cancel", while success uses code 0 and a null message.
            didLoginFinished(-99999, "cancel");
        }
    }

    public void notifyLogoutFinished(ELogoutFrom from) {
        if (SDKCenter.isUnity()) {
            didLogoutFinished(from.ordinal());
        }
    }

    public void notifyOtherFinished(ECustomEvent event) {
        if (SDKCenter.isUnity()) {
            didOtherFinished(event.ordinal());
        }
    }

    public static String getOtherInfo(String key) {
        String value = mAccountInfo.get(key);
        // Missing keys read as an empty string, never null.
        if (value == null) {
            return "";
        }
        return value;
    }

    public static void setOtherInfo(String key, String value) {
        if (key != null && value != null) {
            // Removing before putting moves an updated key to the end of the LinkedHashMap order,
            // where a plain put would keep its first position. Null keys or values are ignored.
            mAccountInfo.remove(key);
            mAccountInfo.put(key, value);
        }
    }

    public static String getNativeInfo(String key) {
        String value = mNativeInfo.get(key);
        if (value != null) {
            return value;
        }
        return "";
    }

    public static void setNativeInfo(String key, String value) {
        if (key != null && value != null) {
            mNativeInfo.remove(key);
            mNativeInfo.put(key, value);
        }
    }

    public static HashMap<String, String> getDiffNativeInfo() {
        // Returns the shared static map itself, filled by dealDiffInfo from the current and cached
        // native info, so callers see later updates to it.
        dealDiffInfo(mNativeInfo, mCacheNativeInfo, mDiffNativeInfo);
        return mDiffNativeInfo;
    }

    private static native void didLoginCancel();

    private static native void didLoginFinished(int code, String errMsg);

    private static native void didLogoutFinished(int from);

    private static native void didOtherFinished(int type);

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case TrackLoginMsg: {
                login();
            }
            break;
            case TrackLogoutMsg: {
                logout();
            }
            break;
            case TrackEventCustom: {
                final Bundle bundle = msg.getData();
                // Maps the int sent by onCustomEventInGLThread back to an ECustomEvent; an int
                // outside 0..10 throws ArrayIndexOutOfBoundsException.
                onCustomEvent(AccountSDK.ECustomEvent.values()[bundle.getInt("event_val")], bundle);
            }
            break;
        }
    }

    protected void loginInGLThread() {
        Message msg = Message.obtain();
        msg.what = TrackLoginMsg;
        sendMessage(msg);
    }

    protected void logoutInGLThread() {
        Message msg = Message.obtain();
        msg.what = TrackLogoutMsg;
        sendMessage(msg);
    }

    public void onCustomEventInGLThread(int value) {
        OKSDK.log("start");
        Message msg = Message.obtain();
        msg.what = TrackEventCustom;
        Bundle bundle = new Bundle();
        // Each account-info entry becomes a string extra. "event_val" is written after them, so it
        // replaces any account key of the same name.
        for (Map.Entry<String, String> entry : mAccountInfo.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        bundle.putInt("event_val", value);
        msg.setData(bundle);
        sendMessage(msg);
    }

    /**
     * SDK 业务接口，需要SDK提供方实现相关方法完成业务流程
     */
    public void login() {

    }

    public void logout() {

    }

    /**
     * Other, and any constant without a case, matches nothing and does nothing.
     */
    public void onCustomEvent(AccountSDK.ECustomEvent event, Bundle bundle) {
        switch (event) {
            case SwitchAccount:
                switchAccount(bundle);
                break;
            case GotoUserCenter:
                gotoUserCenter(bundle);
                break;
            case GotoBBS:
                gotoBBS(bundle);
                break;
            case GotoAPPCenter:
                gotoAPPCenter(bundle);
                break;
            case ShowToolbar:
                showToolbar(bundle);
                break;
            case ShowSDKExitWindow:
                showExitWindow(bundle);
                break;
            case BindingAccount:
                bindingAccount(bundle);
                break;
            case ShowDealView:
                showDealView(bundle);
                break;
            case GotoServiceCenter:
                gotoServiceCenter(bundle);
                break;
            case GotoComment:
                gotoComment(bundle);
                break;
        }
    }

    public void switchAccount(Bundle bundle) {

    }

    public void gotoUserCenter(Bundle bundle) {

    }

    public void bindingAccount(Bundle bundle) {

    }

    public void gotoBBS(Bundle bundle) {

    }

    public void gotoAPPCenter(Bundle bundle) {

    }

    public void gotoComment(Bundle bundle) {

    }

    public void showToolbar(Bundle bundle) {

    }

    public void showDealView(Bundle bundle) {

    }

    public void showExitWindow(Bundle bundle) {

    }

    public void gotoServiceCenter(Bundle bundle) {

    }
}
