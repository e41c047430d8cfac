/*
 * Draws a darkening mask made of per-cell images. The images are first rendered into an off-screen
 * framebuffer at half size, and that texture is then drawn stretched over the group with a
 * translucent dark tint. Call order: the constructor loads the ten textures, initImageArr sizes
 * two grids, addCellMask places each image, and finishAdd creates the framebuffer. Until finishAdd
 * runs, draw falls back to plain group drawing. The group starts hidden and untouchable.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;

public class GameGroupBottomMask extends Group {
	Image[][][] img; //0不可触摸 1可触摸
	private Matrix4 blurOldProject = new Matrix4();
	private Matrix4 blurOldTransform = new Matrix4();
	FrameBuffer fbo;
	private Matrix4 idt = new Matrix4();
	private int frameWidth;
	private int frameHeight;
	/**
	 * The colorIndex passed to addCellMask picks one of these textures, so it must be in 0–9.
	 */
	String[] path = {
			"otherui/bottomMask0.png",
			"otherui/bottomMask1.png",
			"otherui/bottomMask2.png",
			"otherui/bottomMask3.png",
			"otherui/bottomMask4.png",
			"otherui/bottomMask5.png",
			"otherui/bottomMask6.png",
			"otherui/bottomMask7.png",
			"otherui/bottomMask8.png",
			"otherui/bottomMask9.png",
	};
	float deltaX;
	float deltaY;
	float halfDeltaX;
	float halfDeltaY;
	public GameGroupBottomMask(float width, float height) {
		for(int i = 0;i < path.length; i++) {
			Assets.getInstance().loadTexture(path[i]);
		}
		// Loading finishes synchronously here so that getTexture in addCellMask can return the
		// textures immediately.
		Assets.getInstance().finishLoading();

		// The group is 93 larger in each dimension, and cells are shifted by half that (46.5), so
		// a cell centered at (0,0) still fits fully inside the buffer.
		deltaX = 93;deltaY = 93;
		halfDeltaX = deltaX / 2;halfDeltaY = deltaY / 2;
		setSize(width + deltaX, height + deltaY);
		setTouchable(Touchable.disabled);
		setVisible(false);
	}
	public void initImageArr(int row1, int col1, int row2, int col2){
		// The index argument of addCellMask selects one of these two grids, and the sizes fixed
		// here bound iR and iC.
		img = new Image[2][][];
		img[0] = new Image[row1][col1];
		img[1] = new Image[row2][col2];
	}
	public void addCellMask(int index, int iR, int iC, float x, float y, int colorIndex){
		img[index][iR][iC] = new Image( Assets.getInstance().getTexture(path[colorIndex]) );
		addActor(img[index][iR][iC]);
		// Align.center makes (x, y) plus the half margin the center of the cell image.
		img[index][iR][iC].setPosition(x + halfDeltaX, y + halfDeltaY, Align.center);
	}
	public void finishAdd(){
		// The buffer is half the group size, for example 500x400 for a 1000x800 group, which
		// trades resolution for memory.
		frameWidth = (int)(getWidth() * 0.5f);
		frameHeight = (int)(getHeight() * 0.5f);
		// The previous buffer is disposed so that calling finishAdd again, such as on a new
		// layout, does not keep the old GL buffer.
		if (fbo != null) fbo.dispose();
		try {
			fbo = new FrameBuffer(Pixmap.Format.RGBA8888, frameWidth, frameHeight, false);
		} catch (IllegalStateException e) {
			// If the RGBA8888 buffer cannot be created with an IllegalStateException, the code
			// retries with the lower-depth RGBA4444 format.
			fbo = new FrameBuffer(Pixmap.Format.RGBA4444, frameWidth, frameHeight, false);
			e.printStackTrace();
		}
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (fbo != null) {
			// Flushing sends pending draws to the screen before the framebuffer is bound, so they
			// do not end up in the mask.
			batch.flush();
			fbo.begin();

			// The caller's matrices are saved so they can be restored after rendering off-screen.
			blurOldProject.set(batch.getProjectionMatrix());
			blurOldTransform.set(batch.getTransformMatrix());

			// The projection spans the full group size while the viewport is the half-size buffer,
			// so children are drawn at their local positions scaled into the buffer, whatever the
			// group's position on screen.
			batch.getProjectionMatrix().setToOrtho2D(0, 0, getWidth(), getHeight());
			batch.setTransformMatrix(idt);
			batch.setShader(null);

			// Clearing to transparent leaves every area not covered by a cell empty in the mask.
			Gdx.gl.glClearColor(1, 1, 1, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

            int oldDstFunc = batch.getBlendDstFunc();
            int oldSrcFunc = batch.getBlendSrcFunc();
            int oldDstFuncAlpha = batch.getBlendDstFuncAlpha();
            int oldSrcFuncAlpha = batch.getBlendSrcFuncAlpha();
            // Color blends normally, but destination alpha is added to rather than reduced, so
            // overlapping cells do not thin out coverage where they meet.
            batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            drawChildren(batch, parentAlpha);
             // This flush makes the children's batched draws use the special blend before the old
             // blend functions are restored.
             batch.flush();
			batch.setBlendFunctionSeparate(oldSrcFunc, oldDstFunc, oldSrcFuncAlpha, oldDstFuncAlpha);

			fbo.end();

			batch.getProjectionMatrix().set(blurOldProject);
			batch.setTransformMatrix(blurOldTransform);
			batch.setShader(null);

			// The color multiplies the mask texture, giving RGB (34, 36, 63) at 0.8 alpha wherever
			// cells were drawn.
			batch.setColor(34f/255f, 36f/255f, 63f/255f, 0.8f);
			 	// The source region covers the whole buffer (frameWidth x frameHeight) and is
			 	// stretched to the group size. flipY is true because framebuffer textures are
			 	// stored upside down relative to the batch.
			 	batch.draw(fbo.getColorBufferTexture(), getX(), getY(), super.getOriginX(), super.getOriginY() ,super.getWidth(), super.getHeight(), super.getScaleX(), super.getScaleY(), super.getRotation(), 0, 0, frameWidth, frameHeight, false, true);
			// The batch color is reset to white so later actors are not tinted.
			batch.setColor(1f,1f,1f,1f);
		} else {
			super.draw(batch, parentAlpha);
		}
	}
}
