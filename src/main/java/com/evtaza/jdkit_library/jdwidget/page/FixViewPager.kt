package com.evtaza.jdkit_library.jdwidget.page

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils

class FixViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private val tag = "FixViewPager"

    private var measuredHeight = 0

    private var extraPadding = ConvertUtils.dp2px(8F)

    private val pageViews = linkedMapOf<Int, View>()

    private var currentPosition = 0
    private var lastPosition = -1

    init {
        // The selected page's registered view decides the height, so a new page measures again.
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                requestLayout()
            }
        })
    }

    fun setPageView(position: Int, view: View) {
        // Registering again for the same position replaces the earlier view.
        pageViews[position] = view
    }

    fun getTAG(): String {
        return tag
    }

    // Fixes the pager height to the registered page view's height plus padding.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        LogUtils.dTag(tag, " onMeasure")

        pageViews[currentPosition]?.let {
            // Measures the page on every pass, so content that grows after the first measure is
            // not cut off.
            measureChildHeight(it, widthMeasureSpec)
            lastPosition = currentPosition

            LogUtils.dTag(tag, "fixHeight:  $measuredHeight  ; currentItem: $currentPosition ; lastPos： $lastPosition")

            // EXACTLY makes the pager take the page's height whatever height the parent offered.
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            )
            return
        }

        // No view registered for this position, so normal ViewPager measuring applies.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        LogUtils.dTag(tag, "fixHeight2:  ${getMeasuredHeight()}")
    }

    private fun measureChildHeight(child: View, widthMeasureSpec: Int) {
        measureChildWithMargins(child, widthMeasureSpec, 0, 0, 0)
        measuredHeight = child.measuredHeight + extraPadding
    }

}
