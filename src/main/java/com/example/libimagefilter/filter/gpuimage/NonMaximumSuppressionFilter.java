/*
 * Keeps a pixel's luminance, as grey with alpha 1, only where it is at least as large as every one
 * of its eight neighbours, and outputs black elsewhere.
 */
package com.example.libimagefilter.filter.gpuimage;

/**
 * Thins edges: a pixel keeps its luminance only where it is the largest of its 3x3
 * neighbourhood, and goes black elsewhere.
 */
public class NonMaximumSuppressionFilter extends Texture3x3Filter {
    /**
     * centre × step(most, centre) keeps the centre when centre >= most, so a plateau of equal
     * values all survive. A centre of 0.6 next to a neighbour of 0.7 becomes 0.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "float lumaAt(vec2 offset) { return dot(texture2D(inputImageTexture, textureCoordinate + offset * texelSize).rgb, W); }\n" +
            "void main()\n" +
            "{\n" +
            "    float centre = lumaAt(vec2(0.0));\n" +
            "    float most = 0.0;\n" +
            "    for (int i = -1; i <= 1; i++) {\n" +
            "        for (int j = -1; j <= 1; j++) {\n" +
            "            if (i != 0 || j != 0) most = max(most, lumaAt(vec2(float(i), float(j))));\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = vec4(vec3(centre * step(most, centre)), 1.0);\n" +
            "}\n";

    public NonMaximumSuppressionFilter() {
        super(FRAGMENT_SHADER);
    }
}
