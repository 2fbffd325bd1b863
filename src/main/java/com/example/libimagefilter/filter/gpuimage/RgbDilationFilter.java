/*
 * Sets each output channel to its maximum over the pixel and its eight neighbours. Bright areas
 * grow by one texel per pass.
 */
package com.example.libimagefilter.filter.gpuimage;

/**
 * Colour dilation: each channel takes its largest value in the 3x3 neighbourhood.
 */
public class RgbDilationFilter extends Texture3x3Filter {
    /**
     * Because max works on the whole vec4, alpha is dilated too, and each channel can come from a
     * different neighbour. Starting from zero is safe because texture values are never negative.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 most = vec4(0.0);\n" +
            "    for (int i = -1; i <= 1; i++) {\n" +
            "        for (int j = -1; j <= 1; j++) {\n" +
            "            most = max(most, texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texelSize));\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = most;\n" +
            "}\n";

    public RgbDilationFilter() {
        super(FRAGMENT_SHADER);
    }
}
