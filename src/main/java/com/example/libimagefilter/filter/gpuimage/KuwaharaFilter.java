/*
 * Paints each pixel with the mean colour of whichever of four overlapping square regions around it
 * has the smallest summed RGB variance. This smooths flat areas while keeping edges sharp. It has
 * no adjustable parameters.
 */
package com.example.libimagefilter.filter.gpuimage;

/**
 * Oil-painting look (Kuwahara): of the four square regions around the pixel, the one with the
 * least colour variance gives its mean.
 */
public class KuwaharaFilter extends Texture3x3Filter {
    /**
     * q selects the direction: q 0 is (−1, −1), 1 is (1, −1), 2 is (−1, 1), 3 is (1, 1). Each
     * region covers (RADIUS + 1)² = 16 samples including the centre pixel, so all four share it.
     * Variance is E[s²] − mean², wrapped in abs so float rounding cannot make it negative.
     * Starting bestVariance at 1.0e6 makes the first region always win at first. Because the
     * comparison is strict <, ties keep the earlier quadrant. Alpha is forced to 1.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "const int RADIUS = 3;\n" +
            "void main()\n" +
            "{\n" +
            "    vec3 bestMean = vec3(0.0);\n" +
            "    float bestVariance = 1.0e6;\n" +
            "    for (int q = 0; q < 4; q++) {\n" +
            "        vec2 direction = vec2(q == 0 || q == 2 ? -1.0 : 1.0, q < 2 ? -1.0 : 1.0);\n" +
            "        vec3 sum = vec3(0.0);\n" +
            "        vec3 squares = vec3(0.0);\n" +
            "        for (int i = 0; i <= RADIUS; i++) {\n" +
            "            for (int j = 0; j <= RADIUS; j++) {\n" +
            "                vec3 s = texture2D(inputImageTexture, textureCoordinate + direction * vec2(float(i), float(j)) * texelSize).rgb;\n" +
            "                sum += s;\n" +
            "                squares += s * s;\n" +
            "            }\n" +
            "        }\n" +
            "        float n = float((RADIUS + 1) * (RADIUS + 1));\n" +
            "        vec3 mean = sum / n;\n" +
            "        vec3 variance = abs(squares / n - mean * mean);\n" +
            "        float v = variance.r + variance.g + variance.b;\n" +
            "        if (v < bestVariance) {\n" +
            "            bestVariance = v;\n" +
            "            bestMean = mean;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = vec4(bestMean, 1.0);\n" +
            "}\n";

    public KuwaharaFilter() {
        super(FRAGMENT_SHADER);
    }
}
