/*
 * Represents one set of three matched cell groups being removed from the match bar and runs their
 * removal animation. The constructor marks the three groups as in removeAnimation.
 * showRemoveAnimation starts three timed action sequences: after 0.05s the first group calls
 * startRemoveEvent and the first and third slide onto the second; at 0.15s the third triggers the
 * smoke and completeRemoveEvent, and the second fades and lowers the bar's cell count by three.
 * cancelAnimation succeeds only before startRemoveEvent has locked cancellation.
 */
package com.caldetec.struct;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.caldetec.assets.Assets;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;
import com.caldetec.screen.GameScreen;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.MatchBarGroup;

/**
 * 消除的时候要播放动画，这里定义三个被消除的group的动画和状态
 */
public class RemoveCellGroupPair {
    GameScreen gameScreen;
    CellGroup cellGroup1;
    CellGroup cellGroup2;
    CellGroup cellGroup3;
    /**
     * True until setAnimationState runs, after which cancelAnimation refuses.
     */
    boolean canCancelAnimation;
    boolean isInAnimation;
    public RemoveCellGroupPair(GameScreen gameScreen, CellGroup cellGroup1, CellGroup cellGroup2, CellGroup cellGroup3) {
        this.gameScreen = gameScreen;
        this.canCancelAnimation = true;
        this.isInAnimation = false;


        // 因为动画未开始所以要添加这个状态
        this.cellGroup1 = cellGroup1;
        this.cellGroup2 = cellGroup2;
        this.cellGroup3 = cellGroup3;
        // Setting the state now lets other code treat the groups as being removed before any
        // action has started.
        cellGroup1.setCellGroupState(MyEnum.CellGroupState.removeAnimation);
        cellGroup2.setCellGroupState(MyEnum.CellGroupState.removeAnimation);
        cellGroup3.setCellGroupState(MyEnum.CellGroupState.removeAnimation);
    }

    private void  dealCellGroupArrange(){

    }


    /**
     * @return 能否展示动画效果
     */
    public boolean canShowRemoveAnimation(int index){
        // True only if the index belongs to one of the three groups and none of them is still
        // moving to the match bar.
        if(cellGroup1.getIndex()==index || cellGroup2.getIndex()==index || cellGroup3.getIndex()==index){
            // 三个group都不能处于移动到matchbar的过程中
            if(
                cellGroup1.getCellGroupState() != MyEnum.CellGroupState.moveToMatchBar
                && cellGroup2.getCellGroupState() != MyEnum.CellGroupState.moveToMatchBar
                && cellGroup3.getCellGroupState() != MyEnum.CellGroupState.moveToMatchBar
            ){
                return true;
            }
        }
        return false;
    }


    public boolean cancelAnimation() {
        if (canCancelAnimation) {
            isInAnimation = false;
            //清除动画事件
            cellGroup1.clearActions();
            cellGroup2.clearActions();
            cellGroup3.clearActions();
            return true;
        }
        return false;
    }

    public boolean hasFly(float flyHeight){
        // True if any group's y differs from flyHeight beyond MathUtils' default tolerance.
        return !MathUtils.isEqual(cellGroup1.getY(),flyHeight)
                || !MathUtils.isEqual(cellGroup2.getY(),flyHeight)
                || !MathUtils.isEqual(cellGroup3.getY(),flyHeight);
    }


    public void showRemoveAnimation(final Group group1, final MatchBarGroup matchBarGroup) {
        isInAnimation = true;
        //A组件
        cellGroup1.clearActions();
        // The slide distance is taken from the x positions when the sequence is built, e.g. x 100
        // and 160 moves the first group 60 units over 0.1s.
        cellGroup1.addAction(sequence(
                delay(0.05f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        startRemoveEvent(matchBarGroup);
                    }
                }),
                // 移到B后再消失
                moveBy(cellGroup2.getX()- cellGroup1.getX(),0f, 0.1f),
                alpha(0f, 0.1f)
        ));

        //B组件
        cellGroup2.clearActions();
        // The 0.15s delay equals the others' 0.05s wait plus their 0.1s slide, so the middle group
        // fades as they arrive.
        cellGroup2.addAction(sequence(
                //等A和C移动到B之后再消失
                delay(0.15f),
                alpha(0f, 0.1f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        // Runs at 0.25s, after the fade, freeing three bar slots.
                        matchBarGroup.barCellNum-=3;
                    }
                })
        ));
        //C组件
        cellGroup3.clearActions();
        // The third group's callback fires at 0.15s, right after its slide and before its fade.
        cellGroup3.addAction(sequence(
                delay(0.05f),
                //移到B后再消失
                moveBy(cellGroup2.getX()- cellGroup3.getX(),0f, 0.1f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        // Smoke appears at the middle group's position, where the other two have
                        // landed.
                        matchBarGroup.showSmokAnimation(cellGroup2.getX(),cellGroup2.getY());
                        completeRemoveEvent(matchBarGroup);

                    }
                }),
                alpha(0f, 0.1f),
                delay(0.567f + 0f),
                run(new Runnable() {
                    @Override
                    public void run() {


                    }
                })
        ));
    }

    /**
     * Runs from the first group's sequence after 0.05s; from then on the set cannot be cancelled.
     */
    public void startRemoveEvent(MatchBarGroup matchBarGroup){
        setAnimationState(matchBarGroup);
        gameScreen.removeNumber += 3;
    }
    public void completeRemoveEvent(MatchBarGroup matchBarGroup){
        // Tells the screen and then the bar that this set has finished removing.
        gameScreen.removeCellGroupPair();
        matchBarGroup.completeOneRemoveAnimation(this);
    }

    private void setAnimationState(MatchBarGroup matchBarGroup){
        // The sound must already be loaded in the asset manager, or get throws.
        AudioManager.playSound(Assets.getInstance().assetManager.get("audio/sfx/4.Tile_Match_Show.ogg", Sound.class));
        cellGroup1.setCanCancelAnimation(false);
        cellGroup2.setCanCancelAnimation(false);
        cellGroup3.setCanCancelAnimation(false);
        canCancelAnimation = false;
        matchBarGroup.startOneRemoveAnimation();

    }

    /**
     * Reads the first group's x at call time, so it changes while the slide runs.
     */
    public float getMinnDeleteX() {
        return cellGroup1.getX();
    }

    public boolean isInAnimation() {
        return isInAnimation;
    }

    public void setInAnimation(boolean inAnimation) {
        isInAnimation = inAnimation;
    }
    public boolean isCanCancelAnimation() {
        return canCancelAnimation;
    }

    public void setCanCancelAnimation(boolean canCancelAnimation) {
        this.canCancelAnimation = canCancelAnimation;
    }

    public boolean hasCell(CellGroup cellGroup){
        // Groups are matched by index, not by object identity.
        if(cellGroup.getIndex() == cellGroup1.getIndex()) return true;
        if(cellGroup.getIndex() == cellGroup2.getIndex()) return true;
        if(cellGroup.getIndex() == cellGroup3.getIndex()) return true;
        return false;
    }
}
