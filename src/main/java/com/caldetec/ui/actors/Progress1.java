/*
 * Countdown bar actor built as a scene2d Group. act drains leftTime by the frame delta while the
 * game is in the gaming state and isRun is set, turns leftTime/duration into a progress fraction
 * and passes it to setProgress. setProgress sizes the nine-patch fill image and forwards the
 * fraction to three cups placed at 20%, 50% and 80% of the width. While the fill is no wider than
 * its texture, draw instead builds two hand-made quads that keep both ends of the texture. Past a
 * threshold draw adds a light texture, faded in by alpha as the fill reaches it. addLeftTime tops
 * the remaining time up, reset refills it for a new round, and the fade methods move cups and cup
 * parts between groups so they keep their on-screen spot.
 */
package com.caldetec.ui.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caldetec.assets.Assets;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.GameScreen;

/**
 *  进度条
 *
 */
public class Progress1 extends Group {
    //filed-------------------------
    GameScreen gameScreen;
    //底色
    Image progressDi;
    //进度色
    Image progressImage;
    //进度颜色贴图
    Texture progressTexture;
    //滑动光贴图
    Texture progressLightTexture;
    //最终绘制到的进度值(0-1)
    float progress;
    //进度是否在走
    boolean isRun;
    //设置的倒计时总时间(s)
    float duration;
    //剩余的倒计时时间(s)
    float leftTime;
    //绘图的实际宽度
    float useProgressWidth;
    /**
     * Scratch quad of 20 floats, four corners each holding x, y, packed colour, u and v in Batch's
     * vertex layout; it is refilled and reused for every custom draw call.
     */
    private float[] vertices;
    //进度条总宽度
    float progressWidth;
    //滑动光的颜色
    Color progressLightColor;
    /**
     * Packed form of progressLightColor, so its alpha reaches the vertices of the partial light
     * quad.
     */
    float progressLightPackedColor;
    //进度条开始绘制点到实际能绘制进度的宽度（就是两个半圆的颜色）
    //左半圆（中点到左半圆开始绘制点）
    float progressR;
    //中间矩形区域宽度
    float midStretchWidth;
    //滑动光的其实绘制区域的整个进度条左下角点
    float progressLightStartX;
    float progressLightStartY;
    public final float runDuration = 100f;
    //命中刷新增加的时间(s)
    public final float removeAddTime = 10f;
    //codeParam-------------------------
    //轨道cup数量
    final int cupsNumber = 3;
    //聚气条cup目录s
    ProgressCup[] progressCup;
    //聚气条cup组
    Group progressCupGroup;
    /**
     * Offset of the bar's bottom-left start in this group's local space; the fill image sits here,
     * and draw adds getX()/getY() to it to reach batch coordinates.
     */
    float progressStartX;
    float progressStartY;
    /**
     * Reused vector for coordinate conversion in fadeAnimationSetYuan, so no object is allocated
     * per call.
     */
    Vector2 posVec;
    boolean showProgressImageFlag;
    /** 进度条进行的进度的设定。这里考虑 刚开始的圆弧和结束直接的直接连接。
     * @param progress  进度值
     * @param silent    为true时杯子不播放音效
     * */
    //这里的进度值包括刚开始的圆弧
    public void setProgress(float progress,boolean silent) {
        // The fraction is not clamped here; the drawn width is a plain product, e.g. progressWidth
        // 300 and progress 0.5 give 150.
        this.progress = progress;
        this.useProgressWidth = this.progressWidth * progress;
        //因为progressStart的进度条没有纹理贴图
        //我们这里的进度值包括圆弧，所以这里需要判断是
        // 1. 圆弧中
        // 2. 矩形中
        if (this.useProgressWidth<=progressR) {
            // Within the left cap radius the nine-patch image is hidden, and draw's texture phase
            // renders the bar instead.
            this.progressImage.setVisible(false);
        } else if(useProgressWidth <= progressTexture.getWidth()){
            //动画状态下，还没到达progressTexture的宽度(这里的progressTexture是指进度条的颜色宽度)
            this.progressImage.setVisible(false);
        } else {
            // Only once the width exceeds the whole texture can the nine-patch stretch its middle
            // without squashing the caps, e.g. texture 40 wide and width 150 gives a visible
            // 150-wide image.
            this.progressImage.setVisible(true);
            this.progressImage.setWidth(this.useProgressWidth);
        }
        //以下设置cups的动画进度
        for (int i = 0; i < this.cupsNumber; i++) {
            // Each cup decides from the same fraction whether its own threshold is crossed; silent
            // is passed straight through.
            this.progressCup[i].progressDeal(progress,silent);
        }
    }

