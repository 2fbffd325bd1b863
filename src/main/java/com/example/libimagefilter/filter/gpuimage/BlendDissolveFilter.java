/*
 * Dissolves the second image into the input: a hash of each pixel's position decides whether that
 * pixel takes the second image, and mixturePercent sets how many pixels do. The constructor sets
 * the share and onInitialized uploads it to the shader.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Dissolve: each pixel shows the second image with the probability mixturePercent, chosen by a
 * hash of its position.
 * The second image comes from setBitmap.
 */
public class BlendDissolveFilter extends TwoInputFilter {
    /**
     * step(random, mixturePercent) is 1 where the hash, which lies in [0, 1), is at or below
     * mixturePercent. So 0.5 switches about half the pixels and 1.0 switches all of them. The hash
     * reads only position, so the pattern never changes with image content.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform float mixturePercent;\n" +
            "float random(vec2 p) { return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453); }\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "    vec3 blended = mix(base.rgb, overlay.rgb, step(random(textureCoordinate), mixturePercent));\n" +
            "    // The second image's alpha says how much of the blend shows.\n" +
            "    gl_FragColor = vec4(mix(base.rgb, clamp(blended, 0.0, 1.0), overlay.a), base.a);\n" +
            "}\n";

    private float mixturePercent;
    private int mixturePercentLocation;

    public BlendDissolveFilter() {
        super(FRAGMENT_SHADER);
        mixturePercent = 0.5f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        mixturePercentLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
        setFloat(mixturePercentLocation, mixturePercent);
    }
}
