/*
 * Decides whether a shuffle hint fits the state of the match bar. With five or six cells in the
 * bar, it groups consecutive cells of the same type. For each group it asks CellUpNum whether the
 * group could reach three using the free bar slots. If any group can, or has no blocks left to
 * draw, or there are six separate groups, no shuffle is suggested.
 */
package com.caldetec.GameHint;

import com.badlogic.gdx.utils.Array;
import com.caldetec.screen.GameScreen;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.MatchBarGroup;

/**
 * @description: 洗牌提示
 */
public class GameShufferBtnHint {
    GameScreen gameScreen;
    CellUpNum cellUpNum;

    public GameShufferBtnHint(GameScreen gameScreen, CellUpNum cellUpNum) {
        this.gameScreen = gameScreen;
        this.cellUpNum = cellUpNum;
    }

    public boolean isShuffer() {
        MatchBarGroup matchBarGroup = gameScreen.getGameGroup().matchBarGroup;
        Array<CellGroup> matchBarCellGroupArray = matchBarGroup.getMatchBarCellGroupArray();
        int size = matchBarCellGroupArray.size;
        if (size == 6 || size == 5) {
            // Free slots left in the bar after the cells already in it.
            int needNum = MatchBarGroup.barLen - size;
            int lastType = -1;
            int lastCount = 0;
            int typeNum = 0;
            for (int i = 0; i < size; i++) {
                CellGroup cellGroup = matchBarCellGroupArray.get(i);
                if (i == 0) {
                    lastType = cellGroup.getType();
                    typeNum = 1;
                    lastCount = 1;
                    continue;
                }
                int type = cellGroup.getType();
                if (lastType == type) {
                    lastCount++;
                } else {
                    //判断是否可从砖块中取出3个
                    if (isFromThree(lastType, lastCount, needNum, size)) {
                        return false;
                    }
                    typeNum++;
                    lastType = type;
                    lastCount = 1;
                }
            }
            if (isFromThree(lastType, lastCount, needNum, size)) {
                return false;
            }
            //种类不满足，不能洗牌
            if (typeNum == 6) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The tiles still needed for a group are 3 - count below three and 6 - count otherwise, so
     * groups of 1, 2, 3 and 4 need 2, 1, 3 and 2. A true result, meaning no block is left or the
     * need fits the free slots, rules out the shuffle hint. If needNum is 1, a group of two whose
     * easiest match is unblocked gives need 1 and returns true.
     */
    private boolean isFromThree(int type, int lastCount, int needNum, int size) {
        int takeFromBlankNum = 3;
        if (lastCount < 3) {
            takeFromBlankNum -= lastCount;
        } else {
            takeFromBlankNum = takeFromBlankNum - (lastCount - 3);
        }
        if (takeFromBlankNum >= 3 && size == 6) {
            //可提供拿的区域不足
            if (takeFromBlankNum == 2) {
                return false;
            }
        }
        int need = cellUpNum.getNeedLength(type, takeFromBlankNum);
        //是否有区域取砖块
        if (need == -1) {
            return true;
        }
        //空间是否足够
        if (need <= needNum) {
            return true;
        }
        return false;
    }
}
