/*
 * Holds one quest: its fixed definition (title, description, level, target count, event to go to)
 * and its progress and rewards. Daily quests are built from a template quest with the copy
 * constructor, which zeroes progress and calls reset to parse randomProp and randomly choose which
 * of the hint, shuffle and undo rewards are granted. Progress goes through setCompleteNum, which
 * ignores updates until GameData.gameSolved reaches 5; canGet and getProgress read the stored
 * counts, and hasGet marks a claimed reward.
 */
package com.caldetec.struct;

import com.badlogic.gdx.math.MathUtils;
import com.caldetec.data.GameData;

public class Quest {

    public int index; //任务在总任务表中的index

    String questTitle;
    String questDescription;
    int questLevel; //任务对应的等级
    int goEvent ; //任务对应的事件，用于点击任务按钮后应该去哪里


    /**
     * Three comma-separated integers, e.g. "100,2,1" means 100 coins, 2 item kinds, 1 of each
     * chosen item.
     */
    String randomProp; //随机属性，格式为 金币,道具种类数,道具数量

    int needCompleteNum;


    int completeNum ; //完成的次数


    boolean hasGet ; //是否领取了

    /**
     * Starts equal to completeNum and changes only through setOldCompleteNum or reset.
     */
    int oldCompleteNum ; //旧的完成次数


    //  在randomProp字段中解析得到随机属性
    int coinReward;
    int hintReward;
    int shuffleReward;
    int undoReward;

    public  int dailyIndex ;




    /**
     * Leaves randomProp null, so it must be set before reset is called.
     */
    public  Quest(){



    }
    //初始化基本小任务
    public Quest(int index, String questTitle, String questDescription, int questLevel, String randomProp, int needCompleteNum, int completeNum,int goEvent) {
        this.index = index;
        this.questTitle = questTitle;
        this.questDescription = questDescription;
        this.questLevel = questLevel;
        this.goEvent = goEvent;
        this.randomProp = randomProp;
        this.needCompleteNum = needCompleteNum;
        this.completeNum = completeNum;
        this.oldCompleteNum = completeNum;
    }

    public Quest(String questTitle, String questDescription, int questLevel, int goEvent,int needCompleteNum, int completeNum,int index) {

    }

    //动态生成daily任务
    public Quest(Quest quest,int dailyIndex) {
        // Copies the template's definition; progress is started at zero for this daily instance.
        this.index = quest.getIndex();

        this.questTitle = quest.getQuestTitle();
        this.questDescription = quest.getQuestDescription();
        this.questLevel = quest.getQuestLevel();
        this.goEvent = quest.getQuestGoEvent();
        this.randomProp = quest.getRandomProp();
        this.needCompleteNum = quest.getNeedCompleteNum();
        this.completeNum = 0;
        this.oldCompleteNum = this.completeNum;

        this.dailyIndex = dailyIndex;

        //随机生成奖励
        reset();
    }

