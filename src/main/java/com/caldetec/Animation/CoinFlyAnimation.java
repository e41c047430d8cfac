/*
 * Scatters 10 to 12 coin images from a start point into a cluster, holds them there, then flies
 * each one to a target with a small horizontal jitter and hides it. The constructor creates the
 * coins once and adds them to the group. The caller then sets the size, start, cluster centre and
 * target, and calls addAnimation. setShowCoinPosition builds the 21 cluster slots from the current
 * coin size, so it must follow setCoinSize and precede addAnimation. Each run clears the occupied
 * flags and gives each coin its own slot, so no two coins share a spot.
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
 * 金币飞到金币数界面
 */
public class CoinFlyAnimation {


    float coinStartX, coinStartY;
    float coinFlyDestinationX,coinFlyDestinationY;

    /**
     * Cluster slots stored as bottom-left corners, filled by initCoinImagePosition.
     */
    final Vector2[] coinImagePositions = new Vector2[21];
    Image[] coinImage;
    float coinW,coinH;
    /**
     * Marks slots already taken in the current run, indexed like coinImagePositions.
     */
    boolean[] coinOccupys = new boolean[21];

    Sprite coinSprite;
    public CoinFlyAnimation(Group group) {

        coinSprite = Assets.getInstance().getPlistSprite(Assets.getInstance().assetManager, "ui/Gongyong/Atlas/gongyongAtlasPlist.plist", "LevelPanel/star");
         coinW = coinSprite.getWidth();
         coinH = coinSprite.getHeight();

        coinImage = new Image[getCoinNum()];
        for (int i = 0; i < coinImage.length; i++) {
            coinImage[i] = new Image(coinSprite);
            group.addActor(coinImage[i]);
        }
    }

    public void setCoinSize(float w, float h) {
        coinW = w;
        coinH = h;
        for (int i = 0; i < coinImage.length; i++) {
            coinImage[i].setSize(coinW, coinH);
        }
    }

    public void setCoinStartPosition(float x, float y) {
        this.coinStartX = x;
        this.coinStartY = y;
    }

    //    金币散开时的中心位置
    public void setShowCoinPosition(float x, float y) {
        // Gaps of -1 make neighbouring coins overlap by one unit.
        initCoinImagePosition(x, y, coinW, coinH, -1, -1);
    }

    public void setFlyDestinationPosition(float x, float y) {
        this.coinFlyDestinationX = x;
        this.coinFlyDestinationY = y;
    }

    //金币飞的动画
    public void addAnimation(float delay, float rightTime, float waitTime, final float leftTime) {
        // Resets every slot so a second run can reuse all 21.
        clearCoinOccupys();
        final float coinW2 = coinW / 2;
        final float coinH2=coinH/2;
        for (int i = 0; i < coinImage.length; i++) {
            // Align.center puts each coin's centre on the start point before it spreads out.
            coinImage[i].setPosition(coinStartX, coinStartY, Align.center);
            coinImage[i].setVisible(true);
            int coinPosition = getCoinPosition();

            final Vector2 offset=getRandomOffset();

            coinImage[i].clearActions();

            // Three phases per coin: move to its slot over rightTime, wait waitTime, fly to the
            // target offset over leftTime, then hide.
            coinImage[i].addAction( Actions.delay(delay,
                    Actions.sequence(
                            Actions.moveTo(coinImagePositions[coinPosition].x - coinW2,
                                    coinImagePositions[coinPosition].y - coinH2, rightTime),
                            Actions.delay(waitTime),
                            Actions.moveTo(coinFlyDestinationX-coinW2+offset.x,
                                    coinFlyDestinationY-coinH2+offset.y, leftTime),
                            Actions.hide()
                    )));
        }
    }

    public void toFront() {
        for (int i = 0; i < coinImage.length; i++) {
            coinImage[i].toFront();
        }
    }


