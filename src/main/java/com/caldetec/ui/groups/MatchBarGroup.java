/*
 * Keeps the slot bar that cells move into from the game area: cells of one type stay side by side,
 * and any three of a type are cleared. Two lists share the bar. cellGroupArray holds the logical
 * content used for matching, fullness and undo. layoutCellGroupArray also keeps matched cells
 * until their removal animation completes, and its order gives each cell's slot x from cellPosX. A
 * matched triple becomes a RemoveCellGroupPair; pairs play one at a time, leftmost first, and
 * completing one slides the rest left. undo, cellGroupEnterMatchBar and showRemoveAnimation use
 * gameGroup and removeGroup, so setGameGroupAndRemoveGroup must come first.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.GameScreen;
import com.caldetec.spineActor.SpineActor;
import com.caldetec.struct.RemoveCellGroupPair;

import java.util.Arrays;

/**
 * 匹配条的容器
 * 游戏中要点击cell进入的地方
 */
public class MatchBarGroup extends Group {

    /**
     * Holds cell indices, not positions. A cell that completes a triple is never pushed here, and
     * the other two members of the triple are taken out, so undo can only take back cells still on
     * the bar.
     */
    public IntArray addOrderArray;//记录添加进进来cell的index的数字，当进行撤回的时候，
    // 按照数字的倒序寻找
    public int barCellNum = 0;//匹配条上的cell个数
    /**
     * Kept sorted so same-type cells are adjacent, which is what canMatch relies on; its size is
     * what isFull and barCellNum count.
     */
    public Array<CellGroup> cellGroupArray;//匹配条上的cell们
    Image matchBarDi;

    public MatchBarGroup(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        addOrderArray = new IntArray();
        cellGroupArray = new Array<CellGroup>();
        layoutCellGroupArray = new Array<>();

        // The nine-patch keeps 50 px at left and right and 5 px at top and bottom unscaled while
        // the bar stretches to 621 by 140, and the group takes that same size.
        NinePatch ninePatch = new NinePatch(
                Assets.getInstance().assetManager.get("ui/GameScreen/matchBarImg.png", Texture.class), 50, 50, 5, 5);
        matchBarDi = new Image(ninePatch);
        matchBarDi.setSize(621, 140);
        addActor(matchBarDi);
        setSize(matchBarDi.getWidth(), matchBarDi.getHeight());

        //匹配条上的卡片们的位置
        cellPosX = new float[cellPosXSize];
        // Slot x values grow by posXGap from 23, so slot 0 is at 23, slot 1 at 103 and slot 2 at
        // 183. All 500 entries are filled because layout indices above 6 can occur while matched
        // cells still sit in layoutCellGroupArray.
        cellPosX[0] = 23;
        for (int i = 1; i < cellPosXSize; i++) {
            cellPosX[i] = cellPosX[i - 1] + posXGap;
        }
        cellPosY = 30;

        //用于显示cell进入匹配条是的烟雾效果
        smokSpineActors = new SpineActor[barLen];
        isSmokSpineActorsUse = new boolean[barLen];
        // Loads the divider texture synchronously when the asset manager does not have it yet, so
        // the get below finds it loaded.
        if (!Assets.getInstance().assetManager.isLoaded("ui/GameScreen/lan.png", Texture.class)) {
            Assets.getInstance().assetManager.load("ui/GameScreen/lan.png", Texture.class);
            Assets.getInstance().assetManager.finishLoading();
        }
        Texture lanTexture = Assets.getInstance().assetManager.get("ui/GameScreen/lan.png", Texture.class);
        lanTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        barLan = new Image[6];//槽的一部分，将槽分成了7份，前六份有个竖杠
        float barLanX = 107;
        for (int i = 0; i < barLen; i++) {
            isSmokSpineActorsUse[i] = false;
            // Copied into a final local so each anonymous listener refers to its own pool slot
            // rather than to the changing loop variable.
            final int slot = i;
            smokSpineActors[i] = new SpineActor(PlatformManager.getInstance().game.getSkeletonRenderer(),
                    Assets.getInstance().assetManager.get("spineData/smok/smok.json", SkeletonData.class),
                    new AnimationState.AnimationStateListener() {
                        @Override
                        public void start(AnimationState.TrackEntry entry) {
                        }

                        @Override
                        public void interrupt(AnimationState.TrackEntry entry) {
                        }

                        @Override
                        public void end(AnimationState.TrackEntry entry) {
                        }

                        @Override
                        public void complete(AnimationState.TrackEntry entry) {
                            // Frees the slot only when the one-shot "animation" finishes, which
                            // makes the actor available again to showSmokAnimation.
                            if (smokSpineActors[slot].getAnimationName().equals("animation")) {
                                isSmokSpineActorsUse[slot] = false;
                                smokSpineActors[slot].setVisible(false);
                            }

                        }

                        @Override
                        public void dispose(AnimationState.TrackEntry entry) {
                        }

                        @Override
                        public void event(AnimationState.TrackEntry entry, Event event) {
                        }
                    });

            addActor(smokSpineActors[i]);
            smokSpineActors[i].setVisible(false);
            // The loop runs barLen times but barLan has six entries, so only the first six
            // iterations place a divider, at x 107, 187, 267 and so on up to 507, all at y 36.
            if (6 > i) {
                barLan[i] = new Image(lanTexture);
                addActor(barLan[i]);
                barLan[i].setPosition(barLanX, 36);
                barLanX += posXGap;
            }
        }
    }

