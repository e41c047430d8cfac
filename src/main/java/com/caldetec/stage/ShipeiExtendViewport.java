package com.caldetec.stage;

import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * The viewport every screen shares. The design area (the minimum world size, 720x1280) stays
 * centred; the getters give the edges of the visible world in design coordinates.
 */
public class ShipeiExtendViewport extends ExtendViewport {
    private ShipeiStage shipeiStage;

    public ShipeiExtendViewport(float minWorldWidth, float minWorldHeight) {
        super(minWorldWidth, minWorldHeight);
    }

    /**
     * The stage whose inner group is re-centred on each update; the last screen's stage wins.
     */
    public void setStage(ShipeiStage shipeiStage) {
        this.shipeiStage = shipeiStage;
    }

    @Override
    public void update(int screenWidth, int screenHeight, boolean centerCamera) {
        // The inner group sits at the world centre, so the camera always does too.
        super.update(screenWidth, screenHeight, true);
        if (shipeiStage != null) {
            // Passes the new world size so the stage can re-centre its inner group.
            shipeiStage.update(getWorldWidth(), getWorldHeight());
        }
    }

    /**
     * Extra world width on each side of the design area.
     */
    public float getXmore() {
        // With no maximum world size the world is never smaller than the design area, so this is
        // at least 0. A 1080x2400 screen gives a 720x1600 world: Xmore 0, Ymore 160.
        return (getWorldWidth() - getMinWorldWidth()) / 2;
    }

    /**
     * Extra world height above and below the design area.
     */
    public float getYmore() {
        return (getWorldHeight() - getMinWorldHeight()) / 2;
    }

    public float getTop() {
        // Design coordinates run from 0 to 720 and 0 to 1280. In the example above, top is 1440
        // and bottom is -160.
        return getMinWorldHeight() + getYmore();
    }

    public float getBottom() {
        return -getYmore();
    }

    public float getLeft() {
        return -getXmore();
    }

    public float getRight() {
        return getMinWorldWidth() + getXmore();
    }

    public float getWidth() {
        return getWorldWidth();
    }

    public float getHeight() {
        return getWorldHeight();
    }

    /**
     * At least 1. The 720x1600 world gives 1 here and 1.25 for Y.
     */
    public float getXRatio() {
        return getWorldWidth() / getMinWorldWidth();
    }

    public float getYRatio() {
        return getWorldHeight() / getMinWorldHeight();
    }

    /**
     * The scale at which a design-size background covers the whole world.
     */
    public float getRatio() {
        // For ratios of 1 and 1.25, 1.25 scales the background over both directions.
        return Math.max(getXRatio(), getYRatio());
    }

    /**
     * Screen pixels per world unit.
     */
    public float getScaleFactor() {
        // A 1080-pixel-wide screen over a 720-wide world gives 1.5.
        return getScreenWidth() / getWorldWidth();
    }
}
