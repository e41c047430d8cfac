/*
 * Plays the game screen through headless launches: the first-launch tutorial into level one,
 * losing with a full bar and the fail panel's choices, the three props and their saved counts, the
 * idle hint's counting and the time bar's drawing. Play supplies the waits and tile taps, and
 * fillBar and tapTypes build on it to bring a board to a chosen state. Counts kept in GameData are
 * checked again after HeadlessGame.restart, which starts a new launch on the saved data.
 */
package com.caldetec.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.caldetec.GameHint.CellUpNum;
import com.caldetec.Guide.GuideBase;
import com.caldetec.Guide.GuideButtonSecond;
import com.caldetec.HeadlessGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.ui.button.GameButton;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.CellLayerGroup;
import com.caldetec.ui.groups.GameGroup;
import com.caldetec.ui.panels.Panel;
import org.junit.Test;

public class GameScreenTest {

    @Test
    public void freshStartPlaysTheTutorialIntoLevelOneAndALaterStartOpensTheStartScreen() {
        // A fresh start opens on the load screen, whose progress bar must widen within one second.
        HeadlessGame g = HeadlessGame.fresh(false);
        assertTrue(g.screen() instanceof LoadScreen);
        Actor bar = g.find("progress");
        float width = bar.getWidth();
        g.advance(1f);
        assertTrue(bar.getWidth() > width);
        // The load screen then hands over to the tutorial game.
        Play.until(g, () -> g.screen() instanceof GameScreen, 2);
        GameScreen tutorial = (GameScreen) g.screen();
        assertTrue(tutorial.isTutorial);

        // Taps what the guide offers: on the second board's first step the tile the hand points
        // at, else the prop button it shows, else a free tile.
        GuideButtonSecond second = tutorial.getGuideManager().getGuideButtonSecond();
        // Keeps the tap on the tile the hand points at to a single time.
        boolean pointed = false;
        for (int i = 0; g.screen() == tutorial; i++) {
            // Caps the loop at 300 rounds, so a stuck guide fails the test instead of hanging it.
            assertTrue(i < 300);
            GameButton shown = null;
            for (GameButton b : new GameButton[]{tutorial.getHintBtn(), tutorial.getShuffleBtn(), tutorial.getUndoBtn()}) {
                // A prop button counts as shown when it is visible and the guide holds it as its
                // parent.
                if (b.isVisible() && b.getParent() instanceof GuideBase) {
                    shown = b;
                }
            }
            // With no input processor the screen is not taking taps, so only a frame passes.
            if (Gdx.input.getInputProcessor() == null) {
                g.step(1);
            } else if (!pointed && second.hasParent()) {
                pointed = true;
                CellGroup cell2 = tutorial.getGameGroup().getCellGroupAccordingIndex(2);
                g.tap(cell2);
                // The pointed tile must have reached the bar.
                assertTrue(tutorial.getGameGroup().matchBarGroup.cellGroupArray.contains(cell2, true));
            } else if (shown != null) {
                g.tap(shown);
            } else if (!Play.tapTile(g, -1)) {
                g.step(1);
            }
        }
        GameScreen level = (GameScreen) g.screen();
        assertFalse(level.isTutorial);
        // After the tutorial, level index 0 is the current game, with nine tiles, and the first
        // guide flag is kept.
        assertEquals(0, GlobalVariable.getInstance().gameIs);
        assertEquals(9, level.getGameGroup().remainCellArray.size);
        assertTrue(GameData.getInstance().hasGuide[0]);

        // A later launch on the saved data must reach the start screen within three seconds.
        HeadlessGame later = HeadlessGame.restart(false);
        Play.until(later, () -> later.screen() instanceof StartScreen, 3);
    }

    /** Taps one free tile of each of these types. */
    private static void tapTypes(HeadlessGame g, int... types) {
        for (int type : types) {
            assertTrue(Play.tapTile(g, type));
        }
    }

