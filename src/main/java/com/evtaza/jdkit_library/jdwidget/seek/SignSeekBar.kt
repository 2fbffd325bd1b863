package com.evtaza.jdkit_library.jdwidget.seek

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A progress bar (0 to 100) with a sign above its thumb that shows the value as the format
 * listener words it. It can move to a value in an animation.
 */
class SignSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    fun interface OnValueFormatListener {
        fun format(value: Float): String?
    }

    interface ValueFormatter {
        fun format(value: Float): String
    }

    private val density = resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 11 * density
        textAlign = Paint.Align.CENTER
    }
    private val signPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF7C7C") }
    private var formatListener: OnValueFormatListener? = null
    private var value = 0f

    init {
        max = 100
        // Room above the bar for the sign.
        setPadding(paddingLeft, paddingTop + (24 * density).toInt(), paddingRight, paddingBottom)
    }

    fun setValueFormatListener(listener: OnValueFormatListener?) {
        formatListener = listener
        invalidate()
    }

    /** Moves from the current value to progress (0 to 100) over duration milliseconds. */
    fun animateProgress(progress: Float, duration: Long) {
        ValueAnimator.ofFloat(value, progress.coerceIn(0f, 100f)).apply {
            this.duration = duration
            addUpdateListener {
                value = it.animatedValue as Float
                setProgress(value.toInt())
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (value.toInt() != progress) value = progress.toFloat()
        val text = formatListener?.format(value) ?: "${value.toInt()}"
        val track = width - paddingLeft - paddingRight
        val x = paddingLeft + track * progress / max.toFloat()
        val halfWidth = textPaint.measureText(text) / 2 + 6 * density
        // The sign stays inside the view at both ends.
        val centre = x.coerceIn(halfWidth, width - halfWidth)
        val bottom = paddingTop - 4 * density
        canvas.drawRoundRect(centre - halfWidth, bottom - 18 * density, centre + halfWidth, bottom,
            9 * density, 9 * density, signPaint)
        canvas.drawText(text, centre, bottom - 5 * density, textPaint)
    }
}
