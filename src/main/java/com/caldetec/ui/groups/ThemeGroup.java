/*
 * Wraps one theme tile from a layout group and shows whether its ThemeData is in use, owned or
 * locked. The constructor delegates to the overridable init, which adopts the layout group, sets
 * the background image, starts a repeating sweep animation, adds a red animation and renders
 * through setState. Clicking an owned theme makes it the active tile or background skin; clicking
 * a locked one stores it in GlobalVariable and opens GetThemePanel.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.struct.ThemeData;
import com.caldetec.utils.Localization;

public  class ThemeGroup extends Group {

    Image bg,normalKuang,selectKuang,selectGou,mask,lock;
    SpineGroup sweepSpineGroup, redSpineGroup;
    ThemeData themeData;
    protected Group levelOrVideoGroup;

    public ThemeGroup(Group group, ThemeData themeData) {
        // All setup lives in init so a subclass can look up its own actors before this code calls
        // setState.
        init(group,themeData);
    }

    protected void init(Group group, final ThemeData themeData) {
        // Adopts the layout group's position and size and moves it to local origin; the centered
        // origin set here later places the sweep animation.
        setPosition(group.getX(),group.getY());
        group.setPosition(0,0);
        setSize(group.getWidth(),group.getHeight());
        addActor(group);
        setOrigin(Align.center);
        this.themeData = themeData;

        //bg
        bg = group.findActor("bg");
        // Tile themes show their tile image; every other type shows its background image.
        if(themeData.getThemeType() == MyEnum.ThemeType.tile){
            bg.setDrawable( new SpriteDrawable(TitleManager.getThemeTitle(themeData)));
        }else {
            bg.setDrawable( new SpriteDrawable(TitleManager.getThemeBG(themeData)));
        }

        normalKuang  = group.findActor("normalKuang");
        selectGou = group.findActor("selectGou");
        selectKuang = group.findActor("selectKuang");
        mask = group.findActor("mask");
        lock = group.findActor("lock");
        levelOrVideoGroup = group.findActor("levelorvideoG");


        sweepSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/sweep/sweep.json", SkeletonData.class), new AnimationState.AnimationStateAdapter(){
            @Override
            public void complete(AnimationState.TrackEntry entry) {
               // Each time the little animation finishes it is queued again after a pause: 9.1 s
               // for tile themes, 10 s otherwise, plus 0.8 s per tile skin index, so a tile theme
               // with skin 3 waits 9.1 + 2.4 = 11.5 s.
               if(sweepSpineGroup.getAnimationName().equals("little")){
                   float delay = themeData.getThemeType()== MyEnum.ThemeType.tile?9.1f:10f;
                   delay += themeData.getTileSkin()*0.8f;
                   sweepSpineGroup.addAction(Actions.sequence(
                           Actions.delay(delay),
                           Actions.run(new Runnable() {
                               @Override
                               public void run() {
                                   sweepSpineGroup.setAnimation("little",false);
                               }
                           })
                   ));
               }
            }
        });
        addActor(sweepSpineGroup);
        // Lands on the group's center because the origin was set to Align.center above.
        sweepSpineGroup.setPosition(getOriginX(),getOriginY());



        // Starts the first sweep 0.1 s after creation; later runs come from the completion
        // callback.
        addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        sweepSpineGroup.setAnimation("little",false);
                    }
                })
        ));


        redSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/red/red.json", SkeletonData.class));
        addActor(redSpineGroup);

        redSpineGroup.setScale(0.875f);
        redSpineGroup.setPosition(143,216);

        setState();

        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/1.Button_Click.ogg", Sound.class));

                // If the owned theme is not already active, its tile skin or background skin is
                // applied with -1 passed for the other, the background animation is replayed and
                // the tile redrawn; the theme is flagged as in use either way.
                if(themeData.isGet()){
                    if(!themeData.isUse()){
                        if(themeData.getThemeType()== MyEnum.ThemeType.tile){
                            GlobalVariable.getInstance().setGameTileAndBGUse(themeData.getTileSkin(),-1);
                        }else {
                            GlobalVariable.getInstance().setGameTileAndBGUse(-1,themeData.getBgSkin());
                        }
                        PlatformManager.getInstance().baseScreen.playBgSpineGroupAnimation();
                        setState();
                    }
                    themeData.setUse(true);
                }else {
                    // The locked theme reaches GetThemePanel through
                    // GlobalVariable.needUnlockThemeData.
                    GlobalVariable.getInstance().needUnlockThemeData =themeData;
                    PlatformManager.getInstance().showPanel("GetThemePanel");
                }

            }
        });
    }

    /**
     * Three exclusive looks: in use (selected frame and check), owned (plain frame, with the
     * looping red animation only while the theme has never been used), and locked (lock, mask,
     * level-or-video group and a stage label); the sweep shows only for owned or active themes.
     */
    public void setState(){
        // Looked up by name among this wrapper's descendants on every call; the layout must
        // contain it since every branch uses it.
        Label lockLbl = findActor("lockLbl");
        if(themeData.isUse()){
            normalKuang.setVisible(false);
            selectKuang.setVisible(true);
            selectGou.setVisible(true);
            lock.setVisible(false);

            levelOrVideoGroup.setVisible(false);
            mask.setVisible(false);

            redSpineGroup.setVisible(false);
            sweepSpineGroup.setVisible(true);

            lockLbl.setVisible(false);
        }else if(themeData.isGet()){
            normalKuang.setVisible(true);
            selectKuang.setVisible(false);
            selectGou.setVisible(false);
            lock.setVisible(false);

            levelOrVideoGroup.setVisible(false);
            mask.setVisible(false);

            if(themeData.isHasUse()){
                redSpineGroup.setVisible(false);

            }else {
                redSpineGroup.setVisible(true);
                redSpineGroup.setAnimation("animation2",true);

            }

            sweepSpineGroup.setVisible(true);

            lockLbl.setVisible(false);
        }else {
            normalKuang.setVisible(true);
            selectKuang.setVisible(false);
            selectGou.setVisible(false);
            lock.setVisible(true);

            levelOrVideoGroup.setVisible(true);
            mask.setVisible(true);

            redSpineGroup.setVisible(false);
            sweepSpineGroup.setVisible(false);

            lockLbl.setVisible(true);
            // The stage_format text is filled with the unlock level.
            lockLbl.setText(Localization.getByKey("stage_format",themeData.getUnlockConditions().levelUnlock));
        }

    }

}
