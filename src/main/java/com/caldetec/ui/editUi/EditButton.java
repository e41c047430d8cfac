/*
 * Builds a box with a nine-patch background and a half-scale label, showing either a caption image
 * found from the text or the text itself. The constructor decides once whether that image exists
 * and lays out for that case. appendText then shows extra text after the caption and widens the
 * background and group to fit, while setText swaps the caption without resizing.
 */
package com.caldetec.ui.editUi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;

public class EditButton extends Group {
    Label lbl;
    Image di;
    String text;
    float expandWidth;
    Image img;
    boolean imgExist;
    String appendText = "0";

    public EditButton(String text, float expandWidth) {
        // A colon is removed first, so "Speed:" and "Speed" look up the same file.
        String path = "test/zhongwen/" + text.replace(":", "") + ".png";
        if (Gdx.files.internal(path).exists()) {
            Assets.getInstance().loadTexture(path);
            imgExist = true;
        } else {
            imgExist = false;
        }
        this.text = text;
        this.expandWidth = expandWidth;

        Assets.getInstance().assetManager.load("test/di2.png", Texture.class);
        Assets.getInstance().assetManager.load("otherui/arial_45.fnt", BitmapFont.class);
        Assets.getInstance().finishLoading();
        BitmapFont font = Assets.getInstance().assetManager.get("otherui/arial_45.fnt", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, font.getColor());

        lbl = new Label(text, labelStyle);
        addActor(lbl);
        lbl.setAlignment(Align.left);
        lbl.setFontScale(0.5f);

        NinePatch ninePatch = new NinePatch(Assets.getInstance().assetManager.get("test/di2.png", Texture.class), 20, 20, 20, 20);
        di = new Image(ninePatch);
        addActor(di);

        if (imgExist) {
            // With an image the picture stands in for the caption, so appendText later shows only
            // the appended part beside it.
            this.text = "";
            img = new Image(Assets.getInstance().assetManager.get(path, Texture.class));
            addActor(img);
            img.setOrigin(Align.center);
            // Example: a 100×30 image with expandWidth 20 gives a 130×50 background, since the
            // height never drops below 50.
            di.setSize(img.getWidth() + 10 + expandWidth, Math.max(50, img.getHeight() + 5));
            setSize(di.getWidth(), di.getHeight());
            img.setPosition(10, di.getHeight() / 2 - img.getHeight() / 2);
            lbl.setText("");
            lbl.setPosition(img.getRight() + 5, getHeight() / 2 - 2, Align.left);
            img.toFront();
        } else {
            di.setWidth(lbl.getPrefWidth() + 10 + expandWidth);
            di.setHeight(Math.max(50, lbl.getPrefHeight() + 5));
            setSize(di.getWidth(), di.getHeight());

            lbl.setOrigin(Align.left);
            lbl.setPosition(10, getHeight() / 2, Align.left);
        }
        // The label was added before the background and would be drawn under it without this; it
        // also lets touches pass through to the group.
        lbl.toFront();
        lbl.setTouchable(Touchable.disabled);
    }

    public void appendText(String text) {
        appendText = text;
        lbl.setText(this.text + text);
        if (imgExist) {
            // Only the width grows; the height from construction is not recomputed, and the label
            // stays to the right of the picture.
            di.setWidth(img.getWidth() + 10 + expandWidth + lbl.getPrefWidth());
            setSize(di.getWidth(), di.getHeight());
        } else {
            di.setWidth(lbl.getPrefWidth() + 10 + expandWidth);
            setSize(di.getWidth(), di.getHeight());
            lbl.setPosition(10, getHeight() / 2, Align.left);
        }
    }

    public void setText(String text) {
        // Does not resize; the next appendText shows this text followed by the appended one.
        this.text = text;
        lbl.setText(text);
    }

    public void saveData() {

    }

    public String getAppendText() {
        return appendText;
    }
}
