/*
 * Draws a lit glass ball of the given centre and radius over the image, with everything outside it
 * transparent black. Inside, each pixel gets a surface normal from the sphere equation, refracts a
 * view ray through it to pick a texture point, then adds a specular highlight and a rim glow.
 * Centre, radius and refractive index are fields uploaded once in onInitialized.
 */
package com.example.libimagefilter.filter.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

/**
 * The refracting glass ball with light on it: a highlight from the top left and a rim of light
 * make it look solid.
 */
public class GlassSphereFilter extends Texture3x3Filter {
    /**
     * The y offset is scaled by texelSize.x / texelSize.y so the ball stays round on non-square
     * images. inside is 1 only when d < radius. depth is the sphere height, sqrt(r² − d²). The
     * refracted xy (−1 to 1) is mapped to 0–1 by (x + 1) × 0.5. The rim term is 0 where normal.z
     * is 1 (the centre) and nears 0.4 at the edge. Multiplying colour and alpha by inside clears
     * the outside.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform vec2 center;\n" +
            "uniform float radius;\n" +
            "uniform float refractiveIndex;\n" +
            "void main()\n" +
            "{\n" +
            "    float aspect = texelSize.x / texelSize.y;\n" +
            "    vec2 p = vec2(textureCoordinate.x, (textureCoordinate.y - center.y) * aspect + center.y);\n" +
            "    float d = distance(center, p);\n" +
            "    float inside = 1.0 - step(radius, d);\n" +
            "    float depth = sqrt(max(0.0, radius * radius - d * d));\n" +
            "    vec3 normal = normalize(vec3(p - center, depth));\n" +
            "    vec3 refracted = refract(vec3(0.0, 0.0, -1.0), normal, refractiveIndex);\n" +
            "    vec3 seen = texture2D(inputImageTexture, (refracted.xy + 1.0) * 0.5).rgb;\n" +
            "    float highlight = pow(max(0.0, dot(normal, normalize(vec3(-0.5, 0.5, 1.0)))), 30.0);\n" +
            "    float rim = pow(1.0 - normal.z, 3.0) * 0.4;\n" +
            "    gl_FragColor = vec4((seen + highlight + rim) * inside, inside);\n" +
            "}\n";

    private PointF center;
    private int centerLocation;
    private float radius;
    private int radiusLocation;
    private float refractiveIndex;
    private int refractiveIndexLocation;

    public GlassSphereFilter() {
        super(FRAGMENT_SHADER);
        // Centre and radius are in texture coordinates, so the defaults put a ball of a quarter of
        // the width in the middle.
        center = new PointF(0.5f, 0.5f);
        radius = 0.25f;
        // Passed as the eta ratio to GLSL refract; values below 1 bend the view ray toward the
        // normal.
        refractiveIndex = 0.71f;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        refractiveIndexLocation = GLES20.glGetUniformLocation(getProgram(), "refractiveIndex");
        setPoint(centerLocation, center);
        setFloat(radiusLocation, radius);
        setFloat(refractiveIndexLocation, refractiveIndex);
    }
}
