/*
 * The gamma given to the constructor stays fixed. onInitialized looks up the shader's gamma
 * uniform once the program exists and passes the value to setFloat. With gamma 0.5 a channel of
 * 0.5 becomes about 0.71, and with gamma 2 it becomes 0.25. Alpha passes through unchanged.
 */
package com.example.libimagefilter.filter.adjust;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Raises each channel to the power gamma: below 1 lightens the mid tones, above 1 darkens them.
 */
public class GammaFilter extends BaseFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float gamma;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(pow(c.rgb, vec3(gamma)), c.a);\n" +
            "}\n";

    private float gamma;
    private int gammaLocation;

    public GammaFilter(float gamma) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.gamma = gamma;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // The uniform can only be found after the base class has built the program, so this lookup
        // has to come after super.
        gammaLocation = GLES20.glGetUniformLocation(getProgram(), "gamma");
        setFloat(gammaLocation, gamma);
    }
}
