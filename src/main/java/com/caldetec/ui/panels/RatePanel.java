/*
 * Rating prompt that plays a one-shot spine animation each time it opens. Its ok button asks the
 * platform layer to start a rating, and its back button hides the panel through the owning screen.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

public class RatePanel extends Panel {
	ZoomButton okBtn;
	ZoomButton backBtn;
	SpineActor rateSpineActor;

	public RatePanel(MyGame game, BaseScreen screen) {
		super(game, screen, "RatePanel");
	}

	@Override
	protected void initAsset() {
		assetPath = new Array<>();
		assetPath.add("ui/Json/Screen/Start/RatePanel.json");
		// The spine data is loaded together with the layout so that initLayout can fetch it from
		// the asset manager.
		assetPath.add("spineData/rate/rate.json");
		loadAsset();
	}

	@Override
	protected void initLayout() {
		super.initLayout();

		rateSpineActor=new SpineActor(Assets.getInstance().assetManager.get("spineData/rate/rate.json"));
		addActor(rateSpineActor);
		rateSpineActor.setPosition(360,787.5f);

	}

	@Override
	public void show() {
		super.show();
		// Restarted without looping on every show.
		rateSpineActor.setAnimation("animation",false);
	}

	@Override
	protected void ButtonLoad() {

		backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
		addActor(backBtn);
		backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				baseScreen.hidePanel(RatePanel.this);
			}
		});

		okBtn = new ZoomButton(findBaseGroupChild("okBtn"), 2, "okBtn");
		addActor(okBtn);
		okBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The panel stays open after the rating call; only the back button hides it.
				PlatformManager.getInstance().rating();
			}
		});



	}



}
