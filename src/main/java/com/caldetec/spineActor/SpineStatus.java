/*
 * Builds a new Skeleton and AnimationState from one SkeletonData and keeps them in public fields;
 * SpineActor's SpineStatus constructor takes these same objects rather than creating its own.
 */
package com.caldetec.spineActor;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

public class SpineStatus {

	public SkeletonData skeletondata;
	public Skeleton skeleton;
	public AnimationStateData animationStateData;
	public AnimationState animationState;

	public SpineStatus(SkeletonData skeletondata){
		this.skeletondata =skeletondata;
		skeleton = new Skeleton(skeletondata);
		animationStateData = new AnimationStateData(skeletondata);
		animationState = new AnimationState(animationStateData);
	}
}
