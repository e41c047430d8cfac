/*
 * Draws a horizontal progress bar with three cup markers and a light overlay, and animates it as
 * time is added. Once the fill is wider than its texture it is a nine-patch Image; below that,
 * draw() builds two quads by hand from the texture's left and right ends. The light fades in as
 * the fill end nears it. useProgressWidth is set by each progress setter and read by draw() every
 * frame. Cups sit at fixed fractions of the width and get the new progress either at once or after
 * the resize action ends, while leftTime accumulates toward duration to give the progress
 * fraction.
 */
package com.caldetec.ui.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sizeTo;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caldetec.assets.Assets;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.screen.GameScreen;

public class Progress2 extends Group {

    GameScreen gameScreen;

    /**
     * Scratch buffer for one quad passed to batch.draw: four vertices of five floats each (x, y,
     * packed color, u, v), reused by every hand-drawn quad in draw().
     */
    private float[] vertices;

    boolean showProgressImageFlag;

    //第一个属性progressStartX竖直线的起始点x值
    float progressStartX;
    //第二个属性progressStartY竖直线的起始点y值
    float progressStartY;

    //整个progressWidth长度
    float progressWidth;
    //yuan的半径
    float progressR;

    float midStretchWidth;

    /**
     * Fill width in pixels, progressWidth times progress, read by draw() and the visibility
     * checks; for example, width 400 at progress 0.25 gives 100.
     */
    float useProgressWidth;

    //progressLightStartX光效的起始点x值
    float progressLightStartX;
    //progressLightStartY光效的起始点y值
    float progressLightStartY;

    /**
     * Last fraction given to a setter; addLeftTime keeps it in 0 to 1, but setProgress stores
     * whatever it is given.
     */
    float progress;

    /**
     * Tint for the partial light, recomputed each frame from the batch color with a scaled alpha;
     * both are reused across frames instead of building a new Color per draw.
     */
    float progressLightPackedColor;
    Color progressLightColor;
    Image progressDi;
    Texture progressTexture;
    Image progressImage;
    Texture progressLightTexture;
    Group progressCupGroup;
    /**
     * The three cups live in progressCupGroup until fadeFinish moves them into this group.
     */
    ProgressCup []progressCup;

	public final float runDuration = 100f;
	/**
	 * leftTime is clamped to duration and each addLeftTime() call adds addTime, so 97 calls fill
	 * the bar (96 calls reach 288, the 97th clamps 291 to 290).
	 */
	float duration = 290;
	float addTime = 3;

    float leftTime = 0f;
    /**
     * Scratch vector for the coordinate conversion in fadeAnimationSetYuan.
     */
    Vector2 posVec;

    //start X初始为0为相对于此actor的坐标
    public Progress2(final GameScreen gameScreen, float progressStartX, float progressStartY, float progressLightStartX, float progressLightStartY,
                     float progressWidth, float progressR, float midStretchWidth, float toWidth, float toHeight) {
        super();
        this.gameScreen = gameScreen;
        vertices = new float[20];


        showProgressImageFlag = false;

        this.progressStartX = progressStartX;
        this.progressStartY = progressStartY;
        this.progressWidth = progressWidth;
        this.progressR = progressR;
        this.midStretchWidth = midStretchWidth;
        this.progressLightStartX = progressLightStartX;
        this.progressLightStartY = progressLightStartY;
        progressLightColor = new Color();


        Texture texture = Assets.getInstance().assetManager.get("otherui/progressDi.png", Texture.class);
        NinePatch patch;
        // Each cap keeps half the texture width or height less one pixel, so only about the two
        // central pixels stretch when progressDi is sized to toWidth by toHeight.
        patch = new NinePatch(texture, texture.getWidth()/2-1, texture.getWidth()/2-1, texture.getHeight()/2-1, texture.getHeight()/2-1);
        progressDi = new Image(patch);
        progressDi.setSize(toWidth, toHeight);
        addActor(progressDi);



        progressTexture = Assets.getInstance().assetManager.get("otherui/progress.png", Texture.class);
        int r = (int)progressR;

        // The left and right caps are progressR pixels wide (truncated to int) and stay
        // unstretched when the width changes; the vertical split matches the background patch.
        patch = new NinePatch(Assets.getInstance().assetManager.get("otherui/progress.png", Texture.class),
                r, r, progressTexture.getHeight() / 2 - 1, progressTexture.getHeight() / 2 - 1);


        progressImage = new Image(patch);
        addActor(progressImage);
        progressImage.setPosition(progressStartX, progressStartY);


        progressLightTexture = Assets.getInstance().assetManager.get("otherui/progressLight.png", Texture.class);

        // Starts hidden; setProgress decides visibility from the fill width.
        progressImage.setVisible(false);

        progressCupGroup = new Group();
        addActor(progressCupGroup);


        progressCup = new ProgressCup[3];

        for(int i = 0; i < 3; ++i) {
            progressCup [i] = new ProgressCup(i);
            progressCupGroup.addActor(progressCup[i]);
        }


        progressCup[0].setY(33);
        progressCup[1].setY(33);
        progressCup[2].setY(33);

        // Cups mark thresholds 0.2, 0.5 and 0.8, and each is placed so its yuan centre sits at
        // that fraction of progressWidth from progressStartX.
        progressCup[0].setProgress(0.2f, progressStartX, progressWidth);
        progressCup[1].setProgress(0.5f, progressStartX, progressWidth);
        progressCup[2].setProgress(0.8f, progressStartX, progressWidth);



        // Cups start flagged as got, so this first call makes all three run their hide animation;
        // it has to come after the cups exist because it loops over them.
        setProgress(0);

        posVec = new Vector2();
    }

