package com.ok.unitycore.brand;

import android.content.Context;

/**
 * Variant for Xiaomi and Redmi devices: MIUI marks a notch with the ro.miui.notch property and
 * gives its size as system dimens; the level follows the generic rule.
 */
public class XiaomiDevice extends BrandDevice {

    @Override
    protected boolean hasNotchInScreen(Context ctx) {
        try {
            // SystemProperties is hidden, so it is reached reflectively; failing that, no notch.
            Class<?> props = Class.forName("android.os.SystemProperties");
            // The default is 0, so an unset property means no notch. Only the exact value 1
            // counts.
            return 1 == (int) props.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected int[] getNotchSize(Context ctx) {
        // The result is [height, width], the same order HuaweiDevice hands to init().
        return new int[] { systemDimen(ctx, "notch_height"), systemDimen(ctx, "notch_width") };
    }

    /**
     * A framework dimen in pixels, or 0 when the ROM has none by that name.
     */
    static int systemDimen(Context ctx, String name) {
        int resourceId = ctx.getResources().getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name. That case gives 0 without reading any
        // dimen.
        return resourceId > 0 ? ctx.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
