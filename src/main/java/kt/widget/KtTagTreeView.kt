/*
 * Holds one tag category: a name header above a container of child tag views, plus the two
 * background drawables that mark a child unselected or selected. KtTagTreesView fills the
 * container and records the picked child in preSelectItemView, and getSelectTag encodes that pick
 * for saving.
 */
package kt.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils

open class KtTagTreeView : FrameLayout {

    var selectBg: Drawable
    var defaultBg: Drawable

    open var preSelectItemView: View? = null
    var gridVP: ViewGroup?

    companion object {
        private var selfDivider = "--tag_self_divider--"
        val self_divider: String get() = selfDivider
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // getInflaterLayoutId is open and called from init, so a subclass override runs before
        // that subclass's own properties are set and must not read them.
        val view = LayoutInflater.from(context).inflate(getInflaterLayoutId(), this, true)
        gridVP = view.findViewById<ViewGroup>(R.id.tagsContainer)
                ?: view.findViewById<ViewGroup>(R.id.tab1Container)
        defaultBg = BPlusApplication.mContext.resources.getDrawable(R.drawable.shape_tag_defaultbg)
        selectBg = BPlusApplication.mContext.resources.getDrawable(R.drawable.shape_tag_select_bg)
    }

    open fun getSelectTag(): String {
        // A tree named Size with child L picked gives "Size--tag_self_divider--L;"; with nothing
        // picked it gives an empty string.
        return if (null != preSelectItemView) ViewUtils.getTextTrimmed(findViewById(R.id.name)) +
                selfDivider + ViewUtils.getTextTrimmed(preSelectItemView?.findViewById(R.id.name)) + ";"
        else ""
    }

    fun getTypeName() = ViewUtils.getTextTrimmed(findViewById(R.id.name))

    open fun getChildViewLayoutId() = R.layout.tag_tree_child

    open fun getInflaterLayoutId() = R.layout.widget_tagtree_view


}
