/*
 * Styles a CheckedTextView and sets its margins according to an integer mode. setMode stores the
 * mode and, for NormalMode or SelectedMode, sets gravity, alignment, text color, background and
 * typeface; AltMode and OtherMode only store it. applyMargins reads the stored mode, so setMode
 * should run first, and the view must already carry MarginLayoutParams from its parent.
 */
package com.evtaza.jdkit_library.jdwidget.text

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.blankj.utilcode.util.ConvertUtils
import com.evtaza.jdkit_library.R

/**
 * 可选择的文本框，可代码直接设置布局模式
 */
class CheckTextFlexWrapper : CheckedTextView {
    companion object {
        val NormalMode = 1
        private val AltMode = 2
        private val OtherMode = 3
        val SelectedMode = 4
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle)

    /**
     * Starts at 1, the value of NormalMode, so applyMargins takes the NormalMode branch even if
     * setMode was never called.
     */
    private var mode: Int = 1

    fun setMode(m: Int) {
        mode = m
        if (m == NormalMode) {
            gravity = Gravity.LEFT
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            this.setTextColor(Color.parseColor("#666666"))
            this.setBackgroundDrawable(null)
            this.setTypeface(null, Typeface.BOLD)
        } else if (m == AltMode) {
            //该模式不修改样式
        } else if (m == OtherMode) {
            //该模式不修改样式
        } else if (m == SelectedMode) {
            this.gravity = Gravity.CENTER
            this.textAlignment = View.TEXT_ALIGNMENT_CENTER
            this.setTextColor(context.resources.getColorStateList(R.color.select_text_color_gray666))
            this.setBackgroundResource(R.drawable.select_rect_redff8585_corner_6dp)
            this.setTypeface(null, Typeface.NORMAL)
        }
    }

    /**
     * In SelectedMode, spanCount must be positive, because position % 0 throws
     * ArithmeticException. Example with spanCount 3: position 3 gives 3 % 3 == 0, so it is first
     * of its row; position 5 gives 6 % 3 == 0, so it is last; position 4 is neither and gets half
     * of marginLeft on both sides.
     */
    fun applyMargins(position: Int = -1, spanCount: Int = 0, marginLeft: Int = 0, marginTop: Int = 0) {
        if (mode == NormalMode) {
            // The cast throws if layoutParams is null or not a MarginLayoutParams, so the view
            // must be attached to a parent whose params hold margins.
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            setPadding(ConvertUtils.dp2px(15.0f), ConvertUtils.dp2px(10.0f), ConvertUtils.dp2px(15.0f), ConvertUtils.dp2px(10.0f))
            // Assigning the params again makes the new margins and padding take effect in the next
            // layout.
            setLayoutParams(layoutParams)
        } else if (mode == AltMode) {
            //该模式不修改边距
        } else if (mode == SelectedMode) {
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            val isFirstOfRow = position % spanCount == 0
            val isLastOfRow = (position + 1) % spanCount == 0
            when {
                // The first matching case wins. With spanCount 1 every item is both first and
                // last, so it gets the full marginLeft on the left and half of it on the right.
                isFirstOfRow -> layoutParams.setMargins(marginLeft, marginTop, marginLeft / 2, marginTop)
                isLastOfRow -> layoutParams.setMargins(marginLeft / 2, marginTop, marginLeft, marginTop)
                else -> {
                    val innerMarginLeft = marginLeft / 2
                    layoutParams.setMargins(innerMarginLeft, marginTop, innerMarginLeft, marginTop)
                }
            }
            setLayoutParams(layoutParams)
        }
    }
}
