/*
 * Stores the game screen it is given and has no other behaviour.
 */
package com.caldetec.GameHint;

import com.caldetec.screen.GameScreen;

public class GameHintBtnHint {
    GameScreen gameScreen;

    public GameHintBtnHint(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }
}
