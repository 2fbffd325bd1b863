/*
 * Adapts a Kotlin lambda to the adapter library's SpanSizeLookup so callers may return any Number;
 * getSpanSize truncates it with toInt, so 1.9 becomes span 1.
 */
package com.evtaza.jdkit_library.jdwidget.pictureselect

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter

internal class SpanSizeFunction(
    private val function: (gridLayoutManager: GridLayoutManager, position: Int) -> Number
) : BaseQuickAdapter.SpanSizeLookup {
    override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int) =
        function(gridLayoutManager, position).toInt()
}
