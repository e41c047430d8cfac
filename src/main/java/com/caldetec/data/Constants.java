/*
 * Holds game-wide settings as static fields: version numbers, screen names, base resolution, debug
 * switches, ad timing, animation durations and scales, asset paths, prop costs and cell sizes.
 * Most fields are final constants. The non-final ones (back key code, base size, debug flags, the
 * Prefs_ counters, the network flag) act as shared mutable state, so any other code can overwrite
 * their starting values. The main method is a standalone helper: it only prints Java lookup
 * statements for a fixed list of actor names and touches no game state.
 */
package com.caldetec.data;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.caldetec.struct.Pair;
import com.caldetec.struct.SoundInfo;

public class Constants {

    //版本
    public static final int version = 3;
    /**
     * Hex 0x10 is 16, compared against the platform SDK version: below it textures get no
     * mipmaps.
     */
    public static final int useMipMapVersion = 0x10;      //使用mipmap的版本

    public static final String LOADSCREEN = "LoadScreen";
    public static final String STARTSCREEN = "StartScreen";
    public static final String GAMESCREEN = "GameScreen";


    /**
     * Has no initializer, so it reads 0 until some code assigns it.
     */
    public static int BACK_KEY_CODE;
    /**
     * Same value as Integer.MAX_VALUE, 2^31 - 1, so adding anything to it overflows to a negative
     * int.
     */
    public static final int MAX_INTEGER = 2147483647;
    /**
     * Non-final, so the base size can be changed at runtime; the defaults give a portrait 720x1280
     * layout, a width/height ratio of 0.5625.
     */
    public static int BASE_WIDTH = 720;
    public static int BASE_HEIGHT = 1280;


    public static final int TEST_SKIN_NUM = 9;
    /**
     * These debug switches are plain statics, unlike IS_DEBUG below, which is final and so cannot
     * be turned on without recompiling.
     */
    public static boolean SIMPLE_DEBUG = false;
    public static boolean CELL_DEBUG = false;
    public static int VIDEO_CURRENT = 0;
    public static final boolean IS_DEBUG = false;
    public static final boolean IS_QUITEFINISH = false;

    public static int GUIDE_SIZE = 4;
    /**
     * Three thresholds kept in ascending order: 4, 50, 200.
     */
    public static final int[] SHOW_RATE_LEVEL = {4, 50, 200};
    /**
     * Computed in int as 1000 * 60 * 10 = 600000 milliseconds (ten minutes), then widened to long;
     * the product fits in an int, so no overflow occurs before widening.
     */
    public static final long AD_COLD_TIME = 1000 * 60 * 10;
    /**
     * 30 * 1000 = 30000 milliseconds, thirty seconds.
     */
    public static final long INTERSTITIAL_COLD_TIME = 30 * 1000;
    public static final float FAKE_LOAD_TIME = 2;

    public static final int FIRST_SHOW_BANNER_LEVEL = 4;
    public static final int FIRST_SHOW_INTERSTITIAL_LEVEL = 5;
    public static final int DAY_VIDEO_MAX = 99;
    public static final int DAILY_AWARD_SHOW_LEVEL = 12;
    public static final int MAX_GAMELEVEL = 600;

    public static final float CHECK_NETWORK_GAP = 5f;


    public static final int freeCoinVideoNum = 300;


    /**
     * Starts optimistic as true and keeps that value until some code sets it.
     */
    public static boolean isNetworkAvailable = true;


    //延迟时间
    public static final float PANEL_SHOW_TIME = 0.5f;
    public static final float PANEL_SHOW_TIME1 = 0.15f;
    /**
     * PANEL_SHOW_TIME2 and PANEL_SHOW_TIME3 share the same value, 0.1165f.
     */
    public static final float PANEL_SHOW_TIME2 = 0.1165f;
    public static final float PANEL_SHOW_TIME3 = 0.1165f;
    public static final float PANEL_ALPHA_TIME = 0.083f;
    public static final float PANEL_ALPHA_DELAY_TIME = 0.0835f;
    /**
     * The show scales go from 0.25 through 1.03 and 0.99, so they bracket 1 on both sides.
     */
    public static final float PANEL_SHOW_SMALLER_SCALE = 0.99f;
    public static final float PANEL_SHOW_BIGGER_SCALE = 1.03f;
    public static final float PANEL_SHOW_START_SCALE = 0.25f;


