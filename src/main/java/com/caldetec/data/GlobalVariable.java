/*
 * Holds process-wide game state in one eagerly created singleton, alongside a shared Json
 * instance. Its main logic manages tile-skin and background selection. initTileAndBg builds
 * ThemeData arrays from GameData's saved ownership and use flags. The setters then clear every use
 * flag in an array, set one, mirror the choice into GameData, flush preferences and tell the
 * current PlatformManager screen to redraw, detecting the screen kind by its TAG string before
 * casting. init must run after GameData is loaded, and the theme arrays must exist before any
 * setter or getter, since those index them directly.
 */
package com.caldetec.data;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.caldetec.assets.Assets;
import com.caldetec.data.MyEnum.CoinRewardPanelType;
import com.caldetec.data.MyEnum.Prop;
import com.caldetec.data.MyEnum.ThemeType;
import com.caldetec.managers.PlatformManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.screen.GameScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.struct.Quest;
import com.caldetec.struct.SkinStructNew;
import com.caldetec.struct.ThemeData;
import com.caldetec.ui.groups.QuestGroup;
import com.caldetec.ui.panels.Panel;
import com.caldetec.ui.panels.ThemePanelBase;

public class GlobalVariable
{
    public static Json json = new Json();
    private static GlobalVariable instance;

    /**
     * Runs once at class load: json is set to write standard JSON and to skip deprecated and
     * unknown fields when reading, then the single instance is created, so getInstance returns it
     * from then on.
     */
    static
    {
        json.setOutputType(JsonWriter.OutputType.json);
        json.setIgnoreDeprecated(true);
        json.setIgnoreUnknownFields(true);
        instance = new GlobalVariable();
    }

    public static GlobalVariable getInstance()
    {
        return instance;
    }

    // 编辑包
    public boolean isEditMode = false;
    // 游戏后退出编辑模式
    public boolean isGameBackEdit = false;

    // 手机是否卡可以容纳精美的动画
    public boolean isGoodPhone = true;
    // 手机性能是否很差
    public boolean isVeryBadPhone = false;
    // 为服务器校准时间的延长时间
    public float networkAddTime = 0;

    public long nowTimeInMillis;
    public float gameRenderTime;

    public long getNowTimeInMillis()
    {
        return nowTimeInMillis + (long) gameRenderTime * 1000;
    }

    // 当前网络状态
    public boolean isNetworkAvailable = false;
    // 当前网络状态与之前不同
    public boolean isNetworkChange = false;

    /**
     * 皮肤数据
     */
    public ThemeData[] tileDatas;
    public ThemeData[] bgDatas;

    /**
     * 创建 皮肤数据
     */
    public void initTileAndBg()
    {
        // Length comes from the title count; every GameData per-tile state array is read at index
        // i, so each must be at least this long.
        this.tileDatas = new ThemeData[TitleManager.getTitleNumber()];
        int titleNumber = TitleManager.getTitleNumber();
        for (int i = 0; i < titleNumber; i++)
        {
            this.tileDatas[i] = new ThemeData(ThemeType.tile, i, i, GameData.getInstance().tileGetState[i], false, TitleManager.unlockConditionsB[i], GameData.getInstance().tileHasUseState[i], GameData.getInstance().tileHasShowUnlockPanelState[i]);
        }
        // Background entries are built the same way from GameData's bg state arrays, sized by the
        // background count.
        this.bgDatas = new ThemeData[TitleManager.getBGNumber()];
        int bgNumber = TitleManager.getBGNumber();
        for (int i = 0; i < bgNumber; i++)
        {
            this.bgDatas[i] = new ThemeData(ThemeType.bg, i, i, GameData.getInstance().bgGetState[i], false, TitleManager.unlockConditionsB[i], GameData.getInstance().bgHasUseState[i], GameData.getInstance().bgHasShowUnlockPanelState[i]);
        }
        // 0号皮肤肯定是已经获取(包括0号背景)
        this.tileDatas[0].setGet(true);
        this.bgDatas[0].setGet(true);
        // 0号皮肤肯定是已经使用过的
        this.tileDatas[0].setHasUse(true);
        this.bgDatas[0].setHasUse(true);

        // 目前使用的皮肤肯定是激活状态
        this.tileDatas[GameData.getInstance().nowUseTileIndex].setUse(true);
        this.bgDatas[GameData.getInstance().nowUseBgIndex].setUse(true);
    }