    /**
     * Counts addCell calls since the last reset.
     */
    int addCellNum = 0;//证明出现的顺序
    /**
     * Counts cellGroupEnterMatchBar calls since the last reset.
     */
    int addEnterCellNum = 0;//证明出现的顺序
    GameScreen gameScreen;
    GameGroup gameGroup;//游戏区域
    Group removeGroup;//消除表现用的group
    /**
     * Raised by one on each addCell call; reset does not lower it.
     */
    int maxZIndex = 1;//游戏区域和匹配条区域中z轴最大值

    public void setGameGroupAndRemoveGroup(GameGroup gameGroup, Group removeGroup) {
        this.gameGroup = gameGroup;
        this.removeGroup = removeGroup;
    }

    /**
     * Returns the live list, so a caller that changes it changes the bar's matching state.
     */
    public Array<CellGroup> getMatchBarCellGroupArray() {
        return cellGroupArray;
    }

    /**
     * 特殊，出现时的抽牌
     */
    public void matchBarCell(CellGroup cellGroup, int index) {
        // Places a cell straight at slot index, with no same-type grouping, match check or undo
        // record as in addCell; index must lie in 0 to 499.
        cellGroupArray.add(cellGroup);
        layoutCellGroupArray.add(cellGroup);
        cellGroup.showAddCellAction(cellPosX[index], cellPosY, true);
        cellGroup.toFront();
        cellGroup.setPosition(cellPosX[index], cellPosY);
        barCellNum = cellGroupArray.size;
        cellGroup.setIsInLayer(false);
    }

