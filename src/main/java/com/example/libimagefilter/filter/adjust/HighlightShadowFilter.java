/*
 * Brightens dark pixels and darkens bright ones in a fragment shader. From each pixel's luminance
 * it adds a lift that fades out by mid grey and subtracts a pull that starts at mid grey. Both
 * strengths are kept from the constructor and sent as uniforms once the program is built, with no
 * way in this class to change them afterwards.
 */
package com.example.libimagefilter.filter.adjust;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Lifts the shadows by shadows (0 leaves them, 1 the most) and pulls down the highlights by
 * 1 - highlights (1 leaves them, 0 the most), each only in its own half of the luminance range.
 */
public class HighlightShadowFilter extends BaseFilter {
    /**
     * The weights in W sum to 1, so l runs from 0 to 1. At l = 0.25 with shadows = 1, lift = 1 *
     * 0.5 * (1 - 0.5) = 0.25 and pull = 0, so each channel gains 0.25. At l = 0.75 with highlights
     * = 0, pull is likewise 0.25.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "uniform float shadows;\n" +
            "uniform float highlights;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float l = dot(c.rgb, W);\n" +
            "    float lift = shadows * 0.5 * (1.0 - smoothstep(0.0, 0.5, l));\n" +
            "    float pull = (1.0 - highlights) * 0.5 * smoothstep(0.5, 1.0, l);\n" +
            "    gl_FragColor = vec4(clamp(c.rgb + vec3(lift - pull), 0.0, 1.0), c.a);\n" +
            "}\n";

    private float shadows;
    private int shadowsLocation;
    private float highlights;
    private int highlightsLocation;

    public HighlightShadowFilter(float shadows, float highlights) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.shadows = shadows;
        this.highlights = highlights;
    }

    /**
     * Uniform locations exist only after super.onInitialized has built the program, so the lookups
     * and uploads must follow it, and the names must match the shader's uniforms exactly.
     */
    @Override
    protected void onInitialized() {
        super.onInitialized();
        shadowsLocation = GLES20.glGetUniformLocation(getProgram(), "shadows");
        highlightsLocation = GLES20.glGetUniformLocation(getProgram(), "highlights");
        setFloat(shadowsLocation, shadows);
        setFloat(highlightsLocation, highlights);
    }
}
