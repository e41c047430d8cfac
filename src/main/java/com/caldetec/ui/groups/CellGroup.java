/*
 * Represents one tile of a layered board as a scene2d group: a base image, a skin image on top and
 * a dark mask shown when the tile is blocked. A tap passes the tile to gameGroup.removeCell. The
 * tile then moves between its CellLayerGroup and the MatchBarGroup through a MoveOrder, which act
 * advances one step each frame until the target is passed; it then snaps the tile into place and
 * notifies the match bar or the layer. The state other code reads comes from the pending MoveOrder
 * when there is one, otherwise from cellGroupState, and press feedback runs as scene2d scale
 * actions.
 */
package com.caldetec.ui.groups;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.assets.Assets;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.data.MyEnum.CellGroupState;
import com.caldetec.managers.ABManager;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.struct.MoveOrder;
import com.caldetec.utils.MyMathUtils;

/**
 * 放到cellLayerGroup中的cellGroup
 */
public class CellGroup extends Group {

	/**
	 * Shared by every cell: when false, act uses speed 0 for the fly-to-match-bar move instead of
	 * the 1000 to 2000 range.
	 */
	public static boolean isAnimation = true;
	final static boolean isDebug = false;

	/**
	 * Set only by setCellArrayIndex as index minus one and returned by isInTouchArea on a hit; it
	 * stays 0 until that setter runs.
	 */
	protected int cellArrayIndex;
	
	/**
	 * Slot position inside the owning CellLayerGroup, recorded by setLayerPosition after addCell
	 * places the cell; reset returns here and the return flight lands here.
	 */
	float layerPosX;
	float layerPosY;
	Label lb2;
	
	Label lbl;
	int zIndex;

	/**
	 * Press feedback: setBigger scales to 1.1 over 0.15 s, and release animates back over the same
	 * time.
	 */
	final float BUTTON0_SCALE = 1.1f;
	final float BUTTON0_SCALE_TIME = 0.15f;


	/**
	 * Reused by isInTouchArea so hit tests allocate no new vector.
	 */
	Vector2 tmpCoords = new Vector2();


	GameGroup gameGroup;
	CellLayerGroup cellLayerGroup;
	MatchBarGroup matchBarGroup;


	public int layerIndex;

	public int indexX;
	public int indexY;
	int skin;
	/** 索引 */
	protected int index;
	
	private int type;

	/**
	 * Pending movement: while getIsNull is false, act moves the cell each frame and
	 * getCellGroupState reports this order's state instead of cellGroupState.
	 */
	MoveOrder moveOrder;

	boolean canCancelAnimation;
	
	protected boolean canTouch;

	
	protected boolean isInLayer;

	boolean canMove;

	/**
	 * Scale animation phase written by setScaleAction: 1 while scaling, then 2 if the target was
	 * above 1, or 0 otherwise.
	 */
	int state;

	Image cellDi;
	Image cell;
	Image mask;

	/**
	 * Scratch vector for converting positions between the cell, the layer, the match bar and the
	 * stage.
	 */
	Vector2 posVec;
	private CellGroupState cellGroupState;

