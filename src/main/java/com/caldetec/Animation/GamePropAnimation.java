/*
 * Shows one game prop as a spine over a dimming mask, then moves it to its slot and hides both.
 * setGameProp creates the mask and spine and picks the skin. setAnimationPosition and setScale
 * supply the geometry. One of the two addAnimation overloads plays it. Calling setGameProp more
 * than once adds another mask and spine to the group each time.
 */
package com.caldetec.Animation;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.caldetec.spineActor.SpineGroup;

/**
 * Description: 游戏的道具
 */
public class GamePropAnimation {
    /**
     * Prop types; setGameProp maps them to the skins "back", "hit" and "refresh".
     */
    public static final int UNDO = 0, HINT = 1, SHUFFLE = 2;
    /*
     *          撤回移动
     *          提示
     *          打乱
     */

    SpineGroup gamePropSpine;

    float startX, startY;
    float endX, endY;
    /**
     * Both stay 0 until setScale is called, and addAnimation applies them directly, so setScale
     * must come first.
     */
    float scaleX,scaleY;

    Image mask;

    Group group;

    public GamePropAnimation(Group group) {

        this.group = group;

    }

    public void setGameProp(int type) {

        mask=new Image(Assets.getInstance().getMaskNinePatch());
        // Twice the platform size, centred at 360, 640, so the mask covers the whole screen.
        mask.setSize(PlatformManager.getInstance().getWidth() * 2, PlatformManager.getInstance().getHeight() * 2);
        mask.setPosition(360, 640, Align.center);
        mask.getColor().a=0.7f;
        group.addActor(mask);

        gamePropSpine = new SpineGroup(Assets.getInstance().assetManager.get("spineData/djgm/djgm.json"));

        group.addActor(gamePropSpine);

        // Any other type leaves the spine on its default skin.
        switch (type) {
            case UNDO:
                gamePropSpine.setSkin("back");
                break;
            case HINT:
                gamePropSpine.setSkin("hit");
                break;
            case SHUFFLE:
                gamePropSpine.setSkin("refresh");
                break;
        }
    }

    public void setAnimationPosition(float sx, float sy, float ex, float ey) {
        this.startX = sx;
        this.startY = sy;
        this.endX = ex;
        this.endY = ey;
    }

    public void addAnimation(float delay, float total) {
        // gamePropSpine and mask are created together in setGameProp, so this check also guards
        // the mask used below.
        if (gamePropSpine != null) {
            gamePropSpine.setVisible(true);
            gamePropSpine.setAnimation("animation", false);
            gamePropSpine.setOrigin(Align.center);
            gamePropSpine.setPosition(startX, startY);
            gamePropSpine.setScale(scaleX, scaleY);
            gamePropSpine.clearActions();
            // After the eased move, the spine and then the mask are hidden, so the dimming lasts
            // exactly as long as the move.
            gamePropSpine.addAction(Actions.delay(delay, Actions.sequence(Actions.moveTo(endX, endY, total, Interpolation.pow2Out), Actions.hide(), Actions.addAction(Actions.hide(), mask))));
        }
    }

    /**
     * Pops the prop in from scale 0 to the set scale over total, plays its spine animation, then
     * waits total2. It then moves and rescales to the end over total3, hides spine and mask, and
     * runs the callback last.
     */
    public void addAnimation(float delay, float total , float total2, final float total3, final float endScaleX, final float endScaleY, final Runnable runnable) {
        if (gamePropSpine != null) {
            gamePropSpine.setVisible(false);
            mask.setVisible(false);
            gamePropSpine.debug();
            gamePropSpine.setOrigin(Align.center);
            gamePropSpine.setPosition(startX, startY);
            // Starting at 0 with both actors hidden means nothing shows during the delay.
            gamePropSpine.setScale(0);
            gamePropSpine.clearActions();

            gamePropSpine.addAction(Actions.delay(delay, Actions.sequence(Actions.show(),
                    Actions.addAction(Actions.show(),mask),
                            Actions.scaleTo(scaleX, scaleY, total),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            gamePropSpine.setAnimation("animation",false);
                        }
                    }),
                    Actions.delay(total2, Actions.parallel(
                            Actions.moveTo(endX, endY, total3, Interpolation.pow2Out),
                            Actions.scaleTo(endScaleX, endScaleY, total3))),
                    Actions.hide(),
                    Actions.addAction(Actions.hide(),mask),
                    Actions.run(runnable)
            )));
        }
    }

    public void setScale(float x,float y){
        this.scaleX=x;
        this.scaleY=y;
    }
}
