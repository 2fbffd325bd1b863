/*
 * Turns the image into black lines on white. Each pixel's luminance decides how many of four sets
 * of diagonal lines it may ink, and the pixel is black if it falls on any of them. onInitialized
 * uploads the spacing and width.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Pen crosshatching: darker pixels get more sets of diagonal and straight lines, spaced
 * crossHatchSpacing apart (in texture coordinates) and lineWidth wide.
 */
public class CrosshatchFilter extends BaseFilter {
    /**
     * The luminance thresholds are 1.0, 0.75, 0.5 and 0.3. Pure white gets no ink, luminance 0.6
     * gets both diagonal directions, and 0.2 gets all four, the last two shifted by half a
     * spacing. A line covers the first lineWidth of every crossHatchSpacing period along x + y or
     * x - y.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "uniform float crossHatchSpacing;\n" +
            "uniform float lineWidth;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float l = dot(c.rgb, W);\n" +
            "    vec2 p = textureCoordinate;\n" +
            "    float ink = 0.0;\n" +
            "    if (l < 1.0 && mod(p.x + p.y, crossHatchSpacing) < lineWidth) ink = 1.0;\n" +
            "    if (l < 0.75 && mod(p.x - p.y, crossHatchSpacing) < lineWidth) ink = 1.0;\n" +
            "    if (l < 0.5 && mod(p.x + p.y - crossHatchSpacing / 2.0, crossHatchSpacing) < lineWidth) ink = 1.0;\n" +
            "    if (l < 0.3 && mod(p.x - p.y - crossHatchSpacing / 2.0, crossHatchSpacing) < lineWidth) ink = 1.0;\n" +
            "    gl_FragColor = vec4(vec3(1.0 - ink), 1.0);\n" +
            "}\n";

    private float crossHatchSpacing;
    private int crossHatchSpacingLocation;
    private float lineWidth;
    private int lineWidthLocation;

    public CrosshatchFilter() {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        // Both values are in texture coordinates, so the lines scale with the output. A width of
        // 0.003 with spacing 0.03 inks a tenth of each period; a width at or above the spacing
        // fills that set solid.
        crossHatchSpacing = 0.03f;
        lineWidth = 0.003f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        crossHatchSpacingLocation = GLES20.glGetUniformLocation(getProgram(), "crossHatchSpacing");
        lineWidthLocation = GLES20.glGetUniformLocation(getProgram(), "lineWidth");
        setFloat(crossHatchSpacingLocation, crossHatchSpacing);
        setFloat(lineWidthLocation, lineWidth);
    }
}
