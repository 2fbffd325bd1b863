/*
 * Shifts colours by tonal range. Each pixel's luminance sets weights for shadows, mid tones and
 * highlights, and the three RGB shift vectors are added in those proportions before clamping. The
 * constructor fills the three arrays and onInitialized uploads them as vec3 uniforms.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Shifts the colours of the shadows, the mid tones and the highlights separately, each by its own
 * red, green and blue offset weighted by how much the pixel belongs to that range. The default
 * warms the mid tones.
 */
public class ColorBalanceFilter extends BaseFilter {
    /**
     * The three weights always sum to 1: luminance 0 is all shadow, 0.5 all mid tone, 1 all
     * highlight, and 0.25 is half shadow, half mid tone. With the defaults, mid grey 0.5 becomes
     * (0.6, 0.5, 0.4), and alpha is kept.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "uniform vec3 shadowsShift;\n" +
            "uniform vec3 midtonesShift;\n" +
            "uniform vec3 highlightsShift;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float l = dot(c.rgb, W);\n" +
            "    float shadows = 1.0 - smoothstep(0.0, 0.5, l);\n" +
            "    float highlights = smoothstep(0.5, 1.0, l);\n" +
            "    float midtones = 1.0 - shadows - highlights;\n" +
            "    vec3 rgb = c.rgb + shadowsShift * shadows + midtonesShift * midtones + highlightsShift * highlights;\n" +
            "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n" +
            "}\n";

    private float[] shadows;
    private int shadowsLocation;
    private float[] midtones;
    private int midtonesLocation;
    private float[] highlights;
    private int highlightsLocation;

    public ColorBalanceFilter() {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        // Each array holds the red, green and blue shift in that order, matching the vec3
        // components the shader adds for its range.
        shadows = new float[]{0.0f, 0.0f, 0.0f};
        midtones = new float[]{0.1f, 0.0f, -0.1f};
        highlights = new float[]{0.0f, 0.0f, 0.0f};
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        shadowsLocation = GLES20.glGetUniformLocation(getProgram(), "shadowsShift");
        midtonesLocation = GLES20.glGetUniformLocation(getProgram(), "midtonesShift");
        highlightsLocation = GLES20.glGetUniformLocation(getProgram(), "highlightsShift");
        setFloatVec3(shadowsLocation, shadows);
        setFloatVec3(midtonesLocation, midtones);
        setFloatVec3(highlightsLocation, highlights);
    }
}
