/*
 * Outputs the absolute response of a 3x3 Laplacian kernel per channel, clamped to 0–1, with the
 * input alpha.
 */
package com.example.libimagefilter.filter.gpuimage;

/**
 * Shows the second derivative of the image (the Laplacian kernel), bright where the colour turns.
 */
public class LaplacianFilter extends Texture3x3Filter {
    /**
     * The kernel weights sum to zero (0.5 × 4 + 1 × 4 − 6), so flat areas give 0. A lone pixel of
     * 1 on a 0 background gives −6 at its centre, which abs and clamp turn into 1. The kernel is
     * symmetric, so the mat3 column order does not change the result.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "vec3 convolve(mat3 k)\n" +
            "{\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = 0; i < 3; i++) {\n" +
            "        for (int j = 0; j < 3; j++) {\n" +
            "            sum += k[i][j] * texture2D(inputImageTexture, textureCoordinate + vec2(float(i - 1), float(j - 1)) * texelSize).rgb;\n" +
            "        }\n" +
            "    }\n" +
            "    return sum;\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 edges = abs(convolve(mat3(0.5, 1.0, 0.5, 1.0, -6.0, 1.0, 0.5, 1.0, 0.5)));\n" +
            "    gl_FragColor = vec4(clamp(edges, 0.0, 1.0), c.a);\n" +
            "}\n";

    public LaplacianFilter() {
        super(FRAGMENT_SHADER);
    }
}
