/*
 * The top-level dict is read twice. getDependencies reads it to find the page texture named by
 * metadata.textureFileName, and loadAsync reads it again for loadSync, which cuts one Sprite for
 * each frame.
 */
package com.qs.ui.plist;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Stand-in for the studio's UI editor library: loads a cocos2d "frames" plist (XML) and its page
 * texture, which sits in the plist's folder. Region names are the frame keys without ".png".
 */
public class PlistAtlasLoader extends AsynchronousAssetLoader<PlistAtlas, PlistAtlasLoader.PlistAtlasParameter> {

    private ObjectMap<String, XmlReader.Element> plist;

    public PlistAtlasLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    /** The key/value pairs of a plist dict element. */
    private static ObjectMap<String, XmlReader.Element> dict(XmlReader.Element dict) {
        ObjectMap<String, XmlReader.Element> map = new ObjectMap<>();
        for (int i = 0; i + 1 < dict.getChildCount(); i += 2) {
            map.put(dict.getChild(i).getText(), dict.getChild(i + 1));
        }
        return map;
    }

    private static String pagePath(String fileName, ObjectMap<String, XmlReader.Element> plist) {
        String page = dict(plist.get("metadata")).get("textureFileName").getText();
        return fileName.substring(0, fileName.lastIndexOf('/') + 1) + page;
    }

    private static ObjectMap<String, XmlReader.Element> read(FileHandle file) {
        return dict(new XmlReader().parse(file).getChildByName("dict"));
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, PlistAtlasParameter parameter) {
        if (parameter == null) parameter = new PlistAtlasParameter();
        TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
        textureParameter.genMipMaps = parameter.genMipMaps;
        textureParameter.minFilter = parameter.minFilter;
        textureParameter.magFilter = parameter.magFilter;
        Array<AssetDescriptor> dependencies = new Array<>();
        dependencies.add(new AssetDescriptor<>(pagePath(fileName, read(file)), Texture.class, textureParameter));
        return dependencies;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, PlistAtlasParameter parameter) {
        plist = read(file);
    }

    @Override
    public PlistAtlas loadSync(AssetManager manager, String fileName, FileHandle file, PlistAtlasParameter parameter) {
        Texture texture = manager.get(pagePath(fileName, plist), Texture.class);
        ObjectMap<String, Sprite> sprites = new ObjectMap<>();
        for (ObjectMap.Entry<String, XmlReader.Element> entry : dict(plist.get("frames"))) {
            ObjectMap<String, XmlReader.Element> frame = dict(entry.value);
            // {{x,y},{w,h}}, y from the top of the page.
            String[] r = frame.get("frame").getText().replaceAll("[{} ]", "").split(",");
            int x = Integer.parseInt(r[0]), y = Integer.parseInt(r[1]);
            int w = Integer.parseInt(r[2]), h = Integer.parseInt(r[3]);
            Sprite sprite = new Sprite(texture, x, y, w, h);
            // For example, the key "btn.png" is stored as "btn".
            String name = entry.key.endsWith(".png") ? entry.key.substring(0, entry.key.length() - 4) : entry.key;
            sprites.put(name, sprite);
        }
        return new PlistAtlas(sprites);
    }

    public static class PlistAtlasParameter extends AssetLoaderParameters<PlistAtlas> {
        public boolean genMipMaps = false;
        public Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
        public Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;
    }
}
