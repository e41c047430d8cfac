/*
 * Holds a block's index and the blocks stacked over it. addCellGroup ignores null and any block
 * whose index is already listed, so the list keeps at most one entry per index.
 */
package com.caldetec.GameHint;

import com.badlogic.gdx.utils.Array;

/**
 * 关卡中的一个块及压在它上面的块
 */
public class LevelBlockStruct {
    public int index;
    public Array<LevelBlockStruct> upCellGroups = new Array<LevelBlockStruct>();


    public void setIndex(int index) {
        this.index = index;
    }

    public void addCellGroup(LevelBlockStruct upBlock) {
        if (upBlock != null && !isContinue(upBlock)) {
            upCellGroups.add(upBlock);
        }
    }

    public void clear() {
        upCellGroups.clear();
    }

    /**
     * Compares by index, not by object identity, so two distinct objects with equal index count as
     * one.
     */
    boolean isContinue(LevelBlockStruct levelBlockStruct) {
        for (LevelBlockStruct upBlock : upCellGroups) {
            if (levelBlockStruct.index == upBlock.index) {
                return true;
            }
        }
        return false;
    }
}
