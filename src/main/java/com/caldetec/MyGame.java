/*
 * Acts as the libGDX application listener: create() builds the shared batch, viewport, back key,
 * global state, daily quests and current background, then opens either the editor or the loading
 * screen. Most state lives in the GlobalVariable, GameData, PlatformManager and Assets singletons.
 * Other code reaches the running instance through getGame().
 */
package com.caldetec;

import com.CpuPolygonSpriteBatch;
import com.PlatformHelper;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.StreamUtils;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.loader.CsvReader;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.EditScreen;
import com.caldetec.screen.GameScreen;
import com.caldetec.screen.LoadScreen;
import com.caldetec.stage.ShipeiExtendViewport;
import com.caldetec.struct.Quest;
import com.caldetec.utils.CalendarUtils;

import java.io.IOException;
import java.io.Reader;

public class MyGame extends Game {

    private ShipeiExtendViewport viewport;
    private static Json json;

    private CpuPolygonSpriteBatch polygonSpriteBatch;
    private SkeletonRenderer skeletonRenderer;

    /**
     * Registers this instance and the platform helper with PlatformManager and stores the edit
     * flag before libGDX calls create(), which reads it to pick the first screen.
     */
    public MyGame(PlatformHelper platformHelper, boolean isEditMode){
        PlatformManager.getInstance().game = this;
        PlatformManager.getInstance().setPlatformHelper(platformHelper);
        GlobalVariable.getInstance().isEditMode = isEditMode;
    }


    /**
     * Casts the running application listener, so it only works once this class has been handed to
     * the libGDX backend.
     */
    public static MyGame getGame(){
        return (MyGame)Gdx.app.getApplicationListener();
    }
    @Override
    public void create() {
        CalendarUtils.init();

        polygonSpriteBatch = new CpuPolygonSpriteBatch();

        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Constants.BACK_KEY_CODE = Input.Keys.ESCAPE;
        }else{
            Constants.BACK_KEY_CODE = Input.Keys.BACK;
        }
        // The viewport must exist before PlatformManager adjusts it to the device in the two calls
        // below.
        viewport = new ShipeiExtendViewport(Constants.BASE_WIDTH, Constants.BASE_HEIGHT);
        PlatformManager.getInstance().initShipeiExtendViewport();

        PlatformManager.getInstance().checkPhone(); //根据手机，重新设置viewport尺寸



        // The back key then reaches the game as an input event instead of the system closing the
        // activity.
        Gdx.input.setCatchBackKey(true);
        /**
         * 初始化一些全局变量
         */
        GlobalVariable.getInstance().init();
        GlobalVariable.getInstance().isFirstLaunch = true; //app第一次启动
        GlobalVariable.getInstance().isFirstEnterMain = true;

        GlobalVariable.getInstance().gameRenderTime = 0.0f;
        GlobalVariable.getInstance().nowTimeInMillis = CalendarUtils.getTimeInMillis(); //获取当前系统时间的毫秒数
        GlobalVariable.getInstance().isNetworkAvailable = PlatformManager.getInstance().isNetworkAvailable(true);

        loadQuest();

        preloadBgAssets();
        //读取用户购买的道具
        GameData.getInstance().loadPropNum();

