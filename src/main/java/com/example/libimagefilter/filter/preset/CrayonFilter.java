/*
 * Turns the image into a crayon drawing in one fragment pass: each channel is rounded to seven
 * levels and lightened toward white, then darkened by up to 80% where the Sobel gradient of
 * luminance over the 3x3 neighbourhood is strong.
 */
package com.example.libimagefilter.filter.preset;

import com.example.libimagefilter.filter.gpuimage.Texture3x3Filter;

/**
 * Crayon drawing: flat, light colours with dark waxy strokes along the edges.
 */
public class CrayonFilter extends Texture3x3Filter {
    /**
     * Rounding uses floor(c * 6 + 0.5) / 6: a channel of 0.4 gives 2.9, floored to 2, so 0.333,
     * and mixing in 15% white makes about 0.433. A Sobel magnitude of 0.5 gives stroke 0.6,
     * scaling that colour by 0.52; alpha passes through unchanged.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
            "float lumaAt(vec2 offset) { return dot(texture2D(inputImageTexture, textureCoordinate + offset * texelSize).rgb, W); }\n" +
            "float sobel()\n" +
            "{\n" +
            "    float tl = lumaAt(vec2(-1.0, -1.0)); float t = lumaAt(vec2(0.0, -1.0)); float tr = lumaAt(vec2(1.0, -1.0));\n" +
            "    float l = lumaAt(vec2(-1.0, 0.0)); float r = lumaAt(vec2(1.0, 0.0));\n" +
            "    float bl = lumaAt(vec2(-1.0, 1.0)); float b = lumaAt(vec2(0.0, 1.0)); float br = lumaAt(vec2(1.0, 1.0));\n" +
            "    float h = -tl - 2.0 * t - tr + bl + 2.0 * b + br;\n" +
            "    float v = -bl - 2.0 * l - tl + br + 2.0 * r + tr;\n" +
            "    return length(vec2(h, v));\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 banded = floor(c.rgb * 6.0 + 0.5) / 6.0;\n" +
            "    vec3 pastel = mix(banded, vec3(1.0), 0.15);\n" +
            "    float stroke = clamp(sobel() * 1.2, 0.0, 1.0);\n" +
            "    gl_FragColor = vec4(pastel * (1.0 - 0.8 * stroke), c.a);\n" +
            "}\n";

    public CrayonFilter() {
        super(FRAGMENT_SHADER);
    }
}
