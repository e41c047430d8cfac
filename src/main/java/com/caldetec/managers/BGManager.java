/*
 * Swaps the background behind a scene2d Stage, kept in static fields as either a still image or a
 * Spine skeleton group. Callers pass new and previous indexes into TitleManager.BG. A change
 * disposes the current image texture and removes any spine group. Ids from BG[11] to BG[14] then
 * get a scaled JPG image at the back of the root, and any other id goes through changeAnimationBG,
 * which loads the skeleton through the shared AssetManager and unloads the previous one.
 * playBgSpineGroupAnimation and gameAnimationState later choose which Spine animation the current
 * group plays for a given screen.
 */
package com.caldetec.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GlobalVariable;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.SpineGroup;

public class BGManager {
    static SpineGroup bgSpineGroup;

    /**
     * The image or spine branch is chosen from bgIndex, the background it shows; prevBgIndex only
     * names the one to unload.
     */
    public static void changeMainBg(int bgIndex,int prevBgIndex,Stage stage){
        // Equal indexes return early, so the current background and its texture stay as they are.
        if(bgIndex == prevBgIndex)
            return;

        // The texture is disposed as well as the actor removed, because each image branch below
        // creates its own new Texture.
        if(bgImage != null){
            ((TextureRegionDrawable) bgImage.getDrawable()).getRegion().getTexture().dispose();
            bgImage.remove();
            bgImage = null;
        }

        if(bgSpineGroup != null){
            bgSpineGroup.remove();
            bgSpineGroup = null;
        }

        if (isTitleB(TitleManager.BG[bgIndex])){
            Texture texture =  new Texture("spineData/bg/bg.jpg");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            bgImage = new Image(texture);
            bgImage.setScale(PlatformManager.getInstance().getRatio());
            bgImage.setOrigin(Align.center);

            // 360,640 is the centre of a 720x1280 layout, the same size given to the spine group,
            // and the platform ratio scales the image around that centre.
            bgImage.setPosition(360,640,Align.center);
            // Index 0 puts the image beneath every other actor on the root.
            stage.getRoot().addActorAt(0,bgImage);
        }
        else {
            changeAnimationBG(bgIndex, prevBgIndex, stage,false);
        }
    }

