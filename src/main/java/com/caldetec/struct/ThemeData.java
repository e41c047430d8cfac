/*
 * Holds one theme's settings and the player's progress with it. That covers the theme type, the
 * tile and background skin ids, whether the theme is owned, in use or ever used, its unlock
 * conditions, and whether its unlock panel has been shown. All fields are plain values set through
 * the constructor or setters. Only setUse ties two fields together.
 */
package com.caldetec.struct;

import com.caldetec.Conditions.ThemeConditions;
import com.caldetec.data.MyEnum;

/**
 * 主题配置结构体
 */
public class ThemeData {
    private MyEnum.ThemeType themeType;
    private int tileSkin;
    private int bgSkin;
    //拥有主题
    private boolean get;
    //是否正在使用
    private boolean isUse;
    //是否使用过
    private boolean hasUse;
    //解锁条件
    private ThemeConditions unlockConditions;
    /**
     * Whether the unlock panel has been shown. It changes only through the constructor and its
     * setter.
     */
    private boolean hasShowUnlockPanel;

    /**
     * Argument order differs from field order: unlockConditions comes before hasUse, so a swap
     * between the trailing booleans would not be caught by the compiler.
     */
    public ThemeData(MyEnum.ThemeType themeType, int tileSkin, int bgSkin, boolean get, boolean isUse, ThemeConditions unlockConditions, boolean hasUse,
                     boolean hasShowUnlockPanel) {
        this.themeType = themeType;
        this.tileSkin = tileSkin;
        this.bgSkin = bgSkin;
        this.get = get;
        this.isUse = isUse;
        this.unlockConditions = unlockConditions;
        this.hasUse = hasUse;
        this.hasShowUnlockPanel = hasShowUnlockPanel;
    }

    public int getTileSkin() {
        return tileSkin;
    }

    public void setTileSkin(int tileSkin) {
        this.tileSkin = tileSkin;
    }

    public int getBgSkin() {
        return bgSkin;
    }

    public void setBgSkin(int bgSkin) {
        this.bgSkin = bgSkin;
    }

    public boolean isGet() {
        return get;
    }

    public void setGet(boolean get) {
        this.get = get;
    }

    public boolean isUse() {
        return isUse;
    }

    /**
     * Turning a theme on also marks it as used. Turning it off leaves hasUse alone, so hasUse
     * stays true after any use unless setHasUse clears it.
     */
    public void setUse(boolean use) {
        isUse = use;
        if (use) {
            hasUse = true;
        }
    }

    public MyEnum.ThemeType getThemeType() {
        return themeType;
    }

    public void setThemeType(MyEnum.ThemeType themeType) {
        this.themeType = themeType;
    }

    /**
     * Returns the same object as getUnlockConditions. setUnlockStageNum is the setter for both.
     */
    public ThemeConditions getUnlockStageNum() {
        return unlockConditions;
    }

    public ThemeConditions getUnlockConditions() {
        return unlockConditions;
    }

    public void setUnlockStageNum(ThemeConditions unlockConditions) {
        this.unlockConditions = unlockConditions;
    }

    public boolean isHasUse() {
        return hasUse;
    }

    public void setHasUse(boolean hasUse) {
        this.hasUse = hasUse;
    }

    public boolean isHasShowUnlockPanel() {
        return hasShowUnlockPanel;
    }

    public void setHasShowUnlockPanel(boolean hasShowUnlockPanel) {
        this.hasShowUnlockPanel = hasShowUnlockPanel;
    }
}
