/*
 * Base for panels that show an award of coins plus undo, hint and shuffle counts, holding the
 * counts for subclasses. setAwardNumber applies only nonzero arguments, so passing 0 leaves that
 * count at its earlier value instead of clearing it. The single setters are the way to set a count
 * to zero.
 */
package com.caldetec.GameHelp;

import com.caldetec.MyGame;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.panels.Panel;

/**
 * @description:奖励面板，金币，道具
 */
public abstract class AwardBasePanel extends Panel {
    //该次奖励金币数量
    int coinNumber;
    //该次奖励撤回数量
    int undoNumber;
    //该次奖励提示数量
    int hintNumber;
    //该次奖励洗牌数量
    int shuffleNumber;

    public AwardBasePanel(MyGame myGame, BaseScreen screen, String panelName) {
        super(myGame, screen, panelName);
    }

    public void setAwardNumber(int coinNumber, int undoNumber, int hintNumber, int shuffleNumber) {
        if (coinNumber!=0){
            setCoinNumber(coinNumber);
        }
        if (undoNumber!=0){
            setUndoNumber(undoNumber);
        }
        if (hintNumber!=0){
            setHintNumber(hintNumber);
        }
        if (shuffleNumber!=0){
            setShuffleNumber(shuffleNumber);
        }
    }

    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
    }

    public void setUndoNumber(int undoNumber) {
        this.undoNumber = undoNumber;
    }

    public void setHintNumber(int hintNumber) {
        this.hintNumber = hintNumber;
    }

    public void setShuffleNumber(int shuffleNumber) {
        this.shuffleNumber = shuffleNumber;
    }
}
