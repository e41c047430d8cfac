package com.qs.ui.plist;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Stand-in for the studio's UI editor library: the regions of a cocos2d plist atlas. Its page
 * texture belongs to the AssetManager, so there is nothing to dispose here.
 */
public class PlistAtlas {

    private final ObjectMap<String, Sprite> sprites;

    public PlistAtlas(ObjectMap<String, Sprite> sprites) {
        this.sprites = sprites;
    }

    /** A new sprite of the region, or null when the atlas has no such region. */
    public Sprite createSprite(String name) {
        Sprite sprite = sprites.get(name);
        return sprite == null ? null : new Sprite(sprite);
    }
}
