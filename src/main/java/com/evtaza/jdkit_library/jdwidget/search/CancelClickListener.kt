/*
 * Wraps an optional lambda as a click listener; a null lambda makes each click do nothing.
 */
package com.evtaza.jdkit_library.jdwidget.search

import android.view.View

internal class CancelClickListener(
    private val listener: (() -> Unit)?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.invoke()
    }
}
