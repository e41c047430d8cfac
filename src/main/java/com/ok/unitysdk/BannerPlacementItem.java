package com.ok.unitysdk;

/**
 * Banner placement with its design size.
 */
public class BannerPlacementItem extends BasePlacementItem {
    /**
     * These hold the banner's design size as read from the placement config.
     */
    public int width;
    public int height;
}
