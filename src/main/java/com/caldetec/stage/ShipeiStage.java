/*
 * Routes ordinary actors into an inner group that is sized to the viewport's minimum world size
 * and positioned by the current world size, so content laid out for the minimum size follows the
 * extended world. addActor and getRoot are overridden to point at that inner group. getExactlyRoot
 * and addExactlyActor reach the stage's real root. The constructor records a scale and an x/y
 * offset comparing the world size at construction with the minimum size, and registers the stage
 * with its viewport. Touch-down events are passed on only for the first pointer.
 */
package com.caldetec.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;

public class ShipeiStage extends Stage {
    /**
     * Inner group that receives every actor added through the overridden addActor.
     */
    private final Group shipeigroup = new Group();

    ShipeiExtendViewport shipeiExtendViewport;

    private float modScale;
    private float modX;
    private float modY;

    public ShipeiStage(ShipeiExtendViewport shipeiExtendViewport, Batch batch) {
        super(shipeiExtendViewport, batch);
        this.shipeiExtendViewport = shipeiExtendViewport;

        //设置这个group处于中间
        float worldWidth = this.shipeiExtendViewport.getWorldWidth();
        float worldHeight = this.shipeiExtendViewport.getWorldHeight();
        update(worldWidth,worldHeight);


        float minWorldWidth = shipeiExtendViewport.getMinWorldWidth();
        float minWorldHeight = shipeiExtendViewport.getMinWorldHeight();

        // The larger of the two ratios is kept, e.g. world 1000x1600 over minimum 720x1280 gives
        // max(1.389, 1.25) = 1.389.
        modScale = Math.max(worldWidth/minWorldWidth,worldHeight/minWorldHeight);

        // Half the minimum size minus half the world size: with the numbers above modX = 360 - 500
        // = -140 and modY = 640 - 800 = -160, negative whenever the world is larger than the
        // minimum.
        modX = minWorldWidth/2 - worldWidth/2;
        modY = minWorldHeight/2 - worldHeight/2;

        this.shipeiExtendViewport.setStage(this);

        shipeigroup.setSize(shipeiExtendViewport.getMinWorldWidth(),shipeiExtendViewport.getMinWorldHeight());

        // Goes through super because the overridden addActor would otherwise treat the group like
        // any other actor.
        super.addActor(shipeigroup);
    }

    public ShipeiStage(float minWorldWidth,float minWorldHeight,Batch batch){
       this(new ShipeiExtendViewport(minWorldWidth,minWorldHeight),batch);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Any pointer other than 0 returns false, so multi-touch presses are reported as not
        // handled and never reach actors.
        if (pointer != 0) {
            return false;
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public void addActor(Actor actor) {
        // The identity check lets the inner group itself be attached to the real root; without it
        // the group would be added into itself.
        if(actor == shipeigroup){
            super.addActor(shipeigroup);
        }else {
            shipeigroup.addActor(actor);
        }
    }

    @Override
    public Group getRoot() {
        // Callers of getRoot get the inner group, not the root that holds it.
        return shipeigroup;
    }

    /**
     * Align.center uses the group's size at the time of the call, so the resulting position
     * depends on whatever size the group has then.
     */
    public void update(float worldWidth, float worldHeight) {
        shipeigroup.setPosition(worldWidth/2,worldHeight/2, Align.center);
    }

    /**
     * The real root, which holds the inner group and anything added with addExactlyActor.
     */
    public Group getExactlyRoot(){
        return super.getRoot();
    }

    /**
     * Actors added here sit beside the inner group, in plain world coordinates, not inside it.
     */
    public void addExactlyActor(Actor actor){
        super.addActor(actor);
    }

    public float getModX() {
        return modX;
    }

    public float getModY() {
        return modY;
    }

    public float getModScale() {
        return modScale;
    }
}
