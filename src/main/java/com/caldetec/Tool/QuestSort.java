/*
 * Builds a singly linked list that orders the first `length` daily quests from GameData for
 * display. Quests whose isHasGet() is false come first, sorted by descending completion ratio.
 * Quests whose isHasGet() is true follow them, each with ratio 1. Each quest is visited once by
 * index. True quests are pushed onto their own list head, and false ones are insertion-sorted into
 * a second list. The first list is then appended after the tail of the second. A length of 0
 * returns null.
 */
package com.caldetec.Tool;

import com.caldetec.data.GameData;
import com.caldetec.struct.Quest;

public class QuestSort {

    /**
     * List node holding the quest's index into dailyQuests, its completion ratio and the next
     * node, or null at the tail.
     */
    public class QuestSortStruct{
        public int index;
        public float process;
        public QuestSortStruct nextQuestSort;

        public QuestSortStruct(int index,float process,QuestSortStruct nextQuestSort){
            this.index = index;
            this.process = process;
            this.nextQuestSort = nextQuestSort;
        }
    }

    public QuestSortStruct sortQuest(int length){

        QuestSortStruct completeQuestSort = null;       //完成的quest
        QuestSortStruct unCompleteQuestSort = null;     //未完成的quest

        // length must not exceed dailyQuests.length, and each visited entry must be non-null, or
        // this loop throws.
        for(int i=0;i<length;i++) {

            Quest quest = GameData.getInstance().dailyQuests[i];
            if(quest.isHasGet())
            {
                // Pushing at the head reverses index order, so if quests 0 and 2 pass this test
                // the list reads 2 then 0.
                QuestSortStruct temp = new QuestSortStruct(i,1f,null);
                temp.nextQuestSort = completeQuestSort;
                completeQuestSort = temp;
            }
            else
            {
                // The ratio is capped at 1. Complete 5 of need 3 gives min 3 / 3 = 1.0, and 1 of 4
                // gives 0.25. A need of 0 gives 0f/0 = NaN, which fails every > test below and
                // lands at the tail.
                float process = (float)Math.min(quest.getCompleteNum(), quest.getNeedCompleteNum()) / quest.getNeedCompleteNum();
                if(unCompleteQuestSort == null)
                {
                    unCompleteQuestSort = new QuestSortStruct(i,process,null);
                }
                else
                {
                    // The strict > keeps equal ratios in index order. If quests 0 and 1 both have
                    // 0.5, quest 1 is not greater, so it walks on and lands after quest 0.
                    if (process > unCompleteQuestSort.process)
                    {
                        unCompleteQuestSort = new QuestSortStruct(i, process, unCompleteQuestSort);
                    }
                    else
                    {
                        QuestSortStruct node = unCompleteQuestSort.nextQuestSort;
                        QuestSortStruct prevNode = unCompleteQuestSort;
                        boolean isInsert = false;
                        while (node != null)
                        {
                            if (process > node.process)
                            {
                                // Splices the new node between prevNode and the first node with a
                                // smaller or equal ratio.
                                prevNode.nextQuestSort = new QuestSortStruct(i, process, node);
                                isInsert = true;
                                break;
                            }

                            prevNode = node;
                            node = node.nextQuestSort;
                        }

                        // No smaller node was found, so prevNode is the tail and the new node goes
                        // last.
                        if (!isInsert)
                        {
                            prevNode.nextQuestSort = new QuestSortStruct(i, process, null);
                        }
                    }
                }
            }


        }

        // Walks to the tail of the sorted list and links the other list after it.
        if(completeQuestSort != null)
        {
            if(unCompleteQuestSort == null)
                return completeQuestSort;
            QuestSortStruct node = unCompleteQuestSort;
            while (node.nextQuestSort != null)
                node = node.nextQuestSort;
            node.nextQuestSort = completeQuestSort;
        }

        return unCompleteQuestSort;
    }
}
