package com.example.libimagefilter.filter.gpuimage;

import android.graphics.Bitmap;

/**
 * Recolours the image through a 512 by 512 colour lookup image (here the Amatorka look): an 8 by 8
 * grid of 64 by 64 squares, blue choosing the square and red and green the place in it. Between
 * two blue steps the two squares are mixed.
 */
public class LookupAmatorkaFilter extends TwoInputFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "vec2 cellCoordinate(float blueStep, vec2 redGreen)\n" +
            "{\n" +
            "    vec2 cell = vec2(blueStep - floor(blueStep / 8.0) * 8.0, floor(blueStep / 8.0));\n" +
            "    return (cell * 64.0 + 0.5 + redGreen * 63.0) / 512.0;\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float blue = c.b * 63.0;\n" +
            "    vec4 low = texture2D(inputImageTexture2, cellCoordinate(floor(blue), c.rg));\n" +
            "    vec4 high = texture2D(inputImageTexture2, cellCoordinate(ceil(blue), c.rg));\n" +
            "    gl_FragColor = vec4(mix(low.rgb, high.rgb, fract(blue)), c.a);\n" +
            "}\n";

    public LookupAmatorkaFilter() {
        super(FRAGMENT_SHADER);
    }

    public void setLookupBitmap(Bitmap lookup) {
        setBitmap(lookup);
    }
}
