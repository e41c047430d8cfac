/*
 * Runs the board of a layered tile-matching game as a scene2d Group. It builds layers of CellGroup
 * tiles and records which grid slots hold a tile in hasCell. From that grid it works out which
 * tiles are uncovered and touchable, deals tile types in sets of three, turns touches into clicks
 * on tiles, and hands tiles to a MatchBarGroup on hint or when a save is loaded. A caller binds
 * the match bar and remove group, adds each layer and its cells, finishes each layer, and then
 * calls calculateBottomLayer, which numbers the tiles from the top layer down and sorts cellArray
 * so that tile n sits at position n - 1. init then deals types and computes touchability, and
 * every later removal clears a hasCell slot and reruns initTouch over the whole board. reset,
 * changeSkin and shuffle redeal types, and reset(true) and revive replay the layer fly-in through
 * addEnterAnimation.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.caldetec.Guide.GuideManager;
import com.caldetec.Save.SaveGameState;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.GlobalVariable;
import com.caldetec.managers.PlatformManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.screen.GameScreen;
import com.caldetec.utils.BoxUtils;
import com.caldetec.utils.MyMathUtils;
import com.caldetec.utils.StructUtils;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class GameGroup extends Group{
    /**
     * Skin index used for TitleManager and GlobalVariable.skinStruct lookups. The constructor and
     * changeSkin clamp it so it never exceeds TitleManager.getTitleNumber(); a requested 12 with a
     * title number of 10 becomes 10.
     */
    int skin;
    /**
     * Number of tiles per dealing window in the arrangeType methods. The fixed slots 0 to 5 of a
     * window assume at least 6 tiles. arrangeTypeSimple overwrites the field with 9, and that
     * value stays for every later deal.
     */
    int divideNum;
    public int typeNum;     // 牌面有多少个种类
    public int cellLayerNum;    // 一共有多少层
    public CellLayerGroup[] cellLayerGroups;
    /**
     * Occupancy grid indexed [layer][x][y]. A slot turns true in addCell and false when its tile
     * leaves the board. initTouch, calculateBottomLayer, adjustCellGroupOrder and addCellMask read
     * this grid instead of the tiles themselves.
     */
    public boolean[][][] hasCell;       // 判断x，y，z坐标上是否存在实体
    /**
     * Tiles are 93 wide but placed 81 apart (cellPosXGap), so neighbours overlap by 12. The size
     * formulas in addCellLayer and getCalculateBottomWidth subtract that 12 once per gap.
     */
    private final float cellWidth = 93;
    private final float cellHeight = 93;
    // 组成cell中砖块大小的比例
    public final float cellBarWidthScale = 0.9677419f;
    public final float cellBarHeightScale = 0.9677419f;
    final float skinWidth = 81;
    final float skinHeight = 81;
    final float cellPosXGap = 81;     // 格子之间x坐标的间距
    final float cellPosYGap = 81;     // 格子之间y坐标的间距
    /**
     * Pool of type values for the current skin. arrangeType refills it from skinStruct, draws one
     * type per count key and disposes it again.
     */
    public BoxUtils<Integer> drawableUtils = new BoxUtils<>();
    /**
     * Running count of tiles added by addCell. It serves as the sequence number handed to each new
     * tile and later as the total passed to dealSAndN.
     */
    int cellNum;
    /**
     * Tiles still on the board. reset refills it from cellArray, loadRemoveCell takes saved
     * cleared tiles out, the match bar receives it on every removal, and the touch listener scans
     * it for the tile under a finger.
     */
    public Array<CellGroup> remainCellArray;       // 剩余的cellGroup
    /**
     * Holds the same tiles as remainCellArray, but hint reorders it in place through
     * sortArrayInBottomOrder, so the two lists can differ in order.
     */
    public Array<CellGroup> orderRemainCellArray;
    /**
     * Every tile ever added. After calculateBottomLayer it is sorted by tile index, so
     * getCellGroupAccordingIndex(n), the touch listener and loadRemoveCell can fetch tile n at
     * position n - 1.
     */
    public Array<CellGroup> cellArray;
    /**
     * Filled by calculateBottomLayer from the top layer down, so position p holds the tile whose
     * index is p + 1. adjustCellGroupOrder relies on this when it indexes orderAsdArray by
     * getIndex() - 1.
     */
    public Array<CellGroup> orderCellArray;  // 已经按一定顺序排好的cellGroup的array
    public BoxUtils<CellGroup> cellBox;
    /**
     * Tiles taken off the board, either moved into the bar or cleared earlier in a loaded save.
     * reset empties it.
     */
    public Array<CellGroup> removeCellArray;
    /**
     * Bar that receives removed tiles. It is set by bindMatchBarAndRemoveGroup and used by every
     * removal, hint and undo, and by the fly-in.
     */
    public MatchBarGroup matchBarGroup;
    /**
     * Group kept just above the match bar in z-order, and brought to the front after the start
     * guide.
     */
    Group removeGroup;
    GameScreen gameScreen;
    /**
     * Half-transparent overlay for guides. It is hidden right after being added, and cancelGuide
     * takes it off the group.
     */
    Image mask;

    /**
     * Position in cellArray of the tile under the pointer, as returned by isInTouchArea, or -1
     * when there is none. formerSclectCellGroupIndex keeps the tile that was last enlarged so it
     * can be set back to normal.
     */
    int selecetCellGroupIndex;
    int formerSclectCellGroupIndex;

    boolean isDebug = false;
    /**
     * Lowest layer that counts as above the mask in getIsAboveMask. It starts at 0, and
     * cancelGuide sets it to -1.
     */
    int maskLayerIndex;


    /**
     * Only allocates the containers and the overlay. Layers and tiles come later through
     * addCellLayer and addCell, after bindMatchBarAndRemoveGroup, because each new CellLayerGroup
     * receives matchBarGroup.
     */
    public GameGroup(GameScreen gameScreen, int layerNumber, int skin, int typeNum, int divideNum, int cellN){
        setName("GameGroup");
        this.gameScreen = gameScreen;
        cellLayerNum = layerNumber;
        int titleNumber = TitleManager.getTitleNumber();
        this.skin = skin < titleNumber ? skin : titleNumber;
        this.typeNum = typeNum;
        this.divideNum = divideNum;
        // Field initialisers such as cellN = 1 run before this body, so the argument replaces that
        // default.
        this.cellN = cellN;

        cellLayerGroups = new CellLayerGroup[cellLayerNum];
        // Only the outer dimension is known here; addCellLayer allocates each layer's square grid.
        hasCell = new boolean[cellLayerNum][][];
        cellNum = 0;
        remainCellArray = new Array<>();
        orderRemainCellArray = new Array<>();
        cellArray = new Array<>();
        orderCellArray = new Array<>();
        cellBox = new BoxUtils<>();
        removeCellArray = new Array<>();

        mask = new Image(Assets.getInstance().getMaskNinePatch());
        // Sized to twice the platform width and height, at half opacity.
        mask.setSize(PlatformManager.getInstance().getWidth() * 2, PlatformManager.getInstance().getHeight() * 2);
        mask.getColor().a = 0.5f;
        addActor(mask);
        mask.setVisible(false);
        // childrenOnly keeps the group itself out of hit detection, while its layers and tiles
        // still receive touches.
        setTouchable(Touchable.childrenOnly);
    }

    /**
     * Turns raw touches on the whole group into tile presses. On down the tile under the touch is
     * enlarged, on drag the enlargement follows the finger, and on up the tile under the finger is
     * restored and clicked. The value isInTouchArea returns is used directly as a cellArray
     * position, with -1 for no hit.
     */
    private void addCellGroupListener(){
        addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Both indices are reset on every new touch, so a value left over from an earlier
                // gesture is never clicked.
                selecetCellGroupIndex = -1;
                formerSclectCellGroupIndex = -1;
                // Only the first remaining tile that reports a hit is enlarged, and the scan stops
                // there. Where tiles overlap, the order of remainCellArray decides which one wins.
                for(CellGroup cellGroup : remainCellArray){
                    selecetCellGroupIndex = cellGroup.isInTouchArea(event);
                    if(selecetCellGroupIndex != -1){
                        cellGroup.setBigger();
                        formerSclectCellGroupIndex = selecetCellGroupIndex;
                        break;
                    }
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // selecetCellGroupIndex holds the tile under the last down or drag position.
                // Releasing over a tile therefore clicks it, even if the touch started somewhere
                // else.
                if(selecetCellGroupIndex != -1){
                    cellArray.get(selecetCellGroupIndex).setNormal();
                    cellArray.get(selecetCellGroupIndex).click();
                }
                // A tile that was enlarged earlier but is no longer the selected one is shrunk
                // back without being clicked.
                if(formerSclectCellGroupIndex != -1 && formerSclectCellGroupIndex != selecetCellGroupIndex){
                    cellArray.get(formerSclectCellGroupIndex).setNormal();
                }
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                // Nothing is enlarged yet, so the remaining tiles are searched for one under the
                // finger, as in touchDown.
                if(formerSclectCellGroupIndex == -1){
                    for(CellGroup cellGroup : remainCellArray){
                        selecetCellGroupIndex = cellGroup.isInTouchArea(event);
                        if(selecetCellGroupIndex != -1){
                            cellGroup.setBigger();
                            formerSclectCellGroupIndex = selecetCellGroupIndex;
                            break;
                        }
                    }
                }else{
                    // The current tile is kept while the finger stays on it. Once the finger
                    // leaves, the tile is shrunk and the search for a new tile under the finger
                    // starts again.
                    CellGroup cellGroup = cellArray.get(formerSclectCellGroupIndex);
                    selecetCellGroupIndex = cellGroup.isInTouchArea(event);
                    if(selecetCellGroupIndex == -1){
                        formerSclectCellGroupIndex = -1;
                        cellGroup.setNormal();
                        for(CellGroup cellGroup1 : remainCellArray){
                            selecetCellGroupIndex = cellGroup1.isInTouchArea(event);
                            if(selecetCellGroupIndex != -1){
                                cellGroup1.setBigger();
                                formerSclectCellGroupIndex = selecetCellGroupIndex;
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Must run before addCellLayer, because each new layer is built with matchBarGroup. The
     * z-index steps put the match bar just above this group and the remove group just above the
     * bar.
     */
    public void bindMatchBarAndRemoveGroup(MatchBarGroup matchBarGroup, Group removeGroup){
        this.matchBarGroup = matchBarGroup;
        this.removeGroup = removeGroup;
        matchBarGroup.setGameGroupAndRemoveGroup(this, removeGroup);
        matchBarGroup.setZIndex(getZIndex() + 1);
        removeGroup.setZIndex(matchBarGroup.getZIndex() + 1);
    }

    /**
     * Builds layer index with a cellLayerLength by cellLayerLength grid and a matching hasCell
     * slice that is all false.
     */
    public void addCellLayer(int index, int cellLayerLength){
        cellLayerGroups[index] = new CellLayerGroup(this, matchBarGroup, index, cellLayerLength, skin);
        addActor(cellLayerGroups[index]);
        hasCell[index] = new boolean[cellLayerLength][cellLayerLength];
        // Java already fills new boolean arrays with false; the loop only makes that explicit.
        for(int i=0;i<cellLayerLength;i++){
            for(int j=0;j<cellLayerLength;j++){
                hasCell[index][i][j] = false;
            }
        }
        // GameGroup的大小设置，根据最底部cellgroup的数目
        if(index == 0){
            // Width is 93 per column minus 12 per overlap, which equals 81 * len + 12. A 7-column
            // bottom layer gives 651 - 72 = 579. Only layer 0 sets the square group size and the
            // centred origin.
            float width = cellLayerLength * cellWidth - (cellLayerLength - 1) * 12;
            setSize(width, width);
            setOrigin(Align.center);
        }
    }

    // 最底层的格式
    int bottomLeft,bottomRight, bottomBottom, bottomTop;    // 记录cell第一层最左下的左下角坐标
    float bottomLeftX,bottomLeftY;    // 最底层最左侧、最下方格子的坐标
    int bottomHNum, bottomVNum;
    /**
     * Width of the occupied part of layer 0, using the same overlap rule; 5 columns give 5 * 93 -
     * 4 * 12 = 417. bottomHNum and bottomVNum are only set by calculateBottomLayer, so call that
     * first.
     */
    public float getCalculateBottomWidth(){
        return bottomHNum * cellWidth - (bottomHNum - 1) * 12;
    }
    public float getCalculateBottomHeight(){
        return bottomVNum * cellHeight - (bottomVNum - 1) * 12;
    }
    /**
     * The layer must already exist from addCellLayer. cellNum is passed before it is incremented,
     * so tiles get sequence numbers 0, 1, 2 and so on in insertion order. The new tile joins
     * remainCellArray, orderRemainCellArray, cellArray and cellBox together.
     */
    public void addCell(int layerIndex, int indexX, int indexY){
        CellGroup cellGroup = cellLayerGroups[layerIndex].addCell(indexX, indexY, cellNum);
        hasCell[layerIndex][indexX][indexY] = true;
        remainCellArray.add(cellGroup);
        orderRemainCellArray.add(cellGroup);
        cellArray.add(cellGroup);
        cellBox.add(cellGroup);
        cellNum++;
    }
    /**
     * Called once a layer's cells are all added. Positions are arranged before the z-order is set.
     */
    public void finishAddCellLayer(int index){
        cellLayerGroups[index].arrangeCellGroup();
        cellLayerGroups[index].arrangeCellGroupZIndex();
    }
    public float getBottomLeftX(){
        return bottomLeftX;
    }
    public float getBottomLeftY(){
        return bottomLeftY;
    }

    /**
     * Must run after every layer and cell exists. It scans layer 0 for its occupied bounds,
     * numbers every tile, sorts cellArray by those numbers and ends with addCellMask.
     */
    public void calculateBottomLayer(){
        // Sentinels far outside any grid index, so the first occupied slot replaces them.
        bottomLeft = 99999;
        bottomRight = -99999;
        bottomBottom = 99999;
        bottomTop = -99999;
        // 找到最底层最左下角的格子
        for(int i=0;i<hasCell[0].length;i++){
            for(int j=0;j<hasCell[0][i].length;j++){
                if(hasCell[0][i][j]){
                    // bottomLeftX comes from the first occupied slot found with the lowest j, and
                    // bottomLeftY from the first with the lowest i, so the two can come from
                    // different tiles.
                    if(bottomLeft > j){
                        bottomLeft = j;
                        bottomLeftX = getCellGroup(0, i, j).getX();
                   }
                    if(bottomBottom > i){
                        bottomBottom = i;
                        bottomLeftY = getCellGroup(0, i, j).getY();
                   }

                    bottomRight = Math.max(bottomRight, j);
                    bottomTop = Math.max(bottomTop, i);
                }
            }
        }
        // Span in slots: occupied columns 2 to 6 give bottomHNum = 6 - 2 + 1 = 5.
        bottomHNum = bottomRight - bottomLeft + 1;
        bottomVNum = bottomTop - bottomBottom + 1;
        // Indices start at 1 and run from the highest layer down. Within a layer they run from the
        // highest i and j to the lowest, so tile 1 is the slot with the highest i, then j, on the
        // highest layer that has tiles. The hint, load and guide lookups depend on this numbering.
        int index = 1;
        for(int k=cellLayerNum - 1; k>=0; k--){
            for(int i=cellLayerGroups[k].len - 1;i>=0; i--){
                for(int j=cellLayerGroups[k].len - 1; j>=0;j--){
                    if(cellLayerGroups[k].cellGroups[i][j] != null){
                        orderCellArray.add(cellLayerGroups[k].cellGroups[i][j]);
                        cellLayerGroups[k].cellGroups[i][j].setIndex(index++);
                    }
                }
            }
        }
        // Sets the screen's tile counter to the full tile count.
        gameScreen.resetCellGroupNum(cellArray.size);
        // After this sort, position n - 1 in cellArray holds tile index n, which every
        // getCellGroupAccordingIndex call assumes.
        cellArray.sort(new Comparator<CellGroup>() {
            @Override
            public int compare(CellGroup o1, CellGroup o2) {
                return o1.getIndex() - o2.getIndex();
            }
        });
        // Called only after the sort, so it runs against the final cellArray order.
        for(CellGroup cellGroup : cellArray){
            cellGroup.setCellArrayIndex();
        }
        addCellMask();
    }

    /**
     * Number of single tiles per window in the five-argument arrangeType; the constructor replaces
     * this default.
     */
    int cellN = 1;
    int[] types = new int[]{
            0x0b, 0x11, 0x18, 0x0a, 0x11, 0x0a, 0x0a, 0x12,
            0x18, 0x1d, 0x0b, 0x13, 0x0b, 0x14, 0x1d, 0x14,
            0x13, 0x13, 0x1d, 0x0b, 0x18, 0x1d, 0x0b, 0x0a,
            0x1d, 0x0a, 0x12, 0x1d, 0x13, 0x11, 0x11, 0x11,
            0x0b, 0x14, 0x12, 0x0b, 0x12, 0x13, 0x0b, 0x11,
            0x1d, 0x1d, 0x0a, 0x1d, 0x13, 0x11, 0x12, 0x0a,
            0x12, 0x18, 0x18, 0x11, 0x13, 0x13, 0x11, 0x14,
            0x14, 0x0a, 0x18, 0x13, 0x0b, 0x0a, 0x11, 0x18,
            0x14, 0x18
    };
    public int[] xiaochulan = new int[]{0x3f, 0x2e, 0x35, 0x36, 0x39, 0x32};
    public int[] paimian = new int[]{0x30, 0x34, 0x38, 0x3a, 0x3c, 0x3e, 0x40, 0x41 , 0x42};
    /**
     *
     *
     * @param cellNum    牌的总数
     * @param typeNum   有多少种花样
     * @param countArray 存放每种花样出现的次数
     * @return       分配的牌总数，-1或-2表示无法分配
     */
    public int dealSAndN(int cellNum, int typeNum, IntArray countArray){
        // An empty board returns -1 and a total that is not divisible by 3 returns -2. In both
        // cases nothing is added to countArray.
        if(cellNum == 0){
            return -1;
        }
        if(cellNum % 3 != 0){
            return -2;
        }
        int i,j,k;
        int typeNumSx = 0;
        // Even split, where every type would get j = cellNum / typeNum tiles. If j is already a
        // multiple of 3, all types get j and the method returns at once; for example, 36 tiles
        // over 4 types give 9 each.
        if(cellNum%typeNum == 0){
            j = cellNum/typeNum;
            if(j == 0){
                return -1;
            }
            // j is lowered to the next multiple of 3, and the spare tiles go to typeNumSx types
            // that get j + 3 each. Example: 24 tiles over 6 types gives j = 4, lowered to 3, and
            // typeNumSx = (24 - 18) / 3 = 2, so 4 types get 3 tiles and 2 types get 6.
            if(j % 3 != 0) {
                for(k=0;;k++){
                    j--;
                    if(j % 3 == 0){
                        break;
                    }
                }
                typeNumSx = (cellNum - j * typeNum) / 3;
            }else{
                for(k=0;k<typeNum;k++){
                    countArray.add(j);
                }
                return typeNum*j;
            }
        }else {
            // Uneven split: j becomes the largest multiple of 3 not above cellNum / typeNum. The
            // denominator j - (j + 3) is always -3, so typeNumSx works out to (cellNum - typeNum *
            // j) / 3. Example: 30 tiles over 4 types gives j = 7, lowered to 6, and typeNumSx = 4
            // - (30 - 36) / -3 = 2, so two types get 6 and two get 9.
            j = cellNum/typeNum;
            while(j % 3 != 0){
                j--;
            }
            typeNumSx = typeNum - (cellNum - typeNum * (j + 3))/(j - (j + 3));
        }
        i = j + 3;

        // When j falls to 0, no zero entries are added, so countArray can hold fewer than typeNum
        // slots. For example, 6 tiles over 3 types lowers j from 2 to 0 and leaves two entries of
        // 3. On every non-error path the return value equals cellNum.
        if(j != 0){
            for(k=0;k<(typeNum - typeNumSx);k+=1){
                countArray.add(j);
            }
        }
        if(i != 0){
            for(k=0;k<typeNumSx;k+=1){
                countArray.add(i);
            }
        }
        return (j*(typeNum - typeNumSx)+i*typeNumSx);
    }

    /**
     * Re-types the tiles in index order for a guide. The first three distinct types met are mapped
     * to getType(0), getType(1) and getType(2). A later type that is not among them has index -1,
     * which getType maps to the same value as 2.
     */
    private void guideSpecial(){
        Array<Integer> typeArray = new Array<>(3);
        for(int i=1; i<=cellArray.size; i++){
            CellGroup cellGroup = getCellGroupAccordingIndex(i);
            int type = cellGroup.getType();
            int index = typeArray.indexOf(type, false);
            if(typeArray.size < 3){
                if(index == -1) {
                    typeArray.add(type);
                    index = typeArray.size - 1;
                }
            }else if(typeArray.size > 3){
                System.out.println(" ERROR: ");
            }
            cellGroup.changeType(skin, getType(index));
        }
    }

    /**
     * Order matters here: types are dealt before touchability is computed, and the guide manager
     * re-reads tile types only after the deal.
     */
    public void init(boolean isEnter){
        arrangeType();
        initTouch();
        gameScreen.getGuideManager().reviceCellGroupType();
        if(isEnter){
            addEnterAnimation();
        }
    }
    /**
     * 进入游戏中的动画
     */
    public void addEnterAnimation(){
        // Runs the fly-in. Every layer that holds tiles is moved off one screen edge and slides
        // back, one after another, and input stays blocked until the last of them lands.
        toFront();
        GlobalVariable.getInstance().riviveUndoCellGroupNum = -1;
        gameScreen.setInputProcessor(false);
        // Offset of the group's centre from the point (360, 640). It is added to the off-screen
        // start positions below.
        float offsetX = getX() + getWidth() / 2 - 360;
        float offsetY = getY() + getHeight() / 2 - 640;
        int enterDis = 150;
        int index = 0;
        IntArray enterLayers = new IntArray();
        int lastLayer = 0;
        // The first pass records which layers have tiles, and the highest such layer, which is the
        // last one to enter.
        for(int i=0;i<cellLayerNum;i++){
            if(cellLayerGroups[i].getInLayerCellNum() != 0){
                enterLayers.add(i);
                lastLayer = i;
            }
        }
        for(int i=0;i<cellLayerNum;i++) {
            if (cellLayerGroups[i].getInLayerCellNum() != 0) {
                // Edges rotate by entry order, not by layer number. Entering layers 0, 1, 2, 3 and
                // 4 come from the left, right, top, bottom and left again.
                int enterSide = index % 4;
                if (enterSide == 0) {
                    // left
                    cellLayerGroups[i].setX(PlatformManager.getInstance().getLeft() - enterDis - offsetX - cellLayerGroups[i].getX(), Align.bottomRight);
                } else if (enterSide == 1) {
                    // right
                    cellLayerGroups[i].setX(PlatformManager.getInstance().getRight() + enterDis + offsetX + cellLayerGroups[i].getX());
                } else if (enterSide == 2) {
                    // top
                    cellLayerGroups[i].setY(PlatformManager.getInstance().getTop() + enterDis + offsetY + cellLayerGroups[i].getY());
                } else {
                    // bottom
                    cellLayerGroups[i].setY(PlatformManager.getInstance().getBottom() - enterDis - offsetY - cellLayerGroups[i].getY(), Align.topLeft);
                }
                // Every entering layer except the last calls enter() before it moves. When each
                // layer lands, finishEnter is called on the layer that entered just before it, so
                // the last layer never gets either call.
                if(i != lastLayer){
                    cellLayerGroups[i].enter();
                }
                // Position in cellLayerGroups of the layer that entered just before this one, or
                // -1 for the first. It is copied into an int here, so clearing enterLayers at the
                // end does not affect the runnables.
                int prevLayerIndex = index - 1 >= 0 ? enterLayers.get(index - 1) : -1;

                final int finalLastLayer = lastLayer;
                final int finalI = i;
                gameScreen.setInputProcessor(false);
                // The k-th entering layer waits k * 0.12 s, then moves back to its own getPosX and
                // getPosY over 0.25 s. For example, the third entering layer starts after 0.24 s.
                cellLayerGroups[i].addAction(Actions.sequence(
                        Actions.delay(index * 0.12f),
                        Actions.moveTo(cellLayerGroups[i].getPosX(), cellLayerGroups[i].getPosY(), 0.25f, Interpolation.fastSlow),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The landing of this layer ends the previous layer's entry, so
                                // the finishEnter calls run in entry order.
                                if(prevLayerIndex != -1){
                                    cellLayerGroups[prevLayerIndex].finishEnter();
                                }
                                // Only the last layer turns input back on. It then starts the
                                // guide when gameScreen.getHasFade() is true, or starts the
                                // fade-in otherwise.
                                if(finalI == finalLastLayer){
                                    matchBarGroup.toFront();
                                    gameScreen.setInputProcessor(true);
                                    if (gameScreen.getHasFade()) {
                                        setStartGuide();
                                    }else {
                                        gameScreen.fadeIn();
                                    }
                                }
                            }
                        })
                ));
                index++;
            }
        }
        enterLayers.clear();
    }

    /**
     * Sets the z-order for the start guide: just below the bottom panel when a panel is showing,
     * otherwise on top. It then runs the first guide step on the stage root, and finally brings
     * the match bar and remove group to the front of their parent.
     */
    public void setStartGuide(){
        getCellGroupAccordingIndex(1);
        if(gameScreen.hasPanelShowing()) {
            setZIndex(gameScreen.getBottomPanel().getZIndex() - 1);
            matchBarGroup.setZIndex(getZIndex() + 1);
        }else{
            toFront();
            matchBarGroup.toFront();
        }
        // The first guide runs only when it exists and reports isGuide(). It is initialised on the
        // stage root and shown with the screen's hand actor.
        GuideManager guideManager = gameScreen.getGuideManager();
        if(guideManager.getGuideStartFirst() != null && guideManager.getGuideStartFirst().isGuide()){
            guideManager.getGuideStartFirst().init(gameScreen.getStage().getRoot());
            guideManager.getGuideStartFirst().step1(gameScreen.hand);
        }
        matchBarGroup.toFront();
        removeGroup.toFront();
    }

    /**
     * Recomputes touchability from hasCell alone. Every tile is first made touchable, then every
     * tile on a layer above 0 blocks what lies beneath it on all lower layers. Callers rerun this
     * after each change to hasCell.
     */
    public void initTouch() {
        for (int i = 0; i < cellLayerNum; i++) {
            cellLayerGroups[i].setAllCanTouch(true);
        }
        // Layer 0 never covers anything, so the outer loop stops at 1.
        for (int i = cellLayerNum - 1; i > 0; i--) {
            for (int j = 0; j < hasCell[i].length; j++) {
                for (int k = 0; k < hasCell[i][j].length; k++) {
                    if (hasCell[i][j][k]) {
                        // Layers of the same parity are stacked straight, so slot (j, k) is
                        // blocked on layers i - 2, i - 4 and so on.
                        for (int t = i - 2; t >= 0; t -= 2) {
                            if (getHasCell(t, j, k)) {
                                cellLayerGroups[t].setCanTouch(j, k, false);
                            }
                        }
                        // Layers of the other parity are shifted by half a tile, so one tile
                        // overlaps four slots there. On an odd layer the offset is 0, so tile (2,
                        // 3) on layer 1 blocks (2,3), (3,3), (2,4) and (3,4) on layer 0. On an
                        // even layer it is -1, so tile (2, 3) on layer 2 blocks (1,2), (2,2),
                        // (1,3) and (2,3) on layer 1.
                        int t2 = (i % 2 == 0) ? -1 : 0;
                        for (int t = i - 1; t >= 0; t -= 2) {
                            if (getHasCell(t, j + t2, k + t2)) cellLayerGroups[t].setCanTouch(j + t2, k + t2, false);
                            if (getHasCell(t, j + t2 + 1, k + t2)) cellLayerGroups[t].setCanTouch(j + t2 + 1, k + t2, false);
                            if (getHasCell(t, j + t2, k + t2 + 1)) cellLayerGroups[t].setCanTouch(j + t2, k + t2 + 1, false);
                            if (getHasCell(t, j + t2 + 1, k + t2 + 1)) cellLayerGroups[t].setCanTouch(j + t2 + 1, k + t2 + 1, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Bounds-checked lookup in which an out-of-range layer or slot counts as empty. This lets
     * initTouch and adjustCellGroupOrder probe j - 1 or k + 1 at the grid edges.
     */
    public boolean getHasCell(int level, int i, int j){
        if(level >= hasCell.length || i >= hasCell[level].length || i < 0 || j >= hasCell[level][i].length || j < 0){
            return false;
        }
        return hasCell[level][i][j];
    }
    /**
     * Clears the removed tile's slot before the full touch recompute, so the tiles it covered can
     * become touchable.
     */
    public void setTouchUnderCell(int level, int i, int j){
        // 将下面的touch阻隔
        setHasCell(level, i, j, false);
        initTouch();
    }

    /**
     * Rebuilds a saved game. Saved indices are 1-based tile indices, hence cellArray.get(index -
     * 1). Bar tiles go into bar slot i in saved order, and the other tiles are treated as already
     * cleared. A full bar turns the whole load into a no-op.
     */
    public void loadRemoveCell(Array<SaveGameState> cellGroupsFromBar, Array<SaveGameState> otherCellGroups){
        if (matchBarGroup.isFull()) {
            return;
        }
        if(cellGroupsFromBar != null){
            for(int i=0;i<cellGroupsFromBar.size;i++){
                int index = cellGroupsFromBar.get(i).index;
                CellGroup cellGroup = cellArray.get(index - 1);
                removeCellArray.add(cellGroup);
                cellGroup.getCellLayerGroup().removeCell();
                matchBarGroup.matchBarCell(cellGroup, i);
                // The slot is cleared directly, and the initTouch call at the end recomputes touch
                // once for all loaded tiles.
                setHasCell(cellGroup.getLayerIndex(), cellGroup.getIndexX(), cellGroup.getIndexY(), false);

                // Bar tiles are also recorded by index in the bar's add order.
                matchBarGroup.addOrderArray.add(cellGroup.getIndex());
                if(gameScreen.getGameHintManage() != null)
                    gameScreen.getGameHintManage().remove(cellGroup);
            }
        }
        if(otherCellGroups != null){
            for(int i=0;i<otherCellGroups.size;i++){
                int index = otherCellGroups.get(i).index;
                CellGroup cellGroup = cellArray.get(index - 1);
                remainCellArray.removeValue(cellGroup, false);
                orderRemainCellArray.removeValue(cellGroup, false);
                removeCellArray.add(cellGroup);
                cellGroup.getCellLayerGroup().removeCell();
                orderRemainCellArray.removeValue(cellGroup, false);
                // Cleared tiles are faded to 0.2 alpha, made untouchable and detached from their
                // parent, but they stay in cellArray for index lookups.
                cellGroup.getColor().a = 0.2f;
                cellGroup.setCanTouch(false);
                setHasCell(cellGroup.getLayerIndex(), cellGroup.getIndexX(), cellGroup.getIndexY(), false);
                cellGroup.remove();
                if(gameScreen.getGameHintManage() != null)
                    gameScreen.getGameHintManage().remove(cellGroup);
            }
            // The screen's remaining-tile counter drops by the number of cleared tiles; bar tiles
            // are not subtracted here.
            gameScreen.cellGroupNum = gameScreen.cellGroupNum - otherCellGroups.size;
        }

        initTouch();
    }

    /**
     * Hands a tile to the match bar together with both remain lists, then clears its slot and
     * recomputes touch. Nothing happens while the bar is full.
     */
    public void removeCell(CellGroup cellGroup){
        if (matchBarGroup.isFull()) {
            return;
        }
        removeCellArray.add(cellGroup);
        matchBarGroup.addCell(cellGroup, remainCellArray, orderRemainCellArray);
        cellGroup.getCellLayerGroup().removeCell();
        setTouchUnderCell(cellGroup.getLayerIndex(), cellGroup.getIndexX(), cellGroup.getIndexY());
        if(gameScreen.getGameHintManage() != null)
            gameScreen.getGameHintManage().remove(cellGroup);
    }
    /**
     * Coordinate form of removeCell, which looks the tile up on its layer. It returns false only
     * when the bar is full.
     */
    public boolean removeCell(int layerIndex, int i, int j){
        if (matchBarGroup.isFull()) {
            return false;
        }
        CellGroup cellGroup = cellLayerGroups[layerIndex].getCellGroup(i, j);
        removeCellArray.add(cellGroup);
        matchBarGroup.addCell(cellGroup, remainCellArray, orderRemainCellArray);
        cellLayerGroups[layerIndex].removeCell();
        setTouchUnderCell(layerIndex, i, j);
        if(gameScreen.getGameHintManage() != null)
            gameScreen.getGameHintManage().remove(cellGroup);
        return true;
    }

    public CellGroup getCellGroup(int layerIndex, int i, int j){
        return cellLayerGroups[layerIndex].getCellGroup(i, j);
    }

    public void setHasCell(int layerIndex, int i, int j, boolean b){
        hasCell[layerIndex][i][j] = b;
    }

    /**
     * Refused while the bar is still animating a removal; otherwise it reports the bar's own undo
     * result.
     */
    public boolean undo(){
        if (matchBarGroup.hasIsRemoveAnimation()) {
            return false;
        }
        if(matchBarGroup.undo()){
            return true;
        }
        return false;
    }

    /**
     * Moves tiles from the board into the bar. It returns false when no tiles are left, when the
     * bar is full or animating, or when the bar's hint limit is not met. Three cases follow: the
     * bar holds 1 to 5 tiles, more than 5 tiles, or none.
     */
    public boolean hint(){
        if (orderRemainCellArray.size <= 0) {
            return false;
        }
        if (matchBarGroup.isFull() || matchBarGroup.hasIsRemoveAnimation() || !matchBarGroup.canSatisfyHintLimit()) {
            return false;
        }
        // Indexed directly by tile type, so every type must stay below getTitleSizeMax() + 5.
        int[] barTypeCounts = new int[TitleManager.getTitleSizeMax() + 5];
        for(int k=0;k<barTypeCounts.length;k++){
            barTypeCounts[k] = 0;
        }
        Array<CellGroup> barCells = matchBarGroup.getMatchBarCellGroupArray();
        // Counts how many of the first three bar tiles share the first bar tile's type, then moves
        // board tiles of that type until three are reached. A bar of A, A, B gives type A with num
        // = 2, so one A is moved. This branch returns true even when no in-layer tile of that type
        // exists.
        if(barCells.size <= 5 && barCells.size > 0){
            int type = barCells.get(0).getType();
            int num = 1;
            int k;
            for(k=1;k<barCells.size;k++){
                if(k < 3 && barCells.get(k).getType() == type){
                    num++;
                }else break;
            }
            // This sort puts the highest layer first, so tiles nearer the top are taken first.
            sortArrayInBottomOrder(orderRemainCellArray);
            for(CellGroup cellGroup : orderRemainCellArray){
                if(cellGroup.getIsInLayer() && cellGroup.getType() == type){
                    if(num < 3){
                        removeCell(cellGroup);
                        num++;
                    }
                }
            }
            initTouch();
            return true;
        }else if(barCells.size > 5){
            for(int k=0;k<barCells.size;k++){
                int type = barCells.get(k).getType();
                barTypeCounts[type] = barTypeCounts[type] + 1;
                if(barTypeCounts[type] >= 2){
                    sortArrayInBottomOrder(orderRemainCellArray);
                    for(CellGroup cellGroup : orderRemainCellArray){
                        if(cellGroup.getIsInLayer() && cellGroup.getType() == type){
                            removeCell(cellGroup);
                            break;
                        }
                    }
                    initTouch();
                    return true;
                }
            }
            return false;
        }
        // 排序
        int[] typeCounts = new int[TitleManager.getTitleSizeMax() + 5];
        for(int k=0;k<typeCounts.length;k++){
            typeCounts[k] = 0;
        }

        sortArrayInBottomOrder(orderRemainCellArray);
        Array<CellGroup> cellGroupArray = new Array<>();
        for(CellGroup cellGroup : orderRemainCellArray){
            // barTypeCounts is all zeros here, because the earlier branches return first. So no type
            // is excluded.
            if(cellGroup.getIsInLayer() && barTypeCounts[cellGroup.getType()] == 0){
                typeCounts[cellGroup.getType()]++;
                // The third tile is moved first, then two earlier tiles of the same type are taken
                // from the end of cellGroupArray. For a scan of A, B, A, C, A, the fifth tile
                // triggers; C is skipped, and the A at position 2 and the A at position 0 are
                // moved.
                if(typeCounts[cellGroup.getType()] >= 3) {
                    removeCell(cellGroup);
                    int num = 1;
                    for (int k=cellGroupArray.size - 1; k>=0 && num < 3;k--){
                        CellGroup cellGroup1 = cellGroupArray.get(k);
                        if(cellGroup1.getType() == cellGroup.getType()){
                            removeCell(cellGroup1);
                            num++;
                        }
                    }
                    initTouch();
                    cellGroupArray.clear();
                    return true;
                }
                cellGroupArray.add(cellGroup);
            }
        }
        // No type has three in-layer tiles, so nothing is moved.
        return false;
    }

    // 重新洗牌，重新给type
    public void changeSkin(int skin){
        // reset(false) already deals types once with the old skin. The skin is then set and types
        // are dealt again with it, followed by a guide refresh and a hint restart.
        reset(false);
        int titleNumber = TitleManager.getTitleNumber();
        this.skin = skin < titleNumber ? skin : titleNumber;
        arrangeType();
        System.out.println("************************************************2");
        gameScreen.getGuideManager().reviceCellGroupType();
        if(gameScreen.getGameHintManage() != null)
            gameScreen.getGameHintManage().restart();
    }
    /**
     * True only when all three tiles share the first tile's type; any mismatch is logged.
     */
    private boolean isSuccess(CellGroup cellGroup1, CellGroup cellGroup2, CellGroup cellGroup3){
        int type = cellGroup1.getType();
        if (cellGroup2.getType() != type) {
            System.out.println("cccccccccccccccccccccccccccccc:  fail: ");
            return false;
        }
        if (cellGroup3.getType() != type) {
            System.out.println("cccccccccccccccccccccccccccccc:  fail: ");
            return false;
        }
        return true;
    }

    public CellLayerGroup getCellLayerGroup(int layerIndex){
        return cellLayerGroups[layerIndex];
    }

    public Array<CellGroup> getRemainCellArray(){
        return remainCellArray;
    }

    /**
     * Puts every tile back on the board. The bar, progress and buttons are reset, both remain
     * lists are rebuilt from cellArray in index order, and layers are reordered and recounted.
     * init then deals fresh types, and isEnter decides whether the fly-in replays.
     */
    public void reset(boolean isEnter){
        removeCellArray.clear();
        gameScreen.resetProgress();
        matchBarGroup.reset();
        gameScreen.setButton();
        // Emptied from the end, one element at a time, before refilling.
        for(int i=remainCellArray.size - 1; i >= 0; i--){
            remainCellArray.removeIndex(i);
        }
        for(int i=orderRemainCellArray.size - 1;i >=0; i--){
            orderRemainCellArray.removeIndex(i);
        }
        gameScreen.resetCellGroupNum(cellArray.size);
        for(CellGroup cellGroup : cellArray){
            cellGroup.reset();
            remainCellArray.add(cellGroup);
            orderRemainCellArray.add(cellGroup);
        }
        for(int i=0;i<cellLayerGroups.length;i++){
            cellLayerGroups[i].arrangeCellGroupZIndex();
            cellLayerGroups[i].resetCellNum();
        }
        init(isEnter);
    }

    // 打印每个cellGroup上方覆盖的数目
    private Array<CellGroup> adjustCellGroupOrder3(){
        // Logs, for each occupied slot from the top layer down, the count AdjustLogic.getUpNum
        // reports, next to the tile index. cellArray is returned unchanged.
        AdjustLogic adjustLogic = new AdjustLogic();
        adjustLogic.init(this);
        for(int z=cellLayerNum - 1; z>=0; z--){
            for(int x=0;x<hasCell[z].length;x++){
                for(int y=0;y<hasCell[z][x].length;y++){
                    if(hasCell[z][x][y]){
                        int num = adjustLogic.getUpNum(z, x, y);
                        System.out.println("num: " + num + "   " + cellLayerGroups[z].getCellGroup(x, y).getIndex());
                    }
                }
            }
        }
        return cellArray;
    }

    /**
     * Builds the order in which types are dealt. Each tile gets a weight in orderAsdArray[index -
     * 1] that grows with the tiles stacked on it. Tiles are then bucket-sorted by weight, lightest
     * first, and inside a bucket they keep their orderCellArray order.
     */
    private Array<CellGroup> adjustCellGroupOrder(){
        int[] orderAsdArray = new int[orderCellArray.size];
        for(int i=0;i<orderAsdArray.length;i++){
            orderAsdArray[i] = 0;
        }
        // Layers are walked from the top down, so all the weight a tile receives comes from higher
        // layers processed earlier. Its own weight is therefore final before it passes num + 1 to
        // the tiles beneath it. Layer 0 covers nothing.
        for(int k=cellLayerNum - 1; k>0; k--){
            for(int j=0;j<hasCell[k].length;j++){
                for(int t=0;t<hasCell[k][j].length;t++){
                    if(hasCell[k][j][t]){
                        // Same half-tile offset as in initTouch: -1 on even layers and 0 on odd
                        // ones.
                        int f = k % 2 == 0 ? -1 : 0;
                        int num = orderAsdArray[cellLayerGroups[k].getCellGroup(j, t).getIndex() - 1];
                        // Each of the four quadrants below is credited at most once, at the
                        // nearest lower layer that has a tile there. An uncovered tile (weight 0)
                        // over a full layer gives each of its four quadrant tiles +1.
                        boolean isGetA=false,isGetB=false,isGetC=false,isGetD=false;
                        for(int i=k-1;i>=0;i--){
                            // A layer of the same parity lies square under the tile: only its cell
                            // at (j, t) is covered, and that cell covers every quadrant below it.
                            if((k - i) % 2 == 0){
                                if(getHasCell(i, j, t)){
                                    orderAsdArray[cellLayerGroups[i].getCellGroup(j, t).getIndex() - 1] += (num + 1);
                                    break;
                                }
                                continue;
                            }
                            int indexA = j + f;
                            int indexB = t + f;
                            if(!isGetA && getHasCell(i, indexA, indexB)){
                                isGetA = true;
                                orderAsdArray[cellLayerGroups[i].getCellGroup(indexA, indexB).getIndex() - 1] += (num + 1);
                            }
                            indexA = j + f + 1;
                            if(!isGetB && getHasCell(i, indexA, indexB)){
                                isGetB = true;
                                orderAsdArray[cellLayerGroups[i].getCellGroup(indexA, indexB).getIndex() - 1] += (num + 1);
                            }
                            indexA = j + f; indexB = t + f + 1;
                            if(!isGetC && getHasCell(i, indexA, indexB)){
                                isGetC = true;
                                orderAsdArray[cellLayerGroups[i].getCellGroup(indexA, indexB).getIndex() - 1] += (num + 1);
                            }
                            indexA = j + f + 1; indexB = t + f + 1;
                            if(!isGetD && getHasCell(i, indexA, indexB)){
                                isGetD = true;
                                orderAsdArray[cellLayerGroups[i].getCellGroup(indexA, indexB).getIndex() - 1] += (num + 1);
                            }
                            // Stops early once all four quadrants have been found.
                            if(isGetA && isGetB && isGetC && isGetD) break;
                        }
                    }
                }
            }
        }
        // 按orderAsdArray的值从小到大对cellGroup进行排序
        int maxNum = 0;
        // Buckets run from weight 0 up to the largest weight. Weights [0, 2, 1, 0] for tiles t0 to
        // t3 give the order t0, t3, t2, t1.
        for(int t : orderAsdArray){
            if(maxNum < t){
                maxNum = t;
            }
        }
        // A bucket stays null when no tile has that weight, and null buckets are skipped below.
        Array<CellGroup>[] cellArrays = new Array[maxNum + 1];
        for(int i=0,l=orderAsdArray.length;i<l;i++){
            int arrayNum = orderAsdArray[i];
            if(cellArrays[arrayNum] == null){
                cellArrays[arrayNum] = new Array<>();
            }
            cellArrays[arrayNum].add(orderCellArray.get(i));
        }
        Array<CellGroup> cellGroupArray = new Array<>();
        int index = 1;
        for(Array<CellGroup> cellGroups : cellArrays){
            if(cellGroups != null){
                for(CellGroup cellGroup : cellGroups){
                    cellGroupArray.add(cellGroup);
                    // With CELL_DEBUG set, each tile shows its 1-based position in this order.
                    if(Constants.CELL_DEBUG){
                        cellGroup.showDebugIndex(index);
                        index++;
                    }
                }
            }
        }
        return cellGroupArray;
    }

    /**
     * Fills orderCellArray with types in windows of divideNum tiles. Each full window gets one
     * type 3 times, a second type 2 times and a third type once, then random picks from the
     * remaining counts, and the window is then shuffled. So every window holds at least one
     * complete triple. countArray holds the remaining count per map key; map turns each key into the
     * real skin type. Both are cleared on return.
     */
    void arrangeType(IntArray countArray, Map<Integer, Integer> map, int cellNumb, Array<CellGroup> orderCellArray){
        int[] integers = new int[cellNumb];   // 存放 map 的键，即种类序号
        // Number of full windows; the shorter remainder is filled at the end from whatever is
        // left. Thirty tiles with windows of 9 give 3 windows and 3 leftover slots.
        int arrayLength = integers.length / divideNum;
        BoxUtils<Integer> boxUtils3 = new BoxUtils<>();
        BoxUtils<Integer> boxUtils2 = new BoxUtils<>();
        BoxUtils<Integer> boxUtils1 = new BoxUtils<>();

        BoxUtils<Integer> boxUtils4 = new BoxUtils<>();
        for(int i=0;i<arrayLength;i++){
            boxUtils3.clear();
            boxUtils2.clear();
            boxUtils1.clear();
            // 以type的角度而不是个数的角度
            for(int index=0;index<countArray.size;index++){
                // The boxes hold type keys, not tile copies. A key goes into boxUtils1, boxUtils2
                // or boxUtils3 when it has at least 1, 2 or 3 tiles left.
                int num = countArray.get(index);
                if(num >= 1){
                    boxUtils1.add(index);
                    if(num >= 2){
                        boxUtils2.add(index);
                        if(num >= 3){
                            boxUtils3.add(index);
                        }
                    }
                }
            }
            boxUtils3.init();
            boxUtils2.init();
            boxUtils1.init();

            // Windowing stops once no set of different keys can supply a triple, a pair and a
            // single; everything left goes to the tail fill.
            if(boxUtils3.size() < 1 || boxUtils2.size() < 2 || boxUtils1.size() < 3){
                break;
            }
            // The triple key is taken out of the pair box, and both keys out of the single box, so
            // the three keys are always different.
            int index1 = boxUtils3.randomGet();
            boxUtils2.remove(Integer.valueOf(index1));
            int index2 = boxUtils2.randomGet();

            boxUtils1.remove(Integer.valueOf(index1));
            boxUtils1.remove(Integer.valueOf(index2));
            int index3 = boxUtils1.randomGet();

            countArray.set(index1, countArray.get(index1) - 3);
            countArray.set(index2, countArray.get(index2) - 2);
            countArray.set(index3, countArray.get(index3) - 1);
            // Window 0 shuffles only its fixed slots 0 to 5 and then fills slot 6 onward with
            // random remaining tiles. Later windows shuffle the whole window after it is filled.
            if(i == 0){
                MyMathUtils.distributionValueToArrayArea(integers, 0, 2, index1);
                MyMathUtils.distributionValueToArrayArea(integers, 3, 4, index2);
                integers[5] = index3;

                MyMathUtils.shuffleArray(integers, 0, 5);
                setRandomChooseTypeBoxUtils(countArray, boxUtils4);
                for(int j=6;j<divideNum;j++){
                    integers[j] = boxUtils4.randomGet();
                    countArray.set(integers[j], countArray.get(integers[j]) - 1);
                }
            }else{
                MyMathUtils.distributionValueToArrayArea(integers, i*divideNum, divideNum*i + 2, index1);
                MyMathUtils.distributionValueToArrayArea(integers, i*divideNum + 3, divideNum*i + 4, index2);
                integers[divideNum*i + 5] = index3;

                setRandomChooseTypeBoxUtils(countArray, boxUtils4);
                int startIndex = divideNum*i + 6;
                // divideNum * (i + 1) - 1 is the last slot of the window, and the min keeps it
                // inside the array.
                int fixIndex = Math.min(integers.length - 1, divideNum * (i + 1) - 1);
                for(int j=startIndex;j<=fixIndex;j++){
                    int randomIndex = boxUtils4.randomGet();
                    integers[j] = randomIndex;
                    countArray.set(randomIndex, countArray.get(randomIndex) - 1);
                }
                MyMathUtils.shuffleArray(integers, divideNum*i, fixIndex);
            }
        }
        // One box entry is added per remaining tile. When the counts sum to cellNumb, the tiles
        // left equal the unfilled slots, so filling backwards from the last slot ends exactly
        // where the windows stopped. The loop ends only when randomGet has emptied the box.
        setRandomChooseTypeBoxUtils(countArray, boxUtils4);
        int index = integers.length - 1;
        while (!boxUtils4.isEmpty()){
            integers[index--] = boxUtils4.randomGet();
        }
        // Each key is finally turned into a real type through map, following the order of the tile
        // array that was passed in.
        for (int i=0;i<integers.length;i++){
            CellGroup cellGroup = orderCellArray.get(i);
            cellGroup.changeType(skin, map.get(integers[i]));
        }
        countArray.clear();
        boxUtils3.dispose();
        boxUtils2.dispose();
        boxUtils1.dispose();
        boxUtils4.dispose();
        map.clear();
    }

    /**
     * Same windowing as the four-argument arrangeType, but each window holds a triple, a pair and
     * cellNum different singles. Here cellNum is the parameter, fed from cellN, not the field.
     * With cellNum 1 the layout matches the four-argument version.
     */
    void arrangeType(IntArray countArray, Map<Integer, Integer> map, int cellNumb, Array<CellGroup> orderCellArray, int cellNum){
        int[] integers = new int[cellNumb];   // 存放 map 的键，即种类序号
        int arrayLength = integers.length / divideNum;
        BoxUtils<Integer> boxUtils3 = new BoxUtils<>();
        BoxUtils<Integer> boxUtils2 = new BoxUtils<>();
        // One single box per single slot; each is filled with every key that still has a tile.
        BoxUtils<Integer>[] boxUtils1 = new BoxUtils[cellNum];
        for(int i=0;i<boxUtils1.length;i++){
            boxUtils1[i] = new BoxUtils<>();
        }

        BoxUtils<Integer> boxUtils4 = new BoxUtils<>();
        for(int i=0;i<arrayLength;i++){
            boxUtils3.clear();
            boxUtils2.clear();
            for(int j=0;j<boxUtils1.length;j++){
                boxUtils1[j].clear();
            }
            // 以type的角度而不是个数的角度
            for(int index=0;index<countArray.size;index++){
                int num = countArray.get(index);
                if(num >= 1){
                    for(int j=0;j<boxUtils1.length;j++){
                        boxUtils1[j].add(index);
                    }
                    if(num >= 2){
                        boxUtils2.add(index);
                        if(num >= 3){
                            boxUtils3.add(index);
                        }
                    }
                }
            }
            boxUtils3.init();
            boxUtils2.init();
            boolean rest = true;
            // Single slot j must avoid the triple key, the pair key and the j singles picked
            // before it, so its box needs at least j + 3 keys.
            for(int j=0;j<cellNum;j++){
                boxUtils1[j].init();
                if(boxUtils1[j].size() < j+3) rest = false;
            }

            if(boxUtils3.size() < 1 || boxUtils2.size() < 2 || !rest){
                break;
            }
            int index1 = boxUtils3.randomGet();
            boxUtils2.remove(Integer.valueOf(index1));
            int index2 = boxUtils2.randomGet();

            int[] arrayIndex = new int[cellNum];
            // Example with cellNum 2 and divideNum 9: slots 0 to 2 get the triple, 3 and 4 the
            // pair, 5 and 6 two different singles, and 7 and 8 random remaining tiles.
            for(int j=0;j<cellNum;j++){
                boxUtils1[j].remove(Integer.valueOf(index1));
                boxUtils1[j].remove(Integer.valueOf(index2));
                for(int k=j-1;k>=0;k--){
                    boxUtils1[j].remove(Integer.valueOf(arrayIndex[k]));
                }
                int index3 = boxUtils1[j].randomGet();
                arrayIndex[j] = index3;
            }

            countArray.set(index1, countArray.get(index1) - 3);
            countArray.set(index2, countArray.get(index2) - 2);
            for(int j=0;j<boxUtils1.length;j++){
                countArray.set(arrayIndex[j], countArray.get(arrayIndex[j]) - 1);
            }
            // Window 0 shuffles only slots 0 to endIndex before its random fill; later windows
            // shuffle the whole window afterwards.
            if(i == 0){
                MyMathUtils.distributionValueToArrayArea(integers, 0, 2, index1);
                MyMathUtils.distributionValueToArrayArea(integers, 3, 4, index2);
                int startIndex = 3 + 2;
                int endIndex = startIndex + cellNum - 1;
                int k = 0;
                for(int j=startIndex;j<=endIndex;j++){
                    integers[j] = arrayIndex[k++];
                }

                MyMathUtils.shuffleArray(integers, 0, endIndex);
                setRandomChooseTypeBoxUtils(countArray, boxUtils4);
                for(int j=endIndex + 1;j<divideNum;j++){
                    integers[j] = boxUtils4.randomGet();
                    countArray.set(integers[j], countArray.get(integers[j]) - 1);
                }
            }else{
                MyMathUtils.distributionValueToArrayArea(integers, i*divideNum, divideNum*i + 2, index1);
                MyMathUtils.distributionValueToArrayArea(integers, i*divideNum + 3, divideNum*i + 4, index2);

                int startIndex = i*divideNum + 3 + 2;
                int endIndex = startIndex + cellNum - 1;
                int k = 0;
                for(int j=startIndex;j<=endIndex;j++){
                    integers[j] = arrayIndex[k++];
                }
                setRandomChooseTypeBoxUtils(countArray, boxUtils4);
                int fixIndex = Math.min(integers.length - 1, divideNum * (i + 1) - 1);
                for(int j=endIndex + 1;j<=fixIndex;j++){
                    int randomIndex = boxUtils4.randomGet();
                    integers[j] = randomIndex;
                    countArray.set(randomIndex, countArray.get(randomIndex) - 1);
                }
                MyMathUtils.shuffleArray(integers, divideNum*i, fixIndex);
            }
        }
        // Leftover tiles fill the array from the end, as in the four-argument version.
        setRandomChooseTypeBoxUtils(countArray, boxUtils4);
        int index = integers.length - 1;
        while (!boxUtils4.isEmpty()){
            integers[index--] = boxUtils4.randomGet();
        }
        for (int i=0;i<integers.length;i++){
            CellGroup cellGroup = orderCellArray.get(i);
            cellGroup.changeType(skin, map.get(integers[i]));
        }
        countArray.clear();
        boxUtils3.dispose();
        boxUtils2.dispose();
        for(int i=0;i<cellNum;i++){
            boxUtils1[i].dispose();
            boxUtils1[i] = null;
        }
        boxUtils4.dispose();
        map.clear();
    }

    /**
     * Debug deal, used once when Constants.SIMPLE_DEBUG is set. It deals windows of 9 like
     * arrangeType, but tracks in type1 and count1 how many pair and single tiles of each key are
     * still unmatched. Once 9 or more are pending, a window is filled with those keys first.
     */
    void arrangeTypeSimple(IntArray countArray, Map<Integer, Integer> map, int cellNumb, Array<CellGroup> orderCellArray){
        // Changes the field itself, so this window size also applies to every later deal.
        this.divideNum = 9;
        int[] integers = new int[cellNumb];   // 存放 map 的键，即种类序号
        int arrayLength = integers.length / divideNum;
        BoxUtils<Integer> boxUtils3 = new BoxUtils<>();
        BoxUtils<Integer> boxUtils2 = new BoxUtils<>();
        BoxUtils<Integer> boxUtils1 = new BoxUtils<>();

        BoxUtils<Integer> boxUtils4 = new BoxUtils<>();
        Array<Integer> count1 = new Array<>();
        Array<Integer> type1 = new Array<>();
        for(int i=0;i<arrayLength;i++){
            boxUtils3.clear();
            boxUtils2.clear();
            boxUtils1.clear();
            // 以type的角度而不是个数的角度
            for(int index=0;index<countArray.size;index++){
                int num = countArray.get(index);
                if(num >= 1){
                    boxUtils1.add(index);
                    if(num >= 2){
                        boxUtils2.add(index);
                        if(num >= 3){
                            boxUtils3.add(index);
                        }
                    }
                }
            }
            boxUtils3.init();
            boxUtils2.init();
            boxUtils1.init();

            // Counts the tiles still pending from earlier windows; the call also resets entries
            // that reached 3 to 0.
            int noNum = getUnRemoveBlockSumNum(count1);

            if(boxUtils3.size() < 1 || boxUtils2.size() < 2 || boxUtils1.size() < 3){
                break;
            }
            int index1 = boxUtils3.randomGet();
            boxUtils2.remove(Integer.valueOf(index1));
            int index2 = boxUtils2.randomGet();

            boxUtils1.remove(Integer.valueOf(index1));
            boxUtils1.remove(Integer.valueOf(index2));
            int index3 = boxUtils1.randomGet();

            // Triple tiles are not tracked; the pair and single picks are.
            if(i == 0){
                MyMathUtils.distributionValueToArrayArea(integers, 0, 2, index1);
                countArray.set(index1, countArray.get(index1) - 3);
                MyMathUtils.distributionValueToArrayArea(integers, 3, 4, index2);
                countArray.set(index2, countArray.get(index2) - 2);
                addUnRemoveBlockType(type1, count1, index2, 2);
                integers[5] = index3;
                countArray.set(index3, countArray.get(index3) - 1);
                addUnRemoveBlockType(type1, count1, index3);

                MyMathUtils.shuffleArray(integers, 0, 5);
                setRandomChooseTypeBoxUtils(countArray, boxUtils4);
                for(int j=6;j<divideNum;j++){
                    integers[j] = boxUtils4.randomGet();
                    addUnRemoveBlockType(type1, count1, integers[j]);
                    countArray.set(integers[j], countArray.get(integers[j]) - 1);
                }
            }else{
                MyMathUtils.distributionValueToArrayArea(integers, i*divideNum, divideNum*i + 2, index1);
                countArray.set(index1, countArray.get(index1) - 3);
                // With fewer than 9 pending, a normal window of triple, pair, single and random
                // fill is built and then shuffled.
                if(noNum < 9) {
                    MyMathUtils.distributionValueToArrayArea(integers, i*divideNum + 3, divideNum*i + 4, index2);
                    countArray.set(index2, countArray.get(index2) - 2);
                    addUnRemoveBlockType(type1, count1, index2, 2);

                    integers[divideNum*i + 5] = index3;
                    countArray.set(index3, countArray.get(index3) - 1);
                    addUnRemoveBlockType(type1, count1, index3);

                    setRandomChooseTypeBoxUtils(countArray, boxUtils4);
                    int startIndex = divideNum*i + 6;
                    int fixIndex = Math.min(integers.length - 1, divideNum * (i + 1) - 1);
                    for(int j=startIndex;j<=fixIndex;j++){
                        int randomIndex = boxUtils4.randomGet();
                        integers[j] = randomIndex;
                        addUnRemoveBlockType(type1, count1, randomIndex);
                        countArray.set(randomIndex, countArray.get(randomIndex) - 1);
                    }
                    MyMathUtils.shuffleArray(integers, divideNum*i, fixIndex);
                }else{
                    // 无法消除的牌已达9张时，优先补齐已出现2张或1张的种类

                    Array<Integer> scForThree1 = new Array<>();
                    Array<Integer> scForThree2 = new Array<>();
                    // Keys seen twice go to scForThree2 and keys seen once to scForThree1, but
                    // only if tiles of them remain.
                    for(int k=0;k<count1.size;k++){
                        if(count1.get(k) == 1){
                            int realType = type1.get(k);
                            if(countArray.get(realType) > 0){
                                scForThree1.add(realType);
                            }
                        }else if(count1.get(k) == 2){
                            int realType = type1.get(k);
                            if(countArray.get(realType) > 0){
                                scForThree2.add(realType);
                            }
                        }
                    }
                    int startIndex = 3;
                    // Fills slots 3 to 8 of the window in order, without shuffling.
                    for(int j=divideNum - 3;j>0;j--){
                        // A key seen twice needs one more tile, so it is used once and then
                        // dropped from the list.
                        if(scForThree2.size > 0){
                            int randomIndex1 = MathUtils.clamp(MyMathUtils.getRandom(0, scForThree2.size), 0, scForThree2.size - 1);
                            int realType = scForThree2.get(randomIndex1);
                            System.out.println("ccccccccccccccccccccccccccccc2:  " + cellArray.get(divideNum*i + startIndex).getIndex() + "    " + realType);
                            integers[divideNum*i + startIndex] = realType;
                            scForThree2.removeIndex(randomIndex1);
                            countArray.set(realType, countArray.get(realType) - 1);
                        } else if(scForThree1.size > 0){
                            int randomIndex1 = MathUtils.clamp(MyMathUtils.getRandom(0, scForThree1.size), 0, scForThree1.size - 1);
                            int realType = scForThree1.get(randomIndex1);
                            System.out.println("ccccccccccccccccccccccccccccc1:  " + cellArray.get(divideNum*i + startIndex).getIndex() + "    " + realType);
                            integers[divideNum*i + startIndex] = realType;
                            countArray.set(realType, countArray.get(realType) - 1);
                            if(countArray.get(realType) <= 0){
                                scForThree1.removeIndex(randomIndex1);
                            }
                        }else{
                            // Once no pending key has tiles left, the rest of the window is filled
                            // at random, those picks are tracked, and the loop ends.
                            setRandomChooseTypeBoxUtils(countArray, boxUtils4);
                            int fixIndex = Math.min(integers.length - 1, divideNum * (i + 1) - 1);
                            for(int j2=divideNum*i + startIndex;j2<=fixIndex;j2++){
                                int randomIndex = boxUtils4.randomGet();
                                integers[j2] = randomIndex;
                                addUnRemoveBlockType(type1, count1, randomIndex);
                                countArray.set(randomIndex, countArray.get(randomIndex) - 1);
                                System.out.println("cccccccccccccccccccccccccccccc3: ");

                            }
                            break;
                        }
                        startIndex++;

                    }
                }
            }
        }
        setRandomChooseTypeBoxUtils(countArray, boxUtils4);
        int index = integers.length - 1;
        while (!boxUtils4.isEmpty()){
            integers[index--] = boxUtils4.randomGet();
        }
        for (int i=0;i<integers.length;i++){
            CellGroup cellGroup = orderCellArray.get(i);
            cellGroup.changeType(skin, map.get(integers[i]));
        }
        countArray.clear();
        boxUtils3.dispose();
        boxUtils2.dispose();
        boxUtils1.dispose();
        boxUtils4.dispose();
        map.clear();
    }

    /**
     * Sums the counts still below 3 and sets any that reached 3 to 0, so completed keys drop out
     * of later sums. Counts [2, 3, 1] return 3 and leave [2, 0, 1].
     */
    private int getUnRemoveBlockSumNum(Array<Integer> array){
        int sum = 0;
        for(int j=0;j<array.size;j++){
            int tempValue = array.get(j);
            if(tempValue < 3){
                sum += tempValue;
            } else array.set(j, 0);
        }
        return sum;
    }

    /**
     * Adds one pending tile for a key, creating its entry at count 1 when the key is new.
     */
    private void addUnRemoveBlockType(Array<Integer> type1, Array<Integer> count1, int realType){
        int index = type1.indexOf(realType, false);
        if(index == -1){
            type1.add(realType);  // 种类
            count1.add(1);  // 出现个数
        } else {
            count1.set(index, count1.get(index) + 1);
        }
    }

    /**
     * Adds testTime pending tiles of one key, for example 2 for a pair.
     */
    private void addUnRemoveBlockType(Array<Integer> type1, Array<Integer> count1, int realType, int testTime){
        for(int i=0;i<testTime;i++){
            addUnRemoveBlockType(type1, count1, realType);
        }
    }

    /**
     * Drops a key's entry from both parallel lists at the same position.
     */
    private void removeUnRemoveBlockType(Array<Integer> type1, Array<Integer> count1, int realType){
        int index = type1.indexOf(realType, false);
        if(index != -1){
            type1.removeIndex(index);
            count1.removeIndex(index);
        }
    }

    /**
     * Returns true when some type's tile count is not a multiple of 3. Types index the tally
     * directly, so the array is sized by the largest type plus one.
     */
    private boolean tongji(){
        int len = 0;
        for(CellGroup cellGroup : cellArray){
            if(cellGroup.getType() > len){
                len = cellGroup.getType();
            }
        }
        int[] num = new int[len + 1];
        for(CellGroup cellGroup : cellArray){
            num[cellGroup.getType()] += 1;
        }
        for(int un : num){
            if(un % 3 != 0){
                System.out.println("cc失败");
                return true;
            }
        }
        return false;
    }

    /**
     * Main deal. dealSAndN gives per-key counts, and each key is mapped to a random type of the
     * current skin. The keys are then spread over the tiles, either in raw orderCellArray order
     * (SIMPLE_DEBUG) or in the cover-weighted order from adjustCellGroupOrder with cellN singles
     * per window.
     */
    public void arrangeType(){
        IntArray countArray = new IntArray();  // 每种花样牌的个数
        // Fills countArray with one tile count per key, and the keys are 0, 1, 2 and so on in
        // order.
        dealSAndN(cellNum, typeNum, countArray);
        if(drawableUtils != null){
            drawableUtils.dispose();
        }
        // TreeMap keeps the keys 0 to n - 1 ascending, so iterating it matches the countArray
        // positions.
        Map<Integer, Integer> map = new TreeMap<>();   // 按key从小到大（正整数）
        // 随机type
        GlobalVariable.getInstance().skinStruct[skin].initBoxUtil(drawableUtils);
        drawableUtils.init();
        for(int i=0;i<countArray.size;i++){
            int type = drawableUtils.randomGet();
            map.put(i, type);
        }
        if(Constants.SIMPLE_DEBUG){
            arrangeTypeSimple(countArray, map, cellNum, orderCellArray);
            // The debug deal runs once, because the flag is cleared right after it.
            Constants.SIMPLE_DEBUG = false;
        }else {
            arrangeType(countArray, map, cellNum, adjustCellGroupOrder(), cellN);
        }
        drawableUtils.dispose();

        // 统计
        if(isDebug){
            // Debug tally: one line per window of divideNum tiles listing type:count pairs, plus a
            // line for a shorter last window. The result overwrites test/skin.txt in local
            // storage.
            StringBuilder sb = new StringBuilder();
            // Types index num directly, so every type must be below the current title's size.
            int[] num = new int[TitleManager.getTitleSize(TitleManager.TITLE[skin])];
            for(int k=0;k<num.length;k++){
                num[k] = 0;
            }
            int count = 0;
            for(int i=0;i<orderCellArray.size;i++){
                num[orderCellArray.get(i).getType()]++;
                count++;
                if(count == divideNum){
                    Map<Integer, Integer> treeMap = new TreeMap<>();
                    for(int j=0;j<num.length;j++){
                        if(num[j] != 0)treeMap.put(j, num[j]);
                    }
                    for (Map.Entry<Integer, Integer> entry : StructUtils.sortByValueSmaller(treeMap).entrySet()
                            ) {
                        Integer key = entry.getKey();
                        Integer value = entry.getValue();
                        sb.append(key + ":" + value + "  ");
                    }
                    sb.append("\r\n");
                    for(int j=0;j<num.length;j++){
                        num[j] = 0;
                    }
                    count = 0;
                }
            }
            // A final partial window is tallied on its own line.
            if(orderCellArray.size % divideNum != 0){
                Map<Integer, Integer> treeMap = new TreeMap<>();
                for(int j=0;j<num.length;j++){
                    if(num[j] != 0)treeMap.put(j, num[j]);
                }
                for (Map.Entry<Integer, Integer> entry : StructUtils.sortByValueSmaller(treeMap).entrySet()
                ) {
                    Integer key = entry.getKey();
                    Integer value = entry.getValue();
                    sb.append(key + ":" + value + "  ");
                }
                sb.append("\r\n");
            }
            Gdx.files.local("test/skin.txt").writeString(sb.toString(), false);
        }
    }

    /**
     * Redeals the tiles that are still in their layers; revive calls it. Top-layer tiles are first
     * given types drawn from the match bar, then the remaining tiles are redealt with the adjusted
     * counts, and the fly-in replays. Returns false only when no tiles remain.
     */
    public boolean shuffle(){
        if(remainCellArray.size <= 0){
            return false;
        }
        // Starts with one zero count per type, while map assigns keys from 0 upward as types are
        // met.
        IntArray countArray = new IntArray();
        for(int i=0;i<typeNum;i++){
            countArray.add(0);
        }
        Map<Integer, Integer> map = new TreeMap<>();
        Array<CellGroup> cellGroupArray = new Array<>();
        Array<CellGroup> cellGroups = new Array<>();
        // Tiles that are no longer in their layer are skipped.
        for(CellGroup cellGroup : remainCellArray){
            if(cellGroup.getIsInLayer()) cellGroups.add(cellGroup);
        }
        // 首先需要考虑消除栏里面的元素，以及topLayer数字元素个数的大小关系
        int topNum = getTopLayerCellGroupNum(cellGroups);   // 最上层的牌个数
        IntArray matchBarArray = new IntArray();
        // The returned count is used as the number of type entries read from matchBarArray.
        int barNum = matchBarGroup.getCellTypeNumInMatchBar(matchBarArray);
        int index = 0;
        // Empty bar: nothing is pre-assigned and index stays 0, so every in-layer tile is redealt.
        if(barNum == 0){

        }else {
            // Enough top-layer tiles: the first barNum tiles in top-first order take types drawn
            // from the bar. For each one, the key of its old type gains 1 and the key of its new
            // type loses 1. A tile of type 9 given bar type 5 therefore raises key(9) and lowers
            // key(5). A bar type not yet in map starts at -1, and later tiles of that type bring
            // it back up.
            if(topNum >= barNum){
                BoxUtils<Integer> boxUtils = new BoxUtils<>();
                for(int i=0;i<barNum;i++){
                    boxUtils.add(matchBarArray.get(i));
                }
                boxUtils.init();
                for(int i=barNum-1;i>=0; i--){
                    // 是否可以直接替换
                    CellGroup cellGroup = cellGroups.get(i);
                    int skin = cellGroup.getSkin();
                    int oldType = cellGroup.getType();

                    boolean getOld = false;
                    int location = 0;
                    // location is the position of oldType in map's value order. TreeMap keys are
                    // 0..size-1 inserted in order, so that position is also its key and its
                    // countArray slot.
                    for(int type : map.values()){
                        if(oldType == type){
                            getOld = true;
                            break;
                        }
                        location++;
                    }
                    if(getOld){
                        // 存在，个数++
                        countArray.set(location,countArray.get(location)+1);
                    }else {
                        // 不存在
                        location = map.size();
                        map.put(map.size(), cellGroup.getType());
                        countArray.set(location, 1);
                    }
                    int type = boxUtils.randomGet();
                    cellGroup.changeType(skin, type);
                    getOld = false;
                    location = 0;
                    for(int type2 : map.values()){
                        if(type == type2){
                            getOld = true;
                            break;
                        }
                        location++;
                    }
                    if(getOld){
                        // 存在，个数--
                        countArray.set(location,countArray.get(location)-1);
                    }else {
                        // 不存在
                        location = map.size();
                        map.put(map.size(), cellGroup.getType());
                        countArray.set(location, -1);
                    }
                }
                boxUtils.dispose();
                // These barNum tiles keep their new types, and the loop below starts after them.
                index = barNum;
            }else{
                BoxUtils<Integer> boxUtils = new BoxUtils<>();
                for(int i=0;i<barNum;i++){
                    boxUtils.add(matchBarArray.get(i));
                }
                boxUtils.init();
                // Fewer top-layer tiles than bar types: each top tile gets a bar type with the
                // same bookkeeping, and only topNum tiles are skipped by the redeal.
                for(int i=topNum-1;i>=0; i--){
                    // 是否可以直接替换
                    CellGroup cellGroup = cellGroups.get(i);
                    int oldType = cellGroup.getType();

                    boolean getOld = false;
                    int location = 0;
                    for(int type : map.values()){
                        if(oldType == type){
                            getOld = true;
                            break;
                        }
                        location++;
                    }
                    if(getOld){
                        // 存在，个数++
                        countArray.set(location,countArray.get(location)+1);
                    }else {
                        // 不存在
                        location = map.size();
                        map.put(map.size(), cellGroup.getType());
                        countArray.set(location, 1);
                    }
                    int type = boxUtils.randomGet();
                    cellGroup.changeType(skin, type);
                    getOld = false;
                    location = 0;
                    for(int type2 : map.values()){
                        if(type == type2){
                            getOld = true;
                            break;
                        }
                        location++;
                    }
                    if(getOld){
                        // 存在，个数--
                        countArray.set(location,countArray.get(location)-1);
                    }else {
                        // 不存在
                        location = map.size();
                        map.put(map.size(), cellGroup.getType());
                        if(location >= countArray.size){
                            countArray.add(location, -1);
                        }else
                            countArray.set(location, -1);
                    }
                }
                boxUtils.dispose();
                index = topNum;
            }
        }
        // 统计其他的元素，个数放入countArray，放入map中
        for(int i=index;i<cellGroups.size;i++){
            CellGroup cellGroup = cellGroups.get(i);
            int oldType = cellGroup.getType();

            boolean getOld = false;
            int location = 0;
            for(int type : map.values()){
                if(oldType == type){
                    getOld = true;
                    break;
                }
                location++;
            }
            if(getOld){
                // 存在，个数++
                countArray.set(location,countArray.get(location)+1);
            }else {
                // 不存在
                location = map.size();
                map.put(map.size(), cellGroup.getType());
                countArray.set(location, 1);
            }
            cellGroupArray.add(cellGroup);
        }
        // Dealt top layer first, in the order sortArrayInOrder gives.
        sortArrayInOrder(cellGroupArray);
        // Only the tiles from index onward are redealt, with cellN singles per window.
        arrangeType(countArray, map, cellGroupArray.size, cellGroupArray, cellN);
        // The fly-in also turns input back on after revive disabled it.
        addEnterAnimation();
        if(gameScreen.getGameHintManage() != null)
            gameScreen.getGameHintManage().restart();
        return true;
    }

    /**
     * Sorts the array in place, top layer first, and returns how many leading tiles share the
     * highest layer; shuffle relies on that in-place order. The array must not be empty because of
     * get(0).
     */
    public int getTopLayerCellGroupNum(Array<CellGroup> array){
        sortArrayInOrder(array);
        int topLayer = array.get(0).getLayerIndex();
        for(int i=1;i<array.size;i++){
            int tempLayer = array.get(i).getLayerIndex();
            if(tempLayer != topLayer)
                return i;
        }
        return array.size;
    }
    /**
     *  规则: layerIndex 从大到小，indexX 从大到小，indexY 从大到小
     */
    public void sortArrayInOrder(Array<CellGroup> array){
        array.sort(new Comparator<CellGroup>() {
            @Override
            public int compare(CellGroup o1, CellGroup o2) {
                if(o1.getLayerIndex() > o2.getLayerIndex()){
                    return -1;
                }else if(o1.getLayerIndex() < o2.getLayerIndex()){
                    return 1;
                }else{
                    if(o1.getIndexX() > o2.getIndexX()){
                        return -1;
                    }else if(o1.getIndexX() < o2.getIndexX()){
                        return 1;
                    }else{
                        if(o1.getIndexY() > o2.getIndexY()){
                            return -1;
                        }else if(o1.getIndexY() < o2.getIndexY()){
                            return 1;
                        }
                        return 0;
                    }
                }
            }
        });
    }
    /**
     * Lowest layer first, then x and y descending.
     */
    public void sortArrayInBottomOrder2(Array<CellGroup> array){
        array.sort(new Comparator<CellGroup>() {
            @Override
            public int compare(CellGroup o1, CellGroup o2) {
                if(o1.getLayerIndex() > o2.getLayerIndex()){
                    return 1;
                }else if(o1.getLayerIndex() < o2.getLayerIndex()){
                    return -1;
                }else{
                    if(o1.getIndexX() > o2.getIndexX()){
                        return -1;
                    }else if(o1.getIndexX() < o2.getIndexX()){
                        return 1;
                    }else{
                        if(o1.getIndexY() > o2.getIndexY()){
                            return -1;
                        }else if(o1.getIndexY() < o2.getIndexY()){
                            return 1;
                        }
                        return 0;
                    }
                }
            }
        });
    }
    /**
     * Same order as sortArrayInOrder: highest layer first, then x and y descending.
     */
    public void sortArrayInBottomOrder(Array<CellGroup> array){
        array.sort(new Comparator<CellGroup>() {
            @Override
            public int compare(CellGroup o1, CellGroup o2) {
                if(o1.getLayerIndex() > o2.getLayerIndex()){
                    return -1;
                }else if(o1.getLayerIndex() < o2.getLayerIndex()){
                    return 1;
                }else{
                    if(o1.getIndexX() > o2.getIndexX()){
                        return -1;
                    }else if(o1.getIndexX() < o2.getIndexX()){
                        return 1;
                    }else{
                        if(o1.getIndexY() > o2.getIndexY()){
                            return -1;
                        }else if(o1.getIndexY() < o2.getIndexY()){
                            return 1;
                        }
                        return 0;
                    }
                }
            }
        });
    }

    /**
     * Refills the box with one entry per remaining tile of each key, and zero or negative counts
     * add nothing. Counts [2, 0, 1] give the box {0, 0, 2}. init() runs after the adding, as it
     * does for every box here before any draw.
     */
    void setRandomChooseTypeBoxUtils(IntArray countArray, BoxUtils<Integer> boxUtils){
        boxUtils.clear();
        for(int i=0;i<countArray.size;i++){
            int num = countArray.get(i);
            if(num != 0){
                for(int j=0;j<num;j++)
                    boxUtils.add(i);
            }
        }
        boxUtils.init();
    }

    /**
     * Disposes the layers and tiles and drops the references, so the group cannot be used
     * afterwards.
     */
    public void dispose(){
        for(int i=0;i<cellLayerNum;i++){
            cellLayerGroups[i].dispose();
            cellLayerGroups[i] = null;
        }
        for(CellGroup cellGroup : cellArray){
            cellGroup.dispose();
        }
        cellArray.clear();
        cellArray = null;
        cellBox.dispose();
        cellBox = null;
        orderCellArray.clear();
        orderCellArray = null;
        cellLayerGroups = null;
        hasCell = null;
    }

    /**
     * Blocks input, then shuffles after 0.1 s. The fly-in that shuffle starts turns input back on
     * when its last layer lands.
     */
    public void revive(){
        GlobalVariable.getInstance().riviveUndoCellGroupNum = -1;
        gameScreen.setInputProcessor(false);

        addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        shuffle();
                    }
                })
        ));
    }

    /**
     * Takes the overlay off its parent and hides it. With maskLayerIndex at -1, the layer test in
     * getIsAboveMask passes for any non-negative layer.
     */
    public void cancelGuide(int type){
        mask.remove();
        mask.setVisible(false);
        maskLayerIndex = -1;
    }

    /**
     * After cancelGuide the mask has no parent, so libGDX reports its z-index as -1, and any tile
     * with a non-negative z-index counts as above it.
     */
    public boolean getIsAboveMask(int layerNum, int zIndex){
        return layerNum >= maskLayerIndex && zIndex >= mask.getZIndex();
    }

    // 根据index获取对应的cellGroup
    public CellGroup getCellGroupAccordingIndex(int index){
        // The index is 1-based, and the lookup is valid once calculateBottomLayer has sorted
        // cellArray.
        return cellArray.get(index-1);
    }

    /**
     * Converts the tile's local origin to stage coordinates and then into the stage root's local
     * coordinates, writing the result into vector2. The group must be on a stage.
     */
    public void getCellGroupStagePosAccordingIndex(int index, Vector2 vector2){
        CellGroup cellGroup = getCellGroupAccordingIndex(index);
        vector2.set(0, 0);
        cellGroup.localToStageCoordinates(vector2);
        getStage().getRoot().stageToLocalCoordinates(vector2);
    }

    /**
     * Uses the same 1-based lookup as getCellGroupAccordingIndex.
     */
    public boolean isCellGroupAccordingIndexIsInLayer(int index){
        CellGroup cellGroup = getCellGroupAccordingIndex(index);
        return cellGroup.getIsInLayer();
    }


    /**
     * Neighbours outside the grid count as empty. The column bound uses row 0's length, so the
     * grid is taken to be rectangular.
     */
    boolean hasCellMask(boolean[][] hasCell,int i,int j){
        if(i < 0 || i >= hasCell.length){
            return false;
        }
        if(j < 0 || j >= hasCell[0].length){
            return false;
        }
        return hasCell[i][j];
    }
    /**
     * Merges the even layers into one grid and the odd layers into another, since each parity is
     * stacked straight. It then gives every occupied slot a shape code based on its four
     * neighbours.
     */
    public void addCellMask() {
        // 判断每一层的阴影情况
        boolean[][][] hasCellMask = new boolean[2][][];
        int[][][] specificMask = new int[2][][];
        // The grids take the dimensions of layers 0 and 1, so later layers of the same parity must
        // not be larger.
        hasCellMask[0] = new boolean[this.hasCell[0].length][this.hasCell[0][0].length];
        specificMask[0] = new int[this.hasCell[0].length][this.hasCell[0][0].length];
        for (int i = 0; i < hasCellMask[0].length; i++) {
            for (int j = 0; j < hasCellMask[0][i].length; j++) {
                hasCellMask[0][i][j] = false;
                specificMask[0][i][j] = 0;
            }
        }
        // The odd-layer grid exists only when there are at least two layers.
        if (this.hasCell.length > 1) {
            hasCellMask[1] = new boolean[this.hasCell[1].length][this.hasCell[1][0].length];
            specificMask[1] = new int[this.hasCell[1].length][this.hasCell[1][0].length];
            for (int i = 0; i < hasCellMask[1].length; i++) {
                for (int j = 0; j < hasCellMask[1][i].length; j++) {
                    hasCellMask[1][i][j] = false;
                    specificMask[1][i][j] = 0;
                }
            }
        }
        for (int i = 0; i < this.hasCell.length; i += 2) {
            for (int j = 0; j < this.hasCell[i].length; j++) {
                for (int k = 0; k < this.hasCell[i][j].length; k++) {
                    hasCellMask[0][j][k] |= this.hasCell[i][j][k];
                }
            }
        }
        for (int i = 0; i < hasCellMask[0].length; i++) {
            for (int j = 0; j < hasCellMask[0][0].length; j++) {
                if (hasCellMask[0][i][j]) {
                    boolean leftMask = hasCellMask(hasCellMask[0], i, j - 1);
                    boolean rightMask = hasCellMask(hasCellMask[0], i, j + 1);
                    boolean upMask = hasCellMask(hasCellMask[0], i - 1, j);
                    boolean downMask = hasCellMask(hasCellMask[0], i + 1, j);
                    // Codes: 9 for all four neighbours and 0 for none. 1 to 4 mean exactly
                    // right+up, left+up, right+down or left+down. Otherwise 5 to 8 go to the first
                    // present of left, right, up and down, where up is i - 1. Left and up only
                    // gives 2, while left and right gives 5, as does any three-neighbour slot with
                    // left.
                    if (leftMask && rightMask && upMask && downMask) {
                        specificMask[0][i][j] = 9;
                    } else if (!leftMask && !rightMask && !upMask && !downMask) {
                        specificMask[0][i][j] = 0;
                    }  else if ( rightMask && upMask&&!leftMask&&!downMask) {
                        specificMask[0][i][j] = 1;
                    } else if ( leftMask && upMask&&!rightMask&&!downMask) {
                        specificMask[0][i][j] = 2;
                    } else if ( rightMask && downMask&&!leftMask&&!upMask) {
                        specificMask[0][i][j] = 3;
                    } else if ( leftMask && downMask&&!rightMask&&!upMask) {
                        specificMask[0][i][j] = 4;
                    } else if (leftMask) {
                        specificMask[0][i][j] = 5;
                    }else if (rightMask) {
                        specificMask[0][i][j] = 6;
                    }  else if (upMask) {
                        specificMask[0][i][j] = 7;
                    } else if (downMask) {
                        specificMask[0][i][j] = 8;
                    }
                }
            }
        }
        // Same classification for the odd-layer grid.
        if (hasCellMask[1] != null) {
            for (int i = 1; i < this.hasCell.length; i += 2) {
                for (int j = 0; j < this.hasCell[i].length; j++) {
                    for (int k = 0; k < this.hasCell[i][j].length; k++) {
                        hasCellMask[1][j][k] |= this.hasCell[i][j][k];
                    }
                }
            }
            for (int i = 0; i < hasCellMask[1].length; i++) {
                for (int j = 0; j < hasCellMask[1][0].length; j++) {
                    if (hasCellMask[1][i][j]) {
                        boolean leftMask = hasCellMask(hasCellMask[1], i, j - 1);
                        boolean rightMask = hasCellMask(hasCellMask[1], i, j + 1);
                        boolean upMask = hasCellMask(hasCellMask[1], i - 1, j);
                        boolean downMask = hasCellMask(hasCellMask[1], i + 1, j);
                        if (leftMask && rightMask && upMask && downMask) {
                            specificMask[1][i][j] = 9;
                        } else if (!leftMask && !rightMask && !upMask && !downMask) {
                            specificMask[1][i][j] = 0;
                        }  else if ( rightMask && upMask&&!leftMask&&!downMask) {
                            specificMask[1][i][j] = 1;
                        } else if ( leftMask && upMask&&!rightMask&&!downMask) {
                            specificMask[1][i][j] = 2;
                        } else if ( rightMask && downMask&&!leftMask&&!upMask) {
                            specificMask[1][i][j] = 3;
                        } else if ( leftMask && downMask&&!rightMask&&!upMask) {
                            specificMask[1][i][j] = 4;
                        } else if (leftMask) {
                            specificMask[1][i][j] = 5;
                        }else if (rightMask) {
                            specificMask[1][i][j] = 6;
                        }  else if (upMask) {
                            specificMask[1][i][j] = 7;
                        } else if (downMask) {
                            specificMask[1][i][j] = 8;
                        }
                    }
                }
            }
        }
    }

    // get
    public int getCellNum() {
        return cellNum;
    }
    public int getCellLayerNum() {
        return cellLayerNum;
    }
    /**
     * Guide type for slot i in guideSpecial: 0 and 1 each have their own value, and every other
     * index, including -1, shares a third.
     */
    private int getType(int i){
        if(i == 0){
            return 0x18;
        }else if(i == 1){
            return 0x0c;
        }else{
            return 0x0e;
        }
    }

    public float getCellHeight() {
        return cellHeight;
    }
    public float getCellPosXGap() {
        return cellPosXGap;
    }
    public float getCellPosYGap() {
        return cellPosYGap;
    }
    public float getCellWidth() {
        return cellWidth;
    }
    public float getSkinHeight() {
        return skinHeight;
    }
    public float getSkinWidth() {
        return skinWidth;
    }

}