        if (GlobalVariable.getInstance().isEditMode) {
            GameData.getInstance().setEditMode(); //设置编辑模式
            setScreen(new EditScreen(this));
        }else {
            Assets.getInstance().prefixAssetsPath = ""; //如果是发布模式，则prefixAssetsPath为""
            setScreen(new LoadScreen(this));
        }
    }


    @Override
    public void setScreen(Screen screen) {
        // The outgoing screen must be a GameScreen or a BaseScreen, or the cast below throws; its
        // tag is saved in prevScreenTag before it is hidden.
        if (this.screen != null) {
            if (this.screen instanceof GameScreen){
                GameScreen  gameScreen = (GameScreen)this.screen;
                GlobalVariable.getInstance().prevScreenTag = gameScreen.getTAG();
            }else{
                GlobalVariable.getInstance().prevScreenTag = ((BaseScreen)this.screen).getTAG();
            }
            this.screen.hide();
        }

        this.screen = screen;
        if (this.screen != null) {
            this.screen.show();
            // Resizing right after show() gives the new screen the current window size, since a
            // screen switch brings no resize event.
            this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }

    }


    @Override
    public void render() {
        super.render();
        float delta = Gdx.graphics.getDeltaTime();
        // The timer climbs by the frame delta and, once past 2.0 s, drops to 0.5; e.g. 1.99 plus a
        // 0.02 s frame gives 2.01, which resets to 0.5.
        GlobalVariable.getInstance().clickWatchVideoTime += delta;
        if (GlobalVariable.getInstance().clickWatchVideoTime > 2.0f){
            GlobalVariable.getInstance().clickWatchVideoTime = 0.5f; //回到正常值
        }
        // Counts seconds since launch or the last resume, where it is zeroed together with a fresh
        // nowTimeInMillis.
        GlobalVariable.getInstance().gameRenderTime +=delta;
    }

    @Override
    public void resume() {
        super.resume();
        GlobalVariable.getInstance().gameRenderTime = 0.0f;
        GlobalVariable.getInstance().nowTimeInMillis = CalendarUtils.getTimeInMillis(); //获取当前系统时间的毫秒数
    }

    @Override
    public void dispose() {

        if (polygonSpriteBatch != null)
            polygonSpriteBatch.dispose();
        Assets.getInstance().dispose();
    }

    public ShipeiExtendViewport getShipeiExtendViewport(){
        return  viewport;
    }



    /**
     * Lazily creates one Json shared by all callers; it writes standard JSON and, when reading,
     * skips unknown fields and deprecated members instead of failing.
     */
    public static Json getJson() {
        if (json == null) {
            json = new Json();
            json.setOutputType(JsonWriter.OutputType.json);
            json.setIgnoreDeprecated(true);
            json.setIgnoreUnknownFields(true);
        }
        return json;
    }


    public SkeletonRenderer getSkeletonRenderer() {
        if (skeletonRenderer == null){
            skeletonRenderer = new SkeletonRenderer();
        }
        return skeletonRenderer;
    }

    /**
     * Returns the batch made in create(), building one only if the field is still null.
     */
    public Batch getBatch() {
        if (polygonSpriteBatch ==null){
            polygonSpriteBatch = new CpuPolygonSpriteBatch();
        }
        return polygonSpriteBatch;
    }

    public BaseScreen getBaseScreen(){
        return (BaseScreen)screen;
    }


    /**
     * Rebuilds allDailyQuests from data/quest.csv read as UTF-8. The first row is skipped and the
     * second supplies the column headers. Each later row becomes a Quest whose description has [0]
     * replaced by the task parameter.
     */
    public void loadQuest(){
        GlobalVariable.getInstance().allDailyQuests = new Array<Quest>();

        final Reader reader = Gdx.files.internal("data/quest.csv").reader("utf-8");
        final CsvReader csvReader    = new CsvReader(reader);
        try {

            csvReader.skipRecord();  //先跳过头(标签)
            csvReader.readHeaders(); //读取标签的头

            // nLin counts data rows from 0 and index is the quest tier. Rows 0-7 give tier 1, rows
            // 10-17 tier 2 and rows 20 onward tier 3. Rows 8, 9, 18 and 19 create no Quest.
            int nLin = 0;
            int index = 1;
            while (csvReader.readRecord()) { //读取标签的行
                if (nLin >= 8 && nLin < 18){
                    index = 2;
                }else  if (nLin >= 18){
                    index = 3;
                }

                if ((nLin == 8) || (nLin == 9)) {
                    nLin++;
                    continue;
                }
                if ((nLin == 18) || (nLin == 19)) {
                    nLin++;
                    continue;
                }
                nLin++;
                // A non-numeric task parameter or GO value makes parseInt throw
                // NumberFormatException, which is not caught here. The finally block still closes
                // the reader, and quests already added remain.
                Quest quest = new Quest(0,  csvReader.get("任务标题"), csvReader.get("任务描述（英文）").replace("[0]",csvReader.get("任务参数")), index,
                        csvReader.get("奖励参数") , Integer.parseInt(csvReader.get("任务参数")), 0, Integer.parseInt(csvReader.get("GO按钮事件")
                ));
                GlobalVariable.getInstance().allDailyQuests.add(quest);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }

    //预加载背景资源
    void preloadBgAssets(){
        // With nowUseBgIndex 3, a Spine skeleton spineData/bg3/bg3.json is queued if it exists,
        // else the image spineData/bg3/bg.jpg is loaded.
        String prefixBgFilePath = "spineData/bg" + GameData.getInstance().nowUseBgIndex + "/bg" + GameData.getInstance().nowUseBgIndex;
        String skeletonFilePath = prefixBgFilePath + ".json";
        if (Gdx.files.internal(skeletonFilePath).exists()) {
            Assets.getInstance().assetManager.load(skeletonFilePath,  SkeletonData.class);
        }else{
            String bgAssetsFilePath ="spineData/bg" + GameData.getInstance().nowUseBgIndex+ "/bg.jpg";
            Assets.getInstance().loadTexture(bgAssetsFilePath);
        }
        // Blocks until the queued background is loaded, so it is ready before the first screen is
        // set.
        Assets.getInstance().finishLoading();
    }
}
