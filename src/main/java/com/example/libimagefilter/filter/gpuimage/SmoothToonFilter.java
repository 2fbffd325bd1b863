/*
 * Produces a cartoon look with two steps. Colours are smoothed by a 3x3 Gaussian and then
 * quantised. Pixels whose Sobel edge strength, measured on Gaussian-smoothed luminance, reaches
 * the threshold are painted black. Alpha is kept from the input. The threshold and level count are
 * fields uploaded once in onInitialized.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

/**
 * The toon look on a softened image: the colours are first averaged with a 3x3 Gaussian, so
 * noise gives fewer stray edges and blotches.
 */
public class SmoothToonFilter extends Texture3x3Filter {
    /**
     * The weights (2 − |i|)(2 − |j|) form 1 2 1 / 2 4 2 / 1 2 1, which sum to 16, so dividing by
     * 16 preserves flat areas. sobel calls lumaAt at eight offsets of nine samples each; with nine
     * for the colour blur and one for c, that makes 82 texture reads per pixel. h is the bottom
     * row minus the top row, and v is the right column minus the left. Halving the magnitude
     * before comparing means a raw Sobel value of 0.4 or more reaches the default threshold of 0.2
     * and turns the pixel black.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "uniform float threshold;\n" +
            "uniform float quantizationLevels;\n" +
            "float lumaAt(vec2 offset) { float s = 0.0; for (int i = -1; i <= 1; i++) { for (int j = -1; j <= 1; j++) { s += (2.0 - abs(float(i))) * (2.0 - abs(float(j))) * dot(texture2D(inputImageTexture, textureCoordinate + (offset + vec2(float(i), float(j))) * texelSize).rgb, W); } } return s / 16.0; }\n" +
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
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = -1; i <= 1; i++) {\n" +
            "        for (int j = -1; j <= 1; j++) {\n" +
            "            float weight = (2.0 - abs(float(i))) * (2.0 - abs(float(j)));\n" +
            "            sum += weight * texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texelSize).rgb;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = vec4(toon(sum / 16.0, sobel() * 0.5), c.a);\n" +
            "}\n";

    private float threshold;
    private int thresholdLocation;
    private float quantizationLevels;
    private int quantizationLevelsLocation;

    public SmoothToonFilter() {
        super(FRAGMENT_SHADER);
        // Compared against half the Sobel magnitude. Raising it keeps fewer black edges, and 0
        // blacks out every pixel, since step(0, m) is 1 for any m >= 0.
        threshold = 0.2f;
        // The channel rounding step is 1 / quantizationLevels: at 10, a smoothed value of 0.34
        // becomes 0.3. It must be non-zero.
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
