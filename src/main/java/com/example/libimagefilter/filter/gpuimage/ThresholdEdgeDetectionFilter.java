/*
 * Marks edges in pure black and white: the Sobel gradient magnitude of each pixel's luminance is
 * compared with threshold, giving opaque white where it reaches it and black elsewhere. The
 * neighbour offsets come from the texelSize uniform that Texture3x3Filter sets per draw, and the
 * threshold is uploaded on initialisation.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Sobel edges cut at a threshold: white where the gradient reaches it, black elsewhere.
 */
public class ThresholdEdgeDetectionFilter extends Texture3x3Filter {
    /**
     * The gradient is bottom minus top and right minus left, with weights 1, 2, 1. With the
     * default 0.25, a luminance step of 0.0625 across a straight edge is just enough to turn
     * white.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "uniform float threshold;\n" +
            "float lumaAt(vec2 offset) { return dot(texture2D(inputImageTexture, textureCoordinate + offset * texelSize).rgb, W); }\n" +
            "float sobel()\n" +
            "{\n" +
            "    float tl = lumaAt(vec2(-1.0, -1.0)); float t = lumaAt(vec2(0.0, -1.0)); float tr = lumaAt(vec2(1.0, -1.0));\n" +
            "    float l = lumaAt(vec2(-1.0, 0.0)); float r = lumaAt(vec2(1.0, 0.0));\n" +
            "    float bl = lumaAt(vec2(-1.0, 1.0)); float b = lumaAt(vec2(0.0, 1.0)); float br = lumaAt(vec2(1.0, 1.0));\n" +
            "    float h = -tl - 2.0 * t - tr + bl + 2.0 * b + br;\n" +
            "    float v = -bl - 2.0 * l - tl + br + 2.0 * r + tr;\n" +
            "    return length(vec2(h, v));\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = vec4(vec3(step(threshold, sobel())), 1.0);\n" +
            "}\n";

    private float threshold;
    private int thresholdLocation;

    public ThresholdEdgeDetectionFilter() {
        super(FRAGMENT_SHADER);
        threshold = 0.25f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        thresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
        setFloat(thresholdLocation, threshold);
    }
}
