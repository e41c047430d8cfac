/*
 * A reward popup that shows the coin, undo, hint and shuffle amounts held in static fields and
 * saves them through GameData when shown via justShow. It has two entry paths. In show(), the
 * reward group and buttons appear at once. In justShow() for a level pass, a big box first flies
 * in from the progress bar, and its Spine completion listener then reveals the title, streamers,
 * rewards and buttons with a scale-in. setState() must run before any reveal, because it decides
 * which reward groups are visible and where they sit. The panel type in GlobalVariable selects
 * which rewarded video the watch button requests, what the OK button does before closing, and how
 * hide() animates out.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.MyGame;
import com.caldetec.actions.BezierMoveAction;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

public class CoinRewardPanel2 extends Panel {

    // region other
    public static int coinNumber;
    /**
     * Reward counts are set by callers before the panel is shown and cleared by reset(). Zero
     * hides that reward's group. The sum of undo, hint and shuffle, with coins excluded, decides
     * whether fireworks play.
     */
    public static int undoNumber;
    public static int hintNumber;
    public static int shufferNumber;
    /**
     * setState() refills this list with only the visible reward groups, in the order coin,
     * shuffle, undo, hint. That order is their left-to-right order on screen.
     */
    Array<Group> rewardGs = new Array<>(4);

    ZoomButton okBtn;

    WatchButton watchBtn;

    Group rewardGroup;
    Group rewardCoinGroup;
    Group rewardUndoGroup;
    Group rewardHintGroup;
    Group rewardShuffleGroup;
    Label inCoinLbl;
    Label undoLbl;
    Label hintLbl;
    Label shuffleLbl;
    // endregion

    // region spine
    SpineGroup bigboxSpineGroup;

    SpineGroup guangSpineGroup;

    SpineGroup yanhuaSpineGroup;

    SpineGroup caidaiSpineGroup;

    SpineGroup coinSpineGroup;

    SpineGroup undoSpineGroup;

    SpineGroup hintSpineGroup;

    SpineGroup shuffleSpineGroup;

    SpineGroup titleSpineGroup;
    // endregion

    public CoinRewardPanel2(MyGame myGame, BaseScreen baseScreen) {
        super(myGame, baseScreen, "CoinRewardPanel");
    }

    /**
     * Queues the panel layout JSON and the Spine skeletons that initLayout later fetches from the
     * asset manager by the same paths.
     */
    @Override
    protected void initAsset() {
        assetPath = new Array<>();

        assetPath.add("ui/Json/Screen/Game/CoinRewardPanel.json");

        assetPath.add("spineData/wenzi/wenzi.json");
        assetPath.add("spineData/fireworks/fireworks.json");
        assetPath.add("spineData/big_box/big_box.json");
        assetPath.add("spineData/glow/glow.json");
        assetPath.add("spineData/on_effect/on_effect.json");

        loadAsset();
    }

    @Override
    protected void initLayout() {
        // The coin label from the layout is hidden because each reward group shows its amount in
        // its own label.
        super.initLayout(0.8f, false);

        findActor("coinLbl").setVisible(false);

        rewardGroup = findBaseGroupChild("rewardGroup");
        rewardGroup.setVisible(true);

        rewardCoinGroup = rewardGroup.findActor("rewardCoinGroup");
        rewardUndoGroup = rewardGroup.findActor("rewardUndoGroup");
        rewardHintGroup = rewardGroup.findActor("rewardHintGroup");
        rewardShuffleGroup = rewardGroup.findActor("rewardShuffleGroup");
        inCoinLbl = rewardCoinGroup.findActor("inCoinLbl");
        // The coin label stays at scale 1 while the three item labels are enlarged to 1.2.
        inCoinLbl.setFontScale(1);
        undoLbl = rewardUndoGroup.findActor("undoLbl");
        undoLbl.setFontScale(1.2f);
        hintLbl = rewardHintGroup.findActor("hintLbl");
        hintLbl.setFontScale(1.2f);
        shuffleLbl = rewardShuffleGroup.findActor("shuffleLbl");
        shuffleLbl.setFontScale(1.2f);

        guangSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/glow/glow.json", SkeletonData.class));
        guangSpineGroup.setScale(0.8f);
        guangSpineGroup.setVisible(true);
        guangSpineGroup.setPosition(363.5f, 765.5f);
        guangSpineGroup.setAnimation("animation", true);
        // The glow is inserted at child index 1 rather than appended, so it draws beneath every
        // actor added after it in this method.
        addActorAt(1, guangSpineGroup);

        yanhuaSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/fireworks/fireworks.json", SkeletonData.class));
        yanhuaSpineGroup.setPosition(353.5f, 765.5f);
        yanhuaSpineGroup.setVisible(false);
        addActor(yanhuaSpineGroup);

        caidaiSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/on_effect/on_effect.json", SkeletonData.class));
        caidaiSpineGroup.setPosition(353.5f, 765.5f);
        addActor(caidaiSpineGroup);

        // The listener's complete callback runs when the non-looping box animation started in
        // setBigBoxBezierMoveAction finishes. It drives the second half of the level-pass
        // sequence: it replays the title from its setup pose and starts fireworks only when the
        // item total is at least 3. It then scales every reward group and both buttons from 0.1 to
        // 1 over 0.3 seconds. justShow hides these until this point.
        bigboxSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/big_box/big_box.json", SkeletonData.class), new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                titleSpineGroup.setVisible(true);
                titleSpineGroup.clearAnimation();
                titleSpineGroup.setSkeletonToSetupPose();
                titleSpineGroup.setAnimation("animation", false);
                if (undoNumber + hintNumber + shufferNumber >= 3) {
                    yanhuaSpineGroup.setVisible(true);
                    yanhuaSpineGroup.setAnimation("animation", true);
                }
                caidaiSpineGroup.setVisible(true);
                caidaiSpineGroup.setAnimation("animation", false);
                rewardGroup.setVisible(true);
                rewardCoinGroup.setScale(0.1f);
                rewardCoinGroup.clearActions();
                rewardCoinGroup.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut));
                rewardUndoGroup.setScale(0.1f);
                rewardUndoGroup.clearActions();
                rewardUndoGroup.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut));
                rewardHintGroup.setScale(0.1f);
                rewardHintGroup.clearActions();
                rewardHintGroup.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut));
                rewardShuffleGroup.setScale(0.1f);
                rewardShuffleGroup.clearActions();
                rewardShuffleGroup.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut));
                watchBtn.setVisible(true);
                watchBtn.setScale(0.1f);
                watchBtn.clearActions();
                watchBtn.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut));
                okBtn.setVisible(true);
                okBtn.setScale(0.1f);
                okBtn.clearActions();
                okBtn.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut));
            }
        });
        addActor(bigboxSpineGroup);

        titleSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/wenzi/wenzi.json", SkeletonData.class));
        titleSpineGroup.setPosition(386.4f, 1083f);
        addActor(titleSpineGroup);

        // The undo, hint and shuffle icons share one skeleton and differ only by skin. Each is
        // positioned after being added, in its reward group's local coordinates.
        undoSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/djgm/djgm.json", SkeletonData.class));
        undoSpineGroup.setSkin("back");
        undoSpineGroup.setScale(1);
        rewardUndoGroup.addActor(undoSpineGroup);
        undoSpineGroup.setPosition(50, 128.78f);

        hintSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/djgm/djgm.json", SkeletonData.class));
        hintSpineGroup.setSkin("hit");
        hintSpineGroup.setScale(1);
        rewardHintGroup.addActor(hintSpineGroup);
        hintSpineGroup.setPosition(50, 128.78f);

        shuffleSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/djgm/djgm.json", SkeletonData.class));
        shuffleSpineGroup.setSkin("refresh");
        shuffleSpineGroup.setScale(1);
        rewardShuffleGroup.addActor(shuffleSpineGroup);
        shuffleSpineGroup.setPosition(50, 128.78f);

        coinSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/jinbit/jinbit.json", SkeletonData.class));
        coinSpineGroup.setScale(1);
        coinSpineGroup.setPosition(53.3f, 137.08f);
        rewardCoinGroup.addActor(coinSpineGroup);

    }

    @Override
    protected void ButtonLoad() {
        // The watch button only starts a video when one is ready. It then disables itself so a
        // second tap cannot request another ad while the first is playing. Panel types other than
        // levelPass, quest and finishQuest make the click do nothing beyond the base listener.
        watchBtn = new WatchButton(findBaseGroupChild("watchBtn"), 2, "watchBtn", baseScreen, null, MyEnum.RewardVideoState.levelPassVideo);
        addActor(watchBtn);
        watchBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (PlatformManager.getInstance().isRewardVideoReady()) {
                    if (GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.levelPass) {
                        PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.levelPassVideo, myGroup);
                        watchBtn.setTouchable(Touchable.disabled);
                    } else if (GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.quest) {
                        PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.questClaimVideo, myGroup);
                        watchBtn.setTouchable(Touchable.disabled);
                    } else if (GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.finishQuest) {
                        PlatformManager.getInstance().showRewardedVideoAds(MyEnum.RewardVideoState.finishQuestAward, myGroup);
                        watchBtn.setTouchable(Touchable.disabled);
                    }
                }
            }
        });
        okBtn = new ZoomButton(findBaseGroupChild("okBtn"), 2, "okBtn");
        addActor(okBtn);
        okBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Disabling the whole panel first stops repeated OK taps during the hide
                // animation. Each panel type then restores its caller: levelPass re-enables
                // WinPanel's buttons, quest marks the claimed quest entry only if QuestPanel is
                // still showing, and finishQuest swaps QuestFinishPanel for WinPanel.
                CoinRewardPanel2.this.setTouchable(Touchable.disabled);
                GlobalVariable.getInstance().isRewardGroup = false;
                if (GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.levelPass) {
                    WinPanel winPanel = (WinPanel) baseScreen.getPanel("WinPanel");
                    winPanel.setBtnTouchable(Touchable.enabled);
                } else if (GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.quest) {
                    Panel questPanel = baseScreen.getPanel("QuestPanel");
                    if (questPanel != null && questPanel.isShowing) {
                        if (GlobalVariable.getInstance().nowClaimQuestGroup != null) {
                            GlobalVariable.getInstance().nowClaimQuestGroup.setGet();
                        }
                    }
                } else if (GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.finishQuest) {
                    baseScreen.hidePanel("QuestFinishPanel");
                    baseScreen.showPanel("WinPanel");
                }
                baseScreen.hidePanel(CoinRewardPanel2.this);
            }
        });
    }

    /**
     * Moves the box from the progress-bar position to x 360 and 100 units higher along a cubic
     * Bezier. It plays the box animation alongside the move. For example, a start of (100, 300)
     * gives tempX 260 and tempY 100. The control points are then (136.4, 432) and (360, 1100), and
     * the end is (360, 400). The path rises far above the end point before settling back down.
     */
    private void setBigBoxBezierMoveAction() {
        // progressBoxPos must already be in this panel's local coordinates; justShow converts it
        // before calling here.
        bigboxSpineGroup.setPosition(GlobalVariable.getInstance().progressBoxPos.x, GlobalVariable.getInstance().progressBoxPos.y);
        float startX = GlobalVariable.getInstance().progressBoxPos.x;
        float startY = GlobalVariable.getInstance().progressBoxPos.y;
        float endX = 360;
        float endY = GlobalVariable.getInstance().progressBoxPos.y + 100;
        float tempX = endX - startX;
        float tempY = endY - startY;
        bigboxSpineGroup.setPosition(startX, startY);
        BezierMoveAction bezierMoveAction = new BezierMoveAction();
        bezierMoveAction.setBezier(startX, startY, startX + 0.14f * tempX, startY + 1.32f * tempY, startX + 1.0f * tempX, startY + 8 * tempY, endX, endY);
        // The 0.667-second flight matches the delay passed to setGuangSpineAnimation, so the glow
        // starts fading in as the box arrives.
        bezierMoveAction.setDuration(0.667f);
        bezierMoveAction.setInterpolation(Interpolation.sineIn);
        bigboxSpineGroup.addAction(Actions.sequence(bezierMoveAction));
        bigboxSpineGroup.setAnimation("animation", false);

    }

    @Override
    public void show() {
        PlatformManager.showLog("show");
        baseScreen.setInputProcessor(true);
        initPanel();
        // The mask is set straight to 0.8 here, while justShow fades it from 0 to 0.9.
        mask.getColor().a = 0.8f;
        toFront();
        isShowing = true;
        if (isCoinGroupFront) {
            baseScreen.showCoinGroup();
        }
        setVisible(true);
        myGroup.getColor().a = 1;
        myGroup.clearActions();
        myGroup.setScale(1);
        myGroup.setVisible(true);
        watchBtn.setTouchable(Touchable.enabled);
        setTouchable(Touchable.enabled);

        AudioManager.playSound(Assets.getInstance().assetManager.get(Constants.SFX_RewardShow_SoundInfo.getPath(), Sound.class), Constants.SFX_RewardShow_SoundInfo);

        titleSpineGroup.setVisible(true);
        titleSpineGroup.setAnimation("animation", false);
        setGuangSpineAnimation(0.667f, 0.3f);

        yanhuaSpineGroup.setVisible(false);
        caidaiSpineGroup.setVisible(false);
        bigboxSpineGroup.setVisible(false);


        // Daily awards have no video option, so the watch button is hidden and untouchable. Every
        // other type scales it in from 0 over 0.3 seconds.
        if (GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.dailyAward) {
            watchBtn.setVisible(false);
            watchBtn.clearActions();
            watchBtn.setTouchable(Touchable.disabled);
        } else {
            watchBtn.setVisible(true);
            watchBtn.setTouchable(Touchable.enabled);
            watchBtn.clearActions();
            watchBtn.setScale(0);
            watchBtn.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut));
        }

        okBtn.clearActions();
        okBtn.setScale(0);
        okBtn.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut));

        // setState runs before the fireworks check so the reward groups are laid out before the
        // delayed effects start.
        setState();

        // Clearing the fireworks' animation and pending actions keeps a repeated show from
        // stacking a second delayed start.
        yanhuaSpineGroup.clearAnimation();
        yanhuaSpineGroup.clearActions();

        // For example, 1 undo, 1 hint and 1 shuffle sum to 3 and trigger fireworks, while 500
        // coins with no items do not. The fireworks group becomes visible at once, but its looping
        // animation starts only after 0.7 seconds.
        if (undoNumber + hintNumber + shufferNumber >= 3) {
            yanhuaSpineGroup.setVisible(true);
            yanhuaSpineGroup.addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    yanhuaSpineGroup.setAnimation("animation", true);
                }
            })));

        } else {
            yanhuaSpineGroup.setVisible(false);
        }
        // Once the video count passes the daily maximum, the watch button is switched to its limit
        // state.
        if (Constants.VIDEO_CURRENT > Constants.DAY_VIDEO_MAX) {
            watchBtn.setUpperLimit();
        }
    }

    @Override
    public void justShow() {
        PlatformManager.showLog("justShow");
        super.justShow();

        watchBtn.setTouchable(Touchable.enabled);
        setTouchable(Touchable.enabled);

        AudioManager.playSound(Assets.getInstance().assetManager.get(Constants.SFX_RewardShow_SoundInfo.getPath(), Sound.class), Constants.SFX_RewardShow_SoundInfo);

        setMaskAnimation(0.3f);
        setGuangSpineAnimation(0.667f, 0.3f);

        setState();


        // For a level pass, the rewards and buttons stay hidden while the box flies in. The bigbox
        // completion listener reveals them. The box skin follows openBoxIndex: 0 gives lv, 1 gives
        // huang, and any other value gives zi.
        if (GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.levelPass) {
            titleSpineGroup.setVisible(false);
            yanhuaSpineGroup.setVisible(false);
            bigboxSpineGroup.setVisible(false);
            caidaiSpineGroup.setVisible(false);
            yanhuaSpineGroup.clearAnimation();
            if (GameData.getInstance().boxOpenState.openBoxIndex == 0) {
                bigboxSpineGroup.setSkin("lv");
            } else if (GameData.getInstance().boxOpenState.openBoxIndex == 1) {
                bigboxSpineGroup.setSkin("huang");
            } else {
                bigboxSpineGroup.setSkin("zi");
            }
            // stageToLocalCoordinates writes the converted position back into the same vector, so
            // progressBoxPos itself now holds panel-local coordinates for
            // setBigBoxBezierMoveAction.
            stageToLocalCoordinates(GlobalVariable.getInstance().progressBoxPos);
            bigboxSpineGroup.setVisible(true);
            setBigBoxBezierMoveAction();

            rewardGroup.setVisible(false);
            watchBtn.setVisible(false);
            okBtn.setVisible(false);
        } else {
            titleSpineGroup.setVisible(true);
            // Types other than levelPass show the title at once using its second animation, with
            // no box.
            titleSpineGroup.setAnimation("animation2", false);
            yanhuaSpineGroup.setVisible(false);
            bigboxSpineGroup.setVisible(false);
            caidaiSpineGroup.setVisible(false);

            // As in show(), daily awards have no video option.
            watchBtn.setVisible(GlobalVariable.getInstance().coinRewardPanelType != MyEnum.CoinRewardPanelType.dailyAward);
        }


        // The counts are saved here after the visuals are set up. Both branches reach this call.
        GameData.getInstance().saveReward(coinNumber, undoNumber, hintNumber, shufferNumber);
    }


    /**
     * Shows the group and sets the "+n" label for each nonzero reward, then centers the shown
     * groups at fixed x positions by count. One group sits at 360, two at 240 and 480, three at
     * 180, 360 and 540, and four at 138, 285, 435 and 582. If every count is zero, the list is
     * empty and no position is changed.
     */
    public void setState() {
        rewardGs.clear();
        rewardGroup.setVisible(true);
        if (coinNumber != 0) {
            rewardGs.add(rewardCoinGroup);
            inCoinLbl.setText("+" + coinNumber);
            rewardCoinGroup.setVisible(true);
        } else {
            rewardCoinGroup.setVisible(false);
        }
        if (shufferNumber != 0) {
            rewardGs.add(rewardShuffleGroup);
            shuffleLbl.setText("+" + shufferNumber);
            rewardShuffleGroup.setVisible(true);
            // Only groups that are shown restart their icon animation; hidden ones are left
            // untouched.
            shuffleSpineGroup.setAnimation("animation", false);
        } else {
            rewardShuffleGroup.setVisible(false);
        }
        if (undoNumber != 0) {
            rewardGs.add(rewardUndoGroup);
            undoLbl.setText("+" + undoNumber);
            rewardUndoGroup.setVisible(true);
            undoSpineGroup.setAnimation("animation", false);
        } else {
            rewardUndoGroup.setVisible(false);
        }
        if (hintNumber != 0) {
            rewardGs.add(rewardHintGroup);
            hintLbl.setText("+" + hintNumber);
            rewardHintGroup.setVisible(true);
            hintSpineGroup.setAnimation("animation", false);
        } else {
            rewardHintGroup.setVisible(false);
        }
        // spread the visible reward groups evenly across the panel width
        if (rewardGs.size == 1) {
            rewardGs.get(0).setX(360, Align.center);
        } else if (rewardGs.size == 2) {
            rewardGs.get(0).setX(240, Align.center);
            rewardGs.get(1).setX(480, Align.center);
        } else if (rewardGs.size == 3) {
            rewardGs.get(0).setX(180, Align.center);
            rewardGs.get(1).setX(360, Align.center);
            rewardGs.get(2).setX(540, Align.center);
        } else if (rewardGs.size == 4) {
            rewardGs.get(0).setX(138, Align.center);
            rewardGs.get(1).setX(285, Align.center);
            rewardGs.get(2).setX(435, Align.center);
            rewardGs.get(3).setX(582, Align.center);
        }
    }

    /**
     * Runs after a rewarded video. It hides the watch button and changes every label to twice its
     * count; with 50 coins, for example, the label reads "+100". saveReward is then called with
     * the undoubled static counts.
     */
    public void videoBack() {
        watchBtn.setVisible(false);
        int a = 2;
        int coin = a * coinNumber;
        int undo = a * undoNumber;
        int hint = a * hintNumber;
        int shuffle = a * shufferNumber;
        inCoinLbl.setText("+" + coin);
        undoLbl.setText("+" + undo);
        hintLbl.setText("+" + hint);
        shuffleLbl.setText("+" + shuffle);

        GameData.getInstance().saveReward(coinNumber, undoNumber, hintNumber, shufferNumber);

        // Clearing isRewardGroup here matches what the OK button does on close.
        GlobalVariable.getInstance().isRewardGroup = false;

    }

    /**
     * Glow starts transparent and fades in to full over duration seconds after delay seconds.
     */
    private void setGuangSpineAnimation(float delay, float duration) {
        guangSpineGroup.setVisible(true);
        // Clearing previous actions keeps an earlier fade from overriding this one when the panel
        // is shown again quickly.
        guangSpineGroup.getColor().a = 0;
        guangSpineGroup.clearActions();
        guangSpineGroup.addAction(Actions.delay(delay, Actions.alpha(1, duration)));
    }

    private void setMaskAnimation(float duration) {
        // The mask starts fully transparent and reaches 0.9 alpha after duration seconds.
        mask.getColor().a = 0;
        mask.clearActions();
        mask.addAction(Actions.alpha(0.9f, duration));
    }


    /**
     * Overridden with an empty body, so requests to send this panel back in the draw order do
     * nothing.
     */
    @Override
    public void toBack() {

    }

    /**
     * Zeroes all four static reward counts so the next showing starts from nothing unless a caller
     * sets them again.
     */
    public static void reset() {
        CoinRewardPanel2.coinNumber = 0;
        CoinRewardPanel2.undoNumber = 0;
        CoinRewardPanel2.hintNumber = 0;
        CoinRewardPanel2.shufferNumber = 0;
    }

    @Override
    public void hide() {
        isShowing = false;
        PlatformManager.showLog("hide");
        if (coinGroupNeedAction) {
            coinGroupNeedAction = false;
        }
        // A level pass exits with groupOut1 and a callback. When it finishes, and only if WinPanel
        // is still showing, WinPanel replays its button actions. Other types use groupSpecOut
        // without a callback.
        if (GlobalVariable.getInstance().coinRewardPanelType == MyEnum.CoinRewardPanelType.levelPass) {
            myGroup.groupOut1(this, new Runnable() {
                @Override
                public void run() {
                    Panel panel = PlatformManager.getInstance().getPanel("WinPanel");
                    if (panel != null && panel.isShowing) {
                        WinPanel winPanel = (WinPanel) panel;
                        winPanel.addBtnAction();
                    }
                }
            });
        } else {
            myGroup.groupSpecOut(this);
        }

        // The mask hide animation starts alongside the group exit rather than after it.
        maskHidAnimation();
    }

    @Override
    public void justHide() {
        PlatformManager.showLog("justHide");
        super.justHide();
    }

    /**
     * Only the watch button is released here, and only if ButtonLoad has created it.
     */
    @Override
    public void dispose() {
        if (watchBtn != null)
            watchBtn.dispose();
    }


}
