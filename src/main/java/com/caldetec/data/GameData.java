/*
 * Holds the player's settings and progress as a single shared object, mirroring each value between
 * a public field and one of two MyPreference stores: the main store and a separate store for
 * per-level first-enter, completion and tutorial flags. Construction opens both stores and runs
 * loadData, which fills the fields from stored keys with defaults. Each mutator then updates the
 * field and puts the matching key. Only some mutators flush on their own; the rest rely on a later
 * flushPrefs or flushFlurryPrefs call. Prop counts are not read by loadData and need a separate
 * loadPropNum call. A static row-major binary search with a small main demo sits alongside.
 */
package com.caldetec.data;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.caldetec.assets.Assets;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.struct.BoxOpenState;
import com.caldetec.struct.Quest;
import com.caldetec.struct.ThemeData;
import com.caldetec.ui.groups.CoinGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.UUID;

public class GameData {
    /**
     * Created eagerly when the class is first used, so both stores are opened and loadData runs
     * then. TitleManager counts, GlobalVariable.json and the Constants it reads must be usable by
     * that moment.
     */
    private static GameData instance = new GameData();
    /**
     * Indexed by theme index and sized in loadData from the TitleManager theme counts.
     */
    boolean[] bgHasShowUnlockPanelState, tileHasShowUnlockPanelState;
    public BoxOpenState boxOpenState;
    /**
     * Overwritten in memory only by initABTest; it is never stored in prefs.
     */
    public String gameVersion = "1.0.9";
    public boolean[] hasGuide;
    public boolean[] hasRate;
    /**
     * undoNum, hintNum and shuffleNum stay 0 after loadData until loadPropNum fills them.
     */
    public int nowUseTileIndex, coinNumber, undoNum, hintNum, shuffleNum, gameCode;
    public int nowUseBgIndex, gameSolved;
    /**
     * Best cup count per level, indexed by gameCode from 0 to MAX_GAMELEVEL - 1.
     */
    public int[] levelCupGetNums;
    public boolean notification, music, sound;
    boolean[] tileGetState, tileHasUseState, bgGetState, bgHasUseState;
    private MyPreference prefs, flurry_prefs;
    /**
     * One slot per MyEnum.RewardVideoState ordinal, with -1 when nothing was stored. The array has
     * a fixed length of 8, so an ordinal of 8 or more makes saveWatchVideoEndTime throw.
     */
    public long[] watchVideoEndTime;
    public boolean isQuestRefreshFree;
    public int unlockValue;
    public int today;
    /**
     * Length Constants.dailyQuestNum; the elements stay null when loadData finds no stored day.
     */
    public Quest[] dailyQuests;
    /**
     * A reused buffer: each isChangeDailyQuest call clears and refills it, so a list kept from an
     * earlier call changes under the caller.
     */
    public Array<Quest> changeQuest = new Array<>();

    public static GameData getInstance() {
        return instance;
    }

    private GameData() {
        init();
    }

    /**
     * Can be called again to reopen the stores and reload every field that loadData covers.
     */
    public void init() {
        prefs = new MyPreference("TileGame GameData");
        flurry_prefs = new MyPreference("TileGame FlurryData");
        loadData();
    }

    public void initABTest() {
        gameVersion = "1.0.4";
    }

