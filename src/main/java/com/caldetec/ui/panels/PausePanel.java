/*
 * Pause menu shown over the game screen. Its single layout JSON is loaded on first show;
 * ButtonLoad then wraps the named layout children in buttons and toggles and adds them to myGroup.
 * Back and resume only close the menu, while restart, home and theme act on the screen. Restart
 * and home cast baseScreen to GameScreen, so this panel must be created with one. Each show also
 * asks the platform for an interstitial ad.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.screen.GameScreen;
import com.caldetec.screen.StartScreen;
import com.caldetec.ui.button.Toggle;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.utils.listeners.ButtonClickListener;

public class PausePanel extends Panel {
    ZoomButton backBtn, resumeBtn, restartBtn, themeBtn, homeBtn;
    Toggle musicBtn, soundBtn;

    public PausePanel(MyGame game, BaseScreen baseScreen) {
        super(game, baseScreen, "PausePanel");
    }

    @Override
    protected void initAsset() {
        assetPath = new Array<>();
        // This is the only entry, so it is also the layout that loadAsset reads from index 0.
        assetPath.add("ui/Json/Screen/Game/PausePanelNew.json");

        loadAsset();
    }

    @Override
    protected void initLayout() {
        // Uses the default mask: 0.7 alpha and closing on tap.
        super.initLayout();
    }

    @Override
    protected void ButtonLoad() {
        backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
        addActor(backBtn);
        backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Back and resume do the same thing: they hide the menu through the screen.
                baseScreen.hidePanel(PausePanel.this);
            }
        });

        // The music and sound toggles get no listener here.
        musicBtn = new Toggle(findBaseGroupChild("musicBtn"), "music");
        addActor(musicBtn);

        soundBtn = new Toggle(findBaseGroupChild("soundBtn"), "sound");
        addActor(soundBtn);

        resumeBtn = new ZoomButton(findBaseGroupChild("resumeBtn"), 2, "resumeBtn");
        addActor(resumeBtn);
        resumeBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                baseScreen.hidePanel(PausePanel.this);
            }
        });

        restartBtn = new ZoomButton(findBaseGroupChild("restartBtn"), 2, "restartBtn");
        addActor(restartBtn);
        restartBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Restart closes the menu first, then waits panelHideTime (0.6 s by default) so
                // the exit can finish before the fade. reset runs only once fadeOut calls back.
                baseScreen.hidePanel(PausePanel.this);
                PausePanel.this.addAction(Actions.sequence(
                        Actions.delay(panelHideTime),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                ((GameScreen)baseScreen).fadeOut(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((GameScreen)baseScreen).reset();
                                    }
                                });
                            }
                        })
                ));
            }
        });

        themeBtn = new ZoomButton(findBaseGroupChild("themeBtn"), 2, "themeBtn");
        addActor(themeBtn);
        themeBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // ThemePanel is opened by name through the screen, while this menu is left as it
                // is.
                baseScreen.showPanel("ThemePanel");
            }
        });

        homeBtn = new ZoomButton(findBaseGroupChild("homeBtn"), 2, "homeBtn");
        addActor(homeBtn);
        homeBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ((GameScreen)baseScreen).loseGame();
                // loseGame runs before the screen is replaced by a new StartScreen.
                game.setScreen(new StartScreen(game));
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The ad request follows super.show, so by then the panel is built and visible.
        PlatformManager.getInstance().showInterstitialAd();
    }
}
