/*
 * Remaps each channel in three steps: stretch the range levelMinimum–levelMaximum to 0–1 with
 * clamping, apply a gamma of 1 / levelMiddle, then map onto minOutput–maxOutput. Alpha is kept.
 * All five vec3 values are fields uploaded once in onInitialized after their uniform locations are
 * looked up.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Levels with a raised black point: input levels from the minimum to the maximum are spread over
 * the output range, with the middle value as a gamma; the default lifts the black point to 0.1.
 */
public class LevelsFilterMin extends BaseFilter {
    /**
     * Worked example with the defaults: an input of 0.55 becomes (0.55 − 0.1) / 0.9 = 0.5, stays
     * 0.5 under gamma 1, and comes out as 0.5. Any input at or below 0.1 comes out as 0. Each
     * channel needs levelMaximum different from levelMinimum and levelMiddle non-zero, because
     * both appear as divisors.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec3 levelMinimum;\n" +
            "uniform vec3 levelMiddle;\n" +
            "uniform vec3 levelMaximum;\n" +
            "uniform vec3 minOutput;\n" +
            "uniform vec3 maxOutput;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 level = clamp((c.rgb - levelMinimum) / (levelMaximum - levelMinimum), 0.0, 1.0);\n" +
            "    level = pow(level, 1.0 / levelMiddle);\n" +
            "    gl_FragColor = vec4(mix(minOutput, maxOutput, level), c.a);\n" +
            "}\n";

    private float[] minimum;
    private int minimumLocation;
    private float[] middle;
    private int middleLocation;
    private float[] maximum;
    private int maximumLocation;
    private float[] minOutput;
    private int minOutputLocation;
    private float[] maxOutput;
    private int maxOutputLocation;

    public LevelsFilterMin() {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        minimum = new float[]{0.1f, 0.1f, 0.1f};
        // A middle of 1 leaves the stretched level unchanged. A middle of 2 would raise 0.5 to
        // 0.5^(1/2) ≈ 0.71, brightening midtones.
        middle = new float[]{1.0f, 1.0f, 1.0f};
        maximum = new float[]{1.0f, 1.0f, 1.0f};
        minOutput = new float[]{0.0f, 0.0f, 0.0f};
        maxOutput = new float[]{1.0f, 1.0f, 1.0f};
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        minimumLocation = GLES20.glGetUniformLocation(getProgram(), "levelMinimum");
        middleLocation = GLES20.glGetUniformLocation(getProgram(), "levelMiddle");
        maximumLocation = GLES20.glGetUniformLocation(getProgram(), "levelMaximum");
        minOutputLocation = GLES20.glGetUniformLocation(getProgram(), "minOutput");
        maxOutputLocation = GLES20.glGetUniformLocation(getProgram(), "maxOutput");
        setFloatVec3(minimumLocation, minimum);
        setFloatVec3(middleLocation, middle);
        setFloatVec3(maximumLocation, maximum);
        setFloatVec3(minOutputLocation, minOutput);
        setFloatVec3(maxOutputLocation, maxOutput);
    }
}
