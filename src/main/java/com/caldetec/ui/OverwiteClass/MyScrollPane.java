package com.caldetec.ui.OverwiteClass;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * ScrollPane whose bars sit where the theme panels put them. Bars and knobs are drawn at their
 * minimum size: the horizontal bar along the bottom from hScrollBarStartX, hScrollBarWidth long;
 * the vertical bar along the right edge, moved in by the style's scrollX and up by its scrollY,
 * as long as the vScroll drawable's minimum height.
 */
public class MyScrollPane extends ScrollPane {
    public float hScrollBarStartX;
    public float hScrollBarWidth;
    /** Keeps faded scroll bars shown. */
    public boolean scrollBarAlwaysShow;
    /** Height of the band along the bottom (the horizontal bar) that ignores touches. */
    public float scrollBarCantTouchSize;

    public static class ScrollPaneStyle extends ScrollPane.ScrollPaneStyle {
        public float scrollX;
        public float scrollY;
    }

    public MyScrollPane(Actor widget, ScrollPaneStyle style) {
        super(widget, style);
    }

    @Override
    public void act(float delta) {
        if (scrollBarAlwaysShow) {
            // Restarts the fade each frame before super.act runs it, so the bars never fade out.
            setScrollbarsVisible(true);
        }
        super.act(delta);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // y is in the pane's own coordinates. Returning null lets touches in the band reach
        // whatever lies beneath; a size of 0 keeps the whole pane touchable.
        if (touchable && y < scrollBarCantTouchSize) {
            return null;
        }
        return super.hit(x, y, touchable);
    }

    @Override
    protected void drawScrollBars(Batch batch, float r, float g, float b, float a) {
        if (a <= 0) {
            return;
        }
        batch.setColor(r, g, b, a);
        // The pane must be given a MyScrollPane.ScrollPaneStyle, or this cast throws.
        ScrollPaneStyle style = (ScrollPaneStyle) getStyle();
        if (isScrollX() && style.hScroll != null && style.hScrollKnob != null) {
            Drawable bar = style.hScroll, knob = style.hScrollKnob;
            // bar and knob share a centre line
            float middle = Math.max(bar.getMinHeight(), knob.getMinHeight()) / 2;
            // A bar 10 high with a knob 20 high gives a middle of 10: the bar sits at y 5 and the
            // knob at y 0.
            bar.draw(batch, hScrollBarStartX, middle - bar.getMinHeight() / 2, hScrollBarWidth, bar.getMinHeight());
            // The knob travels the bar length minus its own width. A bar 400 wide with a knob 40
            // wide at 50% puts the knob 180 past the start.
            float knobX = hScrollBarStartX + (hScrollBarWidth - knob.getMinWidth()) * getVisualScrollPercentX();
            knob.draw(batch, knobX, middle - knob.getMinHeight() / 2, knob.getMinWidth(), knob.getMinHeight());
        }
        if (isScrollY() && style.vScroll != null && style.vScrollKnob != null) {
            Drawable bar = style.vScroll, knob = style.vScrollKnob;
            float middle = getWidth() - style.scrollX - Math.max(bar.getMinWidth(), knob.getMinWidth()) / 2;
            // The bar length is fixed by the drawable, whatever the pane's height.
            float length = bar.getMinHeight();
            bar.draw(batch, middle - bar.getMinWidth() / 2, style.scrollY, bar.getMinWidth(), length);
            // Y scroll 0 is the top while y grows upward, hence 1 minus the percent: at 0 the
            // knob's top meets the bar's top.
            float knobY = style.scrollY + (length - knob.getMinHeight()) * (1 - getVisualScrollPercentY());
            knob.draw(batch, middle - knob.getMinWidth() / 2, knobY, knob.getMinWidth(), knob.getMinHeight());
        }
    }
}
