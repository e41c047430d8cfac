/*
 * Runs one level of a tile-matching game. It finds the HUD among named stage actors, reads a level
 * file into a layered GameGroup board, and wires up the undo, hint and shuffle buttons, the match
 * bar, a timer and a progress bar with three cups. show() fixes the setup order: the match bar and
 * remove group must exist before loadLevel binds them to the board, and the progress bar and timer
 * must exist before resetProgress and enterNewGame use them. removeCellGroupPair counts
 * cellGroupNum down by three; at zero it plays the fade-out and then winGame, which updates
 * quests, the solved count and theme unlocks before it opens a result panel. Opening any panel
 * sets gameState to pause, and the state returns to gaming only when no panel is left open.
 */
package com.caldetec.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.Animation.ClockFlyAnimation;
import com.caldetec.Animation.GamePropAnimation;
import com.caldetec.Animation.StarFlyAnimation;
import com.caldetec.GameHint.GameHintManage;
import com.caldetec.Guide.GuideManager;
import com.caldetec.MyGame;
import com.caldetec.Save.SaveGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.ABManager;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.BGManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.struct.Position;
import com.caldetec.struct.Quest;
import com.caldetec.struct.ThemeData;
import com.caldetec.ui.actors.ParticleTestActor;
import com.caldetec.ui.actors.Progress2;
import com.caldetec.ui.actors.ProgressCup;
import com.caldetec.ui.actors.TimeShowActor;
import com.caldetec.ui.button.GameButton;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.editUi.EditButton;
import com.caldetec.ui.groups.GameBoxGift;
import com.caldetec.ui.groups.GameGroup;
import com.caldetec.ui.groups.MatchBarGroup;
import com.caldetec.ui.groups.MatchBarGroupFactory;
import com.caldetec.ui.panels.AddBlockPanel;
import com.caldetec.ui.panels.FailPanel;
import com.caldetec.ui.panels.GetThemePanel;
import com.caldetec.ui.panels.Panel;
import com.caldetec.ui.panels.PausePanel;
import com.caldetec.ui.panels.PropBuyPanel;
import com.caldetec.ui.panels.QuestFinishPanel;
import com.caldetec.ui.panels.RatePanel;
import com.caldetec.ui.panels.UnlockThemePanel;
import com.caldetec.ui.panels.WinPanel;
import com.caldetec.utils.listeners.ButtonClickListener;
import com.json.PythonArray;
import com.json.PythonDict;

public class GameScreen extends BaseScreen {
    /**
     * Toggled only by the gift button in edit mode; while true, render draws a black crosshair
     * through x 360 and y 720.
     */
    boolean canDrawLine = false;

    /**
     * Remaining count that removeCellGroupPair lowers by three per call, so a win is seen when it
     * lands exactly on zero, for example 9, 6, 3, 0 after resetCellGroupNum(9).
     */
    public int cellGroupNum;
    /**
     * Offsets added to the board's centre point (360, 720) in loadLevel; each is reset to 0 when
     * the level file has no "hv" or "vv" key.
     */
    float hv = 0;
    float vv = 0;

    Group topUi;
    Image topLan;
    GameGroup gameGroup;

    ZoomButton stopBtn;
    Label levelLbl;

    Progress2 progress1;

    /**
     * Board scale for gameIs 0 to 30; GAMEGROUP_SCALE_2 covers 31 to 90, and every other value,
     * negatives included, uses 1.
     */
    public static final float GAMEGROUP_SCALE = 1.07f;
    public static final float GAMEGROUP_SCALE_2 = 1.03f;

    GameHintManage gameHintManage;
    TimeShowActor timeActor;
    Label timeLbl;

    Group bottomUi;
    Image bottomLan;
    Image bottomXian;

    Group adGroup;
    Vector2 adGroupPos;
    Image adLan;
    Vector2 adLanPos;

    GameButton undoBtn;
    GameButton hintBtn;
    GameButton shuffleBtn;
    /**
     * Rest positions captured once by setPos; fadeIn animates the match bar back to matchBarPos,
     * the ad group to adGroupPos and the progress bar to progress1Pos.
     */
    Vector2 undoBtnPos;
    Vector2 hintBtnPos;
    Vector2 shuffleBtnPos;
    Vector2 progress1Pos;
    Vector2 bottomLanPos;

    Vector2 bottomXianPos;
    Vector2 matchBarPos;

    /**
     * Scratch vector for the coordinate conversions in fadeIn; each use sets it to (0, 0) first,
     * so the result is the converted origin of one actor.
     */
    Vector2 posVec;


    MatchBarGroup matchBarGroup;
    /**
     * Untouchable group given the match bar's size and position in show() and handed to the board
     * together with the bar in loadLevel.
     */
    Group removeGroup;

    GameBoxGift gameBoxGift;
    public Image hand;
    /**
     * Guards that keep the win path in removeCellGroupPair from running twice; winGame sets
     * hasShowWin, and resetProgress, revive and enterNewGame clear it again.
     */
    public boolean hasShowWin;
    public boolean hasShowLose;

    public AddBlockPanel addBlockPanel;

    Label hLbl;
    Label vLbl;

    Group clockG;
    Group clockAnimationG;
    ClockFlyAnimation clockFlyAnimation;
    StarFlyAnimation starFlyAnimation;

    SpineActor starSpineActor;
    ParticleTestActor particleActor;

    WinPanel winPanel;
    FailPanel failPanel;
    public QuestFinishPanel questFinishPanel;
    PausePanel pausePanel;
    GetThemePanel getThemePanel;
    UnlockThemePanel unlockThemePanel;
    RatePanel ratePanel;
    PropBuyPanel propBuyPanel;



    /**
     * Set by a shuffle click just before gameGroup.shuffle(); the next fadeIn call clears it and
     * returns without playing the entrance animation.
     */
    boolean isShuffleBtn = false;
    /**
     * Set to 0 for each loaded level and added to the "Match Master" daily quest in winGame;
     * nothing in this class raises it.
     */
    public int removeNumber = 0;

    boolean bannerState;

    int nowUseGuideTextGroupIndex;

    GuideManager guideManager;
    EditButton fanhuibianjiEditBtn;



    /**
     * Background tint placed behind the whole stage; changeBg removes it on every call and adds it
     * back only for some backgrounds.
     */
    Image mask = new Image(Assets.getInstance().getMaskNinePatch());
    /**
     * True unless tutorial mode is on when the screen is built; nextLevel copies the tutorial flag
     * into it.
     */
    boolean canShowStartPanel = !GlobalVariable.getInstance().isTutorialMode;

    public boolean isTutorial;
    /**
     * Switched to pause by every showPanel and back to gaming when hidePanel leaves no panel open;
     * other classes read it through getGameState.
     */
    MyEnum.GameState gameState;
    public SaveGame saveGame;


    /**
     * The game starts in the gaming state, and the SaveGame helper is built here so it exists by
     * the time show() calls loadSaveData.
     */
    public GameScreen(MyGame game, boolean isTutorial) {
        super(game);
        this.isTutorial = isTutorial;
        TAG = "GameScreen";
        gameState = MyEnum.GameState.gaming;
        saveGame = new SaveGame(this);
    }

    /**
     * Checks internal files first and local files second, then parses the first file found as a
     * PythonDict; when neither exists it returns null.
     */
    public PythonDict getLevelPythonDict(String path) {
        if (Gdx.files.internal(path).exists()) {
            return MyGame.getJson().fromJson(PythonDict.class, Gdx.files.internal(path).readString());
        } else if (Gdx.files.local(path).exists()) {
            return MyGame.getJson().fromJson(PythonDict.class, Gdx.files.local(path).readString());
        }
        return null;
    }

