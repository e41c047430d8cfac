/*
 * A level editor screen built on a libGDX stage. show() creates labelled buttons and text fields
 * whose Enter or click handlers drive the editing steps: build layers, change the layer count,
 * pick the edit layer, assign patterns, check, save, load and convert an external layout. Layers
 * live in a fixed array of gridGroupSize GridGroup actors, and only the first gridGroupNum are in
 * use. The shown cell count is kept in gridShowNum and mirrored in gezizongshuBtn's text, which
 * setTuan parses back as its input. save runs check, which runs setTuan, before writing non-empty
 * layers and their bounds as JSON. load reads that format back, rebuilds the layers through
 * setGridGroup and runs setTuan again.
 */
package com.caldetec.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.GlobalVariable;
import com.caldetec.managers.ABManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.struct.Pair;
import com.caldetec.struct.Position;
import com.caldetec.ui.editUi.EditButton;
import com.caldetec.ui.editUi.EditTextFiledButton;
import com.caldetec.ui.editUi.GridGroup;
import com.caldetec.utils.BoxUtils;
import com.caldetec.utils.MyMathUtils;
import com.json.PythonArray;
import com.json.PythonDict;

/**
 * Relies on BaseScreen for the stage, the game reference and setInputProcessor, all of which are
 * used throughout.
 */
public class EditScreen extends BaseScreen {

    /**
     * One Json instance, set up in the static block, is shared for reading and writing every level
     * PythonDict in this screen.
     */
    public static Json json = new Json();

    /**
     * Fixed at 20 by the constructor. It sets the length of the gridGroup array, the upper limit
     * for any layer count and how many numbered layer keys load looks for.
     */
    final int gridGroupSize;

    static {
        // OutputType.json writes strict JSON with quoted keys. ignoreUnknownFields lets fromJson
        // skip fields that the target class does not declare.
        json.setOutputType(JsonWriter.OutputType.json);
        json.setIgnoreDeprecated(true);
        json.setIgnoreUnknownFields(true);
    }

    //region data
    final private int defaultTuanZhonglei = 1;
    //endregion

    //region gridGroup
    GridGroup[] gridGroup;
    /**
     * Number of layers in use. Every loop over gridGroup outside setGridGroup stops here, so
     * layers at or above this index are ignored by check, save and setMask.
     */
    int gridGroupNum = 0;
    /**
     * Running total of shown cells. modifyGridGroup recounts it and noticeGridChange adjusts it by
     * one, and both write it into gezizongshuBtn, which setTuan parses.
     */
    int gridShowNum = 0;
    //endregion

    //region ui
    EditButton infoBtn;
    EditButton gezizongshuBtn;
    EditTextFiledButton shuipingpianyiTextFieldBtn;
    EditTextFiledButton shuzhipianyiTextFieldBtn;
    EditTextFiledButton xiaozushumuTextFieldBtn;
    EditTextFiledButton shezhiNBtn;
    EditButton logBtn;
    /**
     * Offsets added to the positions of the left-hand column of info, log and offset fields.
     */
    float leftDeltaX = 0;
    float leftDeltaY = -120;

    EditTextFiledButton dicengbianchangTextFieldBtn;
    EditTextFiledButton cengshushuruTextFieldBtn;
    EditButton wanggeshengchengBtn;
    EditButton yincangwanggeBtn;

    EditButton zhanshisuoyoucengjiBtn;
    EditTextFiledButton cengshuxiugaiTextFieldBtn;
    EditTextFiledButton bianjicengshuTextFiledBtn;

    EditTextFiledButton tuanzhongleiTextFieldBtn;

    EditButton checkBtn;
    EditTextFiledButton shengchengbenguanTextFieldBtn;

    EditTextFiledButton zairubenguanTextFieldBtn;
    EditTextFiledButton zhuanhuanjinpinTextFieldBtn;
    EditButton shengchengjinpinBtn;
    EditTextFiledButton zairujinpinTextFieldBtn;

    EditButton shiwanbenguanBtn;
    /**
     * Offsets added to the positions of the right-hand column of layer, pattern, save and load
     * controls.
     */
    float rightBtnDeltaX = -800;
    float rightBtnDeltaY = -100;
    //endregion


    public EditScreen(MyGame game) {
        super(game);
        gridGroupSize = 20;
    }

