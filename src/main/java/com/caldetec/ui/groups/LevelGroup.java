/*
 * Turns a prebuilt layout group into one level button on a selection screen. The constructor
 * adopts the layout's position and size, finds its child images and labels by name, numbers them
 * from 1 and calls setState. setState compares the level index with the solved count to pick
 * locked, playable or solved visuals and the canClick flag. A click on a clickable button records
 * the chosen level in the shared global variables and switches to a new GameScreen.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.GameScreen;

public class LevelGroup extends Group {
    int index;
    Image unlockBg;
    Image emptyCrown;
    Image goldCrown;
    Image sliverCrown;
    Image copperCrown;
    Image lockBg;
    Image lock;
    Image themeBox;

    Label unlockLbl;
    Label lockLbl;

    boolean canClick;

    public LevelGroup(Group group, final int index) {
        setName("LevelGroup");
        this.index = index;

        // The wrapper takes over the layout's position and the layout moves to 0,0 inside it, so
        // it still appears in the same place on screen.
        setPosition(group.getX(), group.getY());
        group.setPosition(0, 0);
        setSize(group.getWidth(), group.getHeight());
        addActor(group);

        unlockBg = group.findActor("unlockBg");
        emptyCrown = group.findActor("emptyCrown");
        goldCrown = group.findActor("goldCrown");
        sliverCrown = group.findActor("sliverCrown");
        copperCrown = group.findActor("copperCrown");
        lockBg = group.findActor("lockBg");
        lock = group.findActor("lock");
        themeBox = group.findActor("themeBox");

        unlockLbl = group.findActor("unlockLbl");
        lockLbl = group.findActor("lockLbl");

        // Labels show a 1-based number, so index 0 reads "1".
        unlockLbl.setText((index + 1) + "");
        lockLbl.setText((index + 1) + "");

        setState();

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // canClick comes from setState, so clicks on locked levels do nothing.
                if (canClick) {
                    AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/2.Start_Click.ogg", Sound.class));

                    GlobalVariable.getInstance().gameIs = index;
                    // Stored as a 1-based string, so index 4 gives "5".
                    GlobalVariable.getInstance().flurryGameIs = "" + (GlobalVariable.getInstance().gameIs + 1);
                    GlobalVariable.getInstance().isTutorialMode = false;
                    PlatformManager.getInstance().game.setScreen(new GameScreen(PlatformManager.getInstance().game,false));

                }
            }
        });
        themeBox.setVisible(false);
    }

    /**
     * With gameSolved at 4, indexes 0 to 3 count as solved and show a crown, index 4 is the next
     * playable level with no crown, and 5 upward stay locked and unclickable.
     */
    void setState() {
        if (index < GameData.getInstance().gameSolved) {//游戏已经通过
            unlockBg.setVisible(true);
            unlockLbl.setVisible(true);

            lockBg.setVisible(false);
            lock.setVisible(false);
            lockLbl.setVisible(false);

            emptyCrown.setVisible(false);
            goldCrown.setVisible(false);
            sliverCrown.setVisible(false);
            copperCrown.setVisible(false);

            int cupCount = GameData.getInstance().levelCupGetNums[index];
            // Cup counts 0 to 3 map to the empty, copper, silver and gold crowns; any other value
            // leaves every crown hidden.
            if (cupCount == 0) {
                emptyCrown.setVisible(true);
            } else if (cupCount == 1) {
                copperCrown.setVisible(true);
            } else if (cupCount == 2) {
                sliverCrown.setVisible(true);
            } else if (cupCount == 3) {
                goldCrown.setVisible(true);
            }

            canClick = true;
        } else if (index == GameData.getInstance().gameSolved) {
            unlockBg.setVisible(true);

            emptyCrown.setVisible(false);
            goldCrown.setVisible(false);
            sliverCrown.setVisible(false);
            copperCrown.setVisible(false);

            unlockLbl.setVisible(true);

            lockBg.setVisible(false);
            lock.setVisible(false);
            lockLbl.setVisible(false);

            canClick = true;
        } else {//游戏未解锁
            unlockBg.setVisible(false);

            emptyCrown.setVisible(false);
            goldCrown.setVisible(false);
            sliverCrown.setVisible(false);
            copperCrown.setVisible(false);

            unlockLbl.setVisible(false);

            lockBg.setVisible(true);
            lock.setVisible(true);
            lockLbl.setVisible(true);

            canClick = false;
        }
    }

    /**
     * The parameter, not the index field, picks the theme entries. The box is shown here but never
     * hidden again, so it stays visible once either the tile or background entry reports false
     * from isGet.
     */
    public void updateThemeBox(int index) {
        if (!GlobalVariable.getInstance().tileDatas[index].isGet() || !GlobalVariable.getInstance().bgDatas[index].isGet()) {
            themeBox.setVisible(true);
        }
    }
}
