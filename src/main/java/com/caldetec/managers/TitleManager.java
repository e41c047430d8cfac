/*
 * Static tables and lookups for tile themes. TITLE maps a theme slot, the index kept in
 * nowUseTileIndex and in a ThemeData tile skin, to a theme id. BG maps a background slot to an id
 * and adds four colour backgrounds. Lookups turn slots into sprites, skin names and cell offsets,
 * and they turn theme ids into sizes. isShowUnlock checks the unlock rules against the
 * solved-level count to choose the next theme whose unlock panel should show.
 */
package com.caldetec.managers;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.caldetec.Conditions.ThemeConditions;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.struct.ThemeData;
import com.qs.ui.plist.PlistAtlas;

public class TitleManager {
    /**
     * Theme ids 0 to 14. TITLE and BG decide which slot each id appears in.
     */
    public static final int ENCYCLOPEDIAS = 0;//百科
    public static final int FLOWERS = 1;//花卉
    public static final int DIET = 2;//饮食
    public static final int ANIMATION = 3;//动画
    public static final int FRUITS = 4;    //水果
    public static final int FESTIVAL = 5;//节日
    public static final int FURNITURE = 6;//家具
    public static final int NUMBER = 7;//数字
    public static final int LETTER = 8;//字母
    public static final int SPACE = 9;//太空
    public static final int SPORT = 10;//体育
    public static final int GREY = 11;//灰色
    public static final int GREYISHGREEN = 12;//灰绿
    public static final int WOODYELLOW = 13;//暗黄
    public static final int WOODCANARYYELLOW = 14;//金丝雀黄

    /**
     * Slot to theme id, for example TITLE[0] is FRUITS (4). With 11 entries, valid slots run from
     * 0 to 10.
     */
    public final static int[] TITLE = {
            FRUITS, FURNITURE, LETTER, SPORT,
            ENCYCLOPEDIAS, FESTIVAL, DIET,
            SPACE, ANIMATION, NUMBER, FLOWERS
    };//关卡顺序映射表
    /**
     * The first 11 entries copy TITLE, so background slot i matches tile slot i. Slots 11 to 14
     * are the colour backgrounds, giving 15 entries.
     */
    public final static int BG[] = {TITLE[0], TITLE[1], TITLE[2], TITLE[3], TITLE[4], TITLE[5], TITLE[6], TITLE[7], TITLE[8], TITLE[9], TITLE[10], GREY, GREYISHGREEN, WOODYELLOW, WOODCANARYYELLOW};//背景顺序映射表
    public final static int[] TILE_UNLOCK_LEVEL = {0, 10, 30, 60, 100, 150, 200, 250, 300, 350, 400};//title解锁的关卡
    /**
     * Indexed by slot, one entry per BG slot. isShowUnlock reads the first value as levelUnlock
     * and skips -1, so slots 9 to 14 have no level rule.
     */
    public final static ThemeConditions[] unlockConditionsB = {
            new ThemeConditions(TILE_UNLOCK_LEVEL[0], -1, true),
            new ThemeConditions(TILE_UNLOCK_LEVEL[1], -1, true),
            new ThemeConditions(TILE_UNLOCK_LEVEL[2], -1, true),
            new ThemeConditions(TILE_UNLOCK_LEVEL[3], -1, true),
            new ThemeConditions(TILE_UNLOCK_LEVEL[4], -1, true),
            new ThemeConditions(TILE_UNLOCK_LEVEL[5], 500, false),
            new ThemeConditions(TILE_UNLOCK_LEVEL[6], 800, false),
            new ThemeConditions(TILE_UNLOCK_LEVEL[7], 1000, false),
            new ThemeConditions(TILE_UNLOCK_LEVEL[8], 1200, false),
            new ThemeConditions(-1, 1500, false),
            new ThemeConditions(-1, 1500, false),
            new ThemeConditions(-1, 800, false),
            new ThemeConditions(-1, 800, false),
            new ThemeConditions(-1, 1000, false),
            new ThemeConditions(-1, 1000, false)
    };
    /**
     * One shared vector: each getCellOffset call overwrites the result of the one before, so a
     * caller that keeps it must copy it.
     */
    private static Vector2 cellPositionOffset = new Vector2();

    public TitleManager() {//构造函数
        super();
    }

    /**
     * Passes the loop index 0 to 10 straight to getTitleSize, which reads it as a theme id. With
     * the sizes shown, the result is 33, from ENCYCLOPEDIAS (0).
     */
    public static int getTitleSizeMax() {
        int max = 0;
        for (int i = 0; i < TITLE.length; i++) {
            int size = getTitleSize(i);
            if (max < size) {
                max = size;
            }
        }
        return max;
    }

    /**
     * Any id not listed, which leaves SPORT, falls through to "tiyu". A stored slot outside 0 to
     * 10 throws.
     */
    public static String getTitleAnimationSkin() {
        int i = TITLE[GameData.getInstance().nowUseTileIndex];
        if (i == ENCYCLOPEDIAS) return "baike";
        if (i == FLOWERS) return "huarui";
        if (i == DIET) return "shiwu";
        if (i == ANIMATION) return "dongwu";
        if (i == FRUITS) return "shuiguo";
        if (i == FESTIVAL) return "shengdan";
        if (i == FURNITURE) return "jiaju";
        if (i == NUMBER) return "shuzi";
        if (i == LETTER) return "zimu";
        if (i == SPACE) return "taikong";
        return "tiyu";
    }

