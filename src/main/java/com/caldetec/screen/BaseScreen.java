/*
 * Base libGDX screen that builds its UI from a JSON layout chosen by TAG, keeps a stack of shown
 * panels above that scene, and reacts to reward-video results, day changes and network state. The
 * constructor registers the instance as PlatformManager.baseScreen and creates the stage. show()
 * recreates the lists, starts music, checks for a new day, loads and adds the scene, then init()
 * wires input and registers the panels. render() acts and draws the stage, runs the network and
 * watch-button timers, and restores music volume after a timed turn-down. hide() calls dispose(),
 * which nulls the stage and every list, so callers must not use them after hide until show() runs
 * again.
 */
package com.caldetec.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.BGManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.stage.ShipeiStage;
import com.caldetec.struct.Quest;
import com.caldetec.ui.button.WatchButton;
import com.caldetec.ui.groups.CoinGroup;
import com.caldetec.ui.groups.CoinGroupAddCoin;
import com.caldetec.ui.interfaces.BaseScreenInterface;
import com.caldetec.ui.panels.AdPanel;
import com.caldetec.ui.panels.CoinRewardPanel2;
import com.caldetec.ui.panels.FreeCoinPanel;
import com.caldetec.ui.panels.Panel;
import com.caldetec.ui.panels.QuestPanel;
import com.caldetec.ui.panels.RewardPanel;
import com.caldetec.ui.panels.ThemePanelB;
import com.caldetec.ui.panels.ThemePanelBase;
import com.caldetec.utils.BoxUtils;
import com.caldetec.utils.CalendarUtils;
import com.qs.ui.ManagerUIEditor;

public class BaseScreen implements Screen, BaseScreenInterface {
    /**
     * Set by subclasses; it picks the JSON layout, whether music starts (not for "LoadScreen" or
     * an empty tag) and whether the banner is shown ("GameScreen" only).
     */
    protected String TAG = "";
    public MyGame game;
    protected ShipeiStage stage;
    protected Group scene;
    /**
     * Reset to false by show() and set to true only by fadeIn().
     */
    public boolean hasFadeIn = false;
    InputMultiplexer inputMultiplexer;

    /**
     * Stack of panels currently showing, in the order they were pushed; the last entry is the top
     * one that onBack() closes.
     */
    Array<Panel> panels;
    /**
     * allPanels and allPanelsName are parallel: the name at index i belongs to the panel at index
     * i, which getPanel() relies on to look panels up by name.
     */
    Array<Panel> allPanels;
    Array<String> allPanelsName;
    ManagerUIEditor managerUIEditor;

    AdPanel adPanel;
    RewardPanel rewardPanel;
    FreeCoinPanel freeCoinPanel;
    CoinRewardPanel2 coinRewardPanel;
    ThemePanelBase themePanel;

    public CoinGroupAddCoin coinGroup;
    Array<WatchButton> watchButtonArray;

    /**
     * Static, so it keeps its value across screen instances; only updateNewDay() sets it, to true,
     * and it is never cleared in this class.
     */
    static boolean dailyRewardShow;

    public String getTAG() {
        return TAG;
    }

    public BaseScreen(MyGame game) {
        this.game = game;
        PlatformManager.getInstance();
        // Static slot that always points at the most recently constructed screen;
        // rewardVideoSuccess() looks up the QuestPanel through it rather than through this.
        PlatformManager.baseScreen=this;
        // The stage is created once per instance here, not in show(); dispose() sets it to null.
        stage = new ShipeiStage(game.getShipeiExtendViewport(), game.getBatch());
    }

    @Override
    public void show() {
        // The lists are rebuilt on every show() because dispose() sets them to null.
        panels = new Array<>();
        allPanels = new Array<>();
        allPanelsName = new Array<>();
        watchButtonArray = new Array<>();

        if (!TAG.equals("LoadScreen") && !TAG.equals("")) {
            Music music = Assets.getInstance().assetManager.get("audio/music/tile game_BGM.ogg",Music.class);
            AudioManager.playMusic(music);
        }

        //show every day
        updateNewDay(false);
        // The day check runs before the layout is loaded, so any quest reroll is already saved
        // when the scene is built.
        loadFromJson(TAG);
        // scene stays null when no JSON layout exists for this tag; findActor() dereferences it,
        // so it then must not be called.
        if(scene!=null)
            stage.addActor(scene);
        hasFadeIn = false;
        // init() runs after the scene is on the stage, so the panels it registers are added later
        // and draw above the scene.
        init();
        if (getTAG().equals("GameScreen"))
        {
            PlatformManager.getInstance().showBannerAds();
        }
        else
            PlatformManager.getInstance().closeBannerAds();
    }

