/*
 * Splits the image into a grid of square cells pixel texels wide and fills each cell with the
 * single texture sample at its centre. The cell size is a field uploaded once in onInitialized.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Shows the image as squares of the given size in pixels, each with the colour at its centre.
 */
public class PixelationFilter extends Texture3x3Filter {
    /**
     * Worked example: with pixel 10 and texelSize.x 0.001, the cell is 0.01 wide, so x = 0.237
     * gives floor(23.7) = 23 and samples at 23.5 × 0.01 = 0.235. pixel must be non-zero, since it
     * divides the coordinate.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform float pixel;\n" +
            "void main()\n" +
            "{\n" +
            "    vec2 cell = pixel * texelSize;\n" +
            "    vec2 coordinate = (floor(textureCoordinate / cell) + 0.5) * cell;\n" +
            "    gl_FragColor = texture2D(inputImageTexture, coordinate);\n" +
            "}\n";

    private float pixel;
    private int pixelLocation;

    public PixelationFilter() {
        super(FRAGMENT_SHADER);
        pixel = 10.0f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        pixelLocation = GLES20.glGetUniformLocation(getProgram(), "pixel");
        setFloat(pixelLocation, pixel);
    }
}