    public void setProgress(float progress) {
        // Non-silent overload used by act, addLeftTime and the constructor, so cups may play
        // sounds when they receive these updates.
        setProgress(progress,false);
    }

    /** 设置滚动条状态 */
    public void setRun(boolean isRun,float totalDuration) {
        // Restarts the countdown: both the total and the remaining time are replaced, so the bar
        // drains from full.
        this.isRun = isRun;
        this.duration = totalDuration;
        this.leftTime = totalDuration;
    }

    /** 设置倒计时总时间(s)，和剩余时间为设置值 */
    public void setDuration(float duration) {
        this.duration = duration;
        this.leftTime = duration;
    }

    /**
     * Only flips the flag and keeps leftTime, so the countdown can pause and resume where it
     * stopped.
     */
    public void setRun(boolean b) {
        this.isRun = b;
    }

    public boolean getRun() {
        return this.isRun;
    }


    /** 获取当前进度条获取到的最高等级的cup level(包括0级别)*/
    public int getCupLevel() {
        int r = 0;
        // Checked from the highest threshold down, so the first cup found taken decides; e.g. with
        // cups 0 and 1 taken the result is 2, and with none it is 0.
        if (this.progressCup[2].isGet()) {
            r = 3;
        } else if (this.progressCup[1].isGet()) {
            r = 2;
        } else if (this.progressCup[0].isGet()) {
            r = 1;
        }
        return r;
    }

