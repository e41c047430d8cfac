/*
 * Plays levels through a headless game from the start screen and checks the in-game panels by
 * tapping named actors and advancing time: pause, sound preferences, prop purchase, the theme
 * unlock prompt and the quest summary after a win. Each test first calls playLevel, which sets
 * saved progress and coins, taps play and keeps the resulting GameScreen in s for state checks.
 * The PanelTestBase helpers wait 0.7 s after each tap so a panel has finished showing or hiding
 * before the asserts run.
 */
package com.caldetec.ui.panels;

import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.GameScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.struct.Quest;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class GamePanelsTest extends PanelTestBase {
    private GameScreen s;

    /** Starts the next new level from the start screen; 1.8 s brings the board and buttons in. */
    private void playLevel(int solved, int coins) {
        startScreen(solved, coins);
        g.tap("playBtn");
        s = (GameScreen) g.screen();
        g.advance(1.8f);
    }

    @Test
    public void pauseResumesRestartsAndGoesHome() {
        playLevel(5, 0);
        open("stopBtn");
        assertTrue(showing("PausePanel"));
        assertEquals(MyEnum.GameState.pause, s.getGameState());
        tap("PausePanel", "resumeBtn");
        assertFalse(showing("PausePanel"));
        assertEquals(MyEnum.GameState.gaming, s.getGameState());

        open("hintBtn");
        // After a hint the board holds 21 cell groups; the restart below is expected to rebuild it
        // with 24.
        assertEquals(21, s.cellGroupNum);
        open("stopBtn");
        tap("PausePanel", "restartBtn");
        // The restart needs 0.3 s before its new board is counted.
        g.advance(0.3f);
        assertEquals(24, s.cellGroupNum);

        // Waits for the new board and buttons to come in, as playLevel does, before the stop
        // button is tapped again.
        g.advance(1.8f);
        open("stopBtn");
        tap("PausePanel", "homeBtn");
        assertTrue(g.screen() instanceof StartScreen);
    }

    @Test
    public void musicAndSoundTogglesAreSaved() {
        playLevel(5, 0);
        open("stopBtn");
        tap("PausePanel", "musicBtn");
        tap("PausePanel", "soundBtn");
        assertFalse(GameData.getInstance().getPrefs().getBoolean("music", true));
        assertFalse(GameData.getInstance().getPrefs().getBoolean("sound", true));
        tap("PausePanel", "musicBtn");
        assertTrue(GameData.getInstance().getPrefs().getBoolean("music", false));
    }

    @Test
    public void propIsBoughtWithCoinsElseFreeCoinsOpen() {
        playLevel(5, 200);
        // With no hints left, the hint button opens the buy panel instead of using a hint.
        GameData.getInstance().hintNum = 0;
        open("hintBtn");
        PropBuyPanel panel = (PropBuyPanel) panel("PropBuyPanel");
        assertTrue(panel.isShowing);
        // From 200 coins one hint costs 150, which leaves the 50 checked in the saved preferences.
        tap("PropBuyPanel", "coinBtn");
        assertEquals(1, GameData.getInstance().hintNum);
        assertEquals(50, GameData.getInstance().getPrefs().getInteger("coinNumber"));
        assertNotNull(panel.buySuccessAnimation.getStage());
        // A second buy with only 50 coins grants nothing and replaces the buy panel with the free
        // coins panel.
        tap("PropBuyPanel", "coinBtn");
        assertEquals(1, GameData.getInstance().hintNum);
        assertFalse(panel.isShowing);
        assertTrue(showing("FreeCoinPanel"));
        assertTrue(panel("FreeCoinPanel").findActor("noWifi").isVisible());
    }

    @Test
    public void newThemePromptAtLevelStartApplies() {
        playLevel(10, 0);
        assertTrue(showing("UnlockThemePanel"));
        // The prompt is recorded in preferences as already shown.
        assertTrue(GameData.getInstance().getPrefs().getBoolean("tileHasShowUnlockPanelState1"));
        tap("UnlockThemePanel", "watchBtn");
        assertFalse(showing("UnlockThemePanel"));
        assertEquals(1, GameData.getInstance().nowUseTileIndex);
        assertEquals(1, GameData.getInstance().getPrefs().getInteger("nowUseTileIndex"));
    }

    @Test
    public void questSummaryAfterWinClaimsFinishedQuests() {
        playLevel(5, 0);
        // Match Master, Advancer, Collector, Treasure Hunter
        s.setDailyQuest(0, 1);
        Quest advancer = GameData.getInstance().dailyQuests[1];
        // Winning saves level 5 as solved and adds one to the Advancer quest's count.
        s.winGame();
        assertTrue(GameData.getInstance().hasCompleteLevel(5));
        assertTrue(showing("QuestFinishPanel"));
        assertEquals(1, advancer.getCompleteNum());
        // After 3 s the summary has claimed the finished quests and opened the coin reward panel.
        g.advance(3f);
        assertTrue(showing("CoinRewardPanel"));
        assertTrue(advancer.isHasGet());
        // Coins started at 0, so the total must equal the rewards of the quests that were claimed.
        int coins = 0;
        for (Quest q : GameData.getInstance().dailyQuests) {
            coins += q.isHasGet() ? q.getCoinReward() : 0;
        }
        assertEquals(coins, GameData.getInstance().coinNumber);
        tap("CoinRewardPanel", "okBtn");
        assertFalse(showing("QuestFinishPanel"));
        assertTrue(showing("WinPanel"));
    }
}