    //cell出现时的抽牌
    public void addCell(CellGroup cellGroup, Array<CellGroup> removeCellArray, Array<CellGroup> remainCellArray) {
        addCellNum++;
        maxZIndex++;
        boolean hasSame = false;//阻止是否有相同的卡片
        int addCellId = 0;//如果有相同的，标记上的放法
        // Scans from the right for the last cell of the same type, so the new cell goes right
        // after its group. With types A,B,B a new B gets addCellId 3. With no same type, addCellId
        // stays 0, which canMatch rejects.
        for (int i = cellGroupArray.size - 1; i >= 0; i--) {
            if (cellGroupArray.get(i).getType() == cellGroup.getType()) {
                addCellId = i + 1;
                hasSame = true;
                break;
            }
        }
        if (hasSame) {
            cellGroupArray.insert(addCellId, cellGroup);
            int addCellLayoutId = 0;
            // The layout position is found separately because layoutCellGroupArray may still hold
            // matched cells; cells in removeAnimation are skipped so a new cell does not join a
            // triple that is leaving.
            for (int i = layoutCellGroupArray.size - 1; i >= 0; i--) {
                CellGroup c = layoutCellGroupArray.get(i);
                if (c.getType() == cellGroup.getType() &&
                        c.getCellGroupState() != MyEnum.CellGroupState.removeAnimation) {
                    addCellLayoutId = i + 1;
                    break;
                }
            }
            layoutCellGroupArray.insert(addCellLayoutId, cellGroup);
            cellGroup.setCellGroupState(MyEnum.CellGroupState.moveToMatchBar);
            // adjust sends the new cell to its slot and pushes every later cell one slot right.
            adjust(addCellLayoutId);
        } else {
            cellGroupArray.add(cellGroup);
            layoutCellGroupArray.add(cellGroup);
            cellGroup.setCellGroupState(MyEnum.CellGroupState.moveToMatchBar);
            adjust(layoutCellGroupArray.size - 1);
        }
        barCellNum = cellGroupArray.size;

        // With bar A,B,B and a new B, the bar becomes A,B,B,B and addCellId is 3. canMatch sees
        // indices 3, 2 and 1 all B, and they are removed from the highest index down so the lower
        // indices stay valid, leaving A.
        if (canMatch(addCellId)) {//证明出现了三个相同的类型
            // firstCell is the newly added cell, which was never pushed to addOrderArray, so only
            // the other two are taken out of it.
            CellGroup firstCell = cellGroupArray.removeIndex(addCellId);//3张卡片删除
            removeCellArray.removeValue(firstCell, false);
            remainCellArray.removeValue(firstCell, false);
            CellGroup secondCell = cellGroupArray.removeIndex(addCellId - 1);
            removeCellArray.removeValue(secondCell, false);
            remainCellArray.removeValue(secondCell, false);
            addOrderArray.removeValue(secondCell.getIndex());
            CellGroup thirdCell = cellGroupArray.removeIndex(addCellId - 2);
            removeCellArray.removeValue(thirdCell, false);
            remainCellArray.removeValue(thirdCell, false);
            addOrderArray.removeValue(thirdCell.getIndex());
            //触发消除卡片飞出的动画
            adjustInAnimation(addCellId - 2, firstCell, secondCell, thirdCell);
        } else {//记录有卡片添加的顺序，用于撤回
            addOrderArray.add(cellGroup.getIndex());
        }
        cellGroup.setIsInLayer(false);
    }

    //撤回最后一个添加进匹配条的cell
    public boolean undo() {
        // Returns false only when no addCell record remains. Otherwise it returns true, even when
        // no cell in cellGroupArray carries the last recorded index; in that case the record is
        // kept.
        if (addOrderArray.size > 0) {
            int lastIndex = addOrderArray.get(addOrderArray.size - 1);
            for (int i = 0; i < cellGroupArray.size; i++) {
                CellGroup cellGroup = cellGroupArray.get(i);
                if (cellGroup.getIndex() == lastIndex) {
                    gameGroup.removeCellArray.removeValue(cellGroup, false);
                    cellGroup.removeFromMatchBar();
                    cellGroupArray.removeIndex(i);
                    addOrderArray.removeIndex(addOrderArray.size - 1);
                    if (gameScreen.getGameHintManage() != null) {
                        gameScreen.getGameHintManage().undo(cellGroup);
                    }
                    break;
                }
            }
            // The same cell is then taken out of the layout list, and each remaining cell not
            // already at its slot x slides there to close the gap, unless its current animation
            // cannot be cancelled.
            for (int i = 0; i < layoutCellGroupArray.size; i++) {
                if (layoutCellGroupArray.get(i).getIndex() == lastIndex) {
                    layoutCellGroupArray.removeIndex(i);
                    break;
                }
            }
            for (int i = 0; i < layoutCellGroupArray.size; i++) {
                CellGroup cellGroup = layoutCellGroupArray.get(i);
                if (!MathUtils.isEqual(cellGroup.getX(), cellPosX[i]) && cellGroup.isCanCancelAnimation()) {
                    cellGroup.addMove(cellPosX[i], cellPosY);
                }
            }
            barCellNum = cellGroupArray.size;
            return true;
        }
        return false;
    }

    Array<CellGroup> layoutCellGroupArray;//在匹配条中排列的cell
    float[] cellPosX;//cell的X坐标
    final float posXGap = 80;//cell左右间隔
    final int cellPosXSize = 500;
    float cellPosY;//cell的y坐标
    SpineActor[] smokSpineActors;//烟雾动画
    boolean[] isSmokSpineActorsUse;//烟雾标记是否在使用
    public static int barLen = 7;//一排七个cell

