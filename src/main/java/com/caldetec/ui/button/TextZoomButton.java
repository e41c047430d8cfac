/*
 * Zoom button that draws a centered text label, made from the given font and its color, inside
 * actionGroup so the text scales with the press effect; x and y give the label's center in
 * actionGroup space.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class TextZoomButton extends ZoomButton {
    Label textLbl;
    public TextZoomButton(Group group, int property, String name, BitmapFont font, String text, float x, float y) {
        super(group, property, name);

        Label.LabelStyle labelStyle = new Label.LabelStyle(font, font.getColor());
        textLbl = new Label(text, labelStyle);
        actionGroup.addActor(textLbl);
        textLbl.setAlignment(Align.center);
        textLbl.setPosition(x,y, Align.center);
    }

    public void setText(String text) {
        textLbl.setText(text);
    }
}