    /**
     * 单独调用设置皮肤
     */
    public boolean setTileUse(int index)
    {
        // Returns false with no effect when index is -1 (the no-change value) or already the
        // current tile; otherwise every use flag is cleared before the new one is set, so only one
        // tile stays flagged.
        if (GameData.getInstance().nowUseTileIndex != index && index != -1)
        {
            int titleNumber = TitleManager.getTitleNumber();
            for (int i = 0; i < titleNumber; i++)
            {
                tileDatas[i].setUse(false);
            }
            tileDatas[index].setUse(true);
            GameData.getInstance().nowUseTileIndex = index;
            // The index is saved and flushed before the screen is touched, so the choice is
            // already stored when the redraw happens.
            GameData.getInstance().saveUseBg();
            GameData.getInstance().flushPrefs();
            // 如果在游戏中使用
            if (PlatformManager.getInstance().baseScreen.getTAG().equals("GameScreen"))
            {
                // The TAG string decides the cast: a GameScreen swaps its tile skin live, a
                // StartScreen refreshes its title skin, and any other screen gets no call.
                GameScreen gameScreen = (GameScreen) PlatformManager.getInstance().baseScreen;
                gameScreen.changeTileSkin(index);
            }
            else if (PlatformManager.getInstance().baseScreen.getTAG().equals("StartScreen"))
            {
                StartScreen startScreen = (StartScreen) PlatformManager.getInstance().baseScreen;
                startScreen.setTitleSkin(true);
            }
            // true tells setGameTileAndBGUse that the theme panel needs a refresh.
            return true;
        }
        return false;
    }

    /**
     * 单独调用设置背景
     */
    public boolean setBgUse(int index)
    {
        // Same guard as setTileUse: -1 or the current background returns false.
        if (GameData.getInstance().nowUseBgIndex != index && index != -1)
        {
            int bgNumber = TitleManager.getBGNumber();
            for (int i = 0; i < bgNumber; i++)
            {
                bgDatas[i].setUse(false);
            }
            // The old index is taken before nowUseBgIndex is overwritten because changeBg needs
            // both; unlike the tile path, changeBg is called on whatever screen is current.
            int oldIndex = GameData.getInstance().nowUseBgIndex;
            bgDatas[index].setUse(true);
            GameData.getInstance().nowUseBgIndex = index;
            GameData.getInstance().saveUseBg();
            GameData.getInstance().flushPrefs();
            // 更换当前屏幕的背景
            PlatformManager.getInstance().baseScreen.changeBg(index, oldIndex);
            return true;
        }
        return false;
    }

    /**
     * 更新皮肤面板
     */
    private void updateThemePanel()
    {
        // Refreshes only when the current screen has a theme panel that is showing; the panel is
        // cast to ThemePanelBase.
        Panel panel = PlatformManager.getInstance().baseScreen.getPanel("ThemePanel");
        if (panel != null && panel.isShowing)
        {
            ((ThemePanelBase) panel).setState();
        }
    }

    /**
     * Applies a tile and a background choice; passing -1 for either leaves it unchanged.
     */
    public void setGameTileAndBGUse(int tileIndex, int bgIndex)
    {
        // The tile result is stored first and setBgUse sits on the left of ||, so both setters
        // always run and the panel refreshes once if either changed. Example: (3, -1) with tile 0
        // current switches the tile, setBgUse returns false, flag is true, so the panel refreshes.
        boolean flag = setTileUse(tileIndex);
        if (setBgUse(bgIndex) || flag)
        {
            updateThemePanel();
        }
    }

