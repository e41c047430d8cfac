/*
 * Holds a device's screen-notch data and a performance tier from DEVICE_LEVEL_UNKNOWN to
 * DEVICE_LEVEL_VERY_HIGH. One call to init fills all of it, and the getters return zeros and false
 * until then. init calls three hooks in order: hasNotchInScreen, then getNotchSize only when a
 * notch was found, then judgeDeviceLevel; brand subclasses override these hooks. The generic tier
 * comes from bucketing the total RAM and maximum CPU frequency that DeviceInfo reports, then
 * crossing the two buckets.
 */
package com.ok.unitycore.brand;

import android.content.Context;

import com.ok.unitycore.core.OKSDK;
import com.ok.unitycore.core.device.DeviceInfo;

public class BrandDevice {
    //设备等级
    public static final int DEVICE_LEVEL_UNKNOWN = -1; //未知设备
    public static final int DEVICE_LEVEL_LOW = 0; //低端
    public static final int DEVICE_LEVEL_MID = 1; //中端
    public static final int DEVICE_LEVEL_HIGH = 2; //高端
    public static final int DEVICE_LEVEL_VERY_HIGH = 3; //超高端

    private boolean _hasNotchInScreen = false; //屏幕是否带有异形
    private int _notchWidth = 0; //异形的宽
    private int _notchHeight = 0; //异形的高
    /**
     * Holds one of the DEVICE_LEVEL_* constants after init; the default 0 equals DEVICE_LEVEL_LOW.
     */
    private int _devicePerform = 0; //设备等级

    public void init(Context ctx) {
        _hasNotchInScreen = hasNotchInScreen(ctx);

        if (_hasNotchInScreen) {
            int[] notchSize = getNotchSize(ctx);
            // The hook returns {height, width}: index 0 becomes the height and index 1 the width,
            // and an array of any other length leaves both at 0.
            if (2 == notchSize.length) {
                _notchHeight = notchSize[0];
                _notchWidth = notchSize[1];
            }
        }

        _devicePerform = judgeDeviceLevel(ctx);
    }

    protected int[] getNotchSize(Context ctx) {
        return new int[] { 0, 0};
    }

    protected boolean hasNotchInScreen(Context ctx) {
        // The generic check returns the field itself, which is still false when init calls it, so
        // the base class never reports a notch.
        return _hasNotchInScreen;
    }

    public boolean getHasNotch()
    {
        return _hasNotchInScreen;
    }

    public int getNotchWidth() {
        return _notchWidth;
    }

    public int getNotchHeight() {
        return _notchHeight;
    }

    public int getDevicePerformance()
    {
        return _devicePerform;
    }

    //设备等级
    //@param ctx
    //@return 根据内存和cpu确定等级
    //@code 通用版本的设备等级判断
    public int judgeDeviceLevel(Context ctx)
    {
        int memoryLevel = judgeMemory(ctx);
        int cpuLevel = judgeCPU();

        int level = DEVICE_LEVEL_UNKNOWN;
        // A memory bucket of 0 or 1, or a CPU bucket of 0, forces LOW; otherwise the two buckets
        // are crossed below. Example: 4000 of RAM gives memory bucket 2 and a 2200 MHz CPU gives
        // CPU bucket 2, so the result is HIGH.
        if (memoryLevel > 1 && 0 != cpuLevel)
        {
            switch(memoryLevel)
            {
                case 2:
                {
                    if (cpuLevel >= 2)
                    {
                        level = DEVICE_LEVEL_HIGH;
                    }
                    else if (cpuLevel >= 1)
                    {
                        level = DEVICE_LEVEL_MID;
                    }
                    else {
                        level = DEVICE_LEVEL_LOW;
                    }
                    break;
                }
                case 3:
                {
                    if (3 == cpuLevel)
                    {
                        level = DEVICE_LEVEL_VERY_HIGH;
                    }
                    else if (2 == cpuLevel)
                    {
                        level = DEVICE_LEVEL_HIGH;
                    }
                    else
                    {
                        level = DEVICE_LEVEL_MID;
                    }
                    break;
                }
                // The top memory bucket yields VERY_HIGH whatever the CPU bucket is.
                case 4:
                {
                    level = DEVICE_LEVEL_VERY_HIGH;
                    break;
                }
                default:{
                }
            }
        }
        else
        {
            level = DEVICE_LEVEL_LOW;
        }

        OKSDK.log("judgeDeviceLevel: %d", level);
        return level;
    }

    //##内存等级
    private static int judgeMemory(Context ctx)
    {
        long memory = DeviceInfo.getInstance().getTotalRAM();
        // Upper bounds are inclusive, in the units getTotalRAM reports: exactly 2000 is bucket 0,
        // 2001 is bucket 1, and anything above 8000 is bucket 4.
        int level = 0;
        if (memory <= 2000) {
            level = 0;
        } else if (memory <= 3000) {
            level = 1;
        } else if (memory <= 6000) {
            level = 2;
        } else if (memory <= 8000) {
            level = 3;
        } else {
            level = 4;
        }

        OKSDK.log("%d level: %d", memory, level);
        return level;
    }

    //##CPU等级
    private static int judgeCPU()
    {
        String cpu = DeviceInfo.getInstance().getSOC();
        // Integer division turns kHz into whole MHz, so 2,400,000 kHz becomes 2400 and falls in
        // bucket 2.
        int cpuFreq = DeviceInfo.getInstance().getCPUMaxFreqKHz() / 1000;
        // 高通骁龙 662
        if (cpu.contains("Qualcomm") && cpu.contains("Inc BENGAL"))
        {
            OKSDK.log("高通骁龙 662 处理器level: %d", 1);
            return 1;
        }

        int level = 0;
        if (cpuFreq <= 1600) {
            level = 0;
        } else if (cpuFreq <= 2000) {
            level = 1;
        } else if (cpuFreq <= 2500) {
            level = 2;
        } else{
            level = 3;
        }

        OKSDK.log("%d level: %d", cpuFreq, level);
        return level;
    }
}
