/*
 * Registers the ad, account and two analytics SDKs with SDKCenter after the base activity's own
 * setup. The game key is set first because the OKAnalysis entry reads it back as its app key.
 */
package com.game;

import com.base.GameActivity;
import com.ok.unitysdk.GamekeyUtil;
import com.ok.unitysdk.OKAnalysis;
import com.ok.unitysdk.SDKCenter;
import com.sdk.talking_data.TalkingDataAnalysis;
import com.xiaomi.ad.R;
import com.xiaomi.ad.XiaomiAD;
import com.xiaomi.base.XiaomiAccount;

public class MainActivity extends GameActivity {

    @Override
    protected void initSDK() {
        super.initSDK();
		GamekeyUtil.setGamekey("1000-306-1");

        XiaomiAD xm = new XiaomiAD();
        xm.appid = "YOUR_MI_APP_ID";
        xm.configFileName = "XiaomiPlacement.json";
        xm.appname = getResources().getString(R.string.app_name);
        SDKCenter.addSDK(xm);

        // The account SDK is registered with automatic login turned on.
        XiaomiAccount xa = new XiaomiAccount();
        xa.isAutoLogin = true;
        SDKCenter.addSDK(xa);
        OKAnalysis oa = new OKAnalysis();
        oa.appkey = GamekeyUtil.getGamekey();
        SDKCenter.addSDK(oa);
        TalkingDataAnalysis tda = new TalkingDataAnalysis();
        tda.appKey = "YOUR_TALKINGDATA_APP_KEY";
        tda.appChannel = "xiaomi";
        SDKCenter.addSDK(tda);
    }
}
