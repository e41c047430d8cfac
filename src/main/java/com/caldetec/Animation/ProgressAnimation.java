/*
 * Grows an actor's width from a start to an end value in 120 equal steps over a given time, then
 * calls a callback. setProgressWidth(start, end) stores the range and addAnimation runs it. A
 * range that does not grow finishes at once. The loop is a forever action that is cleared from
 * inside its own step.
 */
package com.caldetec.Animation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Description: 进度条的动画
 */
public class ProgressAnimation {


    private Actor progressActor;

    private float startWidth;
    private float endWidth;
    /**
     * Number of steps the growth is split into.
     */
    private int n=120;
    //总帧数

    private float animationTime;
    //动画的总时间

    public ProgressAnimation(Actor progressActor) {
        this.progressActor = progressActor;
    }

    public void setProgressWidth(float w) {
        progressActor.setWidth(w);
    }

    public void setProgressWidth(float startWidth, float endWidth) {
        // Widths below 26 are raised to 26 before being stored.
        startWidth=Math.max(startWidth,26);
        this.startWidth = startWidth;
        this.endWidth = endWidth;
    }

    public void addAnimation(float t,final Runnable runnable) {
        if (progressActor != null) {
            // An empty or shrinking range skips the animation and runs the callback right away.
            if(endWidth<=startWidth){
               if(runnable!=null){
                   runnable.run();
               }
               return;
            }
            this.animationTime=t;

            // E.g. start 26, end 266 and t 1.2 give steps of 2 units every 0.01 s.
            final float unitWidth=(endWidth-startWidth)/n;
            final float unitTime=t/n;
            progressActor.setWidth(startWidth);

            final Runnable growStep=new Runnable() {
                @Override
                public void run() {
                    animationTime-=unitTime;
                    // Stops on whichever comes first, time used up or width reached, then snaps to
                    // endWidth so rounding never leaves the bar short or long.
                    if(animationTime>0&&progressActor.getWidth()<endWidth){
                        progressActor.setWidth(progressActor.getWidth()+unitWidth);
                    }else{
                        progressActor.setWidth(endWidth);
                        // Clearing actions ends the forever loop. The callback runs after it, so
                        // actions it adds to the bar are kept.
                        progressActor.clearActions();
                        if(runnable!=null){
                            runnable.run();
                        }
                    }
                }
            };

            // Clearing first stops an earlier growth loop from also changing the width.
            progressActor.clearActions();
            progressActor.addAction(Actions.forever(Actions.delay(unitTime, Actions.run(growStep))));
        }
    }
}
