/*
 * Launches one, two or three prop animations at once, each a fresh GamePropAnimation sharing the
 * same group, scale 0.8, 0.6 s delay and 0.8 s move. Start points lie on y 640 and are spread 80
 * units apart, centred on x 360. Each prop is configured in the order position, scale, prop type,
 * then animation, because addAnimation reads the stored scale and the actors that setGameProp
 * creates.
 */
package com.caldetec.Animation;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Description: 道具的动画
 */
public class GamePropAnimations {
    Group group;
    final float delayTime = 0.6f;
    final float moveTime = 0.8f;

    public GamePropAnimations(Group group) {
        this.group = group;
    }

    public void setOneProp(int p, float endX, float endY) {
        GamePropAnimation uProp = new GamePropAnimation(group);
        uProp.setAnimationPosition(360, 640, endX, endY);
        uProp.setScale(0.8f,0.8f);
        uProp.setGameProp(p);
        uProp.addAnimation(delayTime, moveTime);
    }

    public void setTwoProp(int p, float endX, float endY,int p2, float endX2, float endY2) {
        GamePropAnimation uProp = new GamePropAnimation(group);
        // 400 and 320 sit 40 either side of 360, so the pair starts centred.
        uProp.setAnimationPosition(400, 640, endX, endY);
        uProp.setScale(0.8f,0.8f);
        uProp.setGameProp(p);
        uProp.addAnimation(delayTime, moveTime);

        GamePropAnimation hProp = new GamePropAnimation(group);
        hProp.setAnimationPosition(320, 640, endX2, endY2);
        hProp.setScale(0.8f,0.8f);
        hProp.setGameProp(p2);
        hProp.addAnimation(delayTime, moveTime);
    }

    public void setThreeProp(int p, float endX, float endY,int p2, float endX2, float endY2,int p3, float endX3, float endY3) {
        GamePropAnimation uProp = new GamePropAnimation(group);
        // 440, 360 and 280 place the middle prop at the centre, with the others 80 to each side.
        uProp.setAnimationPosition(440, 640, endX, endY);
        uProp.setScale(0.8f,0.8f);
        uProp.setGameProp(p);
        uProp.addAnimation(delayTime, moveTime);

        GamePropAnimation hProp = new GamePropAnimation(group);
        hProp.setAnimationPosition(360, 640, endX2, endY2);
        hProp.setScale(0.8f,0.8f);
        hProp.setGameProp(p2);
        hProp.addAnimation(delayTime, moveTime);

        GamePropAnimation sProp = new GamePropAnimation(group);
        sProp.setAnimationPosition(280, 640, endX3, endY3);
        sProp.setScale(0.8f,0.8f);
        sProp.setGameProp(p3);
        sProp.addAnimation(delayTime, moveTime);

    }


}
