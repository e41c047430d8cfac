/*
 * Process-wide holder of a libGDX AssetManager. The constructor registers custom loaders and picks
 * texture settings by device tier. Loader methods queue files by group and either block with
 * finishLoading or leave the queue for a later call. prepare queues audio and shared assets, then
 * blocks on the start screen, which also completes everything queued before it. After that it
 * loads gameplay assets unless the device is flagged as very bad. dispose unloads everything and
 * clears the singleton, so the next getInstance builds a fresh manager.
 */
package com.caldetec.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.data.Constants;
import com.caldetec.data.GlobalVariable;
import com.caldetec.loader.commonLoader.MiniTextureLoader;
import com.caldetec.loader.commonLoader.SkeletonDataLoader;
import com.caldetec.loader.textLoader.Text;
import com.caldetec.loader.textLoader.TextLoader;
import com.caldetec.managers.PlatformManager;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.loader.ManagerUILoader;
import com.qs.ui.plist.PlistAtlas;
import com.qs.ui.plist.PlistAtlasLoader;

public class Assets implements Disposable {

    private static Assets instance;

    /**
     * Created on first use, with no locking.
     */
    public static Assets getInstance() {if (instance == null) instance = new Assets(); return instance;}

    public AssetManager assetManager;

    /**
     * Shared parameter applied only by loadTexture. Textures loaded with a plain load call, such
     * as white.png, get the loader's defaults.
     */
    TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();

    public ManagerUILoader.ManagerUIParameter managerUIParameter;

    public Assets() {
        initAssetManager();
        // Must follow initAssetManager, because the parameter keeps a reference to the manager
        // created there.
        managerUIParameter = new ManagerUILoader.ManagerUIParameter("ui/", assetManager);
    }

