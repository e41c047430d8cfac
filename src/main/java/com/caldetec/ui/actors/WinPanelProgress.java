/*
 * Builds and animates a win panel's progress bar: a nine-patch backing, a nine-patch fill, three
 * ProgressBox markers at unlock thresholds, a percent label and a glow texture. initData stores
 * the cups just gained in GameData, turns the old and new unlock values into fractions of the last
 * threshold, and sets a speed that covers the gap in 0.4 seconds. progressAnimation, called every
 * frame, moves the fill and, on arrival, shows the opened box or calls progressFinishRunable.
 * Fills too short for the nine-patch are drawn by hand in draw, and the glow fades in as the fill
 * reaches it.
 */
package com.caldetec.ui.actors;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.managers.Audio.AudioManager;

public class WinPanelProgress extends Group {
    /**
     * progressStartX/Y offset the fill inside this group, progressWidth is the fill width at
     * progress 1, and progressR is the nine-patch side inset below which no fill image is shown.
     */
    float progressStartX, progressStartY, progressWidth, progressR, midStretchWidth, progressLightStartX, progressLightStartY;
    Image progressImage, progressDi;
    Texture progressTexture, progressLightTexture;
    ProgressBox[] progressBox;
    Label processLabel;
    /**
     * progress is a fraction of the last unlock threshold and can exceed 1 at the start value;
     * useProgressWidth is that fraction in pixels and is what draw reads.
     */
    float progress, useProgressWidth, progressLightPackedColor;
    Color progressLightColor;

    /**
     * Scratch buffer for one quad: four vertices of five floats each (x, y, packed color, u, v),
     * refilled for every hand-drawn quad in draw.
     */
    private float[] vertices = new float[20];
    boolean canSetBtnOrBoxAppearAnimation;
    boolean showProgressImageFlag = false;
    boolean canAddProgress = true;
    /**
     * progressStart is advanced in place toward progressEnd at addProgressUnitV, in fraction per
     * second.
     */
    float progressStart, progressEnd, addProgressUnitV;

