/*
 * Scales each pixel's alpha by the opacity uniform and leaves colour channels untouched. The
 * opacity comes from the constructor and is uploaded once in onInitialized.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;
import com.example.libimagefilter.util.GlUtil;

/**
 * Multiplies the alpha channel by the opacity, 0 (clear) to 1 (unchanged).
 */
public class OpacityFilter extends BaseFilter {
    /**
     * Alpha 0.8 at opacity 0.5 becomes 0.4. The RGB values are not scaled along with it.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float opacity;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(c.rgb, c.a * opacity);\n" +
            "}\n";

    private float opacity;
    private int opacityLocation;

    public OpacityFilter(float opacity) {
        super(GlUtil.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.opacity = opacity;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        opacityLocation = GLES20.glGetUniformLocation(getProgram(), "opacity");
        setFloat(opacityLocation, opacity);
    }
}
