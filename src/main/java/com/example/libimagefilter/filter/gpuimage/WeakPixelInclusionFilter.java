package com.example.libimagefilter.filter.gpuimage;

/**
 * Fills gaps in thin edges: a pixel turns white when the sum of its 3x3 neighbourhood's
 * luminance is between the lone-pixel and the solid-area levels, and keeps its value otherwise.
 */
public class WeakPixelInclusionFilter extends Texture3x3Filter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "float lumaAt(vec2 offset) { return dot(texture2D(inputImageTexture, textureCoordinate + offset * texelSize).rgb, W); }\n" +
            "void main()\n" +
            "{\n" +
            "    float centre = lumaAt(vec2(0.0));\n" +
            "    float sum = 0.0;\n" +
            "    for (int i = -1; i <= 1; i++) {\n" +
            "        for (int j = -1; j <= 1; j++) {\n" +
            "            sum += lumaAt(vec2(float(i), float(j)));\n" +
            "        }\n" +
            "    }\n" +
            "    float include = step(2.0, sum) * (1.0 - step(8.0, sum));\n" +
            "    gl_FragColor = vec4(vec3(max(centre, include)), 1.0);\n" +
            "}\n";

    public WeakPixelInclusionFilter() {
        super(FRAGMENT_SHADER);
    }
}
