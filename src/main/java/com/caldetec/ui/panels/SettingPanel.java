/*
 * Builds the settings buttons from the layout, drops those the platform disables and resizes the
 * background to fit what is left. ButtonLoad wires the back, theme, tutorial, privacy and
 * more-games buttons and the music and sound toggles, collecting the grid buttons in btnList and
 * the optional contact line in labelList. It then measures the spacing from the layout's original
 * button positions, sets the background height for the number of rows, recentres the background
 * and repositions the buttons in a two-column grid from its new top edge. The decoration and back
 * button move so they keep their distance from that top edge.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.ABManager;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.GameScreen;
import com.caldetec.ui.button.Toggle;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

import java.util.ArrayList;

public class SettingPanel extends Panel {

    ZoomButton backBtn;

    Toggle musicBtn;

    Toggle soundBtn;

    ZoomButton themeBtn;

    ZoomButton tutorialBtn;

    ZoomButton privacyBtn;

    ZoomButton moreBtn;

    ZoomButton contactBtn;


    public SettingPanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "SettingPanel");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        assetPath.add("ui/Json/Screen/Start/SettingPanelNew.json");

        loadAsset();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    protected void ButtonLoad() {
        Group backBtnGroup = findBaseGroupChild("backBtn");
        backBtn = new ZoomButton(backBtnGroup, 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Hides this panel instance directly rather than by name.
                SettingPanel.this.baseScreen.hidePanel(SettingPanel.this);

            }
        });

        // btnList order is the grid order: music, sound, theme, tutorial, then privacy and more
        // when enabled. The layout code below reads its first three entries.
        ArrayList<Group> btnList = new ArrayList<>();
        ArrayList<Group> labelList = new ArrayList<>();

        Group musicBtnGroup = findBaseGroupChild("musicBtn");
        musicBtn = new Toggle(musicBtnGroup, "music");
        addActor(musicBtn);
        btnList.add(musicBtn);

        Group soundBtnGroup = findBaseGroupChild("soundBtn");
        soundBtn = new Toggle(soundBtnGroup, "sound");
        addActor(soundBtn);
        btnList.add(soundBtn);

        Group themeBtnGroup = findBaseGroupChild("themeBtn");
        themeBtn = new ZoomButton(themeBtnGroup, 2, "themeBtn");
        addActor(themeBtn);
        themeBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                SettingPanel.this.baseScreen.showPanel("ThemePanel");

            }
        });
        btnList.add(themeBtn);

        Group tutorialGroup = findBaseGroupChild("tutorialBtn");
        tutorialBtn = new ZoomButton(tutorialGroup, 2, "tutorialBtn");
        addActor(tutorialBtn);
        tutorialBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Starts the tutorial from game index 0; flurryGameIs holds the same index as a
                // one-based string, here "1".
                GlobalVariable.getInstance().isTutorialMode = true;
                GlobalVariable.getInstance().gameIs = 0;
                GlobalVariable.getInstance().flurryGameIs = "" + (GlobalVariable.getInstance().gameIs + 1);
                // The GameScreen flag is true only when ABManager.currentAB is 3.
                if (ABManager.currentAB == 3) {
                    SettingPanel.this.game.setScreen(new GameScreen(SettingPanel.this.game, true));
                } else {
                    SettingPanel.this.game.setScreen(new GameScreen(SettingPanel.this.game, false));
                }
            }
        });
        btnList.add(tutorialBtn);


        Group privacyBtnGroup = findBaseGroupChild("privacyBtn");
        // When privacy is disabled, the group is hidden, the field stays null and no entry goes
        // into btnList, so the grid closes the gap.
        if (PlatformManager.getInstance().isPrivacyEnable()) {
            privacyBtnGroup.setVisible(true);
            privacyBtn = new ZoomButton(privacyBtnGroup, 2, "privacyBtn");
            addActor(privacyBtn);
            privacyBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    PlatformManager.getInstance().jumpPrivacyUrl();
                }
            });
            btnList.add(privacyBtn);
        } else {
            privacyBtnGroup.setVisible(false);
        }

        Group moreBtnGroup = findBaseGroupChild("moreBtn");
        if (PlatformManager.getInstance().isMoreGameEnable()) {
            moreBtnGroup.setVisible(true);
            moreBtn = new ZoomButton(moreBtnGroup, 2, "moreBtn");
            addActor(moreBtn);
            moreBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    PlatformManager.getInstance().jumpMoreGame();
                }
            });
            btnList.add(moreBtn);
        } else {
            moreBtnGroup.setVisible(false);
        }

        Group textGroup = findBaseGroupChild("contactBtn");
        // The contact line is a label, not a button; it is placed under the button rows.
        if (PlatformManager.getInstance().isContactEnable()) {
            textGroup.setVisible(true);
            Label textLbl = textGroup.findActor("text_contact");
            textLbl.setText(String.format("客服邮箱:%s", PlatformManager.getInstance().getContactStr()));
            labelList.add(textGroup);
        } else {
            textGroup.setVisible(false);
        }

        Group imgGroup = findBaseGroupChild("bg");

        // The original background edges and centre are read before any resizing, so later moves
        // can be measured against the old top edge.
        float bgHeightMax = imgGroup.getY(Align.top);
        float bgY = imgGroup.getY(Align.center);
        float bgHeightMin = imgGroup.getY(Align.bottom);

        Actor zuActor = findBaseGroupChild("zu_3192");
        float zuY = zuActor.getY(Align.center);
        float backBtnY = backBtn.getY(Align.center);

        // Column spacing comes from buttons 0 and 1 and row spacing from buttons 0 and 2, so the
        // layout needs at least three buttons, with 0 and 2 stacked in one column.
        float xGap = Math.abs(btnList.get(0).getX() - btnList.get(1).getX());
        float yGap = Math.abs(btnList.get(0).getY() - btnList.get(2).getY());

        float topGapY1 = bgHeightMax - btnList.get(0).getY();
        // Rows is the button count divided by two, rounded up: 6 buttons give 3 rows, 5 give 3 and
        // 4 give 2.
        int rows = (btnList.size() / 2 + btnList.size() % 2);
        // Keeps the part of the old background outside two row gaps and adds one gap for each row
        // or label after the first, never fewer than two gaps. For example, 4 buttons and no label
        // give max(1, 2) = 2, so the height is unchanged; 6 buttons plus the contact line give 3,
        // so the background grows by one yGap.
        float bgHeightAdd = (bgHeightMax - bgHeightMin - topGapY1 - yGap * 2f) + Math.max(rows + labelList.size() - 1, 2) * yGap;
        imgGroup.setHeight(topGapY1 + bgHeightAdd);
        imgGroup.findActor("ban1").setHeight(imgGroup.getHeight());
        imgGroup.findActor("ban2").setHeight(imgGroup.getHeight());
        // Recentring on the old centre spreads the height change evenly above and below.
        imgGroup.setY(bgY, Align.center);

        float bgHeightMax2 = imgGroup.getY(Align.top);

        float btn1X = btnList.get(0).getX();
        float iX = 0;
        // The top row sits topGapY1 below the new top edge, the same gap as in the layout.
        float mY = bgHeightMax2 - topGapY1;

        for (int i = 0; i < btnList.size(); i++) {
            // Even indexes go in the left column and odd ones one xGap to the right; i / 2 picks
            // the row, so index 5 lands in the right column two rows down.
            iX = btn1X + ((i % 2) * xGap);
            btnList.get(i).setPosition(iX, mY - ((i / 2) * yGap));
        }

        for (int j = 0; j < labelList.size(); j++) {
            // Labels are centred between the two columns and start one row below the last button
            // row; the extra - j moves each later label down by j more units.
            float nX = (btnList.get(0).getX(Align.center) + btnList.get(1).getX(Align.center)) / 2.0f;
            float nY = mY - ((rows + j) * yGap) - j;
            labelList.get(j).setPosition(nX, nY, Align.bottom);
        }

        // The decoration and back button keep their original offset from the background's top edge
        // after the background moved.
        float zuNewY = bgHeightMax2 - (bgHeightMax - zuY);
        zuActor.setY(zuNewY, Align.center);

        float backBtnNewY = bgHeightMax2 - (bgHeightMax - backBtnY);
        backBtn.setY(backBtnNewY, Align.center);
    }
}
