/*
 * Shows a results panel that lists up to four changed quests with animated progress, then either
 * pays out rewards for newly completed quests or moves on to the win panel. show() sorts
 * GameData's changeQuest list and hands each of the first four quests to a QuestGroup, whose
 * setState fills the row. As a side effect, setState adds unclaimed completed quests and their
 * displayed rewards to this panel's finishQuest list and sum fields. After 2.6 seconds a delayed
 * action opens the coin reward panel if anything was collected, or else hides this panel and opens
 * WinPanel. The sums and the list are reset at the start of every show, so they hold only the
 * current showing.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.caldetec.Animation.ProgressAnimation;
import com.caldetec.MyGame;
import com.caldetec.Tool.QuestSort;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.struct.Quest;

import java.util.Comparator;

public class QuestFinishPanel extends Panel {
    QuestGroup[] questGroup;
    Vector2[] positions;
    QuestSort questSort;
    /**
     * Spine animation placed at a fixed spot above the quest rows; show() restarts its animation3
     * clip once, without looping.
     */
    SpineGroup wenziSpineGroup;


    /**
     * Quests found complete and not yet claimed during the current show; QuestGroup.setState fills
     * it and showCoinPanel reads it.
     */
    Array<Quest> finishQuest;
    /**
     * Running reward totals for finishQuest; each quest adds only the one reward that its row
     * displays.
     */
    int coinSumNumber;
    int hintSumNumber;
    int undoSumNumber;
    int shuffleSumNumber;

    public QuestFinishPanel(MyGame game, BaseScreen screen) {
        super(game, screen, "QuestFinishPanel");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/Screen/Start/QuestPanelFinish.json");
        loadAsset();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        wenziSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/wenzi/wenzi.json"));
        wenziSpineGroup.setPosition(386.4f, 1083f);
        addActor(wenziSpineGroup);
        // The layout must contain groups named questGroup0 to questGroup3; each is wrapped in a
        // QuestGroup and its layout position is recorded.
        positions = new Vector2[4];
        questGroup = new QuestGroup[4];
        for (int i = 0; i < 4; i++) {
            Group group = findBaseGroupChild("questGroup" + i);
            questGroup[i] = new QuestGroup(group);
            positions[i] = new Vector2(group.getX(), group.getY());
        }

        questSort = new QuestSort();
        finishQuest = new Array<>();
    }

    @Override
    public void show() {

        showAnimation();

        // Totals and the finished list are cleared before any row is filled, because setState adds
        // to them.
        coinSumNumber = 0;
        hintSumNumber = 0;
        undoSumNumber = 0;
        shuffleSumNumber = 0;
        finishQuest.clear();
        // Touch on the mask is turned off while the panel plays its timed sequence.
        mask.setTouchable(Touchable.disabled);


        wenziSpineGroup.setAnimation("animation3", false);

        //排序
        GameData.getInstance().changeQuest.sort(new Comparator<Quest>() {
            // Orders quests by capped completion ratio, highest first. For example, 3 of 5 gives
            // 0.6 and 7 of 5 is capped to 1.0, so the second sorts ahead. Equal ratios return 1
            // rather than 0, so ties have no defined order.
            public int compare(Quest o1, Quest o2) {
                float f1 = (float) Math.min(o1.getCompleteNum(), o1.getNeedCompleteNum()) / o1.getNeedCompleteNum();
                float f2 = (float) Math.min(o2.getCompleteNum(), o2.getNeedCompleteNum()) / o2.getNeedCompleteNum();
                if (f1 > f2) return -1;
                return 1;
            }
        });

        for (int i = 0; i < 4; i++) {
            // Only the first four sorted quests get a row; rows beyond the list size are hidden.
            if (i < GameData.getInstance().changeQuest.size) {
                Quest q = GameData.getInstance().changeQuest.get(i);
                questGroup[i].setState(q);
                questGroup[i].setGroupVisible(true);
                questGroup[i].addAnimation();
                // Stored after setState, which reads the previous old value as the animation
                // start, so the next showing animates from the current progress.
                q.setOldCompleteNum(Math.min(q.getCompleteNum(), q.getNeedCompleteNum()));

            } else
                questGroup[i].setGroupVisible(false);
        }

        // Drops any pending sequence from an earlier show, so two delayed hand-offs cannot both
        // run.
        clearActions();

        // finishQuest is already filled here because setState ran for every visible row above.
        if (finishQuest.size > 0)
            addAction(showCoinPanel(2.6f));//金币请求
        else addAction(showWinPanel(2.6f, 0.5f));

    }


    /**
     * Opens the panel directly rather than through super.show(). It puts the mask behind the
     * content at z-index 0, brings the panel to the front and makes its content fully opaque at
     * normal scale.
     */
    private void showAnimation() {
        initPanel();

        isShowing = true;
        maskShowAnimation();
        addActorInPanel(mask);
        mask.setZIndex(0);
        this.toFront();
        if (isCoinGroupFront) baseScreen.showCoinGroup();
        setVisible(true);
        myGroup.setVisible(true);
        myGroup.setScale(1f);
        myGroup.addAction(Actions.alpha(1));
    }

    /**
     * Hides this panel after hideDelay seconds, then opens WinPanel showDelay seconds later.
     */
    private SequenceAction showWinPanel(float hideDelay, float showDelay) {
        SequenceAction sequenceAction = Actions.sequence();
        sequenceAction.addAction(Actions.sequence(
                Actions.delay(hideDelay, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        //准备消失
                        baseScreen.hidePanel(QuestFinishPanel.this);
                    }
                })),
                Actions.delay(showDelay, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        baseScreen.showPanel("WinPanel");
                    }
                }))
        ));
        return sequenceAction;
    }

    /**
     * After delay seconds, hands the summed rewards to CoinRewardPanel2, saves them, marks each quest
     * claimed and opens the coin reward panel.
     */
    private SequenceAction showCoinPanel(float delay) {
        SequenceAction sequenceAction = Actions.sequence();
        // The check is repeated inside the delayed run; this path neither hides this panel nor
        // opens WinPanel.
        sequenceAction.addAction(Actions.delay(delay, Actions.run(new Runnable() {
            @Override
            public void run() {

                if (finishQuest.size > 0) {
                    // Totals are handed over through static fields of CoinRewardPanel2 before that
                    // panel is opened.
                    CoinRewardPanel2.coinNumber = coinSumNumber;
                    CoinRewardPanel2.hintNumber = hintSumNumber;
                    CoinRewardPanel2.undoNumber = undoSumNumber;
                    CoinRewardPanel2.shufferNumber = shuffleSumNumber;
                    GameData.getInstance().saveReward(coinSumNumber, undoSumNumber, hintSumNumber, shuffleSumNumber);

                    GlobalVariable.getInstance().coinRewardPanelType = MyEnum.CoinRewardPanelType.finishQuest;
                    // Each quest is marked claimed, saved and flushed one at a time, so a later
                    // show skips it because setState ignores quests whose hasGet is set.
                    for (Quest quest : finishQuest) {
                        quest.setHasGet(true);
                        GameData.getInstance().saveDailyQuests(quest);
                        GameData.getInstance().flushPrefs();
                    }
                    // isRewardGroup is forced true only for the duration of the showPanel call and
                    // then restored to its earlier value.
                    boolean oldIsRewardGroup = GlobalVariable.getInstance().isRewardGroup;
                    GlobalVariable.getInstance().isRewardGroup = true;
                    baseScreen.showPanel("CoinRewardPanel");
                    GlobalVariable.getInstance().isRewardGroup = oldIsRewardGroup;

                }

            }
        })));
        return sequenceAction;
    }

    /**
     * Wraps one quest row of the layout: it finds the row's child actors by name once, then
     * setState fills them for a given quest and reports completed rewards to the enclosing panel.
     */
    public class QuestGroup {
        private Group questGroup;
        private Actor bgYellowActor, bgPurpleActor, bgBlueActor;


        /**
         * Text colors given as RGBA8888 ints, one per quest level theme used by setBg.
         */
        private final Color yellowColor = new Color(0x944b1fff);
        private final Color blueColor = new Color(0x1f4394ff);
        private final Color purpleColor = new Color(0x59119bff);

        private Group undoGroup;
        private Group shuffleGroup;
        private Group hintGroup;
        private Group coinGroup;

        private Actor progressActor;
        private Actor progressBGYellowActor, progressBGPurpleActor, progressBGBlueActor;

        private Label descripLabel;
        private Label jinduLabel;
        /**
         * Full width in pixels of the progress bar at 100% completion.
         */
        private final static float progressWidth = 452f;

        private Vector2[] vector2s;

        private ProgressAnimation pa;

        public QuestGroup(Group questGroup) {
            this.questGroup = questGroup;

            bgYellowActor = questGroup.findActor("complete1");
            bgPurpleActor = questGroup.findActor("complete2");
            bgBlueActor = questGroup.findActor("complete3");

            undoGroup = questGroup.findActor("undoGroup");
            shuffleGroup = questGroup.findActor("shuffleGroup");
            hintGroup = questGroup.findActor("hintGroup");
            coinGroup = questGroup.findActor("coinGroup");

            progressActor = questGroup.findActor("progress");

            progressBGYellowActor = questGroup.findActor("progressDiy");
            progressBGPurpleActor = questGroup.findActor("progressDip");
            progressBGBlueActor = questGroup.findActor("progressDib");

            descripLabel = questGroup.findActor("descriptionLbl");
            jinduLabel = questGroup.findActor("jinduLbl");


            // Reward slots taken from the layout positions of the coin, hint and shuffle groups,
            // in that order; setGroupPosition moves a shown reward into slot n.
            vector2s = new Vector2[3];
            vector2s[0] = new Vector2(coinGroup.getX(), coinGroup.getY());
            vector2s[1] = new Vector2(hintGroup.getX(), hintGroup.getY());
            vector2s[2] = new Vector2(shuffleGroup.getX(), shuffleGroup.getY());

            pa = new ProgressAnimation(progressActor);
        }

        public void setState(final Quest quest) {
            descripLabel.setText(quest.getQuestDescription());
            // Completion is capped at the needed amount for display, so 7 of 5 shows as 5 / 5.
            final int completeN = Math.min(quest.getCompleteNum(), quest.getNeedCompleteNum());

            if (completeN > 0) {
                progressActor.setVisible(true);
                // The label first shows the previous count and switches to the new count when the
                // 0.4-second bar animation ends.
                jinduLabel.setText(quest.getOldCompleteNum() + " / " + quest.getNeedCompleteNum());

                float progress = (float) completeN / quest.getNeedCompleteNum();
                // For example, with old 2, done 4 and need 5, the bar grows from 0.4 × 452 = 180.8
                // to 0.8 × 452 = 361.6 pixels.
                float oldProgress = (float) quest.getOldCompleteNum() / quest.getNeedCompleteNum();
                if (oldProgress < 1) {
                    pa.setProgressWidth(oldProgress * progressWidth, progress * progressWidth);
                    pa.addAnimation(0.4f, new Runnable() {
                        @Override
                        public void run() {
                            jinduLabel.setText(completeN + " / " + quest.getNeedCompleteNum());
                        }
                    });
                } else {
                    // A row that was already full last time is drawn at its final width without
                    // animating.
                    jinduLabel.setText(completeN + " / " + quest.getNeedCompleteNum());
                    pa.setProgressWidth(progress * progressWidth);
                }

            } else progressActor.setVisible(false);

            // only the coin reward occupies the first slot; the other rewards are shown only without a coin reward
            int showNumer = 0;

            // Every failing branch zeroes its reward and hides its group, so only the displayed
            // reward counts toward the panel totals. For example, coin 0, undo 2 and hint 3 shows
            // undo, zeroes hint and adds 2 to undoSumNumber.
            int coinreward = quest.getCoinReward();
            if (coinreward > 0 && setGroupPosition(coinGroup, showNumer)) {
                ((Label) coinGroup.findActor("lbl")).setText("+" + coinreward);
                showNumer++;
            } else {
                coinreward = 0;
                coinGroup.setVisible(false);
            }

            int undoreward = quest.getUndoReward();
            // The showNumer < 1 test allows a single reward per row, tried in the order coin,
            // undo, shuffle, hint.
            if (showNumer < 1 && undoreward > 0 && setGroupPosition(undoGroup, showNumer)) {
                ((Label) undoGroup.findActor("lbl")).setText("+" + undoreward);
                showNumer++;
            } else {
                undoGroup.setVisible(false);
                undoreward = 0;
            }


            int shufferreward = quest.getShuffleReward();
            if (showNumer < 1 && shufferreward > 0 && setGroupPosition(shuffleGroup, showNumer)) {
                ((Label) shuffleGroup.findActor("lbl")).setText("+" + shufferreward);
                showNumer++;
            } else {
                shuffleGroup.setVisible(false);
                shufferreward = 0;
            }

            int hintreward = quest.getHintReward();
            if (showNumer < 1 && hintreward > 0 && setGroupPosition(hintGroup, showNumer)) {
                ((Label) hintGroup.findActor("lbl")).setText("+" + hintreward);
                showNumer++;
            } else {
                hintGroup.setVisible(false);
                hintreward = 0;
            }

            // Level 1 uses the blue theme, level 2 purple, and level 3 or any other value yellow.
            switch (quest.getQuestLevel()) {
                case 1:
                    setBg(false, false, true);
                    break;
                case 2:
                    setBg(false, true, false);
                    break;
                case 3:
                default:
                    setBg(true, false, false);
                    break;
            }


            // Uses the raw, uncapped count, so overshooting also counts as complete; quests
            // already claimed are skipped so their rewards are not summed twice.
            if (quest.getCompleteNum() >= quest.getNeedCompleteNum() && !quest.isHasGet()) {
                finishQuest.add(quest);
                coinSumNumber += coinreward;
                hintSumNumber += hintreward;
                shuffleSumNumber += shufferreward;
                undoSumNumber += undoreward;
            }

        }

        /**
         * Places the group in slot n and shows it; when n is outside the three recorded slots it
         * returns false without touching the group.
         */
        private boolean setGroupPosition(Group group, int n) {
            if (n < vector2s.length && n >= 0) {
                group.setVisible(true);
                group.setPosition(vector2s[n].x, vector2s[n].y);
                return true;
            } else return false;
        }

        public Group getQuestGroup() {
            return questGroup;
        }

        /**
         * Callers pass exactly one true flag. That flag drives the row background, the progress
         * bar background and the text color, with blue as the fallback.
         */
        private void setBg(boolean yellow, boolean purple, boolean blue) {
            bgYellowActor.setVisible(yellow);
            bgPurpleActor.setVisible(purple);
            bgBlueActor.setVisible(blue);

            progressBGYellowActor.setVisible(yellow);
            progressBGPurpleActor.setVisible(purple);
            progressBGBlueActor.setVisible(blue);

            if (yellow) {
                jinduLabel.setColor(yellowColor);
                descripLabel.setColor(yellowColor);
            } else if (purple) {
                jinduLabel.setColor(purpleColor);
                descripLabel.setColor(purpleColor);
            } else {
                jinduLabel.setColor(blueColor);
                descripLabel.setColor(blueColor);
            }
        }

        public void setGroupVisible(boolean visible) {
            if (questGroup != null)
                questGroup.setVisible(visible);
        }

        public void addAnimation() {
            // Alpha is set to 0 and any running actions are cleared before fading in over 0.6
            // seconds, so each show restarts the fade from transparent.
            Color color = questGroup.getColor();
            color.a = 0;
            questGroup.setColor(color);
            questGroup.clearActions();
            questGroup.addAction(Actions.alpha(1, 0.6f, Interpolation.pow2Out));
        }
    }
}
