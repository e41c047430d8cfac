/*
 * Animates a countdown clock that flies from a start point to an end point while shrinking or
 * growing, and ticks its time label down to zero. The caller sets the start, end, scale and start
 * time, then calls addAnimation and addTimeAnimation. addAnimation hides the static clock group
 * the moment the flying copy appears. The label loop also shows a glowing spine at the copy's
 * centre. hideClockAnimation and reset undo this by hiding the flying copy and glow, showing the
 * static clock again and restoring scale 1.
 */
package com.caldetec.Animation;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.Tool.ShowTime;
import com.caldetec.assets.Assets;
import com.caldetec.spineActor.SpineGroup;

/**
 * 时钟飞行动画
 */
public class ClockFlyAnimation {

    /**
     * The flying copy; its child label named "timeAnimation" shows the countdown.
     */
    Group clockAnimationGroup;

    /**
     * The static clock, hidden while the flying copy is on screen.
     */
    Group clockGroup;

    SpineGroup glowSpineGroup;

    Label timeLabel;

    /**
     * Remaining time, decreased in place by the label loop.
     */
    double timeNum;

    float startX;
    float startY;
    float endX;
    float endY;
    float endScaleX = 1f;

    float endScaleY = 1f;

    /**
     * Number of countdown ticks the label takes to reach zero.
     */
    final int times = 10;

    public ClockFlyAnimation(Group clockAnimationGroup, Group clockGroup) {
        this.clockAnimationGroup = clockAnimationGroup;

        this.clockGroup = clockGroup;
        //发着光的spine
        glowSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json"));

        glowSpineGroup.setScale(0.6f);

        clockAnimationGroup.addActorAt(0, glowSpineGroup);

        glowSpineGroup.setVisible(false);

        if (clockAnimationGroup != null) {

            timeLabel = clockAnimationGroup.findActor("timeAnimation");
        }
    }

    public void setStartPosition(float x, float y) {
        this.startX = x;
        this.startY = y;
    }


    public void setEndPosition(float x, float y) {
        // Stores a bottom-left corner, so the given point becomes the group's centre; e.g. width
        // 100 and x 300 give endX 250.
        this.endX = x - clockAnimationGroup.getWidth() / 2;
        this.endY = y - clockAnimationGroup.getHeight() / 2;
    }

    public void setEndScale(float x, float y) {
        endScaleX = x;
        endScaleY = y;
    }

    //倒计时的起始时间
    public void setStartTime(double timeNum) {

        this.timeNum = timeNum;

    }

    public void addAnimation(final float delay, final float total) {

        if (clockAnimationGroup != null) {
            clockAnimationGroup.setPosition(startX, startY);
            clockAnimationGroup.clearActions();
            // A centred origin makes the scale-to run around the middle, so the centre lands on
            // the point given to setEndPosition.
            clockAnimationGroup.setOrigin(Align.center);
            clockAnimationGroup.setScale(1);
            // After the delay, the copy is shown and the static clock hidden in the same step, so
            // only one clock is ever visible; then move and scale run together.
            clockAnimationGroup.addAction(Actions.delay(delay, Actions.sequence(Actions.show(),
                    Actions.addAction(Actions.hide(), clockGroup), Actions.parallel(Actions.moveTo(endX,
                            endY, total), Actions.scaleTo(endScaleX, endScaleY, total)))));
        }
    }

    public void addFadeOutAnimation(float delay, float total) {
        if (clockAnimationGroup != null) {
            clockAnimationGroup.setPosition(startX, startY);
            clockAnimationGroup.setOrigin(Align.center);
            // Existing actions are not cleared, so this scale-to-zero runs alongside any earlier
            // actions on the group.
            clockAnimationGroup.addAction(Actions.delay(delay, Actions.scaleTo(0, 0, total)));
        }
    }

    /*
     *  分times次把时间减到0，每次间隔 total / times
     */
    public void addTimeAnimation(final float delay, final float total) {

        timeLabel.setText(ShowTime.getTimeString(timeNum));

        timeLabel.clearActions();

        // Each tick removes a tenth of the start time; e.g. 30 seconds over total 1 takes 3 off
        // every 0.1 s.
        final float timeStep = (float) timeNum / times;

        timeLabel.addAction(Actions.delay(delay, Actions.sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        glowSpineGroup.setVisible(true);
                        glowSpineGroup.setAnimation("animation",true);
                        // The glow is a child of the flying group, so half its width and height
                        // put it at the group's centre.
                        glowSpineGroup.setPosition(clockAnimationGroup.getWidth()/2,clockAnimationGroup.getHeight()/2);
                    }
                }), Actions.forever(Actions.delay(total / times, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        timeNum -= timeStep;
                        if (timeNum <= 0) {
                            timeLabel.setText("0:00");
                            // Clearing the label's actions ends the forever loop once zero is
                            // shown.
                            timeLabel.clearActions();
                        } else {
                            timeLabel.setText(ShowTime.getTimeString(timeNum));
                        }
                    }
                }))))));
    }

    public void hideClockAnimation() {
        if (clockAnimationGroup != null) {
            clockAnimationGroup.setVisible(false);

        }

        glowSpineGroup.clearAnimation();
        glowSpineGroup.setVisible(false);
    }

    public void showClockAnimation() {
        if (clockAnimationGroup != null) {
            clockAnimationGroup.setVisible(true);
        }
    }

    public void showClock() {
        if (clockGroup != null) {
            clockGroup.setVisible(true);
        }
    }

    public void reset() {
        hideClockAnimation();
        showClock();
        // Undoes the scale-to-zero from addFadeOutAnimation so the next run starts at full size.
        clockAnimationGroup.setScale(1);
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }


}
