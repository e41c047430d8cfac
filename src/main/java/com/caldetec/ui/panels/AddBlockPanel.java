/*
 * A panel offering an extra block for watching a rewarded video, built from one JSON layout. In
 * ButtonLoad the block actor gets a breathing animation with a looping glow drawn behind it, and
 * two buttons are wired: back closes the panel, and watch plays the video. The watch button is
 * built with propClaimVideo, but its click requests gameAddBlock and then hides the panel. No end
 * time is checked before playing, unlike AdPanel.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.Animation.BreathingLampAnimation;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.Localization;
import com.caldetec.utils.listeners.ButtonClickListener;

public class AddBlockPanel extends Panel {
    WatchButton watchBtn;

    ZoomButton backBtn,coinBtn;
    Label timeLbl;

    public AddBlockPanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "AddBlockPanel");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/Screen/Game/AddBlockPanel.json");

        loadAsset();
    }

    @Override
    protected void ButtonLoad() {

        // The block's centre is used below to place the glow, so the layout needs an actor with
        // this name.
        Actor block = findActor("block");

        new BreathingLampAnimation(block).addAnimation();

        SpineActor glowqSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
        glowqSpineActor.setAnimation("animation",true);
        // Centred on the block and inserted just before it in baseGroup, so the glow draws beneath
        // the block.
        glowqSpineActor.setPosition(block.getX(Align.center),block.getY(Align.center));
        baseGroup.addActorBefore(block,glowqSpineActor);
        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Closing goes through the screen's hidePanel rather than the panel hiding itself.
                baseScreen.hidePanel(AddBlockPanel.this);
            }
        });
        watchBtn = new WatchButton(findBaseGroupChild("watchBtn"), 2, "watchBtn",baseScreen, Localization.getByKey("claim"), MyEnum.RewardVideoState.propClaimVideo);
        addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The panel closes only after an ad was ready and requested; with no ad ready, the
                // click leaves it open.
                if ( PlatformManager.getInstance().isRewardVideoReady()) {
                    PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.gameAddBlock, myGroup);
                    baseScreen.hidePanel(AddBlockPanel.this);
                }
            }
        });
        // timeLbl is looked up inside watchBtn rather than in the panel layout, so it exists only
        // after the button is built.
        timeLbl = watchBtn.findActor("timeLbl");
    }

    @Override
    public void show() {
        super.show();
        // The same strict test as AdPanel: the limit state is set only when the count is above the
        // daily maximum.
        if(Constants.VIDEO_CURRENT>Constants.DAY_VIDEO_MAX){
            watchBtn.setUpperLimit();
        }
    }
}
