/*
 * Cross-fades the input toward a second texture in the fragment shader by mixturePercent, which is
 * set to 0.5 at construction and uploaded once the program exists.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Mixes the second image into the input by mixturePercent (0 to 1).
 * The second image comes from setBitmap.
 */
public class BlendAlphaFilter extends TwoInputFilter {
    /**
     * The two mixes compound, so the overlay's share is mixturePercent times its alpha. Base 0.2,
     * overlay 0.8, mixturePercent 0.5 and alpha 1 give 0.5; with alpha 0.5 they give 0.35.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform float mixturePercent;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "    vec3 blended = mix(base.rgb, overlay.rgb, mixturePercent);\n" +
            "    // The second image's alpha says how much of the blend shows.\n" +
            "    gl_FragColor = vec4(mix(base.rgb, clamp(blended, 0.0, 1.0), overlay.a), base.a);\n" +
            "}\n";

    private float mixturePercent;
    private int mixturePercentLocation;

    public BlendAlphaFilter() {
        super(FRAGMENT_SHADER);
        mixturePercent = 0.5f;
    }

    /**
     * Looks up the uniform after super.onInitialized, when getProgram has a program to query.
     */
    @Override
    protected void onInitialized() {
        super.onInitialized();
        mixturePercentLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
        setFloat(mixturePercentLocation, mixturePercent);
    }
}