    /**
     * row is a layoutCellGroupArray index. The cell there plays its entry action toward slot row,
     * later cells move to their shifted slots, earlier cells stay, and all are brought to front in
     * list order.
     */
    protected void adjust(int row) {
        for (int i = 0; i < layoutCellGroupArray.size; i++) {
            CellGroup cellGroup = layoutCellGroupArray.get(i);
            if (i == row) {
                cellGroup.showAddCellAction(cellPosX[row], cellPosY);
            } else if (i > row) {
                if (cellGroup.isCanCancelAnimation()) {
                    cellGroup.addMove(cellPosX[i], cellPosY);
                }
            }
            cellGroup.toFront();//在匹配条上的卡片显示在最前面，z轴最大
        }

        // 如果有正在飞的卡片，并且位置在添加点的右侧，就取消动画
        for (RemoveCellGroupPair removeCellGroupPair : removeCellGroupPairArray) {
            if (removeCellGroupPair.getMinnDeleteX() >= cellPosX[row]) {
                removeCellGroupPair.cancelAnimation();
            }
        }
    }

    /***********************消除相关*************************/

    //cell进入匹配条后，检查是否失败并显示消除动画
    public void cellGroupEnterMatchBar() {
        addEnterCellNum++;
        // Set when any bar cell is not yet at cellPosY, that is, still flying in; the fail check
        // waits until every cell has landed.
        boolean hasAnyCellNullMove = false;
        for (int i = 0; i < cellGroupArray.size; i++) {
            if (!MathUtils.isEqual(cellGroupArray.get(i).getY(), cellPosY)) {
                hasAnyCellNullMove = true;
                break;
            }
        }
        // The panel check runs only when all cells have landed and either the board still has
        // cells or a win or loss was already shown.
        if (!hasAnyCellNullMove&&(gameGroup.getRemainCellArray().size!=0|| gameScreen.hasShowWin || gameScreen.hasShowLose))
            showPanel();
        showRemoveAnimation();
    }
    public void showPanel(){
        // Matched triples are already out of cellGroupArray, so only seven unmatched cells count
        // as a loss.
        if (isFull()) {
            gameScreen.hasShowLose =true;
                        gameScreen.runProgress(false);
                        gameScreen.setInputProcessor(false);
            for (final CellGroup cellGroup : cellGroupArray) {
                cellGroup.setLoseAnimation();
            }
            // Actions.delay(0) moves re-enabling input and opening FailPanel to a later act of
            // this group instead of doing it inside this call.
            addAction(Actions.sequence(Actions.delay(0), Actions.run(new Runnable() {
                @Override
                public void run() {
                    gameScreen.setInputProcessor(true);
                    gameScreen.showPanel("FailPanel");
                }
            })));
            System.out.println("lose game");
            System.out.println("this is lose Null:");
            gameScreen.saveGame.saveData("");
        }
    }
    public void showRemoveAnimation() {
        if (removeCellGroupPairArray.size > 0) {
            boolean isFinish = true;
            float minDeleteX = 99999;
            int index = 0;
            // Nothing starts while any pair is animating. Otherwise the pair with the smallest
            // getMinnDeleteX, the leftmost, is chosen: of pairs at 103 and 343, the one at 103
            // plays first.
            for (int i = 0; i < removeCellGroupPairArray.size; i++) {
                RemoveCellGroupPair removeCellGroupPair = removeCellGroupPairArray.get(i);
                if (removeCellGroupPair.isInAnimation()) {
                    isFinish = false;
                    break;
                }
                if (removeCellGroupPair.getMinnDeleteX() < minDeleteX) {
                    minDeleteX = removeCellGroupPair.getMinnDeleteX();
                    index = i;
                }
            }
            if (isFinish) {
                RemoveCellGroupPair removeCellGroupPair = removeCellGroupPairArray.get(index);
                // hasFly is given the bar's y, and the pair plays only when that check returns
                // false.
                if (!removeCellGroupPair.hasFly(cellPosY)) {
                    removeCellGroupPair.showRemoveAnimation(removeGroup, this);
                }
            }
        }
    }