    public void loadFromJson(String pCurrentScreenName) {
        // The file name comes from GameData's prefix for the screen name; when that file is absent
        // nothing is loaded and scene keeps its previous value.
        String path = "ui/Json/Screen/" + GameData.getScreenFilePrefix(pCurrentScreenName) + ".json";
        if (Gdx.files.internal(path).exists()) {
            // Gameplay assets are queued first only for "GameScreen", before its layout is loaded.
            if (pCurrentScreenName.equals("GameScreen")) {
                Assets.getInstance().loadGameplayAssets();
            }
            Assets.getInstance().loadScreenAssets(path, true);
            managerUIEditor = Assets.getInstance().assetManager.get(path);
            scene = managerUIEditor.createGroup();
            // With transform off the group draws its children without pushing its own transform,
            // and childrenOnly lets children receive touches while the group itself does not.
            scene.setTransform(false);
            scene.setTouchable(Touchable.childrenOnly);
        }
    }


    /**
     * 初始化输入处理和面板
     *
     */
    protected void init() {
        initInputMultiplexer();
        panelLoad();
    }

    /**
     * 渲染
     *
     * @param deltaTime 时间
     */
    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (stage != null) {
            // The timer lives in the global singleton, so it keeps running across screens; when it
            // reaches CHECK_NETWORK_GAP it is set back to zero, not reduced by the gap, so
            // leftover time is dropped.
            GlobalVariable.getInstance().networkAddTime += deltaTime;
            if(GlobalVariable.getInstance().networkAddTime >= Constants.CHECK_NETWORK_GAP)
            {
                GlobalVariable.getInstance().networkAddTime = 0.0f;
                checkNetWork();
            }
            // Both act and draw are guarded because dispose() sets stage to null.
            stage.act(deltaTime);
        }
        if (stage != null) {
            stage.draw();
        }

        // Another caller sets the flag and a countdown; once the countdown drops below zero the
        // flag is cleared and music volume goes back to 1.
        if(GlobalVariable.getInstance().turnDownBgmFlag)
        {
            GlobalVariable.getInstance().turnDownBgmTime -= deltaTime;
            if(GlobalVariable.getInstance().turnDownBgmTime < 0.0f)
            {
                GlobalVariable.getInstance().turnDownBgmFlag = false;
                AudioManager.setPlayingMusicVolume(1);
            }
        }

