package com.base;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * libGDX's Android graphics without a GPU: GL 2.0 counts as present, and nothing waits on the
 * render thread that never draws here.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        // Reporting GL 2.0 lets AndroidGraphics start under Robolectric, which has no GPU.
        return true;
    }

    /**
     * This is left empty so teardown does not wait for the render thread.
     */
    @Implementation
    protected void destroy() {
    }
}
