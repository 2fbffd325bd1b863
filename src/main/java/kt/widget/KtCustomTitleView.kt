/*
 * A title bar view that inflates its own bar layout into itself and, outside the layout editor,
 * applies the KtCustomTitleView XML attributes. It then installs ActivityFinishListener on the
 * left text and icon, so a tap finishes the hosting Activity. A bar mode, set from XML or code
 * through setCurrentMode, decides which of the left text, left icon, right text and right icon are
 * shown. The other setters change text, images, color and size without touching visibility.
 * Right-side listeners start as null and change through setInitClickListener or setClickListeners;
 * the left listener changes only when a non-null one is passed.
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
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kotlinx.android.synthetic.main.component_widget_normal_titlebar.view.*

class KtCustomTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Assigning this field directly skips dealBarMode, so the visible buttons do not change.
    var currentBarMode: Int = 0

    // currentBarMode, set through setCurrentMode.
    var currentMode : Int
    get() {
      return currentBarMode
    }
    // The JvmName avoids a JVM signature clash with the setCurrentMode(Int) function. Routing
    // through that function means a mode assigned here always updates visibility.
    @JvmName("assignCurrentMode") set(value) = setCurrentMode(value)

    // Reads back the title view's current text, or null when that text is null. The renamed setter
    // avoids a clash with setTitleStr(String?).
    var titleStr: String?
        get() = txt_component_titlebar_title.text?.toString()
        @JvmName("assignTitleStr") set(value) = setTitleStr(value)

    init {
        // attachToRoot is true, so the synthetic properties and findViewById calls below can
        // resolve the bar's children.
        LayoutInflater.from(context).inflate(R.layout.component_widget_normal_titlebar, this, true)

        // Attributes are applied before the listeners are bound. Neither step runs in the layout
        // editor preview.
        if (!isInEditMode) {
        applyAttributes(context, attrs)
        // Installs the finishing listener on the left and clears the right-side listeners with
        // null. If context is not an Activity, left taps do nothing.
        bindClickListeners(ActivityFinishListener(context), null)
        }

    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.KtCustomTitleView)
        val indexMax = ta.indexCount

        for (i in 0 until indexMax) {

            if (ta.getIndex(i) == R.styleable.KtCustomTitleView_ktv_title) {
                setTitleStr(ta.getString(R.styleable.KtCustomTitleView_ktv_title))

            } else if (ta.getIndex(i) == R.styleable.KtCustomTitleView_ktv_left_text) {
                setLeftTextView(ta.getString(R.styleable.KtCustomTitleView_ktv_left_text))

            } else if (ta.getIndex(i) == R.styleable.KtCustomTitleView_ktv_right_text) {
                setRightTextView(ta.getString(R.styleable.KtCustomTitleView_ktv_right_text))

            } else if (ta.getIndex(i) == R.styleable.KtCustomTitleView_ktv_left_icon) {
                setLeftIcon(ta.getResourceId(R.styleable.KtCustomTitleView_ktv_left_icon, 0))

            } else if (ta.getIndex(i) == R.styleable.KtCustomTitleView_ktv_right_icon) {
                setRightIcon(ta.getResourceId(R.styleable.KtCustomTitleView_ktv_right_icon, 0))
            } else if (ta.getIndex(i) == R.styleable.KtCustomTitleView_ktv_mode) {
                // Applies button visibility at once through dealBarMode. Values outside 0 to 3 are
                // stored without changing visibility.
                setCurrentMode(ta.getInt(R.styleable.KtCustomTitleView_ktv_mode, 0))

            } else if (ta.getIndex(i) == R.styleable.KtCustomTitleView_ktv_right_text_color) {
                val rightTextViewTextColor = ta.getColor(R.styleable.KtCustomTitleView_ktv_right_text_color, 0)
                // 0 means "not set" here, so a fully transparent right text color cannot be given
                // from XML.
                if (rightTextViewTextColor != 0) {
                    val txt_component_titlebar_rightstorage: TextView = findViewById(R.id.txt_component_titlebar_rightstorage)
                    txt_component_titlebar_rightstorage.setTextColor(rightTextViewTextColor)
                }

            } else if (ta.getIndex(i) == R.styleable.KtCustomTitleView_ktv_background_color) {
                val titleBarBackgroundColor = ta.getColor(ta.getIndex(i), 0)
                if (titleBarBackgroundColor != 0) {
                    val rootLayout: ConstraintLayout = findViewById(R.id.layout_root_titlebar)
                    rootLayout.setBackgroundColor(titleBarBackgroundColor)
                }
            } else if (ta.getIndex(i) == R.styleable.KtCustomTitleView_ktv_title_color) {
                val titleTextColor = ta.getColor(ta.getIndex(i), 0)
                if (titleTextColor != 0) {
                    val txt_component_titlebar_title: TextView = findViewById(R.id.txt_component_titlebar_title)
                    txt_component_titlebar_title.setTextColor(titleTextColor)
                }
            } else if (ta.getIndex(i) == R.styleable.KtCustomTitleView_ktv_line_gone) {
                // Any value other than true, including the default, leaves the line visible.
                val titleBarLineGone = ta.getBoolean(ta.getIndex(i), false)
                val view_component_titlebar_line: View = findViewById(R.id.view_component_titlebar_line)
                view_component_titlebar_line.visibility = if (titleBarLineGone) View.GONE else View.VISIBLE

            } else if (ta.getIndex(i) == R.styleable.KtCustomTitleView_ktv_title_size) {
                // getDimensionPixelOffset truncates to whole pixels, and the size is applied in
                // px. A value under 1px becomes 0 and is skipped.
                val titleTextSize = ta.getDimensionPixelOffset(ta.getIndex(i), 0)
                if (titleTextSize != 0) {
                    val txt_component_titlebar_title: TextView = findViewById(R.id.txt_component_titlebar_title)
                    txt_component_titlebar_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize.toFloat())
                }
            }

        }

        ta.recycle()
    }


    // A null left listener keeps whatever left listener is already set. The right text and right
    // icon are always overwritten, null included.
    private fun bindClickListeners(leftClickListener: View.OnClickListener?, rightClickListener: View.OnClickListener?) {

        if (leftClickListener != null) {
            val txt_component_titlebar_leftcancel: TextView = findViewById(R.id.txt_component_titlebar_leftcancel)
            txt_component_titlebar_leftcancel.setOnClickListener(leftClickListener)

            val img_component_titlebar_leftcancel: ImageView = findViewById(R.id.img_component_titlebar_leftcancel)
            img_component_titlebar_leftcancel.setOnClickListener(leftClickListener)
        }

        val txt_component_titlebar_rightstorage: TextView = findViewById(R.id.txt_component_titlebar_rightstorage)
        txt_component_titlebar_rightstorage.setOnClickListener(rightClickListener)

        val img_component_titlebar_rightstorage: ImageView = findViewById(R.id.img_component_titlebar_rightstorage)
        img_component_titlebar_rightstorage.setOnClickListener(rightClickListener)
    }


    val rightTextView: TextView
        get() {

            // Looked up on each access rather than cached.
            return findViewById(R.id.txt_component_titlebar_rightstorage)
        }

    val leftIcon: View
        get() {

            return findViewById<ImageView>(R.id.img_component_titlebar_leftcancel)
        }

    val rightSecondImageView: ImageView
        get() {


            // No bar mode changes this view's visibility.
            return img_right_second
        }

    // Null on the left keeps the ActivityFinishListener from init, and only the right text and
    // icon get the new listener.
    fun setInitClickListener(rightClickListerner: View.OnClickListener) {

        setClickListeners(null, rightClickListerner)
    }

    // Zero is ignored and the current image stays.
    fun setLeftIcon(leftIconRes: Int) {
        if (leftIconRes != 0) {
            img_component_titlebar_leftcancel.setImageResource(leftIconRes)
        }

    }

    fun setLeftTextView(leftText: String?) {

        txt_component_titlebar_leftcancel.text = leftText
    }

    fun setRightIcon(rightIconRes: Int) {
        if (rightIconRes != 0) {
            img_component_titlebar_rightstorage.setImageResource(rightIconRes)
        }

    }

    fun setRightTextStyle(typeface: Typeface) {

        txt_component_titlebar_rightstorage.typeface = typeface
    }

    fun setRightTextView(rightText: String?) {

        txt_component_titlebar_rightstorage.text = rightText
    }

    // Takes a color resource id, not a color value. The call is skipped when
    // ViewFormatUtils.isValid(context) returns false.
    fun setRightTextViewColor(@ColorRes rightTextColor: Int) {

        if (ViewFormatUtils.isValid(context)) {
            txt_component_titlebar_rightstorage.setTextColor(context.resources.getColor(rightTextColor))
        }

    }

    fun setRightTextViewEnable(enabled: Boolean) {

        val txt_component_titlebar_rightstorage: TextView = findViewById(R.id.txt_component_titlebar_rightstorage)
        txt_component_titlebar_rightstorage.setEnabled(enabled)
    }

    // Sets the size in sp, unlike the XML title size, which is in px. For example, 14f gives 14sp.
    fun setRightTextViewSize(rightTextSize: Float) {

        txt_component_titlebar_rightstorage.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize)
    }

    fun setTitleStr(titleStr: String?) {
        txt_component_titlebar_title.text = titleStr
    }

    // All four buttons are set on every call, so a mode switch fully replaces the previous
    // arrangement.
    private fun setButtonVisibility(leftTxtVisible: Boolean, leftIconVisible: Boolean, rightTxtVisible: Boolean, rightIconVisible: Boolean) {


        val leftTextView: TextView = findViewById(R.id.txt_component_titlebar_leftcancel)
        leftTextView.visibility = if (leftTxtVisible) View.VISIBLE else View.GONE

        val txt_component_titlebar_rightstorage: TextView = findViewById(R.id.txt_component_titlebar_rightstorage)
        txt_component_titlebar_rightstorage.visibility = if (rightTxtVisible) View.VISIBLE else View.GONE

        val left_newMsg_icon_layout: ImageView = findViewById(R.id.img_component_titlebar_leftcancel)
        left_newMsg_icon_layout.visibility = if (leftIconVisible) View.VISIBLE else View.GONE

        val right_storage_icon_layout: ImageView = findViewById(R.id.img_component_titlebar_rightstorage)
        right_storage_icon_layout.visibility = if (rightIconVisible) View.VISIBLE else View.GONE
    }

    // Arguments are drawable resource ids, with 0 meaning none on that side.
    fun setRightTextDrawables(leftImgId: Int, topImgId: Int, rightImgId: Int, bottomImgId: Int) {
        val txtView = findViewById<TextView>(R.id.txt_component_titlebar_rightstorage)
        txtView.setCompoundDrawablesWithIntrinsicBounds(leftImgId, topImgId, rightImgId, bottomImgId)
    }

    // Follows bindClickListeners' rules: null on the left keeps the existing left listener.
    fun setClickListeners(leftClickListener: View.OnClickListener?, rightClickListener: View.OnClickListener?) {
        bindClickListeners(leftClickListener, rightClickListener)
    }

    fun setCurrentMode(currentMode: Int) {
        currentBarMode = currentMode

        dealBarMode()
    }

    /**
     * 在 setCurrentMode 的时候 调用
     */
    private fun dealBarMode() {
        // Mode 0 shows left text and right text, 1 shows left icon and right icon, 2 shows left
        // icon and right text, and 3 shows left text and right icon. Any other value changes
        // nothing.
        when (currentBarMode) {

            0 -> setButtonVisibility(true, false, true, false)
            1 -> setButtonVisibility(false, true, false, true)
            2 -> setButtonVisibility(false, true, true, false)
            3 -> setButtonVisibility(true, false, false, true)
        }
    }


}
