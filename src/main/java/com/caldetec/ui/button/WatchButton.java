/*
 * Keeps a reward-video button in step with the platform. setState picks a ready, daily-limit,
 * no-video (looping spinner) or no-network look by toggling background, icon and label visibility.
 * Each instance registers itself once in its screen's array and leaves it on dispose. When
 * readyText is set, act counts down each frame to this reward type's end time, then shows
 * readyText and picks the background from the daily cap.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.utils.StringUtils;

/**
 * Reward video button showing one of three looks: no network, no video yet, or video ready.
 * readyText non-null means the group also has timeLbl and notReadyTimeLbl with a countdown.
 */
public class WatchButton extends ZoomButton {


    /**
     * These are the buttonState values; act reads them to decide whether to recolor the background
     * after a countdown.
     */
    final int
        noWifiState = 0,
        noVideoState = 1,
        videoReadyState = 2;

    int buttonState = videoReadyState;

    String readyText;

    Label timeLbl, notReadyTimeLbl;

    Image grayDi, normalDi, noWifi, video, rewardLight, rewardHui;
    SpineActor adLoadingSpineActor;

    MyEnum.RewardVideoState rewardVideoState;
    Array<WatchButton> watchButtonArray;

    public WatchButton(Group group, int property, String name, BaseScreen screen, String readyText, MyEnum.RewardVideoState rewardVideoState) {
        super(group, property, name);

        this.rewardVideoState = rewardVideoState;
        this.readyText = readyText;

        // The countdown labels are looked up only in countdown mode, and every later use of them
        // is guarded by the same readyText check.
        if (readyText != null) {
            timeLbl = group.findActor("timeLbl");
            notReadyTimeLbl = group.findActor("notReadyTimeLbl");
        }
        // grayDi, normalDi and noWifi must exist, because the spinner is placed from noWifi;
        // video, rewardLight, rewardHui and loading may be absent and are null-checked.
        grayDi = group.findActor("grayDi");
        normalDi = group.findActor("normalDi");
        noWifi = group.findActor("noWifi");
        video = group.findActor("video");
        rewardLight = group.findActor("rewardLight");
        rewardHui = group.findActor("rewardHui");
        Actor loading = group.findActor("loading");
        if (loading != null) {
            loading.setVisible(false);
        }

        adLoadingSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/ad_loading/ad_loading.json"));
        addActorInActionGroup(adLoadingSpineActor);
        // Centers the spinner on the noWifi image inside actionGroup, so it scales with presses
        // along with the rest.
        adLoadingSpineActor.setPosition(noWifi.getX() + noWifi.getWidth() / 2, noWifi.getY() + noWifi.getHeight() /2);



        watchButtonArray = screen.getWatchButtonArray();
        // The contains check stops a second registration of the same button.
        if(watchButtonArray != null && !watchButtonArray.contains(this, false))
            watchButtonArray.add(this);


        setState();
    }

    public void setState() {
        if (PlatformManager.getInstance().isRewardVideoReady()) {
            // Example: with VIDEO_CURRENT at 5 and DAY_VIDEO_MAX at 5 the button still shows
            // ready; at 6 it shows the limit look.
            if (Constants.VIDEO_CURRENT <= Constants.DAY_VIDEO_MAX) {
                setVideoReady();
            } else {
                //达到上限
                setUpperLimit();
            }
        } else {
            if (PlatformManager.getInstance().isNetworkAvailable(false)) {
                //没有视频 需要动画
                setNoVideo();
            } else {
                //没有联网  没有动画
                setNoWifi();
            }
        }
    }

    public void setNoWifi() {
        buttonState = noWifiState;
        grayDi.setVisible(true);
        normalDi.setVisible(false);
        if(video != null) video.setVisible(false);
        adLoadingSpineActor.setVisible(false);
        noWifi.setVisible(true);
        if(rewardHui != null) rewardHui.setVisible(true);
        if(rewardLight != null) rewardLight.setVisible(false);
        if (readyText != null) {
            timeLbl.setVisible(false);
            notReadyTimeLbl.setVisible(true);
        }
    }

    public void setNoVideo() {
        buttonState = noVideoState;
        grayDi.setVisible(true);
        normalDi.setVisible(false);
        if(video != null) video.setVisible(false);
        adLoadingSpineActor.setVisible(true);
        noWifi.setVisible(false);
        if(rewardHui != null) rewardHui.setVisible(true);
        if(rewardLight != null) rewardLight.setVisible(false);
        adLoadingSpineActor.setAnimation("animation",true);
        if (readyText != null) {
            timeLbl.setVisible(false);
            notReadyTimeLbl.setVisible(true);
        }
    }
    /**
     * Unlike the other three looks, this one leaves buttonState, the video icon and the countdown
     * labels as they were.
     */
    public void setUpperLimit() {
        grayDi.setVisible(true);
        normalDi.setVisible(false);
        adLoadingSpineActor.setVisible(false);
        noWifi.setVisible(false);
        if(rewardHui != null) rewardHui.setVisible(true);
        if(rewardLight != null) rewardLight.setVisible(false);
    }

    //视频准备好了
    public void setVideoReady() {
        buttonState = videoReadyState;
        grayDi.setVisible(false);
        normalDi.setVisible(true);
        adLoadingSpineActor.setVisible(false);
        noWifi.setVisible(false);
        if(video != null) video.setVisible(true);

        if(rewardHui != null) rewardHui.setVisible(false);
        if(rewardLight != null) rewardLight.setVisible(true);

        // In countdown mode the background stays gray here; act switches it to normal only once
        // the end time has passed.
        if (readyText != null) {
            grayDi.setVisible(true);
            normalDi.setVisible(false);
            timeLbl.setVisible(true);
            notReadyTimeLbl.setVisible(false);
        }
    }

    public void dispose() {
        if(watchButtonArray != null) watchButtonArray.removeValue(this, false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Skips hidden buttons and buttons without a countdown, so their labels are not touched.
        if(readyText == null || !isVisible()) return;
        // End times are indexed by the reward state's ordinal. Example: 90,500 ms left divides to
        // 90 seconds for StringUtils.timeToString, and both labels show the same text.
        if (GlobalVariable.getInstance().getNowTimeInMillis() < GameData.getInstance().watchVideoEndTime[rewardVideoState.ordinal()]) {
            timeLbl.setText(StringUtils.timeToString((int)((GameData.getInstance().watchVideoEndTime[rewardVideoState.ordinal()] - GlobalVariable.getInstance().getNowTimeInMillis()) / 1000)));
            notReadyTimeLbl.setText(StringUtils.timeToString((int)((GameData.getInstance().watchVideoEndTime[rewardVideoState.ordinal()] - GlobalVariable.getInstance().getNowTimeInMillis()) / 1000)));
            timeLbl.setY(60f, Align.center);
        } else {
            timeLbl.setText(readyText);
            notReadyTimeLbl.setText(readyText);
            // The background follows the daily cap only in the ready state; gray looks set by
            // setNoWifi or setNoVideo are left alone.
            if (buttonState == videoReadyState) {
                if (Constants.VIDEO_CURRENT <= Constants.DAY_VIDEO_MAX) {
                    grayDi.setVisible(false);
                    normalDi.setVisible(true);
                } else {
                    grayDi.setVisible(true);
                    normalDi.setVisible(false);
                }
            }
            // The "draw" text sits 2 units higher than other ready texts and the countdown.
            if (readyText.equals("draw")) {
                timeLbl.setY(62f, Align.center);
            } else{
                timeLbl.setY(60f, Align.center);
            }
        }
    }
}
