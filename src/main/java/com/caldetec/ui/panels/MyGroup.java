/*
 * Animates a panel's content group in and out by scale and alpha around a fixed pivot. Every entry
 * point first clears running actions, so starting one while another plays cuts the old one off.
 * The out variants end by hiding both this group and the given panel, and groupOut1 then runs a
 * caller's Runnable.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class MyGroup extends Group {
    public MyGroup(){
        // All scale animations below pivot on (360, 640).
        this.setOrigin(360, 640);
    }

    protected void groupIn() {
        clearActions();
        setVisible(false);
        // Alpha and scale are reset at once while hidden, since the out animations leave them
        // faded and shrunk; the group then overshoots to 1.03, dips to 0.99 and settles at 1,
        // about 0.38 seconds in all.
        addAction(Actions.sequence(Actions.alpha(1.0f), Actions.scaleTo(0.25f, 0.25f), Actions.visible(true),Actions.scaleTo(1.03f, 1.03f, 0.15f, Interpolation.sineOut),
                Actions.scaleTo(0.99f, 0.99f, 0.1165f, Interpolation.smooth), Actions.scaleTo(1.0f, 1.0f, 0.1165f, Interpolation.smooth)));
    }

    protected void groupIn(Runnable runnable) {
        clearActions();
        setVisible(false);
        // Same pop-in as above, with the runnable run only after the scale has settled at 1.
        addAction(Actions.sequence(Actions.alpha(1.0f), Actions.scaleTo(0.25f, 0.25f), Actions.visible(true),Actions.scaleTo(1.03f, 1.03f, 0.15f, Interpolation.sineOut),
                Actions.scaleTo(0.99f, 0.99f, 0.1165f, Interpolation.smooth), Actions.scaleTo(1.0f, 1.0f, 0.1165f, Interpolation.smooth), Actions.run(runnable)));
    }

    protected void groupOut(final Panel panel) {
        clearActions();
        setVisible(true);
        // Swells to 1.05, then shrinks to 0.3 over 0.1665 seconds while the fade starts after
        // 0.0835 and ends together with the shrink.
        addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1205f, Interpolation.sineOut),
                Actions.parallel(Actions.scaleTo(0.3f,0.3f,0.1665f, Interpolation.smooth),Actions.sequence(Actions.delay(0.0835f),Actions.alpha(0, 0.083f))),
                Actions.visible(false),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        panel.setVisible(false);
                    }
                })));
    }

    //秒退
    protected void groupSpecOut(final Panel panel){
        // Shrinks only to 0.65 and fades over the whole shrink instead of its second half.
        clearActions();
        setVisible(true);
        addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1205f, Interpolation.sineOut),
                Actions.parallel(Actions.scaleTo(0.65f,0.65f,0.1665f, Interpolation.smooth),Actions.sequence(Actions.alpha(0, 0.1665f))),
                Actions.visible(false), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        panel.setVisible(false);
                    }
                })));
    }

    protected void groupOut1(final Panel panel,final Runnable runnable) {
        clearActions();
        setVisible(true);
        // No swell: scale and fade run together for 0.2 seconds, and the runnable runs after the
        // panel is hidden.
        addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0.8f, 0.8f, 0.2f, Interpolation.smooth),Actions.alpha(0, 0.2f)),
                Actions.visible(false),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        panel.setVisible(false);
                    }
                }), Actions.run(runnable)));
    }

    void groupOutAction(){

    }
}
