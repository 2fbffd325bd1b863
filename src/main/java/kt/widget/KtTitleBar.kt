/*
 * Builds a title bar in code with Anko: a relative layout holding a back icon wrapped in a
 * vertical container, plus a title text centred in the bar. The init block runs createLayout, so
 * the lateinit views are assigned before any setter can be called. setBackIcon and setTitle change
 * the icon and the text, and setBackIconClickFun attaches a debounced click to the icon's
 * container rather than to the icon.
 */
package kt.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.longimage.Logger
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class KtTitleBar(context: Context) : FrameLayout(context) {

    private lateinit var backIcon: ImageView
    private lateinit var imageParent: LinearLayout
    private lateinit var titleText: TextView
    init {
        createLayout()
    }

    /**
     * The delegate context adds the built relative layout to this FrameLayout itself instead of
     * creating a separate root.
     */
    private fun createLayout() = AnkoContext.createDelegate(this).apply {
        relativeLayout {
            gravity = Gravity.CENTER_VERTICAL
            // The 12dp padding set below lands on this container, so with the 21dp icon its touch
            // area is 21 + 2 × 12 = 45dp square, and this view is the one given the click
            // listener.
            imageParent = verticalLayout {
                Logger.log("createDelegate")
                backIcon = imageView {
                    setImageResource(R.drawable.menu_icon_back)
                }.lparams(dip(21), dip(21)) {
                    // Padding goes on the parent so the touch area is larger than the icon
                    padding = dip(12)
                }
            }
            titleText = textView {
                textSize = 18f
                textColor = Color.parseColor("#333333")
            }.lparams {
                // The title is centred in the whole bar regardless of the icon's width, so a long
                // title can overlap the icon.
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
    }

    fun setBackIcon(drawableId: Int) {
        backIcon.setImageResource(drawableId)
    }

    fun setBackIconClickFun(click: () -> Unit) {
        ViewClickUtil.setOnDebouncedClickListener(imageParent, ClickCallback(click))
    }

    fun setTitle(title: String) {
        titleText.text = title
    }
}
