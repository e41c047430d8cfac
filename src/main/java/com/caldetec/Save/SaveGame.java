/*
 * Saves the current board to a single '#'-separated string and restores a board from it.
 * saveGameData walks the game group's cells: cells still marked in hasCell go into section one,
 * match bar cells into section two, and cells neither on the board nor in the bar into section
 * three, each written as index:type, followed by the time and the progress. getGameData splits
 * that string back into three SaveGameState lists and refuses the save when the match bar is full
 * or any index falls outside cellArray. Otherwise it applies the saved types, either directly or
 * through a random remap if the tile skin changed since saving, and hands the bar and removed
 * lists to the game group.
 */
package com.caldetec.Save;

import com.badlogic.gdx.utils.Array;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.screen.GameScreen;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.GameGroup;
import com.caldetec.ui.groups.MatchBarGroup;
import com.caldetec.utils.BoxUtils;

import java.util.HashMap;

public class SaveGame {
    /**
     * These three lists, the skin map and the time and progress fields are filled by getGameData
     * and cleared at its start.
     */
    Array<SaveGameState> remainIndex = new Array<SaveGameState>();
    Array<SaveGameState> matchBarIndex = new Array<SaveGameState>();
    Array<SaveGameState> removeIndex = new Array<SaveGameState>();
    /**
     * Pool of types for the current tile skin; reviseCellGroup fills it, draws from it and clears
     * it.
     */
    BoxUtils<Integer> skinBoxUtils = new BoxUtils<Integer>();
    /**
     * Maps a saved type to its replacement type when the tile skin has changed.
     */
    HashMap<Integer, Integer> skinHashMapes = new HashMap<Integer, Integer>();
    GameScreen gameScreen;
    double timeNum;
    float progress;

    public SaveGame(GameScreen screen)
    {
        this.gameScreen = screen;
    }

    public void showSaveString(String saveString)
    {
        System.out.println(" saveString: " + saveString);
    }

    /**
     * Prints each array's layer index and x, y position to the console.
     */
    private void saveGameGroup()
    {
        GameGroup gameGroup = gameScreen.getGameGroup();
        showArray(gameGroup.remainCellArray);
        System.out.println("///////////////////////////////////////////////");
        showArray(gameGroup.orderCellArray);
        System.out.println("///////////////////////////////////////////////");
        showArray(gameGroup.matchBarGroup.cellGroupArray);
    }

    private void showArray(Array<CellGroup> array)
    {
        for(CellGroup cellGroup : array)
        {
            System.out.println(" layerIndex: " + cellGroup.getIndex() + " indexX: " + cellGroup.indexX + " indexY: " + cellGroup.indexY);
        }
    }

    //保存当前对局数据
    public void saveGameData(double time, float progressValue)
    {
        // removeCellGroup is a reused field, so it is cleared first to keep cells from an earlier
        // save out of this one.
        removeCellGroup.clear();

        Array<CellGroup> cellGroupArray = gameScreen.getGameGroup().cellArray;
        Array<CellGroup> barGroupCellGroupArray = gameScreen.getGameGroup().matchBarGroup.cellGroupArray;

        // An empty cell array is saved as an empty string, which getGameData reads as no save.
        if(cellGroupArray.size > 0)
        {
            StringBuffer stringBuffer = new StringBuffer();
            for(CellGroup cellGroup : cellGroupArray)
            {
                // hasCell is indexed by layer, x and y; a false entry means the cell has left the
                // board.
                if(gameScreen.getGameGroup().hasCell[cellGroup.getLayerIndex()][cellGroup.getIndexX()][cellGroup.getIndexY()])
                {
                    stringBuffer.append(cellGroup.getIndex());
                    stringBuffer.append(":");
                    stringBuffer.append(cellGroup.getType());
                    stringBuffer.append(",");
                }
                else {              //被取出的阴影块
                    // The lookup compares by identity, so a cell that has left the board but is in
                    // the bar lands only in the bar section.
                    if(!barGroupCellGroupArray.contains(cellGroup, true))
                    {
                        removeCellGroup.add(cellGroup);
                    }
                }
            }

            //barGroup中的数据
            stringBuffer.append("#");

            for(CellGroup cellGroup : barGroupCellGroupArray)
            {
                stringBuffer.append(cellGroup.getIndex());
                stringBuffer.append(":");
                stringBuffer.append(cellGroup.getType());
                stringBuffer.append(",");
            }

            //移除的数据
            stringBuffer.append("#");

            for(CellGroup cellGroup : removeCellGroup)
            {
                stringBuffer.append(cellGroup.getIndex());
                stringBuffer.append(":");
                stringBuffer.append(cellGroup.getType());
                stringBuffer.append(",");
            }

            stringBuffer.append("#");
            stringBuffer.append(time);
            stringBuffer.append("#");
            stringBuffer.append(progressValue);

            saveData(stringBuffer.toString());
        }
        else
        {
            saveData("");
        }

    }