    /** Fills the bar of a board of four types, three tiles each, with no three alike; returns the types. */
    private static IntArray fillBar(HeadlessGame g) {
        IntArray types = new IntArray();
        for (CellGroup c : Play.board(g).remainCellArray) {
            if (!types.contains(c.getType())) {
                types.add(c.getType());
            }
        }
        assertEquals(4, types.size);
        // Two each of three types and one of the fourth make seven tiles with no three alike,
        // which fills the bar and loses.
        tapTypes(g, types.get(0), types.get(1), types.get(2), types.get(3), types.get(0), types.get(1), types.get(2));
        Panel fail = g.screen().getPanel("FailPanel");
        Play.until(g, () -> fail.isShowing, 1);
        // Lets the panel finish coming in.
        g.advance(0.6f);
        return types;
    }

    @Test
    public void fullBarLosesAndFailPanelRevivesForCoinsRestartsAndGoesHome() {
        HeadlessGame g = Play.start(1);
        // 500 coins pay for one revive: 50 remain after it, so it costs 450.
        GameData.getInstance().coinNumber = 500;
        Play.play(g);
        GameGroup board = Play.board(g);
        Panel fail = g.screen().getPanel("FailPanel");

        IntArray types = fillBar(g);
        assertTrue(Play.in(fail, "coinBtnGroup").isVisible());
        g.tap(Play.in(fail, "coinBtn"));
        assertEquals(50, GameData.getInstance().coinNumber);
        // The revive sends the last three tiles back.
        Play.until(g, () -> board.matchBarGroup.barCellNum == 4, 2);
        assertFalse(fail.isShowing);
        Play.settle(g);

        // The four left are one of each type, so these three taps make seven with no three alike
        // and lose again.
        tapTypes(g, types.get(0), types.get(1), types.get(2));
        Play.until(g, () -> fail.isShowing, 1);
        g.advance(0.6f);
        // With 50 coins the revive can't be paid, so the panel stays and the coins are unchanged.
        g.tap(Play.in(fail, "coinBtn"));
        assertTrue(fail.isShowing);
        assertEquals(50, GameData.getInstance().coinNumber);

        g.tap(Play.in(fail, "restartBtn"));
        // Restart deals the twelve-tile level again with an empty bar.
        Play.until(g, () -> board.matchBarGroup.barCellNum == 0 && board.remainCellArray.size == 12, 2);
        assertFalse(fail.isShowing);
        Play.settle(g);
        assertTrue(board.matchBarGroup.isVisible());

        fillBar(g);
        g.tap(Play.in(fail, "homeBtn"));
        assertTrue(g.screen() instanceof StartScreen);
    }

    @Test
    public void propsActOnTheBoardAndSpendTheirCountWhichSurvivesARestart() {
        HeadlessGame g = Play.start(1);
        GameScreen screen = Play.play(g);
        GameGroup board = Play.board(g);
        int undo = GameData.getInstance().undoNum;
        int hint = GameData.getInstance().hintNum;
        // Counts noted before use, so each prop is shown to spend exactly one.
        int shuffle = GameData.getInstance().shuffleNum;

        // Shuffle redeals the board, which flies in again.
        CellLayerGroup layer = board.cellLayerGroups[0];
        g.tap(screen.getShuffleBtn());
        // Right after the tap the layer is away from its resting x, showing the fly-in has begun.
        assertNotEquals(layer.getPosX(), layer.getX(), 1f);
        Play.settle(g);
        assertEquals(shuffle - 1, GameData.getInstance().shuffleNum);

        // Undo sends the last tile back to the board.
        Play.tapTile(g, -1);
        // The one tile in the bar, watched until it is back in its layer.
        CellGroup tile = board.matchBarGroup.cellGroupArray.first();
        g.tap(screen.getUndoBtn());
        Play.until(g, tile::getIsInLayer, 1);
        assertEquals(0, board.matchBarGroup.barCellNum);
        assertEquals(undo - 1, GameData.getInstance().undoNum);

        // Hint moves three alike to the bar, where they vanish.
        g.tap(screen.getHintBtn());
        // Hint clears three of the twelve tiles, leaving nine and an empty bar.
        Play.until(g, () -> board.remainCellArray.size == 9 && board.matchBarGroup.barCellNum == 0, 2);
        assertEquals(hint - 1, GameData.getInstance().hintNum);

        // A relaunch must keep the spent counts and the one solved level.
        HeadlessGame.restart(false);
        assertEquals(undo - 1, GameData.getInstance().undoNum);
        assertEquals(hint - 1, GameData.getInstance().hintNum);
        assertEquals(shuffle - 1, GameData.getInstance().shuffleNum);
        assertEquals(1, GameData.getInstance().gameSolved);

        // A restart during the hint's guide gives the hint its default count back, kept too.
        GameData.getInstance().resetPropNum("hintNum", Constants.Prefs_HintNum);
        HeadlessGame.restart(false);
        assertEquals(Constants.Prefs_HintNum, GameData.getInstance().hintNum);
    }

