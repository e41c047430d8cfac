/*
 * Announces a newly unlocked theme, read from GlobalVariable's needUnlockThemeData. show picks
 * tile or background text and preview, marks the index in GameData as shown, and saves
 * preferences. The watch button applies the theme's tile and background skins and replays the
 * screen's background animation before hiding the panel, while the back button only hides it.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.TitleManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.struct.ThemeData;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.Localization;
import com.caldetec.utils.listeners.ButtonClickListener;

public class UnlockThemePanel extends Panel {
	ZoomButton backBtn;
	ZoomButton watchBtn;

	Label panelTitle;
	Label unlockLbl1;
	Label unlockLbl2;
	Image themeBg;
	Image video;
	Label claimLbl;

	/**
	 * Set in show; true when the theme being shown is a tile theme.
	 */
	boolean unlockIsTile;

	public UnlockThemePanel(MyGame game, BaseScreen baseScreen) {
		super(game, baseScreen, "UnlockThemePanel");
	}

	@Override
	protected void initAsset() {
		assetPath = new Array<String>();
		assetPath.add("ui/Json/Gongyong/GetThemePanel.json");
		loadAsset();
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		panelTitle = baseGroup.findActor("panelTitle");
		unlockLbl1 = baseGroup.findActor("unlockLbl1");

		themeBg = findActor("themeBg");

		// This caption is set once; the title changes with the theme type in show.
		unlockLbl1.setText(Localization.getByKey("get_new_theme"));

	}

	@Override
	public void show() {
		super.show();
		// needUnlockThemeData is read here without a null check, so it must be set before the
		// panel is shown.
		if (GlobalVariable.getInstance().needUnlockThemeData.getThemeType() == MyEnum.ThemeType.tile) {
			panelTitle.setText(Localization.getByKey("new_tile"));
			// The tile title uses full scale, while the background title uses 0.8 and a slightly
			// different centre.
			panelTitle.setFontScale(1);
			panelTitle.setPosition(360, 948, Align.center);
			unlockIsTile = true;

			// Index of the theme's tile skin, passed to GameData so this unlock counts as already
			// shown.
			int index = TitleManager.getTileIndex(GlobalVariable.getInstance().needUnlockThemeData.getTileSkin());
			themeBg.setDrawable(new SpriteDrawable(new SpriteDrawable(
					TitleManager.getThemeTitle(GlobalVariable.getInstance().needUnlockThemeData))));
			GameData.getInstance().setHasShowUnlockThemePanel(index);
		} else {
			panelTitle.setText(Localization.getByKey("new_background"));
			panelTitle.setFontScale(0.8f);
			panelTitle.setPosition(352, 951, Align.center);
			unlockIsTile = false;

			int index = TitleManager.getTileIndex(GlobalVariable.getInstance().needUnlockThemeData.getBgSkin());
			// The background branch previews the theme's background image rather than its tile
			// image.
			themeBg.setDrawable(new SpriteDrawable(
					TitleManager.getThemeBG(GlobalVariable.getInstance().needUnlockThemeData)));
			GameData.getInstance().setHasShowUnlockThemePanel(index);
		}

		// Writes the shown flag to preferences so it survives a restart.
		GameData.getInstance().flushPrefs();
	}

	@Override
	protected void ButtonLoad() {
		backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
		addActor(backBtn);
		backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				baseScreen.hidePanel(UnlockThemePanel.this);
			}
		});

		watchBtn = new ZoomButton(findBaseGroupChild("watchBtn"), 2, "watchBtn");
		addActor(watchBtn);
		watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				ThemeData data = GlobalVariable.getInstance().needUnlockThemeData;
				// With no pending theme the button only closes the panel.
				if (data != null) {
					// Applies both the tile and the background skin of the pending theme in one
					// call, whichever type it is.
					GlobalVariable.getInstance().setGameTileAndBGUse(data.getTileSkin(), data.getBgSkin());
					baseScreen.playBgSpineGroupAnimation();
				}
				baseScreen.hidePanel(UnlockThemePanel.this);
			}
		});

		// These children of the watch button stay hidden, so its time label serves as the caption.
		watchBtn.findActor("noWifi").setVisible(false);
		watchBtn.findActor("grayDi").setVisible(false);
		watchBtn.findActor("notReadyTimeLbl").setVisible(false);

		video = watchBtn.findActor("video");
		// The video icon is hidden as well, leaving only the caption on the button.
		video.setVisible(false);

		claimLbl = watchBtn.findActor("timeLbl");
		claimLbl.setText(Localization.getByKey("apply"));
		// Re-centres the caption at x 151 after its text changes length.
		claimLbl.setX(151, Align.center);
	}
}
