package com.example.libimagefilter.filter.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Maps each channel through a tone curve. loadCurve reads the curves from a Photoshop .acv file:
 * the composite curve and the red, green and blue ones, each a few points joined by a natural
 * cubic spline. The resulting 256 entry table is a one-pixel-high second texture.
 */
public class ToneCurveFilter extends TwoInputFilter {
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    // Entry i of the table sits at the centre of texel i.\n" +
            "    vec3 x = (c.rgb * 255.0 + 0.5) / 256.0;\n" +
            "    float r = texture2D(inputImageTexture2, vec2(x.r, 0.5)).r;\n" +
            "    float g = texture2D(inputImageTexture2, vec2(x.g, 0.5)).g;\n" +
            "    float b = texture2D(inputImageTexture2, vec2(x.b, 0.5)).b;\n" +
            "    gl_FragColor = vec4(r, g, b, c.a);\n" +
            "}\n";

    public ToneCurveFilter() {
        super(FRAGMENT_SHADER);
        // Until a curve is loaded every channel maps to itself.
        setBitmap(curveBitmap(identity(), identity(), identity(), identity()));
    }

    /**
     * Reads an .acv file and uses its curves. A stream that cannot be read leaves the curves as
     * they were; the stream is closed either way.
     */
    public void loadCurve(InputStream input) {
        try {
            DataInputStream data = new DataInputStream(input);
            data.readShort(); // version
            int count = data.readShort();
            int[][] tables = {identity(), identity(), identity(), identity()};
            for (int curve = 0; curve < count; curve++) {
                int points = data.readShort();
                float[] xs = new float[points];
                float[] ys = new float[points];
                for (int i = 0; i < points; i++) {
                    // Each point is stored output first, then input.
                    ys[i] = data.readShort();
                    xs[i] = data.readShort();
                }
                if (curve < tables.length) {
                    tables[curve] = spline(xs, ys);
                }
            }
            setBitmap(curveBitmap(tables[0], tables[1], tables[2], tables[3]));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static int[] identity() {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = i;
        }
        return table;
    }

    /**
     * The channel curve is applied first, then the composite curve over it.
     */
    private static Bitmap curveBitmap(int[] composite, int[] red, int[] green, int[] blue) {
        int[] pixels = new int[256];
        for (int i = 0; i < 256; i++) {
            pixels[i] = Color.argb(255, composite[red[i]], composite[green[i]], composite[blue[i]]);
        }
        Bitmap bitmap = Bitmap.createBitmap(256, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 256, 0, 0, 256, 1);
        return bitmap;
    }

    /**
     * Natural cubic spline through the points (inputs increasing), sampled at 0..255 and clamped;
     * inputs outside the first and last point keep those points' outputs.
     */
    static int[] spline(float[] xs, float[] ys) {
        int n = xs.length;
        if (n < 2) {
            return identity();
        }
        // Second derivatives by the tridiagonal system of a natural spline.
        float[] second = new float[n];
        float[] u = new float[n];
        for (int i = 1; i < n - 1; i++) {
            float sig = (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1]);
            float p = sig * second[i - 1] + 2.0f;
            second[i] = (sig - 1.0f) / p;
            float slope = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]) - (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
            u[i] = (6.0f * slope / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p;
        }
        second[n - 1] = 0.0f;
        for (int i = n - 2; i >= 0; i--) {
            second[i] = second[i] * second[i + 1] + u[i];
        }
        int[] table = new int[256];
        int segment = 0;
        for (int x = 0; x < 256; x++) {
            float y;
            if (x <= xs[0]) {
                y = ys[0];
            } else if (x >= xs[n - 1]) {
                y = ys[n - 1];
            } else {
                while (x > xs[segment + 1]) {
                    segment++;
                }
                float h = xs[segment + 1] - xs[segment];
                float a = (xs[segment + 1] - x) / h;
                float b = (x - xs[segment]) / h;
                y = a * ys[segment] + b * ys[segment + 1]
                        + ((a * a * a - a) * second[segment] + (b * b * b - b) * second[segment + 1]) * h * h / 6.0f;
            }
            table[x] = Math.max(0, Math.min(255, Math.round(y)));
        }
        return table;
    }
}
