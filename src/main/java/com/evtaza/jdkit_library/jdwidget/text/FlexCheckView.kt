/*
 * Styles a CheckedTextView with integer codes that are exposed through its companion object.
 * setBgStyleByCode picks a text color state list and a background drawable, and setIconStyleByCode
 * places one compound drawable on the left or the right, or removes all of them. Icon resource ids
 * come from leftDs and rightDs, so setDrawableInsets must run before setIconStyleByCode. Codes
 * that match no branch leave the view unchanged.
 */
package com.evtaza.jdkit_library.jdwidget.text

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckedTextView
import com.evtaza.jdkit_library.R

class FlexCheckView : CheckedTextView{
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle)

    /**
     * 背景样式和图标样式
     */
    companion object {
        // Background codes 0 to 2 and icon codes 2 to 4 overlap at 2, so the value alone does not
        // show which setter it is meant for.
        private val BG_gray = 1
        private val BG_alphaGray = 2
        private val BG_redStroke = 0

        val bgGray: Int get() {
            return BG_gray
        }

        fun getBgAlphaGray(): Int {
            return BG_alphaGray
        }

        fun getBgRedStroke(): Int {
            return BG_redStroke
        }

        private val ICON_NONE = 2
        private val ICON_RIGHT = 3
        private val ICON_LEFT = 4

        fun getIconLeft(): Int {
            return ICON_LEFT
        }

        val iconNone: Int get() {
            return ICON_NONE
        }

        val iconRight: Int get() {
            return ICON_RIGHT
        }
    }

    /**
     * 设置背景样式
     */
    fun setBgStyleByCode(style: Int) {
        if (style == FlexCheckView.BG_redStroke) {
            this.setTextColor(context.resources.getColorStateList(R.color.select_text_color_flexcheck))
            this.setBackgroundResource(R.drawable.select_rect_flexcheck_corner_red_stroke)
        } else if (style == FlexCheckView.BG_gray) {
            this.setTextColor(context.resources.getColorStateList(R.color.select_text_color_flexcheck_gray))
            this.setBackgroundResource(R.drawable.select_rect_flexcheck_corner_gray)
        } else if (style == FlexCheckView.BG_alphaGray) {
            this.setTextColor(context.resources.getColorStateList(R.color.select_text_color_flexcheck))
            this.setBackgroundResource(R.drawable.select_rect_flexcheck_corner_alphared_gray)
        }
    }

    /**
     * 设置图标样式，图片资源取自leftDs和rightDs
     */
    fun setIconStyleByCode(style: Int) {
        if (style == FlexCheckView.ICON_NONE) {
            // Passing 0 for every side removes all compound drawables.
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else if (style == FlexCheckView.ICON_RIGHT) {
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    rightDs, 0)
        } else if (style == FlexCheckView.ICON_LEFT) {
            this.setCompoundDrawablesWithIntrinsicBounds(leftDs, 0,
                    0, 0)
        }
    }


    /**
     * Each value is a drawable resource id, and 0 means no drawable on that side.
     */
    var leftDs: Int = 0
    var topDs: Int = 0
    var rightDs: Int = 0
    var bottomDs: Int = 0

    /**
     * Only stores the ids and changes nothing on screen. Call setIconStyleByCode afterwards to
     * apply them.
     */
    fun setDrawableInsets(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
        leftDs = left
        topDs = top
        rightDs = right
        bottomDs = bottom
    }
}
