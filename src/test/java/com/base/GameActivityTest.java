/*
 * Robolectric tests that start MainActivity and call PlatformManager the way the game does, then
 * check the results through the registered SDKs. They cover a rewarded video reaching the current
 * screen, a doubled interstitial request, quitting, and one event reaching two analytics bridges.
 * After each call the main looper is idled, because SDK work is posted there and would not run
 * otherwise.
 */
package com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.caldetec.MyGame;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.stage.ShipeiExtendViewport;
import com.game.MainActivity;
import com.ok.unitysdk.GameADSDK;
import com.ok.unitysdk.OKAnalysis;
import com.ok.unitysdk.SDKCenter;
import com.sdk.talking_data.TalkingDataAnalysis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game's platform calls, made as PlatformManager makes them, through MainActivity's SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Static, so the OK and TD subclasses append to one list in the order their handlers run.
     */
    private static final List<String> sEvents = new ArrayList<>();

    static class OK extends OKAnalysis {
        @Override
        protected void onCommitEvent(AnalysisType type, Bundle params) {
            // Records the type and the two parameters as one string, then keeps the bridge's own
            // handling.
            sEvents.add("OK " + type + " " + params.getString("ParamLevel") + " " + params.getString("ParamRes"));
            super.onCommitEvent(type, params);
        }
    }

    static class TD extends TalkingDataAnalysis {
        @Override
        protected void onCommitEvent(AnalysisType type, Bundle params) {
            sEvents.add("TD " + type + " " + params.getString("ParamLevel") + " " + params.getString("ParamRes"));
            super.onCommitEvent(type, params);
        }
    }

    // The current screen, built without GL: it records the reward it grants.
    static class Screen extends BaseScreen {
        /**
         * Stays null until the reward callback fires.
         */
        MyEnum.RewardVideoState rewarded;

        Screen(MainActivity activity) {
            // Viewport and batch are overridden, so building a BaseScreen needs no GL context:
            // apply does nothing and the batch is a proxy that ignores its calls.
            super(new MyGame(activity, false) {
                final ShipeiExtendViewport viewport = new ShipeiExtendViewport(720, 1280) {
                    @Override
                    public void apply(boolean centerCamera) {
                    }
                };

                @Override
                public ShipeiExtendViewport getShipeiExtendViewport() {
                    return viewport;
                }

                @Override
                public Batch getBatch() {
                    return (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[]{Batch.class}, (p, m, a) -> null);
                }
            });
        }

        @Override
        public void rewardVideoSuccess(MyEnum.RewardVideoState state) {
            rewarded = state;
        }
    }

    // MainActivity once its SDKs have answered (ad SDK ready, ads preloaded, signed in).
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the messages the SDKs posted while starting, so ad readiness and sign-in have been
        // handled before any test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void rewardedVideoGrantsTheRewardAskedFor() {
        MainActivity activity = start();
        Screen screen = new Screen(activity);
        // True only because start() drained the looper, which let the ads preload.
        assertTrue(PlatformManager.getInstance().isRewardVideoReady());

        PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.freeCoinVideo, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The game thread's turn: run what was posted to it.
        for (Runnable runnable : activity.getRunnables()) {
            // Runs the posted runnables here in place of a render loop, which this test lacks; the
            // reward reaches the screen only after this.
            runnable.run();
        }
        assertEquals(MyEnum.RewardVideoState.freeCoinVideo, screen.rewarded);
    }

    @Test
    public void interstitialAskedForTwiceShowsItsAdOnce() {
        start();
        List<GameADSDK.ADEvent> events = new ArrayList<>();
        // Collects every interstitial event key. It is reset to null before asserting, so later
        // tests don't add to this list.
        GameADSDK.interstitialADListener = (key, value) -> events.add(key);
        // The pause menu opened twice before the first ad has closed.
        PlatformManager.getInstance().showInterstitialAd();
        PlatformManager.getInstance().showInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        GameADSDK.interstitialADListener = null;
        // Exactly one PlayStart, although showInterstitialAd was called twice.
        assertEquals(1, Collections.frequency(events, GameADSDK.ADEvent.PlayStart));
    }

    @Test
    public void quitEndsTheGame() {
        MainActivity activity = start();
        // onQuit must report true, and the activity is finishing only after the looper has run the
        // exit.
        assertTrue(PlatformManager.getInstance().onQuit());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameEventReachesBothAnalytics() {
        start();
        // These are added after the activity's own SDKs, and the registry keeps insertion order,
        // so OK is notified before TD.
        SDKCenter.addSDK(new OK());
        SDKCenter.addSDK(new TD());
        // The expected strings show LevelCompleted arriving as LevelEnd, with ParamLevel "7" and
        // ParamRes "1" derived from "true".
        PlatformManager.getInstance().onEvent("LevelCompleted", "7", "0", "true");
        shadowOf(Looper.getMainLooper()).idle();
        // Order matters here: it matches the order the two bridges were added.
        assertEquals(List.of("OK LevelEnd 7 1", "TD LevelEnd 7 1"), sEvents);
    }
}
