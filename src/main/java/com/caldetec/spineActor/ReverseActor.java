/*
 * Draws one texture stretched over the actor's bounds, which start at the texture's size;
 * reverse(true) mirrors it horizontally.
 */
package com.caldetec.spineActor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ReverseActor extends Actor {

	Texture texture;
	boolean isReverse;
	
	public ReverseActor(Texture texture){
		this.texture=texture;
		setWidth(texture.getWidth());
		setHeight(texture.getHeight());
	}
	
	public void reverse(boolean reverse){
		isReverse = reverse;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(isReverse){
	        // u runs from 1 to 0 where the plain draw runs from 0 to 1, which flips the image left
	        // to right; v is unchanged.
	        batch.draw(texture, getX(), getY(), getWidth(), getHeight(),1, 1, 0, 0);
		}else{
			batch.draw(texture, getX(), getY(), getWidth(), getHeight());
		}
	}
}
