/*
 * Draws a round progress disc as a value from 0 to 100. setProgress clamps the value and asks for
 * a redraw, and onDraw lays three layers from it: a pale full circle, the water cut to that
 * circle, and the percentage text. All the paints and paths are built once and reset on each draw,
 * so onDraw allocates nothing but the text string.
 */
package com.velbemex.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress indicator filled with water up to the progress (0 to 100), with a wave on the
 * water's surface and the percentage in the middle.
 */
public class WaveProgressBar extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private int progress;

    public WaveProgressBar(Context context) {
        this(context, null);
    }

    public WaveProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.parseColor("#FFE8EA"));
        waterPaint.setColor(Color.parseColor("#E94653"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 130 is stored as 100 and -5 as 0; the water level in onDraw relies
        // on this range to stay inside the circle.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = Math.min(width, height) / 2f;
        float cx = width / 2f;
        float cy = height / 2f;
        // A view that has not been laid out yet has zero width or height, which gives a zero
        // radius, so nothing is drawn.
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, circlePaint);

        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        // Raises the surface from the bottom of the circle by the share of its diameter; with cy
        // 100, radius 100 and progress 25 the level is 100 + 100 - 50 = 150.
        float level = cy + radius - 2 * radius * progress / 100f;
        float amplitude = radius / 12f;
        wave.reset();
        wave.moveTo(cx - radius, level);
        // Adds a half-wave every radius/2 along x, so the path runs past the right edge; the clip
        // cuts off the excess. The bump flips sign as x / (radius/2) moves between even and odd,
        // so with radius 100 and x at 0, 50, 100 the bumps go up, down, up.
        for (float x = cx - radius; x <= cx + radius; x += radius / 2f) {
            wave.rQuadTo(radius / 4f, (x / (radius / 2f)) % 2 < 1 ? -amplitude : amplitude, radius / 2f, 0);
        }
        wave.lineTo(cx + radius, cy + radius);
        wave.lineTo(cx - radius, cy + radius);
        wave.close();
        canvas.drawPath(wave, waterPaint);
        canvas.restore();

        textPaint.setTextSize(radius / 2.5f);
        // Above 50 the water covers the centre, so the text turns white; below it takes the
        // water's colour to show on the pale circle.
        textPaint.setColor(progress > 50 ? Color.WHITE : Color.parseColor("#E94653"));
        // Because ascent is negative, subtracting half of descent plus ascent moves the baseline
        // so that the glyphs sit centred on cy.
        canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
