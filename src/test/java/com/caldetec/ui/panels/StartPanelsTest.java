/*
 * Drives the start screen's panels in a headless game on the saved progress set by startScreen:
 * settings, quitting, themes, level select, daily quests and daily rewards. Each test taps named
 * actors or actors taken from panel fields, advances time where a panel animates, and then reads
 * GameData, GlobalVariable or the screen's panel stack. Themes are made owned through
 * GameData.getTheme, and coins come from the amount passed to startScreen.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.screen.GameScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.struct.Quest;
import com.caldetec.ui.groups.QuestGroup;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartPanelsTest extends PanelTestBase {

    @Test
    public void settingsOpenThemesAndReplayTutorial() {
        startScreen(10, 0);
        open("settingBtn");
        tap("SettingPanel", "themeBtn");
        assertTrue(showing("ThemePanel"));
        tap("ThemePanel", "backBtn");
        tap("SettingPanel", "tutorialBtn");
        // The tutorial button replaces the start screen with a GameScreen in tutorial mode, on
        // level index 0.
        assertTrue(((GameScreen) g.screen()).isTutorial);
        assertEquals(0, GlobalVariable.getInstance().gameIs);
    }

    @Test
    public void backOpensQuitPanelAndYesQuits() throws Exception {
        startScreen(0, 0);
        back();
        assertTrue(showing("QuitPanel"));
        // The yes button should stop the headless application's loop, and its private running flag
        // is read by reflection.
        Field running = HeadlessApplication.class.getDeclaredField("running");
        running.setAccessible(true);
        tap("QuitPanel", "yesBtn");
        try {
            assertFalse(running.getBoolean(Gdx.app));
        } finally {
            // Restored in finally, so Gdx.app is left running whether or not the assertion passes.
            running.setBoolean(Gdx.app, true);
        }
    }

    /**
     * Returns one theme group of the open ThemePanel: from its tile list when tile is true,
     * otherwise from its background list.
     */
    private Actor themeGroup(boolean tile, int index) {
        ThemePanelBase panel = (ThemePanelBase) panel("ThemePanel");
        return (tile ? panel.tileThemeGroups : panel.bgThemeGroups)[index];
    }

    @Test
    public void ownedThemesAreUsed() {
        startScreen(10, 0);
        GlobalVariable v = GlobalVariable.getInstance();
        // Marks tile theme 1 and background theme 2 as owned, so tapping them puts them in use
        // instead of opening the buy panel.
        GameData.getInstance().getTheme(v.tileDatas[1], "");
        GameData.getInstance().getTheme(v.bgDatas[2], "");
        open("themeBtn");
        // A plain tap, without waiting, is enough to switch the tile in use.
        g.tap(themeGroup(true, 1));
        assertEquals(1, GameData.getInstance().nowUseTileIndex);
        // The background tab: a bare hit area right of the tile tab.
        g.tap(g.screen().getStage().hit(498, 987, true));
        g.tap(themeGroup(false, 2));
        assertEquals(2, GameData.getInstance().nowUseBgIndex);
        // The choice is also saved in preferences.
        assertEquals(2, GameData.getInstance().getPrefs().getInteger("nowUseBgIndex"));
    }

    @Test
    public void lockedThemeIsBoughtWithCoins() {
        startScreen(10, 600);
        open("themeBtn");
        // Tile 5: stage 150 or 500 coins.
        open(themeGroup(true, 5));
        assertTrue(showing("GetThemePanel"));
        Label price = panel("GetThemePanel").findActor("enoughLbl");
        // The panel shows a price of 500 coins; 600 minus 500 leaves the 100 checked below.
        assertEquals("500", price.getText().toString());
        tap("GetThemePanel", "coinBtn");
        assertEquals(100, GameData.getInstance().coinNumber);
        assertTrue(GlobalVariable.getInstance().tileDatas[5].isGet());
        assertEquals(5, GameData.getInstance().nowUseTileIndex);
        // The bought panel has left the screen's stack: Back closes the theme panel, then quits.
        back();
        back();
        assertTrue(showing("QuitPanel"));
    }

    @Test
    public void lockedThemeWithTooFewCoinsOpensFreeCoins() {
        // One coin short of the 500 price.
        startScreen(10, 499);
        open("themeBtn");
        open(themeGroup(true, 5));
        tap("GetThemePanel", "coinBtn");
        assertEquals(499, GameData.getInstance().coinNumber);
        assertFalse(GlobalVariable.getInstance().tileDatas[5].isGet());
        assertFalse(showing("GetThemePanel"));
        assertTrue(showing("FreeCoinPanel"));
        // With the buy panel hidden, two panels remain on the screen's stack.
        assertEquals(2, g.screen().getPanelSize());
    }

    @Test
    public void levelSelectOpensUnlockedLevelsOnly() {
        startScreen(10, 0);
        open("levelBtn");
        LevelPanelNew panel = (LevelPanelNew) panel("LevelPanelNew");
        // With ten levels solved, index 11 is past the unlocked levels, so tapping it leaves the
        // start screen in place.
        g.tap(panel.levelGroups[11]);
        assertTrue(g.screen() instanceof StartScreen);
        // Index 8 is a solved level, so it starts a replay: gameIs takes the index and isNewLevel
        // is false.
        g.tap(panel.levelGroups[8]);
        assertTrue(g.screen() instanceof GameScreen);
        assertEquals(8, GlobalVariable.getInstance().gameIs);
        assertFalse(GlobalVariable.getInstance().isNewLevel);
    }

    @Test
    public void dailyQuestsShowAndAreClaimed() {
        startScreen(5, 0);
        // Kind Supporter, Undo User, Hint User, Refresh User
        g.screen().setDailyQuest(0, 0);
        Quest hint = GameData.getInstance().dailyQuests[2];
        // One completed hint meets this quest's goal, so its row reads 1/1 and its claim button
        // works.
        hint.setCompleteNum(1);
        open("questBtn");
        QuestGroup row = ((QuestPanel) panel("QuestPanel")).questGroup[2];
        assertEquals("Hint User", ((Label) row.findActor("titleLbl")).getText().toString());
        assertEquals("1/1", ((Label) row.findActor("jinduLbl")).getText().toString());
        // Claiming adds 50 coins to the saved total and hides the claim button.
        open(row.findActor("claimBtn"));
        assertTrue(showing("CoinRewardPanel"));
        assertEquals(50, GameData.getInstance().getPrefs().getInteger("coinNumber"));
        assertTrue(hint.isHasGet());
        assertFalse(row.findActor("claimBtn").isVisible());
    }

    @Test
    public void dailyQuestsRefreshFreeOnceThenForCoins() {
        startScreen(5, 200);
        open("questBtn");
        Quest[] quests = GameData.getInstance().dailyQuests;
        Quest first = quests[0];
        // The first refresh is free: new quests come in, coins stay at 200, and the label shows
        // the 150 price of the next refresh.
        tap("QuestPanel", "refreshBtn");
        assertNotSame(first, quests[0]);
        assertEquals(200, GameData.getInstance().coinNumber);
        assertEquals("150", ((Label) panel("QuestPanel").findActor("coinLbl")).getText().toString());
        first = quests[0];
        // The second refresh costs 150, leaving 50.
        tap("QuestPanel", "refreshBtn");
        assertNotSame(first, quests[0]);
        assertEquals(50, GameData.getInstance().coinNumber);
        first = quests[0];
        // With 50 coins, less than the 150 price, the refresh does nothing and the quests stay the
        // same objects.
        tap("QuestPanel", "refreshBtn");
        assertSame(first, quests[0]);
        assertEquals(50, GameData.getInstance().coinNumber);
    }

    @Test
    public void dailyRewardIsClaimedDayByDay() {
        // With twelve levels solved, the daily reward panel is showing once the start screen is
        // in.
        startScreen(12, 0);
        assertTrue(showing("DailyRewardPanel"));
        // The first day's reward is 50 coins.
        tap("DailyRewardPanel", "watchBtnLeft");
        assertTrue(showing("CoinRewardPanel"));
        assertEquals(50, GameData.getInstance().coinNumber);
        assertEquals(0, GameData.getInstance().getDailyrewardDay());
        // The next day.
        GameData.getInstance().putToday(0);
        // Flushed so that the relaunch below reads the stored day from preferences.
        GameData.getInstance().flushPrefs();
        relaunch();
        int undo = GameData.getInstance().undoNum;
        // The second day's reward adds 50 more coins and one undo.
        tap("DailyRewardPanel", "watchBtnLeft");
        assertEquals(100, GameData.getInstance().coinNumber);
        assertEquals(undo + 1, GameData.getInstance().undoNum);
        assertEquals(1, GameData.getInstance().getDailyrewardDay());
        tap("CoinRewardPanel", "okBtn");
        tap("DailyRewardPanel", "backBtn");
        // Closing the reward panel and the daily panel empties the stack, so Back then opens the
        // quit panel.
        assertEquals(0, g.screen().getPanelSize());
        back();
        assertTrue(showing("QuitPanel"));
    }
}
