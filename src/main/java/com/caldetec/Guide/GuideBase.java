/*
 * Base overlay group for tutorial steps, built on scene2d. Subclasses build a step from add, which
 * creates a fading mask and text panel and, in the two-argument form, a skip label. They use
 * showHand for the looping pointer and clear to detach the overlay. isGuide defaults to false, and
 * setHasGuide must record the step as seen. show and hide only toggle visibility, so add must have
 * run first to create mask and guideTextGroup.
 */
package com.caldetec.Guide;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.GameScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.ui.groups.GuideTextGroup;
import com.label.Label3;

/**
 * 教学的基类
 */
public abstract class GuideBase extends Group {
    GuideManager guideManager;

    Image mask;
    GuideTextGroup guideTextGroup;
    Label3 skipLabel;

    public GuideBase(GuideManager guideManager) {
        this.guideManager = guideManager;
    }

    protected void showHand(Image handImage, float x, float y, float width, float height, float degree) {
        this.addActor(handImage);
        // Puts the hand's center 15 right of and 40 below the given point; with x=100, width=60
        // and a 60-wide hand, x becomes 100+60-30+15=145.
        x = x + width - handImage.getWidth() / 2.0f + 15.0f;
        y = y + height - handImage.getHeight() / 2.0f - 40.0f;
        handImage.setVisible(true);
        handImage.setPosition(x, y);
        // Clears earlier actions so repeated calls do not stack several forever loops.
        handImage.clearActions();
        // Each loop slides 50 right and 40 down in 0.6 s, returns in 0.9 s, then waits 0.5 s.
        handImage.addAction(Actions.forever(Actions.sequence(
                Actions.moveTo(x + 50.0f, y - 40.0f, 0.6f),
                Actions.moveTo(x, y, 0.9f),
                Actions.delay(0.5f)
        )));
    }

    protected void addSkipLabel() {
        BitmapFont font = Assets.getInstance().assetManager.get("ui/GameScreen/PoetsenOne-Regular_29_1.fnt");
        // These settings change the font instance held by the asset manager, so they also apply
        // wherever else that font is used.
        font.getData().ascent = 0.0f;
        font.setUseIntegerPositions(false);
        font.getData().capHeight = font.getData().lineHeight;
        font.getData().markupEnabled = true;
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        labelStyle.fontColor = Color.WHITE;
        skipLabel = new Label3("skip", labelStyle);
        skipLabel.setAlignment(Align.center);
        skipLabel.setScale(1.5f);
        // Drops existing listeners so the click handler below is the only one.
        skipLabel.clearListeners();
        skipLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                skipEvent(event);
            }
        });
        // Fixed position shifted by the platform's extra width and height.
        skipLabel.setPosition(630 + PlatformManager.getInstance().getXMore(), 1200 + PlatformManager.getInstance().getYMore());
        this.addActor(skipLabel);
    }

    protected void skipEvent(InputEvent event) {
        guideManager.gameScreen.getUndoBtn().setDisable(false);
        guideManager.gameScreen.getHintBtn().setDisable(false);
        guideManager.gameScreen.getShuffleBtn().setDisable(false);
        // An unset slot 0 means the first tutorial run: slots 0 to 3 are all marked seen and
        // saved, then a fresh GameScreen starts; otherwise the player goes back to the start
        // screen.
        if (!GameData.getInstance().hasGuide[0]) {
            GameData.getInstance().setHasGuide(0);
            GameData.getInstance().setHasGuide(1);
            GameData.getInstance().setHasGuide(2);
            GameData.getInstance().setHasGuide(3);
            GameData.getInstance().flushPrefs();
            guideManager.gameScreen.game.setScreen(new GameScreen(guideManager.gameScreen.game, false));
        } else {
            guideManager.gameScreen.game.setScreen(new StartScreen(guideManager.gameScreen.game));
        }
    }

    protected void addMask() {
        addMask(0.7f);
    }

    protected void addMask(float alpha) {
        mask = new Image(Assets.getInstance().getMaskNinePatch());
        // Twice the screen size, centered at (360,640), so it covers the whole view.
        mask.setSize(PlatformManager.getInstance().getWidth() * 2.0f, PlatformManager.getInstance().getHeight() * 2.0f);
        mask.setPosition(360, 640, Align.center);
        // Starts fully transparent and fades to the given alpha over 0.3 s; the no-argument form
        // uses 0.7.
        mask.getColor().a = 0.0f;
        this.addActor(mask);
        mask.clearActions();
        mask.addAction(Actions.alpha(alpha, 0.3f));
    }

    protected void addText(String text) {
        guideTextGroup = new GuideTextGroup();
        this.addActor(guideTextGroup);
        // Text is wrapped to 680 wide, placed at the platform's left edge at y 973, and fades in
        // over 0.3 s.
        guideTextGroup.setText(text, 680.0f);
        guideTextGroup.setPosition(PlatformManager.getInstance().getLeft(), 973);

        guideTextGroup.clearActions();
        guideTextGroup.getColor().a = 0.0f;
        guideTextGroup.addAction(Actions.sequence(
                Actions.alpha(1.0f, 0.3f)
        ));
    }


    protected void addText(String title, String text) {
        guideTextGroup = new GuideTextGroup();
        this.addActor(guideTextGroup);
        guideTextGroup.setTitleText(title, text, 680.0f);
        guideTextGroup.setPosition(PlatformManager.getInstance().getLeft(), 973);

        guideTextGroup.clearActions();
        guideTextGroup.getColor().a = 0.0f;
        guideTextGroup.addAction(Actions.sequence(
                Actions.alpha(1.0f, 0.3f)
        ));
    }

    /**
     * Needs add to have created mask first; it is null until then.
     */
    protected void hideMask() {
        mask.setVisible(false);
    }

    protected void hideText() {
        guideTextGroup.setVisible(false);
    }

    protected void showMask() {
        mask.setVisible(true);
    }

    protected void showText(String text) {
        guideTextGroup.setVisible(true);
        guideTextGroup.setText(text, 680.0f);
    }

    protected void showText(String title, String text) {
        guideTextGroup.setVisible(true);
        guideTextGroup.setTitleText(title, text, 680.0f);
    }

    protected void show(String text) {
        this.showMask();
        this.showText(text);
    }


    protected void hide() {
        this.hideMask();
        this.hideText();
    }

    protected void add(String text) {
        this.addMask();
        this.addText(text);
    }

    protected void add(String title, String text) {
        this.addMask();
        this.addText(title, text);
        this.addSkipLabel();
    }

    /**
     * Arguments are ignored here; Group.clear drops children, actions and listeners, then remove
     * detaches the overlay from its parent. Subclasses override this to restore their button
     * before calling it.
     */
    public void clear(GameScreen gameScreen, Vector2 vec2) {
        this.clear();
        this.remove();
    }

    /**
     * Default is no step; subclasses override it with their own condition.
     */
    public boolean isGuide() {
        return false;
    }

    public abstract void setHasGuide();
}
