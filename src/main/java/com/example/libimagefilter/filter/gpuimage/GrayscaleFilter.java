/*
 * Converts each pixel to grey using its luminance, keeping alpha.
 */
package com.example.libimagefilter.filter.gpuimage;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Replaces each colour by its luminance grey (Rec. 709 weights).
 */
public class GrayscaleFilter extends BaseFilter {
    /**
     * The weights sum to 1, so white stays white; pure red becomes a grey of 0.2125.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(vec3(dot(c.rgb, W)), c.a);\n" +
            "}\n";

    public GrayscaleFilter() {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
