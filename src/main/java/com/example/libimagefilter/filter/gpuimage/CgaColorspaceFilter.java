package com.example.libimagefilter.filter.gpuimage;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Old CGA display look: the image is cut into a 320 by 200 grid and each cell takes the nearest
 * of the four palette colours black, cyan, magenta and white.
 */
public class CgaColorspaceFilter extends BaseFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    vec2 cell = vec2(1.0 / 320.0, 1.0 / 200.0);\n" +
            "    vec3 c = texture2D(inputImageTexture, (floor(textureCoordinate / cell) + 0.5) * cell).rgb;\n" +
            "    vec3 best = vec3(0.0);\n" +
            "    if (distance(c, vec3(0.333, 1.0, 1.0)) < distance(c, best)) best = vec3(0.333, 1.0, 1.0);\n" +
            "    if (distance(c, vec3(1.0, 0.333, 1.0)) < distance(c, best)) best = vec3(1.0, 0.333, 1.0);\n" +
            "    if (distance(c, vec3(1.0)) < distance(c, best)) best = vec3(1.0);\n" +
            "    gl_FragColor = vec4(best, 1.0);\n" +
            "}\n";

    public CgaColorspaceFilter() {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
