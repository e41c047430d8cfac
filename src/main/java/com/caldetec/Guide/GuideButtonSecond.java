/*
 * Scripts the second guided level as an overlay group that GuideManager owns. init must run first:
 * it creates particleActor, takes the cell with index 1 off the board into match bar slot 0, hides
 * the undo, hint, shuffle and gift controls, and adds this group to the given layer. step1 to
 * step6 read title and text at indices 0 to 5 in that order, point imgHand at a cell or at one
 * revealed button, and toggle touch on every board cell through GuideManager. step7 replays the
 * particles on a win. Each position lookup goes through the shared guideManager.posVec, which is
 * reset before use.
 */
package com.caldetec.Guide;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caldetec.data.GameData;
import com.caldetec.ui.actors.ParticleTestActor;
import com.caldetec.ui.button.GameButton;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.GameGroup;

public class GuideButtonSecond extends GuideBase {

    /**
     * Parallel with text: title[i] and text[i] are shown together, and the [#...] prefix on each
     * string is libGDX colour markup.
     */
    final String[] title = {"[#1f4394]Unlock tile", "[#1f4394]Use a hint", "[#1f4394]Shuffle", "[#1f4394]Great!", "[#1f4394]Undo", "[#1f4394]Great!"};
    final String[] text = {"[#1f4394]On the lower layer", "[#1f4394]If you get stuck", "[#1f4394]If it's impossible to make more moves", "[#1f4394]Let's finish this level!", "[#1f4394]If you did the wrong move", "[#1f4394]Complete the level to continue"};

    /**
     * Read by GuideManager.startSecondArrayType as types[cellIndex - 1], so cell index 1 gets 24
     * and index 15 gets 14. A board with more than 15 cells would index past the end.
     */
    public int[] types = {24, 24, 12, 12, 24, 12, 12,
            12, 12, 24, 24, 24,
            14, 14, 14
    };

    /**
     * Stage position of the cell with index 2, captured in step1 as the hand's target.
     */
    float startX, startY;

    ParticleTestActor particleActor;

    public GuideButtonSecond(GuideManager guideManager) {
        super(guideManager);
    }

    @Override
    public void setHasGuide() {
        // Flags 0 to 3 are set together and then flushed so they persist. Setting flag 1 is what
        // makes isGuide return false afterwards.
        GameData.getInstance().setHasGuide(0);
        GameData.getInstance().setHasGuide(1);
        GameData.getInstance().setHasGuide(2);
        GameData.getInstance().setHasGuide(3);
        GameData.getInstance().flushPrefs();
    }

    @Override
    public boolean isGuide() {
        // True only between the two guides: flag 0 is already set and flag 1 is not yet set.
        return GameData.getInstance().hasGuide[0] && !GameData.getInstance().hasGuide[1];
    }

    public void init(Group layMain) {
        GameGroup gameGroup = guideManager.gameScreen.getGameGroup();

        // Cell 1 is taken off the board as if it had been matched. It leaves both remaining-cell
        // lists, joins removeCellArray, leaves its layer, enters match bar slot 0 and is marked
        // absent in the occupancy grid, all before initTouch runs.
        CellGroup tmpCell = gameGroup.getCellGroupAccordingIndex(1);
        gameGroup.remainCellArray.removeValue(tmpCell, false);
        gameGroup.orderRemainCellArray.removeValue(tmpCell, false);
        gameGroup.removeCellArray.add(tmpCell);
        tmpCell.getCellLayerGroup().removeCell();
        gameGroup.matchBarGroup.matchBarCell(tmpCell, 0);
        gameGroup.setHasCell(tmpCell.layerIndex, tmpCell.indexX, tmpCell.indexY, false);
        gameGroup.initTouch();

        localToStageCoordinates(new Vector2(tmpCell.getX(), tmpCell.getY()));

        // The two effects sit at x 0 and x 720. setTrans starts false; step3, step6 and step7 set
        // it true.
        particleActor = new ParticleTestActor("Particle/jsyhy", "Particle/jsyhz", "Particle/particle.atlas");
        particleActor.setParticleEffect1Position(0, 0);
        particleActor.setParticleEffect2Position(720, 0);
        particleActor.toFront();
        particleActor.setTrans(false);

        guideManager.gameScreen.getBottomUi().setVisible(true);
        layMain.addActor(this);

        // All four controls start hidden, and step2, step3 and step5 each reveal one of the three
        // buttons.
        guideManager.gameScreen.getUndoBtn().setVisible(false);
        guideManager.gameScreen.getHintBtn().setVisible(false);
        guideManager.gameScreen.getShuffleBtn().setVisible(false);
        guideManager.gameScreen.getGameBoxGift().setVisible(false);
    }

