/*
 * A cell for guided play whose touch test also rejects cells that the guide mask places below the
 * mask. Any other cell returns its array index when the touch hits it.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class GuideCellGroup extends CellGroup {
	public GuideCellGroup(GameGroup gameGroup, CellLayerGroup cellLayerGroup, MatchBarGroup matchBarGroup, int skin, int type, int layerIndex, int indexX, int indexY, int index) {
		super(gameGroup, cellLayerGroup, matchBarGroup, skin, type, layerIndex, indexX, indexY, index);
	}
	//触摸点落在cell内时返回cellArrayIndex，否则返回-1
	@Override
	public int isInTouchArea(InputEvent event) {
		if (! this.isVisible() || !isInLayer || !canTouch)
			return -1;
		// When the game group reports that this cell's layer and z-index are not above the mask,
		// the touch is ignored.
		if(! gameGroup.getIsAboveMask(layerIndex, getZIndex()) )
			return -1;

		// tmpCoords is reset, then converted from the event's stage position into this cell's
		// local space before the hit test, which respects touchability.
		tmpCoords.set(0, 0);
		event.toCoordinates(this, tmpCoords);
		if (hit(tmpCoords.x, tmpCoords.y, true) != null) {
			return cellArrayIndex;
		}
		return -1;
	}


}
