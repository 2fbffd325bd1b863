/*
 * Shows a titled card with a background image, built by inflating a fixed layout into this
 * ConstraintLayout, whose body is in one of two modes: a single text row or an AdapterViewFlipper
 * that cycles through several strings. Setup reads the XML attributes, collects the content, and
 * then applies the mode once through initType. Later callers switch modes through the two
 * setStyleByType overloads, which also go through initType. setFlipperItems builds a fresh adapter
 * for each array and starts or stops flipping based on how many items it has. A separate unread
 * bubble and a lazily filled view lookup cache sit alongside these.
 */
package com.evtaza.jdkit_library

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterViewFlipper
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide

class KtFlipperView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Content mode: 0 means single text, 1 means flipper. Only readAttributes and setType write
     * it, and changing it has no visible effect until initType runs.
     */
    private var type = 0
    private var viewCache: HashMap<Int, View?>? = null

    init {
        // The layout must be attached before readAttributes runs, because every setter looks up
        // child views by id.
        LayoutInflater.from(context).inflate(R.layout.layout_flipper_item, this, true)
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        var contentText: String? = null
        var contentArrays: Array<String>? = null
        val array = context.obtainStyledAttributes(attrs, R.styleable.KtFlipperView)
        // Loops only over the attributes actually set in XML. The content text and array are only
        // collected here, so the mode is applied once after the loop no matter what order the
        // attributes appear in.
        for (i in 0 until array.indexCount) {
            val ind = array.getIndex(i)
            if (ind == R.styleable.KtFlipperView_flipper_bg) {
                setBgIcon(array.getResourceId(ind, R.drawable.icon_page_1))
            } else if (ind == R.styleable.KtFlipperView_flipper_title) {
                setTitle(array.getString(ind))
            } else if (ind == R.styleable.KtFlipperView_flipper_content_type) {
                type = array.getInt(ind, 0)
            } else if (ind == R.styleable.KtFlipperView_flipper_content_text) {
                contentText = array.getString(ind)
            } else if (ind == R.styleable.KtFlipperView_flipper_content_arrays) {
                val contentArraysId = array.getResourceId(ind, 0)
                if (contentArraysId != 0) {
                    contentArrays = context.resources.getStringArray(contentArraysId)
                }
            }
        }
        // Omitting flipper_content_type leaves type at 0, so a content array given without it is
        // ignored and the text mode is shown.
        initType(type, contentText, contentArrays)
        array.recycle()
    }


    fun getType(): Int {
        return type
    }


    fun setBgIcon(@DrawableRes resId: Int) {
        Glide.with(this).load(resId).into(findViewById<ImageView>(R.id.img_flipper))
    }

    fun setContent(s: String?) {
        val view = findViewById<View>(R.id.txt_flipper_content)
        val textView = view.findViewById<TextView>(R.id.txt_item_999)
        textView.setText(s)
    }

    /**
     * A count of 150 shows "99+" and 7 shows "7". Zero or a negative count hides the bubble with
     * INVISIBLE, so it keeps its space in the layout.
     */
    fun setInteractiveNoticeNotReadCount(count: Int) {
        if (count > 0) {
            val countStr = if (count > 99) "99+" else count.toString()
            findViewById<TextView>(R.id.txt_flipper_interactive_notice_not_read_bubble).text = countStr
            findViewById<TextView>(R.id.txt_flipper_interactive_notice_not_read_bubble).visibility = VISIBLE
        } else {
            findViewById<TextView>(R.id.txt_flipper_interactive_notice_not_read_bubble).visibility = INVISIBLE
        }
    }

    fun setStyleByType(s: String?) {
        initType(0, s, null)
    }

    fun setTitle(s: String?) {
        val view = findViewById<TextView>(R.id.txt_flipper_title)
        view.setText(s)
    }

    /**
     * Only stores the value. The content views keep their current mode until initType is called.
     */
    fun setType(value: Int) {
        type = value
    }

    fun setStyleByType(ss: Array<String>?) {
        initType(1, null, ss)
    }


    /**
     * Mode 0 shows the text row and hides the flipper, and mode 1 does the reverse. Any other
     * value changes nothing. A null text, or a null or empty array, switches visibility but keeps
     * the content that was already there.
     */
    fun initType(contentType: Int, s: String?, ss: Array<String>?) {
        when (contentType) {
            0 -> {
                (findViewById<View>(R.id.txt_flipper_content)).visibility = View.VISIBLE
                (findViewById<View>(R.id.flipper_content)).visibility = View.GONE
                s?.let { (findViewById<View>(R.id.txt_flipper_content)).findViewById<TextView>(R.id.txt_item_999)?.text = it }
            }
            1 -> {
                (findViewById<View>(R.id.txt_flipper_content)).visibility = View.GONE
                (findViewById<View>(R.id.flipper_content)).visibility = View.VISIBLE
                ss?.let {
                    if (it.isNotEmpty())
                        setFlipperItems(it)
                }
            }

        }
    }

    private fun setFlipperItems(items: Array<String>) {
        val flipper = findViewById<AdapterViewFlipper>(R.id.flipper_content)
        // Each call installs a new adapter over the given array. Rows are inflated only when the
        // flipper has no view to recycle, and the holder kept in the row's tag avoids repeated
        // findViewById calls.
        flipper.adapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return items.size
            }

            override fun getItem(i: Int): Any {
                return items[i]
            }

            override fun getItemId(i: Int): Long {
                return i.toLong()
            }

            override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View? {
                var listItemView = view
                var holder: MyViewHolder
                if (listItemView == null) {
                    listItemView = LayoutInflater.from(context).inflate(R.layout.item_textview_12sp_999, this@KtFlipperView, false)
                    holder = MyViewHolder(listItemView)
                    listItemView.tag = holder
                } else holder = listItemView.tag as MyViewHolder
                holder.textView?.text=items[i]
                return listItemView
            }
        }
        // With one item, flipping is stopped so that item stays on screen. Two or more items start
        // automatic cycling.
        if (items.size == 1) {
            findViewById<AdapterViewFlipper>(R.id.flipper_content).stopFlipping()
        } else {
            findViewById<AdapterViewFlipper>(R.id.flipper_content).startFlipping()
        }
    }


    /**
     * Memoises findViewById by id in a map created on first use. A null result is stored but
     * cannot be told apart from a missing entry, so an id that is not found is looked up again on
     * every call.
     */
    fun findViewCached(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var c = viewCache!![i]
        return if (c != null) c else {
            c = findViewById(i)
            viewCache!![i] = c
            c
        }
    }

    class MyViewHolder(convertView: View?) {
        val textView: TextView? = convertView?.findViewById(R.id.txt_item_999)

        init {
            // Replaces the row's params with a fixed width from ConvertUtils.dp2px(70f) and wrap_content
            // height.
            textView?.layoutParams = LinearLayout.LayoutParams(ConvertUtils.dp2px(70f), ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    }
}
