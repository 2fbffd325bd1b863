/*
 * Shifts every colour channel by one offset in a fragment shader and keeps alpha. The offset is
 * held in a field: onInitialized uploads it once the program exists, and setBrightness uploads any
 * later change straight away.
 */
package com.example.libimagefilter.filter.base.core;

import android.opengl.GLES20;

import com.example.libimagefilter.util.GlUtil;

/**
 * Adds the brightness, from -1 (black) through 0 (unchanged) to 1 (white), to each colour channel.
 */
public class BrightnessFilter extends BaseFilter {
    /**
     * Adds rather than scales: brightness 0.2 takes a channel of 0.5 to 0.7 and one of 0.9 to 1.1,
     * as the shader clamps nothing.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float brightness;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(c.rgb + vec3(brightness), c.a);\n" +
            "}\n";

    private float brightness;
    private int brightnessLocation;

    /**
     * Defaults to 0, which leaves the image unchanged.
     */
    public BrightnessFilter() {
        this(0.0f);
    }

    public BrightnessFilter(float brightness) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.brightness = brightness;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
        setFloat(brightnessLocation, brightness);
    }

    /**
     * -1 to 1; 0 leaves the image unchanged.
     */
    public void setBrightness(float brightness) {
        this.brightness = brightness;
        // Before the program exists the value is only kept; onInitialized sends it.
        if (isInitialized) {
            setFloat(brightnessLocation, brightness);
        }
    }

    /**
     * Returns the stored value, so it also reflects setBrightness calls made before
     * initialization.
     */
    public float getBrightness() {
        return brightness;
    }
}
