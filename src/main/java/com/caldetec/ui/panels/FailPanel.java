/*
 * Game-over dialog for the game screen. It offers a revive through a rewarded video when one is
 * ready, otherwise for 450 coins, along with home and restart. Several handlers cast baseScreen to
 * GameScreen, so the panel needs a GameScreen owner. show chooses which revive option is visible,
 * plays the game-over sound, loops the star animation and requests an interstitial ad.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.GameScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

public class FailPanel extends Panel {
	ZoomButton restartBtn;
	ZoomButton homeBtn;
	ZoomButton coinBtn;
	WatchButton watchBtn;
	SpineActor failStarActor;
	Group reviveGroup;
	Group coinBtnGroup;
	Label notEnoughLbl;
	Label enoughLbl;

	public FailPanel(MyGame game, BaseScreen baseScreen) {
		super(game, baseScreen, "FailPanel");
	}

	@Override
	protected void initAsset() {
		assetPath = new Array<>();
		assetPath.add("ui/Json/Screen/Game/FailPanelNew.json");
		loadAsset();
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		// The star skeleton is taken from the asset manager, so it must already be loaded. It is
		// not touchable, so taps pass through it to the buttons.
		failStarActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/huangguan/faild_star.json", SkeletonData.class));
		baseGroup.addActor(failStarActor);
		failStarActor.setPosition(360, 790);
		failStarActor.setTouchable(Touchable.disabled);
	}

	@Override
	protected void ButtonLoad() {
		reviveGroup = findBaseGroupChild("reviveGroup");
		coinBtnGroup = findBaseGroupChild("coinBtnGroup");
		// Added inside reviveGroup so it hides and shows with the video-revive option.
		watchBtn = new WatchButton(findBaseGroupChild("watchBtn"), 2, "watchBtn", baseScreen, null, MyEnum.RewardVideoState.failReviveVideo);
		baseScreen.getWatchButtonArray().add(watchBtn);
		reviveGroup.addActor(watchBtn);
		watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (PlatformManager.getInstance().isRewardVideoReady()) {
					PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.failReviveVideo, myGroup);
				}
			}
		});

		homeBtn = new ZoomButton(findBaseGroupChild("homeBtn"), 2, "homeBtn");
		addActor(homeBtn);
		homeBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// In edit mode the player returns to the editor. Otherwise the loss is recorded on
				// the game screen before the start screen replaces it.
				if (GlobalVariable.getInstance().isEditMode) {
					((GameScreen) baseScreen).onBackEditScreen();
				} else {
					((GameScreen) baseScreen).loseGame();
					game.setScreen(new StartScreen(game));
				}
			}
		});

		restartBtn = new ZoomButton(findBaseGroupChild("restartBtn"), 2, "restartBtn");
		addActor(restartBtn);
		restartBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				baseScreen.hidePanel(FailPanel.this);
				// Waiting panelHideTime lets the hide animation finish before the screen fades out
				// and resets the level.
				addAction(Actions.sequence(Actions.delay(panelHideTime), Actions.run(new Runnable() {
					public void run() {
						((GameScreen) baseScreen).fadeOut(new Runnable() {
							@Override
							public void run() {
								((GameScreen) baseScreen).reset();
							}
						});
					}
				})));
			}
		});

		coinBtn = new ZoomButton(findBaseGroupChild("coinBtn"), 2, "coinBtn");
		coinBtnGroup.addActor(coinBtn);
		coinBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The cost of 450 matches the figure shown in show. With fewer coins, the click
				// does nothing and the panel stays open.
				if (GameData.getInstance().coinNumber < 450) {
					return;
				}
				// Coins are deducted and flushed before the panel hides and the revive is
				// scheduled.
				GameData.getInstance().subCoinNumer(450);
				GameData.getInstance().flushPrefs();
				baseScreen.hidePanel(FailPanel.this);
				addAction(Actions.sequence(Actions.delay(panelHideTime), Actions.run(new Runnable() {
					public void run() {
						((GameScreen) baseScreen).revive();
					}
				})));
			}
		});
		// Both price labels are children of the coin button.
		notEnoughLbl = coinBtn.findActor("notEnoughLbl");
		enoughLbl = coinBtn.findActor("enoughLbl");
	}

	@Override
	public void show() {
		super.show();
		AudioManager.playSound(Assets.getInstance().assetManager.get(Constants.SFX_GameOverShow_SoundInfo.getPath(), Sound.class), Constants.SFX_GameOverShow_SoundInfo);
		// Copies the current unlock value into the shared state when the panel appears.
		GlobalVariable.getInstance().showUnlockValue = GameData.getInstance().unlockValue;
		baseScreen.setInputProcessor(true);
		failStarActor.setAnimation("animation", true);
		// A ready video shows only the video revive. Otherwise the coin option appears, labelled
		// by affordability: with 300 coins notEnoughLbl shows 450, and with 500 enoughLbl does.
		if (PlatformManager.getInstance().isRewardVideoReady()) {
			reviveGroup.setVisible(true);
			coinBtnGroup.setVisible(false);
		} else {
			reviveGroup.setVisible(false);
			coinBtnGroup.setVisible(true);
			if (GameData.getInstance().coinNumber < 450) {
				enoughLbl.setVisible(false);
				notEnoughLbl.setVisible(true);
				notEnoughLbl.setText(450);
			} else {
				enoughLbl.setVisible(true);
				notEnoughLbl.setVisible(false);
				enoughLbl.setText(450);
			}
		}
		// Marks the watch button as capped when today's video count is over the maximum.
		if (Constants.VIDEO_CURRENT > Constants.DAY_VIDEO_MAX) {
			watchBtn.setUpperLimit();
		}
		PlatformManager.getInstance().showInterstitialAd();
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