    /**
     * The atlas must already be loaded, or the asset manager's get throws. The tile0 region is
     * used when the lookup for the slot's theme gives null.
     */
    public static Sprite getThemeTitle(ThemeData tileTheme) {
        Sprite sprite = Assets.getInstance().assetManager.get("ui/ThemePanel/ThemePlist/smallThemePlist.plist", PlistAtlas.class).createSprite(BGManager.getTitlePath(TITLE[tileTheme.getTileSkin()]));
        if (sprite == null) {
            sprite = Assets.getInstance().assetManager.get("ui/ThemePanel/ThemePlist/smallThemePlist.plist", PlistAtlas.class).createSprite("ThemePanel/ThemePlist/tile0");
        }
        return sprite;
    }

    public static Sprite getThemeBG(ThemeData tileTheme) {
        Sprite sprite = Assets.getInstance().assetManager.get("ui/ThemePanel/ThemePlist/smallThemePlist.plist", PlistAtlas.class).createSprite(BGManager.getBgPath(BG[tileTheme.getBgSkin()]));
        if (sprite == null) {
            sprite = Assets.getInstance().assetManager.get("ui/ThemePanel/ThemePlist/smallThemePlist.plist", PlistAtlas.class).createSprite("ThemePanel/ThemePlist/bg0");
        }
        return sprite;
    }

    /**
     * tileIndex is a slot. DIET, ANIMATION and FRUITS get (1, -1), and every other theme gets (2,
     * -2).
     */
    public static Vector2 getCellOffset(int tileIndex) {
        final int title = TITLE[tileIndex];

        switch (title) {
            case ENCYCLOPEDIAS:
                return cellPositionOffset.set(2f, -2f);
            case FLOWERS:
                return cellPositionOffset.set(2f, -2f);
            case DIET:
                return cellPositionOffset.set(1f, -1f);
            case ANIMATION:
                return cellPositionOffset.set(1f, -1f);
            case FRUITS:
                return cellPositionOffset.set(1f, -1f);
            case FESTIVAL:
                return cellPositionOffset.set(2f, -2f);
            case FURNITURE:
                return cellPositionOffset.set(2f, -2f);
            case NUMBER:
                return cellPositionOffset.set(2f, -2f);
            case LETTER:
                return cellPositionOffset.set(2f, -2f);
            case SPACE:
                return cellPositionOffset.set(2f, -2f);
            case SPORT:
                return cellPositionOffset.set(2f, -2f);
            default:
                return cellPositionOffset.set(2f, -2f);
        }
    }

    /**
     * Clamps into range before the lookup, for example -3 gives TITLE[0] = FRUITS (4) and 20 gives
     * TITLE[10] = FLOWERS (1).
     */
    public static int getSecurityArrayValue(int i) {
        if (i < 0)
            i = 0;
        else if (i >= TITLE.length)
            i = TITLE.length - 1;
        return TITLE[i];
    }

    /**
     * Returns i when 0 <= i < 11, otherwise 0, for example 12 gives 0.
     */
    public static int getTileIndex(int i) {
        for (int j = 0; j < TITLE.length; j++) {
            if (i == j) {
                return j;
            }
        }

        return 0;
    }

    /**
     * Starts at slot 1 and stops at the first newly reached theme, for example gameSolved 35
     * reaches slots 1 (10) and 2 (30) but not slot 3 (60). A reached theme whose panel has not
     * shown, and that is not fully in use, is stored and gives true. Otherwise the theme is marked
     * as shown. needUnlockThemeData is cleared when none qualifies.
     */
    public static boolean isShowUnlock() {
        ThemeConditions[] themeConditions = getThemeConditions();

        for (int i = 1; i < TitleManager.TITLE.length; i++) {
            if (themeConditions[i].levelUnlock != -1 && GameData.getInstance().gameSolved >= themeConditions[i].levelUnlock) {
                ThemeData tileTheme = GlobalVariable.getInstance().tileDatas[i];
                if (!tileTheme.isHasShowUnlockPanel() && (GameData.getInstance().nowUseTileIndex != tileTheme.getTileSkin() || GameData.getInstance().nowUseBgIndex != tileTheme.getBgSkin())) {
                    GlobalVariable.getInstance().needUnlockThemeData = tileTheme;
                    return true;
                } else {
                    GameData.getInstance().setHasShowUnlockThemePanel(i);
                }
            }
        }
        GlobalVariable.getInstance().needUnlockThemeData = null;
        return false;
    }

    public static ThemeConditions[] getThemeConditions() {
        return unlockConditionsB;
    }

    public static int getTitleNumber() {
        return TITLE.length;
    }

    public static int getBGNumber() {
        return BG.length;
    }

    /**
     * select is a theme id, not a slot. SPACE, SPORT and the colour ids all fall to 28.
     */
    public static int getTitleSize(int select) {
        switch (select) {
            case ENCYCLOPEDIAS:
                return 33;
            case FLOWERS:
                return 31;
            case DIET:
                return 29;
            case ANIMATION:
                return 30;
            case FRUITS:
                return 31;
            case FESTIVAL:
                return 28;
            case FURNITURE:
                return 29;
            case NUMBER:
                return 31;
            default:
                return 28;
        }
    }

    public static void initThemeData() {
    }
}
