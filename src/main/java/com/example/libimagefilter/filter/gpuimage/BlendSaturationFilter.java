package com.example.libimagefilter.filter.gpuimage;

/**
 * Saturation blend: the saturation of the second image with the hue and luminosity of the input.
 * The second image comes from setBitmap.
 */
public class BlendSaturationFilter extends TwoInputFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            NON_SEPARABLE_FUNCTIONS +
            "void main()\n" +
            "{\n" +
            "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "    vec3 blended = setLum(setSat(base.rgb, sat(overlay.rgb)), lum(base.rgb));\n" +
            "    // The second image's alpha says how much of the blend shows.\n" +
            "    gl_FragColor = vec4(mix(base.rgb, clamp(blended, 0.0, 1.0), overlay.a), base.a);\n" +
            "}\n";

    public BlendSaturationFilter() {
        super(FRAGMENT_SHADER);
    }
}
