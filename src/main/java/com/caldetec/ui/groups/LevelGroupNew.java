/*
 * Turns a prebuilt layout group into one level button that rates solved levels with three stars.
 * The constructor adopts the layout's position and size, finds the star, lock and label children
 * by name and calls setState. setState compares the level index with the solved count to choose
 * locked, playable or solved visuals and whether clicks are accepted. Solved levels hand their
 * stored cup count to showStar, and a click on a clickable button sets the shared level globals
 * and opens a new GameScreen.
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

public class LevelGroupNew extends Group {
    int index;
    Image unlockBg;
    Image star1Bg;
    Image star2Bg;
    Image star3Bg;
    Image star1;
    Image star2;
    Image star3;
    Image lockBg;
    Image lock;
    Image themeBox;

    Label unlockLbl;
    Label lockLbl;

    boolean canClick;

    public LevelGroupNew(Group group, final int index) {
        setName("LevelGroup");
        this.index = index;

        // Placing the wrapper where the layout stood and moving the layout to 0,0 inside it keeps
        // its screen position.
        setPosition(group.getX(), group.getY());
        group.setPosition(0, 0);
        setSize(group.getWidth(), group.getHeight());
        addActor(group);

        unlockBg = group.findActor("unlockBg");

        star1Bg = group.findActor("starbg_1");
        star2Bg = group.findActor("starbg_2");
        star3Bg = group.findActor("starbg_3");

        star1 = group.findActor("star_1");
        star2 = group.findActor("star_2");
        star3 = group.findActor("star_3");
        lockBg = group.findActor("lockBg");
        lock = group.findActor("lock");
        themeBox = group.findActor("themeBox");

        unlockLbl = group.findActor("unlockLbl");
        lockLbl = group.findActor("lockLbl");

        // The number shown is 1-based, so index 0 shows "1".
        unlockLbl.setText((index + 1) + "");
        lockLbl.setText((index + 1) + "");

        setState();

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Locked levels get canClick false in setState, so only solved or current levels
                // play the sound and start a game.
                if (canClick) {
                    AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/2.Start_Click.ogg", Sound.class));

                    GlobalVariable.getInstance().gameIs = index;
                    GlobalVariable.getInstance().flurryGameIs = "" + (GlobalVariable.getInstance().gameIs + 1);
                    GlobalVariable.getInstance().isTutorialMode = false;
                    PlatformManager.getInstance().game.setScreen(new GameScreen(PlatformManager.getInstance().game,false));

                }
            }
        });
        themeBox.setVisible(false);
    }

    void setState() {
        // With gameSolved at 2, index 1 is solved and shows its stars, index 2 is playable with
        // every star image hidden, and index 3 is locked.
        if (index < GameData.getInstance().gameSolved) {//游戏已经通过
            unlockBg.setVisible(true);
            unlockLbl.setVisible(true);

            lockBg.setVisible(false);
            lock.setVisible(false);
            lockLbl.setVisible(false);


            // Star backgrounds are not reset before this call, so showStar starts from the
            // visibility they had in the loaded layout.
            int cupCount = GameData.getInstance().levelCupGetNums[index];
            showStar(cupCount);

            canClick = true;
        } else if (index == GameData.getInstance().gameSolved) {
            unlockBg.setVisible(true);

            star1Bg.setVisible(false);
            star2Bg.setVisible(false);
            star3Bg.setVisible(false);

            star1.setVisible(false);
            star2.setVisible(false);
            star3.setVisible(false);


            unlockLbl.setVisible(true);

            lockBg.setVisible(false);
            lock.setVisible(false);
            lockLbl.setVisible(false);

            canClick = true;
        } else {//游戏未解锁
            unlockBg.setVisible(false);

            star1Bg.setVisible(false);
            star2Bg.setVisible(false);
            star3Bg.setVisible(false);

            star1.setVisible(false);
            star2.setVisible(false);
            star3.setVisible(false);

            unlockLbl.setVisible(false);

            lockBg.setVisible(true);
            lock.setVisible(true);
            lockLbl.setVisible(true);

            canClick = false;
        }
    }

    private void showStar(int cupCount) {
        // Out-of-range counts are clamped, so -1 acts as 0 and 5 acts as 3.
        if (cupCount < 0) {
            cupCount = 0;
        } else if (cupCount > 3) {
            cupCount = 3;
        }
        // A count of n hides the first n backgrounds: 2 hides backgrounds 1 and 2 and keeps 3, so
        // stars 1 and 2 show and star 3 does not. A count of 0 matches no branch and leaves the
        // backgrounds as they were.
        if (cupCount == 1) {
            star1Bg.setVisible(false);
            star2Bg.setVisible(true);
            star3Bg.setVisible(true);
        } else if (cupCount == 2) {
            star1Bg.setVisible(false);
            star2Bg.setVisible(false);
            star3Bg.setVisible(true);
        } else if (cupCount == 3) {
            star1Bg.setVisible(false);
            star2Bg.setVisible(false);
            star3Bg.setVisible(false);
        }
        // Each filled star is shown where its empty background is hidden
        star1.setVisible(!star1Bg.isVisible());
        star2.setVisible(!star2Bg.isVisible());
        star3.setVisible(!star3Bg.isVisible());
    }

    /**
     * Uses its parameter rather than the index field; once shown, the box is not hidden again by
     * anything in this class.
     */
    public void updateThemeBox(int index) {
        if (!GlobalVariable.getInstance().tileDatas[index].isGet() || !GlobalVariable.getInstance().bgDatas[index].isGet()) {
            themeBox.setVisible(true);
        }
    }
}
