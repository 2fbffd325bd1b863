/*
 * Scales each colour channel by its own factor in a fragment shader and keeps alpha as it is. The
 * three factors are stored at construction and uploaded once in onInitialized, with no way in this
 * class to change them afterwards.
 */
package com.example.libimagefilter.filter.adjust;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Multiplies the red, green and blue channels by their own factors; 1, 1, 1 leaves the image
 * unchanged.
 */
public class RgbFilter extends BaseFilter {
    /**
     * The shader clamps nothing: red = 1.5 on c.r = 0.8 writes 1.2, and a factor of 0 zeroes the
     * channel.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float red;\n" +
            "uniform float green;\n" +
            "uniform float blue;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(c.r * red, c.g * green, c.b * blue, c.a);\n" +
            "}\n";

    private float red;
    private int redLocation;
    private float green;
    private int greenLocation;
    private float blue;
    private int blueLocation;

    public RgbFilter(float red, float green, float blue) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /**
     * Runs after super.onInitialized so that getProgram has a program to query; each location
     * comes from the uniform's name in the shader.
     */
    @Override
    protected void onInitialized() {
        super.onInitialized();
        redLocation = GLES20.glGetUniformLocation(getProgram(), "red");
        greenLocation = GLES20.glGetUniformLocation(getProgram(), "green");
        blueLocation = GLES20.glGetUniformLocation(getProgram(), "blue");
        setFloat(redLocation, red);
        setFloat(greenLocation, green);
        setFloat(blueLocation, blue);
    }
}
