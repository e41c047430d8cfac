/*
 * Tutorial step for the undo button. When isGuide holds, step1 adds the mask and text, moves the
 * given button into this overlay at its current screen position, enables it, and animates a hand
 * over it. clear moves the undo button back under the bottom UI at the same screen spot before
 * dropping the overlay. clearGuide marks guide slot 1 as seen and calls guideManager.flurry.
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

/**
 * Undo按钮的教学
 */
public class GuidUndo extends GuideBase {
    // 回退
    private final String text = Localization.getByKey("undo_guide");

    public GuidUndo(GuideManager guideManager) {
        super(guideManager);
    }

    @Override
    public void setHasGuide() {
        GameData.getInstance().setHasGuide(1);
    }

    @Override
    public boolean isGuide() {
        // Shows in game mode 1 when slot 1 has not been seen, or at any time while tutorial mode
        // is on.
        return GlobalVariable.getInstance().gameIs == 1 && (!GameData.getInstance().hasGuide[1] || GlobalVariable.getInstance().isTutorialMode);
    }

    @Override
    public void clear(GameScreen gameScreen, Vector2 vec2) {
        GameButton undoButton = gameScreen.getUndoBtn();
        Group bottomUi = gameScreen.getBottomUi();
        // Only reparents when the button is still attached and not already under bottomUi, so
        // repeated clear calls do not move it again.
        if (undoButton != null && undoButton.getParent() != null && undoButton.getParent() != bottomUi) {
            // vec2 is converted from button-local to stage to bottomUi-local coordinates so the
            // button stays put on screen; clearGuide resets vec2 first.
            undoButton.localToStageCoordinates(vec2);
            bottomUi.stageToLocalCoordinates(vec2);
            undoButton.setPosition(vec2.x, vec2.y);
            bottomUi.addActor(undoButton);
        }
        super.clear(gameScreen, vec2);
    }

    public boolean step1(Group rootGroup, GameButton gameButton, Image handImage) {
        if (isGuide()) {
            this.add(text);
            // 把gameButton移动到本地
            guideManager.posVecReset();
            // Same conversion into rootGroup space before the button is added to this overlay.
            gameButton.localToStageCoordinates(guideManager.posVec);
            rootGroup.stageToLocalCoordinates(guideManager.posVec);
            gameButton.setPosition(guideManager.posVec.x, guideManager.posVec.y);
            gameButton.setDisable(false);
            this.addActor(gameButton);
            // Half the button's size is passed so the hand is placed relative to the button's
            // center.
            this.showHand(handImage, guideManager.posVec.x, guideManager.posVec.y, gameButton.getWidth() / 2.0f, gameButton.getHeight() / 2.0f, 90.0f);
            rootGroup.addActor(this);
            // Keeps the overlay above rootGroup's other children.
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
