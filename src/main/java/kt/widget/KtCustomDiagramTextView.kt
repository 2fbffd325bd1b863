/*
 * Builds a compound view by inflating an icon-plus-text layout into this ConstraintLayout, then
 * applies XML attributes to the inner views through the same public setters callers use at
 * runtime. The main text takes a string, color and size. The image takes a pixel size and a
 * drawable resource loaded through ImageLoader. A corner tips label shows either a string or a
 * formatted count, or is hidden. Attributes are read only after inflation, because every setter
 * touches the inflated child views.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import app.image.ImageLoader
import kotlinx.android.synthetic.main.component_widget_diagram_text.view.*

/**
 * 带图标的TextView.
 **/
class KtCustomDiagramTextView : ConstraintLayout {

    // Size is in pixels and is truncated toward zero, so 48.7f gives 48 for both width and height;
    // assigning the params back is what makes the view lay out again with the new size.
    fun setMainImgSize(size: Float) {
        val layoutParams = img_custom_diagram.getLayoutParams()
        layoutParams.width = size.toInt()
        layoutParams.height = size.toInt()
        img_custom_diagram.setLayoutParams(layoutParams)
    }

    fun setMainImgRes(resId: Int) {
        // A resource id of 0, which is what kdt_img_src yields when it cannot be read as a
        // resource, leaves the current image untouched; loading is also skipped when
        // ViewFormatUtils reports that the context is no longer alive.
        if (resId != 0 && ViewFormatUtils.isContextAlive(context)) {
            ImageLoader.loadResource(context, resId, img_custom_diagram)
        }
    }

    val tipsTextStr: String
        get() = ViewUtils.getText(txt_custom_righttop_tips)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?, defStyle: Int
    ) : super(context, attrs, defStyle) {
        //导入布局
        LayoutInflater.from(context).inflate(layoutId, this, true)
        // Attribute handling is skipped in the layout editor preview, so there the inflated layout
        // shows only its own defaults.
        if (!isInEditMode) {
            initAttributes(context, attrs, defStyle)
        }
    }

    private val layoutId: Int
        get() = R.layout.component_widget_diagram_text


    private fun initAttributes(
        context: Context,
        attrs: AttributeSet?, defStyle: Int
    ) {

        // indexCount counts only the attributes that were actually given in XML, so the loop
        // visits only those, and an attribute that is left out keeps its view as the layout
        // inflated it.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.KtCustomDiagramTextView)
        val n = typeArray.indexCount
        // 按属性下标读取
        for (i in 0 until n) {
            if (typeArray.getIndex(i) == R.styleable.KtCustomDiagramTextView_kdt_text) {
                val str = typeArray.getString(R.styleable.KtCustomDiagramTextView_kdt_text)!!
                setMainTextStr(str)
            } else if (typeArray.getIndex(i) == R.styleable.KtCustomDiagramTextView_kdt_text_color) {
                setMainTextColor(
                    typeArray.getColor(
                        R.styleable.KtCustomDiagramTextView_kdt_text_color,
                        context.resources.getColor(R.color.text_black)
                    )
                )

            } else if (typeArray.getIndex(i) == R.styleable.KtCustomDiagramTextView_kdt_text_size) {
                // getDimension already returns pixels, which is why the px setter is used here
                // rather than setMainTextSize.
                setMainTextSizeByPx(typeArray.getDimension(R.styleable.KtCustomDiagramTextView_kdt_text_size,context.resources.getDimension(R.dimen.font_size_11sp )))
            } else if (typeArray.getIndex(i) == R.styleable.KtCustomDiagramTextView_kdt_img_size) {
                setMainImgSize(typeArray.getDimension(R.styleable.KtCustomDiagramTextView_kdt_img_size,context.resources.getDimension(R.dimen.img_size_md)))
            } else if (typeArray.getIndex(i) == R.styleable.KtCustomDiagramTextView_kdt_img_src) {
                setMainImgRes(typeArray.getResourceId(R.styleable.KtCustomDiagramTextView_kdt_img_src, 0))

            } else if (typeArray.getIndex(i) == R.styleable.KtCustomDiagramTextView_kdt_tips_text) {
                setTipsTextStr(typeArray.getString(R.styleable.KtCustomDiagramTextView_kdt_tips_text))

            }
        }
        // The TypedArray must be recycled once reading is done and must not be used afterward.
        typeArray.recycle()
    }

    fun setMainTextStr(string: String) {
        txt_custom_textview.text = string
    }

    fun setMainTextColor(colorRes: Int) {
        // The argument goes straight to setTextColor, so it must be a resolved color value, like
        // the getColor result passed in from initAttributes, and not a resource id.
        txt_custom_textview.setTextColor(colorRes)

    }

    fun setMainTextSizeByPx(textSize: Float) {
        txt_custom_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize)
    }

    fun setMainTextSize(textSize: Float) {
        // TextView.setTextSize(float) treats the value as scaled sp, so 14f here is usually larger
        // on screen than 14f passed to setMainTextSizeByPx.
        txt_custom_textview.setTextSize(textSize)
    }

    fun getMainImg(): ImageView {
        return img_custom_diagram
    }

    fun setTipsTextStr(showTxt: String?) {
        ViewFormatUtils.setTextOrHide(txt_custom_righttop_tips, showTxt)
    }

    // Zero or a negative count hides the label, so both 0 and -3 give GONE; a positive count is
    // made visible and formatted with the "##.#" pattern before it is shown.
    fun setTipsTextStr(intNum: Int) {
        if (intNum <= 0) {
            txt_custom_righttop_tips.visibility = View.GONE
        } else {
            txt_custom_righttop_tips.visibility = View.VISIBLE
            val showNum = ViewFormatUtils.formatCountWithPattern(intNum.toLong(), "##.#")
            txt_custom_righttop_tips.text = showNum
        }
    }
}
