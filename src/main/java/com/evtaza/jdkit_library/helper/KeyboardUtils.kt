package com.evtaza.jdkit_library.helper

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard for a view.
 */
object KeyboardUtils {
    @JvmStatic
    fun showKeyboard(context: Context?, view: View?) {
        view ?: return
        view.requestFocus()
        inputMethodManager(context ?: view.context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(context: Context?, view: View?) {
        // Without a view the window of the activity's focused view is used.
        val token = view?.windowToken ?: (context as? Activity)?.currentFocus?.windowToken ?: return
        inputMethodManager(context ?: view?.context)?.hideSoftInputFromWindow(token, 0)
    }

    /** Hides the keyboard when it is up for the view, shows it otherwise. */
    @JvmStatic
    fun handleSoftInput(activity: Activity, view: View?) {
        val manager = inputMethodManager(activity) ?: return
        if (view != null && manager.isActive(view)) {
            hideKeyboard(activity, view)
        } else {
            showKeyboard(activity, view)
        }
    }

    private fun inputMethodManager(context: Context?): InputMethodManager? =
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}