    /**
     * The 1f forces float division: written as 1 / 15, integer division would yield 0. 1f / 15 is
     * about 0.0667, exactly twice ANIMATION_GAP at 1f / 30, about 0.0333.
     */
    public static final float DOUBLE_ANIMATION_GAP = 1f / 15;
    public static final float ANIMATION_GAP = 1f / 30;

    public static final float PANEL_HIDE_TIME = 0.6f;
    public static final float PANEL_HIDE_TIME1 = 0.1205f;
    public static final float PANEL_HIDE_TIME2 = 0.1665f;
    public static final float PANEL_HIDE_TIME_1 = 0.2f;
    /**
     * Both hide scales are below 1, while PANEL_HIDE_BIGGER_SCALE is above 1.
     */
    public static final float PANEL_HIDE_SMALLER_SCALE = 0.3f;
    public static final float PANEL_HIDE_SMALLER_SCALE_1 = 0.8f;

    public static final float PANEL_HIDE_BIGGER_SCALE = 1.05f;

    public static final float TURNDOWN_BGM_VOLUME = 0.5f;
    /**
     * libGDX MathUtils.PI2 is 2π, about 6.2832, a full turn in radians.
     */
    public static final float DOUBLE_PI = MathUtils.PI2;


    public static final String spineRatePath = "spineData/rate/rate.json";
    public static final String spineOneffectPath = "spineData/on_effect/on_effect.json";
    public static final String spineHuangGuanPath = "spineData/huangguan/jiesuan_star.json";
    public static final String spineFailStarPath = "spineData/huangguan/faild_star.json";
    public static final String spineAdLoadingPath = "spineData/ad_loading/ad_loading.json";
    public static final String spineSweepPath = "spineData/sweep/sweep.json";
    public static final String spineBigboxPath = "spineData/big_box/big_box.json";
    public static final String spineProHGPath = "spineData/hg_xiao/hg_fk.json";
    public static final String spineFireworksPath = "spineData/fireworks/fireworks.json";
    public static final String spineDjanfkPath = "spineData/djan_fk/djan_fk.json";
    public static final String spineAddBlockPath = "spineData/AddBlock/tishi_fdj.json";
    public static final String spineRedPath = "spineData/red/red.json";
    public static final String spineDjgmPath = "spineData/djgm/djgm.json";
    public static final String spineSmokPath = "spineData/smok/smok.json";
    public static final String spineWenziPath = "spineData/wenzi/wenzi.json";
    public static final String spineGlowPath = "spineData/glow/glow.json";
    public static final String spineGlowqPath = "spineData/glow_q/glow_q.json";
    public static final String spineSboxPath = "spineData/s_box/s_box.json";
    public static final String spineJinbitPath = "spineData/jinbit/jinbit.json";
    public static final String spineTitlePath = "spineData/title/title.json";
    /**
     * Both star paths name a file stars.json; only the folder tells them apart.
     */
    public static final String gameStar = "spineData/star/stars.json";
    public static final String gameStar2 = "spineData/star2/stars.json";
    public static final String SFX_ButtonClick_PATH = "audio/sfx/1.Button_Click.ogg";
    public static final String SFX_StartClick_PATH = "audio/sfx/2.Start_Click.ogg";
    public static final String SFX_TileClick_PATH = "audio/sfx/3.Tile_Click.ogg";
    public static final String SFX_TileMatchShow_PATH = "audio/sfx/4.Tile_Match_Show.ogg";
    public static final String SFX_CrownGain_PATH = "audio/sfx/6.Crown_Gain.ogg";
    public static final String SFX_PropClick_PATH = "audio/sfx/7.Prop_Click.ogg";
    public static final String SFX_PropBuyClick_PATH = "audio/sfx/8.Prop_Buy_Click.ogg";
    public static final String SFX_LevelChestOpen_PATH = "audio/sfx/11.LevelChest_Open_Show.ogg";
    public static final String SFX_DailyQuestClaimClick_PATH = "audio/sfx/12.DailyQuest_Claim_Click.ogg";
    public static final String SFX_LiHua_PATH = "audio/sfx/15.lihua.ogg";
    public static final String SFX_XingFei_PATH = "audio/sfx/16.StarFly.ogg";
    /**
     * Each SoundInfo pairs a clip path with a float given as the second constructor argument;
     * these objects are created once, at class initialization.
     */
    public static final SoundInfo SFX_LevelCompleteShow_SoundInfo = new SoundInfo("audio/sfx/9.LevelComplete_Show.ogg", 2.1822221f);
    public static final SoundInfo SFX_GameOverShow_SoundInfo = new SoundInfo("audio/sfx/10.GameOver_Show.ogg", 1.3205216f);
    public static final SoundInfo SFX_RewardShow_SoundInfo = new SoundInfo("audio/sfx/13.Reward_Show.ogg", 2.799456f);
    public static final SoundInfo SFX_ThemeUnlockShow_SoundInfo = new SoundInfo("audio/sfx/14.Theme_Unlock_Show.ogg", 2.684558f);
    /**
     * The file name contains a space, so the path must be used exactly as written.
     */
    public static final String MUSIC_Bgm_PATH = "audio/music/tile game_BGM.ogg";


