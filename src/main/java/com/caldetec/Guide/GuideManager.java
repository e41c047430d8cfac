/*
 * Creates and holds the tutorial guides for one GameScreen and supplies the helpers they share.
 * Which guides exist depends on ABManager.currentAB. For ABManager.D only GuideStartNewFirst and
 * GuideButtonSecond are built; otherwise only GuideStartFirst, GuidHint, GuidShuffer and GuidUndo
 * are built, and the getters for the other set return null. Before play, reviceCellGroupType
 * rewrites cell types so the guided cells can match. During steps the guides use posVec and the
 * touch toggles, and guideWinGame ends a guided level after a delay and changes level or screen.
 */
package com.caldetec.Guide;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.managers.ABManager;
import com.caldetec.screen.GameScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.ui.groups.CellGroup;

public class GuideManager {
    GameScreen gameScreen;

    GuideStartNewFirst guideStartNewFirst;
    GuideButtonSecond guideButtonSecond;
    GuideStartFirst guideStartFirst;

    GuidHint guidHint;
    GuidShuffer guidShuffer;
    GuidUndo guidUndo;

    /**
     * restart clears all three together.
     */
    boolean isHintUse, isShuffleUse, isUndoUse;

    /**
     * Scratch vector shared by every guide. Callers reset it with posVecReset before a lookup and
     * read it straight away, since the next guide call overwrites it.
     */
    Vector2 posVec;

    public GuideManager(GameScreen gameScreen) {

        this.gameScreen = gameScreen;

        // Only one of the two guide sets is constructed, so the null checks on guideStartNewFirst
        // and guideStartFirst in guideWinGame and reviceCellGroupType tell which set is active.
        if (ABManager.currentAB == ABManager.D) {
            guideStartNewFirst = new GuideStartNewFirst(this);
            guideButtonSecond = new GuideButtonSecond(this);
        } else {
            guideStartFirst = new GuideStartFirst(this);
            guidHint = new GuidHint(this);
            guidShuffer = new GuidShuffer(this);
            guidUndo = new GuidUndo(this);
        }
        posVec = new Vector2(0, 0);
    }

    public GuideStartFirst getGuideStartFirst() {
        return guideStartFirst;
    }

    public void posVecReset() {
        posVec.set(0, 0);
    }

    public GuideStartNewFirst getGuideStartNewFirst() {
        return guideStartNewFirst;
    }

    public GuidUndo getGuidUndo() {
        return guidUndo;
    }

    public GuidHint getGuidHint() {
        return guidHint;
    }

    public GuidShuffer getGuidShuffer() {
        return guidShuffer;
    }

    public GuideButtonSecond getGuideButtonSecond() {
        return guideButtonSecond;
    }

    /**
     * Affects only the actors in cellArray; buttons and the guide overlay keep their touch state.
     */
    public void setDisableAll() {
        for (CellGroup cellGroup : gameScreen.getGameGroup().cellArray) {
            cellGroup.setTouchable(Touchable.disabled);
        }
    }

    public void setEnableAll() {
        for (CellGroup cellGroup : gameScreen.getGameGroup().cellArray) {
            cellGroup.setTouchable(Touchable.enabled);
        }
    }

    /**
     * index is a 0-based position in cellArray, not the CellGroup index, which the other methods
     * here treat as starting at 1.
     */
    public void setCellGroup(int index, boolean enabled) {
        if (enabled) {
            gameScreen.getGameGroup().cellArray.get(index).setTouchable(Touchable.enabled);
        } else {
            gameScreen.getGameGroup().cellArray.get(index).setTouchable(Touchable.disabled);
        }
    }

