/*
 * Full-screen overlay that dims the screen, shows a CoinGroup and sends a StarFlyAnimation of star
 * sprites from near the centre to the coin group's position. It hides itself again 2.3 seconds
 * after addAnimation. It ignores touches, and it updates its children only while visible.
 */
package com.caldetec.Animation;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.ui.groups.CoinGroup;

/*
*panel里的金币动画
*金币飞到金币数
*
 */
public class PanelCoinAnimation extends Group {


    Image mask;
    CoinGroup cg;
    StarFlyAnimation sfa;

    public PanelCoinAnimation() {
        mask=new Image(Assets.getInstance().getMaskNinePatch());
        mask.setSize(PlatformManager.getInstance().getWidth() * 2, PlatformManager.getInstance().getHeight() * 2);
        mask.setPosition(360, 640, Align.center);
        mask.getColor().a=0.7f;
        addActor(mask);

        cg=new CoinGroup();
        addActor(cg);
        Sprite s=Assets.getInstance().getPlistSprite(Assets.getInstance().assetManager, "ui/Gongyong/Atlas/gongyongAtlasPlist.plist", "PropBuyPanel/zu_3225");

        sfa=new StarFlyAnimation(this,s,10);
        sfa.setStarSize(50,50);

        // Disabled touch makes hit tests skip this group and its children, so input reaches actors
        // beneath it.
        setTouchable(Touchable.disabled);
    }

    public void addAnimation() {
        show();
        sfa.setShowStarPosition(360, 720);
        // The stars fly to the coin group's own reported position.
        sfa.setMoveToPosition(cg.getPosX(), cg.getPosY());

        sfa.addAnimation5(0.5f, 0.3f, 0.2f, 0.35f, 0.23333f);

        // Clearing first cancels an earlier pending hide, so a repeated call gets a full 2.3 s.
        clearActions();
        addAction(Actions.delay(2.3f, Actions.run(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        })));
    }

    @Override
    public void act(float delta) {
        // While hidden the group skips acting, which also freezes the star actions and the pending
        // hide until it is shown again.
        if(isVisible()){
            super.act(delta);
        }

    }

    public void show(){
        setVisible(true);
    }


    public void hide(){
        setVisible(false);
    }
}
