/*
 * Checks the match bar and the board to see whether any run of same-type bar cells, or any three
 * board cells of one type, could still be completed within the bar's free slots. isUndo walks the
 * bar in order and groups adjacent cells of equal type into runs. For each finished run, isCan
 * rebuilds typeHashMap from the remaining board cells and sums the smallest AdjustLogic.getUpNum
 * values for that type. isUndo returns false as soon as one run or type fits, and true otherwise,
 * including when the bar holds fewer than three cells.
 */
package com.caldetec.GameHint;

import com.badlogic.gdx.utils.Array;
import com.caldetec.screen.GameScreen;
import com.caldetec.ui.groups.AdjustLogic;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.MatchBarGroup;

import java.util.HashMap;

public class GameUndoBtnHint {
    GameScreen gameScreen;
    public final int canHint = 3;
    AdjustLogic adjustLogic = new AdjustLogic();
    /**
     * For each cell type, the getUpNum values of that type's board cells, in ascending order so
     * the first entries are the cheapest; only isCan fills it, so the final scan in isUndo reuses
     * the map from the last isCan call.
     */
    HashMap<Integer, Array<Integer>> typeHashMap = new HashMap<>();

    public GameUndoBtnHint(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        adjustLogic.init(gameScreen.getGameGroup());
    }


    protected void initHashMap() {
        // Cleared first because each isCan call rebuilds the map from the current board.
        typeHashMap.clear();
        for (CellGroup cellGroup : gameScreen.getGameGroup().remainCellArray) {
            // Skips null entries and cells whose layer, x and y slot is no longer marked in
            // hasCell.
            if (cellGroup != null && gameScreen.getGameGroup().hasCell[cellGroup.layerIndex][cellGroup.getIndexX()][cellGroup.getIndexY()]) {
                int upNum = adjustLogic.getUpNum(cellGroup.layerIndex, cellGroup.getIndexX(), cellGroup.getIndexY());
                int type = cellGroup.getType();
                Array<Integer> upNums = typeHashMap.get(type);
                if (upNums == null) {
                    Array<Integer> array = new Array<Integer>();
                    array.add(upNum);
                    typeHashMap.put(type, array);
                } else {
                    upNums.add(upNum);
                    // Re-sorted after each add; a type's first add holds a single value, so the
                    // array stays ascending.
                    upNums.sort();
                }
            }
        }
    }


    public boolean isUndo() {
        MatchBarGroup matchBarGroup = gameScreen.getGameGroup().matchBarGroup;
        int num = matchBarGroup.getMatchBarCellGroupArray().size;
        // Re-initialized so getUpNum reflects the board as it is now, not as it was at
        // construction.
        adjustLogic.init(gameScreen.getGameGroup());
        if (num >= 3) {
            // Free bar slots left after the cells already in it.
            int matchBarCellNum = MatchBarGroup.barLen - num;
            int lengthNum = 0;
            int type = -1;
            for (int i = 0; i < num; i++) {
                CellGroup cellGroup = matchBarGroup.getMatchBarCellGroupArray().get(i);
                // Taken once the first cell has opened a run; the else branch opens it.
                if (i >= num || type != -1) {
                    if (type == cellGroup.getType()) {
                        lengthNum++;
                        continue;
                    }
                    if (isCan(lengthNum, type, matchBarCellNum)) {
                        return false;
                    }

                    type = cellGroup.getType();
                    lengthNum = 1;
                } else {
                    type = cellGroup.getType();
                    lengthNum++;
                }
            }
            // The last run has no following cell of another type to trigger its check, so it is
            // checked here.
            if (isCan(lengthNum, type, matchBarCellNum))
                return false;
            if (matchBarCellNum >= 3) {
                for (Integer cellType : typeHashMap.keySet()) {
                    Array<Integer> array = typeHashMap.get(cellType);
                    if (array != null && array.size < 3) continue;
                    int num2 = 0;
                    for (int i = 0; i < 3; i++) {
                        num2 += array.get(i);
                    }
                    // Adds 3 for the slots the three cells themselves take; values 0, 1, 1 give
                    // 2+3=5, which fits when at least 5 slots are free.
                    num2 += 3;
                    if (num2 <= matchBarCellNum) {
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    private boolean isCan(int lengthNum, int type, int matchBarCellNum) {
        // Cells still needed for the run: a run of 1 needs 2, a run of 2 needs 1, and a run of 4
        // gives 3-(4-3)=2.
        int num = 3 - ((lengthNum >= 3) ? lengthNum - 3 : lengthNum);
        initHashMap();
        Array<Integer> array = typeHashMap.get(type);
        if (array != null && array.size > 0) {
            // Starts at num for the slots the needed cells themselves take.
            int num2 = num;
            for (int i = 0; i < num; i++) {
                int upNum = array.get(i);
                num2 += upNum;
            }
            // For a run of 1 with type values [0,1,3], num is 2 and num2 = 2+0+1 = 3, so it fits
            // when 3 or more slots are free.
            if (num2 <= matchBarCellNum)
                return true;
        } else {
            System.out.println("this is error: ");
        }
        return false;
    }

    private class CellTypeStruct {
        public CellTypeStruct(CellGroup cellGroup, int cellGroupNum) {
            this.cellGroup = cellGroup;
            this.cellGroupNum = cellGroupNum;
        }

        public CellTypeStruct() {
        }

        public CellGroup cellGroup;
        public int cellGroupNum;
    }
}
