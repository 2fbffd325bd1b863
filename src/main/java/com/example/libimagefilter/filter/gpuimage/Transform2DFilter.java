/*
 * Rotates and scales the quad in the vertex shader and draws the input unchanged on it, so the
 * picture turns as a whole. The 2x2 matrix is built in the constructor. It and the output's
 * height-to-width ratio are uploaded before every draw, and the ratio keeps the turn free of
 * stretch on non-square outputs.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.base.core.BaseFilter;

/**
 * Turns and scales the image in its plane, keeping its proportions whatever the output's shape.
 * By default it is turned by 15 degrees and shown at 80 percent.
 */
public class Transform2DFilter extends BaseFilter {
    /**
     * Multiplying y by height/width puts both axes in units of half the output width, so the
     * rotation keeps right angles; for a 1000x500 output the ratio is 0.5.
     */
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat2 transform;\n" +
            "uniform float aspect;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    // The turn is done in a square space, then the height is scaled back.\n" +
            "    vec2 p = transform * vec2(position.x, position.y * aspect);\n" +
            "    gl_Position = vec4(p.x, p.y / aspect, 0.0, 1.0);\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    private final float[] transform;
    private int transformLocation;
    private int aspectLocation;

    public Transform2DFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        double angle = Math.toRadians(15);
        float scale = 0.8f;
        // At 15 degrees and scale 0.8 these come to about 0.773 and 0.207.
        float cos = (float) Math.cos(angle) * scale;
        float sin = (float) Math.sin(angle) * scale;
        // Column by column, as GL reads a mat2.
        transform = new float[]{cos, sin, -sin, cos};
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        transformLocation = GLES20.glGetUniformLocation(getProgram(), "transform");
        aspectLocation = GLES20.glGetUniformLocation(getProgram(), "aspect");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniformMatrix2fv(transformLocation, 1, false, transform, 0);
        // Until the output size is known, the ratio falls back to 1, a square.
        float aspect = outputWidth > 0 && outputHeight > 0 ? (float) outputHeight / outputWidth : 1.0f;
        GLES20.glUniform1f(aspectLocation, aspect);
    }
}
