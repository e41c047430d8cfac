package com.caldetec.ui.panels;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.caldetec.HeadlessGame;
import com.caldetec.data.Constants;

/**
 * Reaches the start screen on saved progress (guides done, feature intros seen), for panel tests.
 */
abstract class PanelTestBase {
    HeadlessGame g;

    void startScreen(int solved, int coins) {
        g = HeadlessGame.returning(solved, coins);
        // As in relaunch, 2 s of loading and then the start screen's slide-in.
        g.advance(2.8f);
    }

    void relaunch() {
        g = HeadlessGame.restart(false);
        // Loading takes 2 s, then the start screen slides in.
        g.advance(2.8f);
    }

    /** Taps, then lets a panel show or hide. */
    void open(Actor actor) {
        g.tap(actor);
        // 0.7 s covers a panel's show or hide animation.
        g.advance(0.7f);
    }

    void open(String name) {
        open((Actor) g.find(name));
    }

    void tap(String panel, String name) {
        open(panel(panel).findActor(name));
    }

    void back() {
        g.key(Constants.BACK_KEY_CODE);
        g.advance(0.7f);
    }

    Panel panel(String name) {
        return g.screen().getPanel(name);
    }

    boolean showing(String name) {
        Panel p = panel(name);
        // A panel the screen does not return counts as not showing.
        return p != null && p.isShowing;
    }
}
