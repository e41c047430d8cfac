/*
 * Drives the level editor through typed keys and taps as a user would, with the asset prefix
 * pointed at a temporary folder so saved and loaded levels live there. type and build fill the
 * editor's fields and grid, and layers reads every built layer's cells back into one string, so
 * two boards compare by that string. The tests cover saving and loading a level, the checks made
 * before a save, the layer limit, a test play in the game screen and back, and converting a JSON
 * level.
 */
package com.caldetec.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.caldetec.HeadlessGame;
import com.caldetec.assets.Assets;
import com.caldetec.struct.Pair;
import com.caldetec.struct.Position;
import com.caldetec.ui.editUi.EditTextFiledButton;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The level editor driven through its own fields and buttons, with its files in a temporary
 * folder (the headless backend leaves the prefix empty, and the editor then writes under the
 * working folder, so the folder is given relative to it; a desktop start takes absolute paths).
 */
public class EditScreenTest {
    /**
     * Created under target, a relative path, so the prefix set in start points inside the working
     * folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder(new File("target"));

    private HeadlessGame g;
    private EditScreen edit;

    @Before
    public void start() {
        // fresh(true) opens on the editor screen, which the cast relies on.
        g = HeadlessGame.fresh(true);
        edit = (EditScreen) g.screen();
        Assets.getInstance().prefixAssetsPath = folder.getRoot().getPath() + "/";
    }

    @After
    public void resetPrefix() {
        // Assets is one shared instance, so the prefix is cleared to keep the folder out of later
        // tests.
        Assets.getInstance().prefixAssetsPath = "";
    }

    /** Types into the field and ends with '=', the editor's enter key on every backend. */
    private void type(EditTextFiledButton field, String text) {
        // Clearing the field first keeps earlier text from joining the new value.
        field.setInputText("");
        edit.getStage().setKeyboardFocus(field.getTextField());
        // The characters go to the input processor, which hands them to the focused field; the '='
        // then makes the field act.
        for (char c : (text + "=").toCharArray()) {
            Gdx.input.getInputProcessor().keyTyped(c);
        }
        // One frame lets the editor act on the entered value.
        g.step(1);
    }

    /** Builds a grid of the given side and layers and taps the blocks {layer, column, row}. */
    private void build(String side, String layers, int[]... blocks) {
        type(edit.dicengbianchangTextFieldBtn, side);
        type(edit.cengshushuruTextFieldBtn, layers);
        for (int[] b : blocks) {
            // The layer field counts from one, hence b[0] + 1.
            type(edit.bianjicengshuTextFiledBtn, "" + (b[0] + 1));
            // Odd layers have one cell fewer per row than bottomMaxn, so the row length n depends
            // on parity; the grid's children come in threes per cell, so the child index is 3 *
            // (column * n + row). For example, with bottomMaxn 3 the block {1, 1, 1} has n = 2 and
            // is child 3 * (1 * 2 + 1) = 9.
            int n = edit.bottomMaxn - b[0] % 2;
            g.tap(edit.gridGroup[b[0]].getChildren().get(3 * (b[1] * n + b[2])));
        }
        g.tap(edit.zhanshisuoyoucengjiBtn);
    }

    private String layers() {
        StringBuilder s = new StringBuilder();
        // Only the first gridGroupNum layers are read, so layers past the built count never enter
        // the string.
        for (int i = 0; i < edit.gridGroupNum; i++) {
            Array<Pair> cells = new Array<>();
            // setData fills cells with the layer's pairs; the two Position arguments are not read
            // here.
            edit.gridGroup[i].setData(cells, new Position(), new Position());
            // Each cell becomes "layer:key,value " so splitting on spaces counts the cells.
            for (Pair p : cells) s.append(i).append(':').append(p.getKey()).append(',').append(p.getValue()).append(' ');
        }
        return s.toString();
    }

