/*
 * Confirmation dialog for quitting: the yes button ends the application through Gdx.app.exit(),
 * and the no button asks the owning screen to hide this panel.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

public class QuitPanel extends Panel {
	ZoomButton  yesBtn;
	ZoomButton  noBtn;

	public QuitPanel(MyGame game, BaseScreen screen) {
		super(game, screen, "QuitPanel");
	}

	@Override
	protected void initAsset() {
		assetPath = new Array<>();
		assetPath.add("ui/Json/Screen/Start/QuitPanel.json");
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

		// Both buttons are built from layout children named yesBtn and noBtn and are added as
		// actors of this panel.
		yesBtn = new ZoomButton(findBaseGroupChild("yesBtn"), 2, "yesBtn");
		addActor(yesBtn);
		yesBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Exit is requested at once, without hiding the panel first.
				Gdx.app.exit();
			}
		});

		noBtn = new ZoomButton(findBaseGroupChild("noBtn"), 2, "noBtn");
		addActor(noBtn);
		noBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				baseScreen.hidePanel(QuitPanel.this);

			}
		});



	}
}
