package com.caldetec.loader.commonLoader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

/**
 * Texture loader for weak phones: the image is decoded and scaled down by the given factor before
 * it becomes a texture, to save memory. The texture still reports the image's own size, so regions
 * given in the image's pixels map onto it as on a good phone. Filters and wraps of the parameter
 * still apply.
 */
public class MiniTextureLoader extends TextureLoader {
    private final float scale;

    public MiniTextureLoader(FileHandleResolver resolver, float scale) {
        super(resolver);
        this.scale = scale;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
        Pixmap image = new Pixmap(file);
        final int width = image.getWidth(), height = image.getHeight();
        // Each side is at least 1 pixel. A 1000x500 image at scale 0.5 becomes 500x250; at 0.001
        // it becomes 1x1.
        Pixmap small = new Pixmap(Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), image.getFormat());
        small.setFilter(Pixmap.Filter.BiLinear);
        // With blending off, pixels and alpha are copied as they are instead of being blended onto
        // the blank target.
        small.setBlending(Pixmap.Blending.None);
        small.drawPixmap(image, 0, 0, width, height, 0, 0, small.getWidth(), small.getHeight());
        image.dispose();

        // TextureLoader then makes the texture from this data instead of reading the file.
        TextureParameter scaled = new TextureParameter();
        scaled.textureData = new PixmapTextureData(small, parameter == null ? null : parameter.format,
                parameter != null && parameter.genMipMaps, true) {
            // The 1000x500 file still reports 1000x500, though only 500x250 is uploaded.
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
        };
        super.loadAsync(manager, fileName, file, scaled);
    }
}
