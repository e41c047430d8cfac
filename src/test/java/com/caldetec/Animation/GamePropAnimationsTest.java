/*
 * Checks on the headless game that setOneProp adds a mask and then a prop to the stage root, and
 * that both are hidden after two seconds of frames.
 */
package com.caldetec.Animation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.caldetec.HeadlessGame;
import org.junit.Test;

public class GamePropAnimationsTest {

    @Test
    public void theMaskBehindAFlyingPropGoesWhenThePropHasLanded() {
        // One level won and no coins, so the game opens straight on a playable screen.
        HeadlessGame g = HeadlessGame.returning(1, 0);
        Group root = g.screen().getStage().getRoot();
        int before = root.getChildren().size;
        new GamePropAnimations(root).setOneProp(GamePropAnimation.HINT, 100, 100);
        // The mask goes in first, then the prop.
        Actor mask = root.getChildren().get(before);
        Actor prop = root.getChildren().get(before + 1);
        assertTrue(mask.isVisible());
        // At FRAME = 1/30 s this is about 60 frames, enough for the prop's flight to end.
        g.advance(2f);
        assertFalse(prop.isVisible());
        assertFalse(mask.isVisible());
    }
}
