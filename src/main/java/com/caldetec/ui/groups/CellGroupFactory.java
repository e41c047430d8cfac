/*
 * Builds CellGroup instances for CellLayerGroup.addCell by passing every argument straight to the
 * constructor.
 */
package com.caldetec.ui.groups;

public class CellGroupFactory {

	
	public static CellGroup getCellGroup(GameGroup gameGroup, CellLayerGroup cellLayerGroup,
			MatchBarGroup matchBarGroup, int skin, int type ,int layerIndex, int indexX, int indexY, int index) {
		return new CellGroup(gameGroup, cellLayerGroup, matchBarGroup, skin, type, layerIndex, indexX, indexY, index);

	}

}
