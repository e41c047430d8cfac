/*
 * Wraps a Spine skeleton and its AnimationState as a scene2d actor. act() advances and applies the
 * animation with the actor's scale folded into the root bone for that step. draw() moves the
 * skeleton to the actor and renders it additively, then restores the batch state. For bone clicks,
 * hit() tests registered bones' region bounds and records which one was hit; the forwarder
 * listener then relays touches to that bone's listener.
 */
package com.caldetec.spineActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.caldetec.managers.PlatformManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SpineActor extends Actor {

	/**
	 * Parallel lists: the bone name at index i pairs with the listener at i, and focusBoneIndex
	 * indexes both.
	 */
	private ArrayList<ClickListener> boneClickListeners = new ArrayList<ClickListener>();
	private ArrayList<String> boneClick = new ArrayList<String>();
	private HashMap<String, Vector2> boneTouchScale = new HashMap<String, Vector2>();
	/**
	 * Scratch buffer for one region's four world corners as x,y pairs, reused on every hit() call.
	 */
	private float[] vertices = new float[8];
	private Rectangle boundBox = new Rectangle();
	/**
	 * Set by hit() to the matched registered bone, or -1 for none; read by the forwarder.
	 */
	private int focusBoneIndex = -1;
	/**
	 * touchDown returns true only after a bone hit, so only then does the stage route the
	 * following touchUp to this actor.
	 */
	private ClickListener boneClickForwarder = new ClickListener(){
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if(focusBoneIndex>=0&&focusBoneIndex<boneClickListeners.size()){
				ClickListener listener = boneClickListeners.get(focusBoneIndex);
				if(listener!=null){
					listener.clicked(event, x, y);
				}
			}
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if(focusBoneIndex>=0&&focusBoneIndex<boneClickListeners.size()){
				ClickListener listener = boneClickListeners.get(focusBoneIndex);
				if(listener!=null){
					listener.touchDown(event, x, y, pointer, button);
				}
				return true;
			}else{
				return false;
			}
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			if(focusBoneIndex>=0&&focusBoneIndex<boneClickListeners.size()){
				ClickListener listener = boneClickListeners.get(focusBoneIndex);
				if(listener!=null){
					listener.touchUp(event, x, y, pointer, button);
				}
			}
		}
	};

	protected SkeletonRenderer renderer;
	protected AnimationState state;
	protected Skeleton skeleton;
	
	public Vector2 touchTemp = new Vector2();
	
	protected String animationName;
	protected boolean loop,clip;

	public SpineActor(){
		
	}
	
	public SpineActor(SkeletonData skeletonData){
        this(PlatformManager.getInstance().game.getSkeletonRenderer(),skeletonData);
	}

	public SpineActor(SkeletonRenderer renderer, SkeletonData skeletonData){
		this.renderer = renderer;
		skeleton = new Skeleton(skeletonData);

		AnimationStateData stateData = new AnimationStateData(skeletonData);
		state = new AnimationState(stateData);
		
		addListener(boneClickForwarder);
	}
	
	public SpineActor(SkeletonRenderer renderer, Skeleton skeleton, AnimationState state){
		this.renderer = renderer;
		this.skeleton = skeleton;
		this.state = state;
		
		addListener(boneClickForwarder);
	}
	
	public SpineActor(SkeletonRenderer renderer, SpineStatus spineStatus){
		this.renderer = renderer;
		skeleton = spineStatus.skeleton;
		state = spineStatus.animationState;
		
		addListener(boneClickForwarder);
	}
	
	public SpineActor(SkeletonRenderer renderer, SkeletonData skeletonData,AnimationState.AnimationStateListener listener){
		this.renderer = renderer;
		skeleton = new Skeleton(skeletonData);

		AnimationStateData stateData = new AnimationStateData(skeletonData);
		state = new AnimationState(stateData);
		
		addListener(boneClickForwarder);
		state.addListener(listener);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);

		// apply the actor scale to the root bone only while the animation is applied
		final float scaleX = skeleton.getData().findBone("root").getScaleX();
		final float scaleY = skeleton.getData().findBone("root").getScaleY();
		skeleton.getData().findBone("root").setScale(getScaleX() * scaleX, getScaleY() * scaleY);
		state.update(delta);
		state.apply(skeleton);
		skeleton.getData().findBone("root").setScale(scaleX, scaleY);
	}
	
	public void addBoneClickListener(String boneName, Vector2 touchScale,ClickListener clickListener){
		// A bone that is already registered keeps its first listener and scale; later calls with
		// the same name do nothing.
		for(int i=0;i<boneClick.size();i++){
			if(boneClick.get(i).equals(boneName)){
				return;
			}
		}
		
		boneTouchScale.put(boneName, touchScale);
		boneClick.add(boneName);
		boneClickListeners.add(clickListener);
	}
	
	public void addBoneClickListener(String boneName, ClickListener clickListener){
		for(int i=0;i<boneClick.size();i++){
			if(boneClick.get(i).equals(boneName)){
				return;
			}
		}
		
		boneClick.add(boneName);
		boneClickListeners.add(clickListener);
	}
	public void clearBoneClickListeners(){
		boneClick.clear();
		boneClickListeners.clear();
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Checks registered bones in order against the world transform computed in the last
		// draw().
		Array<Slot> slotArray = skeleton.getSlots();
		
		focusBoneIndex = -1;
		
		for(int i=0;i<boneClick.size();i++){
			String boneName = boneClick.get(i);
			Bone selectedBone = skeleton.findBone(boneName);
			
			RegionAttachment alignedRegionAttachment = null;
			// Only the first slot on the bone that has any attachment is used; if that attachment
			// is not a RegionAttachment, the bone has no hit area.
			loop: for (int j = 0; j < slotArray.size; j++) {

				Slot slot = slotArray.get(j);

				if (slot.getBone() == selectedBone) {
					if (slot.getAttachment() != null) {
						if (slot.getAttachment() instanceof RegionAttachment) {
							alignedRegionAttachment = (RegionAttachment) slot.getAttachment();
							
						}
						break loop;
					}
				}
			}
			
			if(alignedRegionAttachment!=null){
				alignedRegionAttachment.computeWorldVertices(selectedBone, vertices, 0, 2);
				
				getBoundingRectangle(vertices, boundBox);
				
				// The world vertices include the skeleton position that draw() sets to getX/getY,
				// so subtracting it gives actor-local coordinates like x and y.
				boundBox.x -= getX();
				boundBox.y -= getY();
				
				Vector2 v = touchTemp.set(x, y);
				if(boneTouchScale.containsKey(boneName)){
					Vector2 touchScale = boneTouchScale.get(boneName);
					// The box grows evenly around its centre: width 100 with touchScale.x 1.2
					// gives (120-100)/2=10, so x moves left by 10 and the width becomes 120.
					float touchScaleWidth = (boundBox.getWidth()*touchScale.x-boundBox.getWidth())/2;
					float touchScaleHeight = (boundBox.getHeight()*touchScale.y-boundBox.getHeight())/2;
					boundBox.set(boundBox.x-touchScaleWidth, boundBox.y-touchScaleHeight, boundBox.width+touchScaleWidth*2, boundBox.height+touchScaleHeight*2);
				}
				
				// The first registered bone that contains the point wins.
				if(boundBox.contains(v)){
					focusBoneIndex = i;
					
					return this;
				}
			}
		}
		
		// No bone matched, so focusBoneIndex stays -1 and the forwarder declines touchDown;
		// Actor.hit then tests the data bounds from getWidth/getHeight.
		return super.hit(x, y, touchable);
	}
	
	public static void getBoundingRectangle(float[] vertices, Rectangle ret) {
		// Reads the array as x,y pairs: corners (0,0),(10,0),(10,5),(0,5) give x 0, y 0, width 10,
		// height 5.
		float minx = vertices[0];
		float miny = vertices[1];
		float maxx = vertices[0];
		float maxy = vertices[1];
		int numVertice = vertices.length;
		for (int i = 2; i < numVertice; i += 2) {
			if (minx > vertices[i]) {
				minx = vertices[i];
			}
			if (miny > vertices[i + 1]) {
				miny = vertices[i + 1];
			}
			if (maxx < vertices[i]) {
				maxx = vertices[i];
			}
			if (maxy < vertices[i + 1]) {
				maxy = vertices[i + 1];
			}
		}
		ret.x = minx;
		ret.y = miny;
		ret.width = maxx - minx;
		ret.height = maxy - miny;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		// color is the skeleton's own Color, so the fade by parentAlpha lasts only for this draw
		// and is undone at the end, which stops it compounding across frames.
		Color color = skeleton.getColor();
		float oldAlpha = color.a;
		skeleton.getColor().a *= parentAlpha;
		
		int oldDst = batch.getBlendDstFunc();
		int oldSrc = batch.getBlendSrcFunc();
		
		// Additive blending for the skeleton; the batch's previous blend functions are restored
		// after drawing.
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		
		skeleton.setPosition(getX(), getY());
		// This also refreshes the world transform that hit() reads bone vertices from.
		skeleton.updateWorldTransform();
		if(clip){
			// The first flush ends earlier drawing before clipBegin() sets the scissor to the
			// actor's bounds, and the second flush draws the skeleton while the scissor is still
			// on; if clipBegin() returns false, nothing is drawn.
			batch.flush();
			if(clipBegin()){
				if(batch instanceof PolygonSpriteBatch)
					renderer.draw((PolygonSpriteBatch)batch, skeleton);
				else 
					renderer.draw(batch, skeleton);
				batch.flush(); 
				clipEnd();
			}
		} else if (batch instanceof PolygonSpriteBatch) {
			renderer.draw((PolygonSpriteBatch)batch, skeleton);
		} else {
			renderer.draw(batch, skeleton);
		}
		
		batch.setBlendFunction(oldSrc, oldDst);
		
		color.a = oldAlpha;
	}

	public SkeletonRenderer getRenderer() {
		return renderer;
	}

	public void setRenderer(SkeletonRenderer renderer) {
		this.renderer = renderer;
	}

	public Skeleton getSkeleton() {
		return skeleton;
	}

	public void setSkeleton(Skeleton skeleton) {
		this.skeleton = skeleton;
	}

	public void setSkin(String skinName) {
		this.skeleton.setSkin(skinName);
	}

	public AnimationState getAnimationState() {
		return state;
	}

	public void setAnimationState(AnimationState state) {
		this.state = state;
	}

	public void setAnimation(String name){
		setAnimation(name,true,0);
	}
	
	public void setAnimation(String name,boolean loop){
		setAnimation(name,loop,0);
	}
	
	public void setAnimation(String name,boolean loop,int trackIndex){
		this.animationName = name;
		this.loop = loop;
		// Replaces whatever plays on that track; the name and loop are recorded for the getters.
		state.setAnimation(trackIndex, name, loop);
	}

	public void setClip(boolean clip) {
		this.clip = clip;
	}

	@Override
	public float getWidth() {
		// Size comes from the skeleton data rather than setSize(), and SpineGroup and Actor.hit
		// both use it.
		return skeleton.getData().getWidth();
	}

	@Override
	public float getHeight() {
		return skeleton.getData().getHeight();
	}

	public float getAnimationDuration(String name) {
		// The name must exist, because findAnimation returns null for an unknown name.
		return this.skeleton.getData().findAnimation(name).getDuration();
	}

	public void clearAnimation() {
		this.skeleton.setToSetupPose();
		// Only track 0 is cleared; animations on other tracks keep playing.
		state.clearTrack(0);
	}

	public boolean isAnimationPlaying() {
		// Any track that is not complete counts as playing; cleared (null) tracks are skipped.
		for(AnimationState.TrackEntry te:state.getTracks()){
			if(te != null && te.isComplete() == false)
				return true;
		}
		
		return false;
	}

	public String getAnimationName() {
		return animationName;
	}

	public Array<String> getAnimationNameArray() {
		Array<String> names = new Array<String>();

		for (Animation animation : skeleton.getData().getAnimations()) {
			names.add(animation.getName());
		}

		return names;
	}
	
	@Override
	public void setColor(Color color){
		super.setColor(color);
		skeleton.setColor(color);
	}
	
	@Override
	public void setColor(float r, float g, float b, float a){
		super.setColor(r,g,b,a);
		skeleton.setColor(new Color(r,g,b,a));
	}

	public void setSpeedRatio(float ratio){
		// Scales the delta that AnimationState advances by, so 2 plays twice as fast and 0
		// freezes.
		state.setTimeScale(ratio);
	}
}
