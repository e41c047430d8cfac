/*
 * Estimates, for each block on a layered board, how many blocks above it must be taken first, and
 * from that how many slots clearing a tile type would use. init scans every layer of a GameGroup
 * and links each block to the blocks covering it on the layers above. addLevelBlock and
 * removeLevelBlock then keep a list of taken blocks in step with play. getNeedLength and getUpNum
 * answer queries by walking those links, treating taken blocks and tentatively picked blocks as
 * gone.
 */
package com.caldetec.GameHint;

import com.badlogic.gdx.utils.Array;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.GameGroup;

import java.util.HashMap;

/**
 * @description: 显示砖块需要几下才能抽走
 */
public class CellUpNum {
    Array<LevelBlockStruct> cellUpArray = new Array<>(); // 记录每个砖块的上面阻挡关联
    Array<LevelBlockStruct> removeLevelBlockArray = new Array<>();   //移除的砖块，移除后关联阻挡减少,上面的阻挡可能重复了
    Array<LevelBlockStruct> tryLevelBlockArray = new Array<>();   //尝试移除的砖块，尝试移除后关联阻挡减少,上面的阻挡可能重复了
    // 图形对应的砖
    HashMap<Integer, Array<LevelBlockStruct>> typeArrayHashMap = new HashMap<>();
    // 图形列表
    Array<Integer> typesArray = new Array<>();
    private Array<Integer> countedIndices=new Array<>();

    public CellUpNum() {

    }

    public void clear() {
        typesArray.clear();
        cellUpArray.clear();
        typeArrayHashMap.clear();
        removeLevelBlockArray.clear();
        tryLevelBlockArray.clear();
    }

