package com.example.libimagefilter.filter.base.core;

import android.opengl.GLES20;

import com.example.libimagefilter.util.GlUtil;

/**
 * Turns the hue of every colour by the given angle in degrees, rotating its chroma in the YIQ
 * plane while the luma stays.
 */
public class HueFilter extends BaseFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float hueAdjust;\n" +
            "const mat3 toYiq = mat3(0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312);\n" +
            "const mat3 toRgb = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703);\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 yiq = toYiq * c.rgb;\n" +
            "    float angle = radians(hueAdjust);\n" +
            "    float s = sin(angle);\n" +
            "    float k = cos(angle);\n" +
            "    yiq = vec3(yiq.x, yiq.y * k - yiq.z * s, yiq.y * s + yiq.z * k);\n" +
            "    gl_FragColor = vec4(toRgb * yiq, c.a);\n" +
            "}\n";

    private float hue;
    private int hueLocation;

    public HueFilter() {
        this(90.0f);
    }

    public HueFilter(float hue) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.hue = hue;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        hueLocation = GLES20.glGetUniformLocation(getProgram(), "hueAdjust");
        setFloat(hueLocation, hue);
    }

    /**
     * An angle in degrees; 0 and 360 leave the image unchanged.
     */
    public void setHue(float hue) {
        this.hue = hue;
        // Before the program exists the value is only kept; onInitialized sends it.
        if (isInitialized) {
            setFloat(hueLocation, hue);
        }
    }

    public float getHue() {
        return hue;
    }
}