    public void guideWinGame() {
        // isFinish is set at once, so later calls take the else branch. The clear, the flag save
        // and nextLevel run 0.25 seconds later.
        if (guideStartNewFirst != null && !guideStartNewFirst.isFinish()) {
            guideStartNewFirst.setIsFinish(true);
            gameScreen.getStage().addAction(Actions.delay(0.25f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    guideStartNewFirst.clear(null, null);
                    guideStartNewFirst.setHasGuide();
                    gameScreen.nextLevel();
                }
            })));
        } else {
            // Otherwise the win particles replay. After 2.5 seconds, if flag 0 is still unset,
            // GuideButtonSecond.setHasGuide marks flags 0 to 3 and the player goes to a fresh
            // GameScreen for game 0; if flag 0 is set, the player goes to StartScreen.
            guideButtonSecond.step7();
            gameScreen.getStage().addAction(Actions.delay(2.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (!GameData.getInstance().hasGuide[0]) {
                        guideButtonSecond.setHasGuide();
                        GlobalVariable.getInstance().gameIs = 0;
                        gameScreen.game.setScreen(new GameScreen(gameScreen.game, false));
                    } else {
                        gameScreen.game.setScreen(new StartScreen(gameScreen.game));
                    }
                }
            })));
        }
    }

    void flurry() {
        // Tutorial completion for game number gameIs + 1 is recorded only the first time, and the
        // prefs are flushed only then.
        if ((GameData.getInstance().isFirstCompleteTutorial(GlobalVariable.getInstance().gameIs + 1))) {
            GameData.getInstance().completeTutorial(GlobalVariable.getInstance().gameIs + 1);
            GameData.getInstance().flushFlurryPrefs();
        }
    }

    public void reviceCellGroupType() {
        // guideStartFirst is non-null only in the non-D set, so this branch chooses the variant.
        if (guideStartFirst != null) {
            if (guideStartFirst.isGuide()) {

                // guideSpecial must run first because it collapses the board to three types. The
                // private overload then swaps types so that cells 11, 10 and 9 all share cell 11's
                // type.
                guideStartFirst.guideSpecial();

                reviceCellGroupType(guideStartFirst.getFirstGuideIndex(),
                        guideStartFirst.getSecondGuideIndex(),
                        guideStartFirst.getThirdGuideIndex());
            }
        } else {
            // In the D variant, types come from fixed tables: GuideStartNewFirst.types until that
            // guide is finished, then GuideButtonSecond.types. Nothing changes outside tutorial
            // screens.
            if (gameScreen.isTutorial) {
                if (!guideStartNewFirst.isFinish) {
                    startFirstNewType();
                } else {
                    startSecondArrayType();
                }
                return;
            }
        }
    }

    private void startFirstNewType() {
        // Each cell takes skin 0 and types[index - 1]; because CellGroup indices start at 1, cell
        // 1 reads types[0].
        for (CellGroup cellGroup : gameScreen.getGameGroup().cellArray) {
            cellGroup.changeType(0, getGuideStartNewFirst().types[cellGroup.getIndex() - 1]);
        }
    }

    private void startSecondArrayType() {
        for (CellGroup cellGroup : gameScreen.getGameGroup().cellArray) {
            cellGroup.changeType(0, guideButtonSecond.types[cellGroup.getIndex() - 1]);
        }
    }

    private void reviceGuideStartNewCellGroupType() {
        // Makes the second and third guide cells share the first guide cell's type by swapping
        // with the cell at index 1, then 2, then 4. If none of those has the type, the cell keeps
        // its own.
        int newtype = gameScreen.getGameGroup().getCellGroupAccordingIndex(guideStartNewFirst.getFirstGuideIndex()).getType();

        CellGroup cellGroup = gameScreen.getGameGroup().getCellGroupAccordingIndex(guideStartNewFirst.getSecondGuideIndex());
        if (cellGroup.getType() != newtype) {
            if (!changeType(cellGroup, 1, newtype)) {
                if (!changeType(cellGroup, 2, newtype)) {
                    changeType(cellGroup, 4, newtype);
                }
            }
        }

        cellGroup = gameScreen.getGameGroup().getCellGroupAccordingIndex(guideStartNewFirst.getThirdGuideIndex());
        if (cellGroup.getType() != newtype) {
            if (!changeType(cellGroup, 1, newtype)) {
                if (!changeType(cellGroup, 2, newtype)) {
                    changeType(cellGroup, 4, newtype);
                }
            }
        }
    }

    private boolean changeType(CellGroup cellGroup, int index, int type) {
        // If the cell at index has the requested type, it takes cellGroup's old type and cellGroup
        // takes the requested type, both with the donor's skin. For example, a target of type 5
        // and a donor of type 9, with 9 requested, end as donor 5 and target 9. A donor of any
        // other type leaves both cells unchanged and returns false.
        CellGroup cellGroupTmp = gameScreen.getGameGroup().getCellGroupAccordingIndex(index);
        if (cellGroupTmp.getType() == type) {
            cellGroupTmp.changeType(cellGroupTmp.getSkin(), cellGroup.getType());
            cellGroup.changeType(cellGroupTmp.getSkin(), type);
            return true;
        }
        return false;
    }

    private void reviceCellGroupType(int firstGuideIndex, int secondGuideIndex, int thirdGuideIndex) {
        //第一个指定第指定花色在第二个指引所在位置找不到则找后面
        int bigNumberIndex, smallNumberIndex;

        // The three guide indices bound a window that is never searched. With 11, 10 and 9,
        // smallNumberIndex is 9 and bigNumberIndex is 11, so the head search covers cellArray
        // positions 0 to 7, the tail search starts at position 13, and positions 8 to 12 are
        // skipped.
        bigNumberIndex = Math.max(firstGuideIndex, Math.max(secondGuideIndex, thirdGuideIndex));
        smallNumberIndex = Math.min(firstGuideIndex, Math.min(secondGuideIndex, thirdGuideIndex));


        CellGroup cellGroup = gameScreen.getGameGroup().getCellGroupAccordingIndex(firstGuideIndex);
        // Type and skin are read once from the first guide cell, and every swap below writes
        // firstSkin to both cells.
        int firstType = cellGroup.getType();
        int firstSkin = cellGroup.getSkin();

        cellGroup = gameScreen.getGameGroup().getCellGroupAccordingIndex(secondGuideIndex);
        if (cellGroup.getType() != firstType) {
            boolean isPreRevice = false;
            // A donor of firstType takes the target's old type and the target becomes firstType.
            // Once the head loop has swapped, isPreRevice makes the tail loop below do nothing.
            for (int i = 0; i < smallNumberIndex - 1; i++) {
                CellGroup tmpCell = gameScreen.getGameGroup().cellArray.get(i);
                if (tmpCell.getType() == firstType) {
                    tmpCell.changeType(firstSkin, cellGroup.getType());
                    cellGroup.changeType(firstSkin, firstType);
                    isPreRevice = true;
                    break;
                }
            }
            int count = gameScreen.getGameGroup().cellArray.size;
            for (int i = bigNumberIndex + 2; i < count; i++) {
                CellGroup tmpCell = gameScreen.getGameGroup().cellArray.get(i);
                // If neither search finds firstType, the target keeps its type.
                if (!isPreRevice && tmpCell.getType() == firstType) {
                    tmpCell.changeType(firstSkin, cellGroup.getType());
                    cellGroup.changeType(firstSkin, firstType);
                    break;
                }
            }
        }


        cellGroup = gameScreen.getGameGroup().getCellGroupAccordingIndex(thirdGuideIndex);
        // The third guide cell goes through the same two-stage search. A donor already used for
        // the second cell now holds that cell's old type, which differs from firstType, so it
        // cannot be picked again.
        if (cellGroup.getType() != firstType) {
            boolean isPreRevice = false;
            for (int i = 0; i < smallNumberIndex - 1; i++) {
                CellGroup tmpCell = gameScreen.getGameGroup().cellArray.get(i);
                if (tmpCell.getType() == firstType) {
                    tmpCell.changeType(firstSkin, cellGroup.getType());
                    cellGroup.changeType(firstSkin, firstType);
                    isPreRevice = true;
                    break;
                }
            }
            int count = gameScreen.getGameGroup().cellArray.size;
            for (int i = bigNumberIndex + 2; i < count; i++) {
                CellGroup tmpCell = gameScreen.getGameGroup().cellArray.get(i);
                if (!isPreRevice && tmpCell.getType() == firstType) {
                    tmpCell.changeType(firstSkin, cellGroup.getType());
                    cellGroup.changeType(firstSkin, firstType);
                    break;
                }
            }
        }
    }

    public void restart() {
        // Clears all three use flags at once.
        isHintUse = isUndoUse = isShuffleUse = false;
    }
}