    public WinPanelProgress(float progressStartX, float progressStartY, float progressLightStartX, float progressLightStartY, float progressWidth, float progressR, float midStretchWidth,
                            float progressDiWidth, float progressDiHeight) {
        this.progressStartX = progressStartX;
        this.progressStartY = progressStartY;
        this.progressWidth = progressWidth;
        this.progressR = progressR;
        this.midStretchWidth = midStretchWidth;
        this.progressLightStartX = progressLightStartX;
        this.progressLightStartY = progressLightStartY;
        progressLightColor = new Color();
        Texture progressDiTexture = Assets.getInstance().assetManager.get("otherui/GameScreen/WinPanel/progressDi.png", Texture.class);
        // Insets of half the size minus one leave only a narrow middle to stretch, so the
        // backing's corners keep their shape at any size.
        NinePatch drawable = new NinePatch(progressDiTexture, progressDiTexture.getWidth() / 2 - 1, progressDiTexture.getWidth() / 2 - 1, progressDiTexture.getHeight() / 2 - 1, progressDiTexture.getHeight() / 2 - 1);
        progressDi = new Image(drawable);
        progressDi.setSize(progressDiWidth, progressDiHeight);
        addActor(progressDi);

        progressTexture = Assets.getInstance().assetManager.get("otherui/GameScreen/WinPanel/progress.png", Texture.class);
        // Side insets equal progressR so the fill's rounded ends are not stretched; the image
        // starts hidden and setProgress shows it only once the fill is wider than the whole
        // texture.
        NinePatch drawable1 = new NinePatch(Assets.getInstance().assetManager.get("otherui/GameScreen/WinPanel/progress.png", Texture.class), (int) progressR, (int) progressR,
                progressTexture.getHeight() / 2 - 1, progressTexture.getHeight() / 2 - 1);
        progressImage = new Image(drawable1);
        addActor(progressImage);
        progressImage.setPosition(progressStartX, progressStartY);

        progressLightTexture = Assets.getInstance().assetManager.get("otherui/GameScreen/WinPanel/progressLight.png", Texture.class);
        progressImage.setVisible(false);

        //初始化进度条的上点
        progressBox = new ProgressBox[3];
        for (int i = 0; i < 3; i++) {
            progressBox[i] = new ProgressBox(i);
            addActor(progressBox[i]);
        }

        // Each marker's fraction is its threshold over the last one, so the third sits at exactly
        // 1; thresholds 10, 20 and 40 would give 0.25, 0.5 and 1.
        progressBox[0].setProgress((float) Constants.unlockNeedValue[0] / Constants.unlockNeedValue[2]);
        progressBox[1].setProgress((float) Constants.unlockNeedValue[1] / Constants.unlockNeedValue[2]);
        progressBox[2].setProgress((float) Constants.unlockNeedValue[2] / Constants.unlockNeedValue[2]);

        //初始化进度条的上点的位置
        progressBox[0].setPosition(progressBox[0].getProgress() * progressWidth, 68);
        progressBox[1].setPosition(progressBox[1].getProgress() * progressWidth, 68);
        progressBox[2].setPosition(progressBox[2].getProgress() * progressWidth - 9, 68);

        //Label
        if (!Assets.getInstance().assetManager.isLoaded("ui/Gongyong/PoetsenOne-Regular_32_1.fnt", BitmapFont.class)) {
            Assets.getInstance().assetManager.load("ui/Gongyong/PoetsenOne-Regular_32_1.fnt", BitmapFont.class);
            Assets.getInstance().assetManager.finishLoading();
        }
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.getInstance().assetManager.get("ui/Gongyong/PoetsenOne-Regular_32_1.fnt", BitmapFont.class);
        processLabel = new Label("0%", labelStyle);
        processLabel.setAlignment(Align.left);
        processLabel.setFontScale(0.9375f);
        processLabel.setPosition(progressDi.getX(Align.right)+10, progressDi.getY(Align.center)+1, Align.left);
        processLabel.setColor(31f / 255, 67f / 255, 148f / 255, 1);
        addActor(processLabel);
    }

    /**
     * Order matters: the start value is read before saveUnlockValue adds the gained cups and the
     * end after, so the bar runs from old to new. With a last threshold of 40, an old value of 10
     * and 10 cups gained, start is 0.25, end 0.5 and the speed 0.625 per second. Only the end is
     * clamped to 1. The returned index is -1 when no box opens.
     */
    public int initData(int gainCups) {
        canSetBtnOrBoxAppearAnimation = false;
        canAddProgress = true;
        GlobalVariable.getInstance().showStartUnlockValue = GameData.getInstance().unlockValue;
        GameData.getInstance().saveCupGetNum(gainCups, GlobalVariable.getInstance().gameIs);
        GameData.getInstance().saveUnlockValue(gainCups);
        GlobalVariable.getInstance().showUnlockValue = GameData.getInstance().unlockValue;
        GameData.getInstance().boxOpenState.openBox();
        progressStart = (float) (GlobalVariable.getInstance().showStartUnlockValue) / Constants.unlockNeedValue[2];
        progressEnd = Math.min(((float) (GlobalVariable.getInstance().showUnlockValue) / Constants.unlockNeedValue[2]), 1);

        setProgress(progressStart);
        // If start equals or exceeds end, the speed is zero or negative, and progressAnimation
        // snaps to the end on its first frame.
        addProgressUnitV = (progressEnd - progressStart) / 0.4f;
        return GameData.getInstance().boxOpenState.openBoxIndex;
    }

