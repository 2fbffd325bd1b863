/*
 * Tints the image toward one colour by overlaying it on each pixel's luminance grey, then blends
 * that result with the original by intensity. Intensity and colour come from the constructor and
 * are uploaded once in onInitialized.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Tints the image in one colour: each pixel becomes the colour scaled by its luminance, mixed
 * with the original by the intensity (0 to 1).
 */
public class MonochromeFilter extends BaseFilter {
    /**
     * step(0.5, l) picks the multiply-like branch below a luminance of 0.5 and the screen-like
     * branch from 0.5 up. For example, l = 0.25 with colour (1, 0.5, 0) gives low = (0.5, 0.25,
     * 0). An intensity of 0 returns the original pixel and 1 returns the full tone. Only
     * filterColor.rgb is used.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "uniform float intensity;\n" +
            "uniform vec4 filterColor;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float l = dot(c.rgb, W);\n" +
            "    // Overlay of the luminance grey with the colour keeps dark pixels dark and light ones light.\n" +
            "    vec3 low = 2.0 * l * filterColor.rgb;\n" +
            "    vec3 high = 1.0 - 2.0 * (1.0 - l) * (1.0 - filterColor.rgb);\n" +
            "    vec3 toned = mix(low, high, step(0.5, l));\n" +
            "    gl_FragColor = vec4(mix(c.rgb, toned, intensity), c.a);\n" +
            "}\n";

    private float intensity;
    private int intensityLocation;
    private float[] color;
    private int colorLocation;

    public MonochromeFilter(float intensity, float[] color) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.intensity = intensity;
        // The caller's array is stored by reference, not copied, so changes to it before
        // onInitialized reach the uniform. It is sent to a vec4 uniform, of which only the first
        // three components are used.
        this.color = color;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "filterColor");
        setFloat(intensityLocation, intensity);
        setFloatVec4(colorLocation, color);
    }
}
