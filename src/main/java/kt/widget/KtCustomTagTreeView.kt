/*
 * Subclass of KtTagTreeView that supplies its own inflated and child layouts and lifts the tag
 * flexbox up by 15dp. It also joins the group name and every tag's text into one string, read from
 * the current views at call time.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.google.android.flexbox.FlexboxLayout
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.TagTreeVo

open class KtCustomTagTreeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : KtTagTreeView(context, attrs, defStyleAttr) {

    init {
        val flexboxLayout:FlexboxLayout = findViewById(R.id.flexboxLayout) as FlexboxLayout
        val layoutParams = flexboxLayout.layoutParams

        (layoutParams as LinearLayout.LayoutParams).topMargin = -ConvertUtils.dp2px(15f)
    }

    override fun getChildViewLayoutId(): Int {

        return R.layout.tag_tree_child_custom
    }

    override fun getInflaterLayoutId(): Int {

        return R.layout.widget_custom_tag_tree
    }

    open fun bindTagName(vo: TagTreeVo) {

        ViewUtils.setText(vo.name, findViewById(R.id.name) as TextView)
    }

    /**
     * With name "Size" and tags "S" and "M", the result is "Size" + self_divider + "S;M;",
     * including the trailing ";". An empty flexbox returns an empty string, and the name is
     * dropped too.
     */
    override fun getSelectTag(): String {
        val builder = StringBuilder()

        val flexboxLayout:FlexboxLayout = findViewById(R.id.flexboxLayout) as FlexboxLayout
        if (flexboxLayout.childCount > 0) {
            builder.append(ViewUtils.getTextTrimmed(findViewById(R.id.name) as TextView))
            builder.append(KtTagTreeView.self_divider)
            run {
                var i = 0
                val count = flexboxLayout.childCount
                while (i < count) {
                    val child = flexboxLayout.getChildAt(i)
                    builder.append(ViewUtils.getTextTrimmed(child.findViewById(R.id.itemTag) as TextView))
                    builder.append(";")
                    i++
                }
            }
        }

        return builder.toString()
    }

}