    /**
     * Builds the board from prefixAssetsPath + levelName + ".txt". Missing hv and vv default to 0,
     * divideNum to 10 and cellN to 1. The keys type, topY, bottomY, leftX, rightX and bottomMaxn
     * are read without a presence check. Layers are stored under the keys "0", "1" and so on, each
     * a list of [x, y] pairs.
     */
    public void loadLevel(String levelName) {
        String path = Assets.getInstance().prefixAssetsPath + levelName + ".txt";
        PlatformManager.showLog(path);
        PythonDict pythonDict = getLevelPythonDict(path);

        // hv and vv are fields, so they are cleared first; otherwise a level without these keys
        // would keep the previous level's offset.
        hv = 0;
        if (pythonDict.containsKey("hv")) {
            hv = ((Number) pythonDict.get("hv")).floatValue();
        }
        vv = 0;
        if (pythonDict.containsKey("vv")) {
            vv = ((Number) pythonDict.get("vv")).floatValue();
        }
        int divideNum = 10;
        if (pythonDict.containsKey("divideNum")) {
            divideNum = ((Number) pythonDict.get("divideNum")).intValue();
        }
        // Values go through Number because the parser may return either integer or floating types;
        // intValue truncates any fraction.
        int type = ((Number) pythonDict.get("type")).intValue();
        int topY = ((Number) pythonDict.get("topY")).intValue();
        int bottomY = ((Number) pythonDict.get("bottomY")).intValue();
        int leftX = ((Number) pythonDict.get("leftX")).intValue();
        int rightX = ((Number) pythonDict.get("rightX")).intValue();

        int bottomMaxn = ((Number) pythonDict.get("bottomMaxn")).intValue();
        int cellN = 1;
        if (pythonDict.containsKey("cellN")) {
            cellN = ((Number) pythonDict.get("cellN")).intValue();
        }

        //居中
        topY = (topY - bottomY) / 2;
        rightX = (rightX - leftX) / 2;

        Array<Array<Position>> cellGroups = new Array<>();

        // Reads layer keys upward from "0" and stops at the first key that is missing. At most 21
        // layers ("0" to "20") are loaded, and a gap in the numbering ends the list.
        for (int i = 0; i <= 20 && pythonDict.get("" + i) != null; i++) {
            Array<Position> nowLayerCellGroup = new Array<>();
            // Each layer is a PythonArray of two-element arrays whose entries arrive as Long; the
            // chained casts let the loop treat each element as a PythonArray.
            for (PythonArray pythonArray : (Iterable<PythonArray>) (Iterable) (PythonArray) pythonDict.get("" + i)) {
                nowLayerCellGroup.add(new Position(((Long) pythonArray.get(0)).intValue(), ((Long) pythonArray.get(1)).intValue()));
            }
            cellGroups.add(nowLayerCellGroup);
        }

        // Refuses levels whose cellN is above divideNum minus 5 and returns before any board is
        // built. With the default divideNum of 10, cellN 5 passes and 6 is refused.
        if (cellN > divideNum - 5) {
            System.out.println("cellN 大于 divideNum");
            return;
        }

        // The board gets the current tile skin index plus type, divideNum and cellN from the file,
        // and it is created before the match bar binding and before any cell layer is added.
        gameGroup = new GameGroup(this, cellGroups.size, GameData.getInstance().nowUseTileIndex, type, divideNum, cellN);
        if (GlobalVariable.getInstance().gameIs < 31 && GlobalVariable.getInstance().gameIs >= 0) {
            gameGroup.setScale(GAMEGROUP_SCALE);
        } else if (GlobalVariable.getInstance().gameIs >= 31 && GlobalVariable.getInstance().gameIs < 91) {
            gameGroup.setScale(GAMEGROUP_SCALE_2);
        } else {
            gameGroup.setScale(1f);
        }


        // Goes onto the stage after the match bar and remove group, which show() creates before
        // calling loadLevel.
        stage.addActor(gameGroup);

        gameGroup.bindMatchBarAndRemoveGroup(matchBarGroup, removeGroup);

        int z = 0;
        int nowMaxCellN = 0;
        // Layer z has bottomMaxn cells per side on even layers and one fewer on odd layers. File
        // coordinates map to grid indexes by (c - 1 + size) / 2. With bottomMaxn 7, layer 0 maps
        // -6 to 0 and 6 to 6; layer 1 has size 6 and maps -5 to 0.
        for (Array<Position> nowLayerCellGroup : cellGroups) {
            nowMaxCellN = bottomMaxn;
            if (z % 2 != 0) {
                nowMaxCellN--;
            }
            // For each layer, the addCell calls sit between addCellLayer and finishAddCellLayer
            // with the same z.
            gameGroup.addCellLayer(z, nowMaxCellN);
            for (Position value : nowLayerCellGroup) {
                int _y = (value.y - 1 + nowMaxCellN) / 2;
                int _x = (value.x - 1 + nowMaxCellN) / 2;
                gameGroup.addCell(z, _y, _x);
            }
            gameGroup.finishAddCellLayer(z);
            z++;
        }


        // Runs once every layer has been added, so it sees the complete set of layers.
        gameGroup.calculateBottomLayer();

        // Under the E variant the board is lowered by 170; in that variant show() puts the match
        // bar at y 1090 plus Ymore instead of above the buttons.
        if (ABManager.currentAB == ABManager.E) {
            gameGroup.setPosition(360 + hv, 720 + vv - 170, Align.center);
        } else {
            gameGroup.setPosition(360 + hv, 720 + vv, Align.center);
        }

        // init comes last, after the scale and position are set.
        gameGroup.init(true);


        removeNumber = 0;

    }


    /**
     * Hides the four layout groups "passBtn0" to "passBtn3" and shifts each down by the viewport's
     * Ymore; findActor must return all four.
     */
    void DebugBtnSet() {
        Group[] btns = new Group[4];
        for (int j = 0; j < 4; j++) {
            btns[j] = findActor("passBtn" + j);
            btns[j].setVisible(false);
            btns[j].setY(btns[j].getY() - game.getShipeiExtendViewport().getYmore());
        }
    }

    /**
     * The order of steps matters. initLayout creates topUi, bottomUi and undoBtn, which the match
     * bar placement reads. The bar and removeGroup must exist before loadLevel binds them.
     * progress1 is built before resetProgress and enterNewGame use it. setPos runs after the
     * buttons and bar have reached their final places.
     */
    public void show() {
        setInputProcessor(true);
        super.show();
        GlobalVariable.getInstance().initSkinStruct();

        posVec = new Vector2();

        initData();
        initLayout();
        // setZIndex(1) keeps the bar near the back of the stage's draw order, so actors added
        // later draw over it.
        matchBarGroup = MatchBarGroupFactory.getMatchBarGroup(this);

        stage.addActor(matchBarGroup);
        matchBarGroup.setZIndex(1);


        removeGroup = new Group();
        removeGroup.setTouchable(Touchable.disabled);
        stage.addActor(removeGroup);

        if (ABManager.currentAB == ABManager.E) {
            matchBarGroup.setPosition(360, 1090 + game.getShipeiExtendViewport().getYmore(), Align.center);
        } else {
            // Otherwise the bar's bottom sits 10 units above the undo button's top. bottomUi's y
            // is added because undoBtn's y is local to bottomUi.
            matchBarGroup.setPosition(360, bottomUi.getY() + undoBtn.getY(Align.top) + 10, Align.bottom);
        }

        // removeGroup copies the bar's size, centre origin and position so the two overlap
        // exactly.
        removeGroup.setSize(matchBarGroup.getWidth(), matchBarGroup.getHeight());
        removeGroup.setOrigin(Align.center);
        removeGroup.setPosition(matchBarGroup.getX(), matchBarGroup.getY());


        // The tutorial loads g1 once the first guide has finished, and g2 before that.
        if (isTutorial) {
            if (guideManager.getGuideStartNewFirst().isFinish()) {
                loadLevel("level/g1");
            } else {
                loadLevel("level/g2");
            }
        } else if (GlobalVariable.getInstance().isEditMode) {
            GlobalVariable.getInstance().gameIs = Math.abs(GlobalVariable.getInstance().gameIs);
            GlobalVariable.getInstance().flurryGameIs = "" + (GlobalVariable.getInstance().gameIs + 1);
            GlobalVariable.getInstance().isNewLevel = false;
            for (int i = 0; i < Constants.GUIDE_SIZE; i++) {
                GameData.getInstance().hasGuide[i] = true;
            }
            loadLevel("shiwan");
        } else {
            // Any index at or beyond MAX_GAMELEVEL replays index 599, which is labelled "600".
            if (GlobalVariable.getInstance().gameIs >= Constants.MAX_GAMELEVEL) {
                GlobalVariable.getInstance().gameIs = 599;
                GlobalVariable.getInstance().flurryGameIs = "" + (GlobalVariable.getInstance().gameIs + 1);
            }
            // A level counts as new only when its index equals gameSolved. With gameSolved 5,
            // gameIs 5 loads "level/6" as a new level, while gameIs 3 replays "level/4".
            if (GlobalVariable.getInstance().gameIs == GameData.getInstance().gameSolved) {
                GlobalVariable.getInstance().isNewLevel = true;
            } else {
                GlobalVariable.getInstance().isNewLevel = false;
            }

            loadLevel("level/" + (GlobalVariable.getInstance().gameIs + 1));
        }


        // The progress bar is built with fixed layout numbers, attached to topUi at (265, -70) and
        // given a duration of 100.
        progress1 = new Progress2(this, 2f, 4f, 3f, 13, 301, 10.5f, 7, 305f, 26);
        topUi.addActor(progress1);
        progress1.setPosition(265, -70);
        progress1.setDuration(100f);


        resetProgress();
        enterNewGame(false);

        // Debug labels at y 200 and y 100; render fills them only in edit mode.
        hLbl = new Label("", new Label.LabelStyle(Assets.getInstance().assetManager.get("ui/Gongyong/PoetsenOne-Regular_32_1.fnt", BitmapFont.class), Color.BLACK));
        stage.addActor(hLbl);
        hLbl.setFontScale(2);
        hLbl.setY(200);
        vLbl = new Label("", new Label.LabelStyle(Assets.getInstance().assetManager.get("ui/Gongyong/PoetsenOne-Regular_32_1.fnt", BitmapFont.class), Color.BLACK));
        stage.addActor(vLbl);
        vLbl.setFontScale(2);
        vLbl.setY(100);

        setButton();

        setPos();

        // Keeps the top bar, bottom bar and match bar hidden until fadeIn brings them in.
        fadeIn0();

        DebugBtnSet();

        // initLayout has already made sure this skeleton is loaded, so the get call here finds it.
        starSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/star/stars.json", SkeletonData.class));
        topUi.addActor(starSpineActor);
        starSpineActor.setPosition(225, -53);


        // clockAnimationG and clockG come from initLayout; both fly animations are reset once
        // here, before any win sequence uses them.
        clockFlyAnimation = new ClockFlyAnimation(clockAnimationG, clockG);
        clockFlyAnimation.reset();

        starFlyAnimation = new StarFlyAnimation(stage.getRoot());
        starFlyAnimation.reset();

        // Runs last, so a restored timer and progress overwrite the values that resetProgress and
        // enterNewGame just set.
        loadSaveData();
    }

