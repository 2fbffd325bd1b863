/*
 * Compound selectable card that inflates its own layout, then applies an optional selected flag,
 * icon and root background from XML attributes, and offers chainable setters for the time, title
 * and content text. Selection goes through setSelectedState, which flips the selected flag on the
 * icon and the root container, swaps the three text colours between two fixed palettes and then
 * notifies mSelectListener. The listener can only be assigned after construction, so state applied
 * from XML during init never reaches a listener.
 */
package com.evtaza.jdkit_library.jdwidget.simple

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtaza.jdkit_library.R

/**
 * Desription:选择框
 */

class CustomCommentSelectView : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }


    /**
     * The layout must be inflated before the attributes are read, because each setter looks up
     * child views by id. Attributes are applied in the order the TypedArray reports them, and the
     * array is recycled in finally even if a setter throws.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.component_custom_selectview, this, true)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CustomCommentSelectView)
        try {
            for (i in 0 until typeArray.indexCount) {
                if (typeArray.getIndex(i) == R.styleable.CustomCommentSelectView_isSelected) {
                    this.setSelectedState(typeArray.getBoolean(typeArray.getIndex(i), false))
                } else if (typeArray.getIndex(i) == R.styleable.CustomCommentSelectView_bg_img_src) {
                    this.setImgSrc(typeArray.getResourceId(typeArray.getIndex(i), 0))
                } else if (typeArray.getIndex(i) == R.styleable.CustomCommentSelectView_bg_root_src) {
                    this.setBgRootSrc(typeArray.getResourceId(typeArray.getIndex(i), 0))
                }
            }
        } finally {
            typeArray.recycle()
        }
    }

    /**
     * A resource id of 0 means the attribute gave no usable resource, so the root keeps the
     * background from the layout.
     */
    private fun setBgRootSrc(resourceId: Int) {
        if (resourceId != 0) {
            findViewById<RelativeLayout>(R.id.layout_select_root).setBackgroundResource(resourceId)
        }
    }

    /**
     * Uses the same 0 guard as setBgRootSrc, which leaves the layout's default image in place.
     */
    private fun setImgSrc(int: Int) {
        if (int != 0) {
            findViewById<ImageView>(R.id.img_select).setImageResource(int)
        }
    }

    /**
     * Setters return this so calls can be chained, e.g.
     * setTime(a).setTitle(b).setSelectedState(true).
     */
    fun setTime(string: String?): CustomCommentSelectView {
        findViewById<TextView>(R.id.txt_select_time)?.text = string
        return this
    }


    fun setTitle(string: String?): CustomCommentSelectView {
        findViewById<TextView>(R.id.txt_select_title)?.text = string
        return this
    }

    fun setContent(string: String?): CustomCommentSelectView {
        findViewById<TextView>(R.id.txt_select_content)?.text = string
        return this
    }

    /**
     * Setting selected on both views lets state-based drawables in the layout react, while the
     * text colours are set here in code. Every call rewrites them and fires the listener again,
     * even when the value has not changed.
     */
    fun setSelectedState(selected: Boolean): CustomCommentSelectView {
        findViewById<ImageView>(R.id.img_select)?.isSelected = selected

        findViewById<RelativeLayout>(R.id.layout_select_root)?.isSelected = selected

        if (selected) {
            findViewById<TextView>(R.id.txt_select_time)?.setTextColor(Color.parseColor("#FFE84653"))
            findViewById<TextView>(R.id.txt_select_title)?.setTextColor(Color.parseColor("#FFE84653"))
            findViewById<TextView>(R.id.txt_select_content)?.setTextColor(Color.parseColor("#FF666666"))
        } else {
            findViewById<TextView>(R.id.txt_select_time)?.setTextColor(Color.parseColor("#FFFF7C7C"))
            findViewById<TextView>(R.id.txt_select_title)?.setTextColor(Color.parseColor("#FF333333"))
            findViewById<TextView>(R.id.txt_select_content)?.setTextColor(Color.parseColor("#FF999999"))
        }
        mSelectListener?.onSelectChanged(selected)
        return this
    }

    /**
     * Public and null by default; once set, it hears every later setSelectedState call.
     */
    var mSelectListener: OnSelectListener? = null
    interface OnSelectListener {
        fun onSelectChanged(boolean: Boolean)
    }
}
