/*
 * Plays a burst of star images that fly from one point to another on a scene2d Group. The
 * constructor builds a fixed pool of hidden Image actors from one sprite, and every animation
 * reuses that pool. Callers set the start point and the target, which is either one point or a
 * line segment, and then call one of the addAnimation methods. Each of these places every star
 * near the start with a random offset and queues a show, move and hide sequence. Positions and
 * size are read when an addAnimation method runs, so the setters must be called first.
 */
package com.caldetec.Animation;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;

/**
 * @description: 星星飞动动画
 */
public class StarFlyAnimation {
    Image[]starImages;
    /**
     * Default count only: each constructor overwrites it. It also bounds every loop over
     * starImages, so it must match the array length.
     */
    int starNum=25;
    /**
     * showX and showY are where the stars appear. moveX/moveY and move2X/move2Y are the two ends
     * of the target segment, and they are equal after setMoveToPosition.
     */
    float showX, showY,moveX,moveY,move2X,move2Y,starWidth,starHeight;

    public StarFlyAnimation(Group group, Sprite sprite,int starNum) {
        starWidth=sprite.getWidth();
        starHeight = sprite.getHeight();
        this.starNum=starNum;
        this.starImages=new Image[starNum];
        for (int i = 0; i < starNum; i++) {
            starImages[i]=new Image(sprite);
            starImages[i].setVisible(false);
            group.addActor(starImages[i]);
        }
    }
    public StarFlyAnimation(Group group) {
        this(group, Assets.getInstance().getPlistSprite(Assets.getInstance().assetManager,
                "ui/Gongyong/Atlas/gongyongAtlasPlist.plist",
                "LevelPanel/star"),25);
    }
    //设置位移的起始位置
    public void setShowStarPosition(float x,float y){
        showX=x;
        showY=y;
    }
    //设置移动到的位置
    public void setMoveToPosition(float x,float y){
        moveX=x;
        moveY=y;
        move2X=x;
        move2Y=y;
    }
    public void setMoveToPositionRange(float moveX,float moveY,float move2X,float move2Y){
        this.moveX=moveX;
        this.moveY=moveY;
        this.move2X=move2X;
        this.move2Y=move2Y;
    }
    /**
     * Every star moves in a straight line to (moveX, moveY). Star i waits delay + i *
     * intervalDelay seconds, so with delay 0.2 and interval 0.05 the last of 25 stars starts at
     * 1.4 s.
     */
    public void addAnimation(float delay,float intervalDelay,float moveTime){
        for (int i = 0; i < starNum; i++) {
            starImages[i].setSize(starWidth,starHeight);
            Vector2 startOffset = getRandomOffset(0, 25);
            starImages[i].setPosition(showX+startOffset.x,showY+startOffset.y);
            // Clearing first drops any sequence still running from an earlier call, so starting
            // again does not stack moves.
            starImages[i].clearActions();
            starImages[i].addAction(
                    Actions.delay(i*intervalDelay+delay,
                            Actions.sequence(
                                    Actions.show(),
                                    Actions.moveTo(moveX,moveY,moveTime),
                                    Actions.hide()))
            );
        }
    }

    public void addAnimation2(float delay,float intervalDelay,float moveTime2, float moveTime){
        // The spacing along the target segment is its length divided by starNum, so the last star
        // stops one step short of move2. For x from 0 to 100 with 25 stars, the step is 4 and the
        // targets are 0, 4, ... 96.
        float xInterval=(move2X-moveX)/starNum;
        float yInterval=(move2Y-moveY)/starNum;
        for (int i = 0; i < starNum; i++) {
            float x=xInterval*i+moveX;
            float y=yInterval*i+moveY;
            starImages[i].setSize(starWidth,starHeight);
            Vector2 startOffset = getRandomOffset(0, 15);
            Vector2 targetOffset = getRandomOffset(0, 35);
            starImages[i].setPosition(showX+startOffset.x,showY+startOffset.y);
            starImages[i].clearActions();
            starImages[i].addAction(
                    Actions.delay(i*intervalDelay+delay,
                            Actions.sequence(
                                    Actions.show(),
                                    Actions.moveTo(x+targetOffset.x,y+targetOffset.y,moveTime2),
                                    Actions.moveTo(x,y,moveTime),
                                    Actions.hide()))
            );
        }
    }

