/*
 * Distorts the image inside a circle. Pixels within radius of center sample from a point pulled
 * toward or pushed away from the centre, and pixels outside keep their own colour. The constructor
 * sets centre, radius and scale, and onInitialized looks up the three uniforms and uploads them.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

/**
 * Bulges the image out (positive scale) or pinches it in (negative scale) inside the circle of
 * the given radius around the centre.
 */
public class BulgeDistortionFilter extends Texture3x3Filter {
    /**
     * The distance test scales y by texelSize.x / texelSize.y. At the centre with scale 0.5,
     * percent is 0.5, which squares to 0.25, so sampling four times closer magnifies the image. At
     * d = radius percent is 1, so the edge has no seam. A radius of 0 never enters the branch, so
     * its division never runs.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform vec2 center;\n" +
            "uniform float radius;\n" +
            "uniform float scale;\n" +
            "void main()\n" +
            "{\n" +
            "    float aspect = texelSize.x / texelSize.y;\n" +
            "    vec2 p = vec2(textureCoordinate.x, (textureCoordinate.y - center.y) * aspect + center.y);\n" +
            "    float d = distance(center, p);\n" +
            "    vec2 coordinate = textureCoordinate;\n" +
            "    if (d < radius) {\n" +
            "        float percent = 1.0 - ((radius - d) / radius) * scale;\n" +
            "        coordinate = center + (textureCoordinate - center) * percent * percent;\n" +
            "    }\n" +
            "    gl_FragColor = texture2D(inputImageTexture, coordinate);\n" +
            "}\n";

    private PointF center;
    private int centerLocation;
    private float radius;
    private int radiusLocation;
    private float scale;
    private int scaleLocation;

    public BulgeDistortionFilter() {
        super(FRAGMENT_SHADER);
        center = new PointF(0.5f, 0.5f);
        radius = 0.25f;
        scale = 0.5f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        scaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");
        setPoint(centerLocation, center);
        setFloat(radiusLocation, radius);
        setFloat(scaleLocation, scale);
    }
}
