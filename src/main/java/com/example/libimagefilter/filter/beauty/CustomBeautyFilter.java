/*
 * Softens skin and brightens the picture in one fragment pass. A skin test on the centre pixel's
 * chroma gates a colour-weighted 7x7 average, and a log curve then lightens the result. smoothing
 * and whitening are set to 0.8 and 0.3 in the constructor and uploaded once in onInitialized.
 */
package com.example.libimagefilter.filter.beauty;

import android.opengl.GLES20;

import com.example.libimagefilter.filter.gpuimage.Texture3x3Filter;

/**
 * Skin beautifying: smooths skin-coloured areas with an edge-preserving blur, so features stay
 * sharp, and lightens the image a little. smoothing and whitening run from 0 (off) to 1.
 */
public class CustomBeautyFilter extends Texture3x3Filter {
    /**
     * skin returns 1 only when cb lies in [-0.2, 0] and cr in [0.02, 0.2], else 0, so non-skin
     * pixels keep their colour. The 49 samples sit two texelSize steps apart. A neighbour's weight
     * falls to 0 once its RGB distance from the centre reaches 1/6, and the centre always weighs
     * 1, so total is never 0. With whitening 0.3, beta = 2.2 and 0.5 becomes log(1.6) / log(2.2) ≈
     * 0.60, while 0 and 1 stay put. At whitening 0, beta is 1 and log(beta) is 0, so the ternary
     * takes smoothed instead.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform float smoothing;\n" +
            "uniform float whitening;\n" +
            "float skin(vec3 c)\n" +
            "{\n" +
            "    // Skin lies in a band of the red-difference and blue-difference chroma (YCbCr).\n" +
            "    float cb = -0.1687 * c.r - 0.3313 * c.g + 0.5 * c.b;\n" +
            "    float cr = 0.5 * c.r - 0.4187 * c.g - 0.0813 * c.b;\n" +
            "    return step(-0.2, cb) * step(cb, 0.0) * step(0.02, cr) * step(cr, 0.2);\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    float total = 0.0;\n" +
            "    for (int i = -3; i <= 3; i++) {\n" +
            "        for (int j = -3; j <= 3; j++) {\n" +
            "            vec3 neighbour = texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * texelSize * 2.0).rgb;\n" +
            "            float weight = max(0.0, 1.0 - distance(neighbour, c.rgb) * 6.0);\n" +
            "            sum += neighbour * weight;\n" +
            "            total += weight;\n" +
            "        }\n" +
            "    }\n" +
            "    vec3 smoothed = mix(c.rgb, sum / total, smoothing * skin(c.rgb));\n" +
            "    // A log curve lifts the dark and mid tones more than the light ones.\n" +
            "    float beta = 1.0 + 4.0 * whitening;\n" +
            "    vec3 light = log(smoothed * (beta - 1.0) + 1.0) / log(beta);\n" +
            "    gl_FragColor = vec4(whitening > 0.0 ? light : smoothed, c.a);\n" +
            "}\n";

    private float smoothing;
    private int smoothingLocation;
    private float whitening;
    private int whiteningLocation;

    public CustomBeautyFilter() {
        super(FRAGMENT_SHADER);
        smoothing = 0.8f;
        whitening = 0.3f;
    }

    /**
     * Uploads the constructor's values after super.onInitialized, when getProgram has a program to
     * query.
     */
    @Override
    protected void onInitialized() {
        super.onInitialized();
        smoothingLocation = GLES20.glGetUniformLocation(getProgram(), "smoothing");
        whiteningLocation = GLES20.glGetUniformLocation(getProgram(), "whitening");
        setFloat(smoothingLocation, smoothing);
        setFloat(whiteningLocation, whitening);
    }
}
