/*
 * Tutorial step that points the player at the hint button. step1 runs only when isGuide holds: it
 * adds the mask and text, moves the button out of its parent into this overlay at the same screen
 * position, enables it, and animates a hand over it. clear reverses the move by putting the button
 * back under the bottom UI at the same screen spot before the overlay is dropped. clearGuide marks
 * guide slot 2 as seen and calls guideManager.flurry.
 */
package com.caldetec.Guide;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.screen.GameScreen;
import com.caldetec.ui.button.GameButton;
import com.caldetec.utils.Localization;

public class GuidHint extends GuideBase {
    // 提示
    final String text = Localization.getByKey("hint_guide");

    public GuidHint(GuideManager guideManager) {
        super(guideManager);
    }

    @Override
    public void setHasGuide() {
        GameData.getInstance().setHasGuide(2);
    }

    @Override
    public boolean isGuide() {
        // Shows in game mode 2 when slot 2 has not been seen, or at any time while tutorial mode
        // is on.
        return GlobalVariable.getInstance().gameIs == 2 && (!GameData.getInstance().hasGuide[2] || GlobalVariable.getInstance().isTutorialMode);
    }

    @Override
    public void clear(GameScreen gameScreen, Vector2 vec2) {
        GameButton gameButton = gameScreen.getHintBtn();
        Group bottomUi = gameScreen.getBottomUi();
        // Moves the button back only if it is still attached and not already under bottomUi, so a
        // second clear call does not move it again.
        if (gameButton != null && gameButton.getParent() != null && gameButton.getParent() != bottomUi) {
            // vec2 goes from button-local to stage to bottomUi-local coordinates, so the button
            // keeps its place on screen after the reparent; clearGuide resets vec2 first.
            gameButton.localToStageCoordinates(vec2);
            bottomUi.stageToLocalCoordinates(vec2);
            gameButton.setPosition(vec2.x, vec2.y);
            bottomUi.addActor(gameButton);
        }
        super.clear(gameScreen, vec2);
    }

    public boolean step1(Group rootGroup, GameButton gameButton, Image handImage) {
        if (isGuide()) {
            this.add(text);
            // 把gameButton移动到本地
            guideManager.posVecReset();
            // Same conversion into rootGroup space, since the button is about to become a child of
            // this overlay.
            gameButton.localToStageCoordinates(guideManager.posVec);
            rootGroup.stageToLocalCoordinates(guideManager.posVec);
            gameButton.setPosition(guideManager.posVec.x, guideManager.posVec.y);
            gameButton.setDisable(false);
            this.addActor(gameButton);
            // Half the button's size is passed so the hand is placed relative to the button's
            // center.
            this.showHand(handImage, guideManager.posVec.x, guideManager.posVec.y, gameButton.getWidth() / 2.0f, gameButton.getHeight() / 2.0f, 90.0f);
            rootGroup.addActor(this);
            // Brings the overlay above rootGroup's other children.
            this.toFront();
            return true;
        }
        return false;
    }

    public void clearGuide() {
        guideManager.posVecReset();
        this.clear(guideManager.gameScreen, guideManager.posVec);
        this.setHasGuide();
        guideManager.flurry();
    }
}
