/*
 * Match bar used in guided play. After the base class handles each cell entering the bar, it
 * advances whichever guide is active based on how many cells have been added. It keeps three
 * check-mark holders above the bar's cells after every re-layout. While the first-start guide is
 * active, it holds back the first removal animation until no pair is animating, then plays the
 * leftmost pair once after hiding the guide text. reset re-arms that first-animation behavior.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.Guide.GuideManager;
import com.caldetec.assets.Assets;
import com.caldetec.screen.GameScreen;
import com.caldetec.struct.RemoveCellGroupPair;

public class GuideMatchBarGroup extends MatchBarGroup {
	/**
	 * Stays true until the guided first removal animation has been started, and reset sets it
	 * back.
	 */
	boolean isFirstAnimation = true;
	Group[] gouGroup = new Group[3];
	Image[] gouImage = new Image[3];
	public GuideMatchBarGroup(GameScreen gameScreen) {
		super(gameScreen);
        // One hidden check mark per bar slot, in 93x93 holders placed at the base class's slot
        // positions.
        for (int i = 0; i < 3; i++) {
        	gouImage[i] = new Image(Assets.getInstance().getTexture("ui/GameScreen/gouImage.png"));
        	gouGroup[i] = new Group();
            addActor(gouGroup[i]);
            gouGroup[i].addActor(gouImage[i]);
            gouGroup[i].setPosition(cellPosX[i],cellPosY);
			gouGroup[i].setSize(93,93);
			gouImage[i].setPosition(60,66);
			gouImage[i].setVisible(false);
			gouImage[i].setOrigin(Align.center);
        }
	}

	@Override
	public void addCell(CellGroup cellGroup, Array<CellGroup> removeCellArray, Array<CellGroup> remainCellArray) {
		// The base class runs first so that addCellNum already counts this cell when choosing a
		// guide step.
		super.addCell(cellGroup, removeCellArray, remainCellArray);
		GuideManager guideManager  = gameScreen.getGuideManager();
		// First cell: in the tutorial it advances the new-player guide, or the button guide once
		// the new-player guide is finished. Otherwise it tries the first-start guide, then the
		// undo, hint and shuffle guides in that order. Only the first step1 that returns true
		// brings the bar to the front, because the else-if chain stops there.
		if (addCellNum == 1) {
			if (gameScreen.isTutorial){
				if (guideManager.getGuideStartNewFirst().isFinish()) {
					guideManager.getGuideButtonSecond().step2(gameScreen.hand);
				} else {
					guideManager.getGuideStartNewFirst().step2(gameScreen.hand);
				}

			}else if  (guideManager.getGuideStartFirst() != null && guideManager.getGuideStartFirst().isGuide()) {
				guideManager.getGuideStartFirst().step2(gameScreen.hand);
			} else if (guideManager.getGuidUndo() != null && guideManager.getGuidUndo().step1(gameScreen.getStage().getRoot(), gameScreen.getUndoBtn(), gameScreen.hand)) {
				toFront();
			} else if (guideManager.getGuidHint() != null && guideManager.getGuidHint().step1(gameScreen.getStage().getRoot(), gameScreen.getHintBtn(), gameScreen.hand)) {
				toFront();
			} else if (guideManager.getGuidShuffer() != null && guideManager.getGuidShuffer().step1(gameScreen.getStage().getRoot(), gameScreen.getShuffleBtn(), gameScreen.hand)) {
				toFront();
			}
		} else if (addCellNum == 2) {
			// Second cell: the matching step3 runs only for the guide currently driving play.
			if (gameScreen.isTutorial) {
				if (!guideManager.getGuideStartNewFirst().isFinish())
					guideManager.getGuideStartNewFirst().step3(gameScreen.hand);
			}else if  (guideManager.getGuideStartFirst() != null && guideManager.getGuideStartFirst().isGuide()) {
				guideManager.getGuideStartFirst().step3(gameScreen.hand);
			}
		}else if (addCellNum == 3) {
			// Third cell: the tutorial reaches the button guide's step5 or the new-player guide's
			// step4. A running first-start guide is cleared and marked as done instead.
			if (gameScreen.isTutorial) {
				if (guideManager.getGuideStartNewFirst().isFinish()) {
					guideManager.getGuideButtonSecond().step5(gameScreen.hand);
				} else {
					guideManager.getGuideStartNewFirst().step4(gameScreen.hand);
				}
			}else if  (guideManager.getGuideStartFirst() != null && guideManager.getGuideStartFirst().isGuide()) {
				// On the third cell the first-start guide ends and is marked as done, so isGuide
				// no longer routes through it.
				guideManager.getGuideStartFirst().clear(null, null);
				guideManager.getGuideStartFirst().setHasGuide();
			}

		} else if (addCellNum == 4) {
			// The fourth and fifth cells only matter while the tutorial's new-player guide is
			// unfinished.
			if (gameScreen.isTutorial && !guideManager.getGuideStartNewFirst().isFinish())
				guideManager.getGuideStartNewFirst().step5(gameScreen.hand);
		} else if (addCellNum == 5) {
			if (gameScreen.isTutorial && !guideManager.getGuideStartNewFirst().isFinish())
				guideManager.getGuideStartNewFirst().step6(gameScreen.hand);
		}
	}

	@Override
	public void adjust(int row) {
		super.adjust(row);
		// The base re-layout can reorder children, so the check holders are raised again to stay
		// visible over the cells.
		for (int i = 0; i < 3; i++) {
			gouGroup[i].toFront();
		}
	}

	/**
	 * 移除动画时间中所调用的方法
	 * 这时加入一个cellGroup加入到bar中
	 */
	@Override
	public void adjustInAnimation(int row, CellGroup cellGroup, CellGroup cellGroup1, CellGroup cellGroup2) {
		super.adjustInAnimation(row, cellGroup, cellGroup1, cellGroup2);
		for (int i = 0; i < 3; i++) {
			gouGroup[i].toFront();
		}
	}

	@Override
	public void cellGroupEnterMatchBar() {
		super.cellGroupEnterMatchBar();
	}
	

	@Override
	public void showRemoveAnimation() {
		// The guided path applies only while the first-start guide is active and its first
		// animation has not started. Every other case uses the base behavior.
		if (gameScreen.getGuideManager().getGuideStartFirst() != null && gameScreen.getGuideManager().getGuideStartFirst().isGuide() && isFirstAnimation) {
			if (removeCellGroupPairArray.size > 0) {
				int nIndex=0;
				boolean isFinish = true;
				float minDeleteX = 99999;
				// If any pair is still animating, the scan stops and nothing plays. Otherwise it
				// keeps the pair with the smallest minimum delete X: for pairs at 300, 120 and 450
				// it picks index 1. Ties keep the earlier pair because the comparison is strict.
				for(int i = 0;i < removeCellGroupPairArray.size; i++){
					RemoveCellGroupPair pair = removeCellGroupPairArray.get(i);
					if(pair.isInAnimation()){
						isFinish = false;
						break;
					}else{
						if(pair.getMinnDeleteX() < minDeleteX){
							minDeleteX = pair.getMinnDeleteX();
							nIndex = i;
						}
					}
				}
				if(isFinish){
					// A pair for which hasFly at the bar's row height returns true is not
					// replayed.
					if (!removeCellGroupPairArray.get(nIndex).hasFly(cellPosY)) {
						showTextAnimation(removeCellGroupPairArray.get(nIndex));
					}
				}
			}
		}else {
			super.showRemoveAnimation();
		}
	}

	/**
	 * 引导中的动画
	 */
	private void showTextAnimation(final RemoveCellGroupPair pair) {
		// The guide text is hidden before the removal animation is queued.
		gameScreen.hideGuideTextGroupAnimation();
		RunnableAction runnableAction = Actions.run(new Runnable() {
			@Override
			public void run() {
				// The runnable runs on a later act, so it first checks by identity that the pair
				// is still in the array. isFirstAnimation is cleared either way, which ends the
				// guided path.
				if(removeCellGroupPairArray.contains(pair, true)){
					pair.showRemoveAnimation(removeGroup, GuideMatchBarGroup.this);
				}
				isFirstAnimation = false;
			}
		});
		addAction(Actions.sequence(runnableAction, Actions.delay(0.4f)));
	}

	public void reset() {
		super.reset();
		// Re-arms the guided first removal animation for the next round.
		isFirstAnimation = true;
	}
}