    @Test
    public void idleHintCountsStillTakeATileOffTheBoardAfterItsTypeRanShort() {
        HeadlessGame g = Play.start(1);
        Play.play(g);
        GameGroup board = Play.board(g);
        // The counts the idle hint keeps, on a board of three tiles per type.
        CellUpNum counts = new CellUpNum();
        // Counts taken from the board as dealt.
        counts.init(board);
        int type = board.remainCellArray.first().getType();
        Array<CellGroup> alike = new Array<>();
        for (CellGroup c : board.remainCellArray) {
            if (c.getType() == type) {
                alike.add(c);
            }
        }
        // Each call takes one of the three alike tiles off the counts, and the asked need shrinks
        // with it; both answers stay -1.
        counts.addLevelBlock(alike.get(0).getIndex() - 1);
        assertEquals(-1, counts.getNeedLength(type, 3));
        counts.addLevelBlock(alike.get(1).getIndex() - 1);
        assertEquals(-1, counts.getNeedLength(type, 2));
    }

    @Test
    public void matchGrowsTheTimeBarUnderAnUprightLightAndLeavesEveryTileOnTop() {
        // Level index 0 is one layer of nine tiles.
        HeadlessGame g = Play.start(0);
        GameScreen screen = Play.play(g);
        GameGroup board = Play.board(g);
        int type = board.remainCellArray.first().getType();
        tapTypes(g, type, type, type);
        // One second lets the match finish and the time bar grow.
        g.advance(1f);

        // The fill now covers the start of the light, which is drawn clipped to it.
        Texture light = Assets.getInstance().assetManager.get("otherui/progressLight.png", Texture.class);
        float[] quad = new float[20];
        // A batch that draws nothing and keeps the light texture's vertices, so the drawn quad's
        // shape can be read.
        SpriteBatch batch = new SpriteBatch() {
            @Override
            public void draw(Texture texture, float[] vertices, int offset, int count) {
                if (texture == light) {
                    // Twenty floats are one quad: four corners of five floats each, x, y, colour,
                    // u and v.
                    System.arraycopy(vertices, offset, quad, 0, 20);
                }
            }
        };
        batch.begin();
        screen.progress1.draw(batch, 1);
        batch.end();
        batch.dispose();
        // X3 right of X1 means the light has width; X3 equal to X4 keeps its right edge vertical,
        // and Y1 equal to Y4 keeps its bottom level.
        assertTrue(quad[Batch.X3] > quad[Batch.X1]);
        assertEquals(quad[Batch.X3], quad[Batch.X4], 0.001f);
        assertEquals(quad[Batch.Y1], quad[Batch.Y4], 0.001f);

        // A one-layer board: all its tiles are top tiles, which a shuffle gives the bar's types.
        assertEquals(6, board.getTopLayerCellGroupNum(new Array<>(board.remainCellArray)));
    }
}