    /**
     * Saves only under the F variant, from gameIs 4 upward, and only on a new level. The time is
     * stored as -1 when the timer is not running, and loadSaveData reads -1 as "leave the timer
     * stopped".
     */
    public void saveData() {
        if (ABManager.currentAB == ABManager.F && GlobalVariable.getInstance().gameIs >= 4) {
            if (GlobalVariable.getInstance().isNewLevel) {
                double saveTime = -1;
                if (timeActor.getRun()) {
                    saveTime = timeActor.getTimeNum();
                }
                saveGame.saveGameData(saveTime, progress1.getProgress());
            }
        }
    }

    public void loadSaveData() {
        // Restores only when the F variant is active, the saved level equals gameIs and
        // getGameData returns true. Both branches end by creating the hint manager, so
        // gameHintManage is set once this method returns.
        if (ABManager.currentAB == ABManager.F && GlobalVariable.getInstance().gameIs == saveGame.getGameSaveLevel() && saveGame.getGameData()) {
            float time = (float) saveGame.getTimeNum();
            if (time != -1) {
                timeActor.setStartLabel(time);
                timeActor.setRun(true);
            }
            progress1.setProgress(saveGame.getProgress());
            initGameHintManager();
        } else {
            initGameHintManager();
        }
    }

    public void initGameHintManager() {
        gameHintManage = new GameHintManage(this);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        BGManager.gameAnimationState(this);
    }

    @Override
    public void pause() {
        System.out.println("this is pause save:");
        // Uses the same rules as saveData, so pausing the app keeps the timer and progress of a
        // new level under the F variant.
        saveData();
    }

    void initData() {

        TitleManager.initThemeData();
    }

