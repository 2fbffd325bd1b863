package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Halftone print: the image is a grid of black dots on white, each dot's size following the
 * darkness of its cell. fractionalWidthOfPixel is the cell size as a share of the image width.
 */
public class HalftoneFilter extends Texture3x3Filter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "uniform float fractionalWidthOfPixel;\n" +
            "void main()\n" +
            "{\n" +
            "    float aspect = texelSize.x / texelSize.y;\n" +
            "    vec2 cell = vec2(fractionalWidthOfPixel, fractionalWidthOfPixel / aspect);\n" +
            "    vec2 centre = (floor(textureCoordinate / cell) + 0.5) * cell;\n" +
            "    float l = dot(texture2D(inputImageTexture, centre).rgb, W);\n" +
            "    vec2 offset = (textureCoordinate - centre) / cell;\n" +
            "    float radius = 0.5 * sqrt(1.0 - l) * 1.4;\n" +
            "    gl_FragColor = vec4(vec3(step(radius, length(offset))), 1.0);\n" +
            "}\n";

    private float fractionalWidthOfPixel;
    private int fractionalWidthOfPixelLocation;

    public HalftoneFilter() {
        super(FRAGMENT_SHADER);
        fractionalWidthOfPixel = 0.01f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        fractionalWidthOfPixelLocation = GLES20.glGetUniformLocation(getProgram(), "fractionalWidthOfPixel");
        setFloat(fractionalWidthOfPixelLocation, fractionalWidthOfPixel);
    }
}
