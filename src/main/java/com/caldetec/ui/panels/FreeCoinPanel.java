/*
 * Free-coin offer dialog with a back button that hides it and a watch button that plays the
 * free-coin rewarded video. The video starts only when one is ready and that video's wait time in
 * GameData has passed. A coin animation plays once each time the panel is shown, while a glow
 * loops behind the layout.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.Localization;
import com.caldetec.utils.listeners.ButtonClickListener;

public class FreeCoinPanel extends Panel {
	ZoomButton backBtn;
	WatchButton watchBtn;

	SpineActor jinbitSpineActor;
	SpineActor glowqSpineActor;

	public FreeCoinPanel(MyGame game, BaseScreen baseScreen) {
		super(game, baseScreen, "FreeCoinPanel");
	}

	@Override
	protected void initAsset() {
		assetPath = new Array<>();
		assetPath.add("ui/Json/Gongyong/FreeCoinPanel.json");
		loadAsset();
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		// The coin animation is added to the panel itself. The glow goes into baseGroup at z-index
		// 1, second from the bottom, so later layout children draw over it.
		jinbitSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/jinbit/jinbit.json", SkeletonData.class));
		addActor(jinbitSpineActor);
		jinbitSpineActor.setPosition(359.5f, 775f);
		glowqSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
		baseGroup.addActor(glowqSpineActor);
		glowqSpineActor.setPosition(369.5f, 775.5f);
		glowqSpineActor.setZIndex(1);
	}

	@Override
	public void show() {
		super.show();
		// The coin animation plays once per show, while the glow repeats.
		jinbitSpineActor.setAnimation("animation1", false);
		glowqSpineActor.setAnimation("animation", true);
		// Marks the watch button as capped once today's video count is over the maximum.
		if (Constants.VIDEO_CURRENT > Constants.DAY_VIDEO_MAX) {
			watchBtn.setUpperLimit();
		}
	}

	@Override
	protected void ButtonLoad() {
		backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
		addActor(backBtn);
		backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				baseScreen.hidePanel(FreeCoinPanel.this);
			}
		});
		// The localized "claim" text is passed as the button's caption.
		watchBtn = new WatchButton(findBaseGroupChild("watchBtn"), 2, "watchBtn", baseScreen, Localization.getByKey("claim"), MyEnum.RewardVideoState.freeCoinVideo);
		baseScreen.getWatchButtonArray().add(watchBtn);
		addActor(watchBtn);
		watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (PlatformManager.getInstance().isRewardVideoReady()) {
					// watchVideoEndTime is indexed by the video type's ordinal, and clicks before
					// that time are ignored. If the end time is one minute ahead, taps do nothing
					// for that minute.
					long nowTime = GlobalVariable.getInstance().getNowTimeInMillis();
					if (nowTime >= GameData.getInstance().watchVideoEndTime[MyEnum.RewardVideoState.freeCoinVideo.ordinal()]) {
						PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.freeCoinVideo, myGroup);
					}
				}
			}
		});
	}

	/**
	 * Only delegates to Panel's act.
	 */
	public void act(float delta) {
		super.act(delta);
	}

	public void maskEvent() {

	}

	@Override
	public void dispose() {
		super.dispose();
		if (watchBtn != null) {
			watchBtn.dispose();
		}
	}
}
