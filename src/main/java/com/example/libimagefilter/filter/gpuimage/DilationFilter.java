/*
 * Replaces each pixel with the largest luminance in its 3x3 neighbourhood, output as opaque grey,
 * so bright regions grow by one texel.
 */
package com.example.libimagefilter.filter.gpuimage;

/**
 * Grey dilation: each pixel takes the largest luminance of its 3x3 neighbourhood, so bright areas
 * grow.
 */
public class DilationFilter extends Texture3x3Filter {
    /**
     * Offsets are whole texels in -1..1 times texelSize, nine samples in all. The variable most
     * starts at 0, which the luminance of in-range colours never undercuts. The input's colour and
     * alpha are both dropped.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "float lumaAt(vec2 offset) { return dot(texture2D(inputImageTexture, textureCoordinate + offset * texelSize).rgb, W); }\n" +
            "void main()\n" +
            "{\n" +
            "    float most = 0.0;\n" +
            "    for (int i = -1; i <= 1; i++) {\n" +
            "        for (int j = -1; j <= 1; j++) {\n" +
            "            most = max(most, lumaAt(vec2(float(i), float(j))));\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = vec4(vec3(most), 1.0);\n" +
            "}\n";

    public DilationFilter() {
        super(FRAGMENT_SHADER);
    }
}
