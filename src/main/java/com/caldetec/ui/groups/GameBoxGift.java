/*
 * Builds a zoom button for a video-reward gift and, on each frame, compares the current time with
 * the stored end time for the gameWatchVideo reward. Once that time is reached it shows the ad
 * icon. Before then it hides the icon and shows the remaining time in a label with its frame.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.StringUtils;

public class GameBoxGift extends ZoomButton {
    Label timeLbl;
    Image ad;
    Image timeKuang;

    public GameBoxGift(Group group, int type, String name) {
        super(group, type, name);
        // The label, ad icon and frame are looked up by name in the given group, and act uses all
        // three without a null check, so the group must contain those names.
        timeLbl = group.findActor("timeLbl");
        ad = group.findActor("ad");
        timeKuang = group.findActor("timeKuang");
    }

    public void update(){

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        long nowTime = GlobalVariable.getInstance().getNowTimeInMillis();
        if(nowTime >= GameData.getInstance().watchVideoEndTime[MyEnum.RewardVideoState.gameWatchVideo.ordinal()]){
            timeLbl.setVisible(false);
            timeKuang.setVisible(false);
            ad.setVisible(true);
        }else{
            timeLbl.setVisible(true);
            timeKuang.setVisible(true);
            ad.setVisible(false);
            long dt = GameData.getInstance().watchVideoEndTime[MyEnum.RewardVideoState.gameWatchVideo.ordinal()] - nowTime;
            // The difference is in milliseconds, and the integer division truncates it to whole
            // seconds: 61,900 ms is shown as 61 s.
            timeLbl.setText(StringUtils.timeToString((int) (dt / 1000)));
        }
    }


}