    private Array<CellGroup> removeCellGroup = new Array<CellGroup>();

    /**
     * Stores the current level and tile skin next to the board string, so a later load can tell
     * whether the skin changed.
     */
    public void saveData(String saveString)
    {
        GameData.getInstance().saveGameLevel(GlobalVariable.getInstance().gameIs);
        GameData.getInstance().saveGameSavedSkin(GameData.getInstance().nowUseTileIndex);
        GameData.getInstance().saveSaveGame(saveString);//存档信息.
    }

    public int getGameSaveLevel()       //存档信息.
    {
        return GameData.getInstance().getGameLevel();
    }

    public boolean getGameData()
    {
        clear();
        //格式: index:skin,...#matchBar中的数据#移除的数据#时间#进度
        String saveString = GameData.getInstance().getSaveGame();

        if(saveString == null || saveString.length() <= 0)
        {
            return false;
        }

        // The time and progress come last and are never empty, so split keeps all five parts,
        // including empty middle sections.
        String[] saveStringArray = saveString.split("#");     //按#分隔

        if(saveStringArray != null)
        {
            dataToGameState(saveStringArray[0], remainIndex);
            dataToGameState(saveStringArray[1], matchBarIndex);
            dataToGameState(saveStringArray[2], removeIndex);

            timeNum = Double.valueOf(saveStringArray[3]);    //记录的时间
            progress = Float.valueOf(saveStringArray[4]);    //记录的进度
        }

        // A save whose bar already holds barLen or more cells is rejected.
        if(matchBarIndex.size >= MatchBarGroup.barLen)        //matchBar已满，不能读档.
        {
            clear();
            return false;
        }

        if(isAllIndexValid(remainIndex) && isAllIndexValid(matchBarIndex) && isAllIndexValid(removeIndex))           //判断是否读取到的所有数据都是合法的.
        {

            int tileUseSkin = GameData.getInstance().nowUseTileIndex;          //地砖
            int gameSaveSkin = GameData.getInstance().getGameSavedSkin();     //记录存档时的地砖是什么.（存档时的地砖与现更换的地砖可能不同）

            if(gameSaveSkin != tileUseSkin)       //地砖变化了
            {
                // Skin changed: saved types are randomly remapped to types of the new skin.
                reviseCellGroup();              //地砖变化了
            }
            else                            //地砖没有变化
            {
                noChangeCellGroupType(remainIndex, tileUseSkin);
                noChangeCellGroupType(matchBarIndex, tileUseSkin);
                noChangeCellGroupType(removeIndex, tileUseSkin);
            }

            gameScreen.initGameHintManager();

            // Only the bar and removed lists go to the game group; remainIndex affects only cell
            // types here.
            gameScreen.getGameGroup().loadRemoveCell(matchBarIndex, removeIndex);

        }
        else
        {
            clear();
            return false;
        }

        return true;
    }

    private void clear()
    {
        remainIndex.clear();
        removeIndex.clear();
        matchBarIndex.clear();
        skinHashMapes.clear();
    }

