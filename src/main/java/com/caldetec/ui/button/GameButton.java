/*
 * Drives a count badge on a scene2d button built from a prepared group. setNum shows a capped
 * number, a plus sign for zero or less, or a grayed look when disabled, and setDisable calls it
 * again to redraw. Two reparenting methods move prop and numGroup between containers while keeping
 * their on-screen place. A spine actor at the button's center plays a one-shot animation.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.assets.Assets;
import com.caldetec.spineActor.SpineActor;

public class GameButton extends ZoomButton {

    Group numGroup;
    Label numLbl;
    /**
     * The label's starting position is captured once, so every offset in setNum is measured from
     * the layout value rather than from the last shift.
     */
    float labelX,labelY;

    Group normalGroup;
    Image grayImg;

    Group animation1Group;
    Image prop;
    Vector2 propPos;

    /**
     * This flag and this setDisable belong to GameButton; ZoomButton's private disable flag, which
     * gates press scaling, is not changed by them.
     */
    boolean isDisable;

    int num;

    Vector2 posVec;

    SpineActor djanfkSpineActor;


    public GameButton(Group group, int property, String name) {
        super(group, property, name);

        numGroup = group.findActor("numGroup");
        numGroup.setVisible(true);
        numLbl = group.findActor("numLbl");
        labelX = numLbl.getX();
        labelY = numLbl.getY();
        normalGroup = group.findActor("normalGroup");
        grayImg = group.findActor("grayImg");

        animation1Group = group.findActor("animation1Group");
        prop = animation1Group.findActor("prop");
        propPos = new Vector2(prop.getX(),prop.getY());

        posVec = new Vector2();


        djanfkSpineActor = new SpineActor(Assets.getInstance().assetManager.get("spineData/djan_fk/djan_fk.json",SkeletonData.class));
        // It is added to the button itself rather than actionGroup, so it does not scale with
        // presses; the origin used is the button's center as set by ZoomButton.
        addActor(djanfkSpineActor);
        djanfkSpineActor.setPosition(getOriginX(),getOriginY());
    }



    public void setDisable(boolean isDisable) {
        this.isDisable = isDisable;
        setNum(num);
    }

    public boolean isDisable() {
        return isDisable;
    }

    /**
     * Example: 5 shows "5" shifted 1 right of labelX, 1 shows "1" at labelX, 150 shows "99", and 0
     * or a negative count shows "+" enlarged by 1/0.65 (about 1.54) and moved up and right by 1.
     */
    public void setNum(int num) {
        this.num = num;

        if (isDisable) {
            normalGroup.setVisible(false);
            numGroup.setVisible(false);
            grayImg.setVisible(true);
        } else {
            if (num > 99) {
                numLbl.setText("99");
                numLbl.setFontScale(1f);
            } else if (num > 0) {
                numLbl.setText("" + num);
                numLbl.setFontScale(1f);
                if(num > 1) {
                    numLbl.setX(labelX + 1);
                } else {
                    numLbl.setX(labelX);
                }
            } else {
                numLbl.setText("+");
                numLbl.setFontScale(1f / 0.65f);
                numLbl.setPosition(labelX + 1, labelY + 1);
            }
            normalGroup.setVisible(true);
            numGroup.setVisible(true);
            grayImg.setVisible(false);
        }
    }

    public void setPosition(Vector2 vec) {
        setPosition(vec.x,vec.y);
    }

    public void setAnimationGroupState() {
        posVec.set(0, 0);
        // Converts prop's local origin through stage coordinates into numGroup space before
        // reparenting, so prop keeps its place on screen; both actors must be on the same stage.
        prop.localToActorCoordinates(numGroup, posVec);
        numGroup.addActor(prop);
        prop.setPosition(posVec.x, posVec.y);
    }

    public void fadeAnimationToGameState() {
        posVec.set(0, 0);
        // Each conversion must run before addActor, because addActor detaches the actor from its
        // old parent.
        numGroup.localToActorCoordinates(this, posVec);
        addActor(numGroup);
        numGroup.setPosition(posVec.x, posVec.y);

        posVec.set(0, 0);
        prop.localToActorCoordinates(normalGroup, posVec);
        normalGroup.addActor(prop);
        prop.setPosition(posVec.x, posVec.y);
    }

    public void setNumGroupVisible(boolean isVisible) {
        numGroup.setVisible(isVisible);
    }

    public Group getNumGroup() {
        return numGroup;
    }

    public void playAnimation() {
        djanfkSpineActor.setAnimation("animation2",false);
    }

    public Group getAnimation1Group() {
        return animation1Group;
    }
}
