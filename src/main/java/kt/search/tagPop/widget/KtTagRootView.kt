/*
 * Renders one root tag as a title above a nested RecyclerView of its second-level tags. The
 * constructor inflates view_tag_parent into this frame and creates the nested adapter once.
 * bindData later refills that adapter with the tag's children and a MoreClickListener that redraws
 * a single second-level row when its expand control fires.
 */
package kt.search.tagPop.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.TagTreeVo

import app.ui.tag.MoreClickListener
import h.h.tag.TagClickListener
import kt.search.tagPop.adapter.KtTagSecondLevelAdapter

/**
 * 标签中的第一个
 */
class KtTagRootView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1)
    : FrameLayout(context, attrs, defStyleAttr) {


    var tagTootTitle: TextView

    var tagSecondLevelRecyclerView: RecyclerView

    lateinit var ktTagSecondLevelAdapter: KtTagSecondLevelAdapter


    init {
        var parentView = LayoutInflater.from(context).inflate(R.layout.view_tag_parent, this)

        tagTootTitle = parentView.findViewById<TextView>(R.id.tagTootTitle)
        tagSecondLevelRecyclerView = parentView.findViewById<RecyclerView>(R.id.tagSecondLevelRecyclerView)

        initAdapter()
    }

    private fun initAdapter() {

        tagSecondLevelRecyclerView.isNestedScrollingEnabled = false

        ktTagSecondLevelAdapter = KtTagSecondLevelAdapter(context)

        tagSecondLevelRecyclerView.adapter = ktTagSecondLevelAdapter

    }

    /**
     * position is this root row's index in KtTagRootAdapter. It becomes the rootPos carried by
     * every level below.
     */
    fun bindData(tagTreeVo: TagTreeVo, position: Int, listener: TagClickListener) {
        ViewUtils.setText(tagTreeVo.name, tagTootTitle)
        var list: List<TagTreeVo> = if (tagTreeVo.isChoosen) tagTreeVo.childrens else tagTreeVo.childrens
        // The listener only refreshes the row at the given position. What changes that row's
        // rendering is the isShowMore flag the row toggled on its own tag before calling back,
        // which is read again when the row rebinds.
        ktTagSecondLevelAdapter.setSecondLevelData(tagTreeVo, list, position, listener, object : MoreClickListener {
            override fun onMoreClick(position: Int) {
                ktTagSecondLevelAdapter.notifyItemChanged(position)
            }
        })
    }

}
