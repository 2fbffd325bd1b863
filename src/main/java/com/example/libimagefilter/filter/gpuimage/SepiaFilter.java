/*
 * Applies a fixed 3x3 sepia matrix to each pixel's RGB, clamped to 0–1, keeping alpha.
 */
package com.example.libimagefilter.filter.gpuimage;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Tones the image brown like an old photograph with the usual sepia colour matrix.
 */
public class SepiaFilter extends BaseFilter {
    /**
     * GLSL mat3 fills columns first, so red out = 0.393r + 0.769g + 0.189b. White becomes (1.351,
     * 1.203, 0.937) before clamping, which gives (1, 1, 0.937).
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const mat3 sepia = mat3(0.393, 0.349, 0.272, 0.769, 0.686, 0.534, 0.189, 0.168, 0.131);\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(clamp(sepia * c.rgb, 0.0, 1.0), c.a);\n" +
            "}\n";

    public SepiaFilter() {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