    /**
     * Finds the named groups of the layout, wraps the stop, undo, hint, shuffle and optional gift
     * groups in button actors, and creates the timer, coin group, hand, guide manager and particle
     * actor; initBg(false) runs first.
     */
    void initLayout() {
        initBg(false);

        topUi = findActor("topUi");
        // topUi is pinned to the viewport's top and bottomUi to its bottom, so both follow the
        // visible edges rather than their y in the layout.
        topUi.setY(game.getShipeiExtendViewport().getTop());
        topLan = topUi.findActor("topLan");

        clockG = topUi.findActor("Clock");
        clockAnimationG = topUi.findActor("ClockAnimation");
        // ClockAnimation moves from topUi to the stage root, so the clock can fly across the whole
        // screen in setWinAnimation2.
        stage.addActor(clockAnimationG);

        Group stopBtnG;

        stopBtnG = topUi.findActor("stopBtn");
        stopBtn = new ZoomButton(stopBtnG, 2, "stopBtn");
        stopBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // In edit mode the stop button returns to the editor instead of pausing.
                if (GlobalVariable.getInstance().isEditMode) {
                    onBackEditScreen();
                } else {
                    showPausePanel();
                }
            }
        });
        topUi.addActor(stopBtn);

        levelLbl = topUi.findActor("levelLbl");
        // flurryGameIs holds gameIs + 1 as text, so the label shows a level number that starts at
        // 1.
        levelLbl.setText(GlobalVariable.getInstance().flurryGameIs);

        timeLbl = topUi.findActor("timeLbl");
        timeActor = new TimeShowActor(this, timeLbl);
        stage.addActor(timeActor);


        // Only layout A is used; the B group is taken off the stage.
        bottomUi = findActor("bottomUi_A");

        ((Group) findActor("bottomUi_B")).remove();

        bottomUi.setY(game.getShipeiExtendViewport().getBottom());
        bottomLan = bottomUi.findActor("bottomLan");
        bottomXian = bottomUi.findActor("bottomXian");

        adGroup = bottomUi.findActor("adGroup");
        adLan = adGroup.findActor("adLan");
        // adLan spans the viewport width and is at least as tall as the platform banner, so
        // buttons placed 10 units above it stay clear of the banner.
        adLan.setWidth(game.getShipeiExtendViewport().getWidth());
        adLan.setHeight(Math.max(adLan.getHeight(), PlatformManager.getInstance().getBannerHeight()));
        adLan.setPosition(adGroup.getWidth() / 2f, 0, Align.bottom);


        Group undoBtnG;
        undoBtnG = findActor("undoBtn");
        undoBtn = new GameButton(undoBtnG, 2, "undoBtn");
        undoBtn.setNum(GameData.getInstance().undoNum);


        // Each prop button sits 10 units above adLan, measured in bottomUi coordinates.
        undoBtn.setY(adLan.getHeight() + 10, Align.bottom);
        bottomUi.addActor(undoBtn);
        // A disabled button ignores the click. With no undo left, the prop is recorded in
        // propBuyIs and the buy panel opens. Otherwise a successful undo plays its animation and
        // sound and counts toward "Undo User". An active undo guide is cleared, and a tutorial use
        // moves the second guide to step 6; neither of these consumes a use. Only the last branch
        // takes one from undoNum and flushes the change.
        undoBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (undoBtn.isDisable()) {
                    return;
                }
                boolean canDo = false;
                if (GameData.getInstance().undoNum > 0) {
                    canDo = true;
                } else {
                    GlobalVariable.getInstance().propBuyIs = MyEnum.Prop.undo;
                    showPanel(propBuyPanel);
                }

                if (canDo) {
                    if (gameGroup.undo()) {
                        undoBtn.playAnimation();
                        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/7.Prop_Click.ogg", Sound.class));
                        Quest quest = GameData.getInstance().getCorrespondingQuest("Undo User");
                        if (quest != null) {
                            quest.setCompleteNum(quest.getCompleteNum() + 1);
                            GameData.getInstance().saveDailyQuests(quest);
                        }

                        if (guideManager.getGuidUndo() != null && guideManager.getGuidUndo().isGuide()) {
                            guideManager.getGuidUndo().clearGuide();
                        } else if (isTutorial && guideManager.getGuideStartNewFirst().isFinish()) {
                            guideManager.getGuideButtonSecond().step6(hand);
                        } else {
                            GameData.getInstance().changePropNum("undoNum", -1);
                            GameData.getInstance().flushPrefs();
                        }

                    }
                }

            }
        });

        Group hintBtnG;
        hintBtnG = findActor("hintBtn");
        hintBtn = new GameButton(hintBtnG, 2, "hintBtn");
        hintBtn.setNum(GameData.getInstance().hintNum);
        bottomUi.addActor(hintBtn);
        hintBtn.setY(adLan.getHeight() + 10, Align.bottom);
        // Same flow as undo. An active hint guide, or the tutorial's step 3, makes the use free;
        // otherwise hintNum drops by one. The quest counted is "Hint User".
        hintBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (hintBtn.isDisable()) {
                    return;
                }
                boolean canDo = false;
                if (GameData.getInstance().hintNum > 0) {
                    canDo = true;
                } else {
                    GlobalVariable.getInstance().propBuyIs = MyEnum.Prop.hint;
                    showPanel(propBuyPanel);
                }

                if (canDo) {
                    if (gameGroup.hint()) {
                        hintBtn.playAnimation();
                        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/7.Prop_Click.ogg", Sound.class));
                        Quest quest = GameData.getInstance().getCorrespondingQuest("Hint User");
                        if (quest != null) {
                            quest.setCompleteNum(quest.getCompleteNum() + 1);
                            GameData.getInstance().saveDailyQuests(quest);
                        }
                        if (guideManager.getGuidHint() != null && guideManager.getGuidHint().isGuide()) {
                            guideManager.getGuidHint().clearGuide();
                        } else if (isTutorial && guideManager.getGuideStartNewFirst().isFinish()) {
                            guideManager.getGuideButtonSecond().step3(hand);
                        } else {
                            GameData.getInstance().changePropNum("hintNum", -1);
                            GameData.getInstance().flushPrefs();
                        }
                    }
                }
            }
        });

        Group shuffleBtnG;
        shuffleBtnG = findActor("shuffleBtn");
        shuffleBtn = new GameButton(shuffleBtnG, 2, "shuffleBtn");
        shuffleBtn.setNum(GameData.getInstance().shuffleNum);
        bottomUi.addActor(shuffleBtn);
        shuffleBtn.setY(adLan.getHeight() + 10, Align.bottom);
        shuffleBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (shuffleBtn.isDisable()) {
                    return;
                }
                boolean canDo = false;
                if (GameData.getInstance().shuffleNum > 0) {
                    canDo = true;
                } else {
                    GlobalVariable.getInstance().propBuyIs = MyEnum.Prop.shuffle;
                    showPanel(propBuyPanel);
                }

                if (canDo) {
                    // Set before shuffle runs, so the next fadeIn call returns early; the flag
                    // stays set even when shuffle returns false.
                    isShuffleBtn = true;
                    if (gameGroup.shuffle()) {
                        shuffleBtn.playAnimation();
                        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/7.Prop_Click.ogg", Sound.class));
                        Quest quest = GameData.getInstance().getCorrespondingQuest("Refresh User");
                        if (quest != null) {
                            quest.setCompleteNum(quest.getCompleteNum() + 1);
                            GameData.getInstance().saveDailyQuests(quest);
                        }
                        // Same free-use rules as undo and hint, using step 4 of the second guide
                        // and the "Refresh User" quest.
                        if (guideManager.getGuidShuffer() != null && guideManager.getGuidShuffer().isGuide()) {
                            guideManager.getGuidShuffer().clearGuide();
                        } else if (isTutorial && guideManager.getGuideStartNewFirst().isFinish()) {
                            guideManager.getGuideButtonSecond().step4(hand);
                        } else {
                            GameData.getInstance().changePropNum("shuffleNum", -1);
                            GameData.getInstance().flushPrefs();
                        }
                    }
                }
            }
        });


        Group giftBtnG;
        giftBtnG = bottomUi.findActor("gift");
        // The gift group is optional in the layout. When it is absent, gameBoxGift stays null, and
        // fadeIn and getGameBoxGift callers must allow for that.
        if (giftBtnG != null) {
            gameBoxGift = new GameBoxGift(giftBtnG, 2, "gift");
            bottomUi.addActor(gameBoxGift);
            gameBoxGift.setY(adLan.getHeight(), Align.bottom);
            gameBoxGift.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/1.Button_Click.ogg", Sound.class));


                    // The ad panel opens only once the current time has reached the stored end
                    // time for the gameWatchVideo slot.
                    if (GlobalVariable.getInstance().getNowTimeInMillis() >= GameData.getInstance().watchVideoEndTime[MyEnum.RewardVideoState.gameWatchVideo.ordinal()]) {
                        showPanel(adPanel);
                    }

                    // In edit mode the same click also switches the crosshair drawn by render on
                    // or off.
                    if (GlobalVariable.getInstance().isEditMode) {
                        canDrawLine = !canDrawLine;
                    }
                }
            });
            gameBoxGift.setTouchable(Touchable.enabled);
        }


        // The coin group is created through the base screen and kept hidden on this screen.
        initCoinGroup();
        coinGroup.setVisible(false);


        // The hand pointer is moved to the stage root and made untouchable, so it can point
        // anywhere without catching clicks meant for the board.
        hand = findActor("hand");
        hand.setTouchable(Touchable.disabled);
        stage.addActor(hand);


        guideManager = new GuideManager(this);


        // Loads the star skeleton if needed and blocks until it is ready, because show() fetches
        // it right after the level loads.
        if (!Assets.getInstance().assetManager.isLoaded("spineData/star/stars.json", SkeletonData.class)) {
            Assets.getInstance().assetManager.load("spineData/star/stars.json", SkeletonData.class);
            Assets.getInstance().finishLoading();
        }


        // Two particle effects are placed at x 0 and x 720 on the stage's modY. They start with
        // setTrans(false); setWinAnimation2 later switches them to true and resets them for the
        // win.
        particleActor = new ParticleTestActor("Particle/jsyhy", "Particle/jsyhz", "Particle/particle.atlas");

        particleActor.setParticleEffect1Position(0, stage.getModY());
        particleActor.setParticleEffect2Position(720, stage.getModY());
        particleActor.toFront();
        particleActor.setTrans(false);
        stage.addActor(particleActor);

    }

    /**
     * Sets isGameBackEdit so the editor can tell it was reached from a game, then switches
     * screens.
     */
    public void onBackEditScreen() {
        GlobalVariable.getInstance().isGameBackEdit = true;
        game.setScreen(new EditScreen(game));
    }

    /**
     * Keeps each prop button disabled on early levels until its guide has been shown: undo for
     * gameIs up to 1 without hasGuide[1], hint up to 2 without hasGuide[2], shuffle up to 3
     * without hasGuide[3]. For example, gameIs 2 with hasGuide[2] false disables hint, while undo
     * stays enabled.
     */
    public void setButton() {
        boolean undoB = false;
        if (GlobalVariable.getInstance().gameIs <= 1 && !GameData.getInstance().hasGuide[1]) {
            undoB = true;
        }
        undoBtn.setDisable(undoB);
        boolean hintB = false;
        if (GlobalVariable.getInstance().gameIs <= 2 && !GameData.getInstance().hasGuide[2]) {
            hintB = true;
        }
        hintBtn.setDisable(hintB);
        boolean shuffleB = false;
        if (GlobalVariable.getInstance().gameIs <= 3 && !GameData.getInstance().hasGuide[3]) {
            shuffleB = true;
        }
        shuffleBtn.setDisable(shuffleB);
    }


    /**
     * Must run after the buttons, progress1 and the match bar are placed, because it takes a
     * snapshot of their current positions.
     */
    void setPos() {
        undoBtnPos = new Vector2(undoBtn.getX(), undoBtn.getY());
        hintBtnPos = new Vector2(hintBtn.getX(), hintBtn.getY());
        shuffleBtnPos = new Vector2(shuffleBtn.getX(), shuffleBtn.getY());


        progress1Pos = new Vector2(progress1.getX(), progress1.getY());
        matchBarPos = new Vector2(matchBarGroup.getX(), matchBarGroup.getY());

        adGroupPos = new Vector2(adGroup.getX(), adGroup.getY());
        adLanPos = new Vector2(adLan.getX(), adLan.getY());
    }

    public void render(float delta) {
        super.render(delta);


        // In edit mode the labels show how far the bottom layer's centre sits from the board
        // group's centre, horizontally and vertically.
        if (GlobalVariable.getInstance().isEditMode && gameGroup != null) {
            hLbl.setText(gameGroup.getWidth() / 2 - (gameGroup.getBottomLeftX() + gameGroup.getCalculateBottomWidth() / 2) + "");
            vLbl.setText(gameGroup.getHeight() / 2 - (gameGroup.getBottomLeftY() + gameGroup.getCalculateBottomHeight() / 2) + "");
        }

        if (canDrawLine) {
            drawLine(game.getShipeiExtendViewport().getLeft(), 720, game.getShipeiExtendViewport().getRight(), 720, Color.BLACK);
            drawLine(360, game.getShipeiExtendViewport().getTop(), 360, game.getShipeiExtendViewport().getBottom(), Color.BLACK);
        }

        // The hint manager is created in loadSaveData at the end of show(), so until then it is
        // null and skipped here.
        if (gameHintManage != null) {
            gameHintManage.update(delta);
        }

    }

    public void runProgress(boolean isRun) {
        progress1.setRun(isRun);
    }

    /**
     * Clears both end flags and resets the progress bar and the timer; progress1 and timeActor
     * must already exist.
     */
    public void resetProgress() {
        hasShowWin = false;
        hasShowLose = false;

        hasShowLose = false;

        progress1.reset();

        timeActor.reset();

    }

    /**
     * Each call starts the progress bar and the timer, then lowers cellGroupNum by three. When the
     * count reaches zero and neither end has been shown, a tutorial blocks input and hands off to
     * the guide, edit mode returns to the editor, and a normal game plays the full fade-out before
     * winGame. Otherwise time is added to the timer and to the progress bar.
     */
    public void removeCellGroupPair() {
        progress1.setRun(true);
        timeActor.setRun(true);


        this.cellGroupNum -= 3;
        if (this.cellGroupNum == 0 && !hasShowWin && !hasShowLose) {

            if (isTutorial) {
                setInputProcessor(false);
                hidePanel(0);
                guideManager.guideWinGame();
            } else if (GlobalVariable.getInstance().isEditMode) {
                onBackEditScreen();
            } else {
                // Passing true makes fadeOut play the clock and star animation and wait 3.25
                // seconds before this callback runs winGame.
                fadeOut(true, new Runnable() {
                    @Override
                    public void run() {
                        clockFlyAnimation.reset();
                        winGame();
                    }
                });


            }


        } else {
            timeActor.addTime();
            progress1.addLeftTime();
        }
    }

    /**
     * Restarts the current level: resets the board, sends a restart event through enterNewGame,
     * calls saveGame.saveData with an empty string and restarts the hints. If a prop guide is
     * active, the first matching prop among undo, hint and shuffle gets its count reset to its
     * default constant.
     */
    public void reset() {
        gameGroup.reset(true);
        enterNewGame(true);
        saveGame.saveData("");

        if (gameHintManage != null) {
            gameHintManage.restart();
        }


        if (guideManager.getGuidUndo() != null && guideManager.getGuidUndo().isGuide()) {
            GameData.getInstance().resetPropNum("undoNum", Constants.Prefs_UndoNum);
        } else if (guideManager.getGuidHint() != null && guideManager.getGuidHint().isGuide()) {
            GameData.getInstance().resetPropNum("hintNum", Constants.Prefs_HintNum);
        } else if (guideManager.getGuidShuffer() != null && guideManager.getGuidShuffer().isGuide()) {
            GameData.getInstance().resetPropNum("shuffleNum", Constants.Prefs_ShuffleNum);
        }
    }

    /**
     * The base panels load first; each panel below is then built with this screen and registered
     * through addPanel.
     */
    public void panelLoad() {
        super.panelLoad();
        GetThemePanelLoad();

        PausePanelLoad();

        WinPanelLoad();
        FailPanelLoad();


        PropBuyPanelLoad();

        UnlockThemePanelLoad();

        RatePanelLoad();


        AddBlockPanelLoad();

        AddQuestFinishPanelLoad();

    }

    void PausePanelLoad() {
        pausePanel = new PausePanel(game, this);
        this.addPanel(pausePanel);
    }


    void WinPanelLoad() {
        winPanel = new WinPanel(game, this);
        this.addPanel(winPanel);
    }

    void FailPanelLoad() {
        failPanel = new FailPanel(game, this);
        this.addPanel(failPanel);
    }


    void GetThemePanelLoad() {
        getThemePanel = new GetThemePanel(game, this);
        this.addPanel(getThemePanel);
    }

    void UnlockThemePanelLoad() {

        unlockThemePanel = new UnlockThemePanel(game, this);
        this.addPanel(unlockThemePanel);
    }

    void RatePanelLoad() {
        ratePanel = new RatePanel(game, this);
        this.addPanel(ratePanel);
    }


    void PropBuyPanelLoad() {
        propBuyPanel = new PropBuyPanel(game, this);
        this.addPanel(propBuyPanel);
    }

    void AddBlockPanelLoad() {
        addBlockPanel = new AddBlockPanel(game, this);
        this.addPanel(addBlockPanel);
    }

    void AddQuestFinishPanelLoad() {
        questFinishPanel = new QuestFinishPanel(game, this);
        this.addPanel(questFinishPanel);
    }


    /**
     * Every panel that opens marks the game as paused, whichever panel it is.
     */
    public void showPanel(Panel panel) {
        super.showPanel(panel);
        gameState = MyEnum.GameState.pause;
    }


    /**
     * The state returns to gaming only when the last panel closes, so closing one of two stacked
     * panels keeps the game paused.
     */
    public void hidePanel(Panel panel) {
        super.hidePanel(panel);
        if (getPanelSize() == 0) {
            gameState = MyEnum.GameState.gaming;
        }
    }

    public MyEnum.GameState getGameState() {
        return gameState;
    }

    /**
     * Clears both end flags and the match bar masks, then tries up to three undos and counts the
     * successful ones in riviveUndoCellGroupNum. gameGroup.revive() is called only when none
     * succeed; for example, two working undos leave the count at 2 and skip it.
     */
    public void revive() {

        this.hasShowWin = false;
        this.hasShowLose = false;
        this.matchBarGroup.resetMatchBarCellGroupMask();
        GlobalVariable.getInstance().riviveUndoCellGroupNum = 0;
        for (int i = 0; i < 3; i++) {
            if (gameGroup.undo()) {
                GlobalVariable.getInstance().riviveUndoCellGroupNum++;
            }
        }
        if (GlobalVariable.getInstance().riviveUndoCellGroupNum == 0) {
            gameGroup.revive();
        }

    }


    public void changeTileSkin(int skinIndex) {
        gameGroup.changeSkin(skinIndex);
    }

    /**
     * Finishes a won level: stops the progress bar, leaves tutorial mode and updates the daily
     * quests. For a new level it also raises gameSolved by one and checks theme unlocks.
     * hasShowWin is set before any panel opens, and the quest panel takes priority over WinPanel
     * whenever a daily quest changed.
     */
    public void winGame() {

        clockFlyAnimation.reset();


        runProgress(false);
        GlobalVariable.getInstance().isTutorialMode = false;

        Quest quest;
        quest = GameData.getInstance().getCorrespondingQuest("Match Master");
        if (quest != null) {
            quest.setCompleteNum(quest.getCompleteNum() + removeNumber);
            GameData.getInstance().saveDailyQuests(quest);
            GameData.getInstance().flushPrefs();
        }


        if (GlobalVariable.getInstance().isNewLevel) {
            int solved = GameData.getInstance().gameSolved;
            solved += 1;
            GameData.getInstance().putGameSolved(solved);

            quest = GameData.getInstance().getCorrespondingQuest("Advancer");
            if (quest != null) {
                quest.setCompleteNum(quest.getCompleteNum() + 1);
                GameData.getInstance().saveDailyQuests(quest);
            }



            // Scans the unlock thresholds from the highest index down. It stops at the first
            // reached index that still has an unowned theme: an unowned tile grants the tile and
            // background together, otherwise the background alone is granted. When both are owned,
            // needUnlockThemeData becomes null and the scan moves to lower indexes. With
            // thresholds [0, 10, 20] and gameSolved 15, index 1 is checked first.
            for (int i = TitleManager.TILE_UNLOCK_LEVEL.length - 1; i >= 0; i--) {
                if (GameData.getInstance().gameSolved >= TitleManager.TILE_UNLOCK_LEVEL[i]) {
                    ThemeData tileThemeData = GlobalVariable.getInstance().tileDatas[i];
                    ThemeData bgThemeData = GlobalVariable.getInstance().bgDatas[i];
                    if (!tileThemeData.isGet()) {
                        GameData.getInstance().getTheme(tileThemeData, bgThemeData, "level_get");
                        GlobalVariable.getInstance().needUnlockThemeData = tileThemeData;
                        break;
                    } else if (!bgThemeData.isGet()) {
                        GameData.getInstance().getTheme(bgThemeData, "level_get");
                        GlobalVariable.getInstance().needUnlockThemeData = bgThemeData;
                        break;
                    } else {
                        GlobalVariable.getInstance().needUnlockThemeData = null;
                    }
                }
            }

        }
        // The progress bar's cup level is stored in a static field of WinPanel and also passed to
        // the completion report.
        WinPanel.cupNumber = progress1.getCupLevel();
        flurryOutputWinGame(progress1.getCupLevel());


        // The Collector count shown is capped at the goal on the win that crosses it. With need
        // 10, a previous count of 8 and cup level 3, now is 11 and shown is 10, and both values go
        // to setCompleteNum. When the count was already at or past the goal, shown equals now.
        quest = GameData.getInstance().getCorrespondingQuest("Collector");
        if (quest != null) {
            int befor = quest.getCompleteNum();
            int now = quest.getCompleteNum() + progress1.getCupLevel();
            int shown = now;
            if (befor < quest.getNeedCompleteNum() &&
                    now > quest.getNeedCompleteNum()) {
                shown = quest.getNeedCompleteNum();
            }
            quest.setCompleteNum(shown, now);
            GameData.getInstance().saveDailyQuests(quest);
        }


        GameData.getInstance().flushPrefs();

        hasShowWin = true;
        if (GameData.getInstance().isChangeDailyQuest().size > 0) {
            showPanel(questFinishPanel);
        } else {
            showPanel("WinPanel");
        }

        saveGame.saveData("");
    }

    /**
     * Marks the level complete only when hasCompleteLevel, set in enterNewGame, was false, then
     * always sends LevelCompleted with "true".
     */
    void flurryOutputWinGame(int cupNum) {
        if (!GlobalVariable.getInstance().hasCompleteLevel) {
            GameData.getInstance().completeLevel(GlobalVariable.getInstance().gameIs);
            GameData.getInstance().flushFlurryPrefs();
        }
        PlatformManager.getInstance().onEvent("LevelCompleted", GlobalVariable.getInstance().flurryGameIs, "0", "true");


    }

    /**
     * A loss only sends the LevelCompleted event with "false".
     */
    public void loseGame() {
        PlatformManager.getInstance().onEvent("LevelCompleted", GlobalVariable.getInstance().flurryGameIs, "0", "false");


    }


    /**
     * Dispatches on the kind of rewarded video after the base class has handled it; kinds not
     * listed here get no extra handling.
     */
    public void rewardVideoSuccess(MyEnum.RewardVideoState vState) {
        super.rewardVideoSuccess(vState);

        if (vState == MyEnum.RewardVideoState.levelPassVideo) {
            if (coinRewardPanel.isShowing) {
                coinRewardPanel.videoBack();
            }
        } else if (vState == MyEnum.RewardVideoState.propClaimVideo) {

            // For a prop claim, the prop in propBuyIs gets one more use, and an icon flies from
            // (360, 640) to that button's centre. The button's local centre plus bottomUi's
            // position gives stage coordinates. The icon indexes passed are 0 for undo, 1 for hint
            // and 2 for shuffle.
            GamePropAnimation gamePropAnimation = new GamePropAnimation(stage.getRoot());

            gamePropAnimation.setScale(0.8f, 0.8f);
            if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.hint) {
                GameData.getInstance().changePropNum("hintNum", 1);
                GameData.getInstance().flushPrefs();

                gamePropAnimation.setGameProp(1);
                gamePropAnimation.setAnimationPosition(360, 640, hintBtn.getX(Align.center) + bottomUi.getX(), hintBtn.getY(Align.center) + bottomUi.getY());


            } else if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.shuffle) {
                GameData.getInstance().changePropNum("shuffleNum", 1);
                GameData.getInstance().flushPrefs();

                gamePropAnimation.setGameProp(2);
                gamePropAnimation.setAnimationPosition(360, 640, shuffleBtn.getX(Align.center) + bottomUi.getX(), shuffleBtn.getY(Align.center) + bottomUi.getY());

            } else if (GlobalVariable.getInstance().propBuyIs == MyEnum.Prop.undo) {
                GameData.getInstance().changePropNum("undoNum", 1);
                GameData.getInstance().flushPrefs();

                gamePropAnimation.setGameProp(0);
                gamePropAnimation.setAnimationPosition(360, 640, undoBtn.getX(Align.center) + bottomUi.getX(), undoBtn.getY(Align.center) + bottomUi.getY());
            }

            gamePropAnimation.addAnimation(0.2f, 0.3f, 0.6f, 0.3333f, 0.4f, 0.4f, new Runnable() {
                @Override
                public void run() {
                }
            });


            // The buy panel that led to the video closes if it is still open.
            if (propBuyPanel.isShowing) {
                hidePanel(propBuyPanel);
            }


        } else if (vState == MyEnum.RewardVideoState.failReviveVideo) {

            // When the fail panel is open, revive waits for the panel's hide time, so the board
            // changes only after the panel has gone.
            if (this.failPanel.isShowing) {
                hidePanel(failPanel);
                failPanel.addAction(Actions.sequence(Actions.delay(this.failPanel.getPanelHideTime()), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        revive();
                    }
                })));
            } else {
                revive();
            }

        } else if (vState == MyEnum.RewardVideoState.gameAddBlock) {

            hideAddGameBlock();

        } else if (vState == MyEnum.RewardVideoState.finishQuestAward) {

            if (coinRewardPanel.isShowing) {
                coinRewardPanel.videoBack();
            }

            hidePanel("QuestFinishPanel");
        }
    }

    /**
     * Refreshes the count shown on one button. The names match the GameData keys "undoNum",
     * "shuffleNum" and "hintNum"; any other name does nothing.
     */
    public void changePropBtnNum(String name) {
        if (name.equals("undoNum")) {
            undoBtn.setNum(GameData.getInstance().undoNum);
        } else if (name.equals("shuffleNum")) {
            shuffleBtn.setNum(GameData.getInstance().shuffleNum);
        } else if (name.equals("hintNum")) {
            hintBtn.setNum(GameData.getInstance().hintNum);
        }
    }


    public void resetCellGroupNum(int maxn) {
        // Sets the count that removeCellGroupPair lowers by three each time.
        this.cellGroupNum = maxn;
    }

    /**
     * Waits 0.6 seconds through a stage action before loading the next level.
     */
    public void nextLevelDelayRun() {
        stage.addAction(Actions.sequence(Actions.delay(0.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                nextLevel();
            }
        })));
    }


    /**
     * Disposes of the current board, removes it and sets the field to null before loadLevel builds
     * a fresh GameGroup. It uses the same clamp and new-level rules as show(), and it starts the
     * tutorial guide that matches whichever tutorial level loads.
     */
    public void nextLevel() {
        canShowStartPanel = GlobalVariable.getInstance().isTutorialMode;
        progress1.reset();
        setButton();
        matchBarGroup.reset();


        gameGroup.dispose();
        gameGroup.remove();
        gameGroup = null;

        if (isTutorial) {
            if (guideManager.getGuideStartNewFirst().isFinish()) {
                loadLevel("level/g1");
                guideManager.getGuideButtonSecond().init(stage.getRoot());
            } else {
                loadLevel("level/g2");
                guideManager.getGuideStartNewFirst().init(stage.getRoot());
            }
        } else {
            if (GlobalVariable.getInstance().gameIs >= Constants.MAX_GAMELEVEL) {
                GlobalVariable.getInstance().gameIs = 599;
                GlobalVariable.getInstance().flurryGameIs = "" + (GlobalVariable.getInstance().gameIs + 1);
            }

            if (GlobalVariable.getInstance().gameIs == GameData.getInstance().gameSolved) {
                GlobalVariable.getInstance().isNewLevel = true;
            } else {
                GlobalVariable.getInstance().isNewLevel = false;
            }

            loadLevel("level/" + (GlobalVariable.getInstance().gameIs + 1));

        }


        // resetProgress comes after loadLevel, and enterNewGame comes last because it reads the
        // new board's cell count.
        resetProgress();
        levelLbl.setText(GlobalVariable.getInstance().flurryGameIs);


        enterNewGame(false);

        if (gameHintManage != null) {
            gameHintManage.restart();
        }

    }


    /**
     * Back key. With no panel open, levels 0 to 3 ignore it and later levels open the pause panel.
     * With panels open and the win panel hidden, the top panel closes, unless it is FailPanel or
     * CoinRewardPanel, which the back key leaves open.
     */
    public void onBack() {

        if (panels.size == 0) {

            if (GlobalVariable.getInstance().gameIs >= 0 && GlobalVariable.getInstance().gameIs <= 3) {
                return;
            }

            showPausePanel();

        } else {
            if (!winPanel.isShowing) {
                Panel p = getPeekPanel();
                if (p.getName().equals("FailPanel") || p.getName().equals("CoinRewardPanel")) {

                } else {
                    hidePanel(p);
                }


            }
        }
    }

    public void hideGuideTextGroupAnimation() {
        nowUseGuideTextGroupIndex = 0;
    }

    /**
     * The hand is hidden once the index reaches 3.
     */
    public void nextHand(int nowIndex, float x, float y) {
        if (nowIndex >= 3) {
            hand.setVisible(false);
        }
    }

    public boolean getHasFade() {
        return hasFadeIn;
    }


    /**
     * Hides the three bars until fadeIn brings them in, then plays the background spine animation.
     */
    public void fadeIn0() {
        topUi.setVisible(false);
        bottomUi.setVisible(false);
        matchBarGroup.setVisible(false);

        this.fadeInBgSpineGroupAnimation();
    }

    public void fadeInBgSpineGroupAnimation() {
        this.playBgSpineGroupAnimation();
    }


    /**
     * Same as passing false: no win animation, a 0.15 second wait and no delay before the bars
     * move.
     */
    public void fadeOut(final Runnable runnable) {
        fadeOut(false, runnable);
    }

    /**
     * Blocks input and closes every panel, then, after delayTime, slides the match bar down 300,
     * the bottom UI down 150 and the top UI up 150, hiding each. The runnable runs after time
     * seconds and input is then enabled again. With isRemoveAll, setWinAnimation2 sets time to
     * 3.25 and delay to 3; otherwise they are 0.15 and 0.
     */
    public void fadeOut(boolean isRemoveAll, final Runnable runnable) {

        setInputProcessor(false);
        this.hidePanel(0);

        if (isRemoveAll) {
            setWinAnimation2();
        } else {
            this.time = 0.15f;
            this.delayTime = 0;
        }


        bottomUi.setVisible(true);
        topUi.setVisible(true);
        matchBarGroup.setVisible(true);


        matchBarGroup.clearActions();
        matchBarGroup.addAction(Actions.sequence(Actions.delay(delayTime), Actions.moveBy(0, -300, 0.15f, Interpolation.sineOut), Actions.hide()));

        bottomUi.clearActions();
        bottomUi.addAction(Actions.sequence(Actions.delay(delayTime), Actions.moveBy(0, -150, 0.1f, Interpolation.sineOut), Actions.hide()));
        topUi.clearActions();
        topUi.addAction(Actions.sequence(Actions.delay(delayTime), Actions.moveBy(0, 150, 0.1f, Interpolation.sineOut), Actions.hide()));

        SequenceAction sequenceAction = Actions.sequence();
        sequenceAction.addAction(Actions.delay(time));
        sequenceAction.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                setInputProcessor(true);
            }
        }));
        stage.addAction(sequenceAction);
    }

    /**
     * Timing shared between fadeOut and the win animations: seconds until fadeOut's callback, and
     * seconds before the bars slide away. They are written just before fadeOut reads them.
     */
    float time = 0.25f;
    float delayTime = 0;

    /**
     * Plays the star animation once, adds the timer's remaining time to the progress bar over 0.5
     * seconds, runs delTime(1f) on the timer, and sets the bars to leave at 2 seconds with the
     * callback at 2.3 seconds.
     */
    private void setWinAnimation1() {


        // star
        starSpineActor.setVisible(true);
        starSpineActor.setAnimation("animation", false);

        float timeS = (float) timeActor.getTimeNum();
        progress1.addLeftTime(0.5f, timeS);
        timeActor.delTime(1f);


        this.time = 2.3f;
        this.delayTime = 2;
    }

    /**
     * Flies the clock from its place in topUi to (360, 1000) at scale 1.5 and counts its time into
     * the progress bar over 1.3 seconds; addLeftTime returns the width that gets filled. Stars
     * then spread from the bar's right end toward that width. The bars leave at 3 seconds, the
     * callback runs at 3.25, and the clock starts fading at 2.5.
     */
    private void setWinAnimation2() {

        clockAnimationG.toFront();
        float time = (float) timeActor.getTimeNum();
        float allProgressW = progress1.addLeftTime(1.3f, time);
        // topUi's offset is added because clockG is positioned inside topUi, while the animation
        // draws on the stage root.
        clockFlyAnimation.setStartPosition(clockG.getX() + topUi.getX(), clockG.getY() + topUi.getY());
        clockFlyAnimation.setEndPosition(360, 1000);
        clockFlyAnimation.setEndScale(1.5f, 1.5f);
        clockFlyAnimation.addAnimation(0.2f, 0.5f);
        clockFlyAnimation.setStartTime(time);
        clockFlyAnimation.addTimeAnimation(0.8f, 0.5f);


        starFlyAnimation.toFront();
        starFlyAnimation.setStarSize(40, 40);
        starFlyAnimation.setShowStarPosition(clockFlyAnimation.getEndX(), clockFlyAnimation.getEndY());
        float startX = progress1.getX() + topUi.getX() + progress1.getWidth();
        float startY = progress1.getY() + topUi.getY();
        float endX = progress1.getX() + topUi.getX() + allProgressW;
        starFlyAnimation.setMoveToPosition(startX, startY);
        starFlyAnimation.setMoveToPositionRange(startX, startY, endX, startY);
        starFlyAnimation.addAnimation2(1f, 0.025f, 0.3667f, 0.3f);

        this.time = 3.25f;
        this.delayTime = 3f;

        clockFlyAnimation.addFadeOutAnimation(2.5f, 0.3333f);


        particleActor.toFront();
        particleActor.setTrans(true);
        particleActor.reset();

    }


    /**
     * Plays the entrance animation for a normal level. It returns early when a fade-in has already
     * happened (only re-enabling input), when the flag set by a shuffle click is present, and in
     * the tutorial, which starts the guide steps and brings the match bar to the front instead.
     */
    public void fadeIn() {
        if (hasFadeIn) {
            setInputProcessor(true);
            return;
        }

        if (isShuffleBtn) {
            isShuffleBtn = false;
            return;
        }

        matchBarGroup.setVisible(true);
        matchBarGroup.setPosition(360, matchBarPos.y, Align.bottom);


        if (isTutorial) {

            if (guideManager.getGuideStartNewFirst().isFinish()) {
                guideManager.getGuideButtonSecond().step1(hand);
            } else {
                guideManager.getGuideStartNewFirst().init(stage.getRoot());
                guideManager.getGuideStartNewFirst().step1(hand);
            }

            matchBarGroup.toFront();
            return;
        }
        // Input stays blocked until the stage action at 0.667 seconds enables it again.
        setInputProcessor(false);

        bottomUi.setVisible(true);
        bottomUi.setY(game.getShipeiExtendViewport().getBottom());
        topUi.setVisible(true);
        topUi.setY(game.getShipeiExtendViewport().getTop() - PlatformManager.getInstance().getLiuHai());


        matchBarGroup.setY(game.getShipeiExtendViewport().getBottom() - matchBarGroup.getHeight());
        matchBarGroup.addAction(Actions.sequence(Actions.moveTo(matchBarPos.x, (matchBarPos.y + 10), 0.3f, Interpolation.sineOut),
                Actions.moveBy(0, -10, 0.3f, Interpolation.smooth2)));


        undoBtn.setAnimationGroupState();
        hintBtn.setAnimationGroupState();
        shuffleBtn.setAnimationGroupState();

        // The number tags move out of their buttons into propG. Each tag's origin is first
        // converted into propG's coordinates so it keeps its place on screen; propG then moves on
        // its own path with an extra small bounce.
        Group tagG1 = undoBtn.getNumGroup();
        Group tagG2 = hintBtn.getNumGroup();
        Group tagG3 = shuffleBtn.getNumGroup();

        Group propG = new Group();
        bottomUi.addActor(propG);

        posVec.set(0, 0);
        tagG1.localToActorCoordinates(propG, posVec);
        propG.addActor(tagG1);
        tagG1.setPosition(posVec.x, posVec.y);

        posVec.set(0, 0);
        tagG2.localToActorCoordinates(propG, posVec);
        propG.addActor(tagG2);
        tagG2.setPosition(posVec.x, posVec.y);

        posVec.set(0, 0);
        tagG3.localToActorCoordinates(propG, posVec);
        propG.addActor(tagG3);
        tagG3.setPosition(posVec.x, posVec.y);

        Group checkG = new Group();
        checkG.setSize(100, 100);
        bottomUi.addActor(checkG);
        if(gameBoxGift != null){
            checkG.addActor(gameBoxGift);
        }
        checkG.addActor(undoBtn);
        checkG.addActor(hintBtn);
        checkG.addActor(shuffleBtn);


        // Both groups start 208 below their rest place and end back at 0: checkG moves +218 and
        // -10, propG moves +218, -13 and +3.
        checkG.setY(-208);
        checkG.addAction(Actions.sequence(Actions.delay(0.06666667f), Actions.moveBy(0, 218, 0.3f, Interpolation.sineOut),
                Actions.moveBy(0, -10, 0.3f, Interpolation.smooth2)));




        propG.setY(-208);
        propG.addAction(Actions.sequence(Actions.delay(0.06666667f), Actions.moveBy(0, 218, 0.3f, Interpolation.sineOut),
                Actions.moveBy(0, -13, 0.3f, Interpolation.smooth2),
                Actions.moveBy(0, 3, 0.3f, Interpolation.smooth2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        undoBtn.fadeAnimationToGameState();
                        hintBtn.fadeAnimationToGameState();
                        shuffleBtn.fadeAnimationToGameState();
                    }
                })));

        // The ad group starts its own height below its rest position and slides up after 0.133
        // seconds.
        adGroup.setY(adGroupPos.y - adGroup.getHeight());
        adGroup.addAction(Actions.sequence(Actions.delay(0.13333334f), Actions.moveTo(adGroupPos.x, adGroupPos.y, 0.3f)));


        Group progressG = new Group();
        stage.addActor(progressG);

        // The three cups move into progressG in the same way. progressG starts topLan's height up
        // and lands at 0 after moving -height-10 and then +10.
        ProgressCup p1 = progress1.getProgressCup(0);
        ProgressCup p2 = progress1.getProgressCup(1);
        ProgressCup p3 = progress1.getProgressCup(2);


        posVec.set(0, 0);
        p1.localToActorCoordinates(progressG, posVec);
        progressG.addActor(p1);
        p1.setPosition(posVec.x, posVec.y);

        posVec.set(0, 0);
        p2.localToActorCoordinates(progressG, posVec);
        progressG.addActor(p2);
        p2.setPosition(posVec.x, posVec.y);

        posVec.set(0, 0);
        p3.localToActorCoordinates(progressG, posVec);
        progressG.addActor(p3);
        p3.setPosition(posVec.x, posVec.y);


        progress1.fadeAnimationSetYuan();

        posVec.set(0, 0);
        // progress1 is converted to root coordinates and moved onto the stage root, starting
        // topLan's height above its place on screen. It drops 15 below, settles, and then goes
        // back into topUi at progress1Pos.
        progress1.localToStageCoordinates(posVec);
        stage.getRoot().stageToLocalCoordinates(posVec);
        progress1.setPosition(posVec.x, posVec.y + topLan.getHeight());

        progress1.remove();
        stage.addActor(progress1);


        // topUi starts topLan's height above the top and ends at the top minus LiuHai, after
        // moving -height-10-LiuHai and then +10.
        topUi.setY(game.getShipeiExtendViewport().getTop() + topLan.getHeight());
        topUi.addAction(Actions.sequence(Actions.moveBy(0, -topLan.getHeight() - 10 - PlatformManager.getInstance().getLiuHai(), 0.3f, Interpolation.sineOut),
                Actions.moveBy(0, 10, 0.3f, Interpolation.smooth2)));
        progress1.addAction(Actions.sequence(Actions.delay(0.06666667f), Actions.moveTo(posVec.x, posVec.y - 15, 0.3f, Interpolation.sineOut),
                Actions.moveTo(posVec.x, posVec.y, 0.3f, Interpolation.smooth2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        topUi.addActor(progress1);
                        progress1.setPosition(progress1Pos.x, progress1Pos.y);
                        starSpineActor.toFront();
                    }
                })));

        progressG.setY(topLan.getHeight());

        progressG.addAction(Actions.sequence(Actions.delay(0.13333334f), Actions.moveBy(0, -topLan.getHeight() - 10, 0.3f, Interpolation.sineOut),
                Actions.moveBy(0, 10, 0.3f, Interpolation.smooth2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        progress1.fadeFinish();
                    }
                })));

        // After 0.667 seconds the board starts its guide, input returns and the unlock panel opens
        // if needed; 0.5 seconds later the buttons leave their animation state.
        stage.addAction(Actions.sequence(Actions.delay(0.6666667f), Actions.run(new Runnable() {
            @Override
            public void run() {
                gameGroup.setStartGuide();

                setInputProcessor(true);
                if (TitleManager.isShowUnlock()) {
                    showPanel("UnlockThemePanel");
                }
            }
        }), Actions.delay(0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                undoBtn.fadeAnimationToGameState();
                hintBtn.fadeAnimationToGameState();
                shuffleBtn.fadeAnimationToGameState();
            }
        }))));

    }


    /**
     * Starts the timer at 300 minus the board's cell count, so a board of 120 cells starts at 180.
     * It clears the win flag and the open box index, refreshes the first-enter and completed flags
     * for gameIs, sends LevelStart or LevelRestart, records a first entry, and shows the banner
     * and the add-block button. gameGroup must already exist.
     */
    public void enterNewGame(boolean isRestart) {
        timeActor.setStartLabel(300 - gameGroup.getCellNum());
        hasShowWin = false;
        GameData.getInstance().boxOpenState.openBoxIndex = -1;
        PlatformManager.showLog("enter new game");
        GlobalVariable.getInstance().isFirstEnterLevel = GameData.getInstance().isFirstEnterLevel(GlobalVariable.getInstance().gameIs);
        GlobalVariable.getInstance().hasCompleteLevel = GameData.getInstance().hasCompleteLevel(GlobalVariable.getInstance().gameIs);

        if (isRestart) {
            PlatformManager.getInstance().onEvent("LevelRestart", GlobalVariable.getInstance().flurryGameIs, "0");
        } else {
            PlatformManager.getInstance().onEvent("LevelStart", GlobalVariable.getInstance().flurryGameIs);

        }
        if (GlobalVariable.getInstance().isFirstEnterLevel) {
            GameData.getInstance().firstEnterLevel(GlobalVariable.getInstance().gameIs);
            GameData.getInstance().flushFlurryPrefs();
        }

        PlatformManager.getInstance().showBannerAds();
        showAddGameBlock();
    }

    public void showAddGameBlock() {
        matchBarGroup.showAddBtn();
    }

    public void hideAddGameBlock() {
        matchBarGroup.hideAddBtn();
    }


    /**
     * The mask is removed on every call and added back only when the background is outside the
     * listed themes. It is then sized to twice the platform size, centred at (360, 640) and sent
     * to the back, before BGManager swaps the background.
     */
    public void changeBg(int themeBgIndex, int prevBgIndex) {
        mask.remove();

        if (TitleManager.BG[themeBgIndex] != TitleManager.FESTIVAL && TitleManager.BG[themeBgIndex] != TitleManager.ENCYCLOPEDIAS && TitleManager.BG[themeBgIndex] != TitleManager.FURNITURE && TitleManager.BG[themeBgIndex] != TitleManager.FRUITS && TitleManager.BG[themeBgIndex] != TitleManager.ANIMATION
                && TitleManager.BG[themeBgIndex] != TitleManager.GREYISHGREEN && TitleManager.BG[themeBgIndex] != TitleManager.GREY
                && TitleManager.BG[themeBgIndex] != TitleManager.WOODCANARYYELLOW && TitleManager.BG[themeBgIndex] != TitleManager.WOODYELLOW
        ) {

            Color color = mask.getColor();


            if (TitleManager.BG[themeBgIndex] == TitleManager.FRUITS) {
                color.a = 0.1f;
            } else {
                color.a = 0.2f;
            }


            mask.setColor(color);
            mask.setSize(PlatformManager.getInstance().getWidth() * 2, PlatformManager.getInstance().getHeight() * 2);
            mask.setPosition(360, 640, Align.center);
            stage.addActor(mask);
            mask.toBack();

        }


        BGManager.changeGameBg(themeBgIndex, prevBgIndex, stage);
    }


    public GameGroup getGameGroup() {
        return gameGroup;
    }


    /**
     * Saves first, so the current progress is kept whenever the pause panel opens.
     */
    public void showPausePanel() {
        saveData();

        this.showPanel(pausePanel);
    }

    public GuideManager getGuideManager() {
        return guideManager;
    }

    public GameButton getUndoBtn() {
        return undoBtn;
    }

    public GameButton getHintBtn() {
        return hintBtn;
    }

    public GameButton getShuffleBtn() {
        return shuffleBtn;
    }

    public GameBoxGift getGameBoxGift() {
        return gameBoxGift;
    }

    public Group getBottomUi() {
        return bottomUi;
    }

    public GameHintManage getGameHintManage() {
        return gameHintManage;
    }
}
