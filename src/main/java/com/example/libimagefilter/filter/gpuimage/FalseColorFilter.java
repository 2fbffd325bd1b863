/*
 * Recolours each pixel by its luminance, blending between two RGB colours while keeping alpha:
 * black input takes firstColor and white input takes secondColor. The colours live in fields and
 * reach the shader only in onInitialized, once the program exists.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Maps the luminance of each pixel onto a gradient from a dark blue to a red.
 */
public class FalseColorFilter extends BaseFilter {
    /**
     * The luminance dot(c.rgb, W) is the mix factor. With the defaults, a mid grey of luminance
     * 0.5 becomes (0.5, 0.0, 0.25), halfway between dark blue and red.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "uniform vec3 firstColor;\n" +
            "uniform vec3 secondColor;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(mix(firstColor, secondColor, dot(c.rgb, W)), c.a);\n" +
            "}\n";

    /**
     * Three components per colour, matching the vec3 uniforms. This class reads them only in
     * onInitialized, so changing them later has no effect on the shader here.
     */
    private float[] firstColor;
    private int firstColorLocation;
    private float[] secondColor;
    private int secondColorLocation;

    public FalseColorFilter() {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        firstColor = new float[]{0.0f, 0.0f, 0.5f};
        secondColor = new float[]{1.0f, 0.0f, 0.0f};
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        firstColorLocation = GLES20.glGetUniformLocation(getProgram(), "firstColor");
        secondColorLocation = GLES20.glGetUniformLocation(getProgram(), "secondColor");
        setFloatVec3(firstColorLocation, firstColor);
        setFloatVec3(secondColorLocation, secondColor);
    }
}
