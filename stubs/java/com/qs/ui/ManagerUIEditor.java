package com.qs.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.JsonValue;
import com.qs.ui.plist.PlistAtlas;

/**
 * Stand-in for the studio's UI editor library: builds scene2d actor trees from a layout file.
 *
 * Layout (JSON; y goes up, (x, y) is a node's bottom-left corner in its parent; paths are relative
 * to the loader's dirName, "ui/"):
 *   {"width": 720, "height": 1280, "resources": ["a.plist", "b.png", ...], "children": [NODE, ...]}
 * "resources" (optional) load as dependencies only: .png Texture, .plist PlistAtlas, .fnt BitmapFont.
 * NODE: "type": "Group" | "Image" | "Label"; optional "name", "x", "y", "width", "height" (default 0;
 * an Image or Label without them takes its preferred size), "visible" (true), "color" ("RRGGBBAA",
 * "ffffffff").
 *   Group: "children": [NODE, ...]
 *   Image: "image": "x/y.png", or "plist": "x/y.plist" with "frame": region name; optional
 *          "nine": [left, right, top, bottom]
 *   Label: "font": "x/y.fnt", "text", optional "align" ("center" | "left" | "right"), "fontScale" (1)
 */
public class ManagerUIEditor {

    private final JsonValue layout;
    private final AssetManager assetManager;
    private final String dirName;

    public ManagerUIEditor(JsonValue layout, AssetManager assetManager, String dirName) {
        this.layout = layout;
        this.assetManager = assetManager;
        this.dirName = dirName;
    }

    /** A new actor tree on every call. */
    public Group createGroup() {
        Group root = new Group();
        root.setSize(layout.getFloat("width", 0), layout.getFloat("height", 0));
        addChildren(root, layout);
        return root;
    }

    private void addChildren(Group group, JsonValue node) {
        JsonValue children = node.get("children");
        if (children == null) return;
        for (JsonValue child : children) group.addActor(createActor(child));
    }

    private Actor createActor(JsonValue node) {
        String type = node.getString("type");
        Actor actor;
        if (type.equals("Group")) {
            Group group = new Group();
            addChildren(group, node);
            actor = group;
        } else if (type.equals("Image")) {
            actor = new Image(createDrawable(node));
        } else if (type.equals("Label")) {
            Label label = new Label(node.getString("text", ""),
                    new Label.LabelStyle(assetManager.get(dirName + node.getString("font"), BitmapFont.class), null));
            String align = node.getString("align", "center");
            label.setAlignment(align.equals("left") ? Align.left : align.equals("right") ? Align.right : Align.center);
            label.setFontScale(node.getFloat("fontScale", 1));
            actor = label;
        } else {
            throw new IllegalArgumentException("Unknown node type: " + type);
        }
        actor.setName(node.getString("name", null));
        boolean widget = actor instanceof Widget;
        actor.setBounds(node.getFloat("x", 0), node.getFloat("y", 0),
                node.getFloat("width", widget ? ((Widget) actor).getPrefWidth() : 0),
                node.getFloat("height", widget ? ((Widget) actor).getPrefHeight() : 0));
        actor.setVisible(node.getBoolean("visible", true));
        actor.setColor(Color.valueOf(node.getString("color", "ffffffff")));
        return actor;
    }

    private Drawable createDrawable(JsonValue node) {
        TextureRegion region;
        if (node.has("image")) {
            region = new TextureRegion(assetManager.get(dirName + node.getString("image"), Texture.class));
        } else {
            String frame = node.getString("frame");
            region = assetManager.get(dirName + node.getString("plist"), PlistAtlas.class).createSprite(frame);
            if (region == null) throw new IllegalArgumentException("No plist frame: " + frame);
        }
        JsonValue nine = node.get("nine");
        if (nine != null) {
            return new NinePatchDrawable(new NinePatch(region, nine.getInt(0), nine.getInt(1), nine.getInt(2), nine.getInt(3)));
        }
        return new TextureRegionDrawable(region);
    }
}