    public void reset(){
        this.completeNum = 0;
        this.oldCompleteNum = 0;
        this.hasGet = false;
        // A string with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
        // non-numeric part throws NumberFormatException.
        String[] randomProps = randomProp.split(",");
        this.coinReward = Integer.parseInt(randomProps[0]);
        int rewardKindNum = Integer.parseInt(randomProps[1]);
        int rewardNum = Integer.parseInt(randomProps[2]);
        // An amount of 0 grants no items whatever the kind count.
        if(rewardNum == 0){
            this.hintReward = 0;
            this.shuffleReward = 0;
            this.undoReward = 0;
        }else{
            // Three kinds grants every item, e.g. "50,3,2" gives 50 coins and 2 each of hint,
            // shuffle and undo.
            if(rewardKindNum == 3){
                this.hintReward = rewardNum;
                this.shuffleReward = rewardNum;
                this.undoReward = rewardNum;
            }
            else if(rewardKindNum == 2){
                // Two kinds grants one fixed item plus one of the other two; each of the three
                // pairs comes out with chance 1/6 + 1/6 = 1/3.
                int random = MathUtils.random(2);
                if(random == 0){
                    //shuffle或者undo 2选一 ,外加hint
                    this.hintReward = rewardNum;
                    random = MathUtils.random(1);
                    if(random == 0){
                        this.shuffleReward = rewardNum;
                        this.undoReward = 0;
                    }else{
                        this.shuffleReward = 0;
                        this.undoReward = rewardNum;
                    }
                }else if (random == 1){
                    //hint或者undo 2选一 ,外加shuffle
                    this.shuffleReward = rewardNum;
                    random = MathUtils.random(1);
                    if(random == 0){
                        this.hintReward = rewardNum;
                        this.undoReward = 0;
                    }else{
                        this.hintReward = 0;
                        this.undoReward = rewardNum;
                    }
                }else{
                    //hint或者shuffle 2选1 ,外加undo
                    this.undoReward = rewardNum;
                    random = MathUtils.random(1);
                    if(random == 0){
                        this.hintReward = rewardNum;
                        this.shuffleReward = 0;
                    }else{
                        this.hintReward = 0;
                        this.shuffleReward = rewardNum;
                    }
                }
            }else{
                // Any other kind count, such as 1 or 0, grants exactly one item, each with chance
                // 1/3.
                int random = MathUtils.random(2);
                if(random == 0){
                    //hint
                    this.hintReward = rewardNum;
                    this.shuffleReward = 0 ;
                    this.undoReward = 0 ;
                }else if (random == 1){
                    //shuffle
                    this.hintReward = 0;
                    this.shuffleReward = rewardNum;
                    this.undoReward = 0 ;
                }else{
                    //undo
                    this.hintReward = 0;
                    this.shuffleReward = 0;
                    this.undoReward = rewardNum;

                }
            }
        }

    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getQuestTitle() {
        return questTitle;
    }

    public void setQuestTitle(String questTitle) {
        this.questTitle = questTitle;
    }

    public String getQuestDescription() {
        return questDescription;
    }

    public void setQuestDescription(String questDescription) {
        this.questDescription = questDescription;
    }

    public int getQuestLevel() {
        return this.questLevel;
    }
    public int getQuestGoEvent() {
        return this.goEvent;
    }

    public void setQuestLevel(int questLevel) {
        this.questLevel = questLevel;
    }

    public String getRandomProp() {
        return randomProp;
    }

    public void setRandomProp(String randomProp) {
        this.randomProp = randomProp;
    }

    public int getCoinReward() {
        return coinReward;
    }

    public void setCoinReward(int coinReward) {
        this.coinReward = coinReward;
    }

    public int getHintReward() {
        return hintReward;
    }

    public void setHintReward(int hintReward) {
        this.hintReward = hintReward;
    }

    public int getShuffleReward() {
        return shuffleReward;
    }

    public void setShuffleReward(int shuffleReward) {
        this.shuffleReward = shuffleReward;
    }

    public int getUndoReward() {
        return undoReward;
    }

    public void setUndoReward(int undoReward) {
        this.undoReward = undoReward;
    }

    public int getNeedCompleteNum() {
        return needCompleteNum;
    }

    public void setNeedCompleteNum(int needCompleteNum) {
        this.needCompleteNum = needCompleteNum;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    // 至少解决5关后才记录任务进度
    public void setCompleteNum(int completeNum) {
        // Values set before five games are solved are dropped silently, so early progress is not
        // counted.
        if(GameData.getInstance().gameSolved >= 5){
            this.completeNum = completeNum;

        }
    }

    public void setOldCompleteNum(int oldCompleteNum) {
        this.oldCompleteNum = oldCompleteNum;
    }

    public int getOldCompleteNum() {
        return oldCompleteNum;
    }

    /**
     * The first parameter is ignored; it behaves like the one-argument version.
     */
    public void setCompleteNum(int completeNumPar,int completeNum) {
        if(GameData.getInstance().gameSolved >= 5){
            this.completeNum = completeNum;
        }
    }

    public boolean isHasGet() {
        return hasGet;
    }

    public void setHasGet(boolean hasGet) {
        this.hasGet = hasGet;
    }

    public int getDailyIndex() {
        return dailyIndex;
    }

    public void setDailyIndex(int dailyIndex) {
        this.dailyIndex = dailyIndex;
    }

    public boolean canGet(){
        // True once the target is reached and the reward has not yet been claimed.
        if(!hasGet && this.completeNum >= this.needCompleteNum){
            return true;
        }
        return false;
    }

    //返回完成进度，最大为1

    public float getProgress(){
        // E.g. 3 of 5 gives 0.6 and 7 of 5 is capped at 1; with a target of 0 and no progress 0/0
        // is NaN, which Math.min returns.
        return Math.min(1.0f, (float) completeNum /needCompleteNum);
    }
}
