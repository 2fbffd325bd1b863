/*
 * Each draw clips the canvas to a rounded rectangle the size of the view and lets the image view
 * paint inside it. roundAllCorners and useDefaultCorners only switch the bottom radius and ask for
 * a redraw.
 */
package com.evtaza.jdkit_library.jdwidget.page

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image with rounded corners: by default only the top two (for a card whose text sits below),
 * or all four.
 */
class KtUpRoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * 6 dp in pixels, so 12 px at density 2.
     */
    private val radius = 6 * resources.displayMetrics.density
    private val clip = Path()
    private val bounds = RectF()
    private var allCorners = false

    fun roundAllCorners() {
        allCorners = true
        invalidate()
    }

    fun useDefaultCorners() {
        allCorners = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        val bottom = if (allCorners) radius else 0f
        clip.reset()
        // Radii come in x,y pairs in the order top-left, top-right, bottom-right, bottom-left. The
        // first four values round the top corners and the last four the bottom ones, which are 0
        // unless all corners are rounded.
        clip.addRoundRect(bounds, floatArrayOf(radius, radius, radius, radius, bottom, bottom, bottom, bottom), Path.Direction.CW)
        // Restoring afterwards keeps the clip from applying to whatever is drawn on this canvas
        // after the view.
        val saved = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(saved)
    }
}
