/*
 * Runs the tap tutorial on game 0, using the three cells with fixed indices 11, 10 and 9. It
 * applies while gameIs is 0 and either flag 0 is unset or tutorial mode is on. Before play,
 * GuideManager.reviceCellGroupType calls guideSpecial and then aligns the three cells to one type.
 * init then lifts those cells out of the board into this overlay at their stage positions and
 * records the positions. step1 to step3 point the hand at the first, second and third cell in
 * turn, so init must run before the steps.
 */
package com.caldetec.Guide;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.GameGroup;
import com.caldetec.utils.Localization;

public class GuideStartFirst extends GuideBase {

    /**
     * Looked up once, when the guide is constructed.
     */
    final String text = Localization.getByKey("tap_guide");

    /**
     * Stage positions of the first, second and third guide cells, filled in by init and read by
     * step1 to step3.
     */
    float startStep1X, startStep1Y;
    float startStep2X, startStep2Y;
    float startStep3X, startStep3Y;

    public GuideStartFirst(GuideManager guideManager) {
        super(guideManager);
    }

    @Override
    public void setHasGuide() {
        GameData.getInstance().setHasGuide(0);
    }

    @Override
    public boolean isGuide() {
        return GlobalVariable.getInstance().gameIs == 0 && (!GameData.getInstance().hasGuide[0] || GlobalVariable.getInstance().isTutorialMode);
    }

    public void init(Group layMain) {
        add(text);

        GameGroup gameGroup = guideManager.gameScreen.getGameGroup();

        guideManager.posVecReset();
        // posVec is reset once and passed to all three lookups, and each position is copied into
        // its start fields before the next lookup.
        gameGroup.getCellGroupStagePosAccordingIndex(getFirstGuideIndex(), guideManager.posVec);
        CellGroup cellGroup = gameGroup.getCellGroupAccordingIndex(getFirstGuideIndex());
        // A bottom-left origin keeps the 1.07 scale anchored at the recorded position, so the cell
        // grows up and to the right.
        cellGroup.setOrigin(Align.bottomLeft);
        cellGroup.setScale(1.07f);
        startStep1X = guideManager.posVec.x;
        startStep1Y = guideManager.posVec.y;
        cellGroup.setPosition(startStep1X, startStep1Y);

        gameGroup.getCellGroupStagePosAccordingIndex(getSecondGuideIndex(), guideManager.posVec);
        cellGroup = gameGroup.getCellGroupAccordingIndex(getSecondGuideIndex());
        cellGroup.setOrigin(Align.bottomLeft);
        cellGroup.setScale(1.07f);
        startStep2X = guideManager.posVec.x;
        startStep2Y = guideManager.posVec.y;
        cellGroup.setPosition(startStep2X, startStep2Y);


        gameGroup.getCellGroupStagePosAccordingIndex(getThirdGuideIndex(), guideManager.posVec);
        cellGroup = gameGroup.getCellGroupAccordingIndex(getThirdGuideIndex());
        cellGroup.setOrigin(Align.bottomLeft);
        cellGroup.setScale(1.07f);
        startStep3X = guideManager.posVec.x;
        startStep3Y = guideManager.posVec.y;
        cellGroup.setPosition(startStep3X, startStep3Y);

        CellGroup cell1 = gameGroup.getCellGroupAccordingIndex(getFirstGuideIndex());
        // addActor detaches each cell from its board parent, so the three cells are drawn inside
        // this overlay at the stage coordinates set above.
        addActor(cell1);
        CellGroup cell2 = gameGroup.getCellGroupAccordingIndex(getSecondGuideIndex());
        addActor(cell2);
        CellGroup cell3 = gameGroup.getCellGroupAccordingIndex(getThirdGuideIndex());
        addActor(cell3);

        layMain.addActor(this);
    }

    public void step1(Image imgHand) {
        // All three steps use the same 46.5 offsets and zero rotation and differ only in the
        // recorded cell position.
        showHand(imgHand, startStep1X, startStep1Y, 46.5f, 46.5f, 0);
    }

    public void step2(Image imgHand) {
        showHand(imgHand, startStep2X, startStep2Y, 46.5f, 46.5f, 0);
    }

    public void step3(Image imgHand) {
        showHand(imgHand, startStep3X, startStep3Y, 46.5f, 46.5f, 0);
    }

    /** Reduces the board to three types: the first two types found become 24 and 12, all others become 14.
     */
    public void guideSpecial() {
        Array<Integer> types = new Array<>(3);
        int allSize = guideManager.gameScreen.getGameGroup().cellArray.size;
        for (int i = 1; i <= allSize; i++) {
            CellGroup cellGroup = guideManager.gameScreen.getGameGroup().getCellGroupAccordingIndex(i);
            int typeAccordingIndex = cellGroup.getType();
            // Cells are scanned by index from 1. Once three types are listed, an unseen type keeps
            // index -1, which getType maps to 14. For example, types 5, 7, 5, 9, 3 become 24, 12,
            // 24, 14, 14.
            int index = types.indexOf(typeAccordingIndex, false);
            if (types.size < 3) {
                if (index == -1) {
                    types.add(typeAccordingIndex);
                    index = types.size - 1;
                }
            } else if (types.size > 3) {
                System.out.println(" ERROR: ");
            }
            // The skin is kept; only the type changes.
            cellGroup.changeType(cellGroup.getSkin(), getType(index));
        }
    }

    private int getType(int index) {
        if (index == 0) {
            return 24;
        }
        if (index == 1) {
            return 12;
        }
        return 14;
    }

    /**
     * Fixed 1-based cell indices. GuideManager derives its search window for type swaps from these
     * three values.
     */
    public int getFirstGuideIndex() {
        return 11;
    }

    public int getSecondGuideIndex() {
        return 10;
    }

    public int getThirdGuideIndex() {
        return 9;
    }
}
