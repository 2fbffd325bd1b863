/*
 * Blurs by averaging 25 samples on a 5x5 grid around each pixel, with the grid step set by
 * blurSize in units of texelSize. The constructor sets blurSize to 1 and onInitialized uploads it.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Box blur: each pixel becomes the plain average of the 5x5 neighbourhood, samples blurSize pixels
 * apart.
 */
public class BoxBlurFilter extends Texture3x3Filter {
    /**
     * Offsets are (i, j) * texelSize * blurSize for i and j in -2..2. blurSize 1 samples
     * neighbouring texels, 2 spreads the same 25 samples over a 9-texel span, and 0 returns the
     * input. Alpha is averaged along with colour.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform float blurSize;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 sum = vec4(0.0);\n" +
            "    for (int i = -2; i <= 2; i++) {\n" +
            "        for (int j = -2; j <= 2; j++) {\n" +
            "            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texelSize * blurSize);\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = sum / 25.0;\n" +
            "}\n";

    private float blurSize;
    private int blurSizeLocation;

    public BoxBlurFilter() {
        super(FRAGMENT_SHADER);
        blurSize = 1.0f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        blurSizeLocation = GLES20.glGetUniformLocation(getProgram(), "blurSize");
        setFloat(blurSizeLocation, blurSize);
    }
}
