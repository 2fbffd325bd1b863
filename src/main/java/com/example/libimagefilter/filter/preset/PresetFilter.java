package com.example.libimagefilter.filter.preset;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * The shared pattern of the colour looks: one colour matrix, built from a saturation, a contrast,
 * a brightness, a per-channel tint and a fade (lifted blacks), then a darkening of the corners.
 * Each look is a set of these numbers.
 */
public class PresetFilter extends BaseFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform mat4 colorMatrix;\n" +
            "uniform float vignette;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 rgb = (colorMatrix * vec4(c.rgb, 1.0)).rgb;\n" +
            "    float corner = smoothstep(0.35, 0.8, distance(textureCoordinate, vec2(0.5)));\n" +
            "    rgb *= 1.0 - vignette * corner;\n" +
            "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n" +
            "}\n";
    private static final float[] LUMA = {0.2125f, 0.7154f, 0.0721f};

    private final float[] colorMatrix;
    private final float vignette;
    private int colorMatrixLocation;
    private int vignetteLocation;

    /**
     * @param saturation 0 grey, 1 unchanged
     * @param contrast   around mid grey, 1 unchanged
     * @param brightness added to each channel, 0 unchanged
     * @param red        red factor, 1 unchanged (likewise green and blue)
     * @param fade       share of the range by which black is lifted, 0 unchanged
     * @param vignette   how far the corners are darkened, 0 not at all
     */
    public PresetFilter(float saturation, float contrast, float brightness, float red, float green,
                        float blue, float fade, float vignette) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.colorMatrix = buildMatrix(saturation, contrast, brightness, new float[]{red, green, blue}, fade);
        this.vignette = vignette;
    }

    /**
     * The steps in order: saturation, contrast, tint, fade, brightness. Returned column by column
     * (as GL reads a mat4), the last column holding the offsets.
     */
    static float[] buildMatrix(float saturation, float contrast, float brightness, float[] tint,
                               float fade) {
        float[] m = new float[16];
        for (int row = 0; row < 3; row++) {
            // Scale of the whole chain for this output channel.
            float scale = contrast * tint[row] * (1 - fade);
            for (int column = 0; column < 3; column++) {
                float saturated = (1 - saturation) * LUMA[column] + (row == column ? saturation : 0);
                m[column * 4 + row] = saturated * scale;
            }
            float offset = 0.5f * (1 - contrast) * tint[row] * (1 - fade) + fade + brightness;
            m[12 + row] = offset;
        }
        m[15] = 1;
        return m;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        colorMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "colorMatrix");
        vignetteLocation = GLES20.glGetUniformLocation(getProgram(), "vignette");
        setUniformMatrix4f(colorMatrixLocation, colorMatrix);
        setFloat(vignetteLocation, vignette);
    }
}