    public static void changeGameBg(int bgIndex,int prevBgIndex,Stage stage){
        if(bgIndex == prevBgIndex)
            return;
        if(bgImage != null){
            ((TextureRegionDrawable) bgImage.getDrawable()).getRegion().getTexture().dispose();
            bgImage.remove();
            bgImage = null;
        }

        if(bgSpineGroup != null){
            bgSpineGroup.remove();
            bgSpineGroup = null;
        }
        int bgId = TitleManager.BG[bgIndex];

        if (isTitleB(bgId)){
            // Unlike the main-screen branch, the image path includes the background id, for
            // example "spineData/bg12/bg.jpg" for id 12.
            Texture texture =  new Texture("spineData/bg" + bgId + "/bg.jpg");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            bgImage = new Image(texture);
            bgImage.setScale(PlatformManager.getInstance().getRatio());
            bgImage.setOrigin(Align.center);

            bgImage.setPosition(360,640,Align.center);
            stage.getRoot().addActorAt(0,bgImage);
        }
        else {
            changeAnimationBG(bgIndex, prevBgIndex, stage,true);
        }
    }
    /**
     * A prevBgIndex of -1 skips unloading and only builds the spine for bgIndex.
     */
    public static void changeAnimationBG(int bgIndex,int prevBgIndex,Stage stage,boolean gameScreen){
        int bgId;
        if (bgIndex == prevBgIndex)
            return;

        // bgId is reused below for the previous background's path, so bgPath must be built before
        // it is overwritten.
        bgId = TitleManager.BG[bgIndex];

        String bgPath = "spineData/bg" + bgId + "/bg" + bgId + ".json";
        String prevPath = null;
        if(prevBgIndex != -1){
            bgId = TitleManager.BG[prevBgIndex];
            prevPath = "spineData/bg" + bgId + "/bg" + bgId + ".json";
        }
        if(prevPath != null){
            // Unloads the previous background's skeleton when it differs from the one about to be
            // shown, so only one stays in the asset manager.
            if(prevPath != null && !prevPath.equals(bgPath)&& Assets.getInstance().assetManager.contains(prevPath)){
                Assets.getInstance().assetManager.unload(prevPath);
            }
            if(bgSpineGroup != null){
                bgSpineGroup.remove();
                bgSpineGroup = null;
            }
        }
        // When the skeleton file is missing, no spine group is created and the stage has no
        // background.
        if(Gdx.files.internal(bgPath).exists()){

            if(!Assets.getInstance().assetManager.contains(bgPath)) {
                Assets.getInstance().assetManager.load(bgPath, SkeletonData.class);
                // Blocks until the skeleton is loaded, so the get call below finds it.
                Assets.getInstance().finishLoading();
            }

            bgSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get(bgPath, SkeletonData.class));
            bgSpineGroup.setSize(720,1280);
            bgSpineGroup.setOrigin(Align.center);
            bgSpineGroup.setScale(PlatformManager.getInstance().getRatio());

            bgSpineGroup.setPosition(360,640,Align.center);
            if(gameScreen) {
                bgSpineGroup.setAnimation("2", false);
                // Advancing the state by ten seconds shows a non-looping animation shorter than
                // that in its final pose straight away.
                bgSpineGroup.getSpineActor().getAnimationState().update(10);
            }

            stage.addActor(bgSpineGroup);
            // Sends the group behind the actors already on the stage.
            bgSpineGroup.toBack();
        }

    }
    /**
     * Returns a duration in seconds for callers to wait on, or 0 when there is no group or the
     * screen matches neither case.
     */
    public static float playBgSpineGroupAnimation(BaseScreen screen) {
        if(bgSpineGroup != null) {
            // On the start screen, unless arriving from LoadScreen, animation "3" is jumped to its
            // end and then "4" is played, and its duration is returned.
            if (screen.getTAG().equals("StartScreen") && !GlobalVariable.getInstance().prevScreenTag.equals("LoadScreen")) {
                bgSpineGroup.setAnimation("3", false);
                bgSpineGroup.getSpineActor().getAnimationState().update(10);

                String animationName = "4";
                bgSpineGroup.setAnimation(animationName,false);
                return bgSpineGroup.getAnimationDuration(animationName);
            }
            else if(screen.getTAG().equals("GameScreen")){
                String animationName = "2";
                bgSpineGroup.setAnimation(animationName,false);
                // With a fade-in the animation is skipped to its end and no wait is needed.
                if(screen.hasFadeIn) {
                    bgSpineGroup.getSpineActor().getAnimationState().update(10);
                    return 0;
                }
                return bgSpineGroup.getAnimationDuration(animationName);
            }
        }
        return 0;
    }
    public static void gameAnimationState(BaseScreen screen){
        if(screen.getTAG().equals("GameScreen")){
            if(bgSpineGroup != null){
                // Any exception from the spine calls is printed and the screen carries on.
                try {
                    bgSpineGroup.setAnimation("2",false);
                    bgSpineGroup.getSpineActor().getAnimationState().update(10);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    public static String getTitlePath(int titleId){
        return "ThemePanel/ThemePlist/tile" + titleId;
    }
    public static String getBgPath(int BgId){
        return "ThemePanel/ThemePlist/bg" + BgId;
    }
    private static boolean isTitleB(int bgId){
        // Compares the id against the values stored at indexes 11 and 14, inclusive, so it depends
        // on those BG entries bounding the image-background ids.
        return bgId >= TitleManager.BG[11] && bgId <= TitleManager.BG[14];
    }
    static Image bgImage;


}
