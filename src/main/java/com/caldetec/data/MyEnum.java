/*
 * Groups the game's enumerations as nested public enums under one holder class: game and
 * cell-group states, button kinds, reward-video and interstitial triggers, theme kinds, coin
 * reward sources and props. ThemeType picks which branch setTileOrBgUse takes in GlobalVariable.
 */
package com.caldetec.data;

public class MyEnum
{

    public enum GameState
    {
        start, gaming, pause, end, success, failure, guide
    }

    public enum CellGroupState
    {
        inCellGroupLayer, returnToCellGroupLayer, moveToMatchBar, inMatchBar, moveToLeftInMatchBar, moveToRightInMatchBar, removeAnimation
    }

    public enum BtnType
    {
        normalBtn, startBtn
    }

    public enum RewardVideoState
    {
        none, getTheme, gameWatchVideo, levelPassVideo, freeCoinVideo, questClaimVideo, propClaimVideo, failReviveVideo, dailyAwardGameVideo, gameGiftAward, gameAddBlock, finishQuestAward
    }

    public enum InterstitialState
    {
        none, backInterstitial
    }

    public enum ThemeType
    {
        tile, bg
    }

    public enum CoinRewardPanelType
    {
        levelPass, quest, dailyAward, finishQuest
    }

    public enum Prop
    {
        hint, shuffle, undo
    }
}