    /**
     * A null or empty section adds nothing; a trailing comma adds no empty entry, since split
     * drops trailing empty strings.
     */
    private void dataToGameState(String realString, Array<SaveGameState> gameStates)
    {
        if(realString != null && realString.length() > 0)
        {
            String[] dataGameState = realString.split(",");      //根据 , 分隔开
            if(dataGameState != null)
            {
                for(String entry : dataGameState)
                {
                    gameStates.add(getGameState(entry));
                }
            }
        }
    }

    public class CeshiStruct               //看样子这是一个根据type建立 Array<Integer>的关系
    {
        int type;
        Array<Integer> indexArrays;

        public CeshiStruct(int type, Array<Integer> indexArrays)
        {
            this.type = type;
            this.indexArrays = indexArrays;
        }

    }

    /**
     * Each distinct saved type across all three lists gets one random replacement, so cells that
     * shared a type still match, e.g. every saved 24 becomes the same new type.
     */
    private void reviseCellGroup()
    {

        initBoxUtil();

        for(int i = -1; ++i < remainIndex.size;)
        {
            initSkinHashMaps(remainIndex.get(i));
        }

        for(int i = -1; ++i < matchBarIndex.size;)
        {
            initSkinHashMaps(matchBarIndex.get(i));
        }

        for(int i = -1; ++i < removeIndex.size;)
        {
            initSkinHashMaps(removeIndex.get(i));
        }

        changeCellGroupType(remainIndex);
        changeCellGroupType(matchBarIndex);
        changeCellGroupType(removeIndex);

        skinBoxUtils.clear();
    }

    private void initBoxUtil() {

        int tileUseSkin = GameData.getInstance().nowUseTileIndex;
        // The skin struct for the current tile skin fills the pool before it is initialised.
        GlobalVariable.getInstance().skinStruct[tileUseSkin].initBoxUtil(skinBoxUtils);
        skinBoxUtils.init();
    }

    private void changeCellGroupType(Array<SaveGameState> dataGameState)
    {
        int tileUseSkin = GameData.getInstance().nowUseTileIndex;

        for(SaveGameState gameState : dataGameState)
        {
            int skin = skinHashMapes.get(gameState.skin);
            // Saved indices are 1-based, so index 5 changes cellArray entry 4.
            gameScreen.getGameGroup().cellArray.get(gameState.index - 1).changeType(tileUseSkin, skin);
        }
    }

    private void noChangeCellGroupType(Array<SaveGameState> dataGameState, int skinIndex)
    {
        for(SaveGameState gameState : dataGameState)
        {
            gameScreen.getGameGroup().cellArray.get(gameState.index - 1).changeType(skinIndex, gameState.skin);
        }
    }

    private boolean isAllIndexValid(Array<SaveGameState> dataGameState)
    {
        for(SaveGameState gameState : dataGameState)
        {
            // Valid indices run from 1 to cellArray.size inclusive.
            if(gameState.index - 1 < 0 || gameState.index - 1 >= gameScreen.getGameGroup().cellArray.size)
            {
                return false;
            }
        }

        return true;
    }

    private SaveGameState getGameState(String realString)        //realString example 001:2
    {
        if(realString == null)
        {
            return null;
        }

        String[] typeIndexArrayString = realString.split(":");         //根据：分隔符

        //含义同 changeType。 由此可根据 0:1解析出 index = 0 , type = 1.
        int index = Integer.valueOf(typeIndexArrayString[0]);
        int type = Integer.valueOf(typeIndexArrayString[1]);


        // The index is stored as its absolute value, so "-3:12" yields index 3.
        return new SaveGameState(Math.abs(index), type);
    }

    private void initSkinHashMaps(SaveGameState gameState) {

        int saveSkin = gameState.skin;

        //同一个存档皮肤只随机映射一次
        if(skinHashMapes.get(saveSkin) == null) {

            // A new replacement is drawn from the pool only for a saved type not yet in the map.
            int skin = skinBoxUtils.randomGet();
            skinHashMapes.put(saveSkin, skin);

        }
    }

    public double getTimeNum()
    {
        return timeNum;
    }

    public float getProgress()
    {
        return progress;
    }
}
