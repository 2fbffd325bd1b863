/*
 * Blends each pixel's colour toward a fixed colour by an amount that rises smoothly with its
 * distance from a centre point, keeping alpha. The constructor keeps the caller's center and color
 * references. onInitialized reads them, with the start and end distances, into the shader
 * uniforms.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Darkens the edges: from vignetteStart to vignetteEnd (distances from the centre in texture
 * coordinates) each pixel fades into the vignette colour.
 */
public class VignetteFilter extends BaseFilter {
    /**
     * smoothstep gives 0 up to vignetteStart and 1 from vignetteEnd. Halfway between, for example
     * at 0.525 with 0.3 and 0.75, it gives 0.5. GLSL leaves smoothstep undefined when start is not
     * below end.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 vignetteCenter;\n" +
            "uniform vec3 vignetteColor;\n" +
            "uniform float vignetteStart;\n" +
            "uniform float vignetteEnd;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float d = distance(textureCoordinate, vignetteCenter);\n" +
            "    float amount = smoothstep(vignetteStart, vignetteEnd, d);\n" +
            "    gl_FragColor = vec4(mix(c.rgb, vignetteColor, amount), c.a);\n" +
            "}\n";

    private PointF center;
    private int centerLocation;
    private float[] color;
    private int colorLocation;
    private float start;
    private int startLocation;
    private float end;
    private int endLocation;

    /**
     * color feeds a vec3 uniform, so it needs three entries: red, green, blue.
     */
    public VignetteFilter(PointF center, float[] color, float start, float end) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteCenter");
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteColor");
        startLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteStart");
        endLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteEnd");
        setPoint(centerLocation, center);
        setFloatVec3(colorLocation, color);
        setFloat(startLocation, start);
        setFloat(endLocation, end);
    }
}
