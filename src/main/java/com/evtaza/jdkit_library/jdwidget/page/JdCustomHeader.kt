/*
 * The refresh layout drives this header through its callbacks: onMoving while the user drags,
 * onStartAnimator when the refresh begins and onFinish when it ends. Each callback only changes
 * the label's text and whether the spinner shows. The spinner sits left of the label, both centred
 * in the row.
 */
package com.evtaza.jdkit_library.jdwidget.page

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * The pull-to-refresh header: a line of text telling what releasing does, and a spinner while
 * refreshing.
 */
class JdCustomHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RefreshHeader {

    private val spinner = ProgressBar(context)
    private val label = TextView(context)

    init {
        gravity = Gravity.CENTER
        // Sizes are dp turned into pixels, so at density 2 the spinner is 40 px square and the
        // vertical padding is 24 px.
        val size = (20 * resources.displayMetrics.density).toInt()
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
        addView(spinner, LayoutParams(size, size).apply { rightMargin = padding / 2 })
        addView(label)
        // Hidden until a refresh actually starts.
        spinner.visibility = GONE
        label.text = "下拉刷新"
    }

    override fun getView(): View = this

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        if (isDragging) {
            // A percent of 1 or more means the drag has pulled the full header height. The text
            // changes only while the finger is down, so the rebound leaves it alone.
            label.text = if (percent >= 1f) "释放立即刷新" else "下拉刷新"
        }
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        spinner.visibility = VISIBLE
        label.text = "正在刷新..."
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        spinner.visibility = GONE
        label.text = if (success) "刷新完成" else "刷新失败"
        // The layout waits this many milliseconds with the finished text showing before it closes
        // the header.
        return 300
    }
}
