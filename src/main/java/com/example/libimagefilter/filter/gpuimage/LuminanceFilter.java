/*
 * Replaces each pixel with its luma using Rec. 601 weights, keeping alpha.
 */
package com.example.libimagefilter.filter.gpuimage;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Outputs the luma of each pixel (Rec. 601 weights), as used for video signals.
 */
public class LuminanceFilter extends BaseFilter {
    /**
     * Pure green gives 0.587 and white gives 1.0, since the weights sum to 1.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114))), c.a);\n" +
            "}\n";

    public LuminanceFilter() {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
