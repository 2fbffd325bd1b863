/*
 * Copies text to the clipboard by handing it on to ClipboardUtils.
 */
package com.evtaza.jdkit_library.helper

import android.content.Context

object ClipboardHelper {
    @JvmStatic
    fun copyText(text: String?, context: Context) = ClipboardUtils.copy(text, context)
}
