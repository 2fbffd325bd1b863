package com.example.libimagefilter.filter.base.core;

import android.opengl.GLES20;

import com.example.libimagefilter.util.GlUtil;

/**
 * Mixes each colour with its own grey (luminance): 0 gives greys, 1 the image unchanged, 2 doubles
 * the colourfulness.
 */
public class SaturationFilter extends BaseFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "uniform float saturation;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 grey = vec3(dot(c.rgb, W));\n" +
            "    gl_FragColor = vec4(mix(grey, c.rgb, saturation), c.a);\n" +
            "}\n";

    private float saturation;
    private int saturationLocation;

    public SaturationFilter() {
        this(1.0f);
    }

    public SaturationFilter(float saturation) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.saturation = saturation;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
        setFloat(saturationLocation, saturation);
    }

    /**
     * 0 to 2; 1 leaves the image unchanged.
     */
    public void setSaturation(float saturation) {
        this.saturation = saturation;
        // Before the program exists the value is only kept; onInitialized sends it.
        if (isInitialized) {
            setFloat(saturationLocation, saturation);
        }
    }

    public float getSaturation() {
        return saturation;
    }
}
