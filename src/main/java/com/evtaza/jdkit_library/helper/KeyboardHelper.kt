/*
 * Hides the soft keyboard by passing the call to KeyboardUtils.hideKeyboard.
 */
package com.evtaza.jdkit_library.helper

import android.content.Context
import android.view.View

object KeyboardHelper {
    @JvmStatic
    fun hideSoftInput(context: Context?, view: View?) = KeyboardUtils.hideKeyboard(context, view)
}
