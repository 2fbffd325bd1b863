/*
 * Embosses by convolving RGB with a 3x3 kernel whose off-centre weights scale with intensity,
 * keeping the input's alpha; onInitialized uploads intensity.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Embosses the image: a 3x3 kernel lights it from the top left, scaled by the intensity.
 */
public class EmbossFilter extends Texture3x3Filter {
    /**
     * mat3 fills columns first, and k[i][j] pairs column i with x offset i - 1, so -2 sits at
     * offset (-1, -1) and 2 at (1, 1). Resetting the centre to 1 after scaling keeps the
     * off-centre weights summing to 0. So flat areas keep their colour at any intensity, while
     * edges get lighter on one side and darker on the other.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform float intensity;\n" +
            "vec3 convolve(mat3 k)\n" +
            "{\n" +
            "    vec3 sum = vec3(0.0);\n" +
            "    for (int i = 0; i < 3; i++) {\n" +
            "        for (int j = 0; j < 3; j++) {\n" +
            "            sum += k[i][j] * texture2D(inputImageTexture, textureCoordinate + vec2(float(i - 1), float(j - 1)) * texelSize).rgb;\n" +
            "        }\n" +
            "    }\n" +
            "    return sum;\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    mat3 kernel = mat3(-2.0, -1.0, 0.0, -1.0, 1.0, 1.0, 0.0, 1.0, 2.0) * intensity;\n" +
            "    kernel[1][1] = 1.0;\n" +
            "    gl_FragColor = vec4(convolve(kernel), c.a);\n" +
            "}\n";

    private float intensity;
    private int intensityLocation;

    public EmbossFilter() {
        super(FRAGMENT_SHADER);
        intensity = 1.0f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        setFloat(intensityLocation, intensity);
    }
}
