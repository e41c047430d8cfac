/*
 * Tracks which of three treasure boxes have been opened and opens the next one when the player's
 * unlock value is high enough. getOpenBoxIndex picks the first unopened box and resets all three
 * once every box is open. openBox compares GameData's unlockValue with that box's entry in
 * Constants.unlockNeedValue, subtracts the value only for the third box, marks the box open, saves
 * the state, fills CoinRewardPanel2's static reward counts through arrangeReward and raises the
 * "Treasure Hunter" quest's count if that quest exists.
 */
package com.caldetec.struct;

import com.badlogic.gdx.math.MathUtils;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.ui.panels.CoinRewardPanel2;

public class BoxOpenState{
    /**
     * box[i] becomes true once box i is opened; boxes open in index order because the first false
     * entry is always chosen.
     */
    boolean []box;
    /**
     * Constants.unlockNeedValue needs at least num entries, since getOpenBoxNeedValue indexes it
     * with 0..num-1.
     */
    final int num = 3 ;
    /**
     * Holds -1 after an openBox call that failed the value check.
     */
    public int openBoxIndex ;//表示正在打开的宝箱
    public BoxOpenState(){
        box = new boolean[num];
        for (int i = 0 ;i < num ;i ++ ){
            box[i] = false;
        }
    }
    //获取将要打开的宝箱的index
    public int getOpenBoxIndex(){
        // Returns the first unopened box, e.g. {true, false, false} gives 1.
        for(int i = 0 ;i<num ;i++){
            if(!box[i]){
                return i;
            }
        }
       // 如果所有宝箱都被打开了，那么全部重置
        for(int i = 0 ;i<num ;i++){
            // Reached only when all boxes are open: they are cleared, the cleared state is saved
            // and box 0 is returned.
            box[i] = false;
        }
        GameData.getInstance().updateBoxOpenState();
        return 0;
    }

    public int getOpenBoxNeedValue(){
        // Can reset all boxes as a side effect, because getOpenBoxIndex resets when every box is
        // open.
        int index = getOpenBoxIndex();
        return getOpenBoxNeedValue(index);
    }
    public int getOpenBoxNeedValue(int index){
        return Constants.unlockNeedValue[index];
    }

    /**
     *

     * @return 表示是否打开，如果打开了返回对应的index，如果没打开返回-1
     */
    public int openBox(){
        openBoxIndex = getOpenBoxIndex();
        int needValue = getOpenBoxNeedValue(openBoxIndex);
        // unlockValue is not reduced for boxes 0 and 1, so each threshold is checked against the
        // same running value; only opening box 2 subtracts its need value.
        if(GameData.getInstance().unlockValue >= needValue){
            //打开最后一个宝箱时扣除解锁值
            if(openBoxIndex == 2){
                GameData.getInstance().saveUnlockValueInValue(-needValue);
            }
            // The box is marked before updateBoxOpenState so the saved state includes it.
            box[openBoxIndex]=true;
            GameData.getInstance().updateBoxOpenState();
            //安排奖励
            arrangeReward(openBoxIndex);

            // 可能没有对应的任务所以要判断
            Quest quest = GameData.getInstance().getCorrespondingQuest("Treasure Hunter");
            if(quest != null){
                // The increment is kept only if setCompleteNum accepts it, which needs at least
                // five solved games.
                quest.setCompleteNum(quest.getCompleteNum() + 1);
                // 保存数据
                GameData.getInstance().saveDailyQuests(quest);
            }
        }else{
            openBoxIndex = -1;
        }
        return openBoxIndex;
    }

    /**
     * 根据箱子的index安排奖励
     * @param index
     */
    public void arrangeReward(int index){

        // Index 0 maps to level 1, index 1 to level 2 and any other index to level 3.
        int level = -1;
        if(index == 0){
            level = 1;
        }else if(index == 1){
            level = 2;
        }else{
            level = 3;
        }

        // Clears the panel's static counts first; only the level 2 branch with a first roll of 0
        // sets coinNumber.
        CoinRewardPanel2.reset();
        if(level == 3){
            // Level 3, the last box, grants one hint, one shuffle and one undo.
            CoinRewardPanel2.hintNumber = 1;
            CoinRewardPanel2.shufferNumber = 1;
            CoinRewardPanel2.undoNumber = 1;
        }
        else if(level == 2){
            // MathUtils.random(2) returns 0, 1 or 2; each branch grants one fixed item plus one of
            // the other two, and only branch 0 adds a coin.
            int random = MathUtils.random(2);
            if(random == 0){
                //shuffle或者undo 2选一 ,外加金币
                CoinRewardPanel2.coinNumber = 1;
                random = MathUtils.random(1);
                if(random == 0){

                    CoinRewardPanel2.shufferNumber = 1;
                    CoinRewardPanel2.undoNumber = 0;
                }else{
                    CoinRewardPanel2.shufferNumber = 0;
                    CoinRewardPanel2.undoNumber = 1;
                }
            }else if (random == 1){
                //hint或者undo 2选一 ,外加shuffle
                CoinRewardPanel2.shufferNumber = 1;
                random = MathUtils.random(1);
                if(random == 0){
                    CoinRewardPanel2.hintNumber = 1;
                    CoinRewardPanel2.undoNumber = 0;
                }else{
                    CoinRewardPanel2.hintNumber = 0;
                    CoinRewardPanel2.undoNumber = 1;
                }
            }else{
                //hint或者shuffle 2选1 ,外加undo
                CoinRewardPanel2.undoNumber = 1;
                random = MathUtils.random(1);
                if(random == 0){
                    CoinRewardPanel2.hintNumber = 1;
                    CoinRewardPanel2.shufferNumber = 0;
                }else{
                    CoinRewardPanel2.hintNumber = 0;
                    CoinRewardPanel2.shufferNumber = 1;
                }
            }
        }else{
            // Level 1 grants exactly one of the three items, each with chance 1/3.
            int random = MathUtils.random(2);
            if(random == 0){
                //hint
                CoinRewardPanel2.hintNumber = 1;
                CoinRewardPanel2.shufferNumber = 0 ;
                CoinRewardPanel2.undoNumber = 0 ;
            }else if (random == 1){
                //shuffle
                CoinRewardPanel2.hintNumber = 0;
                CoinRewardPanel2.shufferNumber = 1;
                CoinRewardPanel2.undoNumber = 0 ;
            }else{
                //undo
                CoinRewardPanel2.hintNumber = 0;
                CoinRewardPanel2.shufferNumber = 0;
                CoinRewardPanel2.undoNumber = 1;
            }
        }
    }
}
