/*
 * Runs a seven-day reward calendar. The constructor fixes one reward per day, and rewardState sets
 * which day is claimable and how each day tile looks. The claim button grants that day's reward
 * once, and the watch button starts a rewarded video whose return through videoBack grants double.
 * Both paths go through addReward, which stores the amounts in GameData, switches the tiles to the
 * finished state and records the day. They then fill the static fields of CoinRewardPanel2 and
 * open CoinRewardPanel. Until rewardState has run, claiming and videoBack do nothing.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldetec.GameHelp.GetReward;
import com.caldetec.MyGame;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.CoinGroup;
import com.caldetec.utils.Localization;
import com.caldetec.utils.listeners.ButtonClickListener;

public class DailyRewardPanel extends Panel {
	/**
	 * Index of the claimable day. It is set by rewardState to a value from 0 to 7, where 7 means
	 * every day is done and both buttons are hidden. It stays -1 until rewardState runs.
	 */
	private int currentLock = -1;
	private ZoomButton backBtn;
	private ZoomButton claimBtn;
	private WatchButton watchBtn;
	private final GetReward[] getRewards;
	private Actor redPoint;
	private Actor dailyReward;
	Group[] buttonGroup;
	Group[] dayRewardGroup;

	public DailyRewardPanel(MyGame game, BaseScreen baseScreen) {
		super(game, baseScreen, "DailyRewardPanel");
		// One entry per day index 0 to 6. addReward also uses the array length to spot the final
		// day.
		getRewards = new GetReward[7];
		getRewards[0] = new GetReward(50, 0, 0, 0);
		getRewards[1] = new GetReward(50, 1, 0, 0);
		getRewards[2] = new GetReward(100, 0, 0, 0);
		getRewards[3] = new GetReward(0, 0, 1, 0);
		getRewards[4] = new GetReward(100, 0, 0, 1);
		getRewards[5] = new GetReward(100, 0, 0, 0);
		getRewards[6] = new GetReward(100, 1, 1, 1);
		buttonGroup = new Group[7];
		dayRewardGroup = new Group[7];
	}

	@Override
	protected void initAsset() {
		assetPath = new Array<>();
		assetPath.add("ui/Json/Screen/Start/dailyReward.json");
		loadAsset();
	}

	@Override
	protected void ButtonLoad() {
		// i indexes the arrays and j is the 1-based suffix in layout names, so i=0 looks up
		// dayGroup1 and dayRewardGroup1.
		for (int i = 0, j = 1; i < 7; i++, j++) {
			buttonGroup[i] = findBaseGroupChild("dayGroup" + j);
			dayRewardGroup[i] = findBaseGroupChild("dayRewardGroup" + j);
			setLabelDay(buttonGroup[i].findActor("dayLabel1"), Localization.getByKey("day_format", j));
			setLabelDay(buttonGroup[i].findActor("dayLabel2"), Localization.getByKey("day_format", j));
			// The reward group is moved into the day group, and the new parent's position is
			// subtracted first so it keeps the same place on screen once its coordinates become
			// relative to that parent.
			dayRewardGroup[i].moveBy(-buttonGroup[i].getX(), -buttonGroup[i].getY());
			// Inserting it before "mask" keeps the mask drawn on top of the reward contents.
			buttonGroup[i].addActorBefore(buttonGroup[i].findActor("mask"), dayRewardGroup[i]);
		}

		backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "okBtn");
		addActor(backBtn);
		backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				baseScreen.hidePanel(DailyRewardPanel.this);
			}
		});

		// The claim button wraps the layout child named watchBtnLeft.
		claimBtn = new ZoomButton(findBaseGroupChild("watchBtnLeft"), 2, "okBtn");
		addActor(claimBtn);
		claimBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			public void clicked(InputEvent event, float x, float y) {
				// Clicks before rewardState has set a day are ignored.
				if (currentLock == -1) {
					return;
				}
				addReward(getRewards[currentLock].coinNumber, getRewards[currentLock].undoNumber, getRewards[currentLock].hintNumber,
						getRewards[currentLock].shuffleNumber);
				// reset clears amounts left over from an earlier award before this day's amounts
				// are copied into the static fields read by the reward panel.
				CoinRewardPanel2.reset();
				CoinRewardPanel2.coinNumber = getRewards[currentLock].coinNumber;
				CoinRewardPanel2.undoNumber = getRewards[currentLock].undoNumber;
				CoinRewardPanel2.hintNumber = getRewards[currentLock].hintNumber;
				CoinRewardPanel2.shufferNumber = getRewards[currentLock].shuffleNumber;
				GlobalVariable.getInstance().coinRewardPanelType = MyEnum.CoinRewardPanelType.dailyAward;
				GlobalVariable.getInstance().isRewardGroup = true;
				baseScreen.showPanel("CoinRewardPanel");
				if (redPoint != null) {
					redPoint.setVisible(false);
				}
			}
		});
		// Registered in the screen's watch-button array alongside the panel's own children.
		watchBtn = new WatchButton(findBaseGroupChild("watchBtnRight"), 2, "watchBtn", baseScreen, null, MyEnum.RewardVideoState.levelPassVideo);
		baseScreen.getWatchButtonArray().add(watchBtn);
		addActor(watchBtn);
		watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (PlatformManager.getInstance().isRewardVideoReady()) {
					PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.dailyAwardGameVideo, myGroup);
					// Touch is disabled so repeated taps cannot start a second video. show turns
					// it back on.
					watchBtn.setTouchable(Touchable.disabled);
					if (redPoint != null) {
						redPoint.setVisible(false);
					}
				}
			}
		});
	}

	/**
	 * Clamps the day and paints each tile: earlier days as claimed, the current day highlighted,
	 * later days as upcoming. With currentDay=2, tiles 0 and 1 show bg1, mask, check and label1;
	 * tile 2 shows bg2 and label2; tiles 3 to 6 show bg1 and label1. A value of 7 or more marks
	 * all seven tiles as claimed.
	 */
	public void rewardState(int currentDay) {
		if (currentDay < 0) {
			currentDay = 0;
		} else if (currentDay >= 7) {
			setButtonVisable(claimBtn, false);
			setButtonVisable(watchBtn, false);
			currentDay = 7;
		} else {
			setButtonVisable(claimBtn, true);
			setButtonVisable(watchBtn, true);
		}
		for (int i = 0; i < currentDay; i++) {
			setButtonGroup(buttonGroup[i], true, false, true, true, true, false);
		}
		if (currentDay < 7) {
			setButtonGroup(buttonGroup[currentDay], false, true, false, false, false, true);
			for (int i = currentDay + 1; i < 7; i++) {
				setButtonGroup(buttonGroup[i], true, false, false, false, true, false);
			}
		}
		currentLock = currentDay;
		// The shown flag is written and flushed only the first time this day is displayed.
		if (!GameData.getInstance().getShowDailyRewardDay(currentLock)) {
			GameData.getInstance().saveShowDailyRewardDay(currentLock, true);
			GameData.getInstance().flushPrefs();
		}
	}

	/**
	 * Paints the state after a claim. The day is clamped to 0 to 6, both buttons are hidden, and
	 * tiles 0 to currentDay show as claimed. For example, currentDay=6 marks all seven tiles.
	 */
	public void rewardStateFinish(int currentDay) {
		if (currentDay < 0) {
			currentDay = 0;
		} else if (currentDay > 6) {
			currentDay = 6;
		}
		watchBtn.setVisible(false);
		claimBtn.setVisible(false);
		for (int i = 0; i <= currentDay; i++) {
			setButtonGroup(buttonGroup[i], true, false, true, true, true, false);
		}
		for (int i = currentDay + 1; i < 7; i++) {
			setButtonGroup(buttonGroup[i], true, false, false, false, true, false);
		}
	}

	/**
	 * Each day group must contain actors named bg1, bg2, mask, gou, dayLabel1 and dayLabel2,
	 * because the lookups are used without checks.
	 */
	private void setButtonGroup(Group group, boolean bg1, boolean bg2, boolean mask, boolean gou, boolean label1, boolean label2) {
		group.findActor("bg1").setVisible(bg1);
		group.findActor("bg2").setVisible(bg2);
		group.findActor("mask").setVisible(mask);
		group.findActor("gou").setVisible(gou);
		group.findActor("dayLabel1").setVisible(label1);
		group.findActor("dayLabel2").setVisible(label2);
	}

	private void setLabelDay(Label label, String text) {
		if (label != null) {
			label.setText(text);
		}
	}

	/**
	 * Zero amounts are skipped, and flush records whether anything was granted. The tiles switch
	 * to finished in every case, but the claimed day is saved and flushed only when something was
	 * added. The dailyReward actor is hidden after the last day, index 6.
	 */
	private void addReward(int coinNumber, int undoNumber, int hintNumber, int shufferNumber) {
		boolean flush = false;
		if (coinNumber != 0) {
			// The coin amount is also placed in CoinGroup's buffer for the coin display.
			CoinGroup.coinBuffer = coinNumber;
			GameData.getInstance().addCoinPrefs(coinNumber);
			flush = true;
		}
		if (undoNumber != 0) {
			GameData.getInstance().changePropNum("undoNum", undoNumber);
			flush = true;
		}
		if (hintNumber != 0) {
			GameData.getInstance().changePropNum("hintNum", hintNumber);
			flush = true;
		}
		if (shufferNumber != 0) {
			GameData.getInstance().changePropNum("shuffleNum", shufferNumber);
			flush = true;
		}
		rewardStateFinish(currentLock);
		if (flush) {
			GameData.getInstance().saveDailyRewardDay(currentLock);
			GameData.getInstance().flushPrefs();
			if (dailyReward != null && currentLock == getRewards.length - 1) {
				dailyReward.setVisible(false);
			}
		}
	}

	/**
	 * Called after the daily-award video. It grants twice the current day's amounts, so an entry
	 * with coinNumber 50 adds 100, and it does nothing while currentLock is -1.
	 */
	public void videoBack() {
		if (currentLock != -1) {
			int coinNumber = getRewards[currentLock].coinNumber * 2;
			int undoNumber = getRewards[currentLock].undoNumber * 2;
			int hintNumber = getRewards[currentLock].hintNumber * 2;
			int shufferNumber = getRewards[currentLock].shuffleNumber * 2;
			addReward(coinNumber, undoNumber, hintNumber, shufferNumber);
			CoinRewardPanel2.reset();
			CoinRewardPanel2.coinNumber = coinNumber;
			CoinRewardPanel2.undoNumber = undoNumber;
			CoinRewardPanel2.hintNumber = hintNumber;
			CoinRewardPanel2.shufferNumber = shufferNumber;
			GlobalVariable.getInstance().coinRewardPanelType = MyEnum.CoinRewardPanelType.dailyAward;
			GlobalVariable.getInstance().isRewardGroup = true;
			baseScreen.showPanel("CoinRewardPanel");
		}
	}

	/**
	 * An outside indicator that is hidden once the reward is claimed or a video starts.
	 */
	public void setRedPoint(Actor redPoint) {
		this.redPoint = redPoint;
	}

	/**
	 * An outside actor that addReward hides after the final day is saved.
	 */
	public void setDailyReward(Actor dailyReward) {
		this.dailyReward = dailyReward;
	}

	private void setButtonVisable(Actor button, boolean visable) {
		if (button != null) {
			button.setVisible(visable);
		}
	}

	/**
	 * Dereferences both buttons, so ButtonLoad must already have created them. It re-enables touch
	 * that an earlier video click turned off, and marks the watch button as capped once today's
	 * video count is over the maximum.
	 */
	@Override
	public void show() {
		super.show();
		baseScreen.setInputProcessor(true);
		claimBtn.setTouchable(Touchable.enabled);
		watchBtn.setTouchable(Touchable.enabled);
		if (Constants.VIDEO_CURRENT > Constants.DAY_VIDEO_MAX) {
			watchBtn.setUpperLimit();
		}
	}
}
