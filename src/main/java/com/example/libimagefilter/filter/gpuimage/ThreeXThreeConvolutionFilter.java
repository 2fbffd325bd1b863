/*
 * Applies a fixed 3x3 convolution kernel to each pixel's colour and keeps the centre pixel's
 * alpha. The neighbour offsets come from texelSize, which Texture3x3Filter sets per draw, and the
 * kernel is uploaded as a mat3 on initialisation.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Convolves the image with a 3x3 kernel (column by column, as GL stores a mat3). The default
 * kernel brings out vertical edges.
 */
public class ThreeXThreeConvolutionFilter extends Texture3x3Filter {
    /**
     * k[i][j] is column i, row j, and weighs the pixel at offset (i - 1, j - 1) texels, so each
     * group of three values in the array below is one horizontal offset.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform mat3 convolutionMatrix;\n" +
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
            "    gl_FragColor = vec4(convolve(convolutionMatrix), c.a);\n" +
            "}\n";

    private float[] convolutionKernel;
    private int convolutionKernelLocation;

    public ThreeXThreeConvolutionFilter() {
        super(FRAGMENT_SHADER);
        // Left neighbours weigh -1, -2, -1 and right ones 1, 2, 1, so a flat area sums to 0 and a
        // black-to-white step rising to the right sums to 4.
        convolutionKernel = new float[]{
                -1.0f, -2.0f, -1.0f,
                0.0f, 0.0f, 0.0f,
                1.0f, 2.0f, 1.0f};
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        convolutionKernelLocation = GLES20.glGetUniformLocation(getProgram(), "convolutionMatrix");
        setUniformMatrix3f(convolutionKernelLocation, convolutionKernel);
    }
}