    /**
     * The image is shown only when the fill is wider than the texture; narrower fills are drawn by
     * hand in draw(). silent is passed on to the cups.
     */
    public void setProgress(float progress, boolean silent) {
        this.progress = progress;

        useProgressWidth = progressWidth * progress;

        // Both narrow cases hide the image, and draw() paints the fill instead; only a fill wider
        // than the texture uses the nine-patch.
        if(useProgressWidth <= progressR) {
            progressImage.setVisible(false);
        }else if(useProgressWidth <= progressTexture.getWidth()) {
            progressImage.setVisible(false);
        }else {
            progressImage.setVisible(true);

            // Only the width changes; the height and the position set in the constructor stay.
            progressImage.setWidth(useProgressWidth);
        }

        // Cups are updated at once here, unlike the animated setters, which wait for the resize to
        // finish.
        for(int i = 0; i < 3; ++i) {
            progressCup[i].progressDeal(progress, silent);
        }

    }

    public void setProgress(float progress) {
        // Default path: cups may play their gain sound.
        setProgress(progress, false);
    }

    public float getProgress() {
        return progress;
    }


    /**
     * Checks from the highest threshold down and returns the 1-based number of the highest cup
     * held, or 0 if none; with cups 0 and 1 held it returns 2.
     */
    public int getCupLevel() {
        if(progressCup[2].isGet()) {
            return 3;
        }else if(progressCup[1].isGet()) {
            return 2;
        }else if(progressCup[0].isGet()) {
            return 1;
        }
        return 0;
    }

