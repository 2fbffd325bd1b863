/*
 * Pushes each pixel's colour away from or toward its largest channel. The amount is proportional
 * to the gap between that channel and the channel average, scaled by vibrance. Alpha is kept, and
 * vibrance is uploaded on initialisation.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Raises the saturation of the dull colours more than that of the vivid ones; 0 leaves the image
 * unchanged.
 */
public class VibranceFilter extends BaseFilter {
    /**
     * With vibrance 0.5, (0.6, 0.5, 0.4) gives amount -0.15 and becomes (0.6, 0.485, 0.37); in a
     * grey, most equals average, so it is unchanged.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float vibrance;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float average = (c.r + c.g + c.b) / 3.0;\n" +
            "    float most = max(c.r, max(c.g, c.b));\n" +
            "    // A dull colour is close to its average, so it gets the largest push away from it.\n" +
            "    float amount = (most - average) * (-vibrance * 3.0);\n" +
            "    gl_FragColor = vec4(mix(c.rgb, vec3(most), amount), c.a);\n" +
            "}\n";

    private float vibrance;
    private int vibranceLocation;

    public VibranceFilter() {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        vibrance = 0.5f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        vibranceLocation = GLES20.glGetUniformLocation(getProgram(), "vibrance");
        setFloat(vibranceLocation, vibrance);
    }
}
