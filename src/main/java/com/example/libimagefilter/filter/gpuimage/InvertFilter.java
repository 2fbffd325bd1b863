/*
 * Inverts the red, green and blue channels and keeps alpha as it is.
 */
package com.example.libimagefilter.filter.gpuimage;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Inverts every colour channel.
 */
public class InvertFilter extends BaseFilter {
    /**
     * Each channel becomes 1 − value, so 0.2 turns into 0.8; alpha is passed through so
     * transparency is unchanged.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(1.0 - c.rgb, c.a);\n" +
            "}\n";

    public InvertFilter() {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