    public void draw(Batch batch, float parentAlpha) {


        // Children (background, fill image, cups) draw first, so the hand-drawn fill and light lie
        // over them.
        super.draw(batch, parentAlpha);


        // For fills up to the texture width, the bar is built from two halves. The left half
        // samples u from 0 to half the fill over the texture width, and the right half from 1
        // minus that to 1, so both rounded ends appear squeezed together. Example: texture 40
        // wide, fill 20 gives a left quad over x 0 to 10 with u 0 to 0.25 and a right quad over x
        // 10 to 20 with u 0.75 to 1. A fill of 0 gives two zero-width quads.
        if(useProgressWidth <= progressTexture.getWidth()) {
            // Positions add getX() and getY() to place the quad relative to this group; x2uLeft
            // and x2uRight subtract them again to get the offset within the fill.
            vertices[Batch.X1] = getX() + progressStartX;
            vertices[Batch.Y1] = getY() + progressStartY;
            vertices[Batch.C1] = batch.getPackedColor();
            vertices[Batch.U1] = x2uLeft(vertices[Batch.X1]);
            // v runs from 1 at the bottom edge to 0 at the top, the same orientation the light
            // draw below uses.
            vertices[Batch.V1] = 1;

            vertices[Batch.X2] = getX() + progressStartX;
            vertices[Batch.Y2] = getY() + progressStartY + progressTexture.getHeight();
            vertices[Batch.C2] = batch.getPackedColor();
            vertices[Batch.U2] = x2uLeft(vertices[Batch.X2]);
            vertices[Batch.V2] = 0;

            vertices[Batch.X3] = getX() + progressStartX + useProgressWidth / 2;
            vertices[Batch.Y3] = getY() + progressStartY + progressTexture.getHeight();
            vertices[Batch.C3] = batch.getPackedColor();
            vertices[Batch.U3] = x2uLeft(vertices[Batch.X3]);
            vertices[Batch.V3] = 0;

            vertices[Batch.X4] = getX() + progressStartX + useProgressWidth / 2;
            vertices[Batch.Y4] = getY() + progressStartY;
            vertices[Batch.C4] = batch.getPackedColor();
            vertices[Batch.U4] = x2uLeft(vertices[Batch.X4]);
            vertices[Batch.V4] = 1;

            batch.draw(progressTexture, vertices, 0, 20);


            // The right half starts where the left one ends, at half the fill.
            vertices[Batch.X1] = getX() + progressStartX + useProgressWidth/2;
            vertices[Batch.Y1] = getY() + progressStartY ;
            vertices[Batch.C1] = batch.getPackedColor();
            vertices[Batch.U1] = x2uRight(vertices[Batch.X1]);
            vertices[Batch.V1] = 1;

            vertices[Batch.X2] = getX() + progressStartX + useProgressWidth/2;
            vertices[Batch.Y2] = getY() + progressStartY + progressTexture.getHeight();
            vertices[Batch.C2] = batch.getPackedColor();
            vertices[Batch.U2] = x2uRight(vertices[Batch.X2]);
            vertices[Batch.V2] = 0;

            vertices[Batch.X3] = getX() + progressStartX + useProgressWidth;
            vertices[Batch.Y3] = getY() + progressStartY + progressTexture.getHeight();
            vertices[Batch.C3] = batch.getPackedColor();
            // u of 1 pins the right end of the quad to the texture's right edge.
            vertices[Batch.U3] = 1;
            vertices[Batch.V3] = 0;

            vertices[Batch.X4] = getX() + progressStartX + useProgressWidth;
            vertices[Batch.Y4] = getY() + progressStartY;
            vertices[Batch.C4] = batch.getPackedColor();
            vertices[Batch.U4] = 1;
            vertices[Batch.V4] = 1;

            batch.draw(progressTexture, vertices, 0, 20);
        }



        // The full light is drawn once the fill end reaches the light's right edge; the u, v pair
        // 0, 1 to 1, 0 keeps the same vertical orientation as the quads.
        if(useProgressWidth+progressStartX >= progressLightTexture.getWidth()+progressLightStartX) {
            batch.draw(progressLightTexture, getX() + progressLightStartX , getY() + progressLightStartY, progressLightTexture.getWidth(),
                    progressLightTexture.getHeight(), 0,1, 1, 0);
        }else if(useProgressWidth+progressStartX+progressR >= progressLightStartX) {
            //大圆进度条量
            float twidth = useProgressWidth +progressStartX -progressLightStartX;
            // twidth is how far the fill end has passed the light's left edge. The branch is taken
            // once the end comes within progressR of that edge, so twidth ranges from -progressR
            // up to the light width. Alpha is twidth over the light width, and the quad covers
            // that same part of the light. Example: light at x 100 and 50 wide, progressStartX 10,
            // fill 110: the end is at 120, twidth 20, alpha 0.4, u 0.4.
            Color c = batch.getColor();
            progressLightColor.set(c.r, c.g, c.b, twidth / progressLightTexture.getWidth());
            progressLightPackedColor = progressLightColor.toFloatBits();
            vertices[Batch.X1] = getX() + progressLightStartX;
            vertices[Batch.Y1] = getY() + progressLightStartY;
            vertices[Batch.C1] = progressLightPackedColor;
            vertices[Batch.U1] = 0;
            vertices[Batch.V1] = 1;

            vertices[Batch.X2] = getX() + progressLightStartX;
            vertices[Batch.Y2] = getY() + progressLightStartY+ progressLightTexture.getHeight();
            vertices[Batch.C2] = progressLightPackedColor;
            vertices[Batch.U2] = 0;
            vertices[Batch.V2] = 0;

            vertices[Batch.X3] = getX() + progressLightStartX+twidth;
            vertices[Batch.Y3] = getY() + progressLightStartY + progressLightTexture.getHeight();
            vertices[Batch.C3] = progressLightPackedColor;
            // u takes the same fraction as alpha, so the quad shows the light's left part
            // undistorted.
            vertices[Batch.U3] = x2uLight(twidth);
            vertices[Batch.V3] = 0;

            // The bottom-right corner lies under the top-right one, at the fill end on the light's
            // bottom edge.
            vertices[Batch.X4] = getX() + progressStartX+useProgressWidth;
            vertices[Batch.Y4] = getY() + progressLightStartY;
            vertices[Batch.C4] = progressLightPackedColor;
            vertices[Batch.U4] = x2uLight(twidth);
            vertices[Batch.V4] = 1;
            batch.draw(progressLightTexture, vertices, 0, 20);
        }


    }


