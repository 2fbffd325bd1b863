/*
 * Shows or hides the soft keyboard for a view, passing each call unchanged to KeyboardUtils.
 */
package com.evtaza.jdkit_library.helper

import android.content.Context
import android.view.View

object KeyboardUtil {
    @JvmStatic
    fun showKeyboard(context: Context?, view: View?) = KeyboardUtils.showKeyboard(context, view)

    @JvmStatic
    fun hideKeyboard(context: Context?, view: View?) = KeyboardUtils.hideKeyboard(context, view)
}
