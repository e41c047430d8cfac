/*
 * Checks that DeviceInfo reads the provider name from the SIM operator code even when the phone
 * state permission is refused. clear and init reset the singleton so that it binds to this test's
 * application.
 */
package com.ok.unitycore.core.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    @Test
    public void providerComesFromTheSimWithoutPhoneStatePermission() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo info = DeviceInfo.getInstance();
        info.clear();
        info.init(app);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow telephony manager is set after init, so getProvider must read the SIM state
        // when it is called.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("46001");
        assertEquals("中国联通", info.getProvider());
    }
}
