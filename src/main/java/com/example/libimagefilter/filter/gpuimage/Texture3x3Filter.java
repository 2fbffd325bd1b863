package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Base of the filters that read neighbouring pixels. The uniform texelSize holds the size of one
 * output pixel in texture coordinates, taken from the output size at each draw.
 */
public class Texture3x3Filter extends BaseFilter {
    private int texelSizeUniform;

    public Texture3x3Filter(String fragmentShader) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        texelSizeUniform = GLES20.glGetUniformLocation(getProgram(), "texelSize");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // The program is in use here, so the uniform is set directly. An unknown size counts as
        // one pixel of a 1000 pixel square.
        float width = outputWidth > 0 ? outputWidth : 1000f;
        float height = outputHeight > 0 ? outputHeight : 1000f;
        GLES20.glUniform2f(texelSizeUniform, 1.0f / width, 1.0f / height);
    }
}
