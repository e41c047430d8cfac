/*
 * Wraps one daily-quest row built from a layout group and keeps its look in step with a Quest. The
 * constructor adopts the layout group, looks up its child actors by name, renders once through
 * setState and then wires the go and claim buttons. setState picks one of three level panels and
 * one of three states (claimed, claimable, in progress) and lays out the reward badges;
 * reBindQuest swaps the quest and renders again. Claiming fills the static reward fields of
 * CoinRewardPanel2, saves the reward, records this row globally and then marks the quest claimed
 * through setGet.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.StartScreen;
import com.caldetec.struct.Quest;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.panels.CoinRewardPanel2;
import com.caldetec.utils.listeners.ButtonClickListener;

public class QuestGroup extends Group {


    /**
     * Replaced by reBindQuest; setState and both button listeners read it at call time, so they
     * always follow the current quest.
     */
    public Quest quest;
    StartScreen startScreen;


    /**
     * Three panels named levelGroup1 to levelGroup3; setState shows exactly one of them.
     */
    Group[] levelGroup;
    ZoomButton goBtn, claimBtn;

    /**
     * di, progressDi, completeDi and completed are looked up again inside the chosen level panel
     * on every setState call, so they point into whichever panel is visible; gou is fixed at
     * construction.
     */
    Image di, progressDi, completeDi, completed, gou;
    Label
            titleLbl, descriptionLbl, jinduLbl;
    Group coinGroup, hintGroup, shuffleGroup, undoGroup;


    Image progress, progressLight;

    public static boolean debug = false;


    /**
     * Indexed by the level index chosen in setState (0, 1 or 2) to tint the title and description.
     */
    Color[] levelColor = {
            new Color(0.12156863f, 0.2627451f, 0.5803922f, 1),//easy
            new Color(0.34901962f, 0.06666667f, 0.60784316f, 1),//normal
            new Color(0.5803922f, 0.29411766f, 0.12156863f, 1),//hard
    };

    public QuestGroup(Group group, Quest quest, StartScreen startScreen) {
        this.quest = quest;
        this.startScreen = startScreen;

        // Takes over the layout group's position and size and moves the group to this wrapper's
        // origin, so its children keep their on-screen places.
        setPosition(group.getX(), group.getY());
        group.setPosition(0, 0);
        setSize(group.getWidth(), group.getHeight());
        addActor(group);

        levelGroup = new Group[3];
        for (int i = 0; i < 3; i++) {
            // The layout must contain every name looked up here, since setState uses these actors
            // without null checks.
            levelGroup[i] = group.findActor("levelGroup" + (i + 1));
        }
        goBtn = new ZoomButton((Group) group.findActor("goBtn"), 2, "goBtn");
        addActor(goBtn);

        claimBtn = new ZoomButton((Group) group.findActor("claimBtn"), 2, "claimBtn");
        addActor(claimBtn);
        gou = group.findActor("gou");

        titleLbl = group.findActor("titleLbl");
        descriptionLbl = group.findActor("descriptionLbl");
        jinduLbl = group.findActor("jinduLbl");

        coinGroup = group.findActor("coinGroup");
        hintGroup = group.findActor("hintGroup");
        shuffleGroup = group.findActor("shuffleGroup");
        undoGroup = group.findActor("undoGroup");

        progress = group.findActor("progress");
        progressLight = group.findActor("progressLight");


        // Must run after every lookup above because it reads all of them.
        setState();

        goBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Event 1 opens a new level and event 2 shows AdPanel; any other value adds
                // nothing.
                switch (QuestGroup.this.quest.getQuestGoEvent()) {
                    case 1:
                        PlatformManager.getInstance().gotoNewLevel();
                        break;
                    case 2:
                        PlatformManager.getInstance().baseScreen.showPanel("AdPanel");
                        break;
                }
            }
        });
        claimBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The claim runs only while the quest can be collected; setGet below marks it
                // claimed, and setState then hides this button.
                if (QuestGroup.this.quest.canGet()) {
                    AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/12.DailyQuest_Claim_Click.ogg", Sound.class));

                    // The static fields are cleared, filled from the quest, and the same four
                    // values are passed to saveReward.
                    CoinRewardPanel2.reset();
                    CoinRewardPanel2.coinNumber = QuestGroup.this.quest.getCoinReward();
                    CoinRewardPanel2.undoNumber = QuestGroup.this.quest.getUndoReward();
                    CoinRewardPanel2.hintNumber = QuestGroup.this.quest.getHintReward();
                    CoinRewardPanel2.shufferNumber = QuestGroup.this.quest.getShuffleReward();

                    GameData.getInstance().saveReward(CoinRewardPanel2.coinNumber,
                            CoinRewardPanel2.undoNumber, CoinRewardPanel2.hintNumber, CoinRewardPanel2.shufferNumber);
                    GlobalVariable.getInstance().coinRewardPanelType = MyEnum.CoinRewardPanelType.quest;
                    GlobalVariable.getInstance().nowClaimQuestGroup = QuestGroup.this;

                    startScreen.showPanel("CoinRewardPanel");
                    // Runs after the panel is requested; it stores the claimed flag and redraws
                    // the row in its completed look.
                    setGet();
                }
            }
        });
    }

    public Quest getQuest() {
        return quest;
    }

    /**
     * Reuses this row for another quest; setState redraws every part from the new quest.
     */
    public void reBindQuest(Quest quest) {
        this.quest = quest;

        setState();
    }

    public void setState() {
        //各种奖励
        float fristX = 377.73f;
        if (quest.getShuffleReward() != 0) {
            shuffleGroup.setVisible(true);
            fristX -= shuffleGroup.getWidth();
            shuffleGroup.setX(fristX);
            Label lbl = shuffleGroup.findActor("lbl");
            lbl.setText("+" + quest.getShuffleReward());
            fristX -= 2.37f;
        } else {
            shuffleGroup.setVisible(false);
        }

        if (quest.getHintReward() != 0) {
            hintGroup.setVisible(true);
            fristX -= hintGroup.getWidth();
            hintGroup.setX(fristX);
            Label lbl = hintGroup.findActor("lbl");
            lbl.setText("+" + quest.getHintReward());
            fristX -= 2.37f;
        } else {
            hintGroup.setVisible(false);
        }

        if (quest.getUndoReward() != 0) {
            undoGroup.setVisible(true);
            fristX -= undoGroup.getWidth();
            undoGroup.setX(fristX);
            Label lbl = undoGroup.findActor("lbl");
            lbl.setText("+" + quest.getUndoReward());
            fristX -= 2.37f;
        } else {
            undoGroup.setVisible(false);
        }

        // Coin is placed last, so no gap is subtracted after it.
        if (quest.getCoinReward() != 0) {
            coinGroup.setVisible(true);
            fristX -= coinGroup.getWidth();
            coinGroup.setX(fristX);
            Label lbl = coinGroup.findActor("lbl");
            lbl.setText("+" + quest.getCoinReward());
        } else {
            coinGroup.setVisible(false);
        }

        //level set
        for (int i = 0; i < 3; i++) {
            // All panels are hidden first so a rebind to another level does not leave the old
            // panel showing.
            levelGroup[i].setVisible(false);
        }
        // Quest level 1 maps to index 0, level 2 to index 1, and any other value to index 2.
        int level = 2;
        if (quest.getQuestLevel() == 1) {
            level = 0;
        } else if (quest.getQuestLevel() == 2) {
            level = 1;
        }
        Group group = levelGroup[level];
        group.setVisible(true);


        di = group.findActor("di");
        progressDi = group.findActor("progressDi");

        completeDi = group.findActor("completeDi");
        completed = group.findActor("completed");


        // This branch hides the reward badges even if the layout above made them visible, so it
        // must run after that layout.
        if (quest.isHasGet()) {
            //曾经领取过，显示完成
            di.setVisible(false);
            progressDi.setVisible(false);
            progress.setVisible(false);
            progressLight.setVisible(false);

            completeDi.setVisible(true);
            completed.setVisible(true);
            gou.setVisible(true);

            goBtn.setVisible(false);
            claimBtn.setVisible(false);

            coinGroup.setVisible(false);
            hintGroup.setVisible(false);
            shuffleGroup.setVisible(false);
            undoGroup.setVisible(false);
            jinduLbl.setVisible(false);
        } else {
            if (quest.canGet()) {
                //可以领取,显示领取
                di.setVisible(true);
                progressDi.setVisible(true);
                progress.setVisible(true);
                progressLight.setVisible(true);

                completeDi.setVisible(false);
                completed.setVisible(false);
                gou.setVisible(false);

                goBtn.setVisible(false);
                claimBtn.setVisible(true);

                jinduLbl.setVisible(true);
                // The count is clamped to the target, so 7 done of 5 shows 5/5; the bar width is
                // 26 plus 331 times the progress, so 0.5 gives 191.5.
                jinduLbl.setText(Math.min(quest.getCompleteNum(),quest.getNeedCompleteNum())+"/" + quest.getNeedCompleteNum());
                progress.setVisible(true);
                progress.setWidth(26f + 331 * quest.getProgress());
            } else {
                //显示进度
                di.setVisible(true);
                progressDi.setVisible(true);
                progress.setVisible(true);

                completeDi.setVisible(false);
                completed.setVisible(false);
                gou.setVisible(false);

                goBtn.setVisible(true);
                claimBtn.setVisible(false);
                jinduLbl.setVisible(true);
                jinduLbl.setText("" + (quest.getCompleteNum()) + "/" + quest.getNeedCompleteNum());
                // A progress of exactly 0 hides the bar and its light instead of drawing the
                // 26-wide minimum.
                if (quest.getProgress() == 0) {
                    progress.setVisible(false);
                    progressLight.setVisible(false);
                } else {
                    progress.setWidth(26f + 331 * quest.getProgress());
                    progress.setVisible(true);
                    progressLight.setVisible(true);
                }
            }
        }

        //字体
        titleLbl.setText(quest.getQuestTitle());
        descriptionLbl.setText(quest.getQuestDescription());
        // level still holds the index chosen above, so the text takes the color of the visible
        // panel.
        titleLbl.setColor(levelColor[level]);
        descriptionLbl.setColor(levelColor[level]);
    }

    @Override
    public void act(float delta) {
        super.act(delta);


    }

    public String getQuestName() {
        return quest.getQuestTitle();
    }

    /**
     * Stores the claimed flag (save, then flush) before the row is redrawn as completed;
     * updateQuestBtnPoint then passes true to the start screen.
     */
    public void setGet() {
        quest.setHasGet(true);
        GameData.getInstance().saveDailyQuests(quest);
        GameData.getInstance().flushPrefs();

        setState();
        updateQuestBtnPoint();
    }

    public void updateQuestBtnPoint() {
        // With no start screen nothing is updated.
        if (startScreen != null) {
            startScreen.setQuestBtnPoint(true);
        }
    }
}
