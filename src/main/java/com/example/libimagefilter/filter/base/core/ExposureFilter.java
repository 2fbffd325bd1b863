package com.example.libimagefilter.filter.base.core;

import android.opengl.GLES20;

import com.example.libimagefilter.util.GlUtil;

/**
 * Scales the colours by two to the power of the exposure, in photographic stops: 1 doubles the
 * light, -1 halves it, 0 leaves it.
 */
public class ExposureFilter extends BaseFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float exposure;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(c.rgb * pow(2.0, exposure), c.a);\n" +
            "}\n";

    private float exposure;
    private int exposureLocation;

    public ExposureFilter() {
        this(0.0f);
    }

    public ExposureFilter(float exposure) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.exposure = exposure;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        exposureLocation = GLES20.glGetUniformLocation(getProgram(), "exposure");
        setFloat(exposureLocation, exposure);
    }

    /**
     * -10 to 10 stops; 0 leaves the image unchanged.
     */
    public void setExposure(float exposure) {
        this.exposure = exposure;
        // Before the program exists the value is only kept; onInitialized sends it.
        if (isInitialized) {
            setFloat(exposureLocation, exposure);
        }
    }

    public float getExposure() {
        return exposure;
    }
}
