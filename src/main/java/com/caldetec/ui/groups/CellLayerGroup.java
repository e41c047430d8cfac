/*
 * Holds one layer of the board as a len by len grid of cells, each of which is also a child actor
 * positioned from its grid indices. Cells are created by addCell, and arrangeCellGroup then lists
 * them in draw order for z-index rebuilding and the enter animations. Two counters track how many
 * cells were created and how many are still in the layer, and they change as cells leave for and
 * return from the match bar.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.data.MyEnum;

public class CellLayerGroup extends Group {


	GameGroup gameGroup;
	MatchBarGroup matchBarGroup;

	public Array<CellGroup> cellGroupArray;

	float cellWidth;

	float cellHeight;


	/**
	 * Indexed as [indexX][indexY]; empty slots stay null, and indices outside 0 to len-1 throw.
	 */
	CellGroup[][] cellGroups;

	/** 在这个cellGroupLayer中的cellGroup的总个数 */
	int cellNum;

	int inLayerCellNum;

	int skin;

	int len;

	int layerIndex;

	float posX;
	float posY;

	public CellLayerGroup(GameGroup gameGroup, MatchBarGroup matchBarGroup, int layerIndex, int len,
			int skin) {
		this.gameGroup = gameGroup;
		this.matchBarGroup = matchBarGroup;


		cellGroupArray = new Array<CellGroup>();

		cellWidth = gameGroup.getCellWidth();
		cellHeight = gameGroup.getCellHeight();

		cellGroups = new CellGroup[len][len];

		cellNum = 0;
		inLayerCellNum = 0;

		this.skin = skin;
		this.len = len;
		this.layerIndex = layerIndex;

		// odd layers are offset from even ones
		if(layerIndex % 2 != 0) {
			posX = 40f;
			posY = 40f;
			setPosition(posX, posY);
		} else {
			// Even layers get no setPosition call and keep the group's existing position.
			posY = 0f;
			posX = 0f;
		}
		


		setSize(cellWidth * len, cellHeight * len);

		setOrigin(Align.center);


		// The layer itself takes no hits; touches go only to its cells.
		setTouchable(Touchable.childrenOnly);

	}

	/**在该层中建立一个cellGroup*/
	public CellGroup addCell(int indexX, int indexY, int index) {

		cellNum ++;
		inLayerCellNum ++;

		// Every new cell starts with type 1. indexX picks the row (y) and indexY the column (x),
		// both spaced by getCellPosXGap: with a gap of 80, indexX 2 and indexY 1 place the cell at
		// (80, 160), which is then saved as its slot.
		cellGroups[indexX][indexY] = CellGroupFactory.getCellGroup(gameGroup, this, matchBarGroup, skin, 1, layerIndex, indexX, indexY, index);
		addActor(cellGroups[indexX][indexY]);

		cellGroups[indexX][indexY].setPosition(indexY*gameGroup.getCellPosXGap(), indexX*gameGroup.getCellPosXGap());
		cellGroups[indexX][indexY].setLayerPosition(cellGroups[indexX][indexY].getX(), cellGroups[indexX][indexY].getY());

		return cellGroups[indexX][indexY];
	}
	
	public void arrangeCellGroup() {
		// Walks rows from the highest index down and columns left to right, so once z indices are
		// assigned, cells lower on screen are drawn over those above them; new entries are
		// appended to whatever the array already holds.
		for (int i = len - 1; i >= 0; i--) {
			for (int j = 0; j < len; j++) {
				if (cellGroups[i][j] != null) {
					cellGroupArray.add(cellGroups[i][j]);
					
				}
					
			}
		}
		
	}
	
	/**
	 * Only cells currently in the layer get consecutive z indices starting at 0; cells in flight
	 * or in the bar are skipped.
	 */
	public void arrangeCellGroupZIndex() {
		int zIndex = 0;
		for (CellGroup cellGroup : cellGroupArray) {
			if (cellGroup.getCellGroupState() == MyEnum.CellGroupState.inCellGroupLayer) { 
				cellGroup.setZIndex(zIndex);
				zIndex ++;
			}
		}
	}

	public void setAllCanTouch(boolean canTouch) {
		for (int i = 0; i < len; i++) {
			for (int j = 0; j < len; j++) {
				if(cellGroups[i][j] != null)
					cellGroups[i][j].setCanTouch(canTouch);
			}
		}
	}

	public void setCanTouch(int indexX, int indexY, boolean canTouch) {
		cellGroups[indexX][indexY].setCanTouch(canTouch);
	}

	public CellGroup getCellGroup(int indexX, int indexY) {
		if(cellGroups[indexX][indexY] != null) {
			return cellGroups[indexX][indexY];
		}else{
			return null;
		}
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public void enter() {
		for (CellGroup cellGroup : cellGroupArray) {
			cellGroup.justSetMaskAlphaToZero();
		}
	}


	public void finishEnter() {
		for (CellGroup cellGroup : cellGroupArray) {
			cellGroup.setFinishEnterAnimation();
		}
	}

	public void dispose() {
		cellGroups = null;
		cellGroupArray.clear();
		cellGroupArray = null;
		this.remove();
	}

	public void removeCell() {
		inLayerCellNum --;
	}

	public void returnCell() {
		inLayerCellNum ++;
	}

	public void resetCellNum() {
		inLayerCellNum = cellNum;
	}

	public int getInLayerCellNum() {
		return inLayerCellNum;
	}


}