    public void finishMove(int row) {
        if (layoutCellGroupArray.size <= 0 || removeCellGroupPairArray.size <= 0)
            return;
        // Starts the next removal only when every layout cell has an empty moveOrder, meaning no
        // cell is still sliding.
        boolean hasMove = true;
        for (int i = 0; i < layoutCellGroupArray.size; i++) {
            CellGroup cellGroup = layoutCellGroupArray.get(i);
            if (!cellGroup.moveOrder.getIsNull()) {
                hasMove = false;
                break;
            }
        }
        if (hasMove) {
            showRemoveAnimation();
        }
    }

    //记录要消除的三个卡片
    public void adjustInAnimation(int row, CellGroup cellGroup1, CellGroup cellGroup2, CellGroup cellGroup3) {
        // Only queues the triple; showRemoveAnimation starts its animation later.
        removeCellGroupPairArray.add(new RemoveCellGroupPair(gameScreen, cellGroup1, cellGroup2, cellGroup3));
    }

    Array<RemoveCellGroupPair> removeCellGroupPairArray = new Array<>();//要移除的3个cell对

    private void removeCellGroupPair(RemoveCellGroupPair removeCellGroupPair) {
        // Walks from the end so removeIndex does not skip the next entry.
        for (int i = layoutCellGroupArray.size - 1; i >= 0; i--) {
            if (removeCellGroupPair.hasCell(layoutCellGroupArray.get(i))) {
                layoutCellGroupArray.removeIndex(i);
            }
        }
        removeCellGroupPairArray.removeValue(removeCellGroupPair, false);
        boolean hasMove = false;
        // Each remaining cell is re-aimed at the slot for its new list index. Cells still flying
        // in change their target, cells on the bar slide there, and cells of another pending
        // triple slide too.
        for (int i = 0; i < layoutCellGroupArray.size; i++) {
            CellGroup cellGroup = layoutCellGroupArray.get(i);

            if (cellGroup.getCellGroupState() == MyEnum.CellGroupState.moveToMatchBar) {
                cellGroup.changeFlyTargetX(cellPosX[i]);
            }else if(cellGroup.getCellGroupState() == MyEnum.CellGroupState.inMatchBar||cellGroup.getCellGroupState()==MyEnum.CellGroupState.moveToLeftInMatchBar||cellGroup.getCellGroupState()==MyEnum.CellGroupState.moveToRightInMatchBar){
                if (!MathUtils.isEqual(cellGroup.getX(), cellPosX[i])) {
                    cellGroup.clearMoveOrderArray();
                    cellGroup.addMove(cellPosX[i], cellPosY);
                    hasMove=true;
                }
            }  else if (cellGroup.getCellGroupState() == MyEnum.CellGroupState.removeAnimation){
                if (!MathUtils.isEqual(cellGroup.getX(), cellPosX[i])) {
                    cellGroup.clearMoveOrderArray();
                    cellGroup.addMove(cellPosX[i], cellPosY);
                    hasMove=true;
                }
                // hasMove builds up over the loop, so once any cell has moved, a later pending
                // triple is cancelled instead of started. If nothing has moved yet, the next
                // removal starts at once.
                if (hasMove) {
                    for (int j = 0; j < removeCellGroupPairArray.size; j++) {
                        RemoveCellGroupPair removeCellGroupPair1 = removeCellGroupPairArray.get(j);
                        if (removeCellGroupPair1.hasCell(cellGroup)) {
                            removeCellGroupPair1.cancelAnimation();
                            break;
                        }
                    }
                } else
                    showRemoveAnimation();
            }
        }
    }

    /**
     * 所在槽都已满
     */
    public boolean isFull() {
        // barLen is 7, so seven unmatched cells fill the bar.
        return cellGroupArray.size >= barLen;
    }

    /**
     * 根据三个index的值判断是否可以消除
     *
     * @return 是否可以消除
     */
    public boolean canMatch(int addCellId) {
        // Only the cell at addCellId and the two before it are checked, which is enough because
        // same types are kept adjacent; below 2 there cannot be three.
        if (addCellId >= 2) {
            return cellGroupArray.get(addCellId).getType() == cellGroupArray.get(addCellId - 2).getType()
                    && cellGroupArray.get(addCellId).getType() == cellGroupArray.get(addCellId - 1).getType();
        }
        return false;
    }

