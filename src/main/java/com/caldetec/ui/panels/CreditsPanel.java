/*
 * Shows the credits dialog from its layout JSON. Its back and OK buttons do the same thing: each
 * asks the owning screen to hide this panel.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

public class CreditsPanel extends Panel {
	ZoomButton backBtn;
	ZoomButton okBtn;

	public CreditsPanel(MyGame game, BaseScreen baseScreen) {
		super(game, baseScreen, "CreditsPanel");
	}

	@Override
	protected void initAsset() {
		assetPath = new Array<>();
		assetPath.add("ui/Json/Screen/Start/CreditsPanel.json");
		loadAsset();
	}

	@Override
	protected void initLayout() {
		super.initLayout();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	protected void ButtonLoad() {
		// Both buttons wrap actors that are looked up by name in the loaded layout, so those
		// children have to exist in CreditsPanel.json.
		backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
		addActor(backBtn);
		backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				// The base listener's click handling runs first, then the panel is hidden.
				super.clicked(event, x, y);
				baseScreen.hidePanel(CreditsPanel.this);
			}
		});

		okBtn = new ZoomButton(findBaseGroupChild("okBtn"), 2, "okBtn");
		addActor(okBtn);
		okBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				baseScreen.hidePanel(CreditsPanel.this);
			}
		});
	}
}
