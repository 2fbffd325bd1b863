package com.example.libimagefilter.filter.gpuimage;

/**
 * Draws the second image over the input by its alpha, and combines the two alphas.
 * The second image comes from setBitmap.
 */
public class BlendNormalFilter extends TwoInputFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "    float alpha = overlay.a + base.a * (1.0 - overlay.a);\n" +
            "    gl_FragColor = vec4(mix(base.rgb, overlay.rgb, overlay.a), alpha);\n" +
            "}\n";

    public BlendNormalFilter() {
        super(FRAGMENT_SHADER);
    }
}
