/*
 * Purchase adapter whose onCreate is empty, so no Xiaomi payment setup runs at creation.
 */
package com.xiaomi.base;

import android.app.Activity;
import android.os.Bundle;

import com.ok.unitysdk.PurchaseSDK;

public class XiaomiPurchase extends PurchaseSDK {

    @Override
    public void onCreate(Bundle savedInstanceState, Activity hostActivity) {}
}
