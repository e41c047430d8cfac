/*
 * Tutorial step that points the player at the shuffle button. When isGuide holds, step1 adds the
 * mask and text, carries the button into this overlay at the same screen position, enables it, and
 * starts the looping hand. clear returns the button to the bottom UI at the same screen spot
 * before dropping the overlay. clearGuide marks guide slot 3 as seen and calls
 * guideManager.flurry.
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

public class GuidShuffer extends GuideBase {
    // 刷新
    private final String text = Localization.getByKey("refresh_guide");


    public GuidShuffer(GuideManager guideManager) {
        super(guideManager);
    }

    @Override
    public void setHasGuide() {
        GameData.getInstance().setHasGuide(3);
    }

    @Override
    public boolean isGuide() {
        // Shows in game mode 3 when slot 3 has not been seen, or at any time while tutorial mode
        // is on.
        return GlobalVariable.getInstance().gameIs == 3 && (!GameData.getInstance().hasGuide[3] || GlobalVariable.getInstance().isTutorialMode);
    }

    @Override
    public void clear(GameScreen gameScreen, Vector2 vec2) {
        GameButton gameButton = gameScreen.getShuffleBtn();
        Group bottomUi = gameScreen.getBottomUi();
        // Only reparents when the button is still attached and not already under bottomUi, so
        // repeated clear calls leave it alone.
        if (gameButton != null && gameButton.getParent() != null && gameButton.getParent() != bottomUi) {
            // Converts vec2 from button-local through stage to bottomUi-local coordinates so the
            // button does not jump on screen; clearGuide resets vec2 first.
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
            // Same conversion into rootGroup space before the button becomes a child of this
            // overlay.
            gameButton.localToStageCoordinates(guideManager.posVec);
            rootGroup.stageToLocalCoordinates(guideManager.posVec);
            gameButton.setPosition(guideManager.posVec.x, guideManager.posVec.y);
            gameButton.setDisable(false);
            this.addActor(gameButton);
            rootGroup.addActor(this);
            // Half the button's width and height are passed so the hand is placed relative to the
            // button's center.
            this.showHand(handImage, guideManager.posVec.x, guideManager.posVec.y, gameButton.getWidth() / 2.0f, gameButton.getHeight() / 2.0f, 90.0f);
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
