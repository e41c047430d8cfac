/*
 * Singleton bridge between the game and a platform-specific PlatformHelper, covering ads,
 * analytics events, rating, network state, privacy, contact and more-game links, quit handling and
 * device metrics. Every helper call is guarded by a null check and falls back to a fixed default,
 * such as false, 0 or an empty string, or true for isBannerShow, so the game can run with no
 * helper set. Geometry getters forward to the viewport captured by initShipeiExtendViewport, which
 * needs game assigned first. Panel requests and reward results go to the static baseScreen.
 */
package com.caldetec.managers;

import com.PlatformHelper;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.caldetec.MyGame;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.GameScreen;
import com.caldetec.stage.ShipeiExtendViewport;
import com.caldetec.ui.groups.BuySuccessAnimationGroup;
import com.caldetec.ui.panels.Panel;

public class PlatformManager {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static PlatformManager instance = new PlatformManager();
    public static PlatformManager getInstance(){
        return instance;
    }
    public MyGame game;
    public int SDK_INT = 21;
    private ShipeiExtendViewport shipeiExtendViewport;
    /**
     * Target for reward callbacks and panel requests, and the panel methods assume it is set.
     */
    public static BaseScreen baseScreen;
    /**
     * Passed to rewardVideoSuccess when a video completes.
     */
    public static MyEnum.RewardVideoState rewardVideoState;


    private PlatformHelper platformHelper;
    public void setPlatformHelper(PlatformHelper platformHelper) {
        this.platformHelper = platformHelper;
    }


    public void initShipeiExtendViewport(){
        // Must run before any of the geometry getters below, which dereference this viewport.
        shipeiExtendViewport = game.getShipeiExtendViewport();
    }

    /**
     * Opens the first unsolved level, capped at MAX_GAMELEVEL. flurryGameIs holds the 1-based
     * number as a string, so gameSolved 4 gives gameIs 4 and "5".
     */
    public void gotoNewLevel() {
        if(GameData.getInstance().gameSolved >= Constants.MAX_GAMELEVEL){
            GlobalVariable.getInstance().gameIs = Constants.MAX_GAMELEVEL;
            GlobalVariable.getInstance().flurryGameIs = (GlobalVariable.getInstance().gameIs + 1)+"";
        } else {
            GlobalVariable.getInstance().gameIs = GameData.getInstance().gameSolved;
            GlobalVariable.getInstance().flurryGameIs = (GlobalVariable.getInstance().gameIs + 1)+"";
        }

        GlobalVariable.getInstance().isTutorialMode = false;
        // The false argument starts the game screen outside tutorial mode, in line with the flag
        // cleared above.
        game.setScreen(new GameScreen(game,false));

    }
    public void rewardVideoComplete(String complete){
        if(baseScreen != null){
            // A null argument counts as success and grants the reward, while any non-null value
            // only refreshes the watch button.
            if(complete == null){
                baseScreen.rewardVideoSuccess(rewardVideoState);
            }
            baseScreen.setWatchButtonState();
        }
    }

    public void onEvent(String name, String... args) {
        if(platformHelper != null){
            platformHelper.onEvent(name, args);
        }
    }

    public void rating() {
        if(platformHelper != null){
          platformHelper.rating();
        }
    }


    public float getTop() {
        return shipeiExtendViewport.getTop();
    }

    public float getBottom() {
        return shipeiExtendViewport.getBottom();
    }

    public float getLeft() {
        return shipeiExtendViewport.getLeft();
    }

    public float getRight() {
        return shipeiExtendViewport.getRight();
    }

    public float getHeight() {
        return shipeiExtendViewport.getHeight();
    }

    public float getWidth() {
        return shipeiExtendViewport.getWidth();
    }

    public float getXMore() {
        return shipeiExtendViewport.getXmore();
    }

    public float getYMore() {
        return shipeiExtendViewport.getYmore();
    }

    public float getXRatio() {
        return shipeiExtendViewport.getXRatio();
    }

    public float getYRatio() {
        return shipeiExtendViewport.getYRatio();
    }

    public float getRatio() {
        return shipeiExtendViewport.getRatio();
    }

    public static void showLog(String msg) {
        System.out.println("-----------------DEBUG:"+msg);
    }

    public void showPanel(String str) {
        baseScreen.showPanel(baseScreen.getPanel(str));
    }

    public void showPanel(Panel panel) {
        baseScreen.showPanel(panel);
    }
    public void justShowPanel(String str){
        baseScreen.justShowPanel(baseScreen.getPanel(str));
    }


    public void hidePanel(Panel panel) {
        baseScreen.hidePanel(panel);
    }

    public void hidePanel(String panel) {
        baseScreen.hidePanel(baseScreen.getPanel(panel));
    }

    public Panel getPanel(String panel) {
        return baseScreen.getPanel(panel);

    }

    public void showBannerAds() {
        if (platformHelper != null) {
            platformHelper.showBanner(true);
        }
    }
    public void closeBannerAds(){
        if (platformHelper != null) {
            platformHelper.showBanner(false);
        }
    }

