/*
 * Record slot that switches between an empty placeholder and a filled card, or hides both, through
 * setState using the codes kept in the companion object. init inflates the layout and wires the
 * placeholder and the delete icon to callbackListener. That listener is read at click time, so it
 * can be set any time after construction. The title and delete-icon setters return this for
 * chaining, while img and subTitle expose the card's children for callers to fill.
 */
package com.evtaza.jdkit_library.jdwidget.simple

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evtaza.jdkit_library.R
import com.evtaza.jdkit_library.jdwidget.shadow.ShadowViewWrapper

class CustomSingleRecordView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Codes 0, 1 and 2 stand for empty, filled and hidden. Only the first two have getters, so
     * callers reach the hidden state by passing 2 directly.
     */
    companion object {
        private val stateEmpty = 0
        fun getStateEmpty(): Int {
            return stateEmpty
        }

        private var stateFill = 1
        fun getStateFill(): Int {
            return stateFill
        }

        private var stateHidden = 2
    }

    /**
     * setState is not called during init, so the initial visibility comes from the layout, not
     * from this value.
     */
    var curState = stateEmpty


    /**
     * Each known state sets both panels explicitly; an unknown code is stored but changes nothing.
     */
    fun setState(newState: Int) {
        curState = newState
        when (curState) {
            stateEmpty -> {
                findViewById<LinearLayout>(R.id.layout_empty)?.visibility = View.VISIBLE
                findViewById<ShadowViewWrapper>(R.id.layout_fill)?.visibility = View.GONE
            }
            stateFill -> {
                findViewById<LinearLayout>(R.id.layout_empty)?.visibility = View.GONE
                findViewById<ShadowViewWrapper>(R.id.layout_fill)?.visibility = View.VISIBLE
            }
            stateHidden -> {
                findViewById<LinearLayout>(R.id.layout_empty)?.visibility = View.GONE
                findViewById<ShadowViewWrapper>(R.id.layout_fill)?.visibility = View.GONE
            }
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.component_custom_singlerecord, this, true)

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSingleRecordView)

        try {
            // No attributes are handled yet
            for (i in 0 until typeArray.indexCount) {
            }
        } finally {
            typeArray.recycle()
        }

        //添加按钮
        findViewById<LinearLayout>(R.id.layout_empty)?.let {
            // A click does nothing while callbackListener is null.
            it.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    callbackListener?.onEmptyClick()
                }
            })
        }
        //删除按钮
        findViewById<ImageView>(R.id.img_fill_delete)?.let {
            it.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    callbackListener?.onDeleteClick()
                }
            })
        }

    }

    fun setTitle(string: String?): CustomSingleRecordView {
        findViewById<TextView>(R.id.txt_fill_title)?.text = string
        return this
    }

    val img: ImageView? get() {
        return findViewById(R.id.img_fill_cover)
    }

    val subTitle: TextView? get() {
        return findViewById(R.id.txt_fill_subtitle)
    }

    /**
     * Visibility and the enabled flag move together. For example, setDeleteVisible(false) both
     * removes the icon from the layout and disables it.
     */
    fun setDeleteVisible(boolean: Boolean): CustomSingleRecordView {
        findViewById<ImageView>(R.id.img_fill_delete)?.visibility =
                if (boolean) VISIBLE else GONE
        findViewById<ImageView>(R.id.img_fill_delete)?.isEnabled =
                boolean
        return this
    }

    var callbackListener: OnRecordActionListener? = null
    interface OnRecordActionListener {
        fun onEmptyClick()
        fun onDeleteClick()
    }
}