    /**
     * Works like addAnimation2, except every star settles on the single point (moveX, moveY) and
     * move2X and move2Y are ignored.
     */
    public void addAnimation3(float delay,float intervalDelay,float moveTime2, float moveTime){
        for (int i = 0; i < starNum; i++) {
            starImages[i].setSize(starWidth,starHeight);
            Vector2 startOffset = getRandomOffset(0, 15);
            Vector2 targetOffset = getRandomOffset(0, 35);
            starImages[i].setPosition(showX+startOffset.x,showY+startOffset.y);
            starImages[i].clearActions();
            starImages[i].addAction(
                    Actions.delay(i*intervalDelay+delay,
                            Actions.sequence(
                                    Actions.show(),
                                    Actions.moveTo(moveX+targetOffset.x,moveY+targetOffset.y,moveTime2),
                                    Actions.moveTo(moveX,moveY,moveTime),
                                    Actions.hide()))
            );
        }
    }
    public void addAnimation4(float delay,float scaleTime ,float intervalDelay,float moveTime2, float moveTime){
        for (int i = 0; i < starNum; i++) {
            starImages[i].setSize(starWidth,starHeight);
            // A centre origin makes the scale-up grow from the middle of the star.
            starImages[i].setOrigin(Align.center);
            starImages[i].setScale(0f);
            Vector2 startOffset = getRandomOffset(0, 65);
            Vector2 targetOffset = getRandomOffset(0, 35);
            starImages[i].setPosition(showX+startOffset.x,showY+startOffset.y);
            starImages[i].clearActions();
            starImages[i].addAction(
                    Actions.delay(i*intervalDelay+delay,
                            Actions.sequence(
                                    Actions.show(),
                                    Actions.scaleTo(1,1,scaleTime),
                                    Actions.delay(0.15f, Actions.moveBy(0, -70, 0.17f)),
                                    Actions.moveTo(moveX + targetOffset.x, moveY + targetOffset.y, moveTime2),
                                    Actions.moveTo(moveX, moveY, moveTime),
                                    Actions.hide())));
        }
    }
    /**
     * Unlike addAnimation4 there is no per-star stagger: all stars start after the same delay,
     * grow to scale 1.2 over scaleTime1 and shrink back to 1 over scaleTime2.
     */
    public void addAnimation5(float delay, float scaleTime1, float scaleTime2, float moveTime2, float moveTime) {
        for (int i = 0; i < starNum; i++) {
            starImages[i].setSize(starWidth,starHeight);
            starImages[i].setOrigin(Align.center);
            starImages[i].setScale(0f);
            Vector2 startOffset = getRandomOffset(0, 65);
            Vector2 targetOffset = getRandomOffset(0, 35);
            starImages[i].setPosition(showX+startOffset.x,showY+startOffset.y);
            starImages[i].clearActions();
            starImages[i].addAction(
                    Actions.delay(delay,
                            Actions.sequence(
                                    Actions.show(),
                                    Actions.scaleTo(1.2f,1.2f,scaleTime1),
                                    Actions.scaleTo(1,1,scaleTime2),
                                    Actions.delay(0.15f, Actions.moveBy(0, -70, 0.2f)),
                                    Actions.moveTo(moveX + targetOffset.x, moveY + targetOffset.y, moveTime2),
                                    Actions.moveTo(moveX, moveY, moveTime),
                                    Actions.hide()))
            );
        }
    }
    public void setStarSize(float width,float height){
        starHeight = height;
        starWidth=width;

    }
    /**
     * Builds integer x and y, each with magnitude from begin to end, then flips signs so the
     * offset falls in one of four quadrants around the point.
     */
    private Vector2 getRandomOffset(int begin, int end) {
        int x=getRandom(begin,end);
        if (x<begin){
            x=begin;
        }else if (x>end){
            x=end;
        }
        int y = getRandom(begin, end);
        if (y<begin){
            y=begin;
        }else if (y>end){
            y=end;
        }
        // Gives 0 to 3, or 4 only when Math.random returns exactly 0. Values 3 and 4 match no case
        // and leave both components positive.
        int quadrant = getRandom(0, 4);
        switch (quadrant) {
            case 0:
                x=-x;
                break;
            case 1:
                y=-y;
                break;
            case 2:
                x=-x;
                y=-y;
                break;
        }
        return new Vector2(x, y);
    }


    private int getRandom(int begin, int end) {
        // Math.random is in [0, 1), so the product runs from end down to just above begin. For
        // begin 0 and end 25 the cast gives 0 to 25, with 25 only on an exact 0 draw.
        return (int) (Math.random() * (begin - end) + end);
    }

    public void toFront(){
        for (int i = 0; i < starNum; i++) {
            starImages[i].toFront();
        }
    }

    /**
     * Only visibility changes here. Queued actions stay, so a star whose show step has not run yet
     * will still appear.
     */
    public void reset(){
        for (int i = 0; i < starNum; i++) {
            starImages[i].setVisible(false);
        }
    }
}