    public boolean isBannerShow(){
        if (platformHelper != null) {
           return platformHelper.isShowBanner();
        }
        // With no helper the banner is reported as showing.
        return true;
    }
    public boolean isInterstitialReady() {
        // No interstitial is offered until the player has solved FIRST_SHOW_INTERSTITIAL_LEVEL
        // levels.
        if(GameData.getInstance().gameSolved < Constants.FIRST_SHOW_INTERSTITIAL_LEVEL) {
            return false;
        }
        if(platformHelper != null){

            return platformHelper.isInterstitialAdsReady();
        }
        return false;
    }
    public void showInterstitialAd(){
        if(platformHelper != null){
            platformHelper.showInterstitialAd();
        }
    }
    public boolean isRewardVideoReady() {
        if(platformHelper != null) {
            return platformHelper.isVideoAdsReady();
        }
        return false;

    }

    public void showRewardedVideoAds(MyEnum.RewardVideoState rewardVideoState, Group group) {
        if(platformHelper != null) {
            // The counter is raised and saved before the ad is shown. The check is inclusive, so a
            // counter equal to DAY_VIDEO_MAX still allows one more video.
            if(Constants.VIDEO_CURRENT <= Constants.DAY_VIDEO_MAX) {
                Constants.VIDEO_CURRENT ++;
                GameData.getInstance().saveVideoCurrentNum(Constants.VIDEO_CURRENT);
                if (platformHelper.showVideoAds(rewardVideoState)) {
                    // When the helper reports true, the screen is asked to check the network.
                    baseScreen.checkNetWork();
                }
            } else {
                // Past the daily cap, a message animation is added to the given group instead of
                // an ad.
                BuySuccessAnimationGroup buySuccessAnimationGroup = new BuySuccessAnimationGroup("Take a break and fight another day");
                group.addActor(buySuccessAnimationGroup);
                buySuccessAnimationGroup.showRemoveAnimation();
            }
        }
    }
    public float getSoundDuration(String str){
        if(platformHelper != null){
            return  platformHelper.getSoundDuration(str);
        }
        return 0;
    }
    /**
     * With update set, the stored state is compared with the fresh one to set isNetworkChange, so
     * stored true and now false gives true. Without update, isNetworkChange is left as it was.
     */
    public boolean isNetworkAvailable(boolean update){
        if(platformHelper != null){
            boolean lastState = false;
            if(update)
                lastState = GlobalVariable.getInstance().isNetworkAvailable;
            GlobalVariable.getInstance().isNetworkAvailable =  platformHelper.isNetworkAvailable();

            if(update){
                if(lastState != GlobalVariable.getInstance().isNetworkAvailable){
                    GlobalVariable.getInstance().isNetworkChange = true;
                }
                else
                    GlobalVariable.getInstance().isNetworkChange = false;
            }

            return GlobalVariable.getInstance().isNetworkAvailable;
        }
        return false;
    }
    public int getSdkVersion(){
        if(platformHelper != null){
            return platformHelper.getSdkVersion();
        }
        return 0;
    }
    public void checkPhone(){
        if(platformHelper != null){
            platformHelper.checkPhone();
        } else {
            // With no helper the device is treated as a good phone.
            GlobalVariable.getInstance().isGoodPhone = true;
        }
    }

    public float getLiuHai() {
        if(platformHelper != null){
            // Divides the helper's value by the viewport scale factor to turn it into world units,
            // and getBannerHeight does the same.
            return platformHelper.getLiuHai() / game.getShipeiExtendViewport().getScaleFactor();
        }
        return 0;
    }

    public boolean isPrivacyEnable() {
        if(platformHelper != null){
            return platformHelper.isPrivacyEnable();
        }
        return false;
    }
    public void jumpPrivacyUrl(){
        if(platformHelper != null){
            platformHelper.jumpPrivacyUrl();
        }

    }

    public boolean isContactEnable() {
        if(platformHelper != null){
            return platformHelper.isContactEnable();
        }
        return false;
    }
    public String getContactStr(){
        if(platformHelper != null){
            return platformHelper.getContactStr();
        }
        return "";
    }

    public boolean isMoreGameEnable() {
        if(platformHelper != null){
            return platformHelper.isMoreGameEnable();
        }
        return false;
    }
    public void jumpMoreGame(){
        if(platformHelper != null){
            platformHelper.jumpMoreGame();
        }

    }
    public float getBannerHeight(){
        if(platformHelper != null){
            return platformHelper.getBannerHeight() / game.getShipeiExtendViewport().getScaleFactor();
        }
        return 0;
    }

    /**
     * Returns true only when the helper both has and runs its own quit handling.
     */
    public boolean onQuit() {
        if(platformHelper != null && platformHelper.hasQuit()){
            platformHelper.onQuit();
            return true;
        } else {
            return false;
        }
    }
}