    void initAssetManager() {
        assetManager = new AssetManager();
        // Custom loaders must be registered before any file of their type is queued. They all
        // share the manager's file resolver.
        assetManager.setLoader(ManagerUIEditor.class, new ManagerUILoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(SkeletonData.class,new SkeletonDataLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(PlistAtlas.class,new PlistAtlasLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(Text.class,new TextLoader(assetManager.getFileHandleResolver()));

        // Three tiers. A non-good phone routes every Texture through MiniTextureLoader built with
        // 0.5 and turns off mipmaps for UI textures, plist atlases, fonts and loadTexture. A good
        // phone below Constants.useMipMapVersion keeps the default texture loader and changes UI
        // textures, atlases and loadTexture but not fonts. Otherwise only loadTexture changes,
        // gaining mipmaps. The ManagerUILoader parameters are static, so these writes affect every
        // UI load.
        if(!GlobalVariable.getInstance().isGoodPhone) {
            assetManager.setLoader(Texture.class, new MiniTextureLoader(assetManager.getFileHandleResolver(), 0.5f));
            ManagerUILoader.textureParameter.genMipMaps = false;
            ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.textureParameter.magFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.plistAtlasParameter.genMipMaps = false;
            ManagerUILoader.plistAtlasParameter.minFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.bitmapFontParameter.genMipMaps = false;
            ManagerUILoader.bitmapFontParameter.minFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.bitmapFontParameter.magFilter = Texture.TextureFilter.Linear;
            textureParameter.genMipMaps = false;
            textureParameter.minFilter = Texture.TextureFilter.Linear;
            textureParameter.magFilter = Texture.TextureFilter.Linear;
            // ClampToEdge stops edge texels from wrapping around and bleeding in when sampled at
            // borders.
            textureParameter.wrapU = Texture.TextureWrap.ClampToEdge;
            textureParameter.wrapV = Texture.TextureWrap.ClampToEdge;

        }else if (PlatformManager.getInstance().getSdkVersion() < Constants.useMipMapVersion){
            ManagerUILoader.textureParameter.genMipMaps = false;
            ManagerUILoader.textureParameter.minFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.textureParameter.magFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.plistAtlasParameter.genMipMaps = false;
            ManagerUILoader.plistAtlasParameter.minFilter = Texture.TextureFilter.Linear;
            ManagerUILoader.plistAtlasParameter.magFilter = Texture.TextureFilter.Linear;
            textureParameter.genMipMaps = false;
            textureParameter.minFilter = Texture.TextureFilter.Linear;
            textureParameter.magFilter = Texture.TextureFilter.Linear;
            textureParameter.wrapU = Texture.TextureWrap.ClampToEdge;
            textureParameter.wrapV = Texture.TextureWrap.ClampToEdge;
        }else {
            textureParameter.genMipMaps = true;
            // A mipmap min filter needs genMipMaps set to true above, or there would be no mip
            // levels to sample.
            textureParameter.minFilter = Texture.TextureFilter.MipMapLinearLinear;
            textureParameter.magFilter = Texture.TextureFilter.Linear;
            textureParameter.wrapU = Texture.TextureWrap.ClampToEdge;
            textureParameter.wrapV = Texture.TextureWrap.ClampToEdge;
        }
    }

    public void loadTexture(String file) { assetManager.load(file, Texture.class, textureParameter);}
    /**
     * Only valid once the file has finished loading; AssetManager throws for a file that is queued
     * or unknown.
     */
    public Texture getTexture(String file) { return assetManager.get(file, Texture.class);}

    public String prefixAssetsPath;

    public void prepare() {
        loadAudioAssets();
        loadGongyongAssets();
        loadStartAssets();
        // Very weak devices skip gameplay assets here. A later call to loadGameplayAssets still
        // loads them, once.
        if (!GlobalVariable.getInstance().isVeryBadPhone) {
            loadGameplayAssets();
        }
    }

    public void loadAudioAssets() {
        loadSound();
        loadMusic();
    }

    public void loadSound() {
        // Sounds are only queued here; the finishLoading inside loadStartAssets completes them.
        assetManager.load("audio/sfx/1.Button_Click.ogg", Sound.class);
        assetManager.load("audio/sfx/2.Start_Click.ogg", Sound.class);
        assetManager.load("audio/sfx/3.Tile_Click.ogg", Sound.class);
        assetManager.load("audio/sfx/4.Tile_Match_Show.ogg", Sound.class);
        assetManager.load("audio/sfx/6.Crown_Gain.ogg", Sound.class);
        assetManager.load("audio/sfx/7.Prop_Click.ogg", Sound.class);
        assetManager.load("audio/sfx/8.Prop_Buy_Click.ogg", Sound.class);
        assetManager.load("audio/sfx/11.LevelChest_Open_Show.ogg", Sound.class);
        assetManager.load("audio/sfx/12.DailyQuest_Claim_Click.ogg", Sound.class);
        assetManager.load("audio/sfx/15.lihua.ogg", Sound.class);
        assetManager.load("audio/sfx/16.StarFly.ogg", Sound.class);
        assetManager.load(Constants.SFX_LevelCompleteShow_SoundInfo.getPath(), Sound.class);
        assetManager.load(Constants.SFX_GameOverShow_SoundInfo.getPath(), Sound.class);
        assetManager.load(Constants.SFX_RewardShow_SoundInfo.getPath(), Sound.class);
        assetManager.load(Constants.SFX_ThemeUnlockShow_SoundInfo.getPath(), Sound.class);
        assetManager.load(Constants.SFX_ThemeUnlockShow_SoundInfo.getPath(), Sound.class);
    }

    public void loadMusic() {
        // Music is queued like the sounds and finished by the same later finishLoading.
        assetManager.load("audio/music/tile game_BGM.ogg", Music.class);
    }

    /**
     * Not called by prepare. It only queues, so the caller must update or finish the manager
     * before reading these files.
     */
    public void loadLoadAssets() {
        assetManager.load("ui/Json/Screen/Load/LoadScreen.json", ManagerUIEditor.class, managerUIParameter);
        assetManager.load("spineData/title/title.json", SkeletonData.class);
    }

    /**
     * Queued without blocking. Shared UI, the bitmap font, the white mask texture and several
     * spine animations are finished by loadStartAssets.
     */
    public void loadGongyongAssets() {
        assetManager.load("otherui/white.png", Texture.class);
        assetManager.load("otherui/arial_45.fnt", BitmapFont.class);
        assetManager.load("ui/Json/Gongyong.json", ManagerUIEditor.class, managerUIParameter);
        assetManager.load("spineData/glow_q/glow_q.json", SkeletonData.class );
        assetManager.load("spineData/red/red.json", SkeletonData.class );
        assetManager.load("spineData/djgm/djgm.json", SkeletonData.class );
        assetManager.load("spineData/jinbit/jinbit.json", SkeletonData.class );
        assetManager.load("spineData/ad_loading/ad_loading.json", SkeletonData.class);
        assetManager.load("ui/Json/Screen/Game/CoinRewardPanel.json", ManagerUIEditor.class, managerUIParameter);
        assetManager.load("spineData/wenzi/wenzi.json", SkeletonData.class );
        assetManager.load("spineData/fireworks/fireworks.json", SkeletonData.class );
        assetManager.load("spineData/big_box/big_box.json", SkeletonData.class );
        assetManager.load("spineData/glow/glow.json", SkeletonData.class );
        assetManager.load("spineData/on_effect/on_effect.json", SkeletonData.class );
    }

    /**
     * Valid only after loadGongyongAssets has run and loading has finished.
     */
    public Texture getMask() { return assetManager.get("otherui/white.png", Texture.class); }

    /**
     * Blocks until every queued asset, from any group, is loaded.
     */
    public void finishLoading() {  assetManager.finishLoading();}

    public void loadAllScreenAssets() {
    }

    public void loadScreenAssets(String jsonFile, boolean immediately) {
        // contains skips files that are already queued or loaded, so calling twice does not queue
        // twice.
        if (!assetManager.contains(jsonFile)) assetManager.load(jsonFile, ManagerUIEditor.class, managerUIParameter);
        // finishLoading drains the whole queue, not just jsonFile.
        if(immediately) assetManager.finishLoading();
    }

    public void loadStartAssets() {
        loadScreenAssets("ui/Json/Screen/Start/StartScreen.json", true);
    }

    /**
     * Guards loadGameplayAssets so its files are queued only once per Assets instance.
     */
    boolean hasLoadGameplayAssets = false;

    public void loadGameplayAssets() {
        // only loaded once
        if (hasLoadGameplayAssets) {
            return;
        }

        // Set before queuing, so a repeat call during or after loading returns at once.
        hasLoadGameplayAssets = true;

        // Queued with false, but the finishLoading at the end of this method loads it
        // synchronously anyway.
        loadScreenAssets("ui/Json/Screen/Game/GameScreen.json", false);
        assetManager.load("otherui/GameScreen/skinPlist.atlas", TextureAtlas.class);
        assetManager.load("spineData/smok/smok.json", SkeletonData.class);
        assetManager.load("spineData/djan_fk/djan_fk.json", SkeletonData.class);

        loadTexture("otherui/progress.png");
        loadTexture("otherui/progressDi.png");                                                    // 顶部色块进度 底板
        loadTexture("otherui/progressLight.png");                                                 // 顶部色块进度 光条

        assetManager.load("spineData/s_box/s_box.json", SkeletonData.class);

        // game end
        loadTexture("otherui/GameScreen/WinPanel/progress.png");
        loadTexture("otherui/GameScreen/WinPanel/progressDi.png");                                     // 结束页 色块进度 底板
        loadTexture("otherui/GameScreen/WinPanel/progressLight.png");                                  // 结束页 色块进度 光条
        assetManager.load("spineData/huangguan/jiesuan_star.json", SkeletonData.class );               // 结束星星
        assetManager.load("spineData/huangguan/faild_star.json", SkeletonData.class );                 // 结束星星
        assetManager.load("spineData/hg_xiao/hg_fk.json", SkeletonData.class );

        // Blocks until the gameplay files and anything queued earlier are loaded.
        getInstance().assetManager.finishLoading();
    }

    /**
     * Same as loadScreenAssets, for dialog layout files.
     */
    public void loadDialogAssets(String jsonFile, boolean immediately) {
        if (!assetManager.contains(jsonFile)) assetManager.load(jsonFile, ManagerUIEditor.class, managerUIParameter);
        if(immediately) assetManager.finishLoading();
    }



    @Override
    public void dispose() {
        // Unloads every asset the manager holds. Textures, sounds and other handles fetched
        // earlier must not be used afterwards.
        assetManager.dispose();

        // Clearing the singleton makes the next getInstance build a new manager with fresh
        // loaders.
        instance = null;
    }

    public Sprite getPlistSprite(AssetManager am, String plistFile, String key) {
        // Reads from the manager passed in, not from this instance's, and that manager must
        // already have the plist loaded.
        PlistAtlas plist = am.get(plistFile, PlistAtlas.class);
        return plist.createSprite(key);
    }

    public NinePatch getMaskNinePatch() {
        // Loads the shared atlas on demand. finishLoading here also completes any other asset
        // still queued.
        if (!assetManager.isLoaded("ui/Gongyong/Atlas/gongyongAtlasPlist.plist", PlistAtlas.class)) {
            assetManager.load("ui/Gongyong/Atlas/gongyongAtlasPlist.plist", PlistAtlas.class);
            assetManager.finishLoading();
        }
        // Borders of 1 pixel on each side stay fixed while the middle of the mask region stretches
        // to any size.
        return new NinePatch(assetManager.get("ui/Gongyong/Atlas/gongyongAtlasPlist.plist", PlistAtlas.class).createSprite("Gongyong/Atlas/mask"), 1, 1, 1, 1);
    }
}
