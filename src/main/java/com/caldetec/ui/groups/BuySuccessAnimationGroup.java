/*
 * Shows a short purchase-confirmation banner. It is a horizontal half-transparent mask strip as
 * wide as the platform screen, with white text centred on it near (360,720). Both show methods
 * fade the whole group in while sliding it up, hold it, then fade it out, for 0.8 seconds in
 * total: 0.15 in, 0.5 hold, 0.15 out.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;

public class BuySuccessAnimationGroup  extends Group {
    Image mask = new Image(Assets.getInstance().getMaskNinePatch());
    Label finishLabel;
    public BuySuccessAnimationGroup(String text)
    {
        mask.setSize(PlatformManager.getInstance().getWidth(),50);
        // The label is placed at y=722, so the text sits 2 pixels above the strip's centre.
        mask.setPosition(360,720,Align.center);
        mask.getColor().a = 0.5f;
        addActor(mask);

        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.getInstance().assetManager.get(
                "ui/Gongyong/PoetsenOne-Regular_32_1.fnt", BitmapFont.class), Color.WHITE);
        finishLabel = new Label(text, labelStyle);
        finishLabel.setPosition(360,722,Align.center);
        addActor(finishLabel);
    }

    public void showRemoveAnimation()
    {
        // Clearing first makes a repeated call restart the animation instead of stacking a second
        // one.
        clearActions();
        // Alpha is zeroed immediately so the group does not flash at full opacity before the
        // action's first frame.
        getColor().a = 0;
        addAction(
                Actions.sequence(
                        Actions.alpha(0),

                        Actions.moveBy(0,-20),
                        Actions.parallel(
                                Actions.moveTo(0,20,0.15f),
                                Actions.sequence(
                                        Actions.alpha(1,0.150f),
                                        Actions.delay(0.5f),
                                        Actions.alpha(0,0.150f),
                                        Actions.removeActor()
                                )
                        )

                )
        );

    }


    /**
     * Same motion as showRemoveAnimation, but the group stays attached and fully transparent
     * afterwards, so it can be shown again.
     */
    public void showAnimation()
    {
        clearActions();
        getColor().a = 0;
        addAction(
                Actions.sequence(
                        Actions.alpha(0),

                        Actions.moveBy(0,-20),
                        Actions.parallel(
                                Actions.moveTo(0,20,0.15f),
                                Actions.sequence(
                                        Actions.alpha(1,0.150f),
                                        Actions.delay(0.5f),
                                        Actions.alpha(0,0.150f)
                                )
                        )

                )
        );

    }
}
