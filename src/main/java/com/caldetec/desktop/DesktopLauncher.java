package com.caldetec.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.caldetec.MyGame;

/**
 * Starts the game on the desktop in a portrait window. The desktop has no platform SDKs, so the
 * game gets a null PlatformHelper.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Tile Game");
        config.setWindowedMode(405, 720);
        new Lwjgl3Application(new MyGame(null, false), config);
    }
}
