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
     * The image or spine branch is chosen from the old index, and the background it shows is also
     * the one for oldBg, not newBg.
     */
    public static void changeMainBg(int oldBg,int newBg,Stage stage){
        if(oldBg == newBg)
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

        // Unlike changeGameBg, this path always loads the shared "spineData/bg/bg.jpg" rather than
        // a per-id folder.
        if (isTitleB(TitleManager.BG[oldBg])){
            Texture texture =  new Texture("spineData/bg/bg.jpg");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            bgImage = new Image(texture);
            bgImage.setScale(PlatformManager.getInstance().getRatio());
            bgImage.setOrigin(Align.center);

            // 360 and 640 are half of the 720 by 1280 layout, so the actor is centred.
            float x = 360;
            bgImage.setPosition(x,640,Align.center);
            // Index 0 keeps the static image behind every other actor on the stage.
            stage.getRoot().addActorAt(0,bgImage);
        }
        else {
            changeAnimationBG(oldBg, newBg, stage,false);
        }
    }

    public static void changeGameBg(int oldBg,int newBg,Stage stage){
        if(oldBg == newBg)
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
        int bgId = TitleManager.BG[oldBg];

        if (isTitleB(bgId)){
            Texture texture =  new Texture("spineData/bg" + bgId + "/bg.jpg");
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            bgImage = new Image(texture);
            bgImage.setScale(PlatformManager.getInstance().getRatio());
            bgImage.setOrigin(Align.center);

            float x = 360;
            bgImage.setPosition(x,640,Align.center);
            stage.getRoot().addActorAt(0,bgImage);
        }
        else {
            changeAnimationBG(oldBg, newBg, stage,true);
        }
    }
    /**
     * A newBg of -1 skips unloading and only builds the spine for oldBg.
     */
    public static void changeAnimationBG(int oldBg,int newBg,Stage stage,boolean gameScreen){
        int bgId;
        if (oldBg == newBg)
            return;

        bgId = TitleManager.BG[oldBg];

        String oldPath = "spineData/bg" + bgId + "/bg" + bgId + ".json";
        String path = null;
        if(newBg != -1){
            bgId = TitleManager.BG[newBg];
            path = "spineData/bg" + bgId + "/bg" + bgId + ".json";
        }
        if(path != null){
            // Unloads the new background's skeleton when it differs from the one about to be
            // shown, so only one stays in the asset manager.
            if(path != null && !path.equals(oldPath)&& Assets.getInstance().assetManager.contains(path)){
                Assets.getInstance().assetManager.unload(path);
            }
            if(bgSpineGroup != null){
                bgSpineGroup.remove();
                bgSpineGroup = null;
            }
        }
        if(Gdx.files.internal(oldPath).exists()){

            // Loads synchronously with finishLoading, which blocks the frame until the skeleton is
            // ready.
            if(!Assets.getInstance().assetManager.contains(oldPath)) {
                Assets.getInstance().assetManager.load(oldPath, SkeletonData.class);
                Assets.getInstance().finishLoading();
            }

            bgSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get(oldPath, SkeletonData.class));
            bgSpineGroup.setSize(720,1280);
            bgSpineGroup.setOrigin(Align.center);
            bgSpineGroup.setScale(PlatformManager.getInstance().getRatio());

            float x = 360;
            bgSpineGroup.setPosition(x,640,Align.center);
            if(gameScreen) {
                bgSpineGroup.setAnimation("2", false);
                // Advancing the state by 10 seconds jumps a non-looping animation to its end pose,
                // so the game screen opens settled.
                bgSpineGroup.getSpineActor().getAnimationState().update(10);
            }

            stage.addActor(bgSpineGroup);
            bgSpineGroup.toBack();
        }

    }
    /**
     * Returns how long the caller should wait for the background animation, or 0 when nothing
     * plays or it was skipped to the end.
     */
    public static float playBgSpineGroupAnimation(BaseScreen screen) {
        if(bgSpineGroup != null) {
            // Returning from another screen plays "3" to its end, then "4"; coming straight from
            // LoadScreen plays nothing.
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
    /**
     * Ids between BG[11] and BG[14] inclusive use a static jpg instead of a spine animation.
     */
    private static boolean isTitleB(int bgId){
        return bgId >= TitleManager.BG[11] && bgId <= TitleManager.BG[14];
    }
    static Image bgImage;


}
