/*
 * Shows a scrollable grid of level buttons with copper, silver and gold totals. initLayout builds
 * one ZoomButton per level from the LevelGroupNew layout, four per row, inside a group placed in a
 * 582 by 650 scroll pane, and mirrors three decoration images. Each show recounts cups from
 * GameData.levelCupGetNums and scrolls to the row of the player's solved count. It then marks each
 * level that unlocks a theme through that level's LevelGroup.
 */
package com.caldetec.ui.panels;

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
import com.caldetec.ui.groups.LevelGroup;
import com.caldetec.utils.listeners.ButtonClickListener;
import com.qs.ui.ManagerUIEditor;

public class LevelPanel extends Panel {
    ZoomButton backBtn;
    Group levelGroup;

    public LevelPanel(MyGame myGame, BaseScreen baseScreen) {
        super(myGame, baseScreen, "LevelPanel");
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
            // createGroup is called once per level, so each button gets its own actor tree built
            // from the shared layout.
            group = Assets.getInstance().assetManager.get("ui/Json/Screen/Start/LevelGroupNew.json", ManagerUIEditor.class).createGroup();
            levelGroups[i] = new ZoomButton(new LevelGroup(group, i), 2, "levelGroup" + i);
            // Four columns 128 apart from x 47; rows are 121 apart and counted from the top, so
            // index 0 gives (603/4 - 1)*121 + 24.73 = 18053.73, index 4 drops to 17932.73, and
            // index 599 would land at 24.73.
            levelGroups[i].setPosition((i % 4) * 128 + 47, ((603 - i) / 4 - 1) * 121 + 24.73f);
            levelScrollGroup.addActor(levelGroups[i]);
        }
        // The fixed content height must cover the highest row for the scroll range to reach it.
        levelScrollGroup.setSize(582, 18200.5f);

        levelScrollPane = new ScrollPane(levelScrollGroup);
        levelScrollPane.setSize(582, 650);
        levelGroup.addActor(levelScrollPane);
        // Index 4 among levelGroup's children decides which decoration images draw over or under
        // the scrolling grid.
        levelScrollPane.setZIndex(4);

        Image topLeftDi = levelGroup.findActor("topLeftDi");
        // Setting the origin first makes the flip pivot on the top edge, and the position uses
        // that same edge as its anchor.
        topLeftDi.setOrigin(Align.top);
        topLeftDi.setScaleY(-1);
        topLeftDi.setPosition(145.5f, 324.73f, Align.top);

        Image bottomRightDi  = levelGroup.findActor("bottomRightDi");
        // Same mirroring horizontally, pivoting on the right edge; maskR below gets the same
        // treatment.
        bottomRightDi.setOrigin(Align.right);
        bottomRightDi.setScaleX(-1);
        bottomRightDi.setPosition(290, 163.73f, Align.right);

        Image maskR = levelGroup.findActor("maskR");
        maskR.setOrigin(Align.right);
        maskR.setScaleX(-1);
        maskR.setPosition(290, 323.73f, Align.right);

        goldLbl = findActor("goldLbl");
        silverLbl = findActor("silverLbl");
        copperLbl = findActor("copperLbl");
    }

    ScrollPane levelScrollPane;
    Group levelScrollGroup;
    ZoomButton[] levelGroups;
    Label goldLbl, silverLbl, copperLbl;

    @Override
    protected void ButtonLoad() {
        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.hidePanel(LevelPanel.this);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        int gold = 0;
        int silver = 0;
        int copper = 0;
        // Cups are cumulative: a value of 3 counts toward gold, silver and copper, 2 toward silver
        // and copper, and 1 toward copper only, while any other value counts nowhere; levels
        // holding 1, 2 and 3 give copper 3, silver 2 and gold 1.
        for(int i = 0; i < Constants.MAX_GAMELEVEL; i++){
            if(GameData.getInstance().levelCupGetNums[i] == 1){
                copper++;
                continue;
            }
            if(GameData.getInstance().levelCupGetNums[i] == 2){
                silver++;
                copper++;
                continue;
            }
            if(GameData.getInstance().levelCupGetNums[i] == 3){
                gold++;
                silver++;
                copper++;
                continue;
            }
        }

        // The denominators are fixed text, not derived from MAX_GAMELEVEL.
        copperLbl.setText(copper + "/600");
        silverLbl.setText(silver + "/600");
        goldLbl.setText(gold + "/600");
        // layout sizes the pane so setScrollY clamps against the real scroll range;
        // updateVisualScroll then jumps there at once instead of animating.
        levelScrollPane.layout();
        // Integer division snaps to the row of the last solved level: 10 solved gives 2*121 = 242.
        levelScrollPane.setScrollY(GameData.getInstance().gameSolved / 4 * 121);
        levelScrollPane.updateVisualScroll();

        // Each theme whose levelUnlock is positive marks the box of level levelUnlock - 1 with its
        // theme index; levelUnlock must not exceed the number of level buttons, or the array
        // lookup throws.
        ThemeConditions[] allConditions = TitleManager.getThemeConditions();
        for(int i = 0; i < allConditions.length; i++){
            if(allConditions[i].levelUnlock <= 0){
                // never show by level
            } else {
                int level = allConditions[i].levelUnlock - 1;
                if(level >= 0){
                    // The button wraps the LevelGroup, so the group is found by name among the
                    // button's children.
                    LevelGroup levelGroup = levelGroups[level].findActor("LevelGroup");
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
