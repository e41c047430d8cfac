/*
 * Runs the first new-player tutorial on the game board. init lifts three board cell groups
 * (indices 5, 6 and 3) into this guide group above the mask, scales them, disables every cell and
 * adds a particle effect. step1 to step3 then each enable one of those groups and point the hand
 * at its saved position. step4 swaps the text, lifts cell groups 2, 1 and 4 the same way and
 * overwrites the saved positions, so steps 1 to 3 must run before step4, and steps 5 and 6 reuse
 * what step4 stored.
 */
package com.caldetec.Guide;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.caldetec.data.GameData;
import com.caldetec.ui.actors.ParticleTestActor;
import com.caldetec.ui.groups.CellGroup;
import com.caldetec.ui.groups.GameGroup;
import com.caldetec.utils.Localization;

public class GuideStartNewFirst extends GuideBase {

    //mask中引导手指移动的终点坐标
    float startStep1X,startStep1Y;
    float startStep2X,startStep2Y;
    float startStep3X,startStep3Y;

    /**
     * Index 0 of title and text is shown by init and index 1 by step4.
     */
    final String[] title = {Localization.getByKey("welcome_guide"),Localization.getByKey("great_guide")};
    final String[] text = {Localization.getByKey("clear_guide"),Localization.getByKey("merge_guide")};

    public int []types = new int[]{24,24, 12,
            24,12,12,
    };

    /**
     * Only setIsFinish changes this flag; nothing in this class sets it.
     */
    boolean isFinish;

    ParticleTestActor particleActor;

    public GuideStartNewFirst(GuideManager manager) {
        super(manager);
    }


    @Override
    public boolean isGuide() {
        // The guide runs while the first hasGuide flag is false, and setHasGuide below leaves that
        // flag unchanged.
        return !GameData.getInstance().hasGuide[0];
    }

    @Override
    public void setHasGuide() {
    }

    public void init(Group mask) {
        add(title[0], text[0]);

        //获取一个cell组的位置
        GameGroup gameGroup = guideManager.gameScreen.getGameGroup();
        // guideManager.posVec is a shared scratch vector, so each position is copied into fields
        // before the next lookup overwrites it.
        gameGroup.getCellGroupStagePosAccordingIndex(getFirstGuideIndex(), guideManager.posVec);
        CellGroup cellGroup = gameGroup.getCellGroupAccordingIndex(getFirstGuideIndex());
        //对第一个块进行缩放
        cellGroup.setOrigin(Align.bottomLeft);
        // Scaling around the bottom-left corner makes the group grow up and to the right while its
        // bottom-left stays at the saved point.
        cellGroup.setScale(1.07f);
        //保存第一个块的mask位置
        startStep1X = guideManager.posVec.x;
        startStep1Y = guideManager.posVec.y;
        // The stage position is reused as the local position, so the group keeps its on-screen
        // spot after it is moved into this group below.
        cellGroup.setPosition(startStep1X, startStep1Y);

        //获取第2个cell组的位置
        gameGroup.getCellGroupStagePosAccordingIndex(getSecondGuideIndex(), guideManager.posVec);
        CellGroup cellGroup2 = gameGroup.getCellGroupAccordingIndex(getSecondGuideIndex());
        //对第2个块进行缩放
        cellGroup2.setOrigin(Align.bottomLeft);
        cellGroup2.setScale(1.07f);
        //保存第2个块的mask位置
        startStep2X = guideManager.posVec.x;
        startStep2Y = guideManager.posVec.y;
        cellGroup2.setPosition(startStep2X, startStep2Y);

        //获取第3个cell组的位置
        gameGroup.getCellGroupStagePosAccordingIndex(getThirdGuideIndex(), guideManager.posVec);
        CellGroup cellGroup3 = gameGroup.getCellGroupAccordingIndex(getThirdGuideIndex());
        //对第3个块进行缩放
        cellGroup3.setOrigin(Align.bottomLeft);
        cellGroup3.setScale(1.07f);
        //保存第3个块的mask位置
        startStep3X = guideManager.posVec.x;
        startStep3Y = guideManager.posVec.y;
        cellGroup3.setPosition(startStep3X, startStep3Y);


        //加入到框内
        addActor(cellGroup3);
        addActor(cellGroup2);
        addActor(cellGroup);

        //加入到组
        mask.addActor(this);


        // With everything disabled, each step enables only the one cell group the hand points at.
        guideManager.setDisableAll();  //禁止所有块的点击


        // The two effects sit at x 0 and x 720; step4 resets them and switches setTrans to true.
        particleActor = new ParticleTestActor("Particle/jsyhy","Particle/jsyhz","Particle/particle.atlas");
        particleActor.setParticleEffect1Position(0,0);
        particleActor.setParticleEffect2Position(720, 0);
        particleActor.toFront();
        particleActor.setTrans(false);
        addActor(particleActor);
    }

