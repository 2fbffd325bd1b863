/*
 * A list row view that inflates its own row layout into itself. Outside the layout editor, it
 * reads the KtCustomNormalItemView XML attributes and passes each one to a public setter, so XML
 * and code set up the row the same way. Content setters (text, color, size, image, padding) never
 * change visibility. The visibility setters and setItemMode only show or hide views, so icon
 * images and the mode can be applied in any order. Several setters treat 0 as "leave unchanged"
 * rather than clearing the view. currentMode records the last mode requested.
 */
package kt.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import kotlinx.android.synthetic.main.component_widget_normalitem.view.*

class KtCustomNormalItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Holds the last value passed to setItemMode, including values outside 0 to 2, which change
    // nothing on screen. It starts at 0 even though no mode is applied until setItemMode runs.
    var currentMode: Int = 0

    init {
        // attachToRoot is true, so the row's children become direct children of this view. The
        // findViewById calls and synthetic view properties in the setters depend on this.
        LayoutInflater.from(context).inflate(R.layout.component_widget_normalitem, this, true)
        // Skipped in the layout editor preview, which then shows the bare inflated layout with no
        // XML attribute applied.
        if (!isInEditMode) {


        applyAttributes(context, attrs)
        }
    }


    // Must run after inflation, because every setter it calls looks up child views. The TypedArray
    // is recycled once at the end, so nothing may read it after the loop.
    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.KtCustomNormalItemView)
        val indexMax = ta.indexCount

        // The loop sees only attributes actually set in XML, and each attribute maps to one
        // setter. Absent attributes keep the layout's defaults.
        for (i in 0 until indexMax) {

            if (ta.getIndex(i) == R.styleable.KtCustomNormalItemView_kni_title) {
                setTitleTxt(ta.getString(R.styleable.KtCustomNormalItemView_kni_title))

            } else if (ta.getIndex(i) == R.styleable.KtCustomNormalItemView_kni_title_color) {
                // A color of 0 (fully transparent black) reaches setTitleTextColor but is ignored
                // there, so that color cannot be set from XML.
                setTitleTextColor(ta.getColor(R.styleable.KtCustomNormalItemView_kni_title_color, 0))

            } else if (ta.getIndex(i) == R.styleable.KtCustomNormalItemView_kni_title_size) {
                // getDimension converts dp or sp to pixels. For example, 16sp at font scale 1.0 on
                // a 3x density screen gives 48f, which setTitleTextSizeByPx applies in px.
                setTitleTextSizeByPx(ta.getDimension(R.styleable.KtCustomNormalItemView_kni_title_size, 0f))

            } else if (ta.getIndex(i) == R.styleable.KtCustomNormalItemView_kni_right_icon) {
                // The soft_color_arrow fallback applies only when the attribute is present but
                // holds no resource reference.
                setRightIcon(ta.getResourceId(R.styleable.KtCustomNormalItemView_kni_right_icon, R.drawable.soft_color_arrow))

            } else if (ta.getIndex(i) == R.styleable.KtCustomNormalItemView_kni_item_mode) {
                // Changes visibility only, so a left image set by kni_left_icon is kept even when
                // mode 0 hides it.
                setItemMode(ta.getInt(R.styleable.KtCustomNormalItemView_kni_item_mode, 0))

            } else if (ta.getIndex(i) == R.styleable.KtCustomNormalItemView_kni_right_tips) {
                setRightTips(ta.getString(ta.getIndex(i)))

            } else if (ta.getIndex(i) == R.styleable.KtCustomNormalItemView_kni_left_icon) {
                // A zero id means the value was not a resource, and the layout's own image stays.
                val res = ta.getResourceId(ta.getIndex(i), 0)
                if (res != 0) {
                    setLeftIcon(res)
                }

            } else if (ta.getIndex(i) == R.styleable.KtCustomNormalItemView_kni_subtitle) {
                setSubTitleTxt(ta.getString(ta.getIndex(i)))

            } else if (ta.getIndex(i) == R.styleable.KtCustomNormalItemView_kni_line_visible) {
                setLineVisible(ta.getBoolean(ta.getIndex(i), true))
            } else if (ta.getIndex(i) == R.styleable.KtCustomNormalItemView_kni_left_icon_padding_left) {
                // The -1 default makes an unreadable value fail the setter's non-negative check
                // and be skipped. An explicit 0dp still removes the padding.
                setLeftIconPaddingLeft(ta.getDimensionPixelOffset(ta.getIndex(i), -1))
            } else if (ta.getIndex(i) == R.styleable.KtCustomNormalItemView_kni_left_icon_padding_right) {
                setLeftIconPaddingRight(ta.getDimensionPixelOffset(ta.getIndex(i), -1))

            } else if (ta.getIndex(i) == R.styleable.KtCustomNormalItemView_kni_title_normal_style) {
                // The default false makes the title bold. Setting this attribute to false
                // therefore differs from omitting it, which keeps the layout's typeface.
                setTitleNormalStyle(ta.getBoolean(ta.getIndex(i), false))

            } else if (ta.getIndex(i) == R.styleable.KtCustomNormalItemView_kni_title_desc) {
                setTitleDesc(ta.getString(ta.getIndex(i)))
            }
        }

        ta.recycle()
    }


    private fun setLineVisible(visible: Boolean) {

        val line_custom: View = findViewById(R.id.line_custom)

        line_custom.setVisibility(if (visible) VISIBLE else GONE)

    }

    // Replaces only the left padding and keeps the other three sides. Negative values, including
    // the -1 default from applyAttributes, leave the padding untouched. img_custom_type and
    // img_custom_normal_type resolve the same id, so both name one ImageView.
    private fun setLeftIconPaddingLeft(leftPaddingRes: Int) {
        if (leftPaddingRes >= 0) {
            val img_custom_type: ImageView = findViewById(R.id.img_custom_normal_type)

            val top = img_custom_normal_type.paddingTop
            val right = img_custom_normal_type.paddingRight
            val bottom = img_custom_normal_type.paddingBottom
            img_custom_type.setPadding(leftPaddingRes, top, right, bottom)
        }

    }

    // Mirrors setLeftIconPaddingLeft for the right side. For example, padding (8,4,8,4) with 12
    // becomes (8,4,12,4).
    private fun setLeftIconPaddingRight(rightPaddingRes: Int) {
        if (rightPaddingRes >= 0) {
            val img_custom_type: ImageView = findViewById(R.id.img_custom_normal_type)

            val left = img_custom_normal_type.paddingLeft
            val top = img_custom_normal_type.paddingTop
            val bottom = img_custom_normal_type.paddingBottom
            img_custom_type.setPadding(left, top, rightPaddingRes, bottom)
        }

    }

    private fun setTitleDesc(titleDesc: String?) {
        // When StringUtils.isEmpty(titleDesc) is true, the description is hidden and its previous text is left in
        // place.
        if (!StringUtils.isEmpty(titleDesc)) {

            val descTxt: TextView = findViewById(R.id.txt_custom_normal_title_desc)
            descTxt.text = titleDesc
            ViewUtils.showView(txt_custom_normal_title_desc)


        } else {
            ViewUtils.hideView(txt_custom_normal_title_desc)
        }
    }

    // Always applies a style: true gives NORMAL and false gives BOLD. The null typeface keeps the
    // default family with that style.
    private fun setTitleNormalStyle(isNormalStyle: Boolean) {

        if (isNormalStyle) {
            txt_custom_normal_title.setTypeface(null, Typeface.NORMAL)
        } else {
            txt_custom_normal_title.setTypeface(null, Typeface.BOLD)
        }
    }

    /**
     * 隐藏 左侧图标
     */
    fun hideLeftIconShowArrow() {
        val img_custom_type: ImageView = findViewById(R.id.img_custom_normal_type)
        img_custom_type.visibility = View.GONE
        // This calls the Boolean overload of setRightIcon, which only makes the arrow visible. The
        // Int overload sets its image instead.
        setRightIcon(true)
    }

    fun setItemMode(currentMode: Int) {
        this.currentMode = currentMode

        // setTextMode has an empty body, so mode 1 keeps whatever visibility an earlier mode left.
        // Values other than 0, 1 and 2 are stored but trigger nothing.
        when (currentMode) {
            0 -> hideLeftIconShowArrow()
            1 -> {
                setTextMode()
            }
            2 -> showLeftIconAndArrow()
        }

    }

    fun setTextMode() {
    }

    // Kotlin picks this overload for Boolean arguments and setLeftIcon(Int) for resource ids. This
    // one toggles visibility only.
    fun setLeftIcon(showLeftIcon: Boolean) {
        val img_custom_type: ImageView = findViewById(R.id.img_custom_normal_type)
        img_custom_type.visibility = if (showLeftIcon) View.VISIBLE else View.GONE
    }

    fun setRightIcon(showRightIcon: Boolean) {
        val img_custom_normal_arrow: ImageView = findViewById(R.id.img_custom_normal)

        img_custom_normal_arrow.visibility = if (showRightIcon) View.VISIBLE else View.GONE
    }

    // Sets the text as given, with null clearing it, and never changes the tip's visibility.
    fun setRightTips(tips: String?) {
        val txt_custom_normal_righttips: TextView = findViewById(R.id.txt_custom_normal_righttips)
        txt_custom_normal_righttips.text = tips
    }

    // Empty or null hides the subtitle without clearing its text. A later non-empty call shows the
    // new text.
    fun setSubTitleTxt(subTitle: String?) {
        if (StringUtils.isEmpty(subTitle)) {
            ViewUtils.hideView(txt_custom_normal_subtitle)
        } else {
            ViewUtils.showView(txt_custom_normal_subtitle)
            txt_custom_normal_subtitle.text = subTitle
        }
    }

    fun setTitleTextColor(titleColor: Int) {

        // Zero counts as "no color", so fully transparent black cannot be applied through this
        // method.
        if (titleColor != 0) {
            val txt_custom_normal_title: TextView = findViewById(R.id.txt_custom_normal_title)
            txt_custom_normal_title.setTextColor(titleColor)
        }
    }

    fun setTitleTextSizeByPx(titleSize: Float) {

        // The value is in pixels, not sp. Truncation means any size below 1px, such as 0.5f,
        // counts as zero and is skipped.
        if (titleSize.toInt() != 0) {
            val txt_custom_normal_title: TextView = findViewById(R.id.txt_custom_normal_title)
            txt_custom_normal_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        }
    }

    fun setTitleTxt(title: String?) {

        txt_custom_normal_title.text = title
    }

    fun showLeftIconAndArrow() {
        val img_custom_type: ImageView = findViewById(R.id.img_custom_normal_type)

        img_custom_type.visibility = View.VISIBLE
        setRightIcon(true)
    }


    // Zero is ignored rather than clearing the image. Visibility is not touched, so a hidden icon
    // stays hidden after getting a new image.
    fun setLeftIcon(leftIconRes: Int) {
        if (leftIconRes != 0) {
            val img_custom_normal_type: ImageView = findViewById(R.id.img_custom_normal_type)
            img_custom_normal_type.setImageResource(leftIconRes)
        }

    }

    // Zero keeps the current arrow image. Visibility is left to setRightIcon(Boolean).
    fun setRightIcon(rightIconRes: Int) {
        if (rightIconRes != 0) {

            val img_custom_normal_arrow: ImageView = findViewById(R.id.img_custom_normal)

            img_custom_normal_arrow.setImageResource(rightIconRes)
        }

    }

    // Arguments are drawable resource ids, with 0 meaning none on that side. The null check skips
    // the call when no title view is found.
    fun setTitleDrawables(leftRes: Int, topRes: Int, rightRes: Int, bottomRes: Int) {

        val txt_custom_normal_title = findViewById<TextView>(R.id.txt_custom_normal_title)
        if (txt_custom_normal_title != null) {

            txt_custom_normal_title.setCompoundDrawablesWithIntrinsicBounds(leftRes, topRes, rightRes, bottomRes)
        }

    }

}
