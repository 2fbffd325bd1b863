/*
 * Smooths the image in one fragment pass as a weighted average over 25 samples. Each weight is the
 * product of a falloff by grid distance and a falloff by colour difference. distanceNormalization,
 * fixed at 8 here, sets how sharply the colour term cuts off.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Edge-preserving blur: neighbours in a 5x5 window count less the more their colour differs from
 * the centre's, so flat areas are smoothed and edges stay sharp.
 */
public class BilateralBlurFilter extends Texture3x3Filter {
    /**
     * Samples sit two texelSize steps apart. The spatial weight is 1 at the centre and exp(-1) ≈
     * 0.37 at a corner (i = j = 2). With distanceNormalization at 8, a neighbour 0.125 or more
     * away in RGB gets weight 0. The centre always weighs 1, so total is at least 1, and alpha is
     * averaged along with colour.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform float distanceNormalization;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 sum = vec4(0.0);\n" +
            "    float total = 0.0;\n" +
            "    for (int i = -2; i <= 2; i++) {\n" +
            "        for (int j = -2; j <= 2; j++) {\n" +
            "            vec4 neighbour = texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texelSize * 2.0);\n" +
            "            float spatial = exp(-float(i * i + j * j) / 8.0);\n" +
            "            float weight = spatial * max(0.0, 1.0 - distance(neighbour.rgb, c.rgb) * distanceNormalization);\n" +
            "            sum += neighbour * weight;\n" +
            "            total += weight;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = sum / total;\n" +
            "}\n";

    private float distanceNormalization;
    private int distanceNormalizationLocation;

    public BilateralBlurFilter() {
        super(FRAGMENT_SHADER);
        distanceNormalization = 8.0f;
    }

    /**
     * Must follow super.onInitialized, which supplies the program that getProgram returns.
     */
    @Override
    protected void onInitialized() {
        super.onInitialized();
        distanceNormalizationLocation = GLES20.glGetUniformLocation(getProgram(), "distanceNormalization");
        setFloat(distanceNormalizationLocation, distanceNormalization);
    }
}
