/*
 * Carries a movement instruction for a cell group: the state it moves in, a target position, an
 * optional position inside the bar, a canMove flag and an isNull marker. The no-argument
 * constructor builds an empty order marked isNull. The other constructors and the reset overloads
 * fill the fields and clear isNull, so one instance can be reused for later orders.
 */
package com.caldetec.struct;

import com.caldetec.data.MyEnum;

/**
 * 移动指令，告诉某个group需要进行移动
 */
public class MoveOrder {
    public MyEnum.CellGroupState cellGroupState;  //移动的类型
    public float moveTargetX;
    public float moveTargetY;
    public float inBarX;
    public float inBarY;
    /**
     * canMove and isNull are package-private; isNull is read and written through getIsNull and
     * setIsNull.
     */
    boolean canMove;
    boolean isNull ;
    public MoveOrder(boolean canMove, MyEnum.CellGroupState cellGroupState, float moveTargetX, float moveTargetY ) {
        this.canMove = canMove;
        this.cellGroupState = cellGroupState;
        this.moveTargetX = moveTargetX;
        this.moveTargetY = moveTargetY;
        this.isNull = false;
    }
    public MoveOrder(boolean canMove, MyEnum.CellGroupState cellGroupState, float moveTargetX, float moveTargetY,float inBarX, float inBarY) {
        this.canMove = canMove;
        this.cellGroupState = cellGroupState;
        this.moveTargetX = moveTargetX;
        this.moveTargetY = moveTargetY;
        this.inBarX = inBarX;
        this.inBarY = inBarY;
        this.isNull = false;
    }
    /**
     * This overload leaves inBarX and inBarY at whatever an earlier order set.
     */
    public void reset(boolean canMove, MyEnum.CellGroupState cellGroupState, float moveTargetX, float moveTargetY ) {
        this.canMove = canMove;
        this.cellGroupState = cellGroupState;
        this.moveTargetX = moveTargetX;
        this.moveTargetY = moveTargetY;
        this.isNull = false;
    }
    public void reset(boolean canMove, MyEnum.CellGroupState cellGroupState, float moveTargetX, float moveTargetY,float inBarX, float inBarY) {
        this.canMove = canMove;
        this.cellGroupState = cellGroupState;
        this.moveTargetX = moveTargetX;
        this.moveTargetY = moveTargetY;
        this.inBarX = inBarX;
        this.inBarY = inBarY;
        this.isNull = false;
    }

    /**
     * All other fields keep their defaults: null state, zero coordinates and canMove false.
     */
    public MoveOrder(){
        isNull = true;
    }

    public boolean getIsNull() {
        return isNull;
    }

    public void setIsNull(boolean aNull) {
        isNull = aNull;
    }

    @Override
    public String toString() {
        // Prints only state and target, not the bar position or the flags.
        return cellGroupState+","+moveTargetX+","+moveTargetY;
    }
}
