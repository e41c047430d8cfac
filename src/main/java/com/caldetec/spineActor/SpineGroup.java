/*
 * Holds one SpineActor in a Group sized to the skeleton data's bounds and passes animation, skin,
 * color and speed calls through to it, so callers move and transform the group. Constructors
 * without a renderer take the shared one from the game that PlatformManager holds.
 */
package com.caldetec.spineActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.caldetec.managers.PlatformManager;

public class SpineGroup extends Group {
	public SpineActor spineActor;
	
	public SpineGroup(SkeletonData skeletonData){
		spineActor = new SpineActor(PlatformManager.getInstance().game.getSkeletonRenderer(),skeletonData);

		this.setSize(spineActor.getWidth(), spineActor.getHeight());
		this.addActor(spineActor);
	}

	public SpineGroup(SkeletonRenderer skeletonRenderer, SkeletonData skeletonData){
		spineActor = new SpineActor(skeletonRenderer, skeletonData);

		this.addActor(spineActor);
		this.setSize(spineActor.getWidth(), spineActor.getHeight());
	}
	
	public SpineGroup(SkeletonData skeletonData,AnimationState.AnimationStateListener listener){
		spineActor = new SpineActor(PlatformManager.getInstance().game.getSkeletonRenderer(), skeletonData,listener);

		this.addActor(spineActor);
		this.setSize(spineActor.getWidth(), spineActor.getHeight());
	}

	public SpineGroup(SkeletonRenderer skeletonRenderer, SkeletonData skeletonData,AnimationState.AnimationStateListener listener){
		spineActor = new SpineActor(skeletonRenderer, skeletonData,listener);

		this.addActor(spineActor);
		this.setSize(spineActor.getWidth(), spineActor.getHeight());
	}
	
	public void setAnimation(String name){
		spineActor.setAnimation(name, true, 0);
	}
	
	public void setAnimation(String name,boolean loop){
		spineActor.setAnimation(name, loop, 0);
	}
	
	public float getAnimationDuration(String name) {
		return spineActor.getAnimationDuration(name);
	}

	public String getAnimationName() {
		return spineActor.getAnimationName();
	}
	public boolean getLoop(){
		// The loop flag from the last setAnimation call, or false before any call.
		return spineActor.loop;
	}
	
	public void clearAnimation() {
		spineActor.clearAnimation();
	}
	
	public void setSkeletonToSetupPose(){
		// Unlike clearAnimation(), the tracks stay set, so the next act() applies the current
		// animation over this pose again.
		spineActor.getSkeleton().setToSetupPose();
	}
	
	public boolean isAnimationPlaying() {
		return spineActor.isAnimationPlaying();
	}

	public Array<String> getAnimationNameArray() {
		return spineActor.getAnimationNameArray();
	}
	
	@Override
	public void setColor(float r, float g, float b, float a){
		super.setColor(r,g,b,a);
		// Also tints the skeleton, because SpineActor.draw() reads the skeleton color and not the
		// actor color.
		spineActor.setColor(r,g,b,a);
	}
	
	@Override
	public void setColor(Color color){
		super.setColor(color);
		spineActor.setColor(color);
	}

    public void setSkin(String skinname) {
    	spineActor.setSkin(skinname);
	}
    
	public void setSpeedRatio(float ratio){
		spineActor.setSpeedRatio(ratio);
	}
    
    public SpineActor getSpineActor(){
    	return spineActor;
    }
}
