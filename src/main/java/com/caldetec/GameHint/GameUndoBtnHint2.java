/*
 * Uses the match bar and the per-type data held by CellUpNum to judge whether an undo hint
 * applies. isUndo first takes out the block recorded last in addOrderArray and tests every bar
 * cell except the last with canUndo, then restores that block. Only if this first test fails does
 * it test the whole bar, and it returns true only when that second test passes. canUndo groups
 * adjacent equal-type bar cells into runs and asks isFromThree whether each run, and then each
 * type absent from the bar, could be completed within the free slots; it fails on the first one
 * that can.
 */
package com.caldetec.GameHint;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.caldetec.screen.GameScreen;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.MatchBarGroup;

public class GameUndoBtnHint2 {
    GameScreen gameScreen;
    CellUpNum cellUpNum;
    final int canHint = 3;
    /**
     * Types met in the bar range during the latest canUndo call; cleared at its start and also
     * read by isProFromThree.
     */
    Array<Integer> hasCalculateArray = new Array<Integer>();

    public GameUndoBtnHint2(GameScreen gameScreen, CellUpNum cellUpNum) {
        this.gameScreen = gameScreen;
        this.cellUpNum = cellUpNum;
    }

    /**
     * 在回退的时候，当回退两个时,
     * 判断条件是没有3个cell能进入补位区域，如果都为3个，判断是否有3个cell，注意是cellUpNum上有3个
     */
    public boolean isUndo() {
        MatchBarGroup matchBarGroup = gameScreen.getGameGroup().matchBarGroup;
        int num = matchBarGroup.getMatchBarCellGroupArray().size;
        if (num >= 3) {
            IntArray addOrderArray = gameScreen.getGameGroup().matchBarGroup.addOrderArray;
            boolean canUndoWithoutLast = false;
            if (addOrderArray.size > 0 && num > 2) {
                // The last entry minus one is the block index handed to CellUpNum.
                int index = addOrderArray.get(addOrderArray.size - 1) - 1;
                // The block must be put back with addLevelBlock right after the check, or later
                // calls would see a board missing it.
                cellUpNum.removeLevelBlock(index);
                canUndoWithoutLast = canUndo(matchBarGroup, 0, num - 2);
                cellUpNum.addLevelBlock(index);
            }
            // If the bar without its last cell already passes, this is skipped and the method
            // returns false.
            if (canUndoWithoutLast == false) {
                if (canUndo(matchBarGroup, 0, num - 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canUndo(MatchBarGroup matchBarGroup, int start, int end) {
        // Free slots if only cells start..end were in the bar; a range 0..3 holds 4 cells, leaving
        // barLen minus 4.
        int matchBarCellNum = MatchBarGroup.barLen - (end - start + 1);
        int lengthNum = 0;
        int type = -1;
        hasCalculateArray.clear();
        for (int i = start; i <= end; i++) {
            CellGroup cellGroup = matchBarGroup.getMatchBarCellGroupArray().get(i);
            // Opens the first run; both callers pass start 0, so this branch fires on the first
            // cell.
            if (i == 0) {
                type = cellGroup.getType();
                hasCalculateArray.add(type);
            } else if (type == cellGroup.getType()) {
            } else {
                if (isFromThree(type, lengthNum, matchBarCellNum)) {
                    return false;
                }
                type = cellGroup.getType();
                hasCalculateArray.add(type);
                // Reset to 0 because the shared lengthNum++ below counts the current cell, which
                // makes the new run's length 1.
                lengthNum = 0;
            }
            lengthNum++;
        }
        // The last run is checked here because no change of type follows it.
        if (type != -1 && isFromThree(type, lengthNum, matchBarCellNum))
            return false;
        if (matchBarCellNum >= 3) {
            for (int i = 0, n = cellUpNum.getTypesArray().size; i < n; i++) {
                int cellTypeValue = cellUpNum.getTypesArray().get(i);
                // 如果能数字能匹配
                if (!hasCalculateArray.contains(cellTypeValue, true)) {
                    // A type not in the bar starts from a run of 0, so it needs three cells.
                    if (isFromThree(cellTypeValue, 0, matchBarCellNum)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private boolean isFromThree(int cellTypeValue, int lengthNum, int matchBarCellNum) {
        // Cells still needed: lengthNum 0 needs 3, 2 needs 1, and 4 gives 3-(4-3)=2.
        int num = 3 - ((lengthNum >= 3) ? lengthNum - 3 : lengthNum);
        int needLength = cellUpNum.getNeedLength(cellTypeValue, num);
        // A result of -1 from getNeedLength counts as fitting, the same as a length within the
        // free slots.
        if (needLength == -1 || needLength <= matchBarCellNum)
            return true;
        return false;
    }

    /**
     * 当前图开始的三个是否能进
     *
     * @param lengthNum     当前连续的数量
     */
    private boolean isProFromThree(int cellTypeValue, int lengthNum, int matchBarCellNum) {
        // With the last-added block taken out, flag stays true only when neither the given run nor
        // any type missing from hasCalculateArray fits; an empty addOrderArray gives false.
        boolean flag = true;
        IntArray addOrderArray = gameScreen.getGameGroup().matchBarGroup.addOrderArray;
        if (addOrderArray.size > 0) {
            int index = addOrderArray.get(addOrderArray.size - 1) - 1;
            cellUpNum.removeLevelBlock(index);
            if (isFromThree(cellTypeValue, lengthNum, matchBarCellNum) == false) {
                if (matchBarCellNum >= 3) {
                    for (int i = 0, n = cellUpNum.getTypesArray().size; i < n; i++) {
                        int cellTypeValue2 = cellUpNum.getTypesArray().get(i);
                        // 如果能数字能匹配
                        if (!hasCalculateArray.contains(cellTypeValue2, true)) {
                            if (isFromThree(cellTypeValue2, 0, matchBarCellNum)) {
                                flag = false;
                                break;
                            }
                        }
                    }
                }
            } else {
                flag = false;
            }
            // Restores the block on both branches before returning.
            cellUpNum.addLevelBlock(index);
        } else {
            flag = false;
        }
        return flag;
    }
}
