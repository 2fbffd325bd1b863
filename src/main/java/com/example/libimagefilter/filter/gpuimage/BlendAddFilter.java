/*
 * Adds a second texture to the input channel by channel and clamps the sum to 1. The result is
 * faded in by the second texture's alpha, and the input's alpha is kept.
 */
package com.example.libimagefilter.filter.gpuimage;

/**
 * Adds the second image to the input.
 * The second image comes from setBitmap.
 */
public class BlendAddFilter extends TwoInputFilter {
    /**
     * Example: 0.6 + 0.7 clamps to 1.0; with overlay alpha 0.5 the output is mix(0.6, 1.0, 0.5) =
     * 0.8.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "    vec3 blended = base.rgb + overlay.rgb;\n" +
            "    // The second image's alpha says how much of the blend shows.\n" +
            "    gl_FragColor = vec4(mix(base.rgb, clamp(blended, 0.0, 1.0), overlay.a), base.a);\n" +
            "}\n";

    public BlendAddFilter() {
        super(FRAGMENT_SHADER);
    }
}