    /**
     * The order of steps in show matters. Textures are loaded before any layer exists, and
     * setGridGroup runs only after every field it writes has been created. setBtnScale must also
     * run after every button it scales exists, or it would hit a null reference.
     */
    @Override
    public void show() {
        super.show();
        // Turns on input for this screen's stage. shiwan passes false before it switches to the
        // game screen.
        setInputProcessor(true);

        // Queues every pattern texture and blocks on finishLoading, so the assetManager.get calls
        // in setTuan find each texture already loaded.
        for (String kuaiDrawableName : kuaiDrawableNames)
            Assets.getInstance().loadTexture(kuaiDrawableName);
        Assets.getInstance().assetManager.finishLoading();


        infoBtn = new EditButton("info:", 50);
        stage.addActor(infoBtn);
        infoBtn.setPosition(leftDeltaX + 0, leftDeltaY + 600);

        gezizongshuBtn = new EditButton("gezizongshu:", 50);
        stage.addActor(gezizongshuBtn);
        gezizongshuBtn.setPosition(leftDeltaX + 0, leftDeltaY + 500);

        logBtn = new EditButton("log:", 50);
        stage.addActor(logBtn);
        logBtn.setPosition(gezizongshuBtn.getX() + leftDeltaX, leftDeltaY + 400);

        // Pressing Enter here does nothing. The text is read only when save builds the "hv" entry.
        shuipingpianyiTextFieldBtn = new EditTextFiledButton("shuipingpianyi:", 80) {

            @Override
            public void enterEvent() {

            }
        };
        stage.addActor(shuipingpianyiTextFieldBtn);
        shuipingpianyiTextFieldBtn.setPosition(leftDeltaX + 0, leftDeltaY + 320);
        // The filter accepts digits, minus and dot in any position, so text such as "1-." can be
        // typed. save tests the text with a regular expression first and leaves the key out when
        // it does not match.
        shuipingpianyiTextFieldBtn.getTextField().setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                return (c >= '0' && c <= '9') || c == '-' || c == '.';
            }
        });

        shuzhipianyiTextFieldBtn = new EditTextFiledButton("shuzhipianyi:", 80) {

            @Override
            public void enterEvent() {

            }
        };
        stage.addActor(shuzhipianyiTextFieldBtn);
        shuzhipianyiTextFieldBtn.setPosition(leftDeltaX + 0, leftDeltaY + 240);
        shuzhipianyiTextFieldBtn.getTextField().setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                return (c >= '0' && c <= '9') || c == '-' || c == '.';
            }
        });

        xiaozushumuTextFieldBtn = new EditTextFiledButton("xiaozushumu:", 80) {

            @Override
            public void enterEvent() {
            }
        };
        stage.addActor(xiaozushumuTextFieldBtn);
        xiaozushumuTextFieldBtn.setPosition(leftDeltaX + 0, leftDeltaY + 160);
        // Only digits are accepted, so the value save parses as divideNum is never negative.
        xiaozushumuTextFieldBtn.getTextField().setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                return (c >= '0' && c <= '9');
            }
        });
        // Starts at "10". setGridGroup and load also reset it to "10" when no other value applies.
        xiaozushumuTextFieldBtn.setInputText("10");

        // Pressing Enter on either this field or cengshushuruTextFieldBtn rebuilds all layers from
        // both values. Neither field has a filter, so non-digit text makes Integer.parseInt throw.
        dicengbianchangTextFieldBtn = new EditTextFiledButton("dicengbianchang:", 80) {

            @Override
            public void enterEvent() {
                generatorGridGroup();
            }
        };
        stage.addActor(dicengbianchangTextFieldBtn);
        dicengbianchangTextFieldBtn.setPosition(rightBtnDeltaX + 1050, rightBtnDeltaY + 580);

        cengshushuruTextFieldBtn = new EditTextFiledButton("cengshushuru:", 80) {

            @Override
            public void enterEvent() {
                generatorGridGroup();
            }
        };
        stage.addActor(cengshushuruTextFieldBtn);
        cengshushuruTextFieldBtn.setPosition(rightBtnDeltaX + 1280, rightBtnDeltaY + 580);
        // Defaults to one layer until setGridGroup rewrites the field with the clamped count.
        cengshushuruTextFieldBtn.setInputText("1");
        cengshushuruTextFieldBtn.setScale(1.2f);

        wanggeshengchengBtn = new EditButton("wanggeshengcheng", 10);
        stage.addActor(wanggeshengchengBtn);
        wanggeshengchengBtn.setPosition(rightBtnDeltaX + 1050, rightBtnDeltaY + 500);
        wanggeshengchengBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                generatorGridGroup();
            }
        });

        yincangwanggeBtn = new EditButton("yincangwangge", 10);
        stage.addActor(yincangwanggeBtn);
        yincangwanggeBtn.setPosition(rightBtnDeltaX + 1300, rightBtnDeltaY + 500);
        yincangwanggeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hideAllDi();
            }
        });

        zhanshisuoyoucengjiBtn = new EditButton("zhanshisuoyoucengji", 10);
        stage.addActor(zhanshisuoyoucengjiBtn);
        zhanshisuoyoucengjiBtn.setPosition(rightBtnDeltaX + 1050, rightBtnDeltaY + 420);
        zhanshisuoyoucengjiBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showAllLayer();
            }
        });

        // Pressing Enter changes how many layers are in use without rebuilding them, so cells
        // already placed in the kept layers stay.
        cengshuxiugaiTextFieldBtn = new EditTextFiledButton("cengshuxiugai:", 80) {

            @Override
            public void enterEvent() {
                modifyGridGroup();
            }
        };
        stage.addActor(cengshuxiugaiTextFieldBtn);
        cengshuxiugaiTextFieldBtn.setPosition(rightBtnDeltaX + 1300, rightBtnDeltaY + 420);

        // Pressing Enter shows layers up to the typed number and hides the rest.
        bianjicengshuTextFiledBtn = new EditTextFiledButton("bianjicengshu:", 80) {

            @Override
            public void enterEvent() {
                showLayer();
            }
        };
        stage.addActor(bianjicengshuTextFiledBtn);
        bianjicengshuTextFiledBtn.setPosition(rightBtnDeltaX + 1050, rightBtnDeltaY + 340);

        // Pressing Enter reassigns pattern images to all shown cells, using the typed value as the
        // requested number of groups.
        tuanzhongleiTextFieldBtn = new EditTextFiledButton("tuanzhonglei:", 80) {

            @Override
            public void enterEvent() {
                setTuan();
            }
        };
        stage.addActor(tuanzhongleiTextFieldBtn);
        tuanzhongleiTextFieldBtn.setPosition(rightBtnDeltaX + 1300, rightBtnDeltaY + 340);

        checkBtn = new EditButton("check", 15);
        stage.addActor(checkBtn);
        checkBtn.setPosition(1050, rightBtnDeltaY + 260);
        checkBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                check();
            }
        });

        // Saves under "level/" plus the typed name, and save appends ".txt". When the name is
        // empty and check fails, the path ends in "/" and the log shows "level is null".
        shengchengbenguanTextFieldBtn = new EditTextFiledButton("shengchengbenguan:", 80) {

            @Override
            public void enterEvent() {
                save("level/" + shengchengbenguanTextFieldBtn.getInputText());
            }
        };
        stage.addActor(shengchengbenguanTextFieldBtn);
        shengchengbenguanTextFieldBtn.setPosition(rightBtnDeltaX + 1050, rightBtnDeltaY + 260);


        // The font is loaded synchronously because the label that uses it is built right away.
        Assets.getInstance().assetManager.load("ui/Gongyong/panelTitle_45_2.fnt", BitmapFont.class);
        Assets.getInstance().assetManager.finishLoading();
        final BitmapFont font = Assets.getInstance().assetManager.get("ui/Gongyong/panelTitle_45_2.fnt", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
        final Label label = new Label("log is:", labelStyle);
        // The label is display only, so making it untouchable keeps it from taking clicks meant
        // for buttons beneath it.
        label.setTouchable(Touchable.disabled);
        label.moveBy(0, 443);
        label.setFontScale(0.5f);


        zairubenguanTextFieldBtn = new EditTextFiledButton("zairubenguan", 80) {

            @Override
            public void enterEvent() {
                // The label shows the typed name, the full path and whether that internal file
                // exists, which helps trace a failed load. Nothing is loaded when the file is
                // absent.
                String str = Assets.getInstance().prefixAssetsPath + "level/" + zairubenguanTextFieldBtn.getInputText() + ".txt";
                label.setText("cc:  " + zairubenguanTextFieldBtn.getInputText() + "    " + str + "   " + Gdx.files.internal(str).exists());

                if (Gdx.files.internal(str).exists()) {
                    String s = Gdx.files.internal(str).readString();
                    PythonDict pythonDict = json.fromJson(PythonDict.class, s);
                    // With jump set to true, layer keys are read only up to the first missing
                    // number.
                    load(pythonDict, true);
                }
            }
        };
        stage.addActor(zairubenguanTextFieldBtn);
        zairubenguanTextFieldBtn.setPosition(rightBtnDeltaX + 1300, rightBtnDeltaY + 260);

        zhuanhuanjinpinTextFieldBtn = new EditTextFiledButton("zhuanhuanjinpin", 80) {

            @Override
            public void enterEvent() {
                // Reads a ".json" layout from test/TextAsset and converts it with loadTileMaster.
                // The typed name is passed through so the converted file and a later save can
                // reuse it.
                String str = Assets.getInstance().prefixAssetsPath + "test/TextAsset/" + zhuanhuanjinpinTextFieldBtn.getInputText() + ".json";
                if (Gdx.files.internal(str).exists()) {
                    String s = Gdx.files.internal(str).readString();
                    PythonDict pythonDict = json.fromJson(PythonDict.class, s);
                    loadTileMaster(pythonDict, zhuanhuanjinpinTextFieldBtn.getInputText());
                }
            }
        };
        stage.addActor(zhuanhuanjinpinTextFieldBtn);
        zhuanhuanjinpinTextFieldBtn.setPosition(rightBtnDeltaX + 1050, rightBtnDeltaY + 180);

        shengchengjinpinBtn = new EditButton("shengchengjinpin", 15);
        stage.addActor(shengchengjinpinBtn);
        shengchengjinpinBtn.setPosition(rightBtnDeltaX + 1300, rightBtnDeltaY + 180);
        shengchengjinpinBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // jinpinName is set by loadTileMaster, so this saves the most recently converted
                // layout under test/transformLevel.
                save("test/transformLevel/" + jinpinName);
            }
        });

        zairujinpinTextFieldBtn = new EditTextFiledButton("zairujinpin", 80) {

            @Override
            public void enterEvent() {
                String str = Assets.getInstance().prefixAssetsPath + "test/transformLevel/" + zairujinpinTextFieldBtn.getInputText() + ".txt";
                if (Gdx.files.internal(str).exists()) {
                    String s = Gdx.files.internal(str).readString();
                    PythonDict pythonDict = json.fromJson(PythonDict.class, s);
                    // Loads a file saved by shengchengjinpinBtn, using the same parsing as the
                    // level load.
                    load(pythonDict, true);
                }
            }
        };
        stage.addActor(zairujinpinTextFieldBtn);
        zairujinpinTextFieldBtn.setPosition(rightBtnDeltaX + 1050, rightBtnDeltaY + 100);

        shiwanbenguanBtn = new EditButton("shiwanbenguan", 15);
        stage.addActor(shiwanbenguanBtn);
        shiwanbenguanBtn.setPosition(rightBtnDeltaX + 1300, rightBtnDeltaY + 100);
        shiwanbenguanBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                shiwan();
            }
        });

        // This field has no Enter action. Its text is saved as "cellN", and save falls back to 1
        // when it is empty.
        shezhiNBtn = new EditTextFiledButton("shiwanbenguan:", 80) {

            @Override
            public void enterEvent() {

            }
        };
        stage.addActor(shezhiNBtn);

        final EditButton dangqianbanben = new EditButton(ABManager.getABString(), 15);
        // clearListeners removes whatever listeners the EditButton constructor added, so a click
        // runs only this toggle.
        dangqianbanben.clearListeners();
        dangqianbanben.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A current value of _REAL_B_ switches to _REAL_A_, and any other value switches
                // to _REAL_B_. The button text is then refreshed from ABManager.getABString.
                if (ABManager.currentAB == ABManager._REAL_B_)
                    ABManager.currentAB = ABManager._REAL_A_;
                else
                    ABManager.currentAB = ABManager._REAL_B_;
                dangqianbanben.setText(ABManager.getABString());
            }
        });
        stage.addActor(dangqianbanben);
        // Placed on the log row, just right of gezizongshuBtn, with a 10-unit gap.
        dangqianbanben.setPosition(gezizongshuBtn.getX() + leftDeltaX + gezizongshuBtn.getWidth() + 10,
                leftDeltaY + 400);

        // When returning from the game, the flag is cleared first so a later show starts fresh.
        // shiwan.txt is the file shiwan wrote through save("shiwan"), so the tested layout comes
        // back.
        if (GlobalVariable.getInstance().isGameBackEdit) {
            GlobalVariable.getInstance().isGameBackEdit = false;
            String str = Assets.getInstance().prefixAssetsPath + "shiwan.txt";
            if (Gdx.files.internal(str).exists()) {
                String s = Gdx.files.internal(str).readString();
                PythonDict pythonDict = json.fromJson(PythonDict.class, s);
                load(pythonDict, true);
            } else {
                // setGridGroup(1, 21) would set bottomIsJi to true because 21 is odd. The next
                // line then forces it to false for this default layout.
                setGridGroup(1, 21);
                bottomIsJi = false;
            }
        } else {
            setGridGroup(1, 21);
            bottomIsJi = false;
        }


        setBtnScale(1.2f);

        // Added last, so the stage draws the log label above the actors added before it.
        stage.addActor(label);

    }

    //region setUI

    void setBtnScale(float s) {
        // Applies one scale to the buttons and fields listed here. The info, gezizongshu and log
        // buttons that follow are display only, so they are also made untouchable.
        infoBtn.setScale(s);
        gezizongshuBtn.setScale(s);
        logBtn.setScale(s);
        wanggeshengchengBtn.setScale(s);
        yincangwanggeBtn.setScale(s);
        zhanshisuoyoucengjiBtn.setScale(s);
        checkBtn.setScale(s);
        shiwanbenguanBtn.setScale(s);
        shengchengjinpinBtn.setScale(s);
        cengshuxiugaiTextFieldBtn.setScale(s);
        cengshuxiugaiTextFieldBtn.setScale(s);
        dicengbianchangTextFieldBtn.setScale(s);
        cengshushuruTextFieldBtn.setScale(s);
        bianjicengshuTextFiledBtn.setScale(s);
        tuanzhongleiTextFieldBtn.setScale(s);

        shengchengbenguanTextFieldBtn.setScale(s);
        zairubenguanTextFieldBtn.setScale(s);
        zhuanhuanjinpinTextFieldBtn.setScale(s);
        zairujinpinTextFieldBtn.setScale(s);

        infoBtn.setTouchable(Touchable.disabled);
        gezizongshuBtn.setTouchable(Touchable.disabled);
        logBtn.setTouchable(Touchable.disabled);

    }

    /**
     * Returns without change when either field is empty or the layer count is zero or negative. An
     * oversized count or side is clamped later inside setGridGroup.
     */
    public void generatorGridGroup() {
        String dicengbianchangStr = dicengbianchangTextFieldBtn.getInputText();
        String cengshushuruStr = cengshushuruTextFieldBtn.getInputText();
        if (dicengbianchangStr.equals("") || cengshushuruStr.equals(""))
            return;
        int n = Integer.parseInt(cengshushuruStr);
        if (n <= 0)
            return;
        setGridGroup(n, Integer.parseInt(dicengbianchangStr));
    }

    /**
     * Replaces all layers with gridGroupSize new ones and shows only the first n; n is capped at
     * gridGroupSize and the base side at 23, and odd layers are one cell smaller and offset half a
     * cell so they sit over the gaps of the layer below.
     */
    public void setGridGroup(int n, int maxn) {
        // Example: a side of 30 becomes 23 and a layer count of 25 becomes 20.
        maxn = Math.min(23, maxn);
        n = Math.min(gridGroupSize, n);
        //搭建gridGroup的ui
        diVisible = true;
        // The cell counter restarts at 0 for the new layers and is written back into
        // gezizongshuBtn.
        gridShowNum = 0;
        gezizongshuBtn.appendText("" + gridShowNum);

        // The pattern-group count goes back to 1, and the field shows the same value.
        useTuanNum = 1;
        tuanzhongleiTextFieldBtn.setInputText("1");

        // The clamped values are written back, so the fields show what was actually built, for
        // example 23 rather than a typed 30.
        dicengbianchangTextFieldBtn.setInputText(maxn + "");
        cengshushuruTextFieldBtn.setInputText(n + "");
        xiaozushumuTextFieldBtn.setInputText("10");
        shezhiNBtn.setInputText("1");
        shuipingpianyiTextFieldBtn.setInputText("0");
        shuzhipianyiTextFieldBtn.setInputText("0");

        clearLog();


        //gridGroup
        if (gridGroup != null) {
            // The old layer actors are detached from the stage before the array is replaced, so
            // they stop drawing and stop taking input.
            for (GridGroup group : gridGroup)
                if (group != null)
                    group.remove();
            gridGroup = null;
        }

        gridGroupNum = n;
        gridGroup = new GridGroup[gridGroupSize];
        bottomMaxn = maxn;
        // An odd side sets bottomIsJi to true and an even side sets it to false. Both save and
        // setMask rely on bottomMaxn.
        if (bottomMaxn % 2 == 0) bottomIsJi = false;
        else bottomIsJi = true;

        // All 20 layers are built even when n is smaller, so modifyGridGroup can reveal more
        // layers later without rebuilding. Even indices use the full side and odd indices use one
        // less.
        for (int i = 0; i < gridGroupSize; i++) {
            if (i == 0)
                gridGroup[i] = new GridGroup(this, maxn, true);
            else {
                if (i % 2 == 0)
                    gridGroup[i] = new GridGroup(this, maxn, false);
                else gridGroup[i] = new GridGroup(this, maxn - 1, false);
            }

            stage.addActor(gridGroup[i]);
            if (i % 2 != 0) {
                // Example with a side of 21: layers 0, 2, 4 and so on are each centred at (360,
                // 900) with side 21. Each odd layer has side 20 and sits half a cell's width and
                // height up and right of the layer below.
                gridGroup[i].setPosition(gridGroup[i - 1].getX() + gridGroup[i - 1].kuaiWidth / 2f,
                        gridGroup[i - 1].getY() + gridGroup[i - 1].kuaiHeight / 2f);
            } else gridGroup[i].setPosition(360, 900, Align.center);
        }


        // Layers from index n upward stay on the stage but are hidden until a larger count is
        // chosen.
        for (int i = n; i < gridGroupSize; i++)
            gridGroup[i].setVisible(false);

        bianjicengshuTextFiledBtn.setInputText(n + "");
        infoBtn.appendText("layerNum:" + n + "\nshow Layer:" + n + "\npattern type:" + useTuanNum);
    }

    /**
     * Shows the first n layers and recounts the cell total from them; n is capped at
     * gridGroupSize, and an empty field changes nothing.
     */
    public void modifyGridGroup() {
        String layerText = cengshuxiugaiTextFieldBtn.getInputText();
        if (layerText.equals("")) return;
        // A value above 20 is capped at 20. Non-digit text makes Integer.parseInt throw, because
        // this field has no filter.
        int n = Math.min(gridGroupSize, Integer.parseInt(layerText));
        gridGroupNum = n;

        // The total is recomputed from the newly shown layers, replacing any count carried over
        // from before.
        gridShowNum = 0;
        for (int i = 0; i < n; i++) {
            gridGroup[i].setVisible(true);
            gridShowNum += gridGroup[i].getKuaiNum();
        }
        for (int i = n; i < gridGroupSize; i++) {
            gridGroup[i].setVisible(false);
        }

        bianjicengshuTextFiledBtn.setInputText(n + "");
        cengshushuruTextFieldBtn.setInputText(n + "");
        infoBtn.appendText("layerNum:" + n + "\nshow Layer:" + n + "\npattern type:" + useTuanNum);
        gezizongshuBtn.appendText(gridShowNum + "");

        // The mask is refreshed because the set of layers in use has changed.
        setMask();
    }

    /**
     * True while the base grids are shown. setMask returns early while it is true, so masks appear
     * only after hideAllDi turns it off.
     */
    boolean diVisible = true;

    public void hideAllDi() {
        if (gridGroup == null) return;
        // Each call flips the flag and applies it to every layer in use, then recomputes the
        // masks.
        diVisible = !diVisible;
        if (gridGroup != null)
            for (int i = 0; i < gridGroupNum; i++)
                gridGroup[i].setDiVisible(diVisible);
        setMask();
    }

    //编辑流程
    public void noticeGridChange(boolean add) {
        // Each call moves the total by exactly one. The displayed text is what setTuan parses as
        // the cell total, so any cell change that skips this method leaves setTuan with a stale
        // number.
        if (!add)
            gridShowNum--;
        else
            gridShowNum++;

        gezizongshuBtn.appendText(gridShowNum + "");
    }

    /**
     * Shows layers 1 through k, where k is the typed number, and caps the stored index at
     * gridGroupNum. With 3 layers, typing 2 shows layers 0 and 1 and hides layer 2. Typing 5 shows
     * all 3 and rewrites the field to 3. Typing 0 hides every layer in use.
     */
    public void showLayer() {
        if (gridGroup == null) return;
        String layerText = bianjicengshuTextFiledBtn.getInputText();
        if (layerText.equals("")) return;
        int layer = Integer.parseInt(layerText);
        nowShowLayerIndex = layer;
        if (nowShowLayerIndex > gridGroupNum) {
            nowShowLayerIndex = gridGroupNum;
            bianjicengshuTextFiledBtn.setInputText("" + nowShowLayerIndex);
        }

        // Converts the 1-based typed number to the last 0-based index to show. The break checks
        // keep an uncapped typed number from reaching past gridGroupNum.
        layer--;
        for (int i = 0; i <= layer; i++) {
            if (i >= gridGroupNum) break;
            gridGroup[i].setVisible(true);
        }
        for (int i = layer + 1; i < gridGroupNum; i++) {
            if (i >= gridGroupNum) break;
            gridGroup[i].setVisible(false);
        }

        infoBtn.appendText("layerNum:" + gridGroupNum + "\nedit Layer:" + nowShowLayerIndex + "\npattern type:" + useTuanNum);
    }

    /**
     * Makes every layer in use visible and sets the edit layer to the top one, without touching
     * the hidden layers above gridGroupNum.
     */
    public void showAllLayer() {
        if (gridGroup == null) return;
        for (int i = 0; i < gridGroupNum; i++)
            gridGroup[i].setVisible(true);
        nowShowLayerIndex = gridGroupNum;
        infoBtn.appendText("layerNum:" + gridGroupNum + "\nedit Layer:" + nowShowLayerIndex + "\npattern type:" + useTuanNum);
    }

    //check功能
    boolean hasCell[][][];
    /**
     * Set by setGridGroup from the parity of the base side, and written into saved files.
     */
    boolean bottomIsJi;
    /**
     * Side of the even layers. Odd layers use one less, both here and in setMask.
     */
    int bottomMaxn;
    /**
     * Number of pattern groups last assigned by setTuan. It is shown in the info text and saved as
     * "type".
     */
    int useTuanNum = 0;

    // splits s cells over n patterns, each pattern count a multiple of 3
    public int dealSAndN(int s, int n, IntArray shuzu) {
        // Returns -1 for zero cells, -2 when s is not a multiple of 3, and otherwise the number of
        // cells covered by the group sizes appended to shuzu. The caller compares that total with
        // s.
        if (s == 0) return -1;
        if (s % 3 != 0) return -2;
        if (s % n == 0) {
            int t1 = s / n;
            if (t1 == 0) return -1;
            // Share not a multiple of 3: s=12, n=3 gives t1=4.
            if (t1 % 3 != 0) {
                while (t1 % 3 != 0) t1--;
                // With t1 rounded down to a multiple of 3, n2 groups take t1+3 to absorb the
                // remainder; s=12, n=3 gives t1 4 lowered to 3, n2=(12-9)/3=1 and n1=2, so groups
                // of 3, 3 and 6.
                int n2 = (s - t1 * n) / 3;
                int n1 = n - n2;
                int t2 = t1 + 3;
                if (t1 != 0) for (int i = 0; i < n1; i++) shuzu.add(t1);
                if (t2 != 0) for (int i = 0; i < n2; i++) shuzu.add(t2);
                return n1 * t1 + n2 * t2;
            } else {
                // With s = 18 and n = 3 the share is 6, already a multiple of 3, so three groups
                // of 6 cover all 18 cells.
                for (int i = 0; i < n; i++) shuzu.add(t1);
                return s;
            }
        } else {
            // When s does not divide evenly, a share rounded down to a multiple of 3 is mixed with
            // that share plus 3. With s = 15 and n = 2: t1 = 6, t2 = 9, n1 = (15 − 18) / (6 − 9) =
            // 1 and n2 = 1, giving groups of 6 and 9.
            int t1 = s / n;
            while (t1 % 3 != 0) t1--;

            int t2 = t1 + 3;
            int n1 = (s - n * t2) / (t1 - t2);
            int n2 = n - n1;

            System.out.println("s:" + s + " n1:" + n1 + " t1:" + t1 + " n2:" + n2 + " t2:" + t2);
            // A zero share is not added. With s = 9 and n = 4, t1 falls to 0, n1 = 1 and n2 = 3,
            // so shuzu gets three groups of 3. setTuan then reports modifyTuan because 3 differs
            // from 4.
            if (t1 != 0) for (int i = 0; i < n1; i++) shuzu.add(t1);
            if (t2 != 0) for (int i = 0; i < n2; i++) shuzu.add(t2);
            return n1 * t1 + n2 * t2;
        }
    }

    /**
     * Results of setTuan and check. outputLog turns most of them into log text, but
     * gridGroupIsnull and noError have no message.
     */
    public enum ErrorType {
        gridGroupIsnull,
        tuanIsZero,
        kuaiIsZero,
        kuaiIsNot3,
        needModifyKuai,
        notEnoughTuan,
        layerMiss,
        modifyTuan,
        generaotrSuccess,
        noError
    }

    /**
     * Cell total proposed by dealSAndN when it differs from the current count. outputLog shows it
     * for needModifyKuai.
     */
    int changeNum = 0;
    /**
     * 1-based number of the first empty layer that has a non-empty layer somewhere above it. It is
     * set by check for the layerMiss message.
     */
    int errorLayer;

    /**
     * Assigns a random pattern image to every shown cell, grouping the cell count of gezizongshuBtn
     * into pattern groups of multiples of 3; returns why it stopped or which success case applied.
     */
    public ErrorType setTuan() {
        if (gridGroup == null) return ErrorType.gridGroupIsnull;
        ErrorType errorType = ErrorType.noError;

        IntArray shuzu = new IntArray();
        // The cell total is taken from the counter's display text, not from the layers, so it is
        // only as current as the last update to gezizongshuBtn.
        int s = Integer.parseInt(gezizongshuBtn.getAppendText());
        String tuanText = tuanzhongleiTextFieldBtn.getInputText();
        // An empty field counts as 0 groups and stops the method with tuanIsZero.
        int n = tuanText.equals("") ? 0 : Integer.parseInt(tuanText);
        if (n == 0) {
            shuzu.clear();
            outputLog(ErrorType.tuanIsZero);
            return ErrorType.tuanIsZero;
        }

        int s1 = dealSAndN(s, n, shuzu);
        if (s1 == -1) {
            shuzu.clear();
            outputLog(ErrorType.kuaiIsZero);
            System.out.println("0个格子");
            return ErrorType.kuaiIsZero;
        } else if (s1 == -2) {
            shuzu.clear();
            outputLog(ErrorType.kuaiIsNot3);
            System.out.println("0个格子");
            return ErrorType.kuaiIsNot3;
        }
        // A mismatch means the cells cannot be split as asked. Nothing is recoloured, and the log
        // suggests a new total instead.
        if (s1 != s) {
            shuzu.clear();
            changeNum = s1;
            outputLog(ErrorType.needModifyKuai);
            System.out.println("需要修改格子数为" + s1);
            return ErrorType.needModifyKuai;
        }
        // There are 25 texture names in the pool, so more than 25 groups cannot each get a
        // texture, and the method stops with notEnoughTuan.
        if (shuzu.size > kuaiDrawableNames.length) {
            outputLog(ErrorType.notEnoughTuan);
            shuzu.clear();
            System.out.println("没有这么多图案");
            return ErrorType.notEnoughTuan;
        }
        useTuanNum = shuzu.size;
        // When dealSAndN had to use a different number of groups, the field is rewritten to that
        // number and the images are still assigned. This is why check and save accept modifyTuan
        // as success.
        if (shuzu.size != n) {
            tuanFormerN = n;
            tuanNewN = shuzu.size;
            errorType = ErrorType.modifyTuan;
            outputLog(ErrorType.modifyTuan);
            tuanzhongleiTextFieldBtn.setInputText("" + shuzu.size);
            System.out.println("需要图案种类数为" + shuzu.size);
        } else {
            errorType = ErrorType.generaotrSuccess;
            outputLog(ErrorType.generaotrSuccess);
        }
        // Running totals of the group sizes. Groups of 6 and 9 give sumArr {6, 15}, and each drawn
        // image is matched to the first group whose running total reaches its draw number.
        int[] sumArr = new int[shuzu.size];
        String[] groupDrawableNames = new String[shuzu.size];
        sumArr[0] = shuzu.get(0);
        for (int i = 1; i < sumArr.length; i++) {
            sumArr[i] = sumArr[i - 1] + shuzu.get(i);
        }

        // Collects the images of shown cells from every layer in use, which are the images that
        // receive new drawables.
        BoxUtils<Image> imageBoxUtils = new BoxUtils<>();
        for (int i = 0; i < gridGroupNum; i++)
            gridGroup[i].addShowKuai(imageBoxUtils);
        imageBoxUtils.init();

        BoxUtils<String> drawableNameBoxUtils = new BoxUtils<>();
        for (String kuaiDrawableName : kuaiDrawableNames)
            drawableNameBoxUtils.add(kuaiDrawableName);
        drawableNameBoxUtils.init();
        // Picks one texture name for each group from the pool of names.
        for (int i = 0; i < sumArr.length; i++)
            groupDrawableNames[i] = drawableNameBoxUtils.randomGet();

        int tuanNum = 1;
        while (!imageBoxUtils.isEmpty()) {
            Image image = imageBoxUtils.randomGet();
            // tuanNum counts draws from 1 upward. With sumArr {6, 15} and a lower-bound search,
            // draws 1 to 6 fall in group 0 and draws 7 to 15 in group 1, so each group receives
            // exactly its size in cells.
            int i = MyMathUtils.lowerBound(sumArr, 0, sumArr.length, tuanNum);
            image.setDrawable(new TextureRegionDrawable(Assets.getInstance().assetManager.get(groupDrawableNames[i], Texture.class)));
            tuanNum++;
        }
        shuzu.clear();

        infoBtn.appendText("layerNum:" + gridGroupNum + "\nedit Layer:" + nowShowLayerIndex + "\npattern type:" + useTuanNum);

        return errorType;
    }

    public void clearLog() {
        // Clears the log by writing empty text.
        logBtn.appendText("");
    }

    /**
     * Only one message is written per call, and it replaces the previous log text. Types without a
     * branch leave the log unchanged.
     */
    public void outputLog(ErrorType errorType) {
        if (errorType == ErrorType.tuanIsZero) {
            logBtn.appendText("pattern num is zero");
        } else if (errorType == ErrorType.kuaiIsZero) {
            logBtn.appendText("cell is zero");
        } else if (errorType == ErrorType.kuaiIsNot3) {
            logBtn.appendText("cell number error");
        } else if (errorType == ErrorType.needModifyKuai) {
            logBtn.appendText("cell num need to be" + changeNum);
        } else if (errorType == ErrorType.notEnoughTuan) {
            logBtn.appendText("Not enough local pattern");
        } else if (errorType == ErrorType.modifyTuan) {
            logBtn.appendText("modify the pattern type:\n" + tuanFormerN + "->" + tuanNewN + "\ngenerator success");
        } else if (errorType == ErrorType.generaotrSuccess) {
            logBtn.appendText("generator success\nlayerNum:" + gridGroupNum + "\npattern type:" + useTuanNum + "\ncell num:" + gridShowNum);
        } else if (errorType == ErrorType.layerMiss) {
            logBtn.appendText("layer miss:" + errorLayer);
        }
    }

    /**
     * The requested and actual group counts, shown by the modifyTuan message.
     */
    int tuanFormerN, tuanNewN;

    boolean canSave;

    /**
     * Runs setTuan first, so every check also re-randomises the patterns. Only noError,
     * generaotrSuccess and modifyTuan go on to the layer test.
     */
    public ErrorType check() {
        canSave = true;
        ErrorType errorType = setTuan();
        if (errorType == ErrorType.noError || errorType == ErrorType.generaotrSuccess || errorType == ErrorType.modifyTuan) {
        } else {
            return errorType;
        }


        // Gathers each used layer's cells through setData to learn which layers are empty.
        Array<Array<Pair>> array = new Array<>();
        Array<Pair> shuzu;
        Position xRange = new Position(), yRange = new Position();
        boolean[] hasKuai = new boolean[gridGroupNum];
        for (int i = 0; i < gridGroupNum; i++) {
            hasKuai[i] = false;
            shuzu = new Array<>();
            gridGroup[i].setData(shuzu, xRange, yRange);
            array.add(shuzu);
            if (shuzu.size != 0)
                hasKuai[i] = true;
        }

        //check layerMiss
        int index = 0;
        // Finds the first empty layer and fails if any layer above it has cells. For example,
        // {true, false, true} sets errorLayer to 2, while trailing empty layers such as {true,
        // true, false} pass.
        while (index < gridGroupNum) {
            if (hasKuai[index])
                index++;
            else {
                for (int i = index + 1; i < gridGroupNum; i++) {
                    if (hasKuai[i]) {
                        errorLayer = index + 1;
                        outputLog(ErrorType.layerMiss);
                        return ErrorType.layerMiss;
                    }
                }
                break;
            }
        }

        // On success the result is setTuan's outcome, which tells save whether the pattern count
        // was changed.
        return errorType;
    }

    //endregion

    //region save and load and shiwan
    int nowShowLayerIndex;
    int nowLevel = -1;

    public void shiwan() {
        // Saves under the name "shiwan", which becomes shiwan.txt, the file show reloads when
        // returning from the game. Input stays off during the 0.3 second delay before the screen
        // switches.
        if (save("shiwan")) {
            setInputProcessor(false);
            stage.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // An empty level number or 0 selects gameIs -31, any other -1.
                    String levelText = zairubenguanTextFieldBtn.getInputText();
                    // An empty level field or 0 selects gameIs −31, and any other number selects
                    // −1.
                    int n = levelText.equals("") ? 0 : Integer.valueOf(levelText);
                    if (n == 0)
                        GlobalVariable.getInstance().gameIs = -31;
                    else
                        GlobalVariable.getInstance().gameIs = -1;

                    // flurryGameIs is gameIs plus one as text, so −31 becomes "-30" and −1 becomes
                    // "0".
                    GlobalVariable.getInstance().flurryGameIs = "" + (GlobalVariable.getInstance().gameIs + 1);
                    // The shared game assets are loaded only on the first launch, and the flag is
                    // cleared so later test runs skip that step.
                    if (GlobalVariable.getInstance().isFirstLaunch) {
                        Assets.getInstance().loadLoadAssets();
                        Assets.getInstance().prepare();
                        Assets.getInstance().finishLoading();
                        GlobalVariable.getInstance().isFirstLaunch = false;
                    }
                    GlobalVariable.getInstance().isTutorialMode = false;
                    game.setScreen(new GameScreen(game, false));
                }
            })));

        }
    }

    ///region save
    public boolean save(String path) {
        // Returns false when no layers have been built. Otherwise check decides whether anything
        // is written.
        if (gridGroup == null) return false;
        ErrorType errorType = check();
        if (errorType == ErrorType.noError || errorType == ErrorType.generaotrSuccess) {
            logBtn.appendText("save success");
        } else if (errorType == ErrorType.modifyTuan) {
            logBtn.appendText(logBtn.getAppendText() + "\nsave success");
        } else {
            // For any other check failure nothing is written. The log keeps check's message unless
            // the path ends in "/", which happens when the name field was empty.
            if (path.endsWith("/")) logBtn.appendText("level is null");
            return false;
        }

        Array<Array<Pair>> array = new Array<>();
        Array<Pair> shuzu;
        int topY = 0, bottomY = 0, leftX = 0, rightX = 0;
        Position xRange = new Position(), yRange = new Position();
        boolean first = true;
        // setData fills shuzu with the layer's cells and xRange, yRange with its bounds; xRange.x,
        // xRange.y hold the left and right x and yRange.x, yRange.y the bottom and top y, merged
        // here over every non-empty layer.
        for (int i = 0; i < gridGroupNum; i++) {
            shuzu = new Array<>();
            gridGroup[i].setData(shuzu, xRange, yRange);
            array.add(shuzu);
            if (shuzu.size != 0) {
                if (first) {
                    first = false;
                    topY = yRange.y;
                    bottomY = yRange.x;
                    leftX = xRange.x;
                    rightX = xRange.y;
                } else {
                    topY = Math.max(yRange.y, topY);
                    bottomY = Math.min(yRange.x, bottomY);
                    leftX = Math.min(xRange.x, leftX);
                    rightX = Math.max(xRange.y, rightX);
                }
            }
        }

        // Prints the horizontal and vertical midpoints of the combined bounds.
        System.out.println(leftX + "  " + rightX + "  " + (leftX + rightX) / 2);
        System.out.println(topY + "  " + bottomY + "  " + (topY + bottomY) / 2);

        // array holds one entry per used layer, so this test fails only when gridGroupNum is 0.
        if (array.size > 0) {

            PythonDict pythonDict = new PythonDict();
            String shuipingpianyiStr = shuipingpianyiTextFieldBtn.getInputText();
            // The pattern accepts texts such as "-1", "2.", ".5" and "-0.25". Text that does not
            // match leaves the "hv" key out, and load then shows 0.
            if (shuipingpianyiStr != null && shuipingpianyiStr.matches("-?(\\d+\\.?\\d*|\\.\\d+)")) {
                pythonDict.put("hv", Float.parseFloat(shuipingpianyiStr));
            }

            String shuzhipianyiStr = shuzhipianyiTextFieldBtn.getInputText();
            if (shuzhipianyiStr != null && shuzhipianyiStr.matches("-?(\\d+\\.?\\d*|\\.\\d+)")) {
                pythonDict.put("vv", Float.parseFloat(shuzhipianyiStr));
            }

            String xiaozushuStr = xiaozushumuTextFieldBtn.getInputText();
            if (xiaozushuStr != null && !xiaozushuStr.equals("")) {
                int xiaozushu = Integer.parseInt(xiaozushuStr);
                // A group count below 6 is replaced by 10, so "4" is saved as 10 while "6" stays
                // 6.
                if (xiaozushu < 6) xiaozushu = 10;
                pythonDict.put("divideNum", xiaozushu);
            }

            String cellNStr = shezhiNBtn.getInputText();
            // An empty field saves 1. Non-digit text makes Integer.valueOf throw, because this
            // field has no filter.
            int n = cellNStr.equals("") ? 1 : Integer.valueOf(cellNStr);

            pythonDict.put("type", useTuanNum);
            pythonDict.put("topY", topY);
            pythonDict.put("bottomY", bottomY);
            pythonDict.put("leftX", leftX);
            pythonDict.put("rightX", rightX);
            pythonDict.put("bottomIsJi", bottomIsJi);
            pythonDict.put("bottomMaxn", bottomMaxn);
            pythonDict.put("cellN", n);
            // Non-empty layers are numbered from "0" without gaps. check has already rejected an
            // empty layer below a filled one, so only trailing empty layers are dropped.
            int keyLayer = 0;
            for (Array<Pair> ap : array) {
                if (ap.size > 0) {
                    int cellIndex = 0;
                    int[][] cellPos = new int[ap.size][];
                    for (Pair pair : ap) {
                        // The casts rely on each Pair from setData holding Integer coordinates.
                        cellPos[cellIndex] = new int[]{(Integer) pair.getKey(), (Integer) pair.getValue()};
                        cellIndex++;
                    }
                    pythonDict.put(keyLayer + "", cellPos);
                    keyLayer++;
                }
            }

            path += ".txt";

            System.out.println(json.prettyPrint(pythonDict));
            // On desktop the file is written through a plain FileHandle on the same path.
            // Elsewhere it goes to local storage, because libGDX internal files are read-only.
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                FileHandle writeFh = new FileHandle(Assets.getInstance().prefixAssetsPath + path);
                json.toJson(pythonDict, writeFh);
            } else {
                FileHandle writeFh = Gdx.files.local(Assets.getInstance().prefixAssetsPath + path);
                json.toJson(pythonDict, writeFh);
            }

            return true;
        }
        return false;
    }

    //endregion

    //region load
    public void load(PythonDict pythonDict, boolean jump) {
        // The success message is written before parsing. The casts below expect "type", the four
        // bounds, "bottomIsJi" and "bottomMaxn" to be present and stored as Long and Boolean, and
        // a missing key makes the unboxing throw.
        logBtn.appendText("load success");
        Array<Array<Position>> array2 = new Array<>();
        Array<Position> shuzu;
        int keylayer;
        int type = ((Long) pythonDict.get("type")).intValue();
        int topY = ((Long) pythonDict.get("topY")).intValue();
        int bottomY = ((Long) pythonDict.get("bottomY")).intValue();
        int leftX = ((Long) pythonDict.get("leftX")).intValue();
        int rightX = ((Long) pythonDict.get("rightX")).intValue();
        // This local copy is read from the file, while the field of the same name is recomputed by
        // setGridGroup from bottomMaxn.
        boolean bottomIsJi = ((Boolean) pythonDict.get("bottomIsJi")).booleanValue();
        PythonArray cellPos;
        System.out.println("topY:" + topY);
        System.out.println("bottomY:" + bottomY);
        System.out.println("leftX:" + leftX);
        System.out.println("rightX:" + rightX);
        int bottomMaxn = ((Long) pythonDict.get("bottomMaxn")).intValue();
        // Reads layer keys "0" up to one below gridGroupSize, the layers the editor builds; with
        // jump set it stops at the first missing key, otherwise it skips gaps and packs the found
        // layers together.
        for (keylayer = 0; keylayer < gridGroupSize; keylayer++) {
            if (pythonDict.get(keylayer + "") != null) {
                shuzu = new Array<>();
                cellPos = (PythonArray) pythonDict.get((keylayer) + "");
                // Each layer entry is a list of [x, y] pairs read as Long values.
                for (PythonArray element : (Iterable<PythonArray>) (Iterable) cellPos) {
                    shuzu.add(new Position(((Long) element.get(0)).intValue(),
                            ((Long) element.get(1)).intValue()));
                }
                array2.add(shuzu);
            } else {
                if (jump)
                    break;
            }
        }
        // setGridGroup resets every field and builds empty layers, then the saved cells are put
        // into them in order. A file with no layer keys gives 0 layers in use.
        int n = array2.size;
        setGridGroup(n, bottomMaxn);

        int i = 0;
        for (Array<Position> a : array2) {
            gridGroup[i].setKuaiAccordingData(a);
            i++;
        }


        // The saved group count is put into the field and setTuan recolours the cells. setTuan may
        // lower the count and log modifyTuan.
        tuanzhongleiTextFieldBtn.setInputText(type + "");
        setTuan();
        // Copies the loaded level name into the save field, so pressing Enter there writes back to
        // the same file.
        shengchengbenguanTextFieldBtn.setInputText(zairubenguanTextFieldBtn.getInputText());
        // Optional keys fall back to the same defaults that setGridGroup writes: 0 offsets, 10
        // groups and 1 for cellN.
        if (pythonDict.containsKey("hv")) {
            float shuipingpianyi = ((Number) pythonDict.get("hv")).floatValue();
            shuipingpianyiTextFieldBtn.setInputText(shuipingpianyi + "");
        } else shuipingpianyiTextFieldBtn.setInputText("0");

        if (pythonDict.containsKey("vv")) {
            float shuzhipianyi = ((Number) pythonDict.get("vv")).floatValue();
            shuzhipianyiTextFieldBtn.setInputText(shuzhipianyi + "");
        } else {
            shuzhipianyiTextFieldBtn.setInputText("0");
        }

        if (pythonDict.containsKey("divideNum")) {
            int xiaozushu = ((Number) pythonDict.get("divideNum")).intValue();
            xiaozushumuTextFieldBtn.setInputText(xiaozushu + "");
        } else {
            xiaozushumuTextFieldBtn.setInputText("10");
        }


        if (pythonDict.containsKey("cellN")) {
            int n2 = ((Number) pythonDict.get("cellN")).intValue();
            shezhiNBtn.setInputText(n2 + "");
        } else {
            shezhiNBtn.setInputText("1");
        }

    }

    String jinpinName;

    //region transform
    public void loadTileMaster(PythonDict pythonDict, String name) {
        // Kept so shengchengjinpinBtn can later save the result under the same name.
        jinpinName = name;

        PythonDict levelPythonDict = new PythonDict();
        // Stored as a Long so load's cast to Long works on the dictionary read back from the file.
        levelPythonDict.put("type", 1l);

        PythonArray layers = (PythonArray) pythonDict.get("l");
        int topY = 0, bottomY = 0, leftX = 0, rightX = 0;
        boolean hasX0 = false;
        int firstZ = 0;
        // Each entry of "l" has an origin "p" as [x, y, z] and a cell list "t". The first entry's
        // z is the base, and later entries get layer −(Δz / 100): with a base of 1000, z 900 gives
        // layer 1 and z 800 gives layer 2.
        for (int i = 0; i < layers.size; i += 1) {
            PythonDict dingdan = (PythonDict) layers.get(i);
            PythonArray dingdanp = (PythonArray) dingdan.get("p");
            int beginPX = ((Long) dingdanp.get(0)).intValue();
            int beginPY = ((Long) dingdanp.get(1)).intValue();
            // Prints the layout name when an entry's origin has a non-zero x or y.
            if (beginPX != 0 || beginPY != 0) {
                System.out.println(name);
            }
            int layer = 0;
            PythonArray dingdant = (PythonArray) dingdan.get("t");
            if (i == 0 || layers.size == 1) {
                firstZ = ((Long) dingdanp.get(2)).intValue();
                layer = 0;
            } else {
                int beginPZ = ((Long) dingdanp.get(2)).intValue();
                int deltaZ = (beginPZ - firstZ);
                layer = -(deltaZ / 100);
            }
            int[][] cellPos = new int[dingdant.size][];
            for (int j = 0; j < dingdant.size; j++) {
                PythonArray xy = (PythonArray) dingdant.get(j);
                // Offsets plus origin are divided by 50 and rounded. For example, 75 gives
                // round(1.5) = 2 and −75 gives round(−1.5) = −1.
                int x = Math.round((((Long) xy.get(0)).intValue() + beginPX) / 50f);
                int y = Math.round((((Long) xy.get(1)).intValue() + beginPY) / 50f);
                cellPos[j] = new int[]{x, y};
                System.out.println(y);
                // All four bounds start at 0, so the saved range always includes 0 even when every
                // cell lies on one side.
                leftX = Math.min(leftX, x);
                rightX = Math.max(rightX, x);
                bottomY = Math.min(bottomY, y);
                topY = Math.max(topY, y);
                // hasX0 is set when the running leftX is even while a layer-0 entry's cells are
                // processed. Once set, it stays true.
                if (layer == 0) {
                    if (leftX % 2 == 0) hasX0 = true;
                }
            }
            // Entries that map to the same layer number overwrite each other, keeping only the
            // last one.
            levelPythonDict.put(layer + "", cellPos);
        }

        // The bounds are stored as Long to match the casts in load.
        levelPythonDict.put("topY", Long.valueOf(topY));
        levelPythonDict.put("bottomY", Long.valueOf(bottomY));
        levelPythonDict.put("leftX", Long.valueOf(leftX));
        levelPythonDict.put("rightX", Long.valueOf(rightX));
        int deltaY = topY - bottomY;
        PlatformManager.showLog(Math.abs(deltaY) + "");
        int deltaX = rightX - leftX;
        PlatformManager.showLog(Math.abs(deltaX) + "");
        // The bottom grid side is half the larger spread plus 4, bumped by one to fix its parity:
        // spread 10 gives 5+4=9, raised to 10 when hasX0 is false.
        int xy = Math.max(Math.abs(deltaY), Math.abs(deltaX));
        xy = xy / 2;
        long m = xy;
        m = m + 4;
        // hasX0 makes the side odd and its absence makes it even. A side of 9 becomes 10 without
        // hasX0, and a side of 10 becomes 11 with it.
        if ((hasX0 && m % 2 == 0) || (!hasX0 && m % 2 == 1)) m += 1;
        levelPythonDict.put("bottomMaxn", m);
        levelPythonDict.put("bottomIsJi", true);
        // The converted file goes to test/transform, a different folder from the
        // test/transformLevel folder used by shengchengjinpinBtn.
        final String saveFilePath = "test/transform/" + name + ".txt";
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            FileHandle writeFh = new FileHandle(Assets.getInstance().prefixAssetsPath + saveFilePath);
            json.toJson(levelPythonDict, writeFh);
        } else {
            FileHandle writeFh = Gdx.files.local(Assets.getInstance().prefixAssetsPath + saveFilePath);
            json.toJson(levelPythonDict, writeFh);
        }

        // After a 0.3 second delay the written file is read back as an internal file and loaded
        // with jump false. Layer keys 0 and 2 with 1 missing are packed into layers 0 and 1.
        stage.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                if (Gdx.files.internal(Assets.getInstance().prefixAssetsPath + saveFilePath).exists()) {
                    String s = Gdx.files.internal(Assets.getInstance().prefixAssetsPath + saveFilePath).readString();
                    PythonDict pythonDict = json.fromJson(PythonDict.class, s);
                    load(pythonDict, false);
                }
            }
        })));

    }

    /**
     * Pool of 25 pattern textures, all loaded in show. Its length is the most groups setTuan
     * accepts.
     */
    static final String[] kuaiDrawableNames = {
            "test/tilemaster/kuai (0).png",
            "test/tilemaster/kuai (1).png",
            "test/tilemaster/kuai (2).png",
            "test/tilemaster/kuai (3).png",
            "test/tilemaster/kuai (4).png",
            "test/tilemaster/kuai (5).png",
            "test/tilemaster/kuai (6).png",
            "test/tilemaster/kuai (7).png",
            "test/tilemaster/kuai (8).png",
            "test/tilemaster/kuai (9).png",
            "test/tilemaster/kuai (10).png",
            "test/tilemaster/kuai (11).png",
            "test/tilemaster/kuai (12).png",
            "test/tilemaster/kuai (13).png",
            "test/tilemaster/kuai (14).png",
            "test/tilemaster/kuai (15).png",
            "test/tilemaster/kuai (16).png",
            "test/tilemaster/kuai (17).png",
            "test/tilemaster/kuai (18).png",
            "test/tilemaster/kuai (19).png",
            "test/tilemaster/kuai (20).png",
            "test/tilemaster/kuai (21).png",
            "test/tilemaster/kuai (22).png",
            "test/tilemaster/kuai (23).png",
            "test/tilemaster/kuai (24).png",
    };

    //endregion
    //endregion

    //endregion

    //region mask
    public void setMask() {
        //隐藏所有蒙板
        for (int layer = 0; layer < gridGroupNum; layer++)
            gridGroup[layer].setAllMaskHide();
        if (diVisible) return;//如果显示地图, 那么不显示蒙板, 同时格子都是显示

        //hasCell
        hasCell = new boolean[gridGroupNum][][];
        // Layer sizes match setGridGroup: even layers use bottomMaxn and odd layers use bottomMaxn
        // − 1.
        for (int layer = 0; layer < gridGroupNum; layer++) {
            int size;
            if (layer % 2 == 0) size = bottomMaxn;
            else size = bottomMaxn - 1;
            // A new Java boolean array already holds false, so the inner loops only restate that
            // starting value.
            hasCell[layer] = new boolean[size][size];
            for (int x = 0; x < size; x++)
                for (int y = 0; y < size; y++)
                    hasCell[layer][x][y] = false;
        }
        //set hasCell
        Array<Array<Pair>> array = new Array<>();
        Array<Pair> shuzu;
        Position xRange = new Position(), yRange = new Position();
        // Reads the cells of every layer in use, including layers hidden by showLayer.
        for (int i = 0; i < gridGroupNum; i++) {
            shuzu = new Array<>();
            gridGroup[i].setData(shuzu, xRange, yRange);
            array.add(shuzu);
        }

        int layer = 0;
        for (Array<Pair> ap : array) {
            int size;
            if (layer % 2 == 0) size = bottomMaxn;
            else size = bottomMaxn - 1;
            for (Pair pair : ap) {
                // Cell coordinates are mapped to array indices with (v − 1 + size) / 2. With size
                // 21, a coordinate of 1 maps to index 10 and 3 maps to 11.
                int x = ((Integer) pair.getKey() - 1 + size) / 2;
                int y = ((Integer) pair.getValue() - 1 + size) / 2;
                hasCell[layer][x][y] = true;
            }
            layer++;
        }

        //show mask
        for (layer = gridGroupNum - 1; layer > 0; layer--) {
            for (int x = 0; x < hasCell[layer].length; x++) {
                for (int y = 0; y < hasCell[layer][x].length; y++) {
                    if (hasCell[layer][x][y]) {
                        int deltax = 0, deltay = 0;
                        if (layer % 2 == 0) {
                            deltax = -1;
                            deltay = -1;
                        }
                        //展示下面的蒙版
                        for (int down_layer = layer - 1; down_layer >= 0; down_layer -= 2) {
                            int x2 = x + deltax, y2 = y + deltay;
                            // The lookup is bounds-checked, so blocks at the grid edge do not
                            // throw, and only occupied cells get a mask.
                            if (getHasCell(down_layer, x2, y2))
                                gridGroup[down_layer].setMask(x2, y2, true);
                            x2 += 1;
                            if (getHasCell(down_layer, x2, y2))
                                gridGroup[down_layer].setMask(x2, y2, true);

                            y2 += 1;
                            if (getHasCell(down_layer, x2, y2))
                                gridGroup[down_layer].setMask(x2, y2, true);
                            x2 -= 1;
                            if (getHasCell(down_layer, x2, y2))
                                gridGroup[down_layer].setMask(x2, y2, true);
                        }
                    }

                }
            }

        }
    }

    /**
     * Returns false for any index past the grid, or for a negative x or y. The layer is not tested
     * for negatives, and setMask's loop never passes one.
     */
    public boolean getHasCell(int layer, int x, int y) {
        if (layer >= hasCell.length || x >= hasCell[layer].length
                || x < 0 || y >= hasCell[layer][x].length || y < 0)
            return false;
        return hasCell[layer][x][y];
    }
    //endregion
}
