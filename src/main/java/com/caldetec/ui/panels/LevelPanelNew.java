/*
 * Variant of the level grid that builds LevelGroupNew cells and shows one solved total instead of
 * separate cup counts. initLayout lays out one button per level in a scroll pane with the same
 * spacing and mirrored decorations. Each show sums the cup values, resizes the background behind
 * the total to fit the text, scrolls to the solved row and marks the levels that unlock themes.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.Conditions.ThemeConditions;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.TitleManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.LevelGroupNew;
import com.caldetec.utils.listeners.ButtonClickListener;
import com.qs.ui.ManagerUIEditor;

public class LevelPanelNew extends Panel{
    ZoomButton backBtn;
    Group levelGroup;

    public LevelPanelNew(MyGame myGame, BaseScreen baseScreen) {
        super(myGame, baseScreen, "LevelPanelNew");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<String>();
        assetPath.add("ui/Json/Screen/Start/LevelPanelNew.json");
        assetPath.add("ui/Json/Screen/Start/LevelGroupNew.json");
        loadAsset();
    }


    @Override
    protected void initLayout() {
        super.initLayout();
        levelGroup = findActor("levelGroup");
        levelScrollGroup = new Group();
        levelGroups = new ZoomButton[Constants.MAX_GAMELEVEL];
        Group group;
        for(int i = 0; i < Constants.MAX_GAMELEVEL; i++){
            group = Assets.getInstance().assetManager.get("ui/Json/Screen/Start/LevelGroupNew.json", ManagerUIEditor.class).createGroup();
            levelGroups[i] = new ZoomButton(new LevelGroupNew(group, i), 2, "levelGroupNew" + i);
            // Same grid as the other level panel with the rows shifted up: index 0 lands at (603/4
            // - 1)*121 + 38 = 18067, and each further row sits 121 lower.
            levelGroups[i].setPosition((i % 4) * 128 + 47, ((603 - i) / 4 - 1) * 121 + 38);
            levelScrollGroup.addActor(levelGroups[i]);
        }
        levelScrollGroup.setSize(582, 18200.5f);

        levelScrollPane = new ScrollPane(levelScrollGroup);
        levelScrollPane.setSize(582, 650);
        levelGroup.addActor(levelScrollPane);
        levelScrollPane.setZIndex(4);

        Image topLeftDi = levelGroup.findActor("topLeftDi");
        topLeftDi.setOrigin(Align.top);
        topLeftDi.setScaleY(-1);
        topLeftDi.setPosition(145.5f, 324.73f, Align.top);

        Image bottomRightDi  = levelGroup.findActor("bottomRightDi");
        bottomRightDi.setOrigin(Align.right);
        bottomRightDi.setScaleX(-1);
        bottomRightDi.setPosition(290, 163.73f, Align.right);

        Image maskR = levelGroup.findActor("maskR");
        maskR.setOrigin(Align.right);
        maskR.setScaleX(-1);
        maskR.setPosition(290, 323.73f, Align.right);

        // solveLbl is adjusted together with the layout's Image_5 background and star_1 icon in
        // show.
        solveLbl = findActor("solveLbl");
    }

    ScrollPane levelScrollPane;
    Group levelScrollGroup;
    ZoomButton[] levelGroups;
    Label solveLbl;

    @Override
    protected void ButtonLoad() {
        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.hidePanel(LevelPanelNew.this);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        int solve = 0;
        for(int i = 0; i < Constants.MAX_GAMELEVEL; i++){
            // Sums raw cup values, so a level with 3 cups adds 3: levels holding 1, 2 and 3 give
            // 6.
            solve += GameData.getInstance().levelCupGetNums[i];
        }
        // Alignment is set before the text so the preferred width read below matches the centred
        // label.
        solveLbl.setAlignment(Align.center);
        solveLbl.setText(solve + "/1800");
        // The background is 100 wider than the text and centred at x 365, and the star sits 14
        // left of its left edge: an 80-wide text gives width 180, left edge 275, star at x 261.
        float width = solveLbl.getPrefWidth() + 100;
        Actor backBg = findActor("Image_5");
        backBg.setWidth(width);
        backBg.setX(365, Align.center);
        Actor star = findActor("star_1");
        star.setX(backBg.getX() - 14);

        // Layout first so the scroll amount is clamped to the real range; integer division picks
        // the row, so 10 solved scrolls 2 rows, which is 242.
        levelScrollPane.layout();
        levelScrollPane.setScrollY(GameData.getInstance().gameSolved / 4 * 121);
        levelScrollPane.updateVisualScroll();

        // Each theme with a positive levelUnlock marks level levelUnlock - 1 with its index; a
        // levelUnlock above the number of levels would throw.
        ThemeConditions[] allConditions = TitleManager.getThemeConditions();
        for(int i = 0; i < allConditions.length; i++){
            if(allConditions[i].levelUnlock <= 0){
                // never show by level
            } else {
                int level = allConditions[i].levelUnlock - 1;
                if(level >= 0){
                    LevelGroupNew levelGroup = levelGroups[level].findActor("LevelGroup");
                    levelGroup.updateThemeBox(i);
                } else {
                    // level error
                }
            }
        }
    }

    public void setState(){

    }
}
