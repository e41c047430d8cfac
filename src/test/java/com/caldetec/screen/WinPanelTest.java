/*
 * Wins levels through the headless game and checks the win panel: its crowns, chest progress,
 * chest reward, rate prompt, and where Next and Home lead. Each test starts from saved progress
 * with Play.start, enters the board with Play.play and clears it with Play.win, then reads
 * GameData and GlobalVariable for what the win stored. The relaunch in the chest test shows the
 * stored progress, coins and chest state are kept.
 */
package com.caldetec.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.HeadlessGame;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.actors.ProgressBox;
import com.caldetec.ui.actors.WinPanelProgress;
import com.caldetec.ui.panels.CoinRewardPanel2;
import com.caldetec.ui.panels.Panel;
import com.caldetec.ui.panels.WinPanel;
import org.junit.Test;

public class WinPanelTest {

    @Test
    public void wonLevelShowsCrownsAndChestProgressAndNextPlaysTheFollowingLevel() {
        HeadlessGame g = Play.start(0);
        Play.play(g);
        assertEquals(9, Play.board(g).remainCellArray.size);
        // Three alike leave the bar.
        int type = Play.board(g).remainCellArray.first().getType();
        // Three taps of the first tile's type fill the bar with three alike, which leave it.
        for (int i = 0; i < 3; i++) {
            Play.tapTile(g, type);
        }
        g.advance(1f);
        assertEquals(6, Play.board(g).remainCellArray.size);
        assertEquals(0, Play.board(g).matchBarGroup.barCellNum);

        Panel winPanel = Play.win(g);
        // cupNumber is static and read after the win.
        int cups = WinPanel.cupNumber;
        assertEquals(3, cups);
        assertEquals("star3", Play.first(winPanel, SpineActor.class).getAnimationName());
        assertEquals(1, GameData.getInstance().gameSolved);
        assertEquals(cups, GameData.getInstance().levelCupGetNums[0]);
        // The unlock value is the table entry indexed by the cups just won.
        assertEquals(Constants.winGetUnlockValue[cups], GameData.getInstance().unlockValue);
        Actor next = Play.in(winPanel, "nextBtn");
        Play.until(g, next::isVisible, 1);
        // The chest bar shows the new unlock value against the last chest's.
        int percent = 100 * GameData.getInstance().unlockValue / Constants.unlockNeedValue[2];
        assertEquals(percent + "%", Play.first(Play.first(winPanel, WinPanelProgress.class), Label.class).getText().toString());
        // The chest boxes on the bar draw without debug outlines.
        assertFalse(Play.first(Play.first(winPanel, ProgressBox.class), SpineActor.class).getDebug());
        // A short wait, then neither the chest panel nor the rate prompt may have opened after
        // this win.
        g.advance(0.3f);
        assertFalse(g.screen().getPanel("CoinRewardPanel").isShowing);
        assertFalse(g.screen().getPanel("RatePanel").isShowing);

        GameScreen screen = (GameScreen) g.screen();
        g.tap(next);
        // Next loads the following level, a twelve-tile board on the same screen.
        Play.until(g, () -> Play.board(g).remainCellArray.size == 12, 2);
        Play.settle(g);
        assertEquals(screen, g.screen());
        assertTrue(screen.getBottomUi().isVisible());
        assertEquals(1, GlobalVariable.getInstance().gameIs);
        assertFalse(winPanel.isShowing);
    }

    @Test
    public void chestOpensAtItsThresholdAndHomeThenPlayOpensTheNextLevel() {
        HeadlessGame g = Play.start(0);
        // Starts two short of the first chest; after the win the value ends one past it, as
        // checked after the relaunch.
        GameData.getInstance().saveUnlockValueInValue(Constants.unlockNeedValue[0] - 2);
        int coins = GameData.getInstance().coinNumber;
        Play.play(g);
        Panel winPanel = Play.win(g);
        Panel chest = g.screen().getPanel("CoinRewardPanel");
        Play.until(g, () -> chest.isShowing, 2);
        assertEquals(0, GameData.getInstance().boxOpenState.openBoxIndex);
        // The chest pays its coins at once.
        assertEquals(coins + CoinRewardPanel2.coinNumber, GameData.getInstance().coinNumber);
        Actor home = Play.in(winPanel, "homeBtn");
        // Home stays hidden while the chest panel is up.
        assertFalse(home.isVisible());
        Actor ok = Play.in(chest, "okBtn");
        Play.until(g, ok::isVisible, 2);
        g.advance(0.3f);
        g.tap(ok);
        // Closing the chest brings Home back.
        Play.until(g, home::isVisible, 2);
        g.advance(0.3f);

        g.tap(home);
        Play.until(g, () -> g.screen() instanceof StartScreen, 1);
        Play.play(g);
        // Play from the start screen goes on to level index 1.
        assertEquals(1, GlobalVariable.getInstance().gameIs);
        assertEquals(12, Play.board(g).remainCellArray.size);

        // Progress, coins and the chest survive a new launch.
        coins = GameData.getInstance().coinNumber;
        HeadlessGame.restart(false);
        assertEquals(1, GameData.getInstance().gameSolved);
        assertEquals(coins, GameData.getInstance().coinNumber);
        assertEquals(Constants.unlockNeedValue[0] + 1, GameData.getInstance().unlockValue);
        assertEquals(1, GameData.getInstance().boxOpenState.getOpenBoxIndex());
    }

    @Test
    public void ratePromptOpensOnceAtItsLevel() {
        // Starts one level before the first rate level, so this win reaches it.
        HeadlessGame g = Play.start(Constants.SHOW_RATE_LEVEL[0] - 1);
        Play.play(g);
        Panel rate = g.screen().getPanel("RatePanel");
        Panel winPanel = Play.win(g);
        Play.until(g, () -> rate.isShowing, 2);
        // The flag records that the prompt was shown.
        assertTrue(GameData.getInstance().hasRate[0]);
        g.advance(0.6f);
        g.tap(Play.in(rate, "backBtn"));
        // Back closes the prompt, clearing the way to Next.
        Play.until(g, () -> !rate.isVisible(), 1);

        g.tap(Play.in(winPanel, "nextBtn"));
        Play.until(g, () -> !winPanel.isShowing && Play.board(g).remainCellArray.size > 0, 2);
        Play.settle(g);
        // Keeps the daily quests from showing their panel before WinPanel on the fifth win.
        g.screen().setDailyQuest(0, 0);
        Play.win(g);
        Play.until(g, Play.in(winPanel, "nextBtn")::isVisible, 1);
        g.advance(0.3f);
        // The next win, past the rate level, does not open the prompt again.
        assertFalse(rate.isShowing);
    }
}