    private float x2uLeft(float x) {
        // Turns an x back into the offset from the fill start as a fraction of the texture width;
        // x at the fill start gives 0.
        return (x - progressStartX-getX()) / progressTexture.getWidth();
    }

    private float x2uRight(float x) {
        // Mirrors x2uLeft from the texture's right edge: an offset d maps to 1 - d/width, so the
        // right half samples the texture's right end.
        return 1-(x - progressStartX-getX()) / progressTexture.getWidth();
    }

    private float x2uLight(float x) {
        // Takes a width, not a position, and returns it as a fraction of the light texture's
        // width.
        return x/progressLightTexture.getWidth();
    }



    /**
     * Reports the fill image's width, not the group's; setProgress changes it only when the image
     * is shown.
     */
    @Override
    public float getWidth() {
        return progressImage.getWidth();
    }
    public void reset() {
	    // Sends 0 to the cups as well, so any held cup plays its hide animation.
	    setProgress(0, false);

        leftTime = 0;
		// A resize still running, and its cup update, would bring back the old progress.
		progressImage.clearActions();
		// The image is hidden at this point, and its width goes back to the texture width.
		progressImage.setWidth(progressTexture.getWidth());

        // Sets each cup's flag back to got; this does not touch the cup images.
        for(int i = 0; i < 3; ++i) {
            progressCup[i].reset();
        }
	}

    public boolean getRun() {
        return false;
    }

    public void setRun(boolean run) {
    }



    public void setDuration(float duration) {
    }

    /**
     * Adds addTime to leftTime, clamps it at duration and animates to leftTime/duration, returning
     * the target fill width in pixels at once. Example: leftTime 150 becomes 153, giving progress
     * of about 0.528.
     */
    public float addLeftTime() {
        leftTime += addTime;

        if(leftTime > duration) {
            leftTime = duration;
        }

        progress = leftTime / duration;

        if(progress <= 0) {
            progress = 0;
        }
        return setProgressAnimation(progress);
    }

    public float addLeftTime(float delay, float addTime) {
	    // The addTime argument hides the field of the same name; the result drives the finishing
	    // animation after delay seconds.
	    leftTime += addTime;
        if(leftTime > duration) {
            leftTime = duration;
        }

        progress = leftTime / duration;

        // leftTime only drops below 0 if the addTime argument is negative, so this guard covers
        // that case.
        if(progress <= 0) {
            progress = 0;
        }

        return setProgressFinishAnimation(delay, progress);
    }

    public void addTestAction() {
        // Bumps the whole cup group 10 pixels down and back over 0.1 seconds, leaving it where it
        // started.
        progressCupGroup.addAction(Actions.sequence(Actions.moveBy(0, -10, 0.05f), Actions.moveBy(0, 10, 0.05f)));
    }

