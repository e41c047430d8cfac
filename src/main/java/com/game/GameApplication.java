/*
 * Starts the account SDK when the process is created and sets the static isInitOK flag once its
 * init callback fires; SplashActivity polls that flag.
 */
package com.game;

import androidx.multidex.MultiDexApplication;

import com.xiaomi.base.OnMiInitListener;
import com.xiaomi.base.XiaomiAccount;

public class GameApplication extends MultiDexApplication {

	public static boolean isInitOK;
	@Override
	public void onCreate() {
		super.onCreate();

		isInitOK = false;

		XiaomiAccount.initMiSDK(this, "YOUR_MI_APP_ID",
				"YOUR_MI_APP_KEY", new OnMiInitListener() {
					@Override
					public void onInitFinish() {
						isInitOK = true;
					}
				});
	}
}
