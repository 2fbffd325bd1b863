/*
 * Shows third-level tags as grid cells, picking one of two item layouts from each tag's isChoosen
 * flag. getItemViewType decides the type, onCreateViewHolder maps that type to a layout, and
 * onBindItem fills the title view that exists in that layout.
 */
package kt.search.tagPop.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.TagTreeVo

import kt.beldario.adapter.CommentViewHolder

class KtTagThirdLevelAdapter(context: Context) : BaseAdapter<CommentViewHolder, TagTreeVo>(context) {


    private val normalViewType = 0
    private val choosenViewType = 1

    /**
     * 根据item type获取布局id
     */
    private fun layoutForViewType(viewType: Int): Int {
        if (viewType == choosenViewType) {
            return R.layout.item_tag_pop_third_levle_choosen
        } else {
            return R.layout.item_tag_pop_third_levle
        }
    }

    private var rootPos: Int = 0

    /**
     * rootPos is the root row this list belongs to. onBindItem reads it at bind time and stamps it
     * onto each item.
     */
    fun setDataWithRootPos(list: List<TagTreeVo>?, rootPos: Int) {
        super.replaceData(list)
        this.rootPos = rootPos
    }


    override fun onCreateViewHolder(p0: ViewGroup, viewType: Int): CommentViewHolder {
        //获取当前布局
        val view = inflaterItemView(layoutForViewType(viewType), p0)
        return CommentViewHolder(view)
    }


    override fun getItemViewType(position: Int): Int {
        val tagTreeVo = getItem(position) as TagTreeVo

        return if (tagTreeVo.isChoosen) choosenViewType else normalViewType
    }


    override fun onBindItem(result: TagTreeVo, holder: CommentViewHolder, position: Int) {
        super.onBindItem(result, holder, position)

        // Writes into the shared TagTreeVo itself, so the item keeps the root position from its
        // most recent binding.
        result.rootPos = this.rootPos

        // The branch must follow the same flag as getItemViewType, because each layout holds only
        // its own title id: tagTitle for chosen items and tagTitleDefault otherwise.
        if (result.isChoosen) {
            ViewUtils.setText(result.name, holder.itemView.findViewById<TextView>(R.id.tagTitle))
        } else {
            ViewUtils.setText(result.name, holder.itemView.findViewById<TextView>(R.id.tagTitleDefault))
        }


    }


}
