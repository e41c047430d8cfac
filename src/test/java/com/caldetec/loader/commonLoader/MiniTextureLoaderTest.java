/*
 * Loads the same atlas and texture once with the good-phone flag set and once with it cleared,
 * then checks that both give the same region texture coordinates and the same texture size. Each
 * load ends by disposing the asset manager, so the second load reads the files again under the
 * other setting.
 */
package com.caldetec.loader.commonLoader;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.caldetec.HeadlessGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.GlobalVariable;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class MiniTextureLoaderTest {
    private static final String ATLAS = "otherui/GameScreen/skinPlist.atlas";
    private static final String WHITE = "otherui/white.png";

    @Test
    public void weakPhoneTexturesMapRegionsAsOnAGoodPhone() {
        HeadlessGame.init();
        // Starts the first load from a disposed asset manager, as the first load leaves it for the
        // second.
        Assets.getInstance().dispose();
        float[] good = load(true);
        float[] weak = load(false);
        // Restores the good-phone flag for later tests, since the weak load left it false.
        GlobalVariable.getInstance().isGoodPhone = true;
        assertArrayEquals(good, weak, 1e-6f);
    }

    private static float[] load(boolean goodPhone) {
        GlobalVariable.getInstance().isGoodPhone = goodPhone;
        Assets assets = Assets.getInstance();
        assets.assetManager.load(ATLAS, TextureAtlas.class);
        assets.loadTexture(WHITE);
        assets.finishLoading();
        TextureAtlas.AtlasRegion region = assets.assetManager.get(ATLAS, TextureAtlas.class).findRegion("kuai0");
        Texture white = assets.assetManager.get(WHITE, Texture.class);
        // Width and height are ints widened to float, so all six values compare in one array with
        // the same tolerance.
        float[] seen = {region.getU(), region.getV(), region.getU2(), region.getV2(), white.getWidth(), white.getHeight()};
        assets.dispose();
        return seen;
    }
}