    /**
     * 重置
     */
    public void reset() {
        // Clears only the lists and counters; the cell actors and the smoke pool stay in the
        // group.
        for (int i = cellGroupArray.size - 1; i >= 0; i--) {
            cellGroupArray.removeIndex(i);
        }
        for (int i = layoutCellGroupArray.size - 1; i >= 0; i--) {
            layoutCellGroupArray.removeIndex(i);
        }
        for (int i = removeCellGroupPairArray.size - 1; i >= 0; i--) {
            removeCellGroupPairArray.removeIndex(i);
        }
        addOrderArray.clear();
        addCellNum = 0;
        addEnterCellNum = 0;
        isRemoveAnimationNum = 0;
        barCellNum = 0;
    }
    /**
     * Appends each distinct type on the bar, in ascending order, to the caller's array without
     * clearing it first, and returns how many were added. Types 3,1,3 sort to 1,3,3, so 1 and 3
     * are added and 2 is returned.
     */
    public int getCellTypeNumInMatchBar(IntArray cellTypeNumArray) {

        if (cellGroupArray.size == 0) {
            return 0;
        } else if (cellGroupArray.size == 1) {
            cellTypeNumArray.add(cellGroupArray.get(0).getType());
            return 1;
        } else {
            int[] cellTypes = new int[cellGroupArray.size];
            for (int i = 0; i < cellGroupArray.size; i++) {
                cellTypes[i] = cellGroupArray.get(i).getType();
            }
            Arrays.sort(cellTypes);
            cellTypeNumArray.add(cellTypes[0]);
            int result = 1;
            for (int i = 1; i < cellTypes.length; i++) {
                if (cellTypes[i] != cellTypes[i - 1]) {
                    cellTypeNumArray.add(cellTypes[i]);
                    result++;
                }
            }
            return result;
        }
    }
    public void resetMatchBarCellGroupMask() {
        for (CellGroup cg : cellGroupArray) {
            cg.resetMaskAlpha();
        }
    }

    /**
     * Raised by startOneRemoveAnimation and lowered by completeOneRemoveAnimation, so it stays
     * balanced only when each start is matched by one completion.
     */
    int isRemoveAnimationNum = 0;//有动画表现的消除点数

    public boolean hasIsRemoveAnimation() {
        return isRemoveAnimationNum != 0;
    }

    public void startOneRemoveAnimation() {
        isRemoveAnimationNum++;
    }

    /**
     * Lowers the counter, then takes the pair's cells out of the layout and slides the rest.
     */
    public void completeOneRemoveAnimation(RemoveCellGroupPair removeCellGroupPair) {
        isRemoveAnimationNum--;
        removeCellGroupPair(removeCellGroupPair);
    }

    public int getInMatchBarGroupNum() {
        return layoutCellGroupArray.size;
    }

    /**
     * 是否满足匹配条的硬广提示：槽中格子少于4个，或没有在消除动画中的点
     */
    public boolean canSatisfyHintLimit() {
        // Counts layoutCellGroupArray, so cells waiting in a triple's removal count toward the
        // limit of 4.
        return getInMatchBarGroupNum() < 4 || removeCellGroupPairArray.size < 1;
    }


    Image addBtn;//不需要用
    SpineActor addBlockSpineActor;//不需要用
    public void hideAddBtn() {
    }
    public void showAddBtn() {
    }
    //用于显示cell进入匹配条的烟雾效果
    public void showSmokAnimation(float x, float y) {
        // Takes the first free pool slot; when all seven are in use, no smoke is shown. The actor
        // is placed 46.5 to the right of and above the given point.
        for (int i = 0; i < barLen; i++) {
            if (!isSmokSpineActorsUse[i]) {
                isSmokSpineActorsUse[i] = true;
                smokSpineActors[i].setVisible(true);
                smokSpineActors[i].toFront();
                smokSpineActors[i].setPosition(x + 46.5f, y + 46.5f);
                smokSpineActors[i].setAnimation("animation", false);
                break;
            }
        }

    }

    Image[] barLan;//槽的一部分，将槽分成了7份，前六份有个竖杠
}
