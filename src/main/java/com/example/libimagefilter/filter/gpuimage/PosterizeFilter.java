/*
 * Quantises each colour channel by rounding to the nearest multiple of 1 / levels, keeping alpha.
 * The level count is a field uploaded once in onInitialized.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Reduces each channel to a few levels, giving flat areas of colour.
 */
public class PosterizeFilter extends BaseFilter {
    /**
     * With levels 10, 0.34 gives floor(3.9) / 10 = 0.3 and 0.36 gives floor(4.1) / 10 = 0.4. Each
     * channel can take 11 values from 0 to 1. levels must be non-zero.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float levels;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(floor(c.rgb * levels + vec3(0.5)) / levels, c.a);\n" +
            "}\n";

    private float levels;
    private int levelsLocation;

    public PosterizeFilter() {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        levels = 10.0f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        levelsLocation = GLES20.glGetUniformLocation(getProgram(), "levels");
        setFloat(levelsLocation, levels);
    }
}
