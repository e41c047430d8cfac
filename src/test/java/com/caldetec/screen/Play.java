package com.caldetec.screen;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntIntMap;
import com.caldetec.HeadlessGame;
import com.caldetec.data.MyEnum;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.CellLayerGroup;
import com.caldetec.ui.groups.GameGroup;
import com.caldetec.ui.panels.Panel;

import java.util.function.BooleanSupplier;

/** Drives the game for the screen tests: launches, taps the board's tiles and waits. */
final class Play {
    private Play() {
    }

    /** Runs frames until the condition holds, failing after the given game time. */
    static void until(HeadlessGame g, BooleanSupplier done, float seconds) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            // The frame limit comes from the game time: seconds divided by FRAME.
            assertTrue("timed out", i < seconds / HeadlessGame.FRAME);
            g.step(1);
        }
    }

    /** Waits until the screen takes input again (animations that block it have ended). */
    static void ready(HeadlessGame g) {
        until(g, () -> Gdx.input.getInputProcessor() != null, 3);
    }

    /** Waits until the board's layers and the tiles sent back to it have landed, and input is on. */
    static void settle(HeadlessGame g) {
        until(g, () -> {
            for (CellLayerGroup layer : board(g).cellLayerGroups) {
                if (layer.hasActions()) {
                    return false;
                }
            }
            for (CellGroup c : board(g).remainCellArray) {
                if (c.getCellGroupState() == MyEnum.CellGroupState.returnToCellGroupLayer) {
                    return false;
                }
            }
            // Checked last, so a board still moving fails before input is looked at.
            return Gdx.input.getInputProcessor() != null;
        }, 3);
    }

    /** A launch on saved progress with no coins, up to the start screen. */
    static HeadlessGame start(int solved) {
        // Zero coins, so a test that needs coins sets them itself.
        HeadlessGame g = HeadlessGame.returning(solved, 0);
        until(g, () -> g.screen() instanceof StartScreen, 3);
        return g;
    }

    /** Taps Play on the start screen and waits for the board to take input. */
    static GameScreen play(HeadlessGame g) {
        Actor play = g.find("playBtn");
        until(g, () -> {
            // Waits until a hit test at the button's centre lands on it, so nothing drawn over it
            // takes the tap.
            Vector2 v = play.localToStageCoordinates(new Vector2(play.getWidth() / 2, play.getHeight() / 2));
            Actor hit = play.getStage().hit(v.x, v.y, true);
            return Gdx.input.getInputProcessor() != null && hit != null && hit.isDescendantOf(play);
        }, 3);
        g.tap(play);
        until(g, () -> g.screen() instanceof GameScreen, 1);
        ready(g);
        return (GameScreen) g.screen();
    }

    static GameGroup board(HeadlessGame g) {
        return ((GameScreen) g.screen()).getGameGroup();
    }

    /**
     * Taps a free tile of the given type and lets it land; with -1, the tile a careful player
     * picks: one whose type can make three now, most alike in the bar, from the top layer. Returns
     * false when there is no such tile.
     */
    static boolean tapTile(HeadlessGame g, int type) {
        IntIntMap inBar = new IntIntMap();
        for (CellGroup c : board(g).matchBarGroup.cellGroupArray) {
            inBar.getAndIncrement(c.getType(), 0, 1);
        }
        Array<CellGroup> free = new Array<>();
        IntIntMap freeOfType = new IntIntMap();
        for (CellGroup c : board(g).remainCellArray) {
            // A free tile is in its layer, marked touchable by the game and touchable as an actor.
            if (c.getIsInLayer() && c.getCanTouch() && c.isTouchable()) {
                free.add(c);
                freeOfType.getAndIncrement(c.getType(), 0, 1);
            }
        }
        CellGroup pick = null;
        int best = -1;
        for (CellGroup c : free) {
            int t = c.getType();
            // A type that can make three now scores 1000, each alike tile in the bar 100, and the
            // layer index breaks ties; e.g. two alike in the bar and one free on layer 3 scores
            // 1000 + 200 + 3 = 1203.
            int score = (inBar.get(t, 0) + freeOfType.get(t, 0) >= 3 ? 1000 : 0) + inBar.get(t, 0) * 100 + c.getLayerIndex();
            // Strictly greater, so the first of equal scores is kept.
            if ((type == -1 || t == type) && score > best) {
                pick = c;
                best = score;
            }
        }
        if (pick == null) {
            return false;
        }
        g.tap(pick);
        // A tile flying to the bar takes the taps on the tiles it passes over.
        CellGroup tapped = pick;
        until(g, () -> tapped.getCellGroupState() != MyEnum.CellGroupState.moveToMatchBar, 1);
        return true;
    }

    /** Clears the board three alike at a time and waits for WinPanel's buttons. */
    static Panel win(HeadlessGame g) {
        while (board(g).remainCellArray.size > 0) {
            // Fails if tiles remain but none is free.
            assertTrue(tapTile(g, -1));
        }
        Panel winPanel = g.screen().getPanel("WinPanel");
        until(g, () -> winPanel.isShowing, 5);
        return winPanel;
    }

    static Actor in(Panel panel, String name) {
        return panel.findActor(name);
    }

    /** The first actor of that class under the group, depth first. */
    static <T extends Actor> T first(Group group, Class<T> type) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a)) {
                return type.cast(a);
            }
            // Searches a child's whole subtree before its next sibling.
            T found = a instanceof Group ? first((Group) a, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
