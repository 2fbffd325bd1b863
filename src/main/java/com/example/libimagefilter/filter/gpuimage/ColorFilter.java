/*
 * Transforms each pixel's RGBA by a 4x4 matrix and blends the result with the original by
 * intensity, then clamps. The constructor sets the matrix and intensity, and onInitialized uploads
 * both.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Applies a 4x4 colour matrix to every pixel and mixes the result with the original by the
 * intensity. The default matrix gives a warm, faded tone.
 */
public class ColorFilter extends BaseFilter {
    /**
     * Intensity 0 gives the input and 1 gives the full transform; values in between blend the two.
     * The mix happens before the clamp.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform mat4 colorMatrix;\n" +
            "uniform float intensity;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 toned = colorMatrix * c;\n" +
            "    gl_FragColor = clamp(mix(c, toned, intensity), 0.0, 1.0);\n" +
            "}\n";

    private float[] colorMatrix;
    private int colorMatrixLocation;
    private float intensity;
    private int intensityLocation;

    public ColorFilter() {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        // The default is symmetric, so row or column order gives the same matrix. With it, pixel
        // (0.5, 0.5, 0.5, 1) becomes (0.575, 0.525, 0.425, 1). A non-symmetric matrix depends on
        // the layout setUniformMatrix4f uses.
        colorMatrix = new float[]{
                1.1f, 0.05f, 0.0f, 0.0f,
                0.05f, 1.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.85f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f};
        intensity = 1.0f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        colorMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "colorMatrix");
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        setUniformMatrix4f(colorMatrixLocation, colorMatrix);
        setFloat(intensityLocation, intensity);
    }
}
