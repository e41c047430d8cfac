/*
 * Declares what a screen must provide: fade in and out, reactions to reward-video and interstitial
 * results, panel loading and showing, hiding and back handling.
 */
package com.caldetec.ui.interfaces;

import com.caldetec.data.MyEnum;
import com.caldetec.ui.panels.Panel;

public interface BaseScreenInterface {
    public void fadeOut();
    public void fadeIn();
    public void rewardVideoSuccess(MyEnum.RewardVideoState rewardVideoState);
    public void rewardVideoSkip();
    public void interstitialAdClosed();
    public void panelLoad();
    /**
     * Showing and hiding each come in two forms, one taking the panel object and one its name.
     */
    public void showPanel(Panel panel);

    public void showPanel(String panelName);

    public void hidePanel(Panel panel);

    public void hidePanel(String panelName);

    public void onBack();
}
