/*
 * Makes an actor bob in an endless loop: up 1 unit, down 2, then up 1, so each 1.6-second cycle
 * ends where it started.
 */
package com.caldetec.Animation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Description:呼吸灯
 */
public class BreathingLampAnimation {
    Actor actor;

    final float time=0.4f;

    public BreathingLampAnimation(Actor actor) {
        this.actor=actor;
    }

    public void addAnimation()
    {
        if(actor!=null)
        {
            // Clearing first keeps a repeated call from stacking a second forever loop on top of
            // the first.
            actor.clearActions();
            actor.addAction(Actions.forever(Actions.sequence(
                    Actions.moveBy(0,1f,time),
                    Actions.moveBy(0,-2f,time*2),
                            Actions.moveBy(0,1f,time)

            )));
        }
    }
}
