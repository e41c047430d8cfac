/*
 * A simpler mask that skips the framebuffer and draws one texture per occupied cell of grid 0
 * straight to the batch, with a fixed dark translucent tint. The cell images are never added as
 * actors: they only store positions that draw reads back. initImageArr must run before the first
 * draw, because draw dereferences img.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;

public class GameGroupBottomMask1 extends Group {
	Image[][][] img; //0不可触摸 1可触摸
	private Matrix4 blurOldProject = new Matrix4();
	private Matrix4 blurOldTransform = new Matrix4();
	private Affine2 blurWorldTransform = new Affine2();
	FrameBuffer fbo;
	private Matrix4 idt = new Matrix4();
	private int frameWidth;
	private int frameHeight;
	String path = ("otherui/bottomMask.png");

	public GameGroupBottomMask1(float width, float height) {
		Assets.getInstance().loadTexture(path);
		Assets.getInstance().finishLoading();


		setSize(width, height);
		setTouchable(Touchable.disabled);
	}
	public void initImageArr(int row1, int col1, int row2, int col2){
		img = new Image[2][][];
		img[0] = new Image[row1][col1];
		img[1] = new Image[row2][col2];
	}
	public void addCellMask(int index, int iR, int iC, float x, float y){
		img[index][iR][iC] = new Image( Assets.getInstance().getTexture(path) );
		// The image's bottom-left ends up at x + 93 − w/2. Subtracting 93 in draw then places the
		// texture centered on (x, y), for example at (100 − w/2, 200 − h/2) for a cell at (100,
		// 200).
		img[index][iR][iC].setPosition(x + 93, y + 93, Align.center);
		img[index][iR][iC].setColor(new Color(34f/255f, 36f/255f, 63f/255f, 0.8f));
	}
	public void finishAdd(){
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch color applies the tint to every texture drawn in the loop, and it is reset to
		// white afterwards.
		batch.setColor(new Color(34f/255f, 36f/255f, 63f/255f, 0.8f));
		for(int iR = 0; iR < img[0].length; iR++){
			// The column count comes from row 0, so grid 0 is assumed to be rectangular. Empty
			// (null) slots are skipped.
			for(int iC = 0; iC < img[0][0].length; iC++){
				if(img[0][iR][iC] != null){
					batch.draw(Assets.getInstance().getTexture(path), img[0][iR][iC].getX() - 93, img[0][iR][iC].getY() - 93);
				}
			}
		}
		batch.setColor(1,1,1,1);
	}
}
