/*
 * Builds a per-cell graph of which blocks sit above which, then counts everything stacked above a
 * block. init must run first: initLevelBlockStructs allocates one LevelBlockStruct per slot of
 * gameGroup.hasCell, and the main loop links each occupied cell to the occupied cells on the layer
 * above it that overlap it. getUpNum walks these up-links transitively, using countedIndices as
 * scratch state shared across the recursion. removeLevelBlockStruct later cuts a block out of the
 * graph, so later counts ignore it.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.utils.Array;
import com.caldetec.GameHint.LevelBlockStruct;

import java.util.HashMap;

public class AdjustLogic {
    /**
     * Scratch list of block indices already counted during the current getUpNum call; it is reused
     * between calls rather than reallocated.
     */
    private Array<Integer> countedIndices = new Array<Integer>();
    public int getUpNum(int z, int x, int y) {
        // Cleared before every top-level query, otherwise indices from the previous count would
        // stop matching blocks from being counted again.
        countedIndices.clear();
        return recurrenceNum(blockStructs[z][x][y].upCellGroups,0);
    }
    public int getUpNum(LevelBlockStruct levelBlockStruct){
        countedIndices.clear();
        return recurrenceNum(levelBlockStruct.upCellGroups,0);
    }
    /**
     * Counts distinct block indices reachable through upCellGroups, transitively. The shared
     * countedIndices list deduplicates across branches, so a block reached by two paths counts
     * once; callers must clear it first, which both getUpNum overloads do.
     */
    private int recurrenceNum(Array<LevelBlockStruct> upLevelBlockStructs,int n){
        if(upLevelBlockStructs!=null){
            if (upLevelBlockStructs.size>0){
                for (LevelBlockStruct levelBlockStruct:upLevelBlockStructs) {
                    if(!countedIndices.contains(levelBlockStruct.index,false)){
                        countedIndices.add(levelBlockStruct.index);
                        n++;
                    }
                    // The recursion also descends into blocks that were already counted; their
                    // subtrees were walked when first counted, so they add nothing. Example: A has
                    // B and C above it, and both have D above them; B gives 1, D gives 2, C gives
                    // 3, and D via C stays at 3.
                    n = recurrenceNum(levelBlockStruct.upCellGroups,n);
                }
            }
        }
        return n;
    }
    /**
     * Indexed [layer][x][y] with the same shape as gameGroup.hasCell; getLevelBlockStruct hands
     * out these shared instances, so links made from different cells point at the same objects.
     */
    LevelBlockStruct[][][] blockStructs;
    HashMap<Integer,Array<LevelBlockStruct>> levelBlockStructHashMap = new HashMap<Integer, Array<LevelBlockStruct>>();
    public void init(GameGroup gameGroup) {
        initLevelBlockStructs(gameGroup);
        levelBlockStructHashMap.clear();
        int layerNum =  gameGroup.cellLayerNum;
        for (int z = 0;z < layerNum;z++){
            int gridXSize = gameGroup.hasCell[z].length;
            for (int x = 0;x < gridXSize;x++){
                int gridYSize = gameGroup.hasCell[z][x].length;
                for (int y = 0;y < gridYSize;y++){
                    if(gameGroup.hasCell[z][x][y]){
                        int xTop,yTop,top1;
                        // The layers are staggered by parity. For z=0, x=3, y=2 the cells checked
                        // on layer 1 are (2,1), (3,1), (2,2) and (3,2). For z=1 at the same x and
                        // y, the cells checked on layer 2 are (3,2), (4,2), (3,3) and (4,3).
                        if(z % 2 == 0){
                            xTop = -1;
                            yTop = -1;
                        } else {
                            xTop = 0;
                            yTop = 0;
                        }
                        // Fetching the struct also stamps it with the cell group's index. A struct
                        // that was already linked as an up-neighbour gets the same index it was
                        // given then.
                        LevelBlockStruct levelBlockStruct =getLevelBlockStruct(z,x,y,
                                gameGroup.cellLayerGroups[z].getCellGroup(x,y).getIndex());
                        xTop += x;
                        yTop += y;
                        top1 = z + 1;
                        // The top layer has no layer above it, so its structs keep empty up-lists.
                        if(top1 < gameGroup.cellLayerNum){
                            // the four cells of the next layer that may overlap this one
                            boolean isAdd = false;
                            if(gameGroup.getHasCell(top1,xTop,yTop)){
                                isAdd = true;
                                levelBlockStruct.addCellGroup(getLevelBlockStruct(top1,xTop,yTop,
                                        gameGroup.cellLayerGroups[top1].getCellGroup(xTop,yTop).getIndex()));
                            }
                            if(gameGroup.getHasCell(top1,xTop + 1,yTop)){
                                isAdd = true;
                                levelBlockStruct.addCellGroup(getLevelBlockStruct(top1,xTop + 1,yTop,
                                        gameGroup.cellLayerGroups[top1].getCellGroup(xTop + 1,yTop).getIndex()));
                            }
                            if(gameGroup.getHasCell(top1,xTop,yTop + 1)){
                                isAdd = true;
                                levelBlockStruct.addCellGroup(getLevelBlockStruct(top1,xTop,yTop + 1,
                                        gameGroup.cellLayerGroups[top1].getCellGroup(xTop,yTop + 1).getIndex()));
                            }
                            if(gameGroup.getHasCell(top1,xTop + 1,yTop + 1)){
                                isAdd = true;
                                levelBlockStruct.addCellGroup(getLevelBlockStruct(top1,xTop + 1,yTop + 1,
                                        gameGroup.cellLayerGroups[top1].getCellGroup(xTop + 1,yTop + 1).getIndex()));
                            }
                            // nothing directly above: check the same position two layers up
                            if(!isAdd){
                                // Layer z+2 has the same parity as z, so it is checked at the
                                // unshifted (x,y). Existence is tested through a null cell group
                                // instead of getHasCell.
                                top1 += 1;
                                if(top1 < gameGroup.cellLayerNum){
                                    CellGroup cellGroup = gameGroup.cellLayerGroups[top1].getCellGroup(x,y);
                                    if(cellGroup != null) levelBlockStruct.addCellGroup(getLevelBlockStruct(top1,x,y,
                                            cellGroup.getIndex()));
                                }
                            }
                        }
                    }
                }
            }
            System.out.println("//////////////////////////////////////////");
        }
    }
    private void initLevelBlockStructs(GameGroup gameGroup){
        int layerNum =  gameGroup.cellLayerNum;
        blockStructs = new LevelBlockStruct[layerNum][][];
        for (int z = 0;z < layerNum;z++) {
            int gridXSize = gameGroup.hasCell[z].length;
            blockStructs[z] = new LevelBlockStruct[gridXSize][];
            for (int x = 0; x < gridXSize; x++) {
                int gridYSize = gameGroup.hasCell[z][x].length;
                blockStructs[z][x] = new LevelBlockStruct[gridYSize];
                for (int y = 0; y < gridYSize; y++) {
                    blockStructs[z][x][y] = new LevelBlockStruct();
                }
            }
        }
    }
    /**
     * Returns null only when init has not yet allocated blockStructs.
     */
    private LevelBlockStruct getLevelBlockStruct(int z,int x,int y,int index){
        if(blockStructs != null){
            blockStructs[z][x][y].setIndex(index);
            return blockStructs[z][x][y];
        }
        return null;
    }
    /**
     * Nulls out the slot holding the given index and unlinks it from every other struct's up-list.
     * Only the first matching entry per list is removed, because of the break.
     */
    public void removeLevelBlockStruct(int index){
        if(blockStructs != null){
            int layerNum =  blockStructs.length;
            for (int z = 0;z < layerNum;z++) {
                int gridXSize = blockStructs[z].length;
                for (int x = 0; x < gridXSize; x++) {
                    int gridYSize = blockStructs[z][x].length;
                    for (int y = 0; y < gridYSize; y++) {
                        LevelBlockStruct levelBlockStruct = blockStructs[z][x][y];
                        if(levelBlockStruct != null){
                            if(levelBlockStruct.index == index){
                                // Afterwards this slot is skipped by the null check on later
                                // removals.
                                blockStructs[z][x][y] = null;
                            }else {
                                int s = levelBlockStruct.upCellGroups.size;
                                for (int ii = 0;ii < s;ii++){
                                    if(levelBlockStruct.upCellGroups.get(ii).index == index){
                                        levelBlockStruct.upCellGroups.removeIndex(ii);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
