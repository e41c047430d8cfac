/*
 * Win screen panel. show resets the buttons to hidden and untouchable, plays the crown animation
 * for cupNumber and starts the progress bar from cupNumber. act advances the bar each frame while
 * the panel shows. When the bar finishes, addBtnAction reveals the buttons and may open the rate
 * panel. Next advances the level and asks GameScreen for the next level, and home switches to
 * StartScreen.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.GameScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.actors.WinPanelProgress;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

/**
 * Shown on winning a level: the crowns won, then the level-chest bar fills. The buttons appear
 * once the bar is full, or once the chest reward panel that an opened chest shows is closed.
 */
public class WinPanel extends Panel {
	/**
	 * Static, so the caller sets it before show. It picks the "star"+n animation and seeds the
	 * progress bar.
	 */
	public static int cupNumber;
	ZoomButton nextBtn;
	ZoomButton homeBtn;
	SpineActor starActor;
	WinPanelProgress progress;

	public WinPanel(MyGame game, BaseScreen baseScreen) {
		super(game, baseScreen, "WinPanel");
	}

	@Override
	protected void initAsset() {
		assetPath = new Array<>();
		assetPath.add(Constants.winPanelPath);
		loadAsset();
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		// The crown skeleton must already be in the asset manager, or get throws.
		starActor = new SpineActor(Assets.getInstance().assetManager.get(Constants.spineHuangGuanPath, SkeletonData.class));
		baseGroup.addActor(starActor);
		starActor.setPosition(360, 880);
		starActor.setTouchable(Touchable.disabled);

		progress = new WinPanelProgress(5, 5, 5, 12, 410, 10, 0, 420, 32) {
			@Override
			public void progressFinishRunable() {
				addBtnAction();
			}
		};
		baseGroup.addActor(progress);
		progress.setPosition(130, 640);
	}

	@Override
	protected void ButtonLoad() {
		nextBtn = new ZoomButton(findBaseGroupChild("nextBtn"), 2, "nextBtn");
		addActor(nextBtn);
		nextBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				baseScreen.hidePanel(WinPanel.this);
				// GameScreen.nextLevel loads gameIs + 1, so the level is advanced here.
				GlobalVariable.getInstance().gameIs++;
				// One ahead of gameIs. If gameIs becomes 4, this is "5".
				GlobalVariable.getInstance().flurryGameIs = "" + (GlobalVariable.getInstance().gameIs + 1);
				((GameScreen) baseScreen).nextLevelDelayRun();
			}
		});

		homeBtn = new ZoomButton(findBaseGroupChild("homeBtn"), 2, "homeBtn");
		addActor(homeBtn);
		homeBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Leaves the game screen straight away, without hiding this panel first.
				game.setScreen(new StartScreen(game));
			}
		});
	}

	@Override
	public void show() {
		super.show();
		AudioManager.playSound(Assets.getInstance().assetManager.get(Constants.SFX_LevelCompleteShow_SoundInfo.getPath(), Sound.class), Constants.SFX_LevelCompleteShow_SoundInfo);
		baseScreen.setInputProcessor(true);
		starActor.setAnimation("star" + cupNumber, false);
		// The buttons stay hidden and untouchable until addBtnAction, so no click can happen
		// mid-animation.
		nextBtn.setVisible(false);
		homeBtn.setVisible(false);
		setBtnTouchable(Touchable.disabled);
		progress.initData(cupNumber);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isShowing) {
			// The bar advances only while the panel is showing.
			progress.progressAnimation(delta, true);
		}
	}

	public void setBtnTouchable(Touchable touchable) {
		nextBtn.setTouchable(touchable);
		homeBtn.setTouchable(touchable);
	}

	/**
	 * Pops the buttons in, then asks for a rating the first time the solved levels reach one of
	 * Constants.SHOW_RATE_LEVEL.
	 */
	public void addBtnAction() {
		setBtnTouchable(Touchable.enabled);
		for (ZoomButton btn : new ZoomButton[]{nextBtn, homeBtn}) {
			btn.setVisible(true);
			btn.setScale(0.1f);
			// Old actions are cleared so a repeat call restarts the pop from scale 0.1.
			btn.clearActions();
			btn.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut));
		}
		for (int i = 0; i < Constants.SHOW_RATE_LEVEL.length; i++) {
			// Only the first threshold that is reached and not yet rated triggers the panel, and
			// break limits each win to one panel. If the thresholds were {5, 20} with neither
			// rated and gameSolved were 21, index 0 is marked now and index 1 on a later win.
			if (GameData.getInstance().gameSolved >= Constants.SHOW_RATE_LEVEL[i] && !GameData.getInstance().hasRate[i]) {
				GameData.getInstance().setHasRate(i);
				// Saved at once so the same threshold never asks again.
				GameData.getInstance().flushPrefs();
				baseScreen.showPanel("RatePanel");
				break;
			}
		}
	}

	public void maskEvent() {

	}
}
