/*
 * Click listener that makes its actor shrink while pressed and restore when released. Each change
 * replaces the actor's actions with a 0.15-second scaleTo eased by pow2Out. touchDown reacts only
 * to the first pointer, and touchUp always tweens back to the up scale.
 */
package com.caldetec.TouchClick;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 缩放
 */

public class TouchZoomClick extends ClickListener {

    /**
     * ENLARGE and NARROW are the values meant for property, which the no-argument constructor sets
     * to ENLARGE.
     */
    public static int ENLARGE = 0;//放大
    public static int NARROW = 1;//缩小
    /**
     * By default a press scales to 90% and release returns to 100%.
     */
    protected float downScaleX = 0.9f;
    protected float downScaleY = 0.9f;
    protected float upScaleX = 1f;
    protected float upScaleY = 1f;
    public int property;

    public TouchZoomClick(){
        this.property = ENLARGE;
    }

    public TouchZoomClick(int property,float downScaleX,float downScaleY,float upScaleX,float upScaleY){
        this.property = property;
        this.downScaleX = downScaleX;
        this.downScaleY = downScaleY;
        this.upScaleX = upScaleX;
        this.upScaleY = upScaleY;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Only pointer 0 counts, and only when ClickListener accepts the press. Returning true
        // gives this listener touch focus, so the stage sends it the matching touchUp.
        if(pointer == 0 && super.touchDown(event, x, y, pointer, button))
        {
            Actor actor = event.getListenerActor();
            if(actor != null)
            {
                // Clearing stops a half-run release tween from fighting the press tween, but it
                // also drops every other action on the actor.
                actor.clearActions();//清除该actor之前所有action
                actor.addAction(Actions.scaleTo(downScaleX,downScaleY,0.15F, Interpolation.pow2Out));
            }

            return true;
        }
        return false;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // super runs first so ClickListener can finish its click handling before the scale is
        // restored.
        super.touchUp(event, x, y, pointer, button);
            Actor actor = event.getListenerActor();
            if(actor != null)
            {
                actor.clearActions();//清除该actor之前所有action
                actor.addAction(Actions.scaleTo(upScaleX,upScaleY,0.15F, Interpolation.pow2Out));
            }
    }
}
