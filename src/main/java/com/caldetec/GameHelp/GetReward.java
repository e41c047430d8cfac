/*
 * Plain holder for one reward: a coin count plus undo, hint and shuffle counts. The no-argument
 * constructor leaves all four at zero.
 */
package com.caldetec.GameHelp;

public class GetReward {
    //该次奖励金币数量
    public int coinNumber;
    //该次奖励撤回数量
    public int undoNumber;
    //该次奖励提示数量
    public int hintNumber;
    //该次奖励洗牌数量
    public int shuffleNumber;
    public GetReward(){

    }
    public GetReward(int coinNumber, int undoNumber, int hintNumber, int shuffleNumber) {
        this.coinNumber = coinNumber;
        this.undoNumber = undoNumber;
        this.hintNumber = hintNumber;
        this.shuffleNumber = shuffleNumber;
    }
}
