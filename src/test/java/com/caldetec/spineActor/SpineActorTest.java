package com.caldetec.spineActor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.caldetec.HeadlessGame;
import com.caldetec.assets.Assets;
import com.esotericsoftware.spine.BoneData;
import com.esotericsoftware.spine.SkeletonData;
import org.junit.Before;
import org.junit.Test;

public class SpineActorTest {
    private HeadlessGame g;
    private Stage stage;
    private SpineGroup group;
    private int clicks;
    private final ClickListener counter = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            clicks++;
        }
    };

    @Before
    public void setUp() {
        // Each test gets a fresh headless game, so clicks and the group start over.
        g = HeadlessGame.returning(1, 0);
        stage = g.screen().getStage();
        AssetManager assets = Assets.getInstance().assetManager;
        assets.load("spineData/djan_fk/djan_fk.json", SkeletonData.class);
        // finishLoading blocks until the skeleton is loaded, so the get below cannot fail for an
        // asset still queued.
        assets.finishLoading();
        // The skeleton's one slot shows an 80 x 80 region centred on its root bone.
        group = new SpineGroup(assets.get("spineData/djan_fk/djan_fk.json", SkeletonData.class));
        group.setPosition(200, 300);
        stage.addActor(group);
    }

    /** Touches the stage at that point, as a finger does through the input processor. */
    private void touch(float x, float y) {
        // Stage.touchDown takes screen coordinates, where y grows downward, so the stage point is
        // converted first and lands on the same place whatever the viewport.
        Vector2 v = stage.stageToScreenCoordinates(new Vector2(x, y));
        stage.touchDown((int) v.x, (int) v.y, 0, 0);
        stage.touchUp((int) v.x, (int) v.y, 0, 0);
    }

    @Test
    public void aBoneTakesTouchesOnItsRegionWhereverItsGroupStandsAndOnItsTouchScale() {
        group.getSpineActor().addBoneClickListener("root", counter);
        g.step(1);
        // The bone stands at the group's (200, 300), so its region spans x 160 to 240 and y 260 to
        // 340; (180, 280) is inside.
        touch(180, 280);
        assertEquals(1, clicks);

        // Twice the region: 50 right of the bone is outside the region but inside the touch area.
        group.getSpineActor().clearBoneClickListeners();
        // A touch scale of 2 widens the area to 160 x 160, x 120 to 280 and y 220 to 380, which
        // holds (250, 310).
        group.getSpineActor().addBoneClickListener("root", new Vector2(2, 2), counter);
        touch(250, 310);
        assertEquals(2, clicks);
    }

    @Test
    public void aClearedAnimationIsNotPlayingAndAClippedSkeletonWithNoSizeDraws() {
        group.setAnimation("animation5", false);
        group.clearAnimation();
        assertFalse(group.isAnimationPlaying());

        // A skeleton exported without its size has a width and height of 0.
        SkeletonData noSize = new SkeletonData();
        noSize.getBones().add(new BoneData(0, "root", null));
        SpineGroup clipped = new SpineGroup(noSize);
        clipped.getSpineActor().setClip(true);
        stage.addActor(clipped);
        // There is no assertion: the test passes if two frames act and draw the zero-size clipped
        // skeleton without throwing.
        g.step(2);
    }
}
