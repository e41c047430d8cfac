/*
 * Wraps a single actor so that it gently pulses in scale about its centre. The constructor moves
 * the actor's position and size onto the group. act then advances a cosine phase while the group
 * is visible and breathing is enabled.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

public class BreathGroup extends Group {
    public BreathGroup(Actor actor){
        addActor(actor);
        setPosition(actor.getX(),actor.getY());
        actor.setPosition(0,0);
        setSize(actor.getWidth(),actor.getHeight());
        // The breathing scale pivots around the middle.
        setOrigin(Align.center);
        setTouchable(Touchable.childrenOnly);
        startBreath = true;
    }
    public void update(float delta){
        // act passes delta×2.3, so the phase grows by 1.15 rad per second, giving one full pulse
        // about every 5.5 seconds.
        time += delta / 2;
        // Wrapping at 2π keeps time small, so float precision does not degrade over long sessions.
        if(time > (float) (Math.PI * 2)) {
            time -= (float) (Math.PI * 2);
        }
        // Maps cos in [-1, 1] onto [0.95, 1]: cos=-1 gives 0.95 and cos=1 gives 1.0.
        float scale = fToValue(Math.cos(time),1,0.95f);
        setScale(scale,scale);
    }
    float time = 0;
    /**
     * Linear map of x from [-1,1] to [min,max], for example x=0 gives 0.975.
     */
    public float fToValue(double x,float max,float min){
        return (float)(x + 1) / 2 * (max - min) + min ;
    }
    @Override
    public void act(float delta) {
        super.act(delta);
        if(isVisible() && startBreath)update(delta * 2.3f);
    }
    boolean startBreath;
    public void setStartBreath(boolean isStart){
        startBreath = isStart;
    }
}
