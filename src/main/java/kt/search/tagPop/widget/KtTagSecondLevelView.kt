/*
 * Renders one second-level tag as a title, an expand/collapse control and a three-column grid of
 * its third-level tags. bindData stores the root tag, this tag, both positions and both listeners,
 * then refreshMoreState fills the grid with a truncated or full child list according to
 * isShowMore. Tapping the control flips isShowMore and asks the owner to rebind this row, which
 * reruns refreshMoreState. Tapping a grid cell reports a selection or a removal.
 */
package kt.search.tagPop.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AnimationHelper
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.TagTreeVo

import feed.decor.GridSpacingDecoration
import app.ui.tag.MoreClickListener
import h.h.tag.TagClickListener
import kt.bean.ChoosenTag
import kt.search.tagPop.adapter.KtTagThirdLevelAdapter

/**
 *  标签中的第二个
 */
class KtTagSecondLevelView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : FrameLayout(context, attrs, defStyleAttr) {
    var tagChildTitle: TextView

    var moreChild: TextView

    var moreTag: ImageView

    var tagThirdLevelRecyclerView: RecyclerView

    var rootPos: Int = 0

    lateinit var rootTagTreeVo: TagTreeVo

    lateinit var secondLevelTagTreeVo: TagTreeVo

    lateinit var ktTagThirdLevelAdapter: KtTagThirdLevelAdapter


    // A second-level tag with exactly this name gets SPECIAL_COUNT cells when collapsed instead of
    // DEFAULT_COUNT.
    var SPECIAL_PARENT: String = "环境布置"

    var SPECIAL_COUNT: Int = 6

    var DEFAULT_COUNT: Int = 3

    private lateinit var expandAnimation: RotateAnimation
    private lateinit var collapseAnimation: RotateAnimation


    init {
        var parentView = LayoutInflater.from(context).inflate(R.layout.view_tag_child, this)

        tagChildTitle = parentView.findViewById<TextView>(R.id.tagChildTitle) as TextView
        moreChild = parentView.findViewById<TextView>(R.id.moreChild) as TextView
        moreTag = parentView.findViewById<ImageView>(R.id.moreTag) as ImageView
        tagThirdLevelRecyclerView = parentView.findViewById<GridRecyclerView>(R.id.tagThirdLevelRecyclerView) as GridRecyclerView

        initThirdLevelRecycler()

        initMoreClick()

        expandAnimation = AnimationHelper.createRotateAnimation(0f, 180f, 200)

        collapseAnimation = AnimationHelper.createRotateAnimation(180f, 360f, 200)

    }


    // Rebuilds the grid from secondLevelTagTreeVo on every call, so the shown list follows
    // isShowMore. When collapsed, a SPECIAL_PARENT tag with 10 children shows subList(0, 6), any
    // other tag with 5 children shows subList(0, 3), and a tag with 3 or fewer shows all. When
    // expanded, the full childrens list is shown.
    private fun refreshMoreState() {
        ViewUtils.showViews(moreChild, moreTag)
        if (!secondLevelTagTreeVo.isShowMore) {
            ViewUtils.setText("展开", moreChild)
            ImageLoader.loadResource(context, R.drawable.tag_more, moreTag)
            // The special case needs more than six children. A special tag with 4 to 6 children
            // falls through to the next branch and is cut at three.
            if (TextUtils.equals(secondLevelTagTreeVo.name, SPECIAL_PARENT) && secondLevelTagTreeVo.childrens.size > SPECIAL_COUNT) {
                ktTagThirdLevelAdapter.setDataWithRootPos(secondLevelTagTreeVo.childrens.subList(0, SPECIAL_COUNT), rootPos)
            } else if (secondLevelTagTreeVo.childrens.size > DEFAULT_COUNT) {
                ktTagThirdLevelAdapter.setDataWithRootPos(secondLevelTagTreeVo.childrens.subList(0, DEFAULT_COUNT), rootPos)
            } else {
                ktTagThirdLevelAdapter.setDataWithRootPos(secondLevelTagTreeVo.childrens, rootPos)
            }
        } else {
            ViewUtils.setText("收起", moreChild)
            ImageLoader.loadResource(context, R.drawable.search_tag_hide, moreTag)
            ktTagThirdLevelAdapter.setDataWithRootPos(secondLevelTagTreeVo.childrens, rootPos)
        }

    }

    private lateinit var itemClickListener: TagClickListener

    private lateinit var moreClickListener: MoreClickListener


    // secondPos is kept for the more-click callback, and rootPos goes into every selection or
    // removal from this row.
    fun bindData(rootTagTreeVo: TagTreeVo, tagTreeVo: TagTreeVo, rootPos: Int, secondPos: Int, listener: TagClickListener, moreClickListener: MoreClickListener) {
        this.rootPos = rootPos
        this.secondPos = secondPos
        this.itemClickListener = listener
        this.moreClickListener = moreClickListener
        this.rootTagTreeVo = rootTagTreeVo
        this.secondLevelTagTreeVo = tagTreeVo

        ViewUtils.setText(tagTreeVo.name, tagChildTitle)

        refreshMoreState()
    }

    private fun initThirdLevelRecycler() {
        ktTagThirdLevelAdapter = KtTagThirdLevelAdapter(context)

        tagThirdLevelRecyclerView.isNestedScrollingEnabled = false

        val manager = GridLayoutManager(context, 3)

        tagThirdLevelRecyclerView.layoutManager = manager

        // Ten dp of spacing between grid cells, converted to pixels for the decoration.
        tagThirdLevelRecyclerView.addItemDecoration(GridSpacingDecoration(ConvertUtils.dp2px(10f)))

        tagThirdLevelRecyclerView.adapter = ktTagThirdLevelAdapter

        ktTagThirdLevelAdapter.setOnItemPositionClickListener(object : BaseAdapter.OnItemPositionClickListener {
            // A chosen cell calls removeTag with only the root position. An unchosen one is logged
            // and passed on as a ChoosenTag that holds all three levels plus rootPos.
            override fun onItemPositionClick(o: Any?, position: Int) {
                //标签点击
                var tagTreeVo = o as TagTreeVo

                if (tagTreeVo.isChoosen) {
                    itemClickListener.removeTag(rootPos)
                } else {
                    AnalyticsUtils.trackEventWithKeyValue("sxqbq_dj", "tagName", tagTreeVo.name)
                    itemClickListener.selectTag(ChoosenTag(rootTagTreeVo, secondLevelTagTreeVo, tagTreeVo, rootPos))
                }

            }
        })

    }


    /**
     * 更多点击的监听
     */
    private fun initMoreClick() {

        ViewClickUtil.setOnDebouncedClickListener(moreChild, object : ViewClickUtil.ClickAction {
            override fun perform() {

                // isShowMore flips only when the child list exists, but the row is still asked to
                // refresh either way.
                if (secondLevelTagTreeVo.childrens != null) {
                    secondLevelTagTreeVo.isShowMore = !secondLevelTagTreeVo.isShowMore
                }

                // secondPos is this row's index in KtTagSecondLevelAdapter, which KtTagRootView's
                // listener passes to notifyItemChanged.
                moreClickListener.onMoreClick(secondPos)

            }
        })


    }


    var secondPos: Int = 0

}