    public void fadeAnimationSetYuan() {
        Image yuan0 = progressCup[0].getYuan();
        Image yuan1 = progressCup[1].getYuan();
        Image yuan2 = progressCup[2].getYuan();

        posVec.set(0, 0);
        // The conversion has to run before addActor, while yuan is still inside its cup. addActor
        // then takes it out of the cup, and setPosition keeps it at the same place on screen.
        yuan0.localToActorCoordinates(this, posVec);
        addActor(yuan0);
        yuan0.setPosition(posVec.x, posVec.y);

        posVec.set(0, 0);
        yuan1.localToActorCoordinates(this, posVec);
        addActor(yuan1);
        yuan1.setPosition(posVec.x, posVec.y);

        posVec.set(0, 0);
        yuan2.localToActorCoordinates(this, posVec);
        addActor(yuan2);
        yuan2.setPosition(posVec.x, posVec.y);
    }

    public ProgressCup getProgressCup(int index) {
        // Valid indexes are 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
        return progressCup[index];
    }

    public void fadeFinish() {
        // Each yuan goes back into its own cup first, and then the cups move out of
        // progressCupGroup into this group.
        progressCup[0].fadeAnimationToGameState();
        progressCup[1].fadeAnimationToGameState();
        progressCup[2].fadeAnimationToGameState();

        addActor(progressCup[0]);
        addActor(progressCup[1]);
        addActor(progressCup[2]);

        progressCup[0].setY(33);
        progressCup[1].setY(33);
        progressCup[2].setY(33);

        // setCupX recomputes x from each cup's stored threshold, because the cups now use this
        // group's coordinates instead of progressCupGroup's.
        progressCup[0].setCupX(progressStartX, progressWidth);
        progressCup[1].setCupX(progressStartX, progressWidth);
        progressCup[2].setCupX(progressStartX, progressWidth);
    }

    /**
     * Uses the same visibility rules as setProgress, but the width change runs as a 0.3 second
     * sizeTo and the cups get the new progress, with sound, only after it ends. In the two narrow
     * branches no action is queued and the cups are not updated. The target width is returned
     * immediately.
     */
    public float setProgressAnimation(final float progress) {

        this.progress = progress;

        useProgressWidth = progressWidth * progress;

        if(useProgressWidth <= progressR) {
            progressImage.setVisible(false);
        }else if(useProgressWidth <= progressTexture.getWidth()) {
            progressImage.setVisible(false);
        }else {
            progressImage.setVisible(true);

            // Dropping an unfinished resize also drops its pending cup update, so only the newest
            // target applies.
            progressImage.clearActions();
            progressImage.addAction(sequence(sizeTo(useProgressWidth, progressImage.getHeight(),
                    0.3f), run(new Runnable() {
                @Override
                public void run() {
                    for(int i = 0; i < 3; ++i) {
                        progressCup[i].progressDeal(progress, false);
                    }
                }
            })));
        }

        return useProgressWidth;
    }

    /**
     * After delay seconds, the bar resizes over one second while the star sound plays five times
     * 0.15 seconds apart; the parallel step lasts one second, the longer of the two. Only then do
     * the crown sound and the cup update run. Returns the target width immediately.
     */
    public float setProgressFinishAnimation(float delay, final float progress) {
        this.progress = progress;

        useProgressWidth = progressWidth * progress;

        if(useProgressWidth <= progressR) {
            progressImage.setVisible(false);
        }else if(useProgressWidth <= progressTexture.getWidth()) {
            progressImage.setVisible(false);
        }else {
            progressImage.setVisible(true);

            progressImage.clearActions();
            progressImage.addAction(sequence(delay(delay,
                    parallel(sizeTo(useProgressWidth, progressImage.getHeight(),
                    1f), repeat(5, sequence(run(new Runnable() {
                @Override
                public void run() {
                    AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/16.StarFly.ogg", Sound.class));
                }
            }), delay(0.15f))))), run(new Runnable() {
                @Override
                public void run() {
                    AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/6.Crown_Gain.ogg", Sound.class));
                    for(int i = 0; i < 3; ++i) {
                        // silent keeps the cups from adding their own gain sound on top of the
                        // crown sound just played.
                        progressCup[i].progressDeal(progress, true);
                    }

                }
            })));
        }

        return useProgressWidth;

    }

}