	public CellGroup(GameGroup gameGroup, CellLayerGroup cellLayerGroup,
			MatchBarGroup matchBarGroup, int skin, int type , int layerIndex, int indexX, int indexY, int index) {
		this.gameGroup = gameGroup;
		this.cellLayerGroup = cellLayerGroup;
		this.matchBarGroup = matchBarGroup;
		this.skin = skin;
		this.type = type;
		this.layerIndex = layerIndex;
		this.indexX = indexX;
		this.indexY = indexY;
		this.index = index;

		moveOrder = new MoveOrder();

		canCancelAnimation = true;
		canTouch = true;
		isInLayer = true;
		canMove = false;
		state = 0;

		// The base image is square, using the cell width for both sides; the group takes its size,
		// so hits and the centered origin follow it.
		cellDi = new Image(getKuaiRegion());
		addActor(cellDi);
		cellDi.setSize(gameGroup.getCellWidth(), gameGroup.getCellWidth());
		
		cell = new Image(getSkinRegion());
		addActor(cell);
		cell.setSize(gameGroup.getSkinWidth(), gameGroup.getSkinHeight());
		// Skin image pinned by its top-left corner to the top edge of the base image.
		cell.setPosition(0, cellDi.getHeight(), Align.topLeft);

		// The mask covers the whole base at 55% black and starts hidden; setCanTouch shows it for
		// blocked cells that are still in the layer.
		mask = new Image(Assets.getInstance().assetManager.get("otherui/GameScreen/skinPlist.atlas", TextureAtlas.class).createSprite("kuaiMask"));
		mask.setColor(0, 0, 0, 0.55f);
		addActor(mask);
		mask.setSize(cellDi.getWidth(), cellDi.getHeight());
		mask.setVisible(false);

		setSize(cellDi.getWidth(), cellDi.getHeight());

		// A centered origin makes both the press scaling and the bar scaling grow and shrink about
		// the middle of the tile.
		setOrigin(Align.center);

		posVec = new Vector2();
		cellGroupState = CellGroupState.inCellGroupLayer;

		addTouchListener();
	}