        // While polling is on, setWatchButtonState() runs every _checkWatchSpace seconds. The
        // elapsed value starts at 0, so the first frame after polling turns on fires at once (0
        // minus delta is below 0), then again about 3 seconds later.
        if(_isCheckWatch)
        {
            _checkWatchElapse -= deltaTime;
            if(_checkWatchElapse < 0)
            {
                _checkWatchElapse = _checkWatchSpace;
                setWatchButtonState();
            }
        }
    }

    /**
     * 当game窗口大小改变
     *
     * @param width  当前宽度
     * @param height 当前高度
     */
    @Override
    public void resize(int width, int height) {
        // The viewport is only updated when the game provides one.
        if (game.getShipeiExtendViewport() != null) {
            game.getShipeiExtendViewport().update(width, height);
        }
    }

    /**
     * game程序暂停
     *
     */
    @Override
    public void pause() {
    }

    /**
     * game程序继续
     *
     */
    @Override
    public void resume() {
        // Resuming rechecks the date, so an app left in the background over midnight still rolls
        // its daily state.
        updateNewDay(true);
    }

    /**
     * 隐藏当前屏(即显示其他屏时,但当前屏消失)
     *
     */
    @Override
    public void hide() {
        // Hiding fully tears the screen down; nothing is kept for a later show().
        dispose();
    }

    /**
     * 销毁Screen的方法
     *
     */
    @Override
    public void dispose() {
        // Panels are disposed only while the stage still exists; the lists are then cleared and
        // set to null, which getPanelSize(), getPanel() and hasPanelShowing() check for.
        if (stage != null) {
            stage.dispose();
            stage = null;
            for (Panel panel : allPanels) {
                panel.dispose();
            }
        }

        panels.clear();
        panels = null;
        allPanels.clear();
        allPanels = null;
        allPanelsName.clear();
        allPanelsName = null;
        watchButtonArray.clear();
        watchButtonArray = null;
    }

    void initInputMultiplexer() {
        // only the first pointer is forwarded; the back key closes the top panel
        inputMultiplexer = new InputMultiplexer() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                if (pointer > 0) {
                    return false;
                }
                return super.touchDown(screenX, screenY, pointer, button);
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                if (pointer > 0) {
                    return false;
                }
                return super.touchDragged(screenX, screenY, pointer);
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                if (pointer > 0) {
                    return false;
                }
                return super.touchUp(screenX, screenY, pointer, button);
            }

            @Override
            public boolean keyDown(int keycode) {
                // onBack() runs first, and the key event is still passed on to the stage
                // afterwards.
                if(keycode == Constants.BACK_KEY_CODE)
                {
                    onBack();
                }
                return super.keyDown(keycode);
            }
        };
        // The stage is the only processor; input reaches it only after setInputProcessor(true)
        // installs the multiplexer.
        inputMultiplexer.addProcessor(stage);
    }


    /**
     * Passing false installs no processor at all, so every touch and key is ignored until true is
     * passed again.
     */
    public void setInputProcessor(boolean isCanTouch) {
        if (isCanTouch) {
            Gdx.input.setInputProcessor(inputMultiplexer);
        } else {
            Gdx.input.setInputProcessor(null);
        }
    }

    public <T extends Actor> T findActor(String pActorName) {
        return scene.findActor(pActorName);
    }

    void drawLine(float startX, float startY, float endX, float endY) {
        drawLine(startX, startY, endX, endY, Color.WHITE);
    }

    void drawLine(float startX, float startY, float endX, float endY, Color lineColor) {
        // A new ShapeRenderer is made on every call and disposed once the line is drawn.
        ShapeRenderer shapeRenderer = new ShapeRenderer();
        // Using the stage camera means the coordinates are in stage world units, not screen
        // pixels.
        shapeRenderer.setProjectionMatrix(stage.getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(lineColor);
        shapeRenderer.line(startX, startY, endX, endY);
        shapeRenderer.end();
        shapeRenderer.dispose();
    }

    @Override
    public void fadeIn() {
        hasFadeIn = true;
    }

    @Override
    public void fadeOut() {
    }

    @Override
    public void rewardVideoSuccess(MyEnum.RewardVideoState state)
    {
        // Every successful reward video, whatever its state, adds one to the "Kind Supporter"
        // quest, saves it, and refreshes the QuestPanel only when that panel is currently showing.
        Quest quest = GameData.getInstance().getCorrespondingQuest("Kind Supporter");
        if(quest != null)
        {
            quest.setCompleteNum(quest.getCompleteNum() + 1);
            GameData.getInstance().saveDailyQuests(quest);
            Panel questPanel = PlatformManager.baseScreen.getPanel("QuestPanel");
            if (questPanel != null)
            {
                if(questPanel.isShowing)
                    ((QuestPanel) questPanel).updateQuestGroup("Kind Supporter");
            }

        }
        GameData.getInstance().flushPrefs();


        //onRewardVideoSuccess
        if(state == MyEnum.RewardVideoState.getTheme)//it is prepare for "getThemePanel"
        {
            // Theme unlock: grant the pending theme with source "ads_get", apply it, play the
            // background animation, close GetThemePanel and play the unlock sound.
            GameData.getInstance().getTheme(GlobalVariable.getInstance().needUnlockThemeData, "ads_get");
            GlobalVariable.getInstance().setTileOrBgUse(GlobalVariable.getInstance().needUnlockThemeData);
            playBgSpineGroupAnimation();
            hidePanel("GetThemePanel");
            AudioManager.playSound(Assets.getInstance().assetManager.get(Constants.SFX_ThemeUnlockShow_SoundInfo.getPath(), Sound.class), Constants.SFX_ThemeUnlockShow_SoundInfo);

        }
        else if(state == MyEnum.RewardVideoState.gameWatchVideo)
        {
            // adPanel is set by panelLoad(), so this branch needs init() to have run.
            if(adPanel.isShowing)
            {
                hidePanel(adPanel);
            }
            GameData.getInstance().saveWatchVideoEndTime(GlobalVariable.getInstance().getNowTimeInMillis(), MyEnum.RewardVideoState.gameWatchVideo);
            GameData.getInstance().flushPrefs();

            //设置可以随机存在的道具
            int hintNum = MathUtils.random(0, 2);
            int shuffleNum = MathUtils.random(0, 2);
            int undoNum = MathUtils.random(0, 2);
            if(hintNum == 0 && shuffleNum == 0 && undoNum == 0)
            {
                int index = MathUtils.random(0, 2);
                if(index == 0)
                {
                    hintNum = 1;
                }
                else if(index == 1)
                {
                    shuffleNum = 1;
                }
                else
                {
                    undoNum = 1;
                }
            }

            //随机金币奖励
            int coinNum = MathUtils.random(30, 60);

            // The drawn amounts are kept in GlobalVariable, and a prop count is added only when it
            // is non-zero.
            GlobalVariable.getInstance().adCoinNum = coinNum;
            GlobalVariable.getInstance().adUndoNum = undoNum;
            GlobalVariable.getInstance().adShuffleNum = shuffleNum;
            GlobalVariable.getInstance().adHintNum = hintNum;
            if(GlobalVariable.getInstance().adUndoNum != 0) GameData.getInstance().changePropNum("undoNum", GlobalVariable.getInstance().adUndoNum);
            if(GlobalVariable.getInstance().adHintNum != 0) GameData.getInstance().changePropNum("hintNum", GlobalVariable.getInstance().adHintNum);
            if(GlobalVariable.getInstance().adShuffleNum != 0) GameData.getInstance().changePropNum("shuffleNum", GlobalVariable.getInstance().adShuffleNum);
            // coinBuffer holds the amount just granted, and the same amount is added to the saved
            // coin total before the reward panel opens.
            CoinGroup.coinBuffer = GlobalVariable.getInstance().adCoinNum;
            GameData.getInstance().addCoinPrefs(CoinGroup.coinBuffer);
            GameData.getInstance().flushPrefs();
            showPanel(rewardPanel);
        }
        else if(state == MyEnum.RewardVideoState.freeCoinVideo)
        {
            // Every path grants the same Constants.freeCoinVideoNum coins. Only on StartScreen
            // with FreeCoinPanel showing is the grant delayed by the panel's hide time, so it
            // lands after the panel has closed.
            GameData.getInstance().saveWatchVideoEndTime(GlobalVariable.getInstance().getNowTimeInMillis(), MyEnum.RewardVideoState.freeCoinVideo);
            GameData.getInstance().flushPrefs();
            if(getTAG().equals("StartScreen"))
            {
                Panel panel = this.getPanel("FreeCoinPanel");
                if(panel != null)
                {
                    if(panel.isShowing )
                    {
                        hidePanel(panel);
                        // The grant runs as a stage action, so it happens only while the stage
                        // keeps acting.
                        stage.addAction(Actions.sequence(Actions.delay(panel.panelHideTime),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                CoinGroup.coinBuffer = Constants.freeCoinVideoNum;
                                GameData.getInstance().addCoinPrefs(CoinGroup.coinBuffer);
                                GameData.getInstance().flushPrefs();
                            }
                        })));
                    }
                    else
                    {
                        CoinGroup.coinBuffer = Constants.freeCoinVideoNum;
                        GameData.getInstance().addCoinPrefs(CoinGroup.coinBuffer);
                        GameData.getInstance().flushPrefs();
                    }
                }
                else
                {
                    CoinGroup.coinBuffer = Constants.freeCoinVideoNum;
                    GameData.getInstance().addCoinPrefs(CoinGroup.coinBuffer);
                    GameData.getInstance().flushPrefs();
                }
            }
            else
            {
                CoinGroup.coinBuffer = Constants.freeCoinVideoNum;
                GameData.getInstance().addCoinPrefs(CoinGroup.coinBuffer);
                GameData.getInstance().flushPrefs();
            }
        }
    }

    @Override
    public void rewardVideoSkip()
    {
        //do nothing
    }

    @Override
    public void interstitialAdClosed()
    {
        //nothing
    }

    @Override
    public void onBack()
    {
        // With an empty stack the back key does nothing; FailPanel and CoinRewardPanel ignore it;
        // any other top panel is hidden.
        if(panels.size == 0) return;
        if(getPeekPanel() != null)
        {
            if(getPeekPanel().getName().equals("FailPanel") || getPeekPanel().getName().equals("CoinRewardPanel"))
            {
                return;
            }
        }
        hidePanel(getPeekPanel());
    }

    @Override
    public void panelLoad()
    {
        // Each panel is added to the stage in this order, so later ones start above earlier ones
        // until showPanel() brings one to the front.
        RewardPanelLoad();
        AdPanelLoad();
        FreeCoinPanelLoad();
        CoinRewardPanelLoad();
        ThemePanelLoad();
    }

    void RewardPanelLoad() {
        rewardPanel = new RewardPanel(game,this);
        addPanel(rewardPanel);
    }

    void AdPanelLoad(){
        adPanel = new AdPanel(game, this);
        addPanel(adPanel);
    }

    void FreeCoinPanelLoad()
    {
        freeCoinPanel = new FreeCoinPanel(game,this);
        addPanel(freeCoinPanel);
    }

    void CoinRewardPanelLoad()
    {
        coinRewardPanel = new CoinRewardPanel2(game,this);
        addPanel(coinRewardPanel);
    }

    void ThemePanelLoad()
    {
        themePanel = new ThemePanelB(game,this);
        addPanel(themePanel);
    }


    @Override
    public void showPanel(Panel newPanel)//add
    {
        // A panel that is already showing is not pushed again, so the stack holds no duplicates;
        // toFront() makes the newly shown panel draw above the others.
        if (!newPanel.isShowing) {
            panels.add(newPanel);
            newPanel.show();
            newPanel.toFront();
        }
    }

    @Override
    public void showPanel(String panelName)
    {
        // The name must be registered through addPanel(), since showPanel(Panel) reads isShowing
        // on the result without a null check.
        showPanel(getPanel(panelName));
    }



    /**
     * Same stack handling as showPanel(), but the panel is brought to the front before justShow()
     * is called instead of show().
     */
    public void justShowPanel(Panel newPanel)//add
    {
        if (!newPanel.isShowing) {
            panels.add(newPanel);
            newPanel.toFront();
            newPanel.justShow();
        }
    }

    @Override
    public void hidePanel(Panel panel)//remove
    {
        // Null and non-showing panels are ignored; removeValue with false compares by equals(),
        // not identity.
        if(panel == null) return;
        if (panel.isShowing) {
            panels.removeValue(panel, false);
            panel.hide();
        }
    }

    @Override
    public void hidePanel(String panelName)//remove
    {
        hidePanel(getPanel(panelName));
    }

    /**
     * Hides every panel from startIndex to the top. Each hide removes the entry at startIndex and
     * shifts the rest down, so the loop always takes that same index: with [A,B,C,D,E] and
     * startIndex 2 it hides C, then D, then E.
     */
    public void hidePanel(int startIndex)
    {
        int size = panels.size;
        if(size <= startIndex) return;
        for(int i = startIndex; i < size; ++i)
        {
            hidePanel(panels.get(startIndex));
        }
    }

    /**
     * Registers the panel in both parallel lists; the name is read now, so a later rename is not
     * found by getPanel().
     */
    void addPanel(Panel panel) {//放在最前面
        stage.addActor(panel);
        allPanels.add(panel);
        allPanelsName.add(panel.getName());
    }

    public int getPanelSize() {
        // Returns 0 after dispose() has nulled the stack.
        return panels != null ? panels.size : 0;
    }

    public Panel getPanel(String panelName)
    {
        // Returns the first panel with a matching name, or null when the name is unknown or the
        // lists were disposed.
        if(allPanelsName == null) return null;
        for (int i = 0; i < allPanelsName.size; ++i) {
            if (allPanelsName.get(i).equals(panelName)) {
                return allPanels.get(i);
            }
        }
        return null;
    }

    public Panel getPeekPanel() {
        // libGDX Array.peek() throws on an empty array, so callers must check the stack is
        // non-empty first, as onBack() does.
        return panels != null ? panels.peek() : null;
    }

    public boolean isPeekPanel(Panel panel)
    {
        // Matches by name, not by reference, and needs a non-empty stack.
        if(getPeekPanel().getName().equals(panel.getName())) return true;
        return false;
    }

    public Panel getBottomPanel() {
        // first() also throws on an empty array.
        return panels != null ? panels.first() : null;
    }

    public boolean isBottomPanel(Panel panel) {
        if (getBottomPanel().getName().equals(panel.getName())) return true;
        return false;
    }


    public boolean hasPanelShowing() {
        return panels != null && panels.size != 0;
    }

    public ShipeiStage getStage() {
        return stage;
    }

    protected void initBg(boolean isFromResume){
        // -1 is passed as the previous index; changeBg() is empty here and left to subclasses.
        changeBg(GameData.getInstance().nowUseBgIndex, -1);
        if(isFromResume) playBgSpineGroupAnimation();
    }

    public void changeBg(int bgIndex, int prevBgIndex)
    {
    }

    public float playBgSpineGroupAnimation() {
        return BGManager.playBgSpineGroupAnimation(this);
    }
    public void changePropBtnNum(String propName)
    {
    }

    public void updateNewDay(boolean isFromResume)
    {
        // On a new day: store today, flag the daily reward, reroll the daily quests and reset the
        // daily video count to 0, saving it.
        if(CalendarUtils.isNewDay())
        {
            int today = CalendarUtils.getToday();
            GameData.getInstance().putToday(today);
            dailyRewardShow = true;
            setDailyQuest();
            //video limite
            Constants.VIDEO_CURRENT = 0;
            GameData.getInstance().saveVideoCurrentNum(Constants.VIDEO_CURRENT);
        }
    }

    public void setDailyQuest()
    {
        // Every quest is reset before the new draw.
        for(Quest quest: GlobalVariable.getInstance().allDailyQuests)
        {
            quest.reset();
        }
        // the data for box
        BoxUtils<Integer> boxUtils = new BoxUtils<>();
        int size = GlobalVariable.getInstance().allDailyQuests.size;
        for(int i = 0; i < size; ++i)
        {
            int questLevel = GlobalVariable.getInstance().allDailyQuests.get(i).getQuestLevel();
            // Each quest index goes into the box 5 times for level 1, 3 for level 2 and 2 for any
            // other level; with levels 1, 2 and 3 the box holds index 0 five times, 1 three times
            // and 2 twice.
            int num = (questLevel == 1? 5 : (questLevel == 2 ? 3 : 2));
            for(int j = 0; j < num; ++j)
            {
                boxUtils.add(i);
            }
        }
        boxUtils.reset();

        // Slots are cleared first so no entry from the previous day survives.
        for(int i = 0; i< Constants.dailyQuestNum; ++i)
        {
            GameData.getInstance().dailyQuests[i] = null;
        }
        // draw quests until four with distinct titles are picked
        for(int i = 0; i< Constants.dailyQuestNum; ++i)
        {
            boolean finalState = true;
            // A title already in an earlier slot makes i-- retry the same slot, so the loop ends
            // only once enough distinct titles have been drawn.
            int pickedIndex = boxUtils.randomGet();

            Quest quest = GlobalVariable.getInstance().allDailyQuests.get(pickedIndex);
            for(int j = 0; j < i; ++j)
            {
                if(quest.getQuestTitle().equals(GameData.getInstance().dailyQuests[j].getQuestTitle()))
                {
                    finalState = false;
                    break;
                }
            }
            if(finalState)
            {
                // Each slot stores a new Quest built from the template and the slot index.
                GameData.getInstance().dailyQuests[i] = new Quest(quest, i);
            }
            else i--;
        }
        //save the data
        for(int i = 0; i< Constants.dailyQuestNum; ++i)
        {
            // Each slot is saved, then prefs are flushed once at the end.
            GameData.getInstance().saveDailyQuests(i);
        }
        GameData.getInstance().flushPrefs();
    }
    public void setDailyQuest(int group, int level)
    {
        for(int i = 0; i< Constants.dailyQuestNum; ++i)
        {
            GameData.getInstance().dailyQuests[i] = null;
        }

        // Quests are taken in order from a fixed index: group 1 with level 1 starts at 1*8+1*4 =
        // 12 and uses entries 12 onward. There is no reset and no random draw here.
        int startIndex = group*8+level*4;
        for(int i = 0; i< Constants.dailyQuestNum; ++i)
        {
            Quest quest = GlobalVariable.getInstance().allDailyQuests.get(startIndex+i);
            GameData.getInstance().dailyQuests[i] = new Quest(quest, i);
        }

        //save the data
        for(int i = 0; i< Constants.dailyQuestNum; ++i)
        {
            GameData.getInstance().saveDailyQuests(i);
        }
        GameData.getInstance().flushPrefs();
    }
    void initCoinGroup()
    {
        // coinGroup exists only after this is called; showCoinGroup() and hideCoinGroup()
        // dereference it.
        coinGroup = new CoinGroupAddCoin(this);
        stage.addActor(coinGroup);
    }

    public void showCoinGroup()
    {
        coinGroup.setVisible(true);
        coinGroup.toFront();
    }

    public void hideCoinGroup()
    {
        coinGroup.setVisible(false);
    }

    public Array<WatchButton> getWatchButtonArray() {
        return watchButtonArray;
    }

    /**
     * Polling state for setWatchButtonState(): the interval in seconds, the countdown used by
     * render(), and whether polling is on.
     */
    private float _checkWatchSpace = 3.0f;
    private float _checkWatchElapse = 0.0f;
    private boolean _isCheckWatch = false;
    public boolean checkNetWork()
    {
        // Returns true on every path. When a video is ready, the buttons are left unchanged here.
        if(PlatformManager.getInstance().isRewardVideoReady())
        {
            return true;
        }

        if(PlatformManager.getInstance().isNetworkAvailable(true))
        {
            // Buttons are only updated when the network-change flag is set; the flag is cleared
            // just before the update, but not when the array is null.
            if(GlobalVariable.getInstance().isNetworkChange)
            {

                if(watchButtonArray == null)
                {
                    return true;
                }
                GlobalVariable.getInstance().isNetworkChange = false;
                try {
                    for (WatchButton btn : watchButtonArray) {
                        btn.setNoVideo();
                    }
                }
                catch (Exception e)
                {

                }
            }

        }
        else
        {
            // Without network the same flag check applies, and the buttons switch to the no-wifi
            // state instead.
            if(GlobalVariable.getInstance().isNetworkChange)
            {
                if(watchButtonArray == null)
                {
                    return true;
                }
                GlobalVariable.getInstance().isNetworkChange = false;
                try {
                    for (WatchButton btn : watchButtonArray) {
                        btn.setNoWifi();
                    }
                }
                catch (Exception e)
                {

                }
            }

        }
        return true;
    }

    public void setVideoReady()
    {
        // Marks every button ready without checking the daily video limit, unlike
        // setWatchButtonState().
        if(PlatformManager.getInstance().isRewardVideoReady())
        {
            if(watchButtonArray == null)
            {
                return;
            }
            try {
                for (WatchButton btn : watchButtonArray) {
                    btn.setVideoReady();
                }
            }catch(Exception e)
            {

            }
        }
    }

    public void setWatchButtonState()
    {
        // A ready video stops polling. Each button shows ready while VIDEO_CURRENT is at most
        // DAY_VIDEO_MAX (equal counts still count as ready) and the upper-limit state beyond it;
        // touch is always re-enabled.
        if(PlatformManager.getInstance().isRewardVideoReady())
        {
            _isCheckWatch = false;
            if(watchButtonArray == null)
            {
                return;
            }
            try {
                for (WatchButton btn : watchButtonArray) {
                    if(Constants.VIDEO_CURRENT <= Constants.DAY_VIDEO_MAX)
                        btn.setVideoReady();
                    else btn.setUpperLimit();
                    btn.setTouchable(Touchable.enabled);
                }
            }catch(Exception e)
            {

            }
        }
        else
        {
            // No video yet: polling is turned on so render() retries every 3 seconds, and buttons
            // show no-video when the network is up or no-wifi when it is not.
            if(PlatformManager.getInstance().isNetworkAvailable(false))
            {
                _isCheckWatch = true;
                try {
                    for (WatchButton btn : watchButtonArray) {
                        btn.setNoVideo();
                        btn.setTouchable(Touchable.enabled);
                    }
                }catch(Exception e)
                {

                }
            }
            else
            {
                _isCheckWatch = true;
                try {
                    for (WatchButton btn : watchButtonArray) {
                        btn.setNoWifi();
                        btn.setTouchable(Touchable.enabled);
                    }
                }catch(Exception e)
                {

                }
            }
        }
    }


}
