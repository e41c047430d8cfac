/*
 * Runs the loading screen. On first launch the constructor loads a starting set of assets at once,
 * and show() builds the layout and the title animation and then calls Assets.prepare(). Each
 * frame, render() pumps the shared asset manager and sizes the bar from the smaller of load
 * progress and elapsed-time progress. When loading has finished and the minimum time has passed,
 * gotoGame() switches screens a single time.
 */
package com.caldetec.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.managers.ABManager;
import com.caldetec.managers.BGManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.spineActor.SpineGroup;

public class LoadScreen extends BaseScreen {
	Image progress;
	float loadTime=0;
	
	boolean assetHasLoad;
	SpineGroup titleSpineGroup;
	
	boolean hasLoaded = false;
	
	public LoadScreen(MyGame game) {
		super(game);
		// finishLoading() blocks until everything loadLoadAssets() queued is in memory, before
		// show() reads from the asset manager.
		if(GlobalVariable.getInstance().isFirstLaunch){
			Assets.getInstance().loadLoadAssets();
			Assets.getInstance().finishLoading();
		}
		TAG="LoadScreen";
	}
	
	@Override
	public void show() {
		super.show();
		setInputProcessor(true);
				
		initLayout();
		
		titleSpineGroup = new SpineGroup(Assets.getInstance().assetManager.get("spineData/title/title.json", SkeletonData.class));
		stage.addActor(titleSpineGroup);
		titleSpineGroup.setPosition(0, game.getShipeiExtendViewport().getYmore()+1);
		setTitleSkin();
		
		if(GlobalVariable.getInstance().isFirstLaunch){
			Assets.getInstance().prepare();
			PlatformManager.getInstance().onEvent("OpenLoading");
		}
		
		// Cleared only after both checks, so a later LoadScreen neither reloads assets nor resends
		// the OpenLoading event.
		GlobalVariable.getInstance().isFirstLaunch=false;
	}
	
	void initLayout(){
		initBg(true);
		
		progress = findActor("progress");
		// 36 is the empty-bar width; render() grows it to 36+549=585 at full progress, so 0.5
		// gives 310.5.
		progress.setWidth(36);
		
		Label versionLbl = findActor("version");
		versionLbl.toFront();
		versionLbl.setText(ABManager.getABString());
	}
	
	@Override
	public void render(float delta) {

		// Frames of 0.3 s or longer are not counted, so one long stall cannot fill the timed part
		// of the bar at once.
		if(delta<0.3f){
			loadTime += delta;
		}
		assetHasLoad = Assets.getInstance().assetManager.update();
		float loadProgress = Assets.getInstance().assetManager.getProgress();
		// the bar never runs ahead of the minimum loading time of two seconds
		float timeProgress = loadTime/Constants.FAKE_LOAD_TIME;
		// Takes the minimum: with asset progress 0.9 and time progress 0.4 the bar shows 0.4, and
		// once time progress passes 1 the asset progress decides.
		loadProgress = loadProgress > timeProgress ? timeProgress : loadProgress;
		progress.setWidth(36+loadProgress*549);
		// hasLoaded limits gotoGame() to one call, because render() can run again before the new
		// screen takes over.
		if(assetHasLoad && hasLoaded==false && loadTime>=Constants.FAKE_LOAD_TIME){
			hasLoaded = true;
			gotoGame();
		}
		
		super.render(delta);
	}
	
	void setTitleSkin(){
		if(titleSpineGroup == null){
			return;
		}
		titleSpineGroup.setSkin(TitleManager.getTitleAnimationSkin());
	}
	
	@Override
	public void changeBg(int bgIndex,int prevBgIndex) {
		BGManager.changeMainBg(bgIndex, prevBgIndex, stage);
	}
	
	@Override
	public void updateNewDay(boolean newDay) {
		
	}
	
	private void gotoGame(){
		PlatformManager.getInstance().onEvent("Login" ,GameData.getInstance().getAccountID(),String.valueOf(GlobalVariable.getInstance().gameIs),String.valueOf(GameData.getInstance().coinNumber));
		// Goes straight to GameScreen only in AB group D, with the first guide not done and gameIs
		// below 1; otherwise it opens StartScreen.
		if(ABManager.currentAB==ABManager.D && GameData.getInstance().hasGuide[0] == false&& GlobalVariable.getInstance().gameIs<1){
			game.setScreen(new GameScreen(game,true));
		}else{
			game.setScreen(new StartScreen(game,5));
		}
	}
}
