/*
 * Draws Spine skeletons with a given shader: the plain Batch overload installs it for the draw and
 * then passes null to restore the batch default.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.esotericsoftware.spine.utils.TwoColorPolygonBatch;

public class ShaderSkeletonRenderer extends SkeletonRenderer
{
	private ShaderProgram shaderProgram;

	public ShaderSkeletonRenderer(ShaderProgram shaderProgram)
	{
		super();
		this.shaderProgram = shaderProgram;
	}

	@Override
	public void draw(Batch batch, Skeleton skeleton) {
		batch.setShader(this.shaderProgram);
		super.draw(batch, skeleton);
		batch.setShader(null);
	}

	/**
	 * Overloads are chosen by the argument's static type, so these two draw without the custom
	 * shader.
	 */
	@Override
	public void draw(PolygonSpriteBatch batch, Skeleton skeleton) {
		super.draw(batch, skeleton);
	}

	@Override
	public void draw(TwoColorPolygonBatch batch, Skeleton skeleton) {
		super.draw(batch, skeleton);
	}
}
