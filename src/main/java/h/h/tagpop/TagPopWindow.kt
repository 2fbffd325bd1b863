/*
 * Shows tag trees in a popup list and tracks the tag chosen under each root, one slot per root
 * position in choosenTags. Selecting or removing through the listener built in setTagTrees updates
 * tag flags and slots, redraws that root's row and passes the call on to the listener given to
 * showWithListener. onInitViews creates the adapter, so it must run before setTagTrees, and
 * showWithListener must supply its listener before any tag changes.
 */
package h.h.tagpop

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.velbemex.client.widget.pop.base.BasePopWindow
import feed.decor.DividerDecoration
import h.h.tag.TagClickListener
import kt.bean.ChoosenTag
import kt.search.tagPop.adapter.KtTagRootAdapter
import kt.search.ui.act.KtSearchResultAct

class TagPopWindow(act: KtSearchResultAct) : BasicFunctionPopWindow(act) {
    companion object {

        fun getEnterAnimation(): TranslateAnimation = BasePopWindow.slideInBack

        fun getExitAnimation(): TranslateAnimation = BasePopWindow.slideOutBack
    }

    override fun createExitAnimation(): AnimationSet? {
        val set = AnimationSet(true)
        set.addAnimation(TagPopWindow.getExitAnimation())
        return set
    }

    override fun createEnterAnimation(): AnimationSet {
        val set = AnimationSet(true)
        set.addAnimation(TagPopWindow.getEnterAnimation())
        return set
    }

    lateinit var recyclerView: RecyclerView

    override fun onInitViews() {
        super.onInitViews()
        recyclerView = findViewSafe<View>(R.id.container) as RecyclerView
        val screenWidth = ScreenUtil.getRealScreenWidth()
        // Integer math indents the list by 40/375 of the screen width, e.g. 1080 px gives 43200 /
        // 375 = 115 px.
        val realWidth = screenWidth * 40 / 375
        val layoutParams = recyclerView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.marginStart = realWidth
        recyclerView.layoutParams = layoutParams
        val divider = ConvertUtils.dp2px(10.0f)
        recyclerView.addItemDecoration(DividerDecoration(divider, divider))
        ktTagRootAdapter = KtTagRootAdapter(mContext)
        recyclerView.adapter = ktTagRootAdapter
    }

    /**
     * Cancel removes every filled slot through the pop listener, so each removal also resets flags
     * and informs the outer listener.
     */
    override fun bindCancelClick() {
        ViewClickUtil.setOnDebouncedClickListener(mCancel, object : ViewClickUtil.ClickAction {
            override fun perform() {
                for (i in choosenTags.indices) {
                    if (choosenTags[i] != null) {
                        iItemClickListenerForPop.removeTag(i)
                    }
                }
            }
        })
    }

    override fun bindAll() {
        super.bindAll()
        // Confirm only closes the window; the chosen tags stay as they are.
        ViewClickUtil.setOnDebouncedClickListener(confirmView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                dismissWithAnimation()
            }
        })
    }

    override fun init(context: Context, layoutId: Int) {
        super.init(context, layoutId)
    }

    lateinit var ktTagRootAdapter: KtTagRootAdapter
    /**
     * The listener built here goes to the adapter and is returned by showWithListener, so both
     * change selections through the same code.
     */
    fun setTagTrees(tagTreeVos: List<TagTreeVo>) {
        iItemClickListenerForPop = object : TagClickListener {
            override fun removeTag(position: Int) {
                // The position must be 0 to 15; an empty slot changes no flags or rows but is
                // still forwarded to the outer listener.
                val oldChoosenTag = choosenTags[position]
                choosenTags[position] = null
                if (oldChoosenTag?.rootTag != null) {
                    oldChoosenTag.rootTag!!.isChoosen = false
                }
                if (oldChoosenTag?.secondLevelTag != null) {
                    oldChoosenTag.secondLevelTag!!.isChoosen = false
                }
                if (oldChoosenTag?.thirdLevelTag != null) {
                    oldChoosenTag.thirdLevelTag!!.isChoosen = false
                }
                oldChoosenTag?.secondLevelTag?.choosenTag = oldChoosenTag?.thirdLevelTag
                if (oldChoosenTag != null) {
                    ktTagRootAdapter.notifyItemChanged(oldChoosenTag.rootTagPos)
                }
                iItemClickListenerForTagsRecyclerView.removeTag(position)
            }

            override fun selectTag(choosenTag: ChoosenTag) {
                // Any slot already holding a tag with the same root id is removed first, so each
                // root keeps at most one choice.
                for (i in choosenTags.indices) {
                    if (choosenTags[i] != null) {
                        if (choosenTag.rootTag?.id == choosenTags[i]?.rootTag?.id) {
                            iItemClickListenerForPop.removeTag(i)
                        }
                    }
                }
                choosenTag.rootTag?.isChoosen = true
                choosenTag.secondLevelTag?.isChoosen = true
                choosenTag.thirdLevelTag?.isChoosen = true
                choosenTag.secondLevelTag?.choosenTag = choosenTag.thirdLevelTag
                choosenTag.rootTag?.choosenTag = choosenTag.secondLevelTag
                // rootTagPos must be below 16; the chosen tag keeps a reference to the shared
                // array itself.
                choosenTags[choosenTag.rootTagPos] = choosenTag
                choosenTag.choosenTags = choosenTags
                // When the third level's name is the fixed prefix literal followed by the second
                // level's name, tagsForShow becomes a view of the second level's children without
                // the first, e.g. [first, A, B] gives [A, B].
                if (choosenTag.thirdLevelTag != null) {
                    if (TextUtils.equals("全部${choosenTag.secondLevelTag!!.name}", choosenTag.thirdLevelTag!!.name)) {
                        choosenTag.tagsForShow = choosenTag.secondLevelTag!!.childrens.subList(1, choosenTag.secondLevelTag!!.childrens.size)
                    }
                }
                ktTagRootAdapter.notifyItemChanged(choosenTag.rootTagPos)
                iItemClickListenerForTagsRecyclerView.selectTag(choosenTag)
            }
        }
        ktTagRootAdapter.setData(tagTreeVos, iItemClickListenerForPop)
    }

    /**
     * Sixteen slots indexed by root position; null means nothing is chosen under that root.
     */
    val choosenTags: Array<ChoosenTag?> = arrayOfNulls<ChoosenTag?>(16)

    fun showWithListener(parent: View?, gravity: Int, xoff: Int, yoff: Int, iItemClickListenerForTagsRecyclerView: TagClickListener): TagClickListener {
        showAtLocation(parent, gravity, xoff, yoff)
        this.iItemClickListenerForTagsRecyclerView = iItemClickListenerForTagsRecyclerView
        return iItemClickListenerForPop
    }

    /**
     * Reading either lateinit field before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var iItemClickListenerForTagsRecyclerView: TagClickListener
    lateinit var iItemClickListenerForPop: TagClickListener

    override fun getLayoutId(): Int = R.layout.pop_search_tag_tree

}