    /**
     * The step methods pass each index minus one to setCellGroup, so index 5 enables entry 4.
     */
    public int getFirstGuideIndex()
    {
        return 5;
    }

    public int getSecondGuideIndex()
    {
        return 6;
    }

    public int getThirdGuideIndex()
    {
        return 3;
    }

    public void step1(Image hand)
    {
        //指定第一个块可以移动
        guideManager.setCellGroup(getFirstGuideIndex()-1,true);
        // The hand is placed at the position saved for this cell group in init.
        showHand(hand, startStep1X, startStep1Y, 46.5f, 46.5f, 0f);
    }

    public void step2(Image hand)
    {
        guideManager.setCellGroup(getSecondGuideIndex()-1,true);
        showHand(hand, startStep2X, startStep2Y, 46.5f, 46.5f, 0f);
    }

    public void step3(Image hand)
    {
        guideManager.setCellGroup(getThirdGuideIndex()-1,true);
        showHand(hand, startStep3X, startStep3Y, 46.5f, 46.5f, 0f);
    }


    public void step4(Image hand)
    {
        particleActor.reset();
        particleActor.setTrans(true);

        showText(title[1],text[1]);

        GameGroup gameGroup = guideManager.gameScreen.getGameGroup();
        // Cell groups 2, 1 and 4 are enabled in steps 4, 5 and 6 as entries 1, 0 and 3, the same
        // index-minus-one rule as steps 1 to 3.
        gameGroup.getCellGroupStagePosAccordingIndex(2, guideManager.posVec);
        CellGroup cellGroup = gameGroup.getCellGroupAccordingIndex(2);
        //对第一个块进行缩放
        cellGroup.setOrigin(Align.bottomLeft);
        cellGroup.setScale(1.07f);
        //保存第一个块的mask位置
        startStep1X = guideManager.posVec.x;
        startStep1Y = guideManager.posVec.y;
        cellGroup.setPosition(startStep1X, startStep1Y);

        //获取第2个cell组的位置
        gameGroup.getCellGroupStagePosAccordingIndex(1, guideManager.posVec);
        CellGroup cellGroup2 = gameGroup.getCellGroupAccordingIndex(1);
        //对第2个块进行缩放
        cellGroup2.setOrigin(Align.bottomLeft);
        cellGroup2.setScale(1.07f);
        //保存第2个块的mask位置
        startStep2X = guideManager.posVec.x;
        startStep2Y = guideManager.posVec.y;
        cellGroup2.setPosition(startStep2X, startStep2Y);


        //获取第3个cell组的位置
        gameGroup.getCellGroupStagePosAccordingIndex(4, guideManager.posVec);
        CellGroup cellGroup3 = gameGroup.getCellGroupAccordingIndex(4);
        //对第3个块进行缩放
        cellGroup3.setOrigin(Align.bottomLeft);
        cellGroup3.setScale(1.07f);
        //保存第3个块的mask位置
        startStep3X = guideManager.posVec.x;
        startStep3Y = guideManager.posVec.y;
        cellGroup3.setPosition(startStep3X, startStep3Y);

        //加入到框内
        addActor(cellGroup);
        addActor(cellGroup2);
        addActor(cellGroup3);


        //指定第一个块可以移动
        guideManager.setCellGroup(1,true);

        showHand(hand, startStep1X, startStep1Y, 46.5f, 46.5f, 0f);
        // The hand is brought to the front so it draws above the cell groups just added.
        hand.toFront();
    }

    public void step5(Image hand)
    {
        guideManager.setCellGroup(0,true);

        showHand(hand, startStep2X, startStep2Y, 46.5f, 46.5f, 0f);
        hand.toFront();
    }

    public void step6(Image hand)
    {
        guideManager.setCellGroup(3,true);

        showHand(hand, startStep3X, startStep3Y, 46.5f, 46.5f, 0f);
        hand.toFront();
    }

    @Override
    protected void addMask() {
        addMask(0.85f);
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

}