    public static final String gongyongAssetsPath = "ui/Json/Gongyong.json";
    public static final String levelGroupPath = "ui/Json/Screen/Start/LevelGroupNew.json";
    public static final String winPanelPath = "ui/Json/Screen/Game/WinPanelNew.json";
    public static final String getThemePanelPath = "ui/Json/Gongyong/GetThemePanel.json";
    public static final String dailyRewardPanelPath = "ui/Json/Screen/Start/dailyReward.json";
    public static final String dailyRewardR1 = "ui/Json/Screen/Start/dailyR1.json";
    public static final String dailyRewardR2 = "ui/Json/Screen/Start/dailyR2.json";
    public static final String dailyRewardR3 = "ui/Json/Screen/Start/dailyR3.json";
    public static final String addBlockPanelPath = "ui/Json/Screen/Game/AddBlockPanel.json";
    public static final String settingPanelPath = "ui/Json/Screen/Start/SettingPanelNew.json";
    public static final String creditsPanelPath = "ui/Json/Screen/Start/CreditsPanel.json";
    public static final String quitPanelPath = "ui/Json/Screen/Start/QuitPanel.json";
    public static final String failPanelPath = "ui/Json/Screen/Game/FailPanelNew.json";
    public static final String ratePanelPath = "ui/Json/Screen/Start/RatePanel.json";
    public static final String adPanelPath = "ui/Json/Screen/Game/AdPanel.json";
    public static final String coinRewardPanelPath = "ui/Json/Screen/Game/CoinRewardPanel.json";
    public static final String levelPanelPath = "ui/Json/Screen/Start/LevelPanelNew.json";
    public static final String freeCoinPanelPath = "ui/Json/Gongyong/FreeCoinPanel.json";
    public static final String propBuyPanelPath = "ui/Json/Screen/Game/PropBuyPanel.json";
    public static final String pausePanelPath = "ui/Json/Screen/Game/PausePanelNew.json";
    public static final String themePanelPath = "ui/Json/Gongyong/ThemePanelNew.json";
    public static final String themeGroupPath = "ui/Json/Gongyong/ThemeGroup.json";
    public static final String themePanelPathB = "ui/Json/Gongyong/ThemePanelNewB.json";
    public static final String themeGroupPathB = "ui/Json/Gongyong/ThemeGroupB.json";
    public static final String questPanelPath = "ui/Json/Screen/Start/QuestPanelNew.json";
    public static final String questGroupPath = "ui/Json/Screen/Start/QuestGroupNew.json";
    public static final String questPanelFinish = "ui/Json/Screen/Start/QuestPanelFinish.json";

    public static final String LoadScreenUIPath = "ui/Json/Screen/Load/LoadScreen.json";

    public static final String StartScreenUIPath = "ui/Json/Screen/Start/StartScreen.json";
    public static final String GameScreenUIPath = "ui/Json/Screen/Game/GameScreen.json";

    public static final String gongyongAtlasPath = "ui/Gongyong/Atlas/gongyongAtlasPlist.plist";
    public static final String particleAtlas = "Particle/particle.atlas";

    public static final String particleYanhua1 = "Particle/jsyhy";
    public static final String particleYanhua2 = "Particle/jsyhz";

    public static final String skinPath = "otherui/GameScreen/skinPlist.atlas";

    //正常调试所用名称
    public static final String _DEBUG = "-----------------DEBUG:";

    public static final String questCsvPath = "data/quest.csv";