    /**
     * canSetBtnOrBoxAppearAnimation turns true only on arrival and is cleared at once, so the
     * chest sound and box reveal, or the finish hook, fire once per initData.
     */
    public void progressAnimation(float delta, boolean run) {
        if (run) {
            if (canAddProgress) {
                progressStart += addProgressUnitV * delta;
                if (progressStart >= progressEnd) {
                    progressStart = progressEnd;
                    canAddProgress = false;
                    canSetBtnOrBoxAppearAnimation = true;
                }
                setProgress(progressStart);
            }
            if (canSetBtnOrBoxAppearAnimation) {
                canSetBtnOrBoxAppearAnimation = false;
                if (GameData.getInstance().boxOpenState.openBoxIndex != -1) {
                    AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/11.LevelChest_Open_Show.ogg", Sound.class));
                    gettingBox(GameData.getInstance().boxOpenState.openBoxIndex);
                } else {
                    progressFinishRunable();
                }
            }
        }
    }

    /**
     * Empty here; it is the point reached once the bar arrives and no box was opened, so an
     * override can react to that.
     */
    public void progressFinishRunable() {
    }

    /**
     * Sets the pixel width and the fill image's visibility; the label truncates, so 0.999 shows
     * 99%.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        useProgressWidth = progressWidth * progress;
        // Up to progressR, and up to the texture width, the stretched nine-patch cannot render
        // correctly, so it stays hidden and draw paints the fill itself.
        if (useProgressWidth <= progressR) {
            progressImage.setVisible(false);
        } else if (useProgressWidth <= progressTexture.getWidth()) {
            progressImage.setVisible(false);
        } else {
            progressImage.setVisible(true);
            progressImage.setWidth(useProgressWidth);
        }
        processLabel.setText((int)(progress*100)+"%");
        for (int i = 0; i < 3; i++) {
            progressBox[i].progressDeal(progress, GameData.getInstance().boxOpenState.openBoxIndex);
        }
    }


    public void gettingBox(int index) {
        progressBox[index].isGetting();
    }

    /**
     * Same visibility rules as setProgress but driven by a pixel length, deriving progress from
     * it; the percent label is left unchanged.
     */
    public void setUseProgressWidth(float length) {
        useProgressWidth = length;
        progress = length / progressWidth;
        if (length <= progressR) {
            progressImage.setVisible(false);
        } else if (length <= progressTexture.getWidth()) {
            progressImage.setVisible(false);
        } else {
            progressImage.setVisible(true);
            progressImage.setWidth(length);
        }
        for (int i = 0; i < 3; i++) {
            progressBox[i].progressDeal(progress, GameData.getInstance().boxOpenState.openBoxIndex);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // A short fill is drawn as two quads: the left half samples the texture from its left edge
        // and the right half from its right edge, cutting out the middle so both rounded ends
        // show. With a 60-pixel texture and a 40-pixel fill, the left quad spans x 0 to 20 with u
        // 0 to 1/3, and the right quad spans x 20 to 40 with u 2/3 to 1. v is 1 at the bottom and
        // 0 at the top.
        if (useProgressWidth <= progressTexture.getWidth()) {
            // 左边1/2
            vertices[0] = getX() + progressStartX;
            vertices[1] = getY() + progressStartY;
            vertices[2] = batch.getPackedColor();
            vertices[3] = x2uLeft(vertices[0]);
            vertices[4] = 1;

            vertices[5] = getX() + progressStartX;
            vertices[6] = getY() + progressStartY + progressTexture.getHeight();
            vertices[7] = batch.getPackedColor();
            vertices[8] = x2uLeft(vertices[5]);
            vertices[9] = 0;

            vertices[10] = getX() + progressStartX + useProgressWidth / 2;
            vertices[11] = getY() + progressStartY + progressTexture.getHeight();
            vertices[12] = batch.getPackedColor();
            vertices[13] = x2uLeft(vertices[10]);
            vertices[14] = 0;

            vertices[15] = getX() + progressStartX + useProgressWidth / 2;
            vertices[16] = getY() + progressStartY;
            vertices[17] = batch.getPackedColor();
            vertices[18] = x2uLeft(vertices[15]);
            vertices[19] = 1;

            batch.draw(progressTexture, vertices, 0, vertices.length);

            // 右边1/2
            vertices[0] = getX() + progressStartX + useProgressWidth / 2;
            vertices[1] = getY() + progressStartY;
            vertices[2] = batch.getPackedColor();
            vertices[3] = x2uRight(vertices[0]);
            vertices[4] = 1;

            vertices[5] = getX() + progressStartX + useProgressWidth / 2;
            vertices[6] = getY() + progressStartY + progressTexture.getHeight();
            vertices[7] = batch.getPackedColor();
            vertices[8] = x2uRight(vertices[5]);
            vertices[9] = 0;

            vertices[10] = getX() + progressStartX + useProgressWidth;
            vertices[11] = getY() + progressStartY + progressTexture.getHeight();
            vertices[12] = batch.getPackedColor();
            vertices[13] = 1;
            vertices[14] = 0;

            vertices[15] = getX() + progressStartX + useProgressWidth;
            vertices[16] = getY() + progressStartY;
            vertices[17] = batch.getPackedColor();
            vertices[18] = 1;
            vertices[19] = 1;
            batch.draw(progressTexture, vertices, 0, vertices.length);
        }

        // Once the fill's end passes the glow's right edge, the whole glow is drawn at full batch
        // color.
        if ((useProgressWidth + progressStartX) >= (progressLightTexture.getWidth() + progressLightStartX)) {
            batch.draw(progressLightTexture, getX() + progressLightStartX, getY() + progressLightStartY,
                    progressLightTexture.getWidth(), progressLightTexture.getHeight(), 0, 1, 1, 0);
        } else if ((useProgressWidth + progressStartX + progressR) >= progressLightStartX) {
            float tempUseWidth = useProgressWidth + progressStartX - progressLightStartX;
            Color color = batch.getColor();
            progressLightColor.set(color.r, color.g, color.b, tempUseWidth / progressLightTexture.getWidth());
            progressLightPackedColor = progressLightColor.toFloatBits();


            vertices[0] = getX() + progressLightStartX;
            vertices[1] = getY() + progressLightStartY;
            vertices[2] = progressLightPackedColor;
            vertices[3] = 0;
            vertices[4] = 1;

            vertices[5] = getX() + progressLightStartX;
            vertices[6] = getY() + progressLightStartY + progressLightTexture.getHeight();
            vertices[7] = progressLightPackedColor;
            vertices[8] = 0;
            vertices[9] = 0;

            vertices[10] = getX() + progressLightStartX + tempUseWidth;
            vertices[11] = getY() + progressLightStartY + progressLightTexture.getHeight();
            vertices[12] = progressLightPackedColor;
            vertices[13] = x2uLight(tempUseWidth);
            vertices[14] = 0;

            // progressStartX plus useProgressWidth equals progressLightStartX plus tempUseWidth,
            // so this corner lines up under the one above.
            vertices[15] = getX() + progressStartX + useProgressWidth;
            vertices[16] = getY() + progressLightStartY;
            vertices[17] = progressLightPackedColor;
            vertices[18] = x2uLight(tempUseWidth);
            vertices[19] = 1;

            batch.draw(progressLightTexture, vertices, 0, vertices.length);


        }
    }

    /**
     * Turns an x that includes getX() and progressStartX back into an offset from the fill start,
     * as a fraction of the fill texture width.
     */
    private float x2uLeft(float x) {
        return (x - progressStartX - getX()) / progressTexture.getWidth();
    }

    /**
     * Mirror of x2uLeft: the same offset measured back from the texture's right edge.
     */
    private float x2uRight(float x) {
        return 1 - (x - progressStartX - getX()) / progressTexture.getWidth();
    }

    /**
     * Takes a width already local to the glow, not a screen x, so no offsets are subtracted.
     */
    private float x2uLight(float x) {
        return x / progressLightTexture.getWidth();
    }
}
