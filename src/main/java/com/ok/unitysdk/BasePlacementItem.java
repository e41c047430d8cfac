package com.ok.unitysdk;

/**
 * One ad placement from the placement config: the game's name for it and the SDK's id.
 */
public class BasePlacementItem {
    /**
     * name is the game's key for the placement, and placementId is what the SDK receives.
     */
    public String name;
    public String placementId;
}
