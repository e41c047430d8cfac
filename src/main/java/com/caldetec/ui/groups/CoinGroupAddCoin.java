/*
 * Extends the coin counter with a plus badge and turns the frame into a button that opens the
 * "FreeCoinPanel" panel on the given screen. Pressing with the first pointer shrinks the badge to
 * 0.9 over 0.15 seconds, and releasing scales it back to 1.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.BaseScreen;
import com.caldetec.utils.listeners.ButtonClickListener;

public class CoinGroupAddCoin extends CoinGroup {
    /**
     * This field initializer runs after the CoinGroup constructor, so the badge is added on top of
     * the frame, icon and label.
     */
    Image coinJia = new Image(Assets.getInstance().getPlistSprite(Assets.getInstance().assetManager, "ui/Gongyong/Atlas/gongyongAtlasPlist.plist" , "Gongyong/Atlas/coinJia"));

    public CoinGroupAddCoin(final BaseScreen baseScreen) {
        // A centered origin keeps the press-scale animation shrinking toward the badge's middle
        // rather than its corner.
        coinJia.setOrigin(Align.center);
        // With touch disabled the badge never takes hits, so presses on it reach the coinDi frame
        // underneath, which carries the listener.
        coinJia.setTouchable(Touchable.disabled);
        addActor(coinJia);
        coinJia.setPosition(149, 14);

        coinDi.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(super.touchDown(event, x, y, pointer, button)){
                	// Only pointer 0 starts a press. Other pointers return false, so the listener
                	// does not track them and they get no touchUp.
                	if(pointer == 0){
						// Clearing first stops a running scale-back from fighting the new shrink.
						coinJia.clearActions();
						coinJia.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.15f)));
						return true;
					}
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				super.touchUp(event, x, y, pointer, button);
                coinJia.clearActions();
				coinJia.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.15f)));
            }
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.showPanel("FreeCoinPanel");
            }
        });
	}
}
