/*
 * Wraps a group or a single image in an inner actionGroup and gives it press feedback: a
 * ClickListener tweens actionGroup's scale to a per-property value on press, and back to 1 on
 * release or when the pointer leaves. The button takes over the child's position and size, and
 * scaling happens around the center. A state value tracks idle, tweening or held. Disabling blocks
 * the feedback and tints Image children gray.
 */
package com.caldetec.ui.button;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class ZoomButton extends Group {
    public float BUTTON0_SCALE = 1.0f;
    final float BUTTON0_SCALE_TIME = 0.15f;

    /**
     * 0 means idle at scale 1, 1 means a tween is running, and 2 means held at the pressed scale
     * (only for properties 1 and 2).
     */
    int state;

    private boolean isDisable;

    protected ClickListener clickListener;

    int property = 0;

    Group actionGroup;
    Group group;
    Image img;

    public ZoomButton(Group group, int property, String name) {


        setName(name);

        actionGroup = new Group();
        addActor(actionGroup);

        img = null;
        this.group = group;
        actionGroup.addActor(group);
        // Moves the child's position onto the button and resets the child to 0,0, so its on-screen
        // placement is unchanged while the button owns it.
        setPosition(group.getX(), group.getY());
        group.setPosition(0, 0);
        setSize(group.getWidth(), group.getHeight());
        // Center origins on the button and on actionGroup make scaling grow or shrink in place
        // rather than from the bottom-left corner.
        setOrigin(getWidth() / 2, getHeight() / 2);

        this.property = property;

        actionGroup.setSize(getWidth(), getHeight());
        actionGroup.setOrigin(Align.center);

        initialize();
    }
    public ZoomButton(Image img, int property, String name) {

        setName(name);

        actionGroup = new Group();
        addActor(actionGroup);

        this.img = img;
        group = null;
        actionGroup.addActor(this.img);
        setPosition(img.getX(), img.getY());
        img.setPosition(0, 0);
        setSize(img.getWidth(), img.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);

        this.property = property;
        if (property == 0) {
            BUTTON0_SCALE = 1f;
        } else if (property == 1) {
            BUTTON0_SCALE = 1.15f;
        } else if (property == 2) {
            BUTTON0_SCALE = 0.9f;
        } else {
            BUTTON0_SCALE = 1f;
        }
        actionGroup.setSize(getWidth(), getHeight());
        actionGroup.setOrigin(Align.center);

        initialize();
    }

    public void setGray(boolean isGray) {

        // Only direct Image children of the group are tinted; nested images and other actors keep
        // their color.
        if (isGray) {
            if (group != null) {
                for (Actor actor : group.getChildren()) {
                    if (actor instanceof Image) {
                        actor.setColor(0.65f, 0.65f, 0.65f, 1);
                    }
                }
            } else if (img != null) {
                img.setColor(0.65f, 0.65f, 0.65f, 1);
            }
        } else {
            if (group != null) {
                for (Actor actor : group.getChildren()) {
                    if (actor instanceof Image) {
                        actor.setColor(1, 1, 1, 1);
                    }
                }
            } else if (img != null) {
                img.setColor(1, 1, 1, 1);
            }
        }
    }

    public void setDisable(boolean isDisable) {
        this.isDisable = isDisable;
        if(isDisable) {
            if (group != null) {
                for (Actor actor : group.getChildren()) {
                    if (actor instanceof Image) {
                        actor.setColor(0.65f, 0.65f, 0.65f,1);
                    }
                }
            } else if(img != null) {
                img.setColor(0.65f,0.65f,0.65f,1);
            }
        } else {
            if (group != null) {
                for (Actor actor : group.getChildren()) {
                    if (actor instanceof Image) {
                        actor.setColor(1, 1, 1,1);
                    }
                }
            } else if(img != null) {
                img.setColor(1,1,1,1);
            }
        }
    }

    public void setDisableWithoutAction(boolean isDisable) {
        this.isDisable = isDisable;
    }

    public boolean getDisable() {
        return isDisable;
    }

    public int getProperty() {
        return property;
    }

    public void initialize() {
        // Property 1 grows to 1.15 when pressed and 2 shrinks to 0.9; any other value keeps 1, so
        // the tween still runs but shows no change.
        if (property == 0) {
            BUTTON0_SCALE = 1f;
        } else if (property == 1) {
            BUTTON0_SCALE = 1.15f;
        } else if (property == 2) {
            BUTTON0_SCALE = 0.9f;
        } else {
            BUTTON0_SCALE = 1f;
        }

        state = 0;//0:清除;
        isDisable = false;

        addListener(clickListener = new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false when disabled means the listener does not track this touch, so
                // no drag or up events follow for it.
                if (isDisable) return false;

				setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);

                if (isDisable) return;

                // Example with property 1: dragging off while held (state 2) tweens back to 1, and
                // dragging back on after that tween ends (state 0) tweens to 1.15 again; while a
                // tween runs (state 1), either branch restarts it.
                if (state != 0 && (!isPressed())) {
					setScaleAction(1, BUTTON0_SCALE_TIME);
                } else if (state != 2 && isPressed()) {
					setScaleAction(BUTTON0_SCALE, BUTTON0_SCALE_TIME);
                }

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (isDisable) return;
                if (state != 0) {
					setScaleAction(1, BUTTON0_SCALE_TIME);
                }
            }
        });
    }


    public void setScaleAction(final float scale, float time) {
        // State 1 marks the tween. The run step at its end sets 2 only when the target is the
        // pressed scale for that property, and 0 otherwise.
        state = 1;
        // Clearing first stops an older tween and its run step from overriding the new target.
        clearMyActions();
        actionGroup.addAction(sequence(scaleTo(scale, scale, time, Interpolation.pow2Out), run(new Runnable() {
            @Override
            public void run() {

                if (property == 1) {
                    state = scale > 1 ? 2 : 0;
                } else if(property == 2) {
                    state = scale < 1 ? 2 : 0;
                } else {
                    state = 0;
                }
            }
        })));
    }

    @Override
    public void clearActions() {
        super.clearActions();
        // This also resets the button's own scale to 1; actionGroup's actions are not cleared
        // here, since clearMyActions does that.
        setScale(1);
    }

    public void clearMyActions() {
        for(Action action : actionGroup.getActions()) {
            action.setActor(null);
        }
        actionGroup.getActions().clear();
    }

    @Override
    public <T extends Actor> T findActor(String name) {
        // Lookups search actionGroup, so names resolve inside the wrapped group or image rather
        // than on the button itself.
        return actionGroup.findActor(name);
    }

    public void addActorInActionGroup(Actor actor) {
        actionGroup.addActor(actor);
    }
}
