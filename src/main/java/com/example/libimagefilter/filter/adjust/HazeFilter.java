/*
 * Distance and slope are fixed at construction and written to the shader's uniforms once
 * initialization has built the program. For each pixel the shader computes d = y * slope +
 * distance, subtracts d from each colour channel, stretches what is left by 1 / (1 - d) and clamps
 * the result to 0..1. Alpha is kept.
 */
package com.example.libimagefilter.filter.adjust;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Removes (positive distance) or adds (negative distance) a white haze. The slope makes the
 * distance change from the top of the image to its bottom.
 */
public class HazeFilter extends BaseFilter {
    /**
     * With distance 0.2 and slope 0, a channel of 0.6 becomes (0.6 - 0.2) / 0.8 = 0.5, and any
     * channel at or below 0.2 becomes 0.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float hazeDistance;\n" +
            "uniform float slope;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float d = textureCoordinate.y * slope + hazeDistance;\n" +
            "    gl_FragColor = vec4(clamp((c.rgb - vec3(d)) / (1.0 - d), 0.0, 1.0), c.a);\n" +
            "}\n";

    private float distance;
    private int distanceLocation;
    private float slope;
    private int slopeLocation;

    public HazeFilter() {
        // The default removes a light haze evenly, since a slope of 0 makes d the same on every
        // row.
        this(0.2f, 0.0f);
    }

    public HazeFilter(float distance, float slope) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.distance = distance;
        this.slope = slope;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Both locations are looked up after super.onInitialized, once the program exists.
        distanceLocation = GLES20.glGetUniformLocation(getProgram(), "hazeDistance");
        slopeLocation = GLES20.glGetUniformLocation(getProgram(), "slope");
        setFloat(distanceLocation, distance);
        setFloat(slopeLocation, slope);
    }
}
