/*
 * Decides which helper button to highlight after the player has been idle, and plays that
 * highlight. It owns a CellUpNum that mirrors the board, kept current through remove, undo and
 * restart, and each of these also restarts the idle timer. update must be called every frame to
 * advance the timer. After five seconds it picks the eligible button with the largest stock and
 * attaches a Spine effect to it. A completion listener then switches the effect to a looping
 * animation and adds a breathing scale.
 */
package com.caldetec.GameHint;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.screen.GameScreen;
import com.caldetec.spineActor.SpineGroup;
import com.caldetec.ui.button.GameButton;
import com.caldetec.ui.groups.CellGroup;

/**
 * @description: 管理提示动画
 */
public class GameHintManage {
    private CellUpNum cellUpNum;
    private GameUndoBtnHint2 gameUndoBtnHint;
    private GameShufferBtnHint gameShufferBtnHint;
    protected GameScreen gameScreen;
    private final float waitTime = 5f;
    private float time = 0;
    private boolean timeStart = false;
    private Actor currentBtn;
    private SpineGroup btnHintSpine;


    public GameHintManage(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        cellUpNum = new CellUpNum();
        cellUpNum.init(gameScreen.getGameGroup());
        gameUndoBtnHint = new GameUndoBtnHint2(gameScreen, cellUpNum);
        gameShufferBtnHint = new GameShufferBtnHint(gameScreen, cellUpNum);
        // finishLoading blocks until every queued asset is loaded, so the skeleton can be fetched
        // on the next line.
        if (!Assets.getInstance().assetManager.contains("spineData/djan_fk/djan_fk.json")) {
            Assets.getInstance().assetManager.load("spineData/djan_fk/djan_fk.json", SkeletonData.class);
        }
        Assets.getInstance().assetManager.finishLoading();
        SkeletonData skeletonData = Assets.getInstance().assetManager.get("spineData/djan_fk/djan_fk.json");
        btnHintSpine = new SpineGroup(skeletonData);
        btnHintSpine.getSpineActor().getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry trackEntry) {
                // Only the one-shot animation5 started in showAnimation leads here. currentBtn was
                // set at that point, so addBreathAnimation has a button to scale.
                if (trackEntry.getAnimation().getName().equals("animation5")) {
                    btnHintSpine.setAnimation("animation3", true);
                    addBreathAnimation();
                }
            }
        });
    }

    /**
     * Hides the effect, cancels scaling on all three buttons and restores scale 1, and stops the
     * timer. Once update has fired a hint, it therefore stays until start is called again.
     */
    public void reset() {
        time = 0;
        timeStart = false;
        btnHintSpine.setVisible(false);
        btnHintSpine.clearAnimation();
        gameScreen.getUndoBtn().clearActions();
        gameScreen.getUndoBtn().setScale(1);
        gameScreen.getHintBtn().clearActions();
        gameScreen.getHintBtn().setScale(1);
        gameScreen.getShuffleBtn().clearActions();
        gameScreen.getShuffleBtn().setScale(1);
        btnHintSpine.clearActions();
        btnHintSpine.setScale(1);
    }

    public void update(float delta) {
        if (timeStart) {
            time += delta;
            if (time >= waitTime) {
                reset();
                //判断是否开启动画
                GameButton gameButton =null;
                int lastMax=0;
                // Candidates are compared by stock with a strict greater-than, so ties favour
                // undo, then shuffle, then hint. Hint and shuffle are considered only when
                // isShuffer is true. With undo eligible at 2, shuffle at 3 and hint at 3, shuffle
                // wins.
                if (GameData.getInstance().undoNum>0&&gameUndoBtnHint.isUndo()){
                    gameButton =gameScreen.getUndoBtn();
                    lastMax=GameData.getInstance().undoNum;
                }
                if (GameData.getInstance().hintNum>0||GameData.getInstance().shuffleNum>0){
                    if(gameShufferBtnHint.isShuffer()){
                        if (GameData.getInstance().shuffleNum>0){
                            if (GameData.getInstance().shuffleNum>lastMax){
                                gameButton=gameScreen.getShuffleBtn();
                                lastMax=GameData.getInstance().shuffleNum;
                            }
                        }
                        if (GameData.getInstance().hintNum>0){
                            if (GameData.getInstance().hintNum>lastMax){
                                gameButton=gameScreen.getHintBtn();
                                lastMax=GameData.getInstance().hintNum;
                            }
                        }
                    }
                }
                if (gameButton!=null){
                    showAnimation( gameButton);
                }
            }
        }
    }
    private void showAnimation(GameButton gameButton) {
        if (gameButton!=null){
            btnHintSpine.setVisible(true);
            Group animation1Group = gameButton.getAnimation1Group();
            // Adding the effect here moves the single shared effect away from any button
            // highlighted before.
            animation1Group.addActor(btnHintSpine);
            btnHintSpine.toFront();
            btnHintSpine.setPosition(animation1Group.getX(Align.center), animation1Group.getY(Align.center), Align.center);
            btnHintSpine.setAnimation("animation5", false);
            currentBtn=gameButton;
        }
    }

    /**
     * The button and the effect loop the same cycle: one second shrinking to 0.9, then one second
     * growing back. Because both start together, they stay in step.
     */
    private void addBreathAnimation() {
        currentBtn.clearActions();
        currentBtn.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(0.9f,0.9f,1f),
                Actions.scaleTo(1f,1f,1f)
        )));
        btnHintSpine.clearActions();
        btnHintSpine.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(0.9f,0.9f,1f),
                Actions.scaleTo(1f,1f,1f)
        )));
    }

    /**
     * Records the cell as taken, using the zero-based index that CellUpNum expects.
     */
    public void remove(CellGroup cellGroup) {
        cellUpNum.addLevelBlock(cellGroup.getIndex() - 1);
        reset();
        start();
    }

    /**
     * Puts the cell back into the board model after an undo.
     */
    public void undo(CellGroup cellGroup) {
        cellUpNum.removeLevelBlock(cellGroup.getIndex() - 1);
        reset();
        start();
    }

    /**
     * Rebuilds the board model from the current GameGroup.
     */
    public void restart() {
        cellUpNum.init(gameScreen.getGameGroup());
        reset();
        start();
    }

    public void start() {
        timeStart = true;
    }
}
