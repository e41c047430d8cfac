/*
 * Loads Spine skeleton data through libGDX's AssetManager in two stages. getDependencies names the
 * matching .atlas, so the manager loads it first. loadAsync then reads the skeleton JSON against
 * that atlas, and loadSync hands the result back.
 */
package com.caldetec.loader.commonLoader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads Spine skeleton data from its .json file, with the atlas of the same base name beside it
 * (e.g. spineData/star2/stars.json and spineData/star2/stars.atlas) as a dependency.
 */
public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, AssetLoaderParameters<SkeletonData>> {
    /**
     * Carries the result from loadAsync to loadSync. A loader instance can therefore hold only one
     * load in progress at a time.
     */
    private SkeletonData skeletonData;

    public SkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    private static String atlasPath(FileHandle file) {
        // Swaps only the extension, so stars.json becomes stars.atlas in the same folder.
        return file.pathWithoutExtension() + ".atlas";
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        Array<AssetDescriptor> dependencies = new Array<>();
        dependencies.add(new AssetDescriptor<>(atlasPath(file), TextureAtlas.class));
        return dependencies;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        // The atlas is already loaded here because it was declared as a dependency.
        TextureAtlas atlas = manager.get(atlasPath(file), TextureAtlas.class);
        skeletonData = new SkeletonJson(atlas).readSkeletonData(file);
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        SkeletonData data = skeletonData;
        // Cleared so the loader keeps no reference once the manager owns the data.
        skeletonData = null;
        return data;
    }
}
