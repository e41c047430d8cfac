package com.label;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Stand-in for the studio's label library: a Label with extra letter spacing (modkern).
 */
public class Label3 extends Label {
    private int modkern;

    public Label3(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    /**
     * Extra space after each glyph in font pixels, rounded to whole pixels; negative tightens.
     * It scales with the font scale.
     */
    public void setModkern(float modkern) {
        this.modkern = Math.round(modkern);
        invalidateHierarchy();
    }

    @Override
    public void layout() {
        // The advances of the shared font are changed only while this label lays out its text.
        addToAdvances(modkern);
        super.layout();
        addToAdvances(-modkern);
    }

    private void addToAdvances(int amount) {
        for (BitmapFont.Glyph[] page : getStyle().font.getData().glyphs) {
            if (page == null) {
                continue;
            }
            for (BitmapFont.Glyph glyph : page) {
                if (glyph != null) {
                    glyph.xadvance += amount;
                }
            }
        }
    }
}
