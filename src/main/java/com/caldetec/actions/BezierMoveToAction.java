/*
 * Bézier motion built on MoveToAction, so duration and interpolation come through its setters and
 * alignment from getAlignment(). The overridden update never calls super, so MoveToAction's own
 * target position has no effect on the path; only the curve set by setBezier does, and it must be
 * set before the action runs.
 */
package com.caldetec.actions;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

public class BezierMoveToAction extends MoveToAction {

    Bezier<Vector2> vector2Bezier;
    Vector2 tempPositon = new Vector2();

    public BezierMoveToAction(float duration){
        setDuration(duration);
    }

    public BezierMoveToAction(float duration,Interpolation interpolation){
        setDuration(duration);
        setInterpolation(interpolation);
    }

    public void setBezier(float p1x,float p1y,float p2x,float p2y,float p3x,float p3y,float endPositionX,float endPositionY){
        setBezier(new Vector2(p1x,p1y),new Vector2(p2x,p2y),new Vector2(p3x,p3y),new Vector2(endPositionX,endPositionY));
    }

    public void setBezier(Vector2 p1,Vector2 p2,Vector2 p3,Vector2 endPositon){
        vector2Bezier = new Bezier<>();
        vector2Bezier.set(p1,p2,p3,endPositon);
    }

    @Override
    protected void update(float percent) {
        // Samples the curve into the reused vector at the interpolated percent: 0 gives p1 and 1
        // gives endPositon.
        tempPositon = vector2Bezier.valueAt(tempPositon,percent);
        actor.setPosition(tempPositon.x,tempPositon.y,getAlignment());
    }
}
