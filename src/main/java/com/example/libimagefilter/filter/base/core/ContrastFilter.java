package com.example.libimagefilter.filter.base.core;

import android.opengl.GLES20;

import com.example.libimagefilter.util.GlUtil;

/**
 * Stretches each channel away from mid grey by the contrast factor: 0 gives flat grey, 1 the
 * image unchanged, above 1 more contrast.
 */
public class ContrastFilter extends BaseFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float contrast;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4((c.rgb - vec3(0.5)) * contrast + vec3(0.5), c.a);\n" +
            "}\n";

    private float contrast;
    private int contrastLocation;

    public ContrastFilter() {
        this(1.2f);
    }

    public ContrastFilter(float contrast) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.contrast = contrast;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        contrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
        setFloat(contrastLocation, contrast);
    }

    /**
     * 0 to 4; 1 leaves the image unchanged.
     */
    public void setContrast(float contrast) {
        this.contrast = contrast;
        // Before the program exists the value is only kept; onInitialized sends it.
        if (isInitialized) {
            setFloat(contrastLocation, contrast);
        }
    }

    public float getContrast() {
        return contrast;
    }
}
