/*
 * Swirls the image: each pixel within radius of center fetches its colour from its offset rotated
 * about the centre. The angle falls to zero at the rim, so the inside joins the untouched outside
 * smoothly. center and radius are in texture coordinates and angle in radians; all three are
 * uploaded on initialisation.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Twists the image around the centre: points inside the radius turn by up to angle radians, most
 * at the centre.
 */
public class SwirlFilter extends BaseFilter {
    /**
     * theta = ((radius - d) / radius)² × angle × 8. With the defaults, a pixel at d = 0.25 turns
     * by 0.25 × 8 = 2 radians and the centre by 8. The rotation is the standard 2D one, with k the
     * cosine and s the sine.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 center;\n" +
            "uniform float radius;\n" +
            "uniform float angle;\n" +
            "void main()\n" +
            "{\n" +
            "    vec2 offset = textureCoordinate - center;\n" +
            "    float d = length(offset);\n" +
            "    if (d < radius) {\n" +
            "        float turn = (radius - d) / radius;\n" +
            "        float theta = turn * turn * angle * 8.0;\n" +
            "        float s = sin(theta);\n" +
            "        float k = cos(theta);\n" +
            "        offset = vec2(offset.x * k - offset.y * s, offset.x * s + offset.y * k);\n" +
            "    }\n" +
            "    gl_FragColor = texture2D(inputImageTexture, center + offset);\n" +
            "}\n";

    private PointF center;
    private int centerLocation;
    private float radius;
    private int radiusLocation;
    private float angle;
    private int angleLocation;

    public SwirlFilter() {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        center = new PointF(0.5f, 0.5f);
        radius = 0.5f;
        angle = 1.0f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        angleLocation = GLES20.glGetUniformLocation(getProgram(), "angle");
        setPoint(centerLocation, center);
        setFloat(radiusLocation, radius);
        setFloat(angleLocation, angle);
    }
}
