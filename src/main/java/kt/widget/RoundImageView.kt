/*
 * Clips the image with a path that onDraw rebuilds on every pass from the current size, type and
 * radius. The two setters only store a value and invalidate, so the new shape shows on the next
 * draw.
 */
package kt.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image clipped to a circle (type 0) or to a rectangle with rounded corners (type 1, the
 * default), the corner radius given in dp.
 */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var type = 1
    /**
     * Kept in pixels as dp times screen density: the default 6dp at density 3 is 18px, and
     * setBorderRadius converts the same way.
     */
    private var borderRadius = 6 * resources.displayMetrics.density
    private val clip = Path()
    private val bounds = RectF()

    fun setBorderRadius(radiusDp: Int) {
        borderRadius = radiusDp * resources.displayMetrics.density
        invalidate()
    }

    fun setType(type: Int) {
        this.type = type
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        clip.reset()
        if (type == 0) {
            // The radius is half the shorter side, so a 100x60 view gets a circle of radius 30
            // centred at (50, 30). Any type other than 0 takes the rounded-rectangle branch.
            clip.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW)
        } else {
            clip.addRoundRect(bounds, borderRadius, borderRadius, Path.Direction.CW)
        }
        // save and restore confine the clip to this view's own drawing, so it does not carry over
        // to later drawing on the same canvas.
        val saved = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(saved)
    }
}
