/*
 * Builds a vertical list of tag category trees from TagTreeVo data, ending with a fixed custom tag
 * tree and its add row, and lets the user pick at most one child tag per built tree. setTagTrees
 * rebuilds the views and restores an earlier selection, selectItem swaps background drawables and
 * records the pick, and selectTag joins each tree's pick into one string that can be fed back to
 * setTagTrees.
 */
package kt.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.TagTreeVo

class KtTagTreesView : LinearLayout {

    companion object {
        private var typeDivider = "--tag_type_divider--"
        private var customTagName = "自定义标签"
    }

    /**
     * Display order of the trees; selectTag reads them in this order, custom tree last.
     */
    private val tagTreeViews = ArrayList<KtTagTreeView>()
    private lateinit var customTagTreeView: KtCustomTagTreeView
    private lateinit var customAddView: View

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    @SuppressLint("InflateParams")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        TagTreeVo().let { vo ->
            vo.name = customTagName
            // The custom tree and add row are created once here and re-added on each setTagTrees
            // call, so their state outlives a rebuild.
            customTagTreeView = KtCustomTagTreeView(context).apply {
                bindTagName(vo)
            }
            LayoutInflater.from(context).inflate(R.layout.tag_custom_add, null, true).let {
                customAddView = it
            }
        }
        setPadding(0, 0, 0, ConvertUtils.dp2px(12f))
        orientation = VERTICAL
    }

    /**
     * Shows one tree per root tag, whose child tags are picked one per tree (a second tap on the
     * picked tag drops it), then the custom tag tree. [catchTags] is an earlier selection in the
     * getSelectTag format; the tags it names start out picked.
     */
    fun setTagTrees(trees: List<TagTreeVo>, catchTags: String?) {
        removeAllViews()
        tagTreeViews.clear()
        trees.forEach { tree ->
            val treeView = KtTagTreeView(context)
            ViewUtils.setText(tree.name, treeView.findViewById<TextView>(R.id.name))
            tree.childrens?.forEach { child ->
                val itemView = LayoutInflater.from(context).inflate(treeView.getChildViewLayoutId(), treeView.gridVP, false)
                ViewUtils.setText(child.name, itemView.findViewById<TextView>(R.id.name))
                // Each item gets its own drawable copy from the shared template rather than
                // sharing one instance.
                itemView.background = treeView.defaultBg.constantState?.newDrawable()
                itemView.setOnClickListener { selectItem(treeView, if (treeView.preSelectItemView == itemView) null else itemView) }
                treeView.gridVP?.addView(itemView)
                // When several children match, each match calls selectItem in turn, so the last
                // one stays picked.
                if (catchTags?.contains(tree.name + KtTagTreeView.self_divider + child.name + ";") == true) {
                    selectItem(treeView, itemView)
                }
            }
            tagTreeViews.add(treeView)
            addView(treeView)
        }
        tagTreeViews.add(customTagTreeView)
        addView(customTagTreeView)
        addView(customAddView)
    }

    /**
     * A null itemView only resets the previous pick, leaving the tree with no selection.
     */
    private fun selectItem(treeView: KtTagTreeView, itemView: View?) {
        treeView.preSelectItemView?.background = treeView.defaultBg.constantState?.newDrawable()
        itemView?.background = treeView.selectBg.constantState?.newDrawable()
        treeView.preSelectItemView = itemView
    }

    fun setHaveActivity(haveActivity: Boolean) {

    }

    val selectTag: String get() {
        // Each tree adds the type divider even with no pick, so one tree with L picked under Size
        // gives "--tag_type_divider--Size--tag_self_divider--L;--tag_type_divider--" followed by
        // the custom tree's part.
        return StringBuilder().let {sb ->
            tagTreeViews.forEach {
                sb.append(typeDivider).append(it.getSelectTag())
            }
            sb.toString()
        }
    }

}