    @Test
    public void desktopStartFindsTheProjectAssetsAndASavedLevelLoadsBack() {
        Application headless = Gdx.app;
        // The proxy answers getType with Desktop and passes every other call to the headless app,
        // so the restart takes the desktop path.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class},
                (p, m, a) -> m.getName().equals("getType") ? Application.ApplicationType.Desktop : m.invoke(headless, a));
        try {
            g = HeadlessGame.restart(true);
            edit = (EditScreen) g.screen();
            // A desktop start sets the prefix to the project's assets as an absolute path; the
            // test then points it at the folder, also absolute.
            assertEquals(new File("src/main/assets").getAbsolutePath() + "/", Assets.getInstance().prefixAssetsPath);
            Assets.getInstance().prefixAssetsPath = folder.getRoot().getAbsolutePath() + "/";
            // Three tiles on each of two layers, a count that is a multiple of three with no empty
            // layer, passes the checks that fail in the test below.
            build("3", "2", new int[]{0, 0, 0}, new int[]{0, 1, 1}, new int[]{0, 2, 0},
                    new int[]{1, 0, 0}, new int[]{1, 1, 0}, new int[]{1, 1, 1});
            type(edit.tuanzhongleiTextFieldBtn, "2");
            type(edit.shuipingpianyiTextFieldBtn, "5");
            type(edit.xiaozushumuTextFieldBtn, "8");
            type(edit.shezhiNBtn, "");
            // Snapshot taken before the save, to compare with the board loaded back.
            String saved = layers();
            // Saving as level 7 writes level/7.txt under the folder.
            type(edit.shengchengbenguanTextFieldBtn, "7");
            assertTrue(new File(folder.getRoot(), "level/7.txt").exists());

            // A different grid, side 5 and one layer, replaces the board, so the load must restore
            // every cell and field.
            build("5", "1");
            type(edit.zairubenguanTextFieldBtn, "7");
            assertEquals(saved, layers());
            assertEquals("2", edit.tuanzhongleiTextFieldBtn.getInputText());
            // The offset comes back as a float, so 5 reads as 5.0.
            assertEquals("5.0", edit.shuipingpianyiTextFieldBtn.getInputText());
            assertEquals("8", edit.xiaozushumuTextFieldBtn.getInputText());
        } finally {
            // Puts the headless app back even when an assertion fails, so later tests see the real
            // backend.
            Gdx.app = headless;
        }
    }

    @Test
    public void aLevelOfTheGameLoads() {
        // Copies a shipped level into the folder, since the editor now reads under it.
        new FileHandle("src/main/assets/level/1.txt").copyTo(new FileHandle(new File(folder.getRoot(), "level/1.txt")));
        type(edit.zairubenguanTextFieldBtn, "1");
        // That level holds nine cells over all its layers.
        assertEquals(9, layers().split(" ").length);
    }

    @Test
    public void checkRefusesATileCountNotAMultipleOfThreeAndAMissingLayer() {
        // Four tiles on layer 0 and none on layer 1: four is not a multiple of three, so the count
        // error is reported first.
        build("3", "2", new int[]{0, 0, 0}, new int[]{0, 1, 1}, new int[]{0, 2, 0}, new int[]{0, 2, 2});
        type(edit.shengchengbenguanTextFieldBtn, "8");
        assertEquals("cell number error", edit.logBtn.getAppendText());

        // Three tiles only on the second layer leave the first empty, reported as layer miss:1.
        build("3", "2", new int[]{1, 0, 0}, new int[]{1, 1, 0}, new int[]{1, 1, 1});
        type(edit.shengchengbenguanTextFieldBtn, "8");
        assertEquals("layer miss:1", edit.logBtn.getAppendText());
        // Neither refused save wrote its file.
        assertFalse(new File(folder.getRoot(), "level/8.txt").exists());

        // An empty pattern count is refused with its own message.
        type(edit.tuanzhongleiTextFieldBtn, "");
        assertEquals("pattern num is zero", edit.logBtn.getAppendText());
    }

    @Test
    public void layerCountsPastTheBuiltLayersStopAtThemAndAnEmptyChangeIsIgnored() {
        // Asking for 21 layers builds only 20.
        build("3", "21");
        assertEquals(20, edit.gridGroupNum);
        // An empty change leaves the count alone, and 21 is cut to the same 20.
        type(edit.cengshuxiugaiTextFieldBtn, "");
        type(edit.cengshuxiugaiTextFieldBtn, "21");
        assertEquals(20, edit.gridGroupNum);
    }

    @Test
    public void savedLevelPlaysInGameScreenAndComesBack() {
        // Three tiles on one layer make a level that passes the checks and can be played.
        build("3", "1", new int[]{0, 0, 0}, new int[]{0, 1, 1}, new int[]{0, 2, 0});
        String saved = layers();
        type(edit.zairubenguanTextFieldBtn, "");
        g.tap(edit.shiwanbenguanBtn);
        // Gives the switch to the game screen time to finish.
        g.advance(1.5f);
        GameScreen game = (GameScreen) g.screen();
        // The game board holds the three tiles built here.
        assertEquals(3, game.cellGroupNum);

        // Stopping the test play returns to the editor, whose grid must still hold the built
        // layers.
        g.tap("stopBtn");
        g.advance(0.5f);
        edit = (EditScreen) g.screen();
        assertEquals(saved, layers());
    }

    @Test
    public void giftButtonOfATestPlayDrawsTheCentreLinesWithNoShaderLeftBehind() {
        build("3", "1", new int[]{0, 0, 0}, new int[]{0, 1, 1}, new int[]{0, 2, 0});
        g.tap(edit.shiwanbenguanBtn);
        g.advance(1.5f);
        g.tap(((GameScreen) g.screen()).getGameBoxGift());
        // Counts managed shaders after the tap and again ten frames later; equal counts mean the
        // drawing kept no shader.
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        g.step(10);
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
    }

    @Test
    public void convertedLevelSavesAndLoadsBack() {
        // Copies the JSON source to the folder, where the converter reads it.
        new FileHandle("src/main/assets/test/TextAsset/1.json").copyTo(new FileHandle(new File(folder.getRoot(), "test/TextAsset/1.json")));
        type(edit.zhuanhuanjinpinTextFieldBtn, "1");
        g.advance(0.5f);
        String converted = layers();
        // The converted level holds twelve cells.
        assertEquals(12, converted.split(" ").length);
        g.tap(edit.shengchengjinpinBtn);

        build("5", "1");
        // Loading it back by number over a fresh grid must give the same cells.
        type(edit.zairujinpinTextFieldBtn, "1");
        assertEquals(converted, layers());
    }
}
