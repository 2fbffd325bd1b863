package com.example.libimagefilter.filter.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Base of the filters that read a second texture, inputImageTexture2, at the same coordinates as
 * the input. The second texture comes from a bitmap (uploaded on the next draw) or from a texture
 * id that the caller owns.
 */
public class TwoInputFilter extends BaseFilter implements GpuFilter {
    /** Colour-space helpers for the blends that mix hue, saturation and luminosity (W3C). */
    protected static final String NON_SEPARABLE_FUNCTIONS = "" +
            "float lum(vec3 c) { return dot(c, vec3(0.3, 0.59, 0.11)); }\n" +
            "vec3 clipColor(vec3 c) {\n" +
            "    float l = lum(c);\n" +
            "    float n = min(min(c.r, c.g), c.b);\n" +
            "    float x = max(max(c.r, c.g), c.b);\n" +
            "    if (n < 0.0) c = l + ((c - l) * l) / (l - n);\n" +
            "    if (x > 1.0) c = l + ((c - l) * (1.0 - l)) / (x - l);\n" +
            "    return c;\n" +
            "}\n" +
            "vec3 setLum(vec3 c, float l) { return clipColor(c + (l - lum(c))); }\n" +
            "float sat(vec3 c) { return max(max(c.r, c.g), c.b) - min(min(c.r, c.g), c.b); }\n" +
            "vec3 setSat(vec3 c, float s) {\n" +
            "    float n = min(min(c.r, c.g), c.b);\n" +
            "    float x = max(max(c.r, c.g), c.b);\n" +
            "    return x > n ? (c - n) * s / (x - n) : vec3(0.0);\n" +
            "}\n";

    private int secondTextureId = -1;
    private boolean ownsSecondTexture;
    private int secondTextureUniform;

    public TwoInputFilter(String fragmentShader) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        secondTextureUniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    /**
     * Keeps the bitmap and uploads it as the second texture on the next draw, replacing the one
     * uploaded before.
     */
    @Override
    public void setBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (bitmap.isRecycled()) {
                    return;
                }
                deleteOwnTexture();
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                secondTextureId = GlUtil.loadTexture(bitmap);
                ownsSecondTexture = true;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            }
        });
    }

    /**
     * Uses a texture that the caller made and deletes, for example a frame buffer's texture.
     */
    public void setSecondTexture(int textureId) {
        deleteOwnTexture();
        secondTextureId = textureId;
    }

    private void deleteOwnTexture() {
        if (ownsSecondTexture && secondTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{secondTextureId}, 0);
        }
        ownsSecondTexture = false;
        secondTextureId = -1;
    }

    @Override
    protected void onDrawArraysPre() {
        if (secondTextureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTextureId);
            GLES20.glUniform1i(secondTextureUniform, 3);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteOwnTexture();
    }
}