    /**
     * index selects the tile, indexB the background that may come with it.
     */
    public void setTileOrBgUse(ThemeType type, int index, int indexB)
    {
        // 需要更换背景时记录原背景，-1表示不更换
        int gameBgIndex = -1;
        // 是否需要在GamoScreen更换皮肤
        boolean flagTile = false;
        // Tile branch: returns early when the tile is already in use; otherwise clears all tile
        // flags and, if background indexB is owned, switches it too, recording the old background
        // for changeBg. Example: tile 2 with owned background 2 while background 0 is current sets
        // gameBgIndex to 0 and later calls changeBg(2, 0).
        if (type == ThemeType.tile)
        {
            if (GameData.getInstance().nowUseTileIndex == index)
            {
                return;
            }
            int titleNumber = TitleManager.getTitleNumber();
            for (int i = 0; i < titleNumber; i++)
            {
                tileDatas[i].setUse(false);
            }
            flagTile = true;
            // 如果对应背景已获取，一并更换背景
            if (bgDatas[indexB].isGet())
            {
                int bgNumber = TitleManager.getBGNumber();
                for (int i = 0; i < bgNumber; i++)
                {
                    bgDatas[i].setUse(false);
                }
                gameBgIndex = GameData.getInstance().nowUseBgIndex;
                bgDatas[indexB].setUse(true);
                GameData.getInstance().nowUseBgIndex = indexB;
            }
            tileDatas[index].setUse(true);
            GameData.getInstance().nowUseTileIndex = index;
            // Saved once after both possible changes, so tile and background are flushed together.
            GameData.getInstance().saveUseBg();
            GameData.getInstance().flushPrefs();
        }
        else
        {
            // Background branch ignores index and compares only indexB with the current
            // background.
            if (GameData.getInstance().nowUseBgIndex == indexB)
            {
                return;
            }
            int bgNumber = TitleManager.getBGNumber();
            for (int i = 0; i < bgNumber; i++)
            {
                bgDatas[i].setUse(false);
            }
            gameBgIndex = GameData.getInstance().nowUseBgIndex;
            bgDatas[indexB].setUse(true);
            GameData.getInstance().nowUseBgIndex = indexB;
            GameData.getInstance().saveUseBg();
            GameData.getInstance().flushPrefs();
        }
        // The panel and screen updates run after data and prefs change, so they read the new
        // indexes.
        Panel panel = PlatformManager.getInstance().baseScreen.getPanel("ThemePanel");
        if (panel != null && panel.isShowing)
        {
            ((ThemePanelBase) panel).setState();
        }
        if (flagTile)
        {
            // 如果在游戏中使用
            if (PlatformManager.getInstance().baseScreen.getTAG().equals("GameScreen"))
            {
                GameScreen gameScreen = (GameScreen) PlatformManager.getInstance().baseScreen;
                gameScreen.changeTileSkin(index);
            }
            else if (PlatformManager.getInstance().baseScreen.getTAG().equals("StartScreen"))
            {
                StartScreen startScreen = (StartScreen) PlatformManager.getInstance().baseScreen;
                startScreen.setTitleSkin(true);
            }
        }
        // -1 means neither branch changed the background.
        if (gameBgIndex != -1)
        {
            // 更换当前屏幕的背景
            PlatformManager.getInstance().baseScreen.changeBg(indexB, gameBgIndex);
        }
    }

    /**
     * Passes -1 for the other kind, so only the matching setter can act.
     */
    public void setTileOrBgUse(ThemeData themeData)
    {
        if (themeData.getThemeType() == ThemeType.tile)
        {
            setGameTileAndBGUse(themeData.getTileSkin(), -1);
        }
        else
        {
            setGameTileAndBGUse(-1, themeData.getBgSkin());
        }
    }

    /**
     * 得到目前使用的tile数据
     */
    public ThemeData getNowUseTileData()
    {
        // Linear scan returning the first tile flagged in use, or null when none is.
        int titleNumber = TitleManager.getTitleNumber();
        for (int i = 0; i < titleNumber; i++)
        {
            if (tileDatas[i].isUse())
            {
                return tileDatas[i];
            }
        }
        return null;
    }

