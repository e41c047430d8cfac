/*
 * On/off switch stored in GameData under the given key. Construction applies the saved state, and
 * each click flips the saved value and shows onImg or offImg to match. It is built with property
 * 2, so it shrinks to 0.9 while pressed.
 */
package com.caldetec.ui.button;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.caldetec.data.GameData;
import com.caldetec.data.MyEnum;
import com.caldetec.utils.listeners.ButtonClickListener;

public class Toggle extends ZoomButton {

    String name;
    Image onImg, offImg;

    public Toggle(Group group, String name) {
        super(group, 2, "Toggle");
        this.name = name;
        onImg = findActor("onImg");
        offImg = findActor("offImg");

        setToggleState(GameData.getInstance().getToggleState(name));

        addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Flips the stored value rather than reading the visible image, so GameData stays
                // the source of truth.
                setToggleState(!GameData.getInstance().getToggleState(name));
            }
        });
    }

    public void setToggleState(boolean isOn) {
        GameData.getInstance().setToggleState(name, isOn);
        if (isOn) {
            onImg.setVisible(true);
            offImg.setVisible(false);
        } else {
            onImg.setVisible(false);
            offImg.setVisible(true);
        }
    }
}