    /*
     *ceneX 中心x坐标  centerY 中心y坐标  w  宽   h 高   gapX x方向间距  gapY y方向间距
     */
    private void initCoinImagePosition(float centerX, float centerY, float w, float h, float gapX, float gapY) {
        // Turns the centre into the bottom-left corner of the middle slot; e.g. centre x 360, w 50
        // gives 335, and slot 3 sits at 335 - 50 + 1 = 286.
        float x = centerX - w / 2;
        float y = centerY - h / 2;

//        第一行
        coinImagePositions[0] = new Vector2(x - w - gapX, y + h + gapY);
        coinImagePositions[1] = new Vector2(x, y + h + gapY);
        coinImagePositions[2] = new Vector2(x + w + gapX, y + h + gapY);

//        第二行
        coinImagePositions[3] = new Vector2(x - w - gapX, y);
        coinImagePositions[4] = new Vector2(x, y);
        coinImagePositions[5] = new Vector2(x + w + gapX, y);

//        第三行
        coinImagePositions[6] = new Vector2(x - w - gapX, y - h - gapY);
        coinImagePositions[7] = new Vector2(x, y - h - gapY);
        coinImagePositions[8] = new Vector2(x + w + gapX, y - h - gapY);

//        第一行
        coinImagePositions[9] = new Vector2(x - w / 2 - gapX, y + h * 1.5f + gapY);
        coinImagePositions[10] = new Vector2(x + w / 2 + gapX, y + h * 1.5f + gapY);

//        第二行
        coinImagePositions[11] = new Vector2(x - w / 2 - gapX, y + h / 2 + gapY);
        coinImagePositions[12] = new Vector2(x + w / 2 + gapX, y + h / 2 + gapY);

//        第3行
        coinImagePositions[13] = new Vector2(x - w / 2 - gapX, y - h / 2 - gapY);
        coinImagePositions[14] = new Vector2(x + w / 2 + gapX, y - h / 2 - gapY);

//        第4行
        coinImagePositions[15] = new Vector2(x + w * 1.5f + gapX, y + h / 2 + gapY);
        coinImagePositions[16] = new Vector2(x - w * 1.5f - gapX, y + h / 2 + gapY);

//        第5行
        coinImagePositions[17] = new Vector2(x + w * 1.5f + gapX, y - h / 2 - gapY);
        coinImagePositions[18] = new Vector2(x - w * 1.5f - gapX, y - h / 2 - gapY);

//        第6行
        coinImagePositions[19] = new Vector2(x - w / 2 - gapX, y - h * 1.5f - gapY);
        coinImagePositions[20] = new Vector2(x + w / 2 + gapX, y - h * 1.5f - gapY);
    }

    private void clearCoinOccupys(){
        for (int i=0;i<coinOccupys.length;i++){
            coinOccupys[i]=false;
        }
    }


    private int getCoinPosition() {
//        坐标有21个    总有空坐标
        int i = getRandom(0, coinImagePositions.length - 1);

        // On a taken slot, falls back to the highest free index; with at most 12 coins and 21
        // slots, a free one always exists.
        if(i<0||i>=coinImagePositions.length||coinOccupys[i]){
            i=getSearchCoinPosition();
        }
        coinOccupys[i]=true;
        return i;
    }

    private int getSearchCoinPosition(){
        for (int i=coinImagePositions.length-1;i>=0;i--){
            if(!coinOccupys[i]){
                return i;
            }
        }

        return 0;
    }

    //    随机金币的数量   10-12个
    private int getCoinNum() {
        // The clamp below keeps the count inside 10 to 12 whatever getRandom returns.
        int i = getRandom(10, 12);

        if(i<10){
            i=10;
        }else if(i>12){
            i=12;
        }
        return i;
    }


    //    获取金币最终位置的随机x坐标(向左和向右偏移)
    private Vector2 getRandomOffset() {
        int round = 10;
        int offsetX = getRandom(0, round);

        if(offsetX<0){
            offsetX=0;
        }else if(offsetX>round){
            offsetX=round;
        }
        int y = getRandom(0, round);
        // Cases 0 and 2 negate the offset, 1 and 3 keep it, so about half the coins land left of
        // the target.
        int side=getRandom(0,4);
        switch (side) {
            case 0:
                offsetX = -offsetX;
                break;
            case 1:
                break;
            case 2:
                offsetX = -offsetX;
                break;
            case 3:

                break;
        }

        // Only the horizontal jitter is returned; y stays 0, so every coin lands at the target's
        // height.
        return new Vector2(offsetX, 0);
    }

    //    随机一个  a（包含）到b（包含）  之间的数
    private int getRandom(int a, int b) {
        // Scales Math.random() from b down toward a and truncates; e.g. for (10, 12) a random of
        // 0.3 gives 12 - 0.6 = 11.4, so 11.
        return (int) (Math.random() * (a - b) + b);
    }

}
