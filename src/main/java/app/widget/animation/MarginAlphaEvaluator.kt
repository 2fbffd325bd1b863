/*
 * Interpolates margin and alpha linearly between two ObjForShareBtn values for an animator,
 * truncating the margin toward zero.
 */
package app.widget.animation

import android.animation.TypeEvaluator

class MarginAlphaEvaluator : TypeEvaluator<ObjForShareBtn> {
    override fun evaluate(fraction: Float, startValue: ObjForShareBtn, endValue: ObjForShareBtn): ObjForShareBtn {
        val newMargin = startValue.margin + (endValue.margin - startValue.margin) * fraction
        val newAlpha = startValue.alpha + (endValue.alpha - startValue.alpha) * fraction
        return ObjForShareBtn(newMargin.toInt(), newAlpha)
    }
}
