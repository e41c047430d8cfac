package com.ok.unitycore.core.device;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import com.ok.unitycore.core.OKSDK;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The type Gpu util.
 */
public class GPUUtil {
    /**
     * These are written by GPUInfoGLRenderer on the GL thread and read by the getters from any
     * thread.
     */
    private static volatile String gl_renderer;
    private static volatile String gl_vendor;
    private static volatile String gl_version;
    private static volatile String gl_extensions;

    private static GPUInfoGLSurfaceView mSurfaceView = null;

    /**
     * Init gpu info.
     *
     * @param context the context
     */
    public static void initGPUInfo(Context context) {
        // Without an Activity nothing is attached, and all four getters keep returning null.
        if(context instanceof Activity) {
            // The GL strings are only available on a thread with a current GL context. So a 1x1
            // surface view is added, and its renderer fills the fields once the surface is
            // created.
            mSurfaceView = new GPUInfoGLSurfaceView(context);
            Activity activity = (Activity) context;
            activity.addContentView(mSurfaceView, new AbsListView.LayoutParams(1, 1));
        }
    }

    /**
     * Gets gpu renderer.
     *
     * @return the gpu renderer
     */
    public static String getGPURenderer() {
        return gl_renderer;
    }

    /**
     * Gets gpu vendor.
     *
     * @return the gpu vendor
     */
    public static String getGPUVendor() {
        return gl_vendor;
    }

    /**
     * Gets gpu version.
     *
     * @return the gpu version
     */
    public static String getGPUVersion() {
        return gl_version;
    }

    /**
     * Gets gpu extensions.
     *
     * @return the gpu extensions
     */
    public static String getGPUExtensions() {
        return gl_extensions;
    }


    /**
     * The type Gpu info gl surface view.
     */
    public static class GPUInfoGLSurfaceView extends GLSurfaceView {
        /**
         * The M renderer.
         */
        private GPUInfoGLRenderer mRenderer;

        /**
         * Instantiates a new Gpu info gl surface view.
         *
         * @param context the context
         */
        public GPUInfoGLSurfaceView(Context context) {
            super(context);
            // This requests 8-bit RGBA with no depth or stencil buffer. The view never draws, so
            // only a context is needed.
            setEGLConfigChooser(8 , 8, 8, 8, 0, 0);
            mRenderer = new GPUInfoGLRenderer();
            setRenderer(mRenderer);
        }
    }

    /**
     * The type Gpu info gl renderer.
     */
    public static class GPUInfoGLRenderer implements GLSurfaceView.Renderer{
        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
            // This runs on the GL thread. Until it runs, the static getters return null.
            GPUUtil.gl_renderer = gl10.glGetString(GL10.GL_RENDERER);
            GPUUtil.gl_vendor = gl10.glGetString(GL10.GL_VENDOR);
            GPUUtil.gl_version = gl10.glGetString(GL10.GL_VERSION);
            GPUUtil.gl_extensions = gl10.glGetString(GL10.GL_EXTENSIONS);
            OKSDK.log("渲染器：%s，供应商：%s，版本：%s，扩展名：%s", GPUUtil.gl_renderer,
                    GPUUtil.gl_vendor, GPUUtil.gl_version, GPUUtil.gl_extensions);

            if(null != mSurfaceView) {
                ViewParent parent = mSurfaceView.getParent();
                if(parent instanceof ViewGroup) {
                    final ViewGroup group = (ViewGroup) parent;
                    final GPUInfoGLSurfaceView view = mSurfaceView;
                    // this runs on the GL thread; views may only be removed on the UI thread
                    group.post(new Runnable() {
                        @Override
                        public void run() {
                            group.removeView(view);
                        }
                    });
                    // Clearing the reference on the GL thread makes a repeated onSurfaceCreated
                    // skip the removal. The posted Runnable keeps its own reference to the view.
                    mSurfaceView = null;
                }
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {

        }

        @Override
        public void onDrawFrame(GL10 gl10) {

        }
    }
}
