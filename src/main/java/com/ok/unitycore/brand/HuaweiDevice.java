package com.ok.unitycore.brand;

import android.content.Context;

/**
 * Variant for Huawei and Honor devices: the notch is read through the HwNotchSizeUtil system
 * class; the level follows the generic rule.
 */
public class HuaweiDevice extends BrandDevice {

    @Override
    protected boolean hasNotchInScreen(Context ctx) {
        try {
            // Loaded reflectively, so other ROMs throw here and report no notch.
            Class<?> util = ctx.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // invoke(null) calls the method as a static method. The cast unboxes the Boolean
            // result.
            return (boolean) util.getMethod("hasNotchInScreen").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected int[] getNotchSize(Context ctx) {
        try {
            Class<?> util = ctx.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            int[] size = (int[]) util.getMethod("getNotchSize").invoke(null);
            // Huawei gives [width, height]; init() expects [height, width].
            return new int[] { size[1], size[0] };
        } catch (Exception e) {
            // Any failure lands here and gives {0, 0}. That includes a returned array shorter than
            // two entries.
            return new int[] { 0, 0 };
        }
    }
}
