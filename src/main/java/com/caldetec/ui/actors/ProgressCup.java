/*
 * A cup marker that sits at one threshold along a progress bar and tracks whether progress has
 * reached it, animating the cup in or out when that changes. The empty cup image always stays
 * underneath. On get, the cup pops in with sound and a Spine effect; on lose, it shrinks away and
 * hides. The yuan image can be moved to another parent by the owning bar and brought back by
 * fadeAnimationToGameState.
 */
package com.caldetec.ui.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.spineActor.SpineActor;

public class ProgressCup extends Group {


	float progress;

	/**
	 * Starts true, so the first progress below the threshold runs lose. get and lose act only when
	 * this flag changes, so repeated calls with the same outcome do nothing.
	 */
	boolean isGetCup = true;
	Image emptyCup;
	SpineActor getHuangguanSpine;
	String animationName;
	Image cup;
	Image yuan;
	Vector2 posVec;

	public ProgressCup(final int index) {
		super();



		// Loads the texture synchronously if it is missing, so the get just after it succeeds.
		if(!Assets.getInstance().assetManager.isLoaded("ui/GameScreen1/emptyCup.png", Texture.class)) {
			Assets.getInstance().assetManager.load("ui/GameScreen1/emptyCup.png", Texture.class);
			Assets.getInstance().assetManager.finishLoading();
		}
		emptyCup = new Image(Assets.getInstance().assetManager.get("ui/GameScreen1/emptyCup.png", Texture.class));
		addActor(emptyCup);
		emptyCup.setOrigin(Align.center);

		getHuangguanSpine = new SpineActor(Assets.getInstance().assetManager.get("spineData/hg_xiao/hg_fk.json",
				SkeletonData.class));
		addActor(getHuangguanSpine);

		// Index 0 and 1 pick their own effect animations; any other index gets the third.
		if(index == 0) {
			animationName = "red";
		}else if(index == 1) {
			animationName = "blue";
		}else {
			animationName = "yellow";
		}



		if(!Assets.getInstance().assetManager.isLoaded("ui/GameScreen1/cup.png", Texture.class)) {
			Assets.getInstance().assetManager.load("ui/GameScreen1/cup.png", Texture.class);
			Assets.getInstance().assetManager.finishLoading();
		}

		cup = new Image(Assets.getInstance().assetManager.get("ui/GameScreen1/cup.png", Texture.class));
		addActor(cup);
		cup.setOrigin(Align.center);

		yuan = new Image(Assets.getInstance().assetManager.get("ui/GameScreen/progressYuan.png", Texture.class));
		addActor(yuan);

		yuan.setOrigin(Align.center);

		setSize(cup.getWidth(), cup.getHeight());
		// emptyCup is centred at (width/2+3, height/2-3) and cup is placed at (3,-3). Since the
		// group has the cup's size, both share one centre, and the Spine effect is centred there
		// too.
		emptyCup.setPosition(getWidth()/2+3,getHeight()/2-3, Align.center);
		cup.setPosition(3,-3);
		yuan.setPosition(18,-12);
		getHuangguanSpine.setPosition(cup.getX(Align.center), cup.getY(Align.center), Align.center);
		posVec = new Vector2();
	}

	public void setProgress(float progress, float posX, float progressWidth) {
		this.progress = progress;

		setCupX(posX, progressWidth);
	}

	public void setCupX(float posX, float progressWidth) {

		// Places the cup so its yuan centre lands on the threshold; for example, posX 10, width
		// 400, progress 0.5 and a yuan 20 wide (mid x 28) give x = 210 - 28 = 182.
		setX( posX+(progress * progressWidth) - getYuanMidX());
	}

	public void progressDeal(float progress, boolean silent) {
		// A progress equal to the threshold counts as reached.
		if(this.progress > progress) {

			//只有进度没到达的才变回
			lose(silent);
		}else {
			get(silent);
		}
	}

	public void get(boolean silent) {
		if(!isGetCup) {
			isGetCup = true;
			cup.setVisible(true);
			if(!silent) {
				// The sound plays only on an actual change from lost to got and only when not
				// silent.
				AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/6.Crown_Gain.ogg", Sound.class));
			}
			showCupAnimation();
			showGetAnimation();
		}

	}

	public void lose(boolean silent) {
		if(isGetCup) {
			isGetCup = false;
			hideCupAnimation();
		}

	}

	public float getYuanMidX() {
		// Middle x of yuan in this cup's coordinates, which setCupX subtracts to align that point
		// with the threshold.
		return yuan.getX() +yuan.getWidth()/2;
	}

	public boolean isGet() {
		if(isGetCup) {
			return true;
		}else {
			return false;
		}
	}

	public void reset() {
		// Sets the flag only; the cup image keeps its current visibility and scale.
		isGetCup = true;
	}

	public void fadeAnimationToGameState() {
		posVec.set(0, 0);
		// The conversion runs while yuan is still under its other parent, and addActor then moves
		// it here at the same place on screen.
		yuan.localToActorCoordinates(this, posVec);
		addActor(yuan);
		yuan.setPosition(posVec.x, posVec.y);
	}

	public Image getYuan() {
		return yuan;
	}


	private void showGetAnimation() {
		getHuangguanSpine.setAnimation(animationName, false);

	}

	private void showCupAnimation() {
		cup.clearActions();
		// Starting from scale 0, the cup overshoots to 1.2 over 0.2 seconds and then settles at 1
		// over 0.1 seconds.
		cup.setScale(0);
		cup.addAction(sequence(scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sineOut), scaleTo(1,1,0.1f, Interpolation.sineOut)));
	}

	private void hideCupAnimation() {
		// Scale is reset to 1 before a half-finished pop is cleared, so the shrink always starts
		// from full size. After 0.15 seconds the cup hides and its scale returns to 1.
		cup.setScale(1);
		cup.clearActions();
		cup.addAction(sequence(scaleTo(0, 0,0.15f, Interpolation.sineOut), visible(false), scaleTo(1,1)));

	}


}
