/*
 * Gives a cartoon look in one pass: each channel is rounded to the nearest of quantizationLevels
 * steps, and pixels whose Sobel luminance gradient reaches threshold are drawn black, keeping
 * alpha. The neighbour offsets come from texelSize, which Texture3x3Filter sets per draw, and
 * threshold and quantizationLevels are uploaded on initialisation.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Cartoon look: Sobel edges above the threshold are drawn black and the rest of the colours are
 * reduced to a few levels.
 */
public class ToonFilter extends Texture3x3Filter {
    /**
     * Rounding uses floor(c × levels + 0.5) / levels, and levels divides, so it must be non-zero:
     * with 10, 0.34 becomes 0.3 and 0.36 becomes 0.4. The edge test multiplies by 1 - step, so a
     * magnitude at or above threshold gives 0.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "uniform float threshold;\n" +
            "uniform float quantizationLevels;\n" +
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
            "vec3 toon(vec3 colour, float magnitude)\n" +
            "{\n" +
            "    vec3 quantized = floor(colour * quantizationLevels + 0.5) / quantizationLevels;\n" +
            "    return quantized * (1.0 - step(threshold, magnitude));\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(toon(c.rgb, sobel()), c.a);\n" +
            "}\n";

    private float threshold;
    private int thresholdLocation;
    private float quantizationLevels;
    private int quantizationLevelsLocation;

    public ToonFilter() {
        super(FRAGMENT_SHADER);
        // 0.2 is reached by a luminance step of 0.05 across a straight edge, since the Sobel
        // weights on each side sum to 4.
        threshold = 0.2f;
        quantizationLevels = 10.0f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        thresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
        quantizationLevelsLocation = GLES20.glGetUniformLocation(getProgram(), "quantizationLevels");
        setFloat(thresholdLocation, threshold);
        setFloat(quantizationLevelsLocation, quantizationLevels);
    }
}
