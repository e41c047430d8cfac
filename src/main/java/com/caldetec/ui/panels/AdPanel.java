/*
 * A rewarded-video panel built from a JSON layout: it plays two Spine animations, closes through a
 * back button, and starts a gameWatchVideo ad from its watch button. initLayout creates the Spine
 * actors and ButtonLoad creates the buttons, and show uses both, so those must run before the
 * first show. The watch click plays the video only when an ad is ready and the saved end time for
 * this reward has passed. Once the day's video count is over the maximum, show switches the watch
 * button to its upper-limit state.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.Localization;
import com.caldetec.utils.listeners.ButtonClickListener;

public class AdPanel extends Panel {
    WatchButton watchBtn;

    ZoomButton backBtn;
    Label timeLbl;
    SpineActor glowqSpineActor,jinbitSpineActor;

    public AdPanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "AdPanel");
    }

    @Override
    protected void initAsset() {
        // Replaces any earlier list with this single layout file before loadAsset reads assetPath.
        assetPath = new Array<String>();
        assetPath.add("ui/Json/Screen/Game/AdPanel.json");

        loadAsset();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        timeLbl = findActor("timeLbl");
        // The glow goes into baseGroup while jinbit is added to the panel itself, so each is
        // ordered among different siblings.
        glowqSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
        baseGroup.addActor(glowqSpineActor);
        jinbitSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/jinbit/jinbit.json", SkeletonData.class));
        addActor(jinbitSpineActor);
        jinbitSpineActor.setPosition(361,797);
    }

    @Override
    public void show() {
        super.show();
        // jinbit plays once on every show, while the glow loops for as long as the panel is
        // visible.
        jinbitSpineActor.setAnimation("animation1",false);
        glowqSpineActor.setAnimation("animation",true);
        // Position and z-index are set again on each show, so the glow always returns to index 1
        // in baseGroup.
        glowqSpineActor.setPosition(369.5f,775.5f);
        glowqSpineActor.setZIndex(1);
        // The test is strict: with a maximum of 5, a count of 5 leaves the button unchanged and
        // only 6 or more sets the limit.
        if(Constants.VIDEO_CURRENT>Constants.DAY_VIDEO_MAX){
            watchBtn.setUpperLimit();
        }
    }

    @Override
    protected void ButtonLoad() {

        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Closing goes through the screen's hidePanel rather than the panel hiding itself.
                baseScreen.hidePanel(AdPanel.this);
            }
        });
        // The button gets the screen, the localized "claim" text and the gameWatchVideo state.
        watchBtn = new WatchButton(findBaseGroupChild("watchBtn"), 2, "watchBtn",baseScreen,Localization.getByKey("claim"), MyEnum.RewardVideoState.gameWatchVideo);
        addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // only show the video once the cooldown for this reward has passed
                if ( PlatformManager.getInstance().isRewardVideoReady()&& GlobalVariable.getInstance().getNowTimeInMillis() >= GameData.getInstance().watchVideoEndTime[MyEnum.RewardVideoState.gameWatchVideo.ordinal()]) {
                    // The panel stays open after the request; if either check fails, the click
                    // does nothing beyond the base listener.
                    PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.gameWatchVideo,myGroup);
                }
            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        // watchBtn is disposed only if it was created.
        if (watchBtn != null) {
            watchBtn.dispose();
        }
    }
}
