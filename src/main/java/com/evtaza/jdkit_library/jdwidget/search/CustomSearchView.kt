/*
 * Provides a search bar that inflates its own layout, wires text, keyboard and clear-icon
 * listeners, and then applies XML attributes for the cancel button, the clear icon and the hint.
 * Typing shows or hides the clear icon according to whether the text is empty. The keyboard search
 * action toggles the soft keyboard and hands the current text to the search listener. Tapping the
 * clear icon empties the field and calls the close listener. Listeners are stored or attached
 * through setters after construction.
 */
package com.evtaza.jdkit_library.jdwidget.search

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.evtaza.jdkit_library.R
import kotlinx.android.synthetic.main.component_search.view.*

class CustomSearchView : ConstraintLayout {
    // Receives the field's text only when the keyboard search action is pressed.
    private var editSearchListener: ((String?) -> Unit)? = null
    private var closeListener: (() -> Unit)? = null

    // Taken from cs_show_close; when false, setClearVisible never changes the clear icon, which
    // keeps the visibility the layout gave it.
    private var showCloseButton = true

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        loadAttributes(context, attrs)
    }

    private fun initListeners() {
        search_result_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Empty text hides the clear icon and any text shows it, subject to
                    // showCloseButton.
                    setClearVisible(!TextUtils.isEmpty(s.toString()))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        search_result_et.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                val newSearch = search_result_et.text.toString()
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.toggleSoftInput()
                    editSearchListener?.invoke(newSearch)
                    return true
                }
                return false
            }
        })
        // Clearing the text also runs afterTextChanged, which hides this icon before the close
        // listener is called.
        img_clear_mark.setOnClickListener {
            clearEditText()
            KeyboardUtils.toggleSoftInput()
            closeListener?.invoke()
        }
    }

    fun setCancelListener(listener: (() -> Unit)?) {
        // Each call replaces the previous listener; passing null installs a listener that does
        // nothing when clicked.
        txt_search_cancel.setOnClickListener(CancelClickListener(listener))
    }

    fun setCloseListener(listener: (() -> Unit)?) {
        closeListener = listener
    }

    fun setEditHint(str: String?) {
        search_result_et.hint = str
    }

    fun setEditSearchListener(listener: ((String?) -> Unit)?) {
        editSearchListener = listener
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        // Inflation must precede initListeners because the synthetic view references resolve
        // against the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.component_search, this, true)
        initListeners()

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSearchView)

        for (i in 0 until typedArray.indexCount) {
            // The loop visits only attributes present in XML, so the true defaults apply only to
            // type mismatches, and absent attributes keep the layout's own state.
            when {
                typedArray.getIndex(i) == R.styleable.CustomSearchView_cs_show_cancel -> setCancelVisible(
                    typedArray.getBoolean(typedArray.getIndex(i), true)
                )
                typedArray.getIndex(i) == R.styleable.CustomSearchView_cs_show_close -> showCloseButton =
                    typedArray.getBoolean(typedArray.getIndex(i), true)
                typedArray.getIndex(i) == R.styleable.CustomSearchView_cs_edit_hint -> setEditHint(
                    typedArray.getString(typedArray.getIndex(i))
                )
            }
        }

        typedArray.recycle()
    }

    fun clearEditText() {
        search_result_et.setText("")
    }

    fun setCancelVisible(visible: Boolean) {
        txt_search_cancel.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setClearVisible(visible: Boolean) {
        // Visibility changes only when showCloseButton is true; otherwise the call is ignored.
        if (showCloseButton) {
            img_clear_mark.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
