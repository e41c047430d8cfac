/*
 * Builds and animates the main menu screen. show() anchors the top and bottom UI groups to the
 * viewport, wraps their child groups in zoom buttons that open panels through showPanel, adds the
 * title animation, saves the buttons' home positions and then runs fadeIn. The play button copies
 * the solved-level count into GlobalVariable and switches to a GameScreen. Red-dot actors on the
 * daily reward, quest and theme buttons follow GameData state. fadeIn reveals buttons unlocked by
 * the solved count and flies newly unlocked ones in over a mask. Several steps write
 * showPanelPriority through setShowPanelPriority, which ignores a value of 5.
 */
package com.caldetec.screen;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.BGManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.actors.MaskActor;
import com.caldetec.ui.button.TextZoomButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.BreathGroup;
import com.caldetec.ui.panels.CreditsPanel;
import com.caldetec.ui.panels.DailyRewardPanel;
import com.caldetec.ui.panels.GetThemePanel;
import com.caldetec.ui.panels.LevelPanelNew;
import com.caldetec.ui.panels.QuestPanel;
import com.caldetec.ui.panels.QuitPanel;
import com.caldetec.ui.panels.RatePanel;
import com.caldetec.ui.panels.SettingPanel;
import com.caldetec.utils.Localization;
import com.caldetec.utils.listeners.ButtonClickListener;

public class StartScreen extends BaseScreen {
    /**
     * Each group's y is set to the viewport's top or bottom edge in show, so its child buttons are
     * laid out relative to that edge.
     */
    Group topUi, bottomUi;

    ZoomButton settingBtn, dailyRewardBtn, levelBtn, themeBtn, questBtn;
    SpineActor redActor;

    BreathGroup playBtn;

    SpineGroup titleSpineGroup;

    SpineActor questRedSpineActor, themeRedSpineActor;

    /**
     * Stage positions of the buttons, saved after initButton. fadeIn moves the buttons below the
     * screen and slides them back to these points.
     */
    Vector2 settingBtnPos, levelBtnPos, themeBtnPos, questBtnPos;

    SettingPanel settingPanel;

    GetThemePanel getThemePanel;

    LevelPanelNew levelPanel;

    RatePanel ratePanel;

    CreditsPanel creditsPanel;

    DailyRewardPanel dailyRewardPanel;

    QuestPanel questPanel;

    QuitPanel quitPanel;

    /**
     * Not read in this file. Apart from the second constructor, it is written only through
     * setShowPanelPriority: 1 when the daily reward popup is not shown right away, 2 when a quest
     * is claimable, and 4 when a button is introduced or the quest button is hidden.
     */
    int showPanelPriority = 3;

    public StartScreen(MyGame game) {
        super(game);
        TAG = StartScreen.class.getSimpleName();
    }

    /**
     * Assigns the priority directly, so unlike setShowPanelPriority this path can also store 5.
     */
    public StartScreen(MyGame game, int showPanelPriority) {
        this(game);
        this.showPanelPriority = showPanelPriority;
    }