    public void init(GameGroup gameGroup) {
        clear();
        Array cellArray = gameGroup.cellArray;
        // 初始化上阻挡列表
        for (int i = 0; i < cellArray.size; i++) {
            // The null placeholders let getLevelBlockStruct call set at any index below
            // cellArray.size. A cell whose getIndex() is 0 or greater than that size would go out
            // of bounds.
            cellUpArray.add(null);
        }
        int cellLayerNum = gameGroup.cellLayerNum;
        for (int layerNum = 0; layerNum < cellLayerNum; layerNum++) {
            boolean[][] hasCells = gameGroup.hasCell[layerNum];
            int length = hasCells.length;
            for (int row = 0; row < length; row++) {
                int length1 = hasCells[row].length;
                for (int col = 0; col < length1; col++) {
                    if (gameGroup.hasCell[layerNum][row][col]) {
                        //偶数层往左偏1
                        int offSet=0;
                        if (layerNum%2==0){
                            offSet=-1;
                        }
                        CellGroup cellGroup = gameGroup.cellLayerGroups[layerNum].getCellGroup(row, col);
                        LevelBlockStruct levelBlockStruct = getLevelBlockStruct(cellGroup);
                        addTypeArrayHashMap(cellGroup.getType(), levelBlockStruct);

                        // The four cells from (row+offSet, col+offSet) to (row+offSet+1,
                        // col+offSet+1) on the next layer cover this block. For example, layer 0,
                        // row 3, col 4 checks layer 1 rows 2-3 and cols 3-4, while layer 1 at the
                        // same spot checks layer 2 rows 3-4 and cols 4-5.
                        int nextLayerRow = row+offSet;
                        int nextLayerCol = col+offSet;
                        //上一层
                        int upLayerNum=layerNum+1;
                        if (upLayerNum<gameGroup.cellLayerNum){
                            boolean isUpBlock=false;
                            if(gameGroup.getHasCell(upLayerNum,nextLayerRow,nextLayerCol)){
                                levelBlockStruct.addCellGroup(getLevelBlockStruct(gameGroup.cellLayerGroups[upLayerNum].getCellGroup(nextLayerRow,nextLayerCol)));
                                isUpBlock=true;
                            }
                            if(gameGroup.getHasCell(upLayerNum,nextLayerRow+1, nextLayerCol)){
                                levelBlockStruct.addCellGroup(getLevelBlockStruct(gameGroup.cellLayerGroups[upLayerNum].getCellGroup(nextLayerRow+1, nextLayerCol)));
                                isUpBlock=true;
                            }
                            if(gameGroup.getHasCell(upLayerNum,nextLayerRow, nextLayerCol+1)){
                                levelBlockStruct.addCellGroup(getLevelBlockStruct(gameGroup.cellLayerGroups[upLayerNum].getCellGroup(nextLayerRow, nextLayerCol+1)));
                                isUpBlock=true;
                            }
                            if(gameGroup.getHasCell(upLayerNum,nextLayerRow+1, nextLayerCol+1)){
                                levelBlockStruct.addCellGroup(getLevelBlockStruct(gameGroup.cellLayerGroups[upLayerNum].getCellGroup(nextLayerRow+1, nextLayerCol+1)));
                                isUpBlock=true;
                            }

                            if (!isUpBlock){
                                //处理不跨层的：再上一层同位置的砖块
                                int upUpLayerNum=upLayerNum+1;
                                if (upUpLayerNum<gameGroup.cellLayerNum){
                                    // Uses the same row and col with no offset. A null from
                                    // getCellGroup stands for an empty slot.
                                    CellGroup cellGroup2 = gameGroup.cellLayerGroups[upUpLayerNum].getCellGroup(row, col);
                                    if (cellGroup2 != null) {
                                        levelBlockStruct.addCellGroup(getLevelBlockStruct(cellGroup2));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates one struct per cell index on first use, so a block that is first met as another
     * block's blocker and later visited itself shares one instance. The stored index is getIndex()
     * - 1.
     */
    private LevelBlockStruct getLevelBlockStruct(CellGroup cellGroup) {
        int groupIndex = cellGroup.getIndex() - 1;
        LevelBlockStruct groupIndexStruct = cellUpArray.get(groupIndex);
        if (groupIndexStruct == null) {
            groupIndexStruct = new LevelBlockStruct();
            cellUpArray.set(groupIndex, groupIndexStruct);
        }
        groupIndexStruct.setIndex(groupIndex);
        return groupIndexStruct;
    }

    /**
     * typesArray records each type once, in the order it is first seen during init.
     */
    private void addTypeArrayHashMap(int type, LevelBlockStruct levelBlockStruct) {
        Array<LevelBlockStruct> levelBlockStructs = typeArrayHashMap.get(type);
        if (levelBlockStructs == null) {
            levelBlockStructs = new Array<>();
            typeArrayHashMap.put(type, levelBlockStructs);
            typesArray.add(type);
        }
        levelBlockStructs.add(levelBlockStruct);
    }

    /**
     * Takes a block out of the taken list, as GameHintManage does on undo. The index is
     * zero-based.
     */
    public void removeLevelBlock(int groupIndex) {
        removeLevelBlock(cellUpArray.get(groupIndex));
    }

    public void removeLevelBlock(LevelBlockStruct levelBlockStruct) {
        removeLevelBlockArray.removeValue(levelBlockStruct, true);
    }

    public void addLevelBlock(int groupIndex) {
        addLevelBlock(cellUpArray.get(groupIndex));
    }

    /**
     * Skips null entries and blocks already taken or tentatively picked, so the taken list holds
     * no duplicates.
     */
    public void addLevelBlock(LevelBlockStruct levelBlockStruct) {
        if (levelBlockStruct != null) {
            if (!isContinue(levelBlockStruct)) {
                removeLevelBlockArray.add(levelBlockStruct);
            }
        }
    }

    /**
     * 计算消除一行这种色块需要的格子
     */
    public int getNeedLength(int type,int num) {
        tryLevelBlockArray.clear();
        int length = 0;
        Array<LevelBlockStruct> levelBlockStructs = typeArrayHashMap.get(type);
        // Each pass picks the untaken block of this type with the fewest blockers, marks it as
        // tried so later passes skip it, and adds its blockers plus one for itself. With blocks A
        // (2 blockers), B (0) and C (1) and num 3, the picks are B, C, A, giving 1 + 2 + 3 = 6 if
        // none of them blocks another. A type missing from the map returns 0.
        for (int i = 0; i < num; i++) {
            if (levelBlockStructs != null) {
                //检查暂取到这种类型最易拿的砖块需要几步，算出总共需几个空位
                int minArrayNum = getMinArrayNum(levelBlockStructs);
                // -1 means fewer than num untaken blocks of this type remain.
                if (minArrayNum == -1) {
                    tryLevelBlockArray.clear();
                    return -1;
                }
                length += minArrayNum + 1;
            }
        }
        //清理尝试消除列表
        tryLevelBlockArray.clear();
        return length;
    }

    /**
     * Ties keep the earliest block because the comparison is strict. When no block qualifies, null
     * is added to the tried list and -1 is returned.
     */
    private int getMinArrayNum(Array<LevelBlockStruct> levelBlockStructs) {
        int size = levelBlockStructs.size;
        LevelBlockStruct levelBlockStruct = null;
        int minNum = -1;
        int num=0;
        for (int i = 0; i < size; i++) {
            LevelBlockStruct levelBlockStruct2 = levelBlockStructs.get(i);
            if (!isContinue(levelBlockStruct2)) {
                int upNum = getUpNum(levelBlockStruct2);
                if (num == 0 || minNum > upNum) {
                    num++;
                    levelBlockStruct = levelBlockStruct2;
                    minNum = upNum;
                }
            }
        }
        //添加到尝试消除列表
        tryLevelBlockArray.add(levelBlockStruct);
        return minNum;
    }

    /**
     * 往上拿到该砖块需要先拿走的砖块数量
     */
    public int getUpNum(LevelBlockStruct levelBlockStruct) {
        // countedIndices holds the blockers already counted. It is cleared here so a block reached through
        // two paths counts only once.
        countedIndices.clear();
        // A block that is itself taken or tried needs nothing removed, so the result is 0.
        if (!isContinue(levelBlockStruct)) {
            //递归遍历上面的砖块
            return recurrenceNum(levelBlockStruct.upCellGroups, 0);
        }
        return 0;
    }

    /**
     * Walks blocker links depth-first. A taken or tried blocker is neither counted nor walked
     * through. A blocker already counted is still walked again, so its own blockers are reached
     * from every path. If X is covered by P and Q, and both are covered by R, the count is P, R, Q
     * = 3.
     */
    private int recurrenceNum(Array<LevelBlockStruct> levelBlockStructs, int num) {
        if (levelBlockStructs != null && levelBlockStructs.size > 0) {
            for (LevelBlockStruct levelBlockStruct : levelBlockStructs) {
                if (!isContinue(levelBlockStruct)) {
                    //该砖块未统计过则计数
                    if (!countedIndices.contains(levelBlockStruct.index, false)) {
                        countedIndices.add(levelBlockStruct.index);
                        num++;
                    }
                    //递归遍历上面的砖块
                    num = recurrenceNum(levelBlockStruct.upCellGroups, num);
                }
            }
        }
        return num;
    }

    /**
     * Checks membership by identity, first in the tried list and then in the taken list.
     */
    private boolean isContinue(LevelBlockStruct levelBlockStruct) {
        if (tryLevelBlockArray.contains(levelBlockStruct,true)){
            return true;
        }
        if (removeLevelBlockArray.contains(levelBlockStruct, true)) {
            return true;
        }
        return false;
    }

    public Array<Integer> getTypesArray() {
        return typesArray;
    }
    //debug
    public void debugRemoveArray() {
        for (LevelBlockStruct levelBlockStruct : removeLevelBlockArray) {
            // Prints index + 1, which is the cell's getIndex() value.
            System.out.println("CellUpNum debugRemoveArray: " + (levelBlockStruct.index + 1));
        }
    }

    /**
     * Takes a zero-based index and returns null for a position that init never filled.
     */
    public LevelBlockStruct getLevelBlockStruct(int index) {
        return cellUpArray.get(index);
    }
}
