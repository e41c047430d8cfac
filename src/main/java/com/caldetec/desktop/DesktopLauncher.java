package com.caldetec.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.caldetec.MyGame;

/**
 * Starts the game on the desktop in a portrait window. The desktop has no platform SDKs, so the
 * game gets a null PlatformHelper. The argument "edit" opens the level editor instead, in a wide
 * window: the editor lays its widgets out beyond the portrait design width.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Tile Game");
        // Any other first argument plays the game.
        boolean editMode = args.length > 0 && args[0].equals("edit");
        if (editMode) {
            // A landscape window for the editor.
            config.setWindowedMode(1280, 720);
        } else {
            // 405x720 keeps the 9:16 shape of the 720x1280 design area.
            config.setWindowedMode(405, 720);
        }
        new Lwjgl3Application(new MyGame(null, editMode), config);
    }
}
