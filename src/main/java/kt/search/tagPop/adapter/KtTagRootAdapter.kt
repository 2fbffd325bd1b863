/*
 * Lists root-level tags, binding each TagTreeVo into a KtTagRootView (inflated from
 * item_tag_pop_root), which builds its own second-level list. setData must run before any row is
 * bound, because onBindItem reads the lateinit listener and throws if it was never assigned.
 */
package kt.search.tagPop.adapter

import android.content.Context
import android.view.ViewGroup

import com.velbemex.client.R
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.TagTreeVo

import h.h.tag.TagClickListener
import kt.beldario.adapter.CommentViewHolder
import kt.search.tagPop.widget.KtTagRootView

class KtTagRootAdapter(context: Context) : BaseAdapter<CommentViewHolder, TagTreeVo>(context) {


    /**
     * One listener shared by every root row and handed down through each nested level, so
     * selections and removals from any row reach the same handler.
     */
    lateinit var listener: TagClickListener


    fun setData(list: List<TagTreeVo>?, listener: TagClickListener) {
        this.listener = listener
        replaceData(list)
    }


    override fun onBindItem(result: TagTreeVo, holder: CommentViewHolder, position: Int) {
        super.onBindItem(result, holder, position)

        val ktTagRootView = holder.itemView.findViewById<KtTagRootView>(R.id.ktTagRootView)
        ktTagRootView.bindData(result, position, listener)
    }


    override fun onCreateViewHolder(p0: ViewGroup, viewType: Int): CommentViewHolder {
        val view = inflaterItemView(R.layout.item_tag_pop_root, p0)
        return CommentViewHolder(view)
    }


}
