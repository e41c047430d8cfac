package com.caldetec.utils.listeners;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.caldetec.assets.Assets;
import com.caldetec.data.Constants;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.Audio.AudioManager;

/**
 * Click listener shared by the game's buttons: a normal button plays the click sound, the start
 * button plays its own sound in its handler.
 */
public class ButtonClickListener extends ClickListener {
    /**
     * Only normalBtn plays the click sound here. Other types stay silent in this listener.
     */
    private final MyEnum.BtnType type;

    public ButtonClickListener(MyEnum.BtnType type) {
        this.type = type;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // Edit mode can reach buttons before the sounds are loaded.
        AssetManager assetManager = Assets.getInstance().assetManager;
        // Checking isLoaded first matters because AssetManager.get throws for an asset that is not
        // loaded yet.
        if (type == MyEnum.BtnType.normalBtn && assetManager.isLoaded(Constants.SFX_ButtonClick_PATH, Sound.class)) {
            AudioManager.playSound(assetManager.get(Constants.SFX_ButtonClick_PATH, Sound.class));
        }
    }
}
