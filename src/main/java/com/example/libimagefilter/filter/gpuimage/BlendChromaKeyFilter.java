/*
 * Replaces the input with a second texture wherever the input's colour lies near a key colour,
 * using a ramp on RGB distance. The key, threshold and ramp width are set in the constructor and
 * uploaded in onInitialized, and the output keeps the input's alpha.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Chroma key: where the input is close to the key colour (green), the second image shows through.
 * thresholdSensitivity is how close counts, smoothing how soft the border is.
 * The second image comes from setBitmap.
 */
public class BlendChromaKeyFilter extends TwoInputFilter {
    /**
     * keep is 0 when the distance is at most thresholdSensitivity, 1 from thresholdSensitivity +
     * smoothing upward, and smooth in between. With the defaults, pure green (distance 0) shows
     * the overlay fully, and (0, 0.55, 0), at distance 0.45, shows half of each.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform vec3 colorToReplace;\n" +
            "uniform float thresholdSensitivity;\n" +
            "uniform float smoothing;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate);\n" +
            "    float keep = smoothstep(thresholdSensitivity, thresholdSensitivity + smoothing, distance(base.rgb, colorToReplace));\n" +
            "    gl_FragColor = vec4(mix(overlay.rgb, base.rgb, keep), base.a);\n" +
            "}\n";

    /**
     * Three RGB components from 0 to 1, uploaded together as one vec3.
     */
    private float[] colorToReplace;
    private int colorToReplaceLocation;
    private float thresholdSensitivity;
    private int thresholdSensitivityLocation;
    private float smoothing;
    private int smoothingLocation;

    public BlendChromaKeyFilter() {
        super(FRAGMENT_SHADER);
        colorToReplace = new float[]{0.0f, 1.0f, 0.0f};
        thresholdSensitivity = 0.4f;
        smoothing = 0.1f;
    }

    /**
     * Must run after super.onInitialized so that getProgram returns the program whose uniforms are
     * queried.
     */
    @Override
    protected void onInitialized() {
        super.onInitialized();
        colorToReplaceLocation = GLES20.glGetUniformLocation(getProgram(), "colorToReplace");
        thresholdSensitivityLocation = GLES20.glGetUniformLocation(getProgram(), "thresholdSensitivity");
        smoothingLocation = GLES20.glGetUniformLocation(getProgram(), "smoothing");
        setFloatVec3(colorToReplaceLocation, colorToReplace);
        setFloat(thresholdSensitivityLocation, thresholdSensitivity);
        setFloat(smoothingLocation, smoothing);
    }
}