    @Override
    public void show() {
        super.show();
        // The flag is cleared right after the event is sent, so "OpenMain" is reported only on the
        // first show while the flag stays false.
        if (GlobalVariable.getInstance().isFirstEnterMain) {
            GlobalVariable.getInstance().isFirstEnterMain = false;
            PlatformManager.getInstance().onEvent("OpenMain");
        }

        setInputProcessor(true);

        initBg(true);

        topUi = findActor("topUi");
        // Both groups are placed before initButton reads their children's positions, and before
        // fadeIn uses topUi's resting y.
        topUi.setY(game.getShipeiExtendViewport().getTop());
        bottomUi = findActor("bottomUi");
        bottomUi.setY(game.getShipeiExtendViewport().getBottom());

        // The coin group must exist before fadeIn, which moves it into topUi and back.
        initCoinGroup();

        initButton();

        //標題
        titleSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/title/title.json", SkeletonData.class), new AnimationState.AnimationStateAdapter() {
            // The title plays "1" once when fadeIn starts it. When that run completes, this
            // switches to looping "2". Completions of "2" fall through and do nothing.
            @Override public void complete(AnimationState.TrackEntry entry) {
                if (titleSpineGroup.getAnimationName().equals("1")) {
                    titleSpineGroup.setAnimation("2", true);

                }
            }
        });
        stage.addActor(titleSpineGroup);
        titleSpineGroup.setTouchable(Touchable.disabled);
        titleSpineGroup.setPosition(0, game.getShipeiExtendViewport().getYmore() + 1);

        // Runs after initButton so that the theme red dot it refreshes already exists. false sets
        // the dot's visibility without playing its animation.
        setTitleSkin(false);

        // Must run after the setX shifts in initButton and before fadeIn moves the buttons, or the
        // saved targets would be wrong.
        setPosVec();

        fadeIn();

    }

    @Override
    public void resume() {
        super.resume();
        // Coming back from the background runs the daily reward check again, so a reward that
        // became claimable meanwhile can pop up.
        dailyAwardPanelAutoShow(true);
    }

    void setPosVec() {
        // New vectors are built from the current coordinates, so later button moves don't change
        // these saved targets.
        settingBtnPos = new Vector2(settingBtn.getX(), settingBtn.getY());
        questBtnPos = new Vector2(questBtn.getX(), questBtn.getY());
        levelBtnPos = new Vector2(levelBtn.getX(), levelBtn.getY());
        themeBtnPos = new Vector2(themeBtn.getX(), themeBtn.getY());
    }

    void initButton() {

        //設定按鈕
        settingBtn = new ZoomButton((Group) topUi.findActor("settingBtn"), 2, "settingBtn");
        topUi.addActor(settingBtn);

        // Shifts the button right by PlatformManager's getLeft() after it has joined topUi. The
        // daily reward button gets the same shift.
        settingBtn.setX(PlatformManager.getInstance().getLeft() + settingBtn.getX());
        settingBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showPanel(settingPanel);
            }
        });

        //dailyReward按鈕
        dailyRewardBtn = new ZoomButton((Group) topUi.findActor("dailyReward"), 2, "dailyReward");
        //紅點
        redActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/red/red.json"));
        int dailyrewardDay = GameData.getInstance().getDailyrewardDay();
        // The button is attached and clickable only after at least DAILY_AWARD_SHOW_LEVEL levels
        // are solved and the stored reward day is below 6. Otherwise it is just hidden and gets no
        // listener.
        if (GameData.getInstance().gameSolved >= Constants.DAILY_AWARD_SHOW_LEVEL && dailyrewardDay < 6) { //通過12關解锁
            topUi.addActor(dailyRewardBtn);
            dailyRewardBtn.setX(PlatformManager.getInstance().getLeft() + dailyRewardBtn.getX());

            dailyRewardBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
                @Override public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    int canGetDailyrewardDay = GameData.getInstance().getCanGetDailyrewardDay();
                    // A negative claimable day, such as -1, is saved back as 0 and flushed, so the
                    // panel is never handed a negative day.
                    if (canGetDailyrewardDay < 0) {
                        GameData.getInstance().saveCanGetDailyRewardDay(0);
                        GameData.getInstance().flushPrefs();
                        canGetDailyrewardDay = 0;
                    }
                    showPanel(dailyRewardPanel);
                    // If the claimable day equals the stored reward day (for example both 3), the
                    // panel shows its finished state for that day. Otherwise, such as claimable 4
                    // and stored 3, it shows day 4 as claimable.
                    if (canGetDailyrewardDay == GameData.getInstance().getDailyrewardDay()) {
                        dailyRewardPanel.rewardStateFinish(canGetDailyrewardDay);
                    } else {
                        dailyRewardPanel.rewardState(canGetDailyrewardDay);
                    }
                    // The panel receives the dot and the button so it can update them later. The
                    // dot is hidden while the panel is open.
                    dailyRewardPanel.setRedPoint(redActor);
                    dailyRewardPanel.setDailyReward(dailyRewardBtn);
                    if (redActor != null) {
                        redActor.setVisible(false);
                    }
                }
            });

            //有紅點
            if (GameData.getInstance().getCanGetDailyrewardDay() > dailyrewardDay) {
                redActor.setVisible(true);
                topUi.addActor(redActor);
                redActor.setPosition(dailyRewardBtn.getX() + 60, dailyRewardBtn.getY() + 60);
                // Old actions are cleared first so that loops don't stack. The new loop replays
                // the dot's animation every 3 seconds for as long as the actor lives.
                redActor.clearActions();
                redActor.addAction(Actions.forever(Actions.delay(3, Actions.run(new Runnable() {
                    @Override public void run() {
                        redActor.setAnimation("animation", false);
                    }
                }))));
            } else {
                redActor.setVisible(false);
                redActor.clearActions();
            }
        } else {
            dailyRewardBtn.setVisible(false);
        }

        //開始按鈕
        playBtn = new BreathGroup(new TextZoomButton((Group) findActor("playBtn"), 2, "playBtn",
                Assets.getInstance().assetManager.get("ui/GameScreen/PoetsenOne-Regular_30_1.fnt", BitmapFont.class),
                Localization.getByKey("stage_format", GameData.getInstance().gameSolved + 1), 198, 45));

        // The label shows the next stage number, gameSolved + 1. With 4 solved it formats stage 5.
        stage.addActor(playBtn);
        playBtn.addListener(new ButtonClickListener(MyEnum.BtnType.startBtn) {
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/2.Start_Click.ogg", Sound.class));
                // gameIs is the zero-based index of the next level, equal to the solved count.
                // flurryGameIs holds the same level one-based as a string: 4 solved gives gameIs 4
                // and "5".
                GlobalVariable.getInstance().gameIs = GameData.getInstance().gameSolved;
                GlobalVariable.getInstance().flurryGameIs = (GlobalVariable.getInstance().gameIs + 1) + "";
                GlobalVariable.getInstance().isTutorialMode = false;
                GameScreen screen = new GameScreen(game, false);
                game.setScreen(screen);
            }
        });

        // Quest按鈕
        questBtn = new ZoomButton((Group) bottomUi.findActor("questBtn"), 2, "questBtn");
        bottomUi.addActor(questBtn);
        questBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showPanel(questPanel);
            }
        });
        //QuestBtn紅點
        questRedSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/red/red.json"));
        // The dot sits inside the button's action group at a fixed local offset of (110, 101). The
        // theme dot uses the same offset.
        questBtn.addActorInActionGroup(questRedSpineActor);
        // setQuestBtnPoint(false) then decides the dot's first visibility without animation, and
        // can lower the priority to 2.
        questRedSpineActor.setPosition(110, 101);
        //有無QuestBtn紅點
        setQuestBtnPoint(false);
        //Level按鈕
        levelBtn = new ZoomButton((Group) bottomUi.findActor("levelBtn"), 2, "levelBtn");
        bottomUi.addActor(levelBtn);
        levelBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showPanel(levelPanel);
            }
        });
        //Theme按鈕
        themeBtn = new ZoomButton((Group) bottomUi.findActor("themeBtn"), 2, "themeBtn");
        bottomUi.addActor(themeBtn);
        themeBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showPanel(themePanel);
            }
        });
        //ThemeBtn紅點
        themeRedSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/red/red.json"));
        themeBtn.addActorInActionGroup(themeRedSpineActor);
        themeRedSpineActor.setPosition(110, 101);
        //有無ThemeBtn紅點
        setThemeBtnPoint(false);

    }

    @Override
    public void panelLoad() {
        // Creates every panel with this screen as owner and registers each one through addPanel.
        // The panel fields stay null until this runs.
        super.panelLoad();
        SettingPanelLoad();
        GetThemePanelLoad();
        RatePanelLoad();
        LevelPanelLoad();
        QuestPanelLoad();
        CreditsPanelLoad();
        QuitPanelLoad();
        DailyRewardPanelLoad();
    }

    void SettingPanelLoad() {
        settingPanel = new SettingPanel(game, this);
        addPanel(settingPanel);
    }

    void GetThemePanelLoad() {
        getThemePanel = new GetThemePanel(game, this);
        addPanel(getThemePanel);
    }

    void LevelPanelLoad() {
        levelPanel = new LevelPanelNew(game, this);
        addPanel(levelPanel);
    }

    void RatePanelLoad() {
        ratePanel = new RatePanel(game, this);
        addPanel(ratePanel);
    }

    void QuestPanelLoad() {
        questPanel = new QuestPanel(game, this);
        addPanel(questPanel);
    }

    void CreditsPanelLoad() {
        creditsPanel = new CreditsPanel(game, this);
        addPanel(creditsPanel);
    }

    void QuitPanelLoad() {
        quitPanel = new QuitPanel(game, this);
        addPanel(quitPanel);
    }

    void DailyRewardPanelLoad() {
        dailyRewardPanel = new DailyRewardPanel(game, this);
        addPanel(dailyRewardPanel);
    }

    /**
     * @param showAction 是否要播放動畫
     */
    public void setQuestBtnPoint(boolean showAction) {
        //顯示紅點或播放紅點動畫(可claim有可claim動畫,達成有達成動畫)
        if (GameData.getInstance().hasCanGetDailyQuest()) {
            // Claimable quest: show the dot, play "animation" if asked, and set priority 2.
            // Nothing claimable: with showAction, "animation3" plays and visibility is left as it
            // is; without it, the dot is hidden.
            questRedSpineActor.setVisible(true);
            if (showAction) {
                questRedSpineActor.setAnimation("animation", false);
            }
            setShowPanelPriority(2); //顯示優先權
        } else if (showAction) {
            questRedSpineActor.setAnimation("animation3", false);
        } else {
            questRedSpineActor.setVisible(false);
        }
    }

    /**
     * @param showAction 是否要播放動畫
     */
    public void setThemeBtnPoint(boolean showAction) {
        // Guards calls that arrive before initButton has created the dot.
        if (themeRedSpineActor != null) {
            //顯示紅點或播放紅點動畫(沒使用紅點)
            if (GameData.getInstance().hasAnyThemeNotUseButGet()) {
                themeRedSpineActor.setVisible(true);
                if (showAction) {
                    themeRedSpineActor.setAnimation("animation", false);
                }
            } else if (showAction) {
                // "animation3" starts only if the dot isn't already playing it, and only if it has
                // an animation at all, so repeated calls don't restart it.
                if (themeRedSpineActor.getAnimationName() != null && !themeRedSpineActor.getAnimationName().equals("animation3")) {
                    themeRedSpineActor.setAnimation("animation3", false);
                }
            } else {
                themeRedSpineActor.setVisible(false);
            }
        }
    }

    /**
     * 成功領取廣告
     */

    @Override
    public void rewardVideoSuccess(MyEnum.RewardVideoState state) {
        // A quest-claim video reward goes to the coin reward panel only while that panel is
        // showing. A daily-award video reward goes to the daily reward panel once it has been
        // loaded.
        super.rewardVideoSuccess(state);
        if (state == MyEnum.RewardVideoState.questClaimVideo) { //quest提高獲得幣
            if (coinRewardPanel.isShowing) {
                coinRewardPanel.videoBack();
            }
        } else if (state == MyEnum.RewardVideoState.dailyAwardGameVideo) {
            if (dailyRewardPanel != null) {
                dailyRewardPanel.videoBack();
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Clears the shared nowClaimQuestGroup reference when this screen is disposed.
        GlobalVariable.getInstance().nowClaimQuestGroup = null;
    }

    @Override
    public void fadeIn() {
        super.fadeIn();

        //播放標題
        titleSpineGroup.setAnimation("1", false);
        //coin
        coinGroup.setY(coinGroup.getPosY() - topUi.getY());
        topUi.addActor(coinGroup);
        // topUi starts 150 units above its resting y and swings down to it over 0.5 s.
        topUi.setY(game.getShipeiExtendViewport().getTop() + 150);
        topUi.addAction(Actions.sequence(
                Actions.moveTo(0, game.getShipeiExtendViewport().getTop(), 0.5f, Interpolation.swingOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // After the slide, the coin group goes back onto the stage at its own y.
                        // The daily reward popup check runs only then, so it never appears
                        // mid-animation.
                        stage.addActor(coinGroup);
                        coinGroup.setY(coinGroup.getPosY());
                        //判斷是否有可領取daily獎勵
                        dailyAwardPanelAutoShow(true);
                    }
                })
        ));

        // Breathing is turned off while the button scales from 0.5 to 1. The sequence's last step
        // turns it back on.
        playBtn.setStartBreath(false);
        playBtn.setScale(0.5f);
        playBtn.addAction(Actions.sequence(
                Actions.scaleTo(1, 1, 0.5f, new Interpolation.SwingOut(2.5f)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        playBtn.setStartBreath(true);
                    }
                })
        ));
        //首次顯示的按鈕
        Array<Actor> array = new Array<>();

        // The quest button unlocks at 5 solved, the level button at 1 and the theme button at 10.
        // On first unlock, the flag is cleared and saved and the button joins the intro array with
        // priority 4. Otherwise the button slides up from 100 units below the viewport bottom,
        // with starts staggered by 0, 0.03 and 0.06 s.
        if (GameData.getInstance().gameSolved >= 5) {
            if (GameData.getInstance().getFirstShowQuestButton()) {
                GameData.getInstance().saveFirstShowQuestButton(false);
                array.add(questBtn);
                setShowPanelPriority(4);
            } else {
                questBtn.setPosition(questBtnPos.x, game.getShipeiExtendViewport().getBottom() - 100 - questBtn.getHeight());
                questBtn.addAction(Actions.moveTo(questBtnPos.x, questBtnPos.y, 0.5f, Interpolation.swingOut));
            }
        } else {
            // Below 5 solved, the quest button stays hidden and priority 4 is still requested.
            questBtn.setVisible(false);
            setShowPanelPriority(4);
        }

        if (GameData.getInstance().gameSolved >= 1) {
            if (GameData.getInstance().getFirstShowLevelButton()) {
                GameData.getInstance().saveFirstShowLevelButton(false);
                array.add(levelBtn);
                setShowPanelPriority(4);
            } else {
                levelBtn.setPosition(levelBtnPos.x, game.getShipeiExtendViewport().getBottom() - 100 - levelBtn.getHeight());
                levelBtn.addAction(Actions.sequence(
                        Actions.delay(0.03f),
                        Actions.moveTo(levelBtnPos.x, levelBtnPos.y, 0.5f, Interpolation.swingOut)
                ));
            }
        } else {
            levelBtn.setVisible(false);
        }

        if (GameData.getInstance().gameSolved >= 10) {
            if (GameData.getInstance().getFirstShowThemeButton()) {
                GameData.getInstance().saveFirstShowThemeButton(false);
                array.add(themeBtn);
                setShowPanelPriority(4);
            } else {
                themeBtn.setPosition(themeBtnPos.x, game.getShipeiExtendViewport().getBottom() - 100 - themeBtn.getHeight());
                themeBtn.addAction(Actions.sequence(
                        Actions.delay(0.06f),
                        Actions.moveTo(themeBtnPos.x, themeBtnPos.y, 0.5f, Interpolation.swingOut),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Runs only when the theme button slides in normally. After it
                                // lands, a visible quest dot loops "animation2", and a visible
                                // theme dot does the same 0.3 s later.
                                if (questRedSpineActor.isVisible()) { //Quest有紅點的話
                                    questRedSpineActor.setAnimation("animation2", true);
                                }
                                if (themeRedSpineActor.isVisible()) { //Theme有紅點的話
                                    themeRedSpineActor.clearAnimation();
                                    themeRedSpineActor.addAction(Actions.sequence(
                                            Actions.delay(0.3f),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    themeRedSpineActor.setAnimation("animation2", true);
                                                }
                                            })
                                    ));
                                }
                            }
                        })
                ));
            }
        } else {
            themeBtn.setVisible(false);
        }

        // The array holds up to three buttons, one per unlock branch above. If it is empty,
        // nothing more happens.
        buttonShowAnimation(array);
    }

    /**
     * Moves each newly unlocked button to y 640 at evenly spaced x positions with a glow behind
     * it: one at 360; two at 240 and 480; three at 180, 360 and 540. Each then flies back to its
     * home spot. The mask fades in once and fades out in the finish callback of the last button,
     * whose delay is the longest.
     */
    private void buttonShowAnimation(Array<Actor> button) {
        int size = button.size;
        if (size <= 0) {
            return;
        }
        final MaskActor maskActor = new MaskActor();
        maskActor.show(0.2f);
        stage.addActor(maskActor);
        if (size == 1) { // 1个按钮
            SpineActor wave_glow = new SpineActor(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
            wave_glow.setAnimation("animation", true);
            wave_glow.setPosition(360, 640);
            stage.addActor(wave_glow);

            // The return target is read before the button is reparented to the stage: bottomUi's
            // position plus the button's local position. For example, bottomUi at (0, 40) and the
            // button at (100, 60) give a target of (100, 100).
            float x = bottomUi.getX() + button.get(0).getX(), y = bottomUi.getY() + button.get(0).getY();
            button.get(0).setPosition(360, 640, Align.center);
            stage.addActor(button.get(0));
            // Touch stays off until the button's own finish callback runs, so it can't be clicked
            // while moving. The other branches do the same.
            button.get(0).setTouchable(Touchable.disabled);
            animationShow(button.get(0), x, y, 0f, wave_glow, new Runnable() {
                @Override
                public void run() {
                    maskActor.hide(0.2f);
                    button.get(0).setTouchable(Touchable.enabled);
                }
            });
        } else if (size == 2) { // 2个按钮
            SpineActor wave_glow = new SpineActor(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
            wave_glow.setAnimation("animation", true);
            wave_glow.setPosition(240, 640);
            stage.addActor(wave_glow);

            float x = bottomUi.getX() + button.get(0).getX(), y = bottomUi.getY() + button.get(0).getY();
            button.get(0).setPosition(240, 640, Align.center);
            stage.addActor(button.get(0));
            button.get(0).setTouchable(Touchable.disabled);
            animationShow(button.get(0), x, y, 0f, wave_glow, new Runnable() {
                @Override
                public void run() {
                    button.get(0).setTouchable(Touchable.enabled);
                }
            });

            wave_glow = new SpineActor(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
            wave_glow.setAnimation("animation", true);
            wave_glow.setPosition(480, 640);
            stage.addActor(wave_glow);

            x = bottomUi.getX() + button.get(1).getX();
            y = bottomUi.getY() + button.get(1).getY();
            button.get(1).setPosition(480, 640, Align.center);
            stage.addActor(button.get(1));
            button.get(1).setTouchable(Touchable.disabled);
            // The second button starts 0.2 s later. With three buttons the delays are 0, 0.1 and
            // 0.2 s.
            animationShow(button.get(1), x, y, 0.2f, wave_glow, new Runnable() {
                @Override
                public void run() {
                    maskActor.hide(0.2f);
                    button.get(1).setTouchable(Touchable.enabled);
                }
            });
        } else if (size == 3) { // 3个按钮
            SpineActor wave_glow = new SpineActor(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
            wave_glow.setAnimation("animation", true);
            wave_glow.setPosition(180, 640);
            stage.addActor(wave_glow);

            float x = bottomUi.getX() + button.get(0).getX(), y = bottomUi.getY() + button.get(0).getY();
            button.get(0).setPosition(180, 640, Align.center);
            stage.addActor(button.get(0));
            button.get(0).setTouchable(Touchable.disabled);
            animationShow(button.get(0), x, y, 0f, wave_glow, new Runnable() {
                @Override
                public void run() {
                    button.get(0).setTouchable(Touchable.enabled);
                }
            });

            wave_glow = new SpineActor(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
            wave_glow.setAnimation("animation", true);
            wave_glow.setPosition(360, 640);
            stage.addActor(wave_glow);

            x = bottomUi.getX() + button.get(1).getX();
            y = bottomUi.getY() + button.get(1).getY();
            button.get(1).setPosition(360, 640, Align.center);
            stage.addActor(button.get(1));
            button.get(1).setTouchable(Touchable.disabled);
            animationShow(button.get(1), x, y, 0.1f, wave_glow, new Runnable() {
                @Override
                public void run() {
                    button.get(1).setTouchable(Touchable.enabled);
                }
            });

            wave_glow = new SpineActor(Assets.getInstance().assetManager.get("spineData/glow_q/glow_q.json", SkeletonData.class));
            wave_glow.setAnimation("animation", true);
            wave_glow.setPosition(540, 640);
            stage.addActor(wave_glow);

            x = bottomUi.getX() + button.get(2).getX();
            y = bottomUi.getY() + button.get(2).getY();
            button.get(2).setPosition(540, 640, Align.center);
            stage.addActor(button.get(2));
            button.get(2).setTouchable(Touchable.disabled);
            animationShow(button.get(2), x, y, 0.2f, wave_glow, new Runnable() {
                @Override
                public void run() {
                    maskActor.hide(0.2f);
                    button.get(2).setTouchable(Touchable.enabled);
                }
            });
        }
    }

    /**
     * Scales around the center from 0 after the delay. It pops to 1.1 over 0.3 s, settles to 1
     * over 0.2333 s, holds 0.8 s, removes the glow, rises 10 units over 0.2 s, then eases to (toX,
     * toY) over 0.5 s and runs finish. With no delay that takes about 2.03 s.
     */
    private void animationShow(Actor btn, float toX, float toY, float delay, Actor glow, Runnable finish) {
        btn.setOrigin(Align.center);
        // Clears any pending actions so they can't fight this sequence over scale or position.
        btn.clearActions();
        btn.addAction(Actions.sequence(
                Actions.scaleTo(0, 0),
                Actions.delay(delay),
                Actions.scaleTo(1.1f, 1.1f, 0.3f, Interpolation.sineOut),
                Actions.scaleTo(1, 1, 0.2333f),
                Actions.delay(0.8f),
                Actions.addAction(Actions.removeActor(), glow),
                Actions.moveBy(0f, 10f, 0.2f),
                Actions.moveTo(toX, toY, 0.5f, Interpolation.sineOut),
                Actions.run(finish)
        ));

    }

    public void setTitleSkin(boolean showAction) {
        // Returns early when show has not yet built the title. Otherwise it applies TitleManager's
        // current skin and refreshes the theme dot.
        if (titleSpineGroup == null) {
            return;
        }
        titleSpineGroup.setSkin(TitleManager.getTitleAnimationSkin());

        setThemeBtnPoint(showAction);
    }

    @Override
    public void changeBg(int bgIndex, int prevBgIndex) {
        // After the stage background changes, the theme dot is refreshed with animation, since
        // obtaining a theme can change whether the dot shows.
        BGManager.changeMainBg(bgIndex, prevBgIndex, stage);

        setThemeBtnPoint(true);
    }

    @Override
    public void onBack() {
            // Back with no open panel first asks PlatformManager.onQuit. The quit panel is shown
            // only when that returns false. With a panel open, the base handling takes over.
            if (panels.size == 0) {
                //開啟退出遊戲視窗
                if (!PlatformManager.getInstance().onQuit()) {
                    showPanel(quitPanel);
                }
            } else {
                super.onBack();
            }
    }

    /**
     * 自動顯示或關閉logindailyreward
     */
    private void dailyAwardPanelAutoShow(boolean autoClaim) {
        // Runs only once DAILY_AWARD_SHOW_LEVEL is reached and the reward day is below 6. The
        // popup appears when the inherited dailyRewardShow flag is set, which this consumes, or
        // when the reward day is negative.
        if (GameData.getInstance().gameSolved >= Constants.DAILY_AWARD_SHOW_LEVEL) {
            int dailyrewardDay = GameData.getInstance().getDailyrewardDay();

            if (dailyrewardDay < 6) {//進入遊戲彈窗判斷
                if ((dailyRewardShow || dailyrewardDay < 0)) {
                    dailyRewardShow = false;
                    int canGetDailyrewardDay = GameData.getInstance().getCanGetDailyrewardDay();
                    // The claimable day advances at most one step past the stored day and is
                    // saved. For example, stored 2 and claimable 2 give claimable 3. Stored 2 and
                    // claimable 3 stay at 3.
                    if (canGetDailyrewardDay <= dailyrewardDay) {
                        canGetDailyrewardDay++;
                        GameData.getInstance().saveCanGetDailyRewardDay(canGetDailyrewardDay);
                        GameData.getInstance().flushPrefs();
                    }

                    // Both callers pass true, so the panel opens. With false, the popup would be
                    // left for later through priority 1.
                    if (autoClaim) showPanel(dailyRewardPanel);
                    else setShowPanelPriority(1);

                    dailyRewardPanel.setRedPoint(redActor);
                    dailyRewardPanel.setDailyReward(dailyRewardBtn);
                    dailyRewardPanel.rewardState(canGetDailyrewardDay);

                } else if (dailyrewardDay >= 7) {
                    dailyRewardBtn.setVisible(false); // 隐藏每日奖励按钮
                }
            }
        }
    }

    /**
     * A request of 5 is ignored and leaves the current priority unchanged.
     */
    private void setShowPanelPriority(int priority) {
        if (priority != 5){
            this.showPanelPriority = priority;
        }
    }
}