    /** 聚气条的绘制
     * (1). 切分为纹理绘制部分和渐变色绘制部分
     * */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children (background, fill image, cup group) are drawn first, so the hand-built quads
        // below appear on top of them.
        super.draw(batch, parentAlpha);
        /*------------------------------------纹理绘制阶段--------------------------------------*/
        //开始绘制
        if (this.useProgressWidth <= progressTexture.getWidth()) {
            //这里就绘制一半
            //1. 左半边
            this.vertices[Batch.X1] = this.progressStartX + getX();
            this.vertices[Batch.Y1] = this.progressStartY + getY();
            // Every corner takes the batch's current packed colour, so the quads follow whatever
            // tint the batch holds.
            this.vertices[Batch.C1] = batch.getPackedColor();
            this.vertices[Batch.U1] = x2uLeft(this.vertices[Batch.X1]);
            this.vertices[Batch.V1] = 1;

            this.vertices[Batch.X2] = this.progressStartX + getX();
            this.vertices[Batch.Y2] = this.progressStartY + getY() + progressTexture.getHeight();
            this.vertices[Batch.C2] = batch.getPackedColor();
            this.vertices[Batch.U2] = x2uLeft(vertices[Batch.X2]);
            this.vertices[Batch.V2] = 0;

            this.vertices[Batch.X3] = this.progressStartX + getX() + this.useProgressWidth/2;
            this.vertices[Batch.Y3] = this.progressStartY + getY() + progressTexture.getHeight();
            this.vertices[Batch.C3] = batch.getPackedColor();
            this.vertices[Batch.U3] = x2uLeft(vertices[Batch.X3]);
            this.vertices[Batch.V3] = 0;

            this.vertices[Batch.X4] = this.progressStartX + getX() + this.useProgressWidth/2;
            this.vertices[Batch.Y4] = this.progressStartY + getY();
            this.vertices[Batch.C4] = batch.getPackedColor();
            this.vertices[Batch.U4] = x2uLeft(vertices[Batch.X4]);
            this.vertices[Batch.V4] = 1;
            // The left quad spans the first half of the width with u from 0 to
            // (width/2)/textureWidth; v is 1 at the bottom and 0 at the top, so the image stays
            // upright.
            batch.draw(progressTexture, this.vertices, 0, 20);
            //2. 右半边
            this.vertices[Batch.X1] = this.progressStartX + getX() + this.useProgressWidth/2;
            this.vertices[Batch.Y1] = this.progressStartY + getY();
            this.vertices[Batch.C1] = batch.getPackedColor();
            // The right half samples the texture's right end, with u from 1-(width/2)/textureWidth
            // up to 1. E.g. texture 40 wide and width 20: the left quad covers x 0..10 with u
            // 0..0.25, the right covers x 10..20 with u 0.75..1, and u 0.25..0.75 is cut out.
            this.vertices[Batch.U1] = x2uRight(this.vertices[Batch.X1]);
            this.vertices[Batch.V1] = 1;

            this.vertices[Batch.X2] = this.progressStartX + getX() + this.useProgressWidth/2;
            this.vertices[Batch.Y2] = this.progressStartY + getY() + progressTexture.getHeight();
            this.vertices[Batch.C2] = batch.getPackedColor();
            this.vertices[Batch.U2] = x2uRight(vertices[Batch.X2]);
            this.vertices[Batch.V2] = 0;

            this.vertices[Batch.X3] = this.progressStartX + getX() + this.useProgressWidth;
            this.vertices[Batch.Y3] = this.progressStartY + getY() + progressTexture.getHeight();
            this.vertices[Batch.C3] = batch.getPackedColor();
            this.vertices[Batch.U3] = 1;
            this.vertices[Batch.V3] = 0;

            this.vertices[Batch.X4] = this.progressStartX + getX() + this.useProgressWidth;
            this.vertices[Batch.Y4] = this.progressStartY + getY();
            this.vertices[Batch.C4] = batch.getPackedColor();
            this.vertices[Batch.U4] = 1;
            this.vertices[Batch.V4] = 1;
            batch.draw(progressTexture, this.vertices, 0, 20);
        }
        /*****************************************渐变绘制阶段***************************************/
        //只有progress大于一定值时，进度条才开始绘制滑动光
        if (this.progressStartX + this.useProgressWidth >= this.progressLightStartX + this.progressLightTexture.getWidth()) {
            //绘制滑动光的绘制：(通过调整滑动光的位置)纹理贴图的绘制。
            //这里绘制的点是图片的左下角点。
            batch.draw(progressLightTexture, this.progressLightStartX+getX(), this.progressLightStartY+getY(),
                    this.progressLightTexture.getWidth(), this.progressLightTexture.getHeight(),
                    0, 1, 1, 0
            );
        } else if (this.progressStartX + this.useProgressWidth +
                this.progressR >= this.progressLightStartX) {
            //这里要绘制 颜色渐变
            float lightWidth = this.progressStartX + this.useProgressWidth - this.progressLightStartX;//绘制色块的宽度
            // Partial light: lightWidth runs from the light's start to the fill's end. The same
            // ratio to the light texture width sets both alpha and the right-hand u, so the light
            // grows from its left edge while fading in. E.g. light 50 wide and lightWidth 20 give
            // a 20-wide quad with alpha 0.4 and u 0..0.4.
            Color batchColor = batch.getColor();
            // Keeps the batch's RGB and replaces only alpha with the covered fraction of the
            // light.
            this.progressLightColor.set(batchColor.r, batchColor.g, batchColor.b, lightWidth/this.progressLightTexture.getWidth());
            this.progressLightPackedColor = this.progressLightColor.toFloatBits();
            this.vertices[Batch.X1] = getX() + this.progressLightStartX;                            // x1
            this.vertices[Batch.Y1] = getY() + this.progressLightStartY;                                                 // y1
            this.vertices[Batch.C1] = this.progressLightPackedColor;                            // color
            this.vertices[Batch.U1] = 0f;                                                       // u1
            this.vertices[Batch.V1] = 1;                                                        // v1

            this.vertices[Batch.X2] = getX() + this.progressLightStartX;                            // x2
            this.vertices[Batch.Y2] = getY() + this.progressLightStartY + this.progressLightTexture.getHeight();       // y2
            this.vertices[Batch.C2] = this.progressLightPackedColor;                            // color
            this.vertices[Batch.U2] = 0;                                                        // u2
            this.vertices[Batch.V2] = 0f;                                                       // v2

            this.vertices[Batch.X3] = getX() + this.progressLightStartX + lightWidth;                                            // x3
            this.vertices[Batch.Y3] = getY() + this.progressLightStartY + this.progressLightTexture.getHeight();                                           // y3
            this.vertices[Batch.C3] = this.progressLightPackedColor;                                // color
            this.vertices[Batch.U3] = x2uLight(lightWidth);                                                 // u3
            this.vertices[Batch.V3] = 0f;                                                              // v3

            // Written from the fill end, this x equals progressLightStartX + lightWidth, the same
            // as x3, so the quad stays rectangular.
            this.vertices[Batch.X4] = getX() + this.progressStartX + this.useProgressWidth;                                 // x4
            this.vertices[Batch.Y4] = getY() + this.progressLightStartY;                                                 // y4
            this.vertices[Batch.C4] = this.progressLightPackedColor;                                // color
            this.vertices[Batch.U4] = x2uLight(lightWidth);                                                 // u4
            this.vertices[Batch.V4] = 1f;
            batch.draw(this.progressLightTexture, this.vertices, 0, 20);
        }
    }

    float x2uLeft(float x) {
        // Turns a batch-space x back into a fraction of the texture width measured from the bar
        // start, undoing the getX() and progressStartX added when the vertex was built.
        return (x - this.progressStartX - getX()) / this.progressTexture.getWidth();
    }
    float x2uRight(float x) {
        // Mirror of x2uLeft, measured back from the texture's right end, so the right half keeps
        // the texture's end cap.
        return 1 - (x - this.progressStartX - getX()) / this.progressTexture.getWidth();
    }
    float x2uLight(float x) {
        // Takes a width, not a position, and returns it as a fraction of the light texture width.
        return x / this.progressLightTexture.getWidth();
    }

    /** 因为只需要相应act时间，就可以控制进度，所以使用状态执行更新 */
    @Override
    public void act(float delta) {
        super.act(delta);
        // Time only passes in the gaming state; in any other state the bar freezes even if isRun
        // is set.
        if (gameScreen.getGameState() == MyEnum.GameState.gaming) {
            if (isRun) {
                leftTime -= delta;
                // E.g. duration 60 and leftTime 45 give 0.75.
                progress = leftTime/duration;
                if (progress<=0) {
                    setProgress(0);
                    // Reaching zero stops the run and pins progress at 0; the cups receive 0
                    // without silence.
                    isRun = false;
                    progress = 0;
                } else {
                    setProgress(progress);
                }
            }
        }
    }

    //新一轮，游戏run前的准备
    public void reset() {
        //红色进度条全进度
        setProgress(1f,true);
        //进度条设置
        setDuration(duration);
        // setDuration(duration) above refills leftTime to the unchanged total. The run stays off
        // until setRun(true) is called, so act does not drain the bar yet.
        setRun(false);
        for (int i = 0; i < this.cupsNumber; i++) {
            // Cups are reset after the silent full update, so that update cannot trigger their
            // sounds.
            this.progressCup[i].reset();
        }
    }

    //命中刷新，时间(s)
    public void addLeftTime() {
        // Adds removeAddTime whether or not the bar is running.
        leftTime += removeAddTime;
        // The cap keeps the bar at most full, e.g. duration 100 and leftTime 95 become 105, then
        // 100, giving progress 1.
        if (leftTime > duration) leftTime = duration;
        progress = leftTime/duration;
        if (progress<=0) {
            setProgress(0);
            isRun = false;
            progress = 0;
        } else {
            setProgress(progress);
        }
    }

    public void addTestAction() {
        // Bounces the cup group 10 down and back up over 0.05 s each, for a net move of zero.
        this.progressCupGroup.addAction(Actions.sequence(
                Actions.moveBy(0,-10,0.05f),
                Actions.moveBy(0,10,0.05f)
        ));
    }

    public Progress1(GameScreen gameScreen, float startX, float startY, float progressLightStartX,float progressLightStartY, float progressWidth, float progressR, float midStrectchWidth, float w, float h) {
        this.gameScreen = gameScreen;
        // Allocated once and refilled every frame by draw.
        vertices = new float[20];
        showProgressImageFlag = false;
        this.progressStartX = startX;
        this.progressStartY = startY;
        this.progressWidth = progressWidth;
        this.progressR = progressR;
        this.midStretchWidth = midStrectchWidth;
        this.progressLightStartX = progressLightStartX;
        this.progressLightStartY = progressLightStartY;
        this.progressLightColor = new Color();
        //进度条组件
        //底色
        Texture t = Assets.getInstance().assetManager.get("otherui/progressDi.png", Texture.class);
        // The splits leave only a band about 2 px wide and tall to stretch, so the background
        // keeps its rounded corners when sized to w × h.
        NinePatch nbn = new NinePatch(t, t.getWidth()/2-1, t.getWidth()/2-1, t.getHeight()/2-1, t.getHeight()/2-1);
        this.progressDi = new Image(nbn);
        this.progressDi.setSize(w, h);
        addActor(this.progressDi);
        //进度色
        this.progressTexture = Assets.getInstance().assetManager.get("otherui/progress.png", Texture.class);
        // progressR pixels at each end of the fill are kept as caps and only the middle stretches;
        // the vertical splits sit at half height.
        NinePatch n = new NinePatch(Assets.getInstance().assetManager.get("otherui/progress.png",
                Texture.class), (int)this.progressR,(int)this.progressR,this.progressTexture.getHeight()/2-1, this.progressTexture.getHeight()/2-1);
        this.progressImage = new Image(n);
        addActor(this.progressImage);
        this.progressImage.setPosition(startX,startY);
        //滑动光贴图
        this.progressLightTexture = Assets.getInstance().assetManager.get("otherui/progressLight.png",
                Texture.class);
        // Stays hidden until setProgress finds the width beyond the texture width.
        this.progressImage.setVisible(false);
        //进度条cup
        this.progressCupGroup = new Group();
        addActor(this.progressCupGroup);
        this.progressCup = new ProgressCup[this.cupsNumber];
        for (int i = 0; i < this.cupsNumber; i++) {
            // Each cup receives its index at construction.
            this.progressCup[i] = new ProgressCup(i);
        }
        for (int i = 0; i < this.cupsNumber; i++) {
            this.progressCupGroup.addActor(this.progressCup[i]);
        }
        // All cups sit at the same height; their x comes from setProgress using the fraction times
        // the bar width from the bar start.
        this.progressCup[0].setY(33);
        this.progressCup[1].setY(33);
        this.progressCup[2].setY(33);
        this.progressCup[0].setProgress(0.2f,this.progressStartX,this.progressWidth);
        this.progressCup[1].setProgress(0.5f,this.progressStartX,this.progressWidth);
        this.progressCup[2].setProgress(0.8f,this.progressStartX,this.progressWidth);
        // Must follow cup creation, because setProgress walks progressCup; the bar starts full
        // with a non-silent cup update.
        setProgress(1);
        this.posVec = new Vector2();
    }
    /** 这次的
     * Group的Actor运动结束时候，单独出来放到原来的位置 -- 站位    */
    public void fadeAnimationSetYuan(){
        Image yuan0 = this.progressCup[0].getYuan();
        Image yuan1 = this.progressCup[1].getYuan();
        Image yuan2 = this.progressCup[2].getYuan();
        // localToActorCoordinates writes its result into posVec, so it is reset to the origin
        // before each conversion.
        this.posVec.set(0,0);
        // The position is taken before addActor, because reparenting changes the transform chain.
        // Group.addActor removes the image from its old parent, and setPosition keeps it at the
        // same visual spot.
        yuan0.localToActorCoordinates(this, this.posVec);
        this.addActor(yuan0);
        yuan0.setPosition(this.posVec.x, this.posVec.y);
        this.posVec.set(0,0);
        yuan1.localToActorCoordinates(this, this.posVec);
        this.addActor(yuan1);
        yuan1.setPosition(this.posVec.x, this.posVec.y);
        this.posVec.set(0,0);
        yuan2.localToActorCoordinates(this, this.posVec);
        this.addActor(yuan2);
        yuan2.setPosition(this.posVec.x, this.posVec.y);
    }
    public ProgressCup getProgressCup(int i){
        // Valid indices are 0 to cupsNumber-1; any other index throws.
        return this.progressCup[i];
    }
    /** 一次聚气条结束后，及其动画 */
    public void fadeFinish() {
        this.progressCup[0].fadeAnimationToGameState();
        this.progressCup[1].fadeAnimationToGameState();
        this.progressCup[2].fadeAnimationToGameState();
        //重置
        this.addActor(this.progressCup[0]);
        this.addActor(this.progressCup[1]);
        this.addActor(this.progressCup[2]);
        this.progressCup[0].setY(33);
        this.progressCup[1].setY(33);
        this.progressCup[2].setY(33);
        // Recomputes each cup's x from the bar start and width after reparenting, since the cups
        // now use this group's coordinates.
        this.progressCup[0].setCupX(this.progressStartX,this.progressWidth);
        this.progressCup[1].setCupX(this.progressStartX,this.progressWidth);
        this.progressCup[2].setCupX(this.progressStartX,this.progressWidth);
    }

}
