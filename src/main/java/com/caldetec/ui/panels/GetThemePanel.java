/*
 * Shows the offer to unlock the pending tile or background theme held in GlobalVariable's
 * needUnlockThemeData. initAsset queues the panel layout and a sweep Spine skeleton, initLayout
 * looks up labels and places the sweep animation, and ButtonLoad wraps the layout's back, watch
 * and coin groups in buttons. Each show rebuilds the title, preview image and unlock text from the
 * pending theme and picks coin or ad mode, keeping the price in costCoin for the coin click
 * handler. show uses fields that only ButtonLoad assigns, so ButtonLoad must have run before show.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.Conditions.ThemeConditions;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.BGManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.Localization;
import com.caldetec.utils.listeners.ButtonClickListener;
import com.qs.ui.plist.PlistAtlas;

public class GetThemePanel extends Panel {
    ZoomButton backBtn, coinBtn;
    WatchButton watchBtn;
    Group watchGroup, coinGroup;
    Label panelTitle, unlockLbl1, notEnoughLbl, enoughLbl;
    Image themeBg;

    public GetThemePanel(MyGame myGame, BaseScreen baseScreen) {
        super(myGame, baseScreen, "GetThemePanel");
    }

    SpineGroup sweepSpineGroup;
    /**
     * Coin price copied from the pending theme in the last show; it is -1 when the theme is
     * ad-unlocked, and the coin handler compares against this stored value rather than looking the
     * price up again.
     */
    int costCoin;

    @Override
    protected void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/Gongyong/GetThemePanel.json");
        assetPath.add("spineData/sweep/sweep.json");
        loadAsset();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        panelTitle = baseGroup.findActor("panelTitle");
        unlockLbl1 = baseGroup.findActor("unlockLbl1");
        themeBg = findActor("themeBg");

        // The asset manager's get only returns the skeleton once it has finished loading, so this
        // relies on the load queued in initAsset being complete.
        sweepSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/sweep/sweep.json", SkeletonData.class));
        addActor(sweepSpineGroup);
        sweepSpineGroup.setPosition(353, 745);
    }

    @Override
    public void show() {
        super.show();

        // Strictly greater: when the video count equals the daily maximum, the watch button is not
        // switched to its limit state.
        if(Constants.VIDEO_CURRENT > Constants.DAY_VIDEO_MAX){
            watchBtn.setUpperLimit();
        }
        // Clearing first makes the looping big animation restart from its beginning on every show.
        sweepSpineGroup.clearAnimation();
        sweepSpineGroup.setAnimation("big", true);
        if(GlobalVariable.getInstance().needUnlockThemeData.getThemeType() == MyEnum.ThemeType.tile){
            // need unlock a tile theme
            panelTitle.setText(Localization.getByKey("new_tile"));
            panelTitle.setFontScale(1);
            panelTitle.setPosition(360, 948, Align.center);
            int tile = GlobalVariable.getInstance().needUnlockThemeData.getTileSkin();
            // The skin index picks an entry of TitleManager.TITLE, and that image index becomes a
            // sprite name in the small theme atlas; the background branch does the same through
            // TitleManager.BG and getBgPath.
            int imgIndex = TitleManager.TITLE[tile];
            Sprite imgTile= Assets.getInstance().assetManager.get("ui/ThemePanel/ThemePlist/smallThemePlist.plist", PlistAtlas.class).createSprite(BGManager.getTitlePath(imgIndex));
            themeBg.setDrawable(new SpriteDrawable(imgTile));
        } else {
            panelTitle.setText(Localization.getByKey("new_background"));
            // Background titles use a smaller font scale and sit 3 units higher than tile titles.
            panelTitle.setFontScale(0.8f);
            panelTitle.setPosition(360, 951, Align.center);
            int bg = GlobalVariable.getInstance().needUnlockThemeData.getBgSkin();
            int imgIndex = TitleManager.BG[bg];
            Sprite imgBg= Assets.getInstance().assetManager.get("ui/ThemePanel/ThemePlist/smallThemePlist.plist", PlistAtlas.class).createSprite(BGManager.getBgPath(imgIndex));
            themeBg.setDrawable(new SpriteDrawable(imgBg));
        }

        ThemeConditions conditions = GlobalVariable.getInstance().needUnlockThemeData.getUnlockConditions();
        costCoin = conditions.coinUnlockNum;
        // A coinUnlockNum of -1 marks a theme with no coin price; any other value, including 0,
        // shows the coin button and hides the watch button.
        if(conditions.coinUnlockNum != -1) {
            // coin unlock
            coinGroup.setVisible(true);
            coinBtn.setVisible(true);
            watchGroup.setVisible(false);
            watchBtn.setVisible(false);
            // Both price labels get the same number; only which one is visible depends on the
            // player's coins.
            notEnoughLbl.setText("" + conditions.coinUnlockNum);
            enoughLbl.setText("" + conditions.coinUnlockNum);
            // Equal counts as affordable, matching the >= check in the coin handler: with 100
            // coins and a price of 100 the enough label shows.
            if(GameData.getInstance().coinNumber < conditions.coinUnlockNum){
                notEnoughLbl.setVisible(true);
                enoughLbl.setVisible(false);
            } else {
                notEnoughLbl.setVisible(false);
                enoughLbl.setVisible(true);
            }
            // A levelUnlock of -1 means no level unlocks the theme, so the text only mentions
            // coins; otherwise the level number fills the localized format.
            if(conditions.levelUnlock != -1){
                unlockLbl1.setText(String.format(Localization.getByKey("complete_or_coin_to_unlock"), conditions.levelUnlock));
            } else {
                unlockLbl1.setText("coins to unlock it");
            }
        }else {
            // ad unlock
            coinGroup.setVisible(false);
            coinBtn.setVisible(false);
            watchGroup.setVisible(true);
            watchBtn.setVisible(true);

            unlockLbl1.setText(String.format(Localization.getByKey("complete_or_ad_to_unlock"), conditions.levelUnlock));
        }
    }

    @Override
    protected void ButtonLoad() {
        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.hidePanel(GetThemePanel.this);
            }
        });

        // The layout groups are kept apart from the buttons that wrap them because show toggles
        // visibility on both.
        watchGroup = findActor("watchBtn");
        coinGroup = findActor("coinBtn");
        enoughLbl = findActor("enoughLbl");
        notEnoughLbl = findActor("notEnoughLbl");
        watchBtn = new WatchButton(watchGroup, 2, "watchBtn", baseScreen, Localization.getByKey("claim"), MyEnum.RewardVideoState.getTheme);
        addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // When no rewarded video is ready, the click does nothing beyond the base
                // listener's handling.
                if(PlatformManager.getInstance().isRewardVideoReady()){
                    PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.getTheme, myGroup);
                }
            }
        });

        coinBtn = new ZoomButton(coinGroup, 2, "coinBtn");
        addActor(coinBtn);
        // A plain ClickListener, unlike the other two buttons, so none of ButtonClickListener's
        // own click handling runs here.
        coinBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(GameData.getInstance().coinNumber >= costCoin){
                    // enough coin
                    GameData.getInstance().subCoinNumer(costCoin);
                    GameData.getInstance().getTheme(GlobalVariable.getInstance().needUnlockThemeData, "ads_get");
                    // set it to tile or bg
                    GlobalVariable.getInstance().setTileOrBgUse(GlobalVariable.getInstance().needUnlockThemeData);
                    BGManager.playBgSpineGroupAnimation(baseScreen);
                    baseScreen.hidePanel(GetThemePanel.this);
                    AudioManager.playSound(Assets.getInstance().assetManager.get(Constants.SFX_ThemeUnlockShow_SoundInfo.getPath(), Sound.class), Constants.SFX_ThemeUnlockShow_SoundInfo);
                } else {
                    // not enough coin
                    baseScreen.hidePanel(GetThemePanel.this);
                    baseScreen.showPanel("FreeCoinPanel");
                }
            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        // watchBtn stays null if ButtonLoad never ran, so it is disposed only when it exists.
        if(watchBtn != null){
            watchBtn.dispose();
        }
    }
}
