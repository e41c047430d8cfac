/*
 * Checks PermissionHelper's rate limit: each launch builds a new helper with a 48-hour interval,
 * and the system request appears only if none was made within that interval. The time of the last
 * request is kept in shared preferences, which last across activities within a test, so the test
 * moves that time back 49 hours to reach the next request.
 */
package com.ok.unitycore.core.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    // Answers as SplashActivity does, counting the fails.
    static class Splash implements PermissionInterface {
        /**
         * Counts requestPermissionsFail calls; the second launch within 48 hours causes one.
         */
        int fails;

        @Override
        public String[] getPermissions() {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET};
        }

        @Override
        public void requestPermissionsSuccess() {
        }

        @Override
        public void requestPermissionsFail() {
            fails++;
        }

        @Override
        public int getPermissionsRequestCode() {
            return 10000;
        }
    }

    // One splash launch: a new helper with the 48 h interval, as SplashActivity.onCheckPermission.
    private static Activity launch(Splash splash) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PermissionHelper(activity, splash, 48, 0, 0).requestPermissions();
        return activity;
    }

    @Test
    public void asksAtMostOnceIn48Hours() {
        Splash splash = new Splash();
        assertNotNull(shadowOf(launch(splash)).getLastRequestedPermission());

        // A second launch straight after the first asks for nothing and reports one failure
        // instead.
        assertNull(shadowOf(launch(splash)).getLastRequestedPermission());
        assertEquals(1, splash.fails);

        // 49 hours later the system dialog comes again.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.getSharedPreferences("game_privacy", Context.MODE_PRIVATE).edit()
                .putString("last_RequestPermissionsTime", String.valueOf(System.currentTimeMillis() - 49 * 3600 * 1000L)).commit();
        assertNotNull(shadowOf(launch(splash)).getLastRequestedPermission());
    }
}
