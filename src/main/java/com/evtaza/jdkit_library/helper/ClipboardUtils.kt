/*
 * Replaces the primary clip through the context's clipboard service, and a null text becomes an
 * empty clip.
 */
package com.evtaza.jdkit_library.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts plain text on the clipboard.
 */
object ClipboardUtils {
    @JvmStatic
    fun copy(text: String?, context: Context) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}
