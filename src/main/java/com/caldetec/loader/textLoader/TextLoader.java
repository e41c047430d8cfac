/*
 * Lets libGDX's AssetManager load Text assets. loadAsync reads and decodes the file on the loader
 * thread into the shared text field, and loadSync then hands that object back and clears the
 * field. The handoff therefore relies on the manager calling the two methods in that order for the
 * same asset. A TextParameter may name a charset, and the loader declares no dependencies.
 */
package com.caldetec.loader.textLoader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class TextLoader extends AsynchronousAssetLoader<Text,TextLoader.TextParameter> {
    // holds the text itself
    Text text;

    public TextLoader (FileHandleResolver resolver) {
        super(resolver);
    }

    public static class TextParameter extends AssetLoaderParameters<Text> {
        /**
         * Left null, the file is decoded with the platform default charset.
         */
        String charset = null;
        public TextParameter(String charset){
            this.charset = charset;
        }
    }

    @Override
    public void loadAsync (AssetManager manager, String fileName, FileHandle file, TextParameter parameter) {
        text = null;

        if(parameter != null && parameter.charset != null){
            text = new Text(file,parameter.charset);
        }
        else
            text = new Text(file);
    }

    @Override
    public Text loadSync (AssetManager manager, String fileName, FileHandle file, TextParameter parameter) {
        // Takes the object built by the preceding loadAsync and clears the field, so the loader
        // keeps no reference once the asset is delivered.
        Text t = text;
        text = null;
        return t;
    }

    @Override
    public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, TextParameter parameter) {
        // AssetManager treats a null list as no dependencies.
        return null;
    }
}
