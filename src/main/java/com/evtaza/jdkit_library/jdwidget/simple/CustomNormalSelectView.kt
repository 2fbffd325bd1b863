/*
 * Title row whose subtitle area shows one of three mutually exclusive views: a plain text, a
 * select text or an editable field. XML attributes set the title, the text for each mode, the
 * editor hint and the starting mode. The per-mode setters write into their own view whether or not
 * it is visible. setCurrentState stores the mode and toggles visibility so that one of the three
 * views is shown. The view accessors let callers reach the child widgets directly, e.g. to read
 * what was typed.
 */
package com.evtaza.jdkit_library.jdwidget.simple

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtaza.jdkit_library.R

class CustomNormalSelectView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    /**
     * Mode codes 0, 1 and 2, compared against the current_state attribute value. These
     * initializers run before the constructor body, so init can already use them.
     */
    private val STATE_NORMAL = 0
    private val STATE_SELECT = 1
    private val STATE_EDITOR = 2
    /**
     * Only setCurrentState changes this. Until it is called, visibility comes from the inflated
     * layout rather than from this default.
     */
    var state = STATE_NORMAL
    /**
     * Public accessors for the private mode codes, for callers that pass a mode to
     * setCurrentState.
     */
    fun getSTATE_NORMAL(): Int {
        return STATE_NORMAL
    }
    fun getSTATE_SELECT(): Int {
        return STATE_SELECT
    }
    fun getSTATE_EDITOR(): Int {
        return STATE_EDITOR
    }

    /**
     * Inflation comes first so the setters can find their child views by id. Only attributes
     * present in XML are visited, each applied once in TypedArray order.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.component_widget_normalselect, this, true)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CustomNormalSelectView)
        for (i in 0 until typeArray.indexCount) {
            if (typeArray.getIndex(i) == R.styleable.CustomNormalSelectView_current_state) {
                this.setCurrentState(typeArray.getInt(typeArray.getIndex(i), STATE_SELECT))
            } else if (typeArray.getIndex(i) == R.styleable.CustomNormalSelectView_sv_title) {
                this.setTitle(typeArray.getString(typeArray.getIndex(i)))
            } else if (typeArray.getIndex(i) == R.styleable.CustomNormalSelectView_sv_subtitle_normal) {
                this.setSubTitleNormal(typeArray.getString(typeArray.getIndex(i)))
            } else if (typeArray.getIndex(i) == R.styleable.CustomNormalSelectView_sv_subtitle_select) {
                this.setSubTitleSelect(typeArray.getString(typeArray.getIndex(i)))
            } else if (typeArray.getIndex(i) == R.styleable.CustomNormalSelectView_sv_subtitle_editor) {
                this.setSubTitleEditor(typeArray.getString(typeArray.getIndex(i)))
            } else if (typeArray.getIndex(i) == R.styleable.CustomNormalSelectView_sv_subtitle_hint_editor) {
                this.setSubTitleEditorHint(typeArray.getString(typeArray.getIndex(i)))
            }
        }
        typeArray.recycle()
    }

    fun setTitle(sv_title: String?) {
        findViewById<TextView>(R.id.txt_sv_title)?.text = sv_title
    }

    fun setSubTitleNormal(sv_subtitle_normal: String?) {
        setTextForState(sv_subtitle_normal, STATE_NORMAL)
    }

    fun setSubTitleSelect(sv_subtitle_select: String?) {
        setTextForState(sv_subtitle_select, STATE_SELECT)
    }

    fun setSubTitleEditor(sv_subtitle_editor: String?) {
        setTextForState(sv_subtitle_editor, STATE_EDITOR)
    }

    fun setSubTitleEditorHint(sv_subtitle_hint_editor: String?) {
        findViewById<EditText>(R.id.edt_subtitle_editor)?.hint = sv_subtitle_hint_editor
    }

    /**
     * Routes the text to the view for the given mode; a mode that matches no branch is ignored.
     * The editor uses setText, so the text becomes editable content rather than the hint.
     */
    private fun setTextForState(text: String?, state: Int) {
        when (state) {
            STATE_NORMAL -> findViewById<TextView>(R.id.txt_sv_subtitle_normal)?.text = text
            STATE_SELECT -> findViewById<TextView>(R.id.txt_subtitle_select)?.text = text
            STATE_EDITOR -> findViewById<EditText>(R.id.edt_subtitle_editor)?.setText(text)
        }
    }

    /**
     * Each accessor repeats the lookup on every read and returns null if the layout lacks that id.
     */
    val selectText: TextView?
        get() = findViewById(R.id.txt_subtitle_select)

    val normalText: TextView?
        get() = findViewById(R.id.txt_sv_subtitle_normal)

    val editText: EditText?
        get() = findViewById(R.id.edt_subtitle_editor)

    val titleText: TextView?
        get() = findViewById(R.id.txt_sv_title)

    /**
     * 定义控件的状态
     */
    fun setCurrentState(newState: Int) {
        // The value is stored even when it matches no branch. For example, setCurrentState(5) sets
        // state to 5 but leaves all three views as they were.
        this.state = newState
        when (state) {
            STATE_NORMAL -> {
                findViewById<TextView>(R.id.txt_sv_subtitle_normal)?.visibility = VISIBLE
                findViewById<TextView>(R.id.txt_subtitle_select)?.visibility = GONE
                findViewById<EditText>(R.id.edt_subtitle_editor)?.visibility = GONE
            }

            STATE_SELECT -> {
                findViewById<TextView>(R.id.txt_sv_subtitle_normal)?.visibility = GONE
                findViewById<TextView>(R.id.txt_subtitle_select)?.visibility = VISIBLE
                findViewById<EditText>(R.id.edt_subtitle_editor)?.visibility = GONE
            }

            STATE_EDITOR -> {
                findViewById<TextView>(R.id.txt_sv_subtitle_normal)?.visibility = GONE
                findViewById<TextView>(R.id.txt_subtitle_select)?.visibility = GONE
                findViewById<EditText>(R.id.edt_subtitle_editor)?.visibility = VISIBLE
            }
        }
    }
}
