/*
 * A box actor built on a Spine skeleton that shows a closed, opening or opened animation depending
 * on progress. When the opening animation completes, it switches to the opened one, stores its
 * stage position in a global and shows a reward panel. The skin depends on the index passed in.
 */
package com.caldetec.ui.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.caldetec.assets.Assets;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineActor;

public class ProgressBox extends Group {

	/**
	 * Threshold fraction at which this box counts as reached; it is set from outside through
	 * setProgress.
	 */
	float progress;

	SpineActor openBox;
	Image dotActor;
	int index;


	public ProgressBox(final int index) {
		super();

		this.index = index;




		// Loads the dot texture synchronously if it is missing, so the Image built below can fetch
		// it.
		if(!Assets.getInstance().assetManager.isLoaded("spineData/s_box/dot.png", Texture.class)) {
			Assets.getInstance().assetManager.load("spineData/s_box/dot.png", Texture.class);
			Assets.getInstance().assetManager.finishLoading();
		}

		openBox = new SpineActor(PlatformManager.getInstance().game.getSkeletonRenderer(),
				Assets.getInstance().assetManager.get("spineData/s_box/s_box.json"), new AnimationState.AnimationStateAdapter() {
			// Runs on each animation completion, but only the end of animation2, started by
			// isGetting, moves on to animation3. The panel type and the box origin in stage
			// coordinates are stored before the panel is shown.
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				if (openBox.getAnimationName().equals("animation2")) {
					openBox.setAnimation("animation3");
					GlobalVariable.getInstance().coinRewardPanelType = MyEnum.CoinRewardPanelType.levelPass;

					GlobalVariable.getInstance().progressBoxPos.set(0f, 0f);
					localToStageCoordinates(GlobalVariable.getInstance().progressBoxPos);

					PlatformManager.getInstance().justShowPanel("CoinRewardPanel");
				}

			}
		});

		// Index 0 and 1 pick their own skins; any other index gets the third.
		if(index == 0) {
			openBox.setSkin("lv");
		}else if(index == 1) {
			openBox.setSkin("huang");
		}else {
			openBox.setSkin("zi");
		}

		addActor(openBox);
		openBox.setAnimation("animation");
		openBox.setOrigin(Align.center);

		// The group takes the skeleton's size so layout and the centered origin match it.
		setSize(openBox.getWidth(), openBox.getHeight());
		openBox.setPosition(0,0);

		dotActor = new Image(Assets.getInstance().getTexture("spineData/s_box/dot.png"));
		dotActor.setPosition(-2,-47);
		addActor(dotActor);



	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public float getProgress() {
		return progress;
	}


	/**
	 * A box above the given progress, or the one whose index matches openBoxIndex, returns to the
	 * closed animation. All others show as opened.
	 */
	public void progressDeal(float progress, int openBoxIndex) {
		if(this.progress > progress) {

			//只有进度没到达的才变回
			normalState();
		}else if(openBoxIndex == index) {
			normalState();
		}else {
			hasGet();
		}
	}

	public void hasGet() {
		openBox.setAnimation("animation3", false);
	}

	public void isGetting() {
		// Starts the opening animation; the completion handler in the constructor carries it on to
		// animation3 and the reward panel.
		openBox.setAnimation("animation2", false);
	}


	public void normalState() {
		openBox.setAnimation("animation", false);
	}

}
