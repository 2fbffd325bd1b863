package com.example.libimagefilter.widget;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.example.libimagefilter.filter.adjust.FilterGroupFilter;
import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;
import com.example.libimagefilter.util.Rotation;
import com.example.libimagefilter.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one bitmap through one filter, on screen as a JdGPUDisplayView's renderer, or off screen
 * through process. Changes from other threads are queued and done at the start of the next frame
 * on the GL thread.
 */
public class JdGPUImage implements GLSurfaceView.Renderer {
    private static final String TAG = "JdGPUImage";

    /** How the image fits the view: whole and letterboxed, or filling it and cropped. */
    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP
    }

    /** Receives the filtered copy, or null when it could not be made. */
    public interface ResultCallback {
        void onResult(Bitmap bitmap);
    }

    private final GLSurfaceView surfaceView;
    private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer textureBuffer;
    private BaseFilter filter = new BaseFilter();
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private int textureId = -1;
    private int imageWidth;
    private int imageHeight;
    private int viewWidth;
    private int viewHeight;

    public JdGPUImage(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        cubeBuffer = floatBuffer(TextureRotationUtil.CUBE);
        textureBuffer = floatBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                adjustImageScaling();
            }
        });
    }

    /** Replaces the image; the old texture is deleted on the GL thread. */
    public void setImage(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                deleteImage();
                textureId = GlUtil.loadTexture(bitmap);
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                adjustImageScaling();
            }
        });
        requestRender();
    }

    /** Replaces the filter; null draws the image unfiltered. The old filter is destroyed. */
    public void setFilter(final BaseFilter newFilter) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                BaseFilter old = filter;
                filter = newFilter != null ? newFilter : new BaseFilter();
                if (old != null && old != filter) {
                    old.destroy();
                }
                filter.ensureInitialized();
                filter.setOutputSize(viewWidth, viewHeight);
            }
        });
        requestRender();
    }

    /** Frees the image texture and the filter's GL objects; the view shows nothing until refilled. */
    public void release() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                deleteImage();
                filter.destroy();
            }
        });
        requestRender();
    }

    void requestRender() {
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }

    private void deleteImage() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    private void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, javax.microedition.khronos.egl.EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.ensureInitialized();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        filter.setOutputSize(width, height);
        adjustImageScaling();
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
        if (textureId != -1) {
            filter.ensureInitialized();
            filter.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }

    /**
     * Sizes the quad so the image keeps its proportions: inside the view with bars, or over it
     * with the overflow cut off (by moving the texture coordinates inwards).
     */
    private void adjustImageScaling() {
        if (viewWidth == 0 || viewHeight == 0 || imageWidth == 0 || imageHeight == 0) {
            return;
        }
        float ratio = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        if (scaleType == ScaleType.CENTER_CROP) {
            ratio = Math.max((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        }
        float scaleX = imageWidth * ratio / viewWidth;
        float scaleY = imageHeight * ratio / viewHeight;
        float[] cube = TextureRotationUtil.CUBE.clone();
        float[] texture = TextureRotationUtil.getRotation(Rotation.NORMAL, false, false);
        if (scaleType == ScaleType.CENTER_INSIDE) {
            for (int i = 0; i < cube.length; i += 2) {
                cube[i] *= scaleX;
                cube[i + 1] *= scaleY;
            }
        } else {
            float cropX = (1 - 1 / scaleX) / 2;
            float cropY = (1 - 1 / scaleY) / 2;
            for (int i = 0; i < texture.length; i += 2) {
                texture[i] = texture[i] == 0 ? cropX : 1 - cropX;
                texture[i + 1] = texture[i + 1] == 0 ? cropY : 1 - cropY;
            }
        }
        cubeBuffer.clear();
        cubeBuffer.put(cube).position(0);
        textureBuffer.clear();
        textureBuffer.put(texture).position(0);
    }

    /**
     * Draws the bitmap through the filters (in order; several are run as a group) into a new bitmap
     * of the same size, off screen on the calling thread, and hands it to the callback. The filters
     * are destroyed afterwards.
     */
    public static void process(Bitmap bitmap, List<? extends BaseFilter> filters, ResultCallback callback) {
        Bitmap result = null;
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        EGLContext context = EGL14.EGL_NO_CONTEXT;
        EGLSurface surface = EGL14.EGL_NO_SURFACE;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] version = new int[2];
            EGL14.eglInitialize(display, version, 0, version, 1);
            int[] attributes = {
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                    EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
            if (count[0] == 0) {
                throw new IllegalStateException("no EGL config for an off-screen surface");
            }
            context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(display, surface, surface, context);

            BaseFilter filter = filters.size() == 1 ? filters.get(0) : new FilterGroupFilter(filters);
            int texture = GlUtil.loadTexture(bitmap);
            GLES20.glViewport(0, 0, width, height);
            filter.ensureInitialized();
            filter.setOutputSize(width, height);
            // Flipped coordinates put the image's top row in the surface's first row, which is
            // the one glReadPixels returns first, as a bitmap stores it.
            filter.onDraw(texture, floatBuffer(TextureRotationUtil.CUBE),
                    floatBuffer(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true)));
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.copyPixelsFromBuffer(pixels);
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            filter.destroy();
        } catch (RuntimeException e) {
            Log.e(TAG, "process failed", e);
        } finally {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (context != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(display, context);
            }
        }
        callback.onResult(result);
    }
}
