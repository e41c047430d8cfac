/*
 * Launches the Android app under Robolectric from the launcher intent and walks it through the
 * privacy dialog, the permission request and the hand-off to MainActivity. Declining must finish
 * the splash without storing agreement, so the next launch shows a new dialog. Agreeing and
 * granting the permission must start MainActivity, which registers the ad, account and analysis
 * SDKs with SDKCenter and starts the libGDX game.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.base.R;
import com.caldetec.MyGame;
import com.ok.unitycore.privacy.PrivacyData;
import com.ok.unitysdk.GameAnalysisSDK;
import com.ok.unitysdk.SDKCenter;
import com.xiaomi.ad.XiaomiAD;
import com.xiaomi.base.XiaomiAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app as the launcher starts it: splash, privacy dialog, permissions, then the game.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    // Launches the splash and waits out its polling until the Mi SDK has ended its splash.
    private static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return splash;
    }

    @Test
    public void declineClosesAndAsksAgainAgreeStartsTheGame() {
        SplashActivity splash = launch();
        // Robolectric keeps the most recently shown dialog, here the privacy dialog.
        Dialog declined = ShadowDialog.getLatestDialog();
        declined.findViewById(R.id.btn_exit).performClick();
        assertTrue(splash.isFinishing());
        // Declining stores no agreement, so a later launch asks again.
        assertFalse(PrivacyData.isAgreePrivacy(splash));

        splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(declined, dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_enter).performClick();
        assertTrue(PrivacyData.isAgreePrivacy(splash));
        // The permission is taken from the recorded request so the grant answers exactly that
        // permission; 10000 is the request code the splash uses.
        String permission = shadowOf(splash).getLastRequestedPermission().requestedPermissions[0];
        splash.onRequestPermissionsResult(10000, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});

        // Granting starts MainActivity; the shadow captures its intent, which is then built into a
        // real activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Creating MainActivity is expected to register the ad and account SDKs, each bound to
        // that activity.
        assertTrue(SDKCenter.getADSDK() instanceof XiaomiAD);
        assertSame(main, SDKCenter.getADSDK().getGameActivity());
        assertTrue(SDKCenter.getAccountSDK() instanceof XiaomiAccount);
        assertSame(main, SDKCenter.getAccountSDK().getGameActivity());
        // Analysis SDKs are compared by simple class name, and containsAll allows other analysis
        // SDKs to be registered as well.
        List<String> analysis = new ArrayList<>();
        for (GameAnalysisSDK sdk : SDKCenter.getAnalysisSDKs()) {
            analysis.add(sdk.getClass().getSimpleName());
        }
        assertTrue(analysis.toString(), analysis.containsAll(List.of("OKAnalysis", "TalkingDataAnalysis")));
        // The game's application listener shows that libGDX was started inside MainActivity.
        assertNotNull(Gdx.app);
        assertTrue(Gdx.app.getApplicationListener() instanceof MyGame);
    }
}
