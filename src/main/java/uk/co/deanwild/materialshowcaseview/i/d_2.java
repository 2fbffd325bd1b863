package uk.co.deanwild.materialshowcaseview.i;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The shape of the hole that a showcase cuts around its target.
 */
public interface d_2 {
    /** Draws the shape around the target's bounds, widened by padding, with the paint. */
    void a(Canvas canvas, Paint paint, Rect target, int padding);
}