    public static int Prefs_GameSolved;
    public static int Prefs_CoinNum;
    /**
     * Hint, undo and shuffle counts each start at 6, while Prefs_GameSolved and Prefs_CoinNum
     * start at 0 as uninitialized ints.
     */
    public static int Prefs_HintNum = 6;
    /**
     * unlockNeedValue holds three ascending entries, 22, 58 and 100; winGetUnlockValue holds four,
     * 0 to 3, one more entry than unlockNeedValue.
     */
    public static final int[] unlockNeedValue = {22, 58, 100};
    public static final int[] winGetUnlockValue = {0, 1, 2, 3};
    public static int Prefs_UndoNum = 6;
    public static int Prefs_ShuffleNum = 6;

    //float
    public static final float cellWidth = 93;
    public static final float cellHeight = 93;

    /**
     * Derived at class initialization from cellWidth. Because cellWidth is a float, 93 / 2 gives
     * 46.5, not 46.
     */
    public static final float halfCellWidth = cellWidth / 2;
    public static final float halfCellHeight = cellHeight / 2;


    /**
     * The layer enter gap of 0.12f is shorter than the layer enter time of 0.25f, so successive
     * layers can overlap if each starts after the gap.
     */
    public static final float cellGroupEnterTime = 0.05f;
    public static final float cellLayerGroupEnterTime = 0.25f;
    public static final float cellLayerGroupEnterGapTime = 0.12f;

    /**
     * Undo, Hint and Shuffle each cost 150; Revive and AddBlock each cost 450, three times as
     * much.
     */
    public static final int UndoCost = 150;
    public static final int HintCost = 150;
    public static final int ReviveCost = 450;
    public static final int AddBlockCost = 450;
    public static final int ShuffleCost = 150;


    public static final float cellGroupLoseAnimationTime = 0.3f;


    /**
     * Four speeds for cell groups, from 1120f up to 2000f; the fly speed is about 1.67 times the
     * move speed.
     */
    public static final float cellGroupMoveSpeed = 1200f;
    public static final float cellGroupFlySpeed = 2000f;
    public static final float cellGroupNearFlySpeed = 1120f;
    public static final float cellGroupNearLayerSpeed = 1600f;

    public static final float cellGroupMatchDelayTime = 0.05f;
    public static final float cellGroupMatchMoveTime = 0.1f;
    public static final float cellGroupMatchAlphaTime = 0.1f;
    public static final float cellGroupMatchBiggerAnimationTime = 0.1f;
    public static final float cellGroupMatchSmallerAnimationTime = 0.15f;

    /**
     * Peaks at 1.1 times the normal size.
     */
    public static final float cellGroupMatchBiggerScale = 1.1f;

    /**
     * Kept as the float 2939.9998f rather than a round number; changing it alters the speed
     * slightly.
     */
    public static final float returnToCellGroupLayerFlySpeed = 2939.9998f;


    public static final int QUEST_REFRESH_COIN = 150;
    /**
     * dailyQuestNum, 4, matches the four reward groups listed in main below.
     */
    public static final int dailyQuestNum = 4;


    /**
     * Builds (child, parent) name pairs and prints one assignment per pair. For example,
     * ("undoLbl", "rewardUndoGroup") prints undoLbl = rewardUndoGroup.findActor("undoLbl");. The
     * groups are added before the labels, so in the printed lines each parent is assigned before
     * it is used.
     */
    public static void main(String[] args) {
        Array<Pair<String, String>> source = new Array<>();
        source.add(new Pair<String, String>("rewardCoinGroup", "rewardGroup"));
        source.add(new Pair<String, String>("rewardUndoGroup", "rewardGroup"));
        source.add(new Pair<String, String>("rewardHintGroup", "rewardGroup"));
        source.add(new Pair<String, String>("rewardShuffleGroup", "rewardGroup"));

        source.add(new Pair<String, String>("inCoinLbl", "rewardCoinGroup"));
        source.add(new Pair<String, String>("undoLbl", "rewardUndoGroup"));
        source.add(new Pair<String, String>("hintLbl", "rewardHintGroup"));
        source.add(new Pair<String, String>("shuffleLbl", "rewardShuffleGroup"));


        // Array iterates in insertion order, so the output follows the order of the add calls
        // above; the quote characters are escaped to appear in the printed text.
        for (Pair<String, String> actor : source) {
            String name = actor.getKey();
            String parent = actor.getValue();
            System.out.println(name + " = " + parent + ".findActor(\"" + name + "\");");
        }
    }

}
