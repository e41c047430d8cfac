/*
 * Shows the player's coin total as a nine-patch frame, a coin icon and a centered label near the
 * top-right corner of the play area. It also animates the label when the shared static coinBuffer
 * is set. Callers update GameData.coinNumber first and then write coinBuffer: 0 snaps the label to
 * the current total, and a positive amount starts a count-up to the total. act reads the signal
 * and resets it to -1, so each write starts at most one animation, in whichever instance acts
 * first.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.managers.PlatformManager;
import com.caldetec.utils.StringUtils;

/**
 * 钱币上的框 + 钱币图标 + 金币数量
 */
public class CoinGroup extends Group {
	/**
	 * Shared signal across all instances: -1 means idle, 0 means refresh, and a positive value is
	 * the amount just added.
	 */
	public static int coinBuffer = -1;

	Image coinDi;
	Image coinImage;
	Label coinLbl;
	private int addCoinNum = 0;
	private int oldCoinNum = 0;
	float coinBufferTime;
	float unitCoinBufferTime;
	float posX;
	float posY;

	public CoinGroup() {
		this.setTransform(false);
		// coinBufferTime starts far above unitCoinBufferTime, so act's tween branch stays off
		// until a positive coinBuffer resets the timer to 0.
		this.coinBufferTime = 100;this.unitCoinBufferTime = 1;
		// The group is anchored 215 units left of the right edge and 88 below the top edge, as
		// reported by PlatformManager.
		posX = PlatformManager.getInstance().getRight() - 215;
		posY = PlatformManager.getInstance().getTop() - 88;


		NinePatch coinDiPatch = new NinePatch(Assets.getInstance().getPlistSprite(Assets.getInstance().assetManager
				,  "ui/Gongyong/Atlas/gongyongAtlasPlist.plist", "Gongyong/Atlas/coinDi")
				, 22, 22, 0, 0);
		coinDi = new Image(coinDiPatch);
		coinDi.setWidth(180);
		coinDi.setPosition(14,6);
		addActor(coinDi);

		coinImage = new Image(Assets.getInstance().getPlistSprite(Assets.getInstance().assetManager, "ui/Gongyong/Atlas/gongyongAtlasPlist.plist", "Gongyong/Atlas/coin"));
		coinImage.setTouchable(Touchable.disabled);
		addActor(coinImage);
		coinImage.setPosition(-2,-3.5f);

		BitmapFont font = Assets.getInstance().assetManager.get("ui/Gongyong/Poetsen One_27_1.fnt", BitmapFont.class);
		Label.LabelStyle coinLblStyle = new Label.LabelStyle(font, font.getColor());
		coinLbl = new Label(StringUtils.coinValueToString(GameData.getInstance().coinNumber), coinLblStyle);
		coinLbl.setTouchable(Touchable.disabled);
		coinLbl.setPosition(109, 36,Align.center);
		coinLbl.setAlignment(Align.center);
		addActor(coinLbl);

		this.setPosition(posX,posY);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if(coinBuffer == 0){
			coinBuffer = -1;
			setText(GameData.getInstance().coinNumber);
		}else if(coinBuffer > 0){
			// Gains above 200 tween over 1 second and smaller gains over 0.5 seconds.
			unitCoinBufferTime = coinBuffer > 200 ? 1 : 0.5f;
			coinBufferTime = 0;

			addCoinNum = coinBuffer;
			// The start value is rebuilt from the already-updated total: a total of 1500 after a
			// gain of 300 gives oldCoinNum 1200 and addCoinNum 300.
			oldCoinNum = GameData.getInstance().coinNumber - coinBuffer;
			coinBuffer = -1;
		}

		// The test uses <= so that one more frame runs after the time passes the end. On that
		// frame p stays 1 and the label lands exactly on old + add, for example 1200 + 300 = 1500.
		// After that the timer exceeds the unit and the branch stops.
		if(coinBufferTime <= unitCoinBufferTime){
			coinBufferTime += delta;
			float p = 1;
			if(coinBufferTime < unitCoinBufferTime){
				// exp10Out rises steeply near the start, so most of the gain shows early in the
				// tween. The int cast truncates the value.
				p = Interpolation.exp10Out.apply(coinBufferTime / unitCoinBufferTime);
			}
			setText((int)(oldCoinNum + addCoinNum * p));

		}
	}
	public void setText(int num){
		coinLbl.setText(StringUtils.coinValueToString( num ));
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}
}
