package com.example.libimagefilter.filter.base.core;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.gpuimage.Texture3x3Filter;

/**
 * Unsharp mask over the four direct neighbours: the pixel is pushed away from their average by
 * the sharpness, -4 (blur) to 4; 0 leaves the image unchanged.
 */
public class SharpenFilter extends Texture3x3Filter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform float sharpness;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 around = texture2D(inputImageTexture, textureCoordinate - vec2(texelSize.x, 0.0)).rgb\n" +
            "            + texture2D(inputImageTexture, textureCoordinate + vec2(texelSize.x, 0.0)).rgb\n" +
            "            + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelSize.y)).rgb\n" +
            "            + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelSize.y)).rgb;\n" +
            "    gl_FragColor = vec4(c.rgb * (1.0 + sharpness) - around * (sharpness * 0.25), c.a);\n" +
            "}\n";

    private float sharpness;
    private int sharpnessLocation;

    public SharpenFilter() {
        this(0.0f);
    }

    public SharpenFilter(float sharpness) {
        super(FRAGMENT_SHADER);
        this.sharpness = sharpness;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        sharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
        setFloat(sharpnessLocation, sharpness);
    }

    /**
     * -4 to 4; 0 leaves the image unchanged.
     */
    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
        // Before the program exists the value is only kept; onInitialized sends it.
        if (isInitialized) {
            setFloat(sharpnessLocation, sharpness);
        }
    }

    public float getSharpness() {
        return sharpness;
    }
}
