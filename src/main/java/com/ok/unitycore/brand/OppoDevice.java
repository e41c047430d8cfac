package com.ok.unitycore.brand;

import android.content.Context;

/**
 * Variant for OPPO and realme devices: the notch is a system feature and is as high as the
 * status bar; the level follows the generic rule.
 */
public class OppoDevice extends BrandDevice {

    @Override
    protected boolean hasNotchInScreen(Context ctx) {
        // A device without this system feature counts as having no notch.
        return ctx.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    protected int[] getNotchSize(Context ctx) {
        // The width is not published, so it stays 0.
        return new int[] { XiaomiDevice.systemDimen(ctx, "status_bar_height"), 0 };
    }
}
