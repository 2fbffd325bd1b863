package com.example.libimagefilter.filter.adjust;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Corrects the white balance for a light of the given colour temperature in kelvin: 5000 leaves
 * the image unchanged, lower values make it cooler (bluer), higher values warmer. The tint, -100
 * to 100, moves it toward magenta (positive) or green (negative).
 */
public class WhiteBalanceFilter extends BaseFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float temperature;\n" +
            "uniform float tint;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    // Below 5000 K the shift per kelvin is steeper than above it.\n" +
            "    float shift = temperature < 5000.0 ? 0.0004 * (temperature - 5000.0) : 0.00006 * (temperature - 5000.0);\n" +
            "    vec3 rgb = c.rgb * vec3(1.0 + shift, 1.0 - tint * 0.002, 1.0 - shift);\n" +
            "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n" +
            "}\n";

    private float temperature;
    private int temperatureLocation;
    private float tint;
    private int tintLocation;

    public WhiteBalanceFilter(float temperature, float tint) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.temperature = temperature;
        this.tint = tint;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        temperatureLocation = GLES20.glGetUniformLocation(getProgram(), "temperature");
        tintLocation = GLES20.glGetUniformLocation(getProgram(), "tint");
        setFloat(temperatureLocation, temperature);
        setFloat(tintLocation, tint);
    }
}