    public void step1(Image imgHand) {
        add(title[0], text[0]);
        addActor(particleActor);
        // The hand targets the stage position of cell index 2. imgHand is added to the stage root
        // last, which draws it above the actors already there.
        guideManager.posVecReset();
        GameGroup gameGroup = guideManager.gameScreen.getGameGroup();
        gameGroup.getCellGroupStagePosAccordingIndex(2, guideManager.posVec);

        startX = guideManager.posVec.x;
        startY = guideManager.posVec.y;
        gameGroup.toFront();
        showHand(imgHand, startX, startY, 46.5f, 46.5f, 0);
        imgHand.toFront();
        guideManager.gameScreen.getStage().addActor(imgHand);
    }

    public void step2(Image imgHand) {
        // Board cells are made untouchable so the hint button is the only target; step4 makes them
        // touchable again.
        guideManager.setDisableAll();
        showText(title[1], text[1]);
        guideManager.posVecReset();
        GameButton b = guideManager.gameScreen.getHintBtn();
        b.setVisible(true);
        // With posVec at (0,0), this yields the button's bottom-left corner on stage. That corner
        // is converted to root-local coordinates and set as the button's position before addActor
        // moves it into this group.
        b.localToStageCoordinates(guideManager.posVec);
        guideManager.gameScreen.getStage().getRoot().stageToLocalCoordinates(guideManager.posVec);
        b.setPosition(guideManager.posVec.x, guideManager.posVec.y);
        b.setDisable(false);
        b.setNumGroupVisible(false);
        addActor(b);
        showHand(imgHand, guideManager.posVec.x, guideManager.posVec.y, b.getWidth() / 2, b.getHeight() / 2, 90f);
        imgHand.toFront();
    }

    public void step3(Image imgHand) {
        // Same reveal sequence as step2, but for the shuffle button. The hint button is hidden
        // first, and the cells stay disabled from step2.
        particleActor.setTrans(true);
        showText(title[2], text[2]);
        hideButton(guideManager.gameScreen.getHintBtn());
        guideManager.posVecReset();
        GameButton b = guideManager.gameScreen.getShuffleBtn();
        b.setVisible(true);
        b.localToStageCoordinates(guideManager.posVec);
        guideManager.gameScreen.getStage().getRoot().stageToLocalCoordinates(guideManager.posVec);
        b.setPosition(guideManager.posVec.x, guideManager.posVec.y);
        b.setDisable(false);
        b.setNumGroupVisible(false);
        addActor(b);
        showHand(imgHand, guideManager.posVec.x, guideManager.posVec.y, b.getWidth() / 2, b.getHeight() / 2, 90f);
        imgHand.toFront();
    }

    public void step4(Image imgHand) {
        // Actor.clear drops imgHand's actions and listeners before it is hidden, so no running
        // animation keeps moving it.
        imgHand.clear();
        imgHand.setVisible(false);
        showText(title[3], text[3]);
        hideButton(guideManager.gameScreen.getShuffleBtn());
        // Cells become touchable again after step2 disabled them.
        guideManager.setEnableAll();
    }

    public void step5(Image imgHand) {
        // Repeats the step2 sequence for the undo button, again disabling all cells first.
        guideManager.setDisableAll();
        showText(title[4], text[4]);
        guideManager.posVecReset();
        GameButton b = guideManager.gameScreen.getUndoBtn();
        b.setVisible(true);
        b.localToStageCoordinates(guideManager.posVec);
        guideManager.gameScreen.getStage().getRoot().stageToLocalCoordinates(guideManager.posVec);
        b.setPosition(guideManager.posVec.x, guideManager.posVec.y);
        b.setDisable(false);
        b.setNumGroupVisible(false);
        addActor(b);
        showHand(imgHand, guideManager.posVec.x, guideManager.posVec.y, b.getWidth() / 2, b.getHeight() / 2, 90f);
        imgHand.toFront();
    }

    public void step6(Image imgHand) {
        hideButton(guideManager.gameScreen.getUndoBtn());
        // Re-enables the cells disabled in step5 and hides the hand the same way as step4.
        guideManager.setEnableAll();
        imgHand.clear();
        imgHand.setVisible(false);
        particleActor.setTrans(true);
        particleActor.toFront();
        showText(title[5], text[5]);
    }

    public void step7() {
        // Called from GuideManager.guideWinGame just before its 2.5 second delay, so the particles
        // play while the level ends.
        particleActor.reset();
        particleActor.setVisible(true);
        particleActor.toFront();
        particleActor.setTrans(true);
    }

    @Override
    public void hide() {
        // hide here only calls showMask.
        showMask();
    }

    public void hideButton(Actor b) {
        b.setVisible(false);
    }

    @Override
    protected void addMask() {
        // This guide's mask uses 0.85f through GuideBase's addMask(float).
        addMask(0.85f);
    }
}
