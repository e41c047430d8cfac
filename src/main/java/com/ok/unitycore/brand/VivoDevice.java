/*
 * Specializes the generic device profile for one phone brand. Notch detection goes through a
 * vendor feature class loaded by reflection, and the notch size is taken from the system
 * status-bar height. One known model gets a fixed tier, and every other model falls back to the
 * generic RAM/CPU rating.
 */
package com.ok.unitycore.brand;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class VivoDevice extends BrandDevice {

    //vivo 判断是否有缺口
    @Override
    protected boolean hasNotchInScreen(Context ctx)
    {
        boolean ret = false;
        try {
            ClassLoader cl = ctx.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            if (FtFeature != null) {
                //get the declared method
                Method[] methodArray = FtFeature.getDeclaredMethods();
                if (methodArray != null) {
                    // Scans the declared methods for the first one named isFeatureSupport,
                    // ignoring case, and calls it with the Class object as receiver, which a
                    // static method ignores; its boolean result is returned at once.
                    for (int i = 0; i < methodArray.length; i++) {

                        //get the method
                        Method method = methodArray[i];
                        //if can find the method that the name equal the name IS_FEATURE_SUPPORT
                        if (method != null && method.getName().equalsIgnoreCase("isFeatureSupport")) {
                            //query the feature flag 0x00000020 (notch)
                            ret = (boolean) method.invoke(FtFeature, 0x00000020);
                            return ret;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, such as the class not existing on the device, leaves the result false.
            e.printStackTrace();
        }

        return ret;
    }

    //vivo 获取缺口的高宽
    @Override
    protected int[] getNotchSize(Context ctx)
    {
        // getIdentifier returns 0 when the resource is missing, which leaves the height at 0.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = 0;
        if (resourceId > 0) {
            statusHeight = ctx.getResources().getDimensionPixelSize(resourceId);
        }

        // init reads index 0 as height and index 1 as width, so this stores 0 as the notch height
        // and the status-bar height as its width.
        return new int[] { 0, statusHeight };
    }

    //vivo根据机型判定
    @Override
    public int judgeDeviceLevel(Context ctx){

        int level = DEVICE_LEVEL_UNKNOWN;

        final int DEVICE_CONDITION_V1916A = 0;
        int deviceCondition = -1;
        // Exact, case-sensitive match on the model string; every other model keeps deviceCondition
        // at -1 and falls through to the generic RAM and CPU rating.
        switch (Build.MODEL)
        {
            case "vivo V1916A":
            {
                deviceCondition = DEVICE_CONDITION_V1916A;
                break;
            }
            default:{
            }
        }

        switch (deviceCondition)
        {
            case DEVICE_CONDITION_V1916A:
            {
                level = DEVICE_LEVEL_VERY_HIGH;
                break;
            }
            default:{
                level = super.judgeDeviceLevel(ctx);
            }
        }

        return level;
    }
}
