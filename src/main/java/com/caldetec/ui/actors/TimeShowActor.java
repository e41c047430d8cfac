/*
 * Counts a time value down by one each second and shows it in the given Label, but only while the
 * game screen reports the gaming state and the run flag is set. addTime refills by a fixed 10,
 * capped at the value given to setStartLabel. delTime switches to a drain mode that empties
 * whatever time is left, linearly, over the given number of seconds, then shows 0:00.
 */
package com.caldetec.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.Tool.ShowTime;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.GameScreen;

public class TimeShowActor extends Actor {
    Label label;
    GameScreen gameScreen;
    double timeNum, maxNum;
    boolean isFinish, isRun;
    final int addTime = 10;
    float time = 0;
    float delTime;
    double finishTime;

    public TimeShowActor(GameScreen gameScreen, Label label) {
        this.gameScreen = gameScreen;
        this.label = label;
    }

    public void setStartLabel(float time) {
        timeNum = time;
        maxNum = time;
        label.setText(ShowTime.getTimeString(timeNum));
        isRun = false;
    }

    public void addTime() {
        // At or above the cap nothing is added; otherwise 10 is added and clamped, so 55 of a 60
        // cap becomes 60.
        if (timeNum >= maxNum) return;
        timeNum += addTime;
        if (timeNum > maxNum) {
            timeNum = maxNum;
        }
    }

    public void delTime(float delTime) {
        this.delTime = delTime;
        finishTime = timeNum;
        isFinish = true;
    }

    public void reset() {
        timeNum = maxNum;
        isFinish = false;
    }

    public void setRun(boolean run) {
        isRun = run;
    }

    public boolean getRun() {
        return isRun;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isFinish) {
            if (timeNum >= 0) {
                // Each frame removes delta/delTime of the time left when delTime was called, so
                // all of it is gone after delTime seconds; for example, 30 left with delTime 1.5
                // drops 20 per second.
                timeNum -= delta / delTime * finishTime;
                label.setText(ShowTime.getTimeString(timeNum));
            } else {
                label.setText("0:00");
                timeNum = 0;
                isFinish = false;
            }
        } else {
            if (gameScreen.getGameState() == MyEnum.GameState.gaming && isRun) {
                if (timeNum > 0) {
                    time += delta;
                    if (time > 1f) {
                        timeNum -= 1;
                        time = 0;
                    }
                    label.setText(ShowTime.getTimeString(timeNum));
                }
            }
        }
    }

    public double getTimeNum() {
        return timeNum;
    }

    public void setTimeNum(float time) {
        timeNum = time;
    }
}
