/*
 * Inverts the colour channels of each pixel whose luminance reaches the threshold and passes the
 * others through, keeping alpha; the threshold is uploaded on initialisation.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Inverts the pixels whose luminance is above the threshold, as an over-exposed film does.
 */
public class SolarizeFilter extends BaseFilter {
    /**
     * step gives 1 when luminance is at or above threshold, so mix picks 1 - rgb: with the default
     * 0.5, grey 0.8 becomes 0.2 while grey 0.4 is unchanged.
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
            "    float l = dot(c.rgb, W);\n" +
            "    gl_FragColor = vec4(mix(c.rgb, 1.0 - c.rgb, step(threshold, l)), c.a);\n" +
            "}\n";

    private float threshold;
    private int thresholdLocation;

    public SolarizeFilter() {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        threshold = 0.5f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        thresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
        setFloat(thresholdLocation, threshold);
    }
}
