/*
 * Daily quest panel for the start screen, with four quest rows bound to GameData's daily quests
 * and a countdown label for the rest of the day. Its refresh button replaces the quests, either
 * once for free or for 150 coins. show() redraws every row, then reorders the rows using the
 * linked list from QuestSort, placing them into the four positions recorded at layout time.
 * updateQuestGroup and updateAllQuestGroup redraw rows after quest progress changes.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.Tool.QuestSort;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.QuestGroup;
import com.caldetec.utils.CalendarUtils;
import com.caldetec.utils.listeners.ButtonClickListener;

public class QuestPanel extends Panel {//任务面板
    QuestGroup[] questGroup;
    Vector2[] positions;

    ZoomButton backBtn;
    ZoomButton refreshBtn;
    Label coinLbl;
    Image coin;
    Label timeLbl;
    QuestSort questSort;

    int level = 0;
    int whichSection = 0;
    StartScreen startScreen;
    public QuestPanel(MyGame game, BaseScreen screen) {
        super(game, screen, "QuestPanel");
        // The cast means this panel must be created with a StartScreen; any other screen type
        // throws ClassCastException.
        startScreen = (StartScreen)  screen;
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/Screen/Start/QuestPanelNew.json");
        assetPath.add("ui/Json/Screen/Start/QuestGroupNew.json");
        loadAsset();
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        questGroup = new QuestGroup[4];
        positions = new Vector2[4];

        questSort=new QuestSort();

        for (int i = 0; i < 4; i++) {


            questGroup[i] = new QuestGroup(
                    findBaseGroupChild("questGroup" + i),
                    GameData.getInstance().dailyQuests[i],
                    startScreen);

            addActor(questGroup[i]);
            // Original slot positions, reused by show() to lay the rows out in sorted order.
            positions[i] = new Vector2(questGroup[i].getX(), questGroup[i].getY());
        }


        timeLbl=findActor("timeLbl");

        // The time label is moved into a new group that takes its size and position and is rotated
        // -12 degrees about its center, so the label stays in place but is drawn tilted.
        Group bgGroup=new Group();
        bgGroup.setSize(timeLbl.getWidth(),timeLbl.getHeight());
        bgGroup.setPosition(timeLbl.getX(),timeLbl.getY());
        bgGroup.setOrigin(Align.center);
        bgGroup.setRotation(-12f);
        addActor(bgGroup);

        bgGroup.addActor(timeLbl);
        timeLbl.setPosition(0,0);
        timeLbl.setColor(new Color(0.039215688f, 0.13725491f, 0.3764706f,1));
    }

    @Override
    public void show() {
        super.show();
        if (GameData.getInstance().isQuestRefreshFree) setFreeState();
        else setNotFreeState();

        updateAllQuestGroup();
        QuestSort.QuestSortStruct qss = questSort.sortQuest(4);
        int n = 0;
        // Walks the sorted list; the row named by each node's index goes to the n-th recorded
        // position, so the first node takes the first slot.
        while (qss != null) {
            if (qss.index >= 0 && qss.index < 4) {
                questGroup[qss.index].setPosition(positions[n].x, positions[n].y);

                n++;
                qss = qss.nextQuestSort;
            }
        }
    }

    @Override
    protected void ButtonLoad() {
        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.hidePanel(QuestPanel.this);
            }
        });

        refreshBtn = new ZoomButton(findBaseGroupChild("refreshBtn"), 2, "refreshBtn");
        addActor(refreshBtn);
        refreshBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The free refresh is used up first. After that a refresh costs 150 coins and
                // needs strictly more than 150, so a balance of exactly 150 does nothing.
                if (GameData.getInstance().isQuestRefreshFree) {
                    GameData.getInstance().setQuestRefreshFree(false);
                    baseScreen.setDailyQuest();
                    for (int i = 0; i < 4; i++)
                        questGroup[i].reBindQuest(GameData.getInstance().dailyQuests[i]);
                    setNotFreeState();
                } else if (GameData.getInstance().coinNumber > 150) {
                    GameData.getInstance().subCoinNumer(150);

                    baseScreen.setDailyQuest();
                    for (int i = 0; i < 4; i++)
                        questGroup[i].reBindQuest(GameData.getInstance().dailyQuests[i]);
                }
            }
        });
        coinLbl = refreshBtn.findActor("coinLbl");
        coin = refreshBtn.findActor("coin");

        ZoomButton[] levelBtns = new ZoomButton[3];
        ZoomButton[] titleBtns = new ZoomButton[2];

        // Level and title buttons are built from the layout and hidden, with no listeners
        // attached.
        for (int i = 0; i < 3; i++) {
            levelBtns[i] = new ZoomButton(findBaseGroupChild("levelBtn" + i), 2, "levelBtn" + i);
            levelBtns[i].setVisible(false);
        }

        for (int i = 0; i < 2; i++) {
            titleBtns[i] = new ZoomButton(findBaseGroupChild("titleBtn" + i), 2, "titleBtn" + i);
            titleBtns[i].setVisible(false);
        }
    }

    @Override
    public void act(float delta) {
        // The shared remaining-time string is recomputed every frame before the label is updated.
        GlobalVariable.getInstance().todayLeftTimeInFormatString=CalendarUtils.getTodayLeftTimeInFormatString();
        if (timeLbl!=null)
            timeLbl.setText( GlobalVariable.getInstance().todayLeftTimeInFormatString);

        super.act(delta);
    }

    public void updateQuestGroup(String questName) {
        for (int i = 0; i < 4; i++) {
            // Every row whose quest name matches is redrawn and its button point updated.
            if (questGroup[i].getQuestName().equals(questName)) {
                questGroup[i].setState();
                questGroup[i].updateQuestBtnPoint();
            }
        }
    }

    public void updateAllQuestGroup() {
        for (int i = 0; i < 4; i++) questGroup[i].setState();
    }

    void setFreeState() {
        coin.setVisible(false);
        coinLbl.setText("Free");
        coinLbl.setPosition(76, 34.64f,Align.left);
    }

    void setNotFreeState() {
        coin.setVisible(true);
        coinLbl.setText(150);
        coinLbl.setPosition(101.72f,33.64f,Align.left);

    }
}
