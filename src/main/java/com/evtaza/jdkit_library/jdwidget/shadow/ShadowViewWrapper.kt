package com.evtaza.jdkit_library.jdwidget.shadow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Draws a soft coloured shadow under its content. The mode gives the shadow's blur and how far it
 * drops; the content keeps a matching padding so the shadow has room.
 */
class ShadowViewWrapper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Blur radius and downward offset of the shadow, in dp. */
    class ShadowMode(val blur: Float, val offsetY: Float)

    companion object {
        fun shadowModeGray() = ShadowMode(6f, 2f)

        fun shadowModePink() = ShadowMode(10f, 4f)
    }

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val area = RectF()
    private var mode = shadowModeGray()
    private var shadowColor = 0x33000000

    init {
        setWillNotDraw(false)
        // Shadow layers are drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        applyMode()
    }

    fun setShadowColor(@ColorRes colorRes: Int) {
        shadowColor = ContextCompat.getColor(context, colorRes)
        applyMode()
    }

    fun setShadowMode(mode: ShadowMode) {
        this.mode = mode
        applyMode()
    }

    private fun applyMode() {
        val blur = mode.blur * density
        paint.color = shadowColor
        paint.setShadowLayer(blur, 0f, mode.offsetY * density, shadowColor)
        val room = blur.toInt()
        setPadding(room, room, room, room + (mode.offsetY * density).toInt())
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        area.set(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(),
            (height - paddingBottom).toFloat())
        val corner = 6 * density
        canvas.drawRoundRect(area, corner, corner, paint)
        super.onDraw(canvas)
    }
}
