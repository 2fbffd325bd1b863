/*
 * Linearly interpolates every edge and the alpha of Bounds for a property animator, truncating
 * edges to Int.
 */
package app.widget.animation

import android.animation.TypeEvaluator

class BoundsEvaluator : TypeEvaluator<Bounds> {
    override fun evaluate(fraction: Float, startValue: Bounds, endValue: Bounds): Bounds {
        // Example: left going from 0 to 100 at fraction 0.25 gives 25, and at 0.999 it gives 99
        // after truncation.
        val newLeft = startValue.left + (endValue.left - startValue.left) * fraction
        val newTop = startValue.top + (endValue.top - startValue.top) * fraction
        val newRight = startValue.right + (endValue.right - startValue.right) * fraction
        val newBottom = startValue.bottom + (endValue.bottom - startValue.bottom) * fraction
        val newAlpha = startValue.alpha + (endValue.alpha - startValue.alpha) * fraction
        return Bounds(newLeft.toInt(), newTop.toInt(), newRight.toInt(), newBottom.toInt(), newAlpha)
    }
}
