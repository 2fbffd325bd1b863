/*
 * Reuses KtTagTreeView with its own container and child layouts, and pulls the flexbox of tags up
 * by 15 dp.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.blankj.utilcode.util.ConvertUtils
import com.google.android.flexbox.FlexboxLayout
import com.velbemex.client.R

class KtActivityTagTreeView @JvmOverloads constructor(context: Context,attrs:AttributeSet? = null,defStyleAttrs:Int=-1)
    : KtTagTreeView(context,attrs,defStyleAttrs) {


    init {
        var flexboxLayout = findViewById<FlexboxLayout>(R.id.flexboxLayout)
        // The cast assumes the flexbox sits directly in a LinearLayout; any other parent's layout
        // params would throw here.
        var params = flexboxLayout.getLayoutParams() as LinearLayout.LayoutParams
        // The negative top margin makes the tag rows overlap the 15 dp of space above them.
        params.topMargin = -ConvertUtils.dp2px(15f);
    }
    override fun getChildViewLayoutId():Int {
        return R.layout.tag_tree_child
    }

    override fun getInflaterLayoutId(): Int {
        return R.layout.widget_custom_tag_tree;
    }
}
