/*
 * Blurs each pixel along the line toward a fixed centre in one fragment pass; the step shrinks to
 * zero at the centre, so the middle stays sharp and the outer parts smear most. The constructor
 * puts the centre in the middle with size 1, and onInitialized looks up both uniforms and uploads
 * those values once.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

/**
 * Zoom blur: each pixel averages samples along the line to the centre, as in a photograph taken
 * while zooming.
 */
public class ZoomBlurFilter extends Texture3x3Filter {
    /**
     * The nine taps at i from -4 to 4 are weighted 1, 2, 3, 4, 5, 4, 3, 2, 1, which sum to 25, so
     * dividing by 25 leaves a flat colour unchanged.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform vec2 blurCenter;\n" +
            "uniform float blurSize;\n" +
            "void main()\n" +
            "{\n" +
            "    vec2 stride = (blurCenter - textureCoordinate) * texelSize * blurSize * 10.0;\n" +
            "    vec4 sum = vec4(0.0);\n" +
            "    for (int i = -4; i <= 4; i++) {\n" +
            "        sum += (5.0 - abs(float(i))) * texture2D(inputImageTexture, textureCoordinate + stride * float(i));\n" +
            "    }\n" +
            "    gl_FragColor = sum / 25.0;\n" +
            "}\n";

    private PointF center;
    private int centerLocation;
    private float blurSize;
    private int blurSizeLocation;

    public ZoomBlurFilter() {
        super(FRAGMENT_SHADER);
        center = new PointF(0.5f, 0.5f);
        blurSize = 1.0f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "blurCenter");
        blurSizeLocation = GLES20.glGetUniformLocation(getProgram(), "blurSize");
        setPoint(centerLocation, center);
        setFloat(blurSizeLocation, blurSize);
    }
}