    /**
     * 得到目前使用的bg数据
     */
    public ThemeData getNowUseBgData()
    {
        // Same scan over the backgrounds.
        int bgNumber = TitleManager.getBGNumber();
        for (int i = 0; i < bgNumber; i++)
        {
            if (bgDatas[i].isUse())
            {
                return bgDatas[i];
            }
        }
        return null;
    }

    // ///////////////////// //////////普通变量 ///////////////////////// /////////////////////
    // 游戏结束需要更新关卡
    public boolean isNewLevel;
    // 动画结束，解锁锁定的皮肤
    public ThemeData needUnlockThemeData;
    public boolean isFirstEnterLevel;
    // 是否还没显示过开始大界面解锁弹窗
    public boolean isFirstEnterMain;
    // 游戏开始界面，用于游戏中的数据读取
    public int gameIs;
    // 用于flurryAnalytics的事件统计
    public String flurryGameIs;
    // 上一个屏幕的tag
    public String prevScreenTag = "";

    // 用于assets中skin的皮肤需求转换
    public SkinStructNew[] skinStruct;

    public boolean isFirstLaunch;

    // 是否是教程模式
    public boolean isTutorialMode = false;
    // 降低背景音乐
    public boolean turnDownBgmFlag;
    public float turnDownBgmTime;

    public int riviveUndoCellGroupNum;

    // ///////////////////// ///////////奖励视频 ///////////////////////// /////////////////////
    public static long videoStartTime = System.currentTimeMillis();
    /**
     * 观看完奖励视频的时间
     */
    public static long videoFinishTime = System.currentTimeMillis();
    /**
     * 正确展示插页广告的时间
     */
    public static long interstitialJudgeTime = System.currentTimeMillis();
    /**
     * 准备显示插页广告的提前时间
     */
    public float readyToShowInterstitialAdTime = 0;
    // 点击观看视频time
    public float clickWatchVideoTime = 0.5F;
    public boolean isRewardGroup;

    public void init()
    {
        // gameIs starts at the saved solved count and flurryGameIs is its one-based text, e.g.
        // gameSolved 4 gives gameIs 4 and "5".
        this.gameIs = GameData.getInstance().gameSolved;
        this.flurryGameIs = "" + (this.gameIs + 1);

        turnDownBgmFlag = false;
        turnDownBgmTime = 0;
        // Theme arrays are rebuilt on each init call, replacing earlier ThemeData objects.
        initTileAndBg();
    }

    // ///////////////////// ///////////重要 ///////////////////////// /////////////////////
    // 在mainScreen刷新进度条
    public Vector2 progressBoxPos = new Vector2();
    public int showUnlockValue;
    public int showStartUnlockValue;

    // ///////////////////// ///////////重要 ///////////////////////// /////////////////////
    // 属于isRewardGroup且有bonus时，时候执行过数值变化
    public boolean hasCompleteLevel;

    // ///////////////////// 任务需求 //////////////////////////////////
    public Array<Quest> allDailyQuests;
    public String todayLeftTimeInFormatString = "";

    // ///////////////////// Prop///////////////////////// /////////////////////
    public Prop propBuyIs;
    public int adUndoNum;
    public int adShuffleNum;
    public int adHintNum;

    // ///////////////////// Coin///////////////////////// /////////////////////
    public CoinRewardPanelType coinRewardPanelType;
    public int adCoinNum;
    public QuestGroup nowClaimQuestGroup;

    /**
     * 创建皮肤结构(只创建一次)
     */
    public void initSkinStruct()
    {
        // The null check makes the build happen once. The atlas must already be loaded in the
        // AssetManager, since get throws for an unloaded asset.
        if (skinStruct == null)
        {
            skinStruct = new SkinStructNew[TitleManager.getTitleNumber()];
            TextureAtlas atlas = Assets.getInstance().assetManager.get("otherui/GameScreen/skinPlist.atlas", TextureAtlas.class);
            int titleNumber = TitleManager.getTitleNumber();
            for (int i = 0; i < titleNumber; i++)
            {
                // Each tile index gets its own SkinStructNew sharing the one atlas.
                skinStruct[i] = new SkinStructNew(i, atlas);
            }
        }
    }

}
