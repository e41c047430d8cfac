/*
 * Loads the player's coin, undo, hint and shuffle counts from the given preferences into public
 * fields. Keys not yet stored fall back to the Constants defaults. initRewards must run before the
 * fields are read.
 */
package com.caldetec.managers;

import com.caldetec.data.Constants;
import com.caldetec.data.MyPreference;

public class RewardManager {
    public MyPreference prefs;
    public int coinNumber,undoNum,hintNum,shuffleNum;
    public RewardManager(MyPreference prefs){
        this.prefs = prefs;
    }
    public void initRewards(){
        coinNumber = prefs.getInteger("coinNumber", Constants.Prefs_CoinNum);
        undoNum = prefs.getInteger("undoNum", Constants.Prefs_UndoNum);
        hintNum = prefs.getInteger("hintNum", Constants.Prefs_HintNum);
        shuffleNum = prefs.getInteger("shuffleNum", Constants.Prefs_ShuffleNum);
    }

}