    /**
     * Switches the game into edit mode. On desktop, asset lookups then point at the project's
     * source asset folder instead of the packaged assets.
     */
    public void setEditMode() {
        GlobalVariable.getInstance().isEditMode = true;
        String assetsPath = "";
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // This is the classes directory or jar the code runs from. Its URL path escapes
            // characters such as spaces as %20, which the decode step turns back into plain
            // characters.
            java.net.URL url = getClass().getProtectionDomain().getCodeSource().getLocation();
            String jarPath = url.getPath();
            try {
                jarPath = URLDecoder.decode(jarPath, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The classes lie in <project>/target/classes, so the assets folder is
            // <project>/src/main/assets.
            assetsPath = jarPath.substring(0, jarPath.lastIndexOf("/target/")) + "/src/main/assets/";

            Assets.getInstance().prefixAssetsPath = assetsPath;
            System.out.println(Assets.getInstance().prefixAssetsPath);
        } else {
            Assets.getInstance().prefixAssetsPath = "";
        }
    }

    public void flushPrefs() {
        prefs.flush();
    }

    /**
     * The ID is created lazily on the first call. It is stored and flushed at once, so every later
     * call, including after a restart, returns the same UUID. The null default is what marks
     * "never created".
     */
    public String getAccountID() {
        String id = prefs.getString("accountId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.putString("accountId", id);
            GameData.getInstance().flushPrefs();
        }
        return id;
    }

    public void addCoinPrefs(float coin) {
        // The compound assignment narrows the float sum back to int. For example, 10 + 2.7 becomes
        // (int) 12.7 = 12. Nothing is flushed here.
        coinNumber += coin;
        saveCoinNumber();
    }

    public void saveCoinNumber() {

        prefs.putInteger("coinNumber", coinNumber);
    }

    /**
     * Adds a delta to the named prop and refreshes that prop's button. An unknown name does
     * nothing. PlatformManager's baseScreen must be non-null when a name matches.
     */
    public void changePropNum(String prop, int changeNum) {
        if (prop.equals("undoNum")) {
            addUndoNumber(changeNum);
            PlatformManager.getInstance().baseScreen.changePropBtnNum(prop);
        } else if (prop.equals("hintNum")) {
            addHintNumber(changeNum);
            PlatformManager.getInstance().baseScreen.changePropBtnNum(prop);
        } else if (prop.equals("shuffleNum")) {
            addShuffleNumber(changeNum);
            PlatformManager.getInstance().baseScreen.changePropBtnNum(prop);
        }
    }

    public void addUndoNumber(int changeNum) {
        undoNum += changeNum;
        saveUndoNumber();
    }

    public void saveUndoNumber() {

        prefs.putInteger("undoNum", undoNum);
    }


    public void addHintNumber(int changeNum) {
        hintNum += changeNum;
        saveHintNumber();
    }

    public void saveHintNumber() {

        prefs.putInteger("hintNum", hintNum);
    }

    /**
     * Takes a float, so the compound add truncates the sum to int, as in addCoinPrefs.
     */
    public void addShuffleNumber(float changeNum) {
        shuffleNum += changeNum;
        saveShuffleNumber();
    }

    public void saveShuffleNumber() {
        prefs.putInteger("shuffleNum", shuffleNum);
    }

    /**
     * Applies a mixed reward through the same paths the UI uses. One flush at the end persists
     * every put made by the branches.
     */
    public void saveReward(int coin, int undo, int hint, int shuffle) {
        if (undo != 0) {
            // Only nonzero amounts are applied, so a zero reward triggers no UI refresh or put.
            GameData.getInstance().changePropNum("undoNum", undo);
        }
        if (hint != 0) {
            GameData.getInstance().changePropNum("hintNum", hint);
        }
        if (shuffle != 0) {
            GameData.getInstance().changePropNum("shuffleNum", shuffle);
        }
        if (coin != 0) {
            // The amount goes through the static CoinGroup.coinBuffer before being added, so the
            // buffer holds the last coin reward after this call.
            CoinGroup.coinBuffer = coin;
            GameData.getInstance().addCoinPrefs(CoinGroup.coinBuffer);
        }
        GameData.getInstance().flushPrefs();
    }

    public void saveDailyRewardDay(int day) {
        prefs.putInteger("DAILYREWARDDAY", day);
    }

    public int getDailyrewardDay() {
        // -1 when no daily reward day was ever saved. The can-get day below defaults to 0 instead.
        return prefs.getInteger("DAILYREWARDDAY", -1);
    }

    public void saveCanGetDailyRewardDay(int day) {
        prefs.putInteger("CANGETDAILREWARDDAY", day);
    }

    public int getCanGetDailyrewardDay() {
        return prefs.getInteger("CANGETDAILREWARDDAY", 0);
    }

    public void saveShowDailyRewardDay(int day, boolean isOpened) {
        // One key per day, made by appending the number; day 3 uses "SHOWDAILYREWARDDAY3".
        prefs.putBoolean("SHOWDAILYREWARDDAY" + day, isOpened);
    }

    public boolean getShowDailyRewardDay(int day) {
        return prefs.getBoolean("SHOWDAILYREWARDDAY" + day, false);
    }

    public void saveCurrentAB(int currentAB) {
        prefs.putInteger("CURRENTAB", currentAB);
    }

    public int getCurrentAB() {
        return prefs.getInteger("CURRENTAB", -1);
    }

    public int getCurrentVersion() {
        // Returns 5 when no version was ever saved.
        return prefs.getInteger("CURRENTVERSION", 5);
    }

    public void saveCurrentVersion(int currentVersion) {
        prefs.putInteger("CURRENTVERSION", currentVersion);
    }

    public void saveSaveGame(String saveGame) {
        prefs.putString("SAVE_GAME", saveGame);
        // Flushes at once, unlike most setters here.
        prefs.flush();
    }

    public String getSaveGame() {
        // null means no game has been saved.
        return prefs.getString("SAVE_GAME", null);
    }

    public void saveGameLevel(int level) {
        prefs.putInteger("SAVE_GAME_LEVEL", level);
    }

    public int getGameLevel() {
        return prefs.getInteger("SAVE_GAME_LEVEL", 0);
    }

    public void saveGameSavedSkin(int skinState) {
        prefs.putInteger("SAVE_GAME_SKIN", skinState);
    }

    public int getGameSavedSkin() {
        return prefs.getInteger("SAVE_GAME_SKIN", -1);
    }

    public void saveUndoUseNum(int number) {
        prefs.putInteger("UNDO_USE_NUM", number);
    }

    public int getUndoUseNum() {
        return prefs.getInteger("UNDO_USE_NUM", 0);
    }

    public void saveHintUseNum(int number) {
        prefs.putInteger("HINT_USE_NUM", number);
    }

    public int getHintUseNum() {
        return prefs.getInteger("HINT_USE_NUM", 0);
    }

    public void saveShuffleUseNum(int number) {
        prefs.putInteger("SHUFFLE_USE_NUM", number);
    }

    public int getShuffleUseNum() {
        return prefs.getInteger("SHUFFLE_USE_NUM", 0);
    }

    public void saveVideoCurrentNum(int number) {
        prefs.putInteger("VIDEO_DAY_LIMIT", number);
        // Flushed immediately. loadData copies the stored value into Constants.VIDEO_CURRENT at
        // startup.
        prefs.flush();
    }

    public int getVideoCurrentNum() {
        return prefs.getInteger("VIDEO_DAY_LIMIT", 0);
    }

    public void flushFlurryPrefs() {
        flurry_prefs.flush();
    }

    /**
     * Maps the three known screen names to a folder-prefixed path; "GameScreen" gives
     * "Game/GameScreen". Any other name returns an empty string.
     */
    public static String getScreenFilePrefix(String screenFlag) {
        if (screenFlag.equals("GameScreen")) {
            return "Game/" + screenFlag;
        } else if (screenFlag.equals("StartScreen")) {
            return "Start/" + screenFlag;
        } else if (screenFlag.equals("LoadScreen")) {
            return "Load/" + screenFlag;
        } else {
            return "";
        }
    }

    /**
     * Any name other than "music" or "sound" returns true after printing a message.
     */
    public boolean getToggleState(String prefsName) {
        if (prefsName.equals("music")) {
            return music;
        } else if (prefsName.equals("sound")) {
            return sound;
        }
        System.out.println("GameData get not found");
        return true;
    }

    /**
     * The field is set before AudioManager.onSettingsUpdate runs, so anything reading music or
     * sound during that call sees the new value. The flush makes the toggle persist at once.
     */
    public void setToggleState(String prefsName, boolean isSelected) {
        if (prefsName.equals("music")) {
            music = isSelected;
            prefs.putBoolean(prefsName, music);
            AudioManager.onSettingsUpdate();
            prefs.flush();
        } else if (prefsName.equals("sound")) {
            sound = isSelected;
            prefs.putBoolean(prefsName, sound);
            AudioManager.onSettingsUpdate();
            prefs.flush();
        } else {
            System.out.println("GameData set not found");
        }
    }

    //加载数据
    public void loadData() {
        // getToday also assigns the field. -1 means no day was ever stored, which decides below
        // whether daily quests are loaded.
        today = getToday();
        watchVideoEndTime = new long[8];
        for (int i = 0; i < watchVideoEndTime.length; i++) {
            watchVideoEndTime[i] = prefs.getLong("watchVideoEndTime" + i, -1);
        }
        notification = prefs.getBoolean("notification", true);
        music = prefs.getBoolean("music", true);
        sound = prefs.getBoolean("sound", true);
        gameSolved = prefs.getInteger("gameSolved", Constants.Prefs_GameSolved);
        coinNumber = prefs.getInteger("coinNumber", Constants.Prefs_CoinNum);
        nowUseTileIndex = prefs.getInteger("nowUseTileIndex", 0);
        nowUseBgIndex = prefs.getInteger("nowUseBgIndex", 0);


        // Array lengths follow the current theme counts. Stored flags past that count are ignored,
        // and themes without stored keys start false.
        int tileThemeNum = TitleManager.getTitleNumber();
        tileGetState = new boolean[tileThemeNum];
        tileHasUseState = new boolean[tileThemeNum];
        tileHasShowUnlockPanelState = new boolean[tileThemeNum];
        for (int i = 0; i < tileGetState.length; i++) {
            tileGetState[i] = prefs.getBoolean("tileGetState" + i, false);
            tileHasUseState[i] = prefs.getBoolean("tileHasUseState" + i, false);
            tileHasShowUnlockPanelState[i] = prefs.getBoolean("tileHasShowUnlockPanelState" + i, false);
        }


        int bgThemeNum = TitleManager.getBGNumber();
        bgGetState = new boolean[bgThemeNum];
        bgHasUseState = new boolean[bgThemeNum];
        bgHasShowUnlockPanelState = new boolean[bgThemeNum];
        for (int i = 0; i < bgGetState.length; i++) {
            bgGetState[i] = prefs.getBoolean("bgGetState" + i, false);
            bgHasUseState[i] = prefs.getBoolean("bgHasUseState" + i, false);
            bgHasShowUnlockPanelState[i] = prefs.getBoolean("bgHasShowUnlockPanelState" + i, false);
        }

        //每日任务
        dailyQuests = new Quest[Constants.dailyQuestNum];
        // With no stored day the quest array keeps null elements. hasCanGetDailyQuest,
        // isChangeDailyQuest and getCorrespondingQuest dereference every element, so they need the
        // array filled first.
        if (today != -1) {
            for (int i = 0; i < dailyQuests.length; i++) {
                dailyQuests[i] = GlobalVariable.json.fromJson(Quest.class, prefs.getString("dailyQuests" + i, ""));
                // Snapshots the completion count at load, so isChangeDailyQuest can detect
                // progress made after this point.
                dailyQuests[i].setOldCompleteNum(dailyQuests[i].getCompleteNum());
            }
        }
        isQuestRefreshFree = prefs.getBoolean("isQuestRefreshFree", true);

        //解锁
        unlockValue = prefs.getInteger("unlockValue", 0);


        String boxOpenStr = prefs.getString("boxOpenState", "");
        // On first run a default BoxOpenState is written and flushed, so every later load takes
        // the deserialize branch.
        if (boxOpenStr.equals("")) {
            boxOpenState = new BoxOpenState();
            prefs.putString("boxOpenState", GlobalVariable.json.prettyPrint(boxOpenState));
            flushPrefs();
        } else {
            boxOpenState = GlobalVariable.json.fromJson(BoxOpenState.class, boxOpenStr);
        }


        levelCupGetNums = new int[Constants.MAX_GAMELEVEL];
        for (int i = 0; i < Constants.MAX_GAMELEVEL; i++) {
            levelCupGetNums[i] = prefs.getInteger("levelCupGetNums" + i, 0);
        }


        hasGuide = new boolean[Constants.GUIDE_SIZE];
        for (int i = 0; i < this.hasGuide.length; i++) {
            hasGuide[i] = prefs.getBoolean("hasGuide" + i, false);
        }
        // One flag per entry of Constants.SHOW_RATE_LEVEL, matched by position.
        hasRate = new boolean[Constants.SHOW_RATE_LEVEL.length];
        for (int i = 0; i < this.hasRate.length; i++) {
            hasRate[i] = prefs.getBoolean("hasRate" + i, false);
        }
        Constants.VIDEO_CURRENT = getVideoCurrentNum();
    }

    /**
     * The prop counts are stored under the "undoNum", "hintNum" and "shuffleNum" keys. For each
     * guide flag 1, 2 or 3 not yet set in prefs, the matching count is reset to 6 and stored. Then
     * all three counts are read back, so the fields match prefs. On a fresh install undoNum
     * becomes 6. Once hasGuide1 is stored, the saved count is used, or Constants.Prefs_UndoNum if
     * none exists. While a guide stays unfinished, every call resets its count to 6 again.
     */
    public void loadPropNum() {
        boolean saved = false;
        // Reads the stored keys directly rather than the hasGuide array, so only a guide flag that
        // has been put counts.
        if (!prefs.getBoolean("hasGuide1", false)) {
            undoNum = 6;
            saveUndoNumber();
            saved = true;
        }
        if (!prefs.getBoolean("hasGuide2", false)) {
            hintNum = 6;
            saveHintNumber();
            saved = true;
        }
        if (!prefs.getBoolean("hasGuide3", false)) {
            shuffleNum = 6;
            saveShuffleNumber();
            saved = true;
        }
        if (saved) {
            flushPrefs();
        }
        undoNum = prefs.getInteger("undoNum", Constants.Prefs_UndoNum);
        hintNum = prefs.getInteger("hintNum", Constants.Prefs_HintNum);
        shuffleNum = prefs.getInteger("shuffleNum", Constants.Prefs_ShuffleNum);
    }

    /**
     * Must be called after changing boxOpenState, because the object is only serialized here. It
     * does not flush.
     */
    public void updateBoxOpenState() {
        prefs.putString("boxOpenState", GlobalVariable.json.prettyPrint(boxOpenState));
    }


    /**
     * The index must be below Constants.GUIDE_SIZE. Indices 1 to 3 also control the prop resets in
     * loadPropNum.
     */
    public void setHasGuide(int index) {
        hasGuide[index] = true;
        prefs.putBoolean("hasGuide" + index, true);
    }

    public void setHasGuide(int index, boolean isShow) {
        hasGuide[index] = isShow;
        prefs.putBoolean("hasGuide" + index, isShow);
    }

    public void setHasRate(int index) {
        hasRate[index] = true;
        prefs.putBoolean("hasRate" + index, true);
    }

    /**
     * Stores the end of the cooldown as nowTime + Constants.AD_COLD_TIME, in nowTime's units,
     * under the state's ordinal. For example, nowTime 1000 with a cooldown of 500 stores 1500.
     */
    public void saveWatchVideoEndTime(long nowTime, MyEnum.RewardVideoState rewardVideoState) {
        watchVideoEndTime[rewardVideoState.ordinal()] = nowTime + Constants.AD_COLD_TIME;
        prefs.putLong("watchVideoEndTime" + rewardVideoState.ordinal(), watchVideoEndTime[rewardVideoState.ordinal()]);
    }

    /**
     * Codes above MAX_GAMELEVEL are ignored. Otherwise the field takes the given value even if it
     * is lower, so 5 followed by 3 leaves 3.
     */
    public void putGameSolved(int gameCode) {
        if (gameCode <= Constants.MAX_GAMELEVEL) {
            gameSolved = gameCode;
            prefs.putInteger("gameSolved", gameSolved);
        }
    }

    /**
     * Sets an absolute count, unlike changePropNum, which adds a delta.
     */
    public void resetPropNum(String prop, int propNum) {
        if (prop.equals("undoNum")) {
            undoNum = propNum;
            saveUndoNumber();
        } else if (prop.equals("hintNum")) {
            hintNum = propNum;
            saveHintNumber();
        } else if (prop.equals("shuffleNum")) {
            shuffleNum = propNum;
            saveShuffleNumber();
        }
        // The button refresh and flush always run, even when prop matched no branch.
        PlatformManager.getInstance().baseScreen.changePropBtnNum(prop);
        GameData.getInstance().flushPrefs();
    }

    /**
     * No floor is applied, so a cost above coinNumber leaves a negative count. The label is
     * refreshed only when the current screen has a coinGroup. Nothing is flushed.
     */
    public void subCoinNumer(int cost) {
        coinNumber -= cost;
        CoinGroup coinGroup = PlatformManager.getInstance().baseScreen.coinGroup;
        prefs.putInteger("coinNumber", coinNumber);
        if (coinGroup != null) {
            coinGroup.setText(coinNumber);
        }
    }


    public void saveDailyQuests(int index) {
        // Stores the quest at the given slot. The overload below stores under the quest's own
        // daily index.
        prefs.putString("dailyQuests" + index, GlobalVariable.json.prettyPrint(dailyQuests[index]));
    }

    public void saveDailyQuests(Quest quest) {
        prefs.putString("dailyQuests" + quest.getDailyIndex(), GlobalVariable.json.prettyPrint(quest));
    }

    /**
     * 判断是否有可以完成的任务
     */
    public boolean hasCanGetDailyQuest() {
        // Returns true at the first quest whose canGet holds.
        for (Quest quest : dailyQuests) {
            if (quest.canGet()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有改变的每日任务
     */
    public Array<Quest> isChangeDailyQuest() {
        changeQuest.clear();
        for (Quest quest : dailyQuests) {
            if (quest.getOldCompleteNum() < quest.getCompleteNum() && !quest.isHasGet()) {
                changeQuest.add(quest);
            }
        }
        return GameData.getInstance().changeQuest;
    }

    public void setQuestRefreshFree(boolean isFree) {
        isQuestRefreshFree = isFree;
        prefs.putBoolean("isQuestRefreshFree", isFree);
    }

    /**
     * Returns the first quest with an equal title, or null if there is none. title must be
     * non-null because equals is called on it.
     */
    public Quest getCorrespondingQuest(String title) {
        for (int index = 0; index < dailyQuests.length; index++) {
            if (title.equals(dailyQuests[index].getQuestTitle())) {
                return dailyQuests[index];
            }
        }
        return null;
    }

    /**
     * Keeps only the best cup count per level. With 2 stored, 3 replaces it and a later 1 leaves
     * 3. Negative codes, and counts not above the stored one, write nothing.
     */
    public void saveCupGetNum(int cupNumber, int gameCode) {
        if (gameCode < 0) {
            return;
        }
        if (cupNumber > levelCupGetNums[gameCode]) {
            levelCupGetNums[gameCode] = cupNumber;
            prefs.putInteger("levelCupGetNums" + gameCode, cupNumber);
        }
    }

    public void saveUnlockValue(int gameCode) {
        // A zero entry in Constants.winGetUnlockValue skips the put entirely. gameCode must be a
        // valid index into that table.
        if (Constants.winGetUnlockValue[gameCode] != 0) {
            unlockValue += Constants.winGetUnlockValue[gameCode];
            prefs.putInteger("unlockValue", unlockValue);
        }
    }

    public void saveUnlockValueInValue(int value) {
        unlockValue += value;
        prefs.putInteger("unlockValue", unlockValue);
    }

    /**
     * 是不是有已经解锁但是没有使用的皮肤或者背景
     */
    public boolean hasAnyThemeNotUseButGet() {
        int tileThemeNum = TitleManager.getTitleNumber();
        for (int i = 0; i < tileThemeNum; i++) {
            if (tileGetState[i] && !tileHasUseState[i]) {
                return true;
            }
        }

        int bgThemeNum = TitleManager.getBGNumber();
        for (int i = 0; i < bgThemeNum; i++) {
            if (bgGetState[i] && !bgHasUseState[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same index marks both the tile and the background arrays and their GlobalVariable data.
     * It must be valid in all four arrays.
     */
    public void setHasShowUnlockThemePanel(int index) {
        tileHasShowUnlockPanelState[index] = true;
        bgHasShowUnlockPanelState[index] = true;
        GlobalVariable.getInstance().tileDatas[index].setHasShowUnlockPanel(true);
        GlobalVariable.getInstance().bgDatas[index].setHasShowUnlockPanel(true);
        prefs.putBoolean("tileHasShowUnlockPanelState" + index, true);
        prefs.putBoolean("bgHasShowUnlockPanelState" + index, true);
    }

    public void getTheme(ThemeData themeData, String tip) {
        // Tile themes are indexed by getTileSkin and every other type by getBgSkin. Each branch
        // flushes at once so the unlock persists.
        if (themeData.getThemeType() == MyEnum.ThemeType.tile) {
            themeData.isGet();
            prefs.putBoolean("tileGetState" + themeData.getTileSkin(), true);
            tileGetState[themeData.getTileSkin()] = true;
            themeData.setGet(true);
            prefs.flush();
        } else {
            themeData.isGet();
            prefs.putBoolean("bgGetState" + themeData.getBgSkin(), true);
            bgGetState[themeData.getBgSkin()] = true;
            themeData.setGet(true);
            prefs.flush();
        }
    }

    /**
     * Grants a tile and a background together with a single flush.
     */
    public void getTheme(ThemeData tileThemeData, ThemeData bgThemeData, String tip) {
        tileThemeData.isGet();
        bgThemeData.isGet();
        prefs.putBoolean("tileGetState" + tileThemeData.getTileSkin(), true);
        tileGetState[tileThemeData.getTileSkin()] = true;
        tileThemeData.setGet(true);
        prefs.putBoolean("bgGetState" + bgThemeData.getBgSkin(), true);
        bgGetState[bgThemeData.getBgSkin()] = true;
        bgThemeData.setGet(true);
        prefs.flush();
    }

    /**
     * Persists the current selection without flushing.
     */
    public void saveUseBg() {
        prefs.putInteger("nowUseTileIndex", nowUseTileIndex);
        prefs.putInteger("nowUseBgIndex", nowUseBgIndex);
        // Choosing a theme also marks it as used, which clears it from hasAnyThemeNotUseButGet.
        tileHasUseState[nowUseTileIndex] = true;
        bgHasUseState[nowUseBgIndex] = true;
        prefs.putBoolean("tileHasUseState" + nowUseTileIndex, true);
        prefs.putBoolean("bgHasUseState" + nowUseBgIndex, true);
    }


    public void putToday(int currentDay) {
        today = currentDay;
        // Not flushed; it persists with the next flushPrefs.
        prefs.putInteger("today", currentDay);
    }

    public int getToday() {
        // Re-reads from prefs and overwrites the field, discarding any unflushed in-memory change
        // made outside putToday.
        today = prefs.getInteger("today", -1);
        return today;
    }

    public void saveFirstShowLevelButton(boolean isFirst) {
        prefs.putBoolean("FIRSTSHOWLEVEL", isFirst);
        prefs.flush();
    }

    public boolean getFirstShowLevelButton() {
        // Each first-show flag defaults to true until its setter stores false; the setters flush
        // at once.
        return prefs.getBoolean("FIRSTSHOWLEVEL", true);
    }

    public void saveFirstShowQuestButton(boolean isFirst) {
        prefs.putBoolean("FIRSTSHOWQUEST", isFirst);
        prefs.flush();
    }

    public boolean getFirstShowQuestButton() {
        return prefs.getBoolean("FIRSTSHOWQUEST", true);
    }

    public void saveFirstShowThemeButton(boolean isFirst) {
        prefs.putBoolean("FIRSTSHOWTHEME", isFirst);
        prefs.flush();
    }

    public boolean getFirstShowThemeButton() {
        return prefs.getBoolean("FIRSTSHOWTHEME", true);
    }


    public MyPreference getPrefs() {
        return prefs;
    }

    public MyPreference getFlurry_prefs() {
        return flurry_prefs;
    }


    public boolean isFirstEnterLevel(int level) {
        // The per-level flags live in flurry_prefs. Their setters do not flush, so
        // flushFlurryPrefs is needed to persist them.
        return flurry_prefs.getBoolean("isFirstEnter" + level, true);
    }

    public void firstEnterLevel(int level) {
        flurry_prefs.putBoolean("isFirstEnter" + level, false);
    }


    public boolean hasCompleteLevel(int level) {
        return flurry_prefs.getBoolean("hasComplete" + level, false);
    }

    public void completeLevel(int level) {
        flurry_prefs.putBoolean("hasComplete" + level, true);
    }

    public boolean isFirstCompleteTutorial(int level) {
        return flurry_prefs.getBoolean("isFirstCompleteTutorial" + level, true);
    }

    public void completeTutorial(int level) {
        flurry_prefs.putBoolean("isFirstCompleteTutorial" + level, false);
    }


    /**
     * Treats pos as a row-major flat index: row = pos / marginCol and col = pos - row * marginCol.
     * With 5 columns, pos 13 maps to row 2, column 3.
     */
    static int getPosValue(int[][] arr, int pos, int marginRow, int marginCol) {
        int row = pos / marginCol;
        return arr[row][pos - row * marginCol];
    }

    /**
     * 二分查找
     *
     * @param arr 数组
     * @param val 带确定的值，假定无重复值
     * @return 返回对应pos下标
     */
    static int binarySearch(int[][] arr, int val, int marginRow, int marginCol) {
        int low, high, mid;
        low = 0;
        high = marginRow * marginCol - 1;
        while (low <= high) {
            mid = (low + high) / 2;
            int midVal = getPosValue(arr, mid, marginRow, marginCol);
            if (midVal == val) {
                return mid;
            }
            if (midVal < val) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return -1;
    }

    static void printPos(int[][] arr, int val, int marginRow, int marginCol) {
        int result = binarySearch(arr, val, marginRow, marginCol);
        // For a -1 result, Java truncating division gives row 0 and col -1, so "0,-1" is printed.
        int row = result / marginCol;
        int col = result - row * marginCol;
        System.out.println(row + "," + col);
    }

    /**
     * Fills a 4x5 grid with 1..20 row by row, then looks up every value, printing each cell's
     * coordinates from 0,0 to 3,4.
     */
    public static void main(String[] args) {
        int marginRow = 4;
        int marginCol = 5;

        //初始化二维数组值
        int[][] arr = new int[marginRow][marginCol];
        int all = 1;
        for (int i = 0; i < marginRow; i++) {
            for (int j = 0; j < marginCol; j++) {
                arr[i][j] = all;
                all++;
            }
        }
        for (int i = 0; i < marginRow; i++) {
            for (int j = 0; j < marginCol; j++) {
                printPos(arr, arr[i][j], marginRow, marginCol);
            }
        }
    }
}
