/*
 * Lists the second-level tags under one root tag, handing each child to a KtTagSecondLevelView
 * with the root tag, the root row's position and both listeners. setSecondLevelData stores that
 * context before replaceData, so rows bound after the refresh see the new root. Binding before the
 * first call fails on the lateinit fields.
 */
package kt.search.tagPop.adapter

import android.content.Context
import android.view.ViewGroup

import com.velbemex.client.R
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.TagTreeVo

import app.ui.tag.MoreClickListener
import h.h.tag.TagClickListener
import kt.beldario.adapter.CommentViewHolder
import kt.search.tagPop.widget.KtTagSecondLevelView

class KtTagSecondLevelAdapter(context: Context) : BaseAdapter<CommentViewHolder, TagTreeVo>(context) {


    /**
     * Index of the owning root row. KtTagSecondLevelView copies it into ChoosenTag and passes it
     * to removeTag.
     */
    private var rootPos: Int = 0

    lateinit var rootTagTreeVo: TagTreeVo

    lateinit var listener: TagClickListener

    lateinit var moreClickListener: MoreClickListener

    fun setSecondLevelData(rootTagTreeVo: TagTreeVo, tagTreeVos: List<TagTreeVo>, rootPos: Int, listener: TagClickListener, moreClickListener: MoreClickListener) {
        this.rootTagTreeVo = rootTagTreeVo
        this.rootPos = rootPos
        this.listener = listener
        this.moreClickListener = moreClickListener
        replaceData(tagTreeVos)
    }


    override fun onBindItem(result: TagTreeVo, holder: CommentViewHolder, position: Int) {
        super.onBindItem(result, holder, position)

        val ktTagSecondLevelView = holder.itemView.findViewById<KtTagSecondLevelView>(R.id.ktTagSecondLevelView)
        // position is this child's index in the list and becomes the secondPos that the row
        // reports back when its more control is tapped.
        ktTagSecondLevelView.bindData(rootTagTreeVo, result, rootPos, position, listener, moreClickListener)
    }


    override fun onCreateViewHolder(p0: ViewGroup, viewType: Int): CommentViewHolder {
        val view = inflaterItemView(R.layout.item_tag_pop_second_level, p0)
        return CommentViewHolder(view)
    }


}
