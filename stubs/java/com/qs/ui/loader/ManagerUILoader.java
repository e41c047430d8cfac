/*
 * getDependencies parses the layout to collect each distinct path from "resources" and from the
 * image, plist and font keys of every node at any depth, and queues each path by its extension
 * with the shared static parameters. loadAsync parses the file again and keeps the editor in a
 * field until loadSync hands it over and clears it.
 */
package com.qs.ui.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectSet;
import com.qs.ui.ManagerUIEditor;
import com.qs.ui.plist.PlistAtlas;
import com.qs.ui.plist.PlistAtlasLoader;

/**
 * Stand-in for the studio's UI editor library: loads a layout (format in ManagerUIEditor) with every
 * file it names, and every file of its "resources", as dependencies under dirName.
 */
public class ManagerUILoader extends AsynchronousAssetLoader<ManagerUIEditor, ManagerUILoader.ManagerUIParameter> {

    public static TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
    public static PlistAtlasLoader.PlistAtlasParameter plistAtlasParameter = new PlistAtlasLoader.PlistAtlasParameter();
    public static BitmapFontLoader.BitmapFontParameter bitmapFontParameter = new BitmapFontLoader.BitmapFontParameter();

    static {
        // Plain linear filtering: a mipmap filter would need genMipMaps.
        textureParameter.minFilter = Texture.TextureFilter.Linear;
        textureParameter.magFilter = Texture.TextureFilter.Linear;
        bitmapFontParameter.minFilter = Texture.TextureFilter.Linear;
        bitmapFontParameter.magFilter = Texture.TextureFilter.Linear;
    }

    private ManagerUIEditor editor;

    public ManagerUILoader(FileHandleResolver resolver) {
        super(resolver);
    }

    private static String dirName(ManagerUIParameter parameter) {
        return parameter == null ? "ui/" : parameter.dirName;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ManagerUIParameter parameter) {
        ObjectSet<String> paths = new ObjectSet<>();
        JsonValue layout = new JsonReader().parse(file);
        JsonValue resources = layout.get("resources");
        if (resources != null) {
            for (JsonValue resource : resources) paths.add(resource.asString());
        }
        addNodePaths(paths, layout);

        Array<AssetDescriptor> dependencies = new Array<>();
        String dirName = dirName(parameter);
        for (String path : paths) {
            String name = dirName + path;
            if (path.endsWith(".png")) dependencies.add(new AssetDescriptor<>(name, Texture.class, textureParameter));
            else if (path.endsWith(".plist")) dependencies.add(new AssetDescriptor<>(name, PlistAtlas.class, plistAtlasParameter));
            else if (path.endsWith(".fnt")) dependencies.add(new AssetDescriptor<>(name, BitmapFont.class, bitmapFontParameter));
            else throw new IllegalArgumentException("Unknown resource type: " + path + " in " + fileName);
        }
        return dependencies;
    }

    private static void addNodePaths(ObjectSet<String> paths, JsonValue node) {
        JsonValue children = node.get("children");
        if (children == null) return;
        for (JsonValue child : children) {
            for (String key : new String[] {"image", "plist", "font"}) {
                if (child.has(key)) paths.add(child.getString(key));
            }
            addNodePaths(paths, child);
        }
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
        editor = new ManagerUIEditor(new JsonReader().parse(file), manager, dirName(parameter));
    }

    @Override
    public ManagerUIEditor loadSync(AssetManager manager, String fileName, FileHandle file, ManagerUIParameter parameter) {
        ManagerUIEditor result = editor;
        editor = null;
        return result;
    }

    public static class ManagerUIParameter extends AssetLoaderParameters<ManagerUIEditor> {
        /** Folder that a layout's paths are relative to, e.g. "ui/". */
        public String dirName;

        /** Builds from the manager given to the loader, so assetManager is not kept. */
        public ManagerUIParameter(String dirName, AssetManager assetManager) {
            this.dirName = dirName;
        }
    }
}
