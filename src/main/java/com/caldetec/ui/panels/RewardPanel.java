/*
 * Shows the rewards just granted, reading the coin, shuffle, undo and hint counts from the
 * GlobalVariable singleton. initAsset queues the layout and spine files. initLayout looks up the
 * reward groups and labels and attaches a spine animation to each one. ButtonLoad wires the OK
 * button. show resets alpha, scale and pending actions, plays the reward sound and starts the
 * timed glow, fireworks and button animations. Both show and justShow call setState, which fills
 * the labels and lays out only the rewards that are non-zero. Tapping OK blocks input and asks the
 * platform's current screen to hide this panel by name.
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
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

public class RewardPanel extends Panel {

    Label coinLbl;//金币文本

    /**
     * Parent of the four reward groups; setState makes it visible each time the panel is shown.
     */
    Group rewardGroup;
    Group rewardCoinGroup;
    Group rewardUndoGroup;
    Group rewardHintGroup;

    Group rewardShuffleGroup;

    Label inCoinLbl;
    //文字动画
    SpineGroup wenziSpineGroup;

    /**
     * Kept hidden unless at least three item rewards are granted in total; see show.
     */
    SpineGroup fireworksSpineGroup;

    SpineGroup glowSpineGroup;

    Label undoLbl;

    Label hintLbl;

    Label shuffleLbl;

    SpineGroup undoSpineGroup;

    SpineGroup hintSpineGroup;

    SpineGroup shuffleSpineGroup;

    SpineGroup jinbitSpineGroup;
    SpineGroup rewardJinbitSpineGroup;

    ZoomButton okBtn;//确定按钮

    public RewardPanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "RewardPanel");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/Screen/Game/CoinRewardPanel.json");
        assetPath.add("spineData/wenzi/wenzi.json");
        assetPath.add("spineData/fireworks/fireworks.json");
        assetPath.add("spineData/glow/glow.json");

        loadAsset();

    }

    @Override
    protected void initLayout() {
        super.initLayout();
        coinLbl = findActor("coinLbl");
        // coinLbl is scaled but hidden; the shown coin amount goes to inCoinLbl in setState.
        coinLbl.setFontScale(1.5f);
        coinLbl.setVisible(false);
        rewardGroup = findBaseGroupChild("rewardGroup");
        rewardCoinGroup = rewardGroup.findActor("rewardCoinGroup");
        rewardUndoGroup = rewardGroup.findActor("rewardUndoGroup");
        rewardHintGroup = rewardGroup.findActor("rewardHintGroup");
        rewardShuffleGroup = rewardGroup.findActor("rewardShuffleGroup");
        inCoinLbl = rewardCoinGroup.findActor("inCoinLbl");
        inCoinLbl.setFontScale(1f);
        undoLbl = rewardUndoGroup.findActor("undoLbl");
        undoLbl.setFontScale(1.2f);
        hintLbl = rewardHintGroup.findActor("hintLbl");
        hintLbl.setFontScale(1.2f);
        shuffleLbl = rewardShuffleGroup.findActor("shuffleLbl");
        shuffleLbl.setFontScale(1.2f);

        // The glow is put at z-index 0 so it draws behind the panel's other children. It loops
        // from here on, but show fades its alpha in.
        glowSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/glow/glow.json"));
        addActor(glowSpineGroup);
        glowSpineGroup.setZIndex(0);
        glowSpineGroup.setPosition(363.5f, 765.5f);
        glowSpineGroup.setAnimation("animation", true);

        wenziSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/wenzi/wenzi.json"));
        addActor(wenziSpineGroup);
        wenziSpineGroup.setPosition(386.4f, 1083);

        fireworksSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/fireworks/fireworks.json"));
        addActor(fireworksSpineGroup);
        fireworksSpineGroup.setPosition(353.5f, 765.5f);
        fireworksSpineGroup.setVisible(false);

        // The three item spines load the same skeleton file and differ only by skin.
        undoSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/djgm/djgm.json"));
        addActor(undoSpineGroup);
        undoSpineGroup.setSkin("back");
        undoSpineGroup.setScale(1f);
        // addActor moves the spine out of the panel into its reward group, so it moves and hides
        // with that group; the position below is relative to the group.
        rewardUndoGroup.addActor(undoSpineGroup);
        undoSpineGroup.setPosition(50, 128.78f);

        hintSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/djgm/djgm.json"));
        addActor(hintSpineGroup);
        hintSpineGroup.setSkin("hit");
        hintSpineGroup.setScale(1f);
        rewardHintGroup.addActor(hintSpineGroup);
        hintSpineGroup.setPosition(50, 128.78f);

        shuffleSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/djgm/djgm.json"));
        addActor(shuffleSpineGroup);
        shuffleSpineGroup.setSkin("refresh");
        shuffleSpineGroup.setScale(1f);
        rewardShuffleGroup.addActor(shuffleSpineGroup);
        shuffleSpineGroup.setPosition(50, 128.78f);

        jinbitSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/jinbit/jinbit.json"));
        addActor(jinbitSpineGroup);
        jinbitSpineGroup.setScale(1.5f);
        jinbitSpineGroup.setPosition(360.5f, 770);
        jinbitSpineGroup.setVisible(false);

        // This smaller coin animation lives inside rewardCoinGroup and plays once on each show.
        rewardJinbitSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/jinbit/jinbit.json"));
        addActor(rewardJinbitSpineGroup);
        rewardJinbitSpineGroup.setScale(1f);
        rewardCoinGroup.addActor(rewardJinbitSpineGroup);
        rewardJinbitSpineGroup.setPosition(53.3f, 137.08f);
    }

    @Override
    protected void ButtonLoad() {
        super.ButtonLoad();
        Group watchBtn = findBaseGroupChild("watchBtn");
        // The layout's watch button is hidden, so OK is the only way out of this panel.
        watchBtn.setVisible(false);
        Group btnGroup = findBaseGroupChild("okBtn");
        okBtn = new ZoomButton(btnGroup, 2, "okBtn");
        addActor(okBtn);
        okBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Blocks further taps while the panel hides; setState enables touch again on the
                // next show.
                RewardPanel.this.setTouchable(Touchable.disabled);

                // Hidden by name through the static PlatformManager.baseScreen, not through the
                // baseScreen passed to the constructor.
                PlatformManager.baseScreen.hidePanel("RewardPanel");

            }
        });

    }


    @Override
    public void show() {
        initPanel();
        isShowing = true;

        // The mask is re-added at z-index 0 so it stays behind the panel content.
        addActorInPanel(mask);
        mask.setZIndex(0);

        toFront();

        if (isCoinGroupFront) {
            baseScreen.showCoinGroup();
        }

        setVisible(true);
        // Resets alpha, scale and pending actions so a reopened panel does not resume a half-run
        // animation from an earlier show.
        myGroup.getColor().a = 1f;
        myGroup.clearActions();
        myGroup.setScale(1);
        myGroup.setVisible(true);
        // The glow starts transparent and fades in over 0.3 s after a 0.3 s delay, so it is fully
        // shown 0.6 s after show.
        glowSpineGroup.getColor().a = 0;
        glowSpineGroup.clearActions();
        glowSpineGroup.addAction(Actions.sequence(Actions.delay(0.3f), Actions.alpha(1f, 0.3f)));
        AudioManager.playSound(Assets.getInstance().assetManager.get(Constants.SFX_RewardShow_SoundInfo.getPath(), Sound.class), Constants.SFX_RewardShow_SoundInfo);

        setState();

        wenziSpineGroup.setAnimation("animation", false);

        // Coins are not counted. For example, undo 1, hint 1 and shuffle 1 sum to 3 and show the
        // fireworks, while two items plus any coins do not.
        if (GlobalVariable.getInstance().adUndoNum + GlobalVariable.getInstance().adHintNum + GlobalVariable.getInstance().adShuffleNum >= 3) {
            fireworksSpineGroup.setVisible(true);

            fireworksSpineGroup.clearAnimation();
            fireworksSpineGroup.clearActions();
            // The looped fireworks start 0.7 s after show; clearActions drops any start still
            // pending from an earlier show.
            fireworksSpineGroup.addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    fireworksSpineGroup.setAnimation("animation", true);
                }
            })));
        } else {
            fireworksSpineGroup.setVisible(false);
        }

        rewardJinbitSpineGroup.setAnimation("animation1", false);
        okBtn.clearActions();
        // The OK button pops from scale 0 to full size over 0.3 s.
        okBtn.setScale(0);
        okBtn.addAction(Actions.scaleTo(1f, 1f, 0.3f, Interpolation.sineOut));

    }

    @Override
    public void justShow() {
        // Refreshes the reward state after the base handling; the opening animations of show are
        // not replayed here.
        super.justShow();
        setState();
    }

    /**
     * Fills and positions the reward groups from the current GlobalVariable counts; a zero count
     * hides its group.
     */
    void setState() {
        setTouchable(Touchable.enabled);
        rewardGroup.setVisible(true);
        // Groups are added in the fixed order coin, shuffle, undo, hint, which is also their
        // left-to-right order on screen.
        Array<Group> showList = new Array<>(3);
        if (GlobalVariable.getInstance().adCoinNum != 0) {
            showList.add(rewardCoinGroup);
            inCoinLbl.setText("+" + GlobalVariable.getInstance().adCoinNum);
            rewardCoinGroup.setVisible(true);
        } else {
            rewardCoinGroup.setVisible(false);
        }
        if (GlobalVariable.getInstance().adShuffleNum != 0) {
            showList.add(rewardShuffleGroup);
            shuffleLbl.setText("+" + GlobalVariable.getInstance().adShuffleNum);
            rewardShuffleGroup.setVisible(true);
            shuffleSpineGroup.setAnimation("animation", false);
        } else {
            rewardShuffleGroup.setVisible(false);

        }
        if (GlobalVariable.getInstance().adUndoNum != 0) {
            showList.add(rewardUndoGroup);
            undoLbl.setText("+" + GlobalVariable.getInstance().adUndoNum);
            rewardUndoGroup.setVisible(true);
            undoSpineGroup.setAnimation("animation", false);
        } else {
            rewardUndoGroup.setVisible(false);
        }

        if (GlobalVariable.getInstance().adHintNum != 0) {
            showList.add(rewardHintGroup);
            hintLbl.setText("+" + GlobalVariable.getInstance().adHintNum);
            rewardHintGroup.setVisible(true);
            hintSpineGroup.setAnimation("animation", false);
        } else {
            rewardHintGroup.setVisible(false);
        }

        // Centres the visible groups in evenly spread slots. For example, with only coin and hint
        // non-zero, coin is centred at x 240 and hint at x 480. With no rewards, no group is
        // moved.
        if (showList.size == 1) {
            showList.get(0).setX(360, Align.center);
        } else if (showList.size == 2) {
            showList.get(0).setX(240, Align.center);
            showList.get(1).setX(480, Align.center);
        } else if (showList.size == 3) {
            showList.get(0).setX(180, Align.center);
            showList.get(1).setX(360, Align.center);
            showList.get(2).setX(540, Align.center);
        } else if (showList.size == 4) {
            showList.get(0).setX(138, Align.center);
            showList.get(1).setX(285, Align.center);
            showList.get(2).setX(435, Align.center);
            showList.get(3).setX(582, Align.center);
        }
    }

    @Override
    public void maskEvent() {

    }

    @Override
    public void dispose() {


    }
}
