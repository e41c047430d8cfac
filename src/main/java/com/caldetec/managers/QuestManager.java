/*
 * Picks a fresh set of daily quests. Every quest in the global pool is reset and a weighted bag of
 * pool indexes is built: five copies for level 1, three for level 2 and two for any other level.
 * Draws from the bag continue until dailyQuestNum quests with distinct titles are chosen. Each
 * pick is copied with its slot number and saved, and the preferences are flushed once at the end.
 */
package com.caldetec.managers;

import com.caldetec.data.Constants;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.screen.StartScreen;
import com.caldetec.struct.Quest;
import com.caldetec.utils.BoxUtils;

public class QuestManager {
    public QuestManager(StartScreen startScreen) {
    }
    public void setDailyQuest(){
        int index;
        for(Quest quest : GlobalVariable.getInstance().allDailyQuests){
            quest.reset();
        }
        BoxUtils<Integer> randomQuest = new BoxUtils<>();
        int length = GlobalVariable.getInstance().allDailyQuests.size;
        for (int i = 0;i< length;i++){
            index = GlobalVariable.getInstance().allDailyQuests.get(i).getQuestLevel();
            // For example, a level-2 quest at index 4 adds 4 to the bag three times.
            int n = (index == 1) ? 5 : ((index==2 )? 3:2);
            while (n >0){
                randomQuest.add(i);
                n--;
            }
        }
        randomQuest.reset();

        for(int j = 0;j<Constants.dailyQuestNum;j++)
            GameData.getInstance().dailyQuests[j] = null;

        // j only advances when a pick is accepted, so the pool needs at least dailyQuestNum
        // distinct titles or this loop never ends.
        for (int j = 0;j< Constants.dailyQuestNum;){
            index = randomQuest.randomGet();
            Quest quest = GlobalVariable.getInstance().allDailyQuests.get(index);
            boolean isFullfill = true;
            for (int k =0;k<j;k++){
                // Only slots before j are compared, and those are already filled, so no null is
                // read.
                if(quest.getQuestTitle().equals(GameData.getInstance().dailyQuests[k].getQuestTitle())){
                    isFullfill = false;
                    break;
                }
            }
            if(isFullfill){
                GameData.getInstance().dailyQuests[j] = new Quest(quest,j);
                j++;
            }
        }

        for (int j= 0;j<Constants.dailyQuestNum;){
            GameData.getInstance().saveDailyQuests(j);
            j++;
        }
        GameData.getInstance().flushPrefs();
    }
}
