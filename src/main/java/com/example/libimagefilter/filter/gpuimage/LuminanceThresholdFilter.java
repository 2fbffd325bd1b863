/*
 * Thresholds each pixel's luminance to pure black or white, keeping alpha. The threshold comes
 * from the constructor and is uploaded once in onInitialized.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Turns pixels whose luminance reaches the threshold white and the rest black.
 */
public class LuminanceThresholdFilter extends BaseFilter {
    /**
     * step(threshold, l) is 1 when l >= threshold, so with a threshold of 0.5 a grey of exactly
     * 0.5 turns white and 0.49 turns black.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "uniform float threshold;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(vec3(step(threshold, dot(c.rgb, W))), c.a);\n" +
            "}\n";

    private float threshold;
    private int thresholdLocation;

    /**
     * The threshold is on the 0–1 luminance scale. A value of 0 makes every pixel white, and
     * anything above 1 makes every pixel black.
     */
    public LuminanceThresholdFilter(float threshold) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.threshold = threshold;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        thresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
        setFloat(thresholdLocation, threshold);
    }
}
