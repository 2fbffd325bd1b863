package com.evtaza.jdkit_library.jdwidget.page

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A title bar container that reaches under a transparent status bar: its content is pushed down
 * by the status bar's height. Type 0 drops that room, type 1 (the default) keeps it.
 */
class KtStatusBarHeightView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private val basePaddingTop = paddingTop
    private var type = 1

    init {
        applyPadding()
    }

    fun setType(type: Int) {
        this.type = type
        applyPadding()
    }

    private fun applyPadding() {
        val statusBar = if (type == 1) statusBarHeight() else 0
        setPadding(paddingLeft, basePaddingTop + statusBar, paddingRight, paddingBottom)
    }

    private fun statusBarHeight(): Int {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
