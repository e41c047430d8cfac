/*
 * Draws a nine-patch overlay tinted by the actor's color. show fades it in, and hide fades it out
 * and then removes the actor once it is fully transparent.
 */
package com.caldetec.ui.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class MaskActor extends Actor {
    final float alpha=0.7f;
    NinePatch ninePatch;


    public MaskActor() {
        ninePatch=Assets.getInstance().getMaskNinePatch();
        setSize(PlatformManager.getInstance().getWidth() *2,PlatformManager.getInstance().getHeight()*2);
        setPosition(360,640, Align.center);
        getColor().a=alpha;
    }

    public void show(float duration){
        // Clearing first stops an unfinished hide from fading the mask out and removing the actor
        // after show has started.
        this.clearActions();
        addAction(sequence(alpha(0),alpha(alpha,duration)));
    }
    public void hide(float duration){
        this.clearActions();
        addAction(sequence(alpha(alpha),alpha(0,duration),removeActor()));
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch color is saved and restored so that actors drawn after this one are not tinted
        // by the mask's alpha.
        float color=batch.getPackedColor();
        batch.setColor(getColor());
        ninePatch.draw(batch,getX(),getY(),getWidth(),getHeight());

        batch.setPackedColor(color);
    }
}
