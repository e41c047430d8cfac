/*
 * Pairs a saved 1-based board cell index with its saved type value.
 */
package com.caldetec.Save;

public class SaveGameState{
    public int index;
    public int skin;

    public SaveGameState(int index, int skin)
    {
        this.index = index;
        this.skin = skin;
    }

    @Override
    public String toString() {
        return " index: " + index + " skin: " + skin;
    }
}
