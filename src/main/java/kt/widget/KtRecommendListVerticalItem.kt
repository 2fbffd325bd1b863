/*
 * Frame layout that inflates item_mem_list_vertical into itself on construction. layoutId is a
 * getter, so the init block can read it before its declaration.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velbemex.client.R

class KtRecommendListVerticalItem(
        context: Context, attrs: AttributeSet?, defStyle: Int
) : FrameLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
    }

    val layoutId: Int
        get() = R.layout.item_mem_list_vertical

}