	/**
	 * Adds a centered label showing the given number, made untouchable so taps still reach the
	 * cell; resetZIndex needs this label to exist.
	 */
	public void showDebugIndex(int index) {
		BitmapFont font = Assets.getInstance().assetManager.get("otherui/arial_45.fnt", BitmapFont.class);
		LabelStyle labelStyle = new LabelStyle(font, font.getColor());
		lbl = new Label("" + index, labelStyle);
		addActor(lbl);
		lbl.setAlignment(Align.center);
		lbl.setFontScale(0.7f);
		lbl.setPosition(cell.getWidth() / 2, getOriginY() + 3, Align.center);
		lbl.setTouchable(Touchable.disabled);
		lbl.setColor(Color.BLACK);

	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The sprite name comes from this skin's entry in GlobalVariable for the cell's type, and a
	 * new sprite is built on each call.
	 */
	Sprite getSkinRegion() {
		return Assets.getInstance().assetManager.get("otherui/GameScreen/skinPlist.atlas", TextureAtlas.class).createSprite(GlobalVariable.getInstance().skinStruct[skin].getDrawableName(type));
	}

	Sprite getKuaiRegion() {
		return Assets.getInstance().assetManager.get("otherui/GameScreen/skinPlist.atlas", TextureAtlas.class).createSprite("kuai" + TitleManager.TITLE[skin]);
	}

	/**
	 * While a move order is pending, its state wins, so a cell that has just been sent off reports
	 * moveToMatchBar even before act has copied that state into the field.
	 */
	public MyEnum.CellGroupState getCellGroupState() {
		if (moveOrder.getIsNull()) {
			return cellGroupState;
		} else {
			return moveOrder.cellGroupState;
		}
	}

	/**
	 * Once the field holds removeAnimation, this setter ignores every change; only the direct
	 * writes in setFlyToLayer, in act's return landing and in reset move it on.
	 */
	public void setCellGroupState(MyEnum.CellGroupState cellGroupState) {
		if (this.cellGroupState != MyEnum.CellGroupState.removeAnimation) {
			this.cellGroupState = cellGroupState;
		}

	}

	public void setLayerPosition(float posX, float posY) {
		this.layerPosX = posX;
		this.layerPosY = posY;
	}

	public int getLayerIndex() {
		return layerIndex;
	}
	
	/**
	 * Swaps both sprites for the new skin and type and refits the skin image, anchored one unit in
	 * from the left and two units below the top of the base.
	 */
	public void changeType(int skin, int type ) {
		this.skin = skin;
		this.type = type;
		cellDi.setDrawable(new SpriteDrawable(getKuaiRegion()));
		cell.setDrawable(new SpriteDrawable(getSkinRegion()));
		cell.setSize(gameGroup.getSkinWidth(), gameGroup.getSkinHeight());
		cell.setPosition(1, cellDi.getHeight() - 2, Align.topLeft);
	}

	public boolean isCanMove() {
		return canMove;
	}

	public void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	public boolean getCanTouch() {
		return canTouch;
	}

	public boolean isMask() {
		return mask.isVisible();
	}

	/**
	 * The mask shows only when the cell is in the layer and not touchable; outside the layer it
	 * stays hidden whatever the flag is.
	 */
	public void setCanTouch(boolean canTouch) {
		this.canTouch = canTouch;
		if (!isInLayer) {
			mask.setVisible(false);
		} else {
			if (canTouch) {
				mask.setVisible(false);
			} else {
				mask.setVisible(true);
			}
		}
	}

	/**
	 * Unlike setCanTouch, this changes scene2d hit testing, so a disabled cell gets no listener
	 * events at all.
	 */
	public void setTouch(boolean canTouch) {
		if (canTouch) {
			setTouchable(Touchable.enabled);
		} else {
			setTouchable(Touchable.disabled);
		}
	}

	public void setIsInLayer(boolean isInLayer) {
		this.isInLayer = isInLayer;
		if (!isInLayer) {
			mask.setVisible(false);
		}
	}

	public void setLight() {
		mask.setVisible(false);
	}

	public boolean getIsInLayer() {
		return isInLayer;
	}

	public int getIndexX() {
		return indexX;
	}

	public int getIndexY() {
		return indexY;
	}

	public int getType() {
		return type;
	}
	
	public int getSkin() {
		return skin;
	}


	/**
	 * Only the first pointer counts, and presses are refused once the match bar holds more than 7
	 * cells.
	 */
	public void addTouchListener() {
		this.addListener(new ClickListener() {
			// This is the scale to return to on release. It is read right after setBigger queues
			// its action and before act applies it, so it holds the scale the cell had before the
			// press.
			float scale = 1;

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// A refused touchDown returns false, so this listener gets no touchUp or clicked
				// for that touch.
				if (pointer == 0 && matchBarGroup.barCellNum <= 7) {
					if (super.touchDown(event, x, y, pointer, button)) {
						// A blocked cell, or one held in the bar, still accepts the touch but
						// neither grows nor plays the click sound.
						if (isInLayer && canTouch) {
							setBigger();
							scale = getScaleX();
						}
						return true;
					}
				}
				return false;
			};

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (pointer == 0) {
					setScaleAction(scale, BUTTON0_SCALE_TIME);
				}
			};

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				// Repeats the touchDown check, because canTouch or isInLayer may have changed
				// during the press.
				if (isInLayer && canTouch) {
					click();
				}
			}

		});
	}

	public void noticeGameGroup(int layerIndex, int indexX, int indexY) {
		gameGroup.removeCell(this);
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Equality uses index alone and assumes obj is a CellGroup.
	 */
	@Override
	public boolean equals(Object obj) {
		return (index == ((CellGroup)obj).getIndex());
	}

	/**
	 * Sends a cell from the match bar back to its layer slot: counts it back into the layer, marks
	 * its slot as filled and refreshes touchability through gameGroup.
	 */
	public void removeFromMatchBar() {
		toFront();
		setIsInLayer(true);
		cellLayerGroup.returnCell();

		// A cell still flying in keeps its coordinates. Otherwise its position, read as match bar
		// coordinates, is converted into its current parent's coordinates before the return flight
		// starts.
		if (getCellGroupState() != MyEnum.CellGroupState.moveToMatchBar) {
			posVec.set(getX(), getY());
			matchBarGroup.localToStageCoordinates(posVec);
			getParent().stageToLocalCoordinates(posVec);
			setPosition(posVec.x, posVec.y);
		}
		setFlyToLayer();
		gameGroup.setHasCell(layerIndex, indexX, indexY, true);
		gameGroup.initTouch();
	}

	/**
	 * The target is the layer slot converted into match bar coordinates, because the cell stays a
	 * child of the match bar while it flies; layerPosX and layerPosY are passed as the landing
	 * spot act uses once the cell rejoins the layer.
	 */
	private void setFlyToLayer() {
		canMove = true;
		cellGroupState = MyEnum.CellGroupState.returnToCellGroupLayer;

		posVec.set(layerPosX, layerPosY);
		cellLayerGroup.localToStageCoordinates(posVec);
		matchBarGroup.stageToLocalCoordinates(posVec);
		moveOrder.reset(true, MyEnum.CellGroupState.returnToCellGroupLayer,
				posVec.x, posVec.y, layerPosX, layerPosY);

	}

	public void showAddCellAction(float moveTargetX, float moveTargetY) {
		showAddCellAction(moveTargetX, moveTargetY, false);
	}

	/**
	 * Moves the cell into the match bar without a visual jump by converting its local origin
	 * through the stage first. With twoMove the order is tagged inMatchBar, which no branch of act
	 * animates; otherwise it is tagged moveToMatchBar.
	 */
	public void showAddCellAction(float moveTargetX, float moveTargetY,
			boolean twoMove) {
		posVec.set(0, 0);
		localToStageCoordinates(posVec);
		matchBarGroup.stageToLocalCoordinates(posVec);
		setPosition(posVec.x, posVec.y);
		matchBarGroup.addActor(this);

		canMove = true;
		if (twoMove) {
			setCellGroupState(MyEnum.CellGroupState.inMatchBar);
		} else {
			setCellGroupState(MyEnum.CellGroupState.moveToMatchBar);
		}
		moveOrder.reset(true, getCellGroupState(), moveTargetX, moveTargetY, moveTargetX, moveTargetY);
	}

	public void clearMoveOrderArray() {
		moveOrder.setIsNull(true);
	}

	/**
	 * Picks the slide direction by comparing the current x with the target: going from x 300 to
	 * target 200 gives moveToLeftInMatchBar, while an equal or smaller x gives
	 * moveToRightInMatchBar.
	 */
	public void addMove(float moveTargetX, float moveTargetY) {
		canMove = true;
		float x = getX();
		if (cellGroupState == MyEnum.CellGroupState.removeAnimation) {
			if (x > moveTargetX) {
				moveOrder.reset(true, MyEnum.CellGroupState.moveToLeftInMatchBar, moveTargetX,
						moveTargetY);
			} else {
				moveOrder.reset(true, MyEnum.CellGroupState.moveToRightInMatchBar, moveTargetX,
						moveTargetY);
			}
		} else{
			if (x > moveTargetX) {
				moveOrder.reset(true, MyEnum.CellGroupState.moveToLeftInMatchBar, moveTargetX,
						moveTargetY);
			} else {
				moveOrder.reset(true, MyEnum.CellGroupState.moveToRightInMatchBar, moveTargetX,
						moveTargetY);
			}
		}

	}

	/**
	 * Retargets a pending flight horizontally and keeps the landing x equal to the new target;
	 * with no pending order it does nothing.
	 */
	public void changeFlyTargetX(float moveTargetX) {
		if (!moveOrder.getIsNull()) {
			moveOrder.moveTargetX = moveTargetX;
			moveOrder.inBarX = moveOrder.moveTargetX;
		}
	}

	private void setBarSize() {
		setScale(0.9677419f, 0.9677419f);
	}

	private void setUpSize() {
		setScale(1);
	}

	/**
	 * Arrival test for the fly-to-bar move: normally the cell keeps moving while it is above the
	 * target, but when ABManager.currentAB is 4 it keeps moving while it is below it.
	 */
	boolean isMoveToTarget(float start, float target) {
		if (ABManager.currentAB == 4) {
			return start < target;
		} else {
			return start > target;
		}
	}

	/**
	 * Each frame the step is speed times delta along the straight line to the target, so x moves
	 * by (targetX - x) * step / distance. A branch ends when the next step would pass the target
	 * on the axis it tests; the cell then snaps into place and the order is cleared.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);

		if (!moveOrder.getIsNull()) {
			float moveTargetX = moveOrder.moveTargetX;
			float moveTargetY = moveOrder.moveTargetY;
			CellGroupState temCellGroupState = moveOrder.cellGroupState;
			setCellGroupState(temCellGroupState);
			if (temCellGroupState == CellGroupState.moveToMatchBar) {
				float dis = MyMathUtils.getDistance(getX(), getY(),
						moveTargetX, moveTargetY);
				float disToLayer = MyMathUtils.getDistance(getX(), getY(),
						layerPosX, layerPosY);
				float speed;
				if (isAnimation) {
					// Close to the slot the speed is 1600; farther away it is 2000, slowed within
					// 200 of the target: distance 100 gives (0.5 + 0.5) * 2000 = 2000, and
					// distance 40 gives 0.7 * 2000 = 1400.
					if (disToLayer < 50) {
						speed = 1600;
					} else {
						speed = 2000;
						if (dis > 200) {
						} else {
							speed = (0.5f + dis / 200f) * speed;
						}
					}
				} else {
					speed = 0;
				}

				speed = speed * delta;

				float x = (moveTargetX - getX()) * speed / dis + getX();
				float y = ((moveTargetY - getY()) * speed / dis + getY());

				if (isMoveToTarget(y, moveTargetY)) {
					setPosition(x, y);
				} else {
					setBarSize();
					setCellGroupState(CellGroupState.inMatchBar);
					setPosition(moveOrder.inBarX, moveOrder.inBarY);
					moveOrder.setIsNull(true);
					matchBarGroup.cellGroupEnterMatchBar();
				}
			} else if (temCellGroupState == CellGroupState.returnToCellGroupLayer) {
				float dis = MyMathUtils.getDistance(getX(), getY(),
						moveTargetX, moveTargetY);
				// Fixed speed of 1750 * 1.68 = 2940 units per second; the flight goes upward, so
				// passing the target y ends it.
				float speed = 1750 * 1.68f * delta;

				float x = (moveTargetX - getX()) * speed / dis + getX();
				float y = ((moveTargetY - getY()) * speed / dis + getY());

				if (y <= moveTargetY) {
					setPosition(x, y);
				} else {
					// On landing the cell is back in the layer at normal scale, its state is set
					// directly to inCellGroupLayer, and the draw order is rebuilt. The shared
					// riviveUndoCellGroupNum counts cells still returning, and the cell that
					// brings it to zero calls gameGroup.revive.
					setUpSize();
					cellLayerGroup.addActor(this);
					setPosition(moveOrder.inBarX, moveOrder.inBarY);
					moveOrder.setIsNull(true);
					cellLayerGroup.addActor(this);
					cellGroupState = CellGroupState.inCellGroupLayer;
					cellLayerGroup.arrangeCellGroupZIndex();
					GlobalVariable.getInstance().riviveUndoCellGroupNum--;
					if (GlobalVariable.getInstance().riviveUndoCellGroupNum == 0) {
						gameGroup.revive();
					}
					matchBarGroup.showPanel();
				}
			} else if (temCellGroupState == CellGroupState.moveToLeftInMatchBar) {
				float dis = MyMathUtils.getDistance(getX(), getY(),
						moveTargetX, moveTargetY);
				// Slides at 1600 * 0.75 = 1200 units per second, about 20 units in a 1/60 s frame;
				// it stops once x would drop below the target and snaps exactly onto it.
				float speed = 1600 * 0.75f * delta;

				float x = (moveTargetX - getX()) * speed / dis + getX();
				float y = ((moveTargetY - getY()) * speed / dis + getY());
				if (x >= moveTargetX) {
					setPosition(x, y);
				} else {
					setBarSize();
					setCellGroupState(CellGroupState.inMatchBar);
					setPosition(moveTargetX, moveTargetY);
					moveOrder.setIsNull(true);
					matchBarGroup.finishMove(index);
					matchBarGroup.showPanel();
				}

			} else if (temCellGroupState == CellGroupState.moveToRightInMatchBar) {
				float dis = MyMathUtils.getDistance(getX(), getY(),
						moveTargetX, moveTargetY);
				// Mirror of the left slide: it stops once x would exceed the target.
				float speed = 1600 * 0.75f * delta;

				float x = (moveTargetX - getX()) * speed / dis + getX();
				float y = ((moveTargetY - getY()) * speed / dis + getY());
				if (x <= moveTargetX) {
					setPosition(x, y);
				} else {
					setBarSize();
					setCellGroupState(CellGroupState.inMatchBar);
					setPosition(moveTargetX, moveTargetY);
					moveOrder.setIsNull(true);
					matchBarGroup.finishMove(index);
					matchBarGroup.showPanel();
				}
			}

		}

	}

	/**
	 * Puts the cell straight back in its layer slot at full scale and opacity with no animation,
	 * dropping pending actions and movement and marking its slot as filled.
	 */
	public void reset() {
		clearActions();
		moveOrder.setIsNull(true);
		cellGroupState = CellGroupState.inCellGroupLayer;
		canCancelAnimation = true;
		isInLayer = true;
		cellLayerGroup.addActor(this);
		setPosition(layerPosX, layerPosY);
		setScale(1);
		gameGroup.setHasCell(layerIndex, indexX, indexY, true);
		resetMaskAlpha();
		getColor().a = 1;
	}

	/**
	 * Needs lbl from showDebugIndex; the label is updated to show the index and the resulting z
	 * index.
	 */
	public void resetZIndex() {
		setZIndex(zIndex);
		lbl.setText(index + "," + getZIndex());
	}

	/**
	 * Running scale actions are cleared before the new one is added, so a release during the press
	 * growth takes over at once instead of queueing behind it.
	 */
	public void setScaleAction(final float scale, float duration) {
		state = 1;
		clearMyActions();
		addAction(sequence(scaleTo(scale, scale, duration, Interpolation.pow2Out), run(new Runnable() {
			@Override
			public void run() {
				state = scale > 1 ? 2 : 0;
			}
		})));
	}

	/**
	 * Detaches each action with setActor(null) before clearing the list, as libGDX's own
	 * clearActions does, so pooled actions can be released.
	 */
	public void clearMyActions() {
		Array<Action> actions = getActions();
		for (Action action : actions) {
			action.setActor(null);
		}
		getActions().clear();
	}

	public void setCellArrayIndex() {
		cellArrayIndex = index - 1;
	}

	public int getCellArrayIndex() {
		return cellArrayIndex;
	}

	public boolean isCanCancelAnimation() {
		return canCancelAnimation;
	}

	public void setCanCancelAnimation(boolean canCancelAnimation) {
		this.canCancelAnimation = canCancelAnimation;
	}

	/**
	 * Converts the event's stage point into this cell's coordinates and hit-tests it; a visible,
	 * in-layer, touchable cell that is hit returns cellArrayIndex (for example 4 for index 5),
	 * otherwise the result is -1.
	 */
	public int isInTouchArea(InputEvent event) {
		if (isVisible() && isInLayer && canTouch) {
			tmpCoords.set(0, 0);
			event.toCoordinates(this, tmpCoords);
			if (hit(tmpCoords.x, tmpCoords.y, true) != null) {
				return cellArrayIndex;
			}
		}
		return -1;
	}

	public void setBigger() {
		AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/3.Tile_Click.ogg", Sound.class));
		setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
	}

	public void setNormal() {
		setScaleAction(1, BUTTON0_SCALE_TIME);
	}

	public void click() {
		noticeGameGroup(layerIndex, indexX, indexY);
	}

	/**
	 * Shows the mask starting fully clear and fades it to 0.55 over 0.3 s.
	 */
	public void setLoseAnimation() {
		mask.getColor().a = 0;
		mask.setVisible(true);
		mask.addAction(alpha(0.55f, 0.3f));
	}

	/**
	 * Fades the mask to 0.55 over 0.05 s after enter has zeroed its alpha; visibility is not
	 * changed, so only cells whose mask is already shown display it.
	 */
	public void setFinishEnterAnimation() {
		mask.addAction(alpha(0.55f, 0.05f));
	}

	public void resetMaskAlpha() {
		mask.getColor().a = 0.55f;
	}

	public void justSetMaskAlphaToZero() {
		mask.getColor().a = 0;
	}

	public CellLayerGroup getCellLayerGroup() {
		return cellLayerGroup;
	}

	/**
	 * Afterwards moveOrder is null, so act and the move methods must not run on this cell again.
	 */
	public void dispose() {
		moveOrder = null;
		this.remove();
	}

	public CellGroup getInstance() {
		return this;

	}

}
