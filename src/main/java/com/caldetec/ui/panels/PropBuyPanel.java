/*
 * Purchase dialog for one of three props, chosen by GlobalVariable.propBuyIs before the panel is
 * shown. Building runs initAsset and then initLayout, whose super call runs ButtonLoad first, so
 * the coin labels and watch button exist before the titles and spine actors are fetched. Each show
 * fills in the text, skin and icon position for the current prop and picks either the enough or
 * the not-enough price label. The coin button repeats the same 150-coin check and either buys one
 * prop or sends the player to FreeCoinPanel. The coin group is brought forward on show and hidden
 * again on hide.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.BuySuccessAnimationGroup;
import com.caldetec.utils.Localization;
import com.caldetec.utils.listeners.ButtonClickListener;

public class PropBuyPanel extends Panel {
    ZoomButton backBtn, coinBtn;
    WatchButton watchBtn;
    Label panelTitle, panelTextLbl0, panelTextLbl1, enoughLbl, notEnoughLbl, timeLbl;
    SpineActor djgmSpineActor, glowqSpineActor;
    BuySuccessAnimationGroup buySuccessAnimation;

    public PropBuyPanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "PropBuyPanel");
        // Makes Panel.show call baseScreen.showCoinGroup; the hide override below hides it again.
        isCoinGroupFront = true;
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        // Only the layout is queued here, so the spine data fetched in initLayout must already be
        // in the asset manager.
        assetPath.add("ui/Json/Screen/Game/PropBuyPanel.json");

        loadAsset();
    }

    @Override
    protected void initLayout() {
        // Runs the mask setup and ButtonLoad, so enoughLbl, notEnoughLbl and watchBtn are set
        // before show uses them.
        super.initLayout();

        // findActor searches recursively, through myGroup down into baseGroup.
        panelTitle = findActor("panelTitle");

        panelTextLbl0 = findActor("panelTextLbl0");
        panelTextLbl1 = findActor("panelTextLbl1");

        // 加载动画
        glowqSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
        // Placed inside baseGroup, so the setZIndex(1) in show orders it among the layout's own
        // children.
        baseGroup.addActor(glowqSpineActor);

        // 道具动画
        djgmSpineActor = new SpineActor(game.getSkeletonRenderer(), (SkeletonData) Assets.getInstance().assetManager.get("spineData/djgm/djgm.json"),
                new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        // Only the end of the intro switches to the looping animation2; each
                        // completed loop of animation2 leaves the animation as it is.
                        if (djgmSpineActor.getAnimationName().equals("animation")) {
                            djgmSpineActor.setAnimation("animation2", true);
                        }
                    }
                });
        // Added through addActor into myGroup after baseGroup, so it draws above the layout.
        addActor(djgmSpineActor);

        // 购买成功的动画
        buySuccessAnimation = new BuySuccessAnimationGroup("Purchase Succeed");

    }

    @Override
    public void show() {
        super.show();
        // If propBuyIs is none of the three props, the labels, skin and position from the previous
        // show stay in place.
        if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.hint) {
            panelTitle.setText(Localization.getByKey("hint_name"));

            panelTextLbl0.setText(Localization.getByKey("hint_des_1"));
            panelTextLbl1.setText(Localization.getByKey("hint_des_2"));

            djgmSpineActor.setSkin("hit");
            djgmSpineActor.setPosition(369, 776);


            // 展示金币相关的信息
            if (GameData.getInstance().coinNumber >= 150) {
                // The price is fixed at 150. With 149 coins the not-enough label shows 150; with
                // 150 or more, the enough label does.
                enoughLbl.setVisible(true);
                enoughLbl.setText(150);
                notEnoughLbl.setVisible(false);
            } else {
                notEnoughLbl.setVisible(true);
                notEnoughLbl.setText(150);
                enoughLbl.setVisible(false);
            }
        } else if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.shuffle) {
            panelTitle.setText(Localization.getByKey("refresh_name"));

            panelTextLbl0.setText(Localization.getByKey("refresh_des_1"));
            panelTextLbl1.setText(Localization.getByKey("refresh_des_2"));

            djgmSpineActor.setSkin("refresh");
            djgmSpineActor.setPosition(366, 767.5f);

            // 展示金币相关的信息
            if (GameData.getInstance().coinNumber >= 150) {
                enoughLbl.setVisible(true);
                enoughLbl.setText(150);
                notEnoughLbl.setVisible(false);
            } else {
                notEnoughLbl.setVisible(true);
                notEnoughLbl.setText(150);
                enoughLbl.setVisible(false);
            }
        } else if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.undo) {
            panelTitle.setText(Localization.getByKey("undo_name"));

            panelTextLbl0.setText(Localization.getByKey("undo_des_1"));
            panelTextLbl1.setText(Localization.getByKey("undo_des_2"));

            djgmSpineActor.setSkin("back");
            djgmSpineActor.setPosition(365, 773.5f);

            // 展示金币相关的信息
            if (GameData.getInstance().coinNumber >= 150) {
                enoughLbl.setVisible(true);
                enoughLbl.setText(150);
                notEnoughLbl.setVisible(false);
            } else {
                notEnoughLbl.setVisible(true);
                notEnoughLbl.setText(150);
                enoughLbl.setVisible(false);
            }
        }
        // Common to all props: the glow loops behind the icon, and the icon plays its intro once,
        // which the listener then turns into the animation2 loop.
        glowqSpineActor.setAnimation("animation", true);
        glowqSpineActor.setPosition(369.5f, 775.5f);
        glowqSpineActor.setZIndex(1);
        djgmSpineActor.setAnimation("animation", false);

        // The test is strictly greater, so when VIDEO_CURRENT equals DAY_VIDEO_MAX the watch
        // button is left unchanged.
        if (Constants.VIDEO_CURRENT > Constants.DAY_VIDEO_MAX) {
            watchBtn.setUpperLimit();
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

                baseScreen.hidePanel(PropBuyPanel.this);
            }
        });

        coinBtn = new ZoomButton(findBaseGroupChild("coinBtn"), 2, "coinBtn");
        addActor(coinBtn);
        // A plain ClickListener, unlike the ButtonClickListener used on the other buttons.
        coinBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Same three branches and 150-coin threshold as show, so a tap does what the label
                // the player saw implies.
                if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.hint) {
                    if (GameData.getInstance().coinNumber >= 150) {
                        // 播放购买的声音
                        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/8.Prop_Buy_Click.ogg", Sound.class));
                        // A purchase runs in this order: play the sound, add one prop, take 150
                        // coins, flush the preferences, then play the success animation.
                        GameData.getInstance().changePropNum("hintNum", 1);

                        GameData.getInstance().subCoinNumer(150);

                        GameData.getInstance().flushPrefs();
                        setMovePositionAnimation();
                    } else {
                        // With too few coins this dialog closes and FreeCoinPanel opens instead;
                        // nothing is spent.
                        baseScreen.hidePanel(PropBuyPanel.this);
                        baseScreen.showPanel("FreeCoinPanel");
                    }
                } else if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.shuffle) {
                    if (GameData.getInstance().coinNumber >= 150) {
                        // 播放购买的声音
                        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/8.Prop_Buy_Click.ogg", Sound.class));
                        GameData.getInstance().changePropNum("shuffleNum", 1);

                        GameData.getInstance().subCoinNumer(150);

                        GameData.getInstance().flushPrefs();
                        setMovePositionAnimation();
                    } else {
                        baseScreen.hidePanel(PropBuyPanel.this);
                        baseScreen.showPanel("FreeCoinPanel");
                    }
                } else if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.undo) {
                    if (GameData.getInstance().coinNumber >= 150) {
                        // 播放购买的声音
                        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/8.Prop_Buy_Click.ogg", Sound.class));
                        GameData.getInstance().changePropNum("undoNum", 1);

                        GameData.getInstance().subCoinNumer(150);

                        GameData.getInstance().flushPrefs();
                        setMovePositionAnimation();
                    } else {
                        baseScreen.hidePanel(PropBuyPanel.this);
                        baseScreen.showPanel("FreeCoinPanel");
                    }
                }
            }
        });
        // Both labels are taken from inside coinBtn, and show switches which one is visible.
        enoughLbl = coinBtn.findActor("enoughLbl");
        notEnoughLbl = coinBtn.findActor("notEnoughLbl");

        watchBtn = new WatchButton(findBaseGroupChild("watchBtn"), 2, "watchBtn", baseScreen, Localization.getByKey("claim"), MyEnum.RewardVideoState.propClaimVideo);
        addActor(watchBtn);
        // The watch button is also registered in the screen's watch button array.
        baseScreen.getWatchButtonArray().add(watchBtn);
        watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // If no rewarded video is ready, a tap does nothing beyond the listener's base
                // click handling.
                if (PlatformManager.getInstance().isRewardVideoReady()) {
                    // The reward state propClaimVideo and myGroup are passed to the platform along
                    // with the video request.
                    PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.propClaimVideo, PropBuyPanel.this.myGroup);
                }
            }
        });

        timeLbl = watchBtn.findActor("timeLbl");
    }

    /**
     * Each purchase adds the success group to myGroup again and replays it; nothing happens if it
     * was never built.
     */
    public void setMovePositionAnimation() {
        if (buySuccessAnimation != null) {
            addActor(buySuccessAnimation);
            buySuccessAnimation.showAnimation();
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Matches the showCoinGroup call that Panel.show makes because isCoinGroupFront is set.
        baseScreen.hideCoinGroup();
    }

    @Override
    public void dispose() {
        // Unloads the layout first, then releases the watch button, which is null if the panel was
        // never built.
        super.dispose();
        if (watchBtn != null) {
            watchBtn.dispose();
        }
    }
}
