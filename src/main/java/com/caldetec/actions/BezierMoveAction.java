/*
 * Temporal action that moves its actor along a cubic Bézier curve. setBezier must be called before
 * the action runs, because update reads the curve on every frame. update samples the curve at the
 * eased percent and places the actor's chosen alignment point there. Alignment defaults to
 * bottom-left.
 */
package com.caldetec.actions;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

public class BezierMoveAction extends TemporalAction {

    private Bezier<Vector2> vector2Bezier;
    /**
     * Reused buffer: valueAt writes into it and returns it, so no Vector2 is allocated per frame.
     */
    Vector2 tempPositon = new Vector2();
    private int align;

    public BezierMoveAction() {}

    public void setBezier(float p1x,float p1y,float p2x,float p2y,float p3x,float p3y,float endPositionX,float endPositionY){
        setBezier(new Vector2(p1x,p1y),new Vector2(p2x,p2y),new Vector2(p3x,p3y),new Vector2(endPositionX,endPositionY));
    }

    public void setBezier(float p1x,float p1y,float p2x,float p2y,float p3x,float p3y,float endPositionX,float endPositionY,int align){
        setBezier(new Vector2(p1x,p1y),new Vector2(p2x,p2y),new Vector2(p3x,p3y),new Vector2(endPositionX,endPositionY),align);
    }

    public void setBezier(Vector2 p1,Vector2 p2,Vector2 p3,Vector2 endPositon){
        setBezier(p1,p2,p3,endPositon, Align.bottomLeft);
    }

    /**
     * Four points make a cubic curve that starts at p1 and ends at endPositon, with p2 and p3 as
     * control points. Each call replaces the curve.
     */
    public void setBezier(Vector2 p1,Vector2 p2,Vector2 p3,Vector2 endPositon,int align){
        vector2Bezier = new Bezier<>();
        vector2Bezier.set(p1,p2,p3,endPositon);
        this.align = align;
    }

    @Override
    protected void update(float percent) {
        tempPositon = vector2Bezier.valueAt(tempPositon,percent);
        // align picks which point of the actor sits on the curve; Align.center puts the actor's
        // middle on it.
        actor.setPosition(tempPositon.x,tempPositon.y,align);
    }
}
