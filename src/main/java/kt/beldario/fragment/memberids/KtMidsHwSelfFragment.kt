/*
 * Pages through one user's submitted homework answers and shows them as a list where each day's
 * date header is followed by that day's answer cards. createDataSource asks
 * MemberRightHelper.findMyAnswerTab for the current page, and the subscriber flattens each day and
 * its answerVos into the shared items list that MyMultiAdapter was built on, then notifies the
 * adapter. onPrepare has to run before the first request so that userId holds the "userid"
 * argument. When the first page is empty, the list is hidden and the empty layout shows a fixed
 * message.
 */
package kt.beldario.fragment.memberids

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.loadmore.SimpleGoneEndLoadMoreView
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CourseCommentViewVo
import com.velbemex.client.entity.UserBasicInfo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.pictureselect.SelectMediaView

import java.util.Date

import kt.api.helper.MemberRightHelper
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.bean.kgids.CourseExamAnswerViewVo
import kt.bean.kgids.CourseListenDayViewVo
import kt.beldario.activity.memberids.adapter.KtMemberTCAdapter

class KtMidsHwSelfFragment : SimpleRecyclerViewBaseFragment<MultiItemEntity>() {
    /**
     * Stays 0 until onPrepare reads it from the fragment arguments.
     */
    private var userId: Long = 0
    /**
     * Holds only the most recent page's response, replaced on every success rather than
     * accumulated.
     */
    private var dayList: List<CourseListenDayViewVo>? = null
    override fun createDataSource() =
        MemberRightHelper.findMyAnswerTab(page, userId, object : ErrorHandlingSubscriber<List<CourseListenDayViewVo>>() {
            override fun onSuccess(incomeDetailVOS: List<CourseListenDayViewVo>?) {
                dayList = incomeDetailVOS
                // On the first page, null or empty data returns early, which skips page++ so the
                // page number stays put. Data that is present clears items first, so a refresh
                // replaces the old rows instead of appending to them.
                if (isFirstPage()) {
                    if (!ViewFormatUtils.isNotEmpty(incomeDetailVOS)) {
                        ViewUtils.hideView(view?.findViewById<RecyclerView>(R.id.recyclerView))
                        ViewUtils.showView(emptyView)
                        emptyView?.findViewById<TextView>(R.id.empty_text)?.text = "还没有提交作业呢"
                        return
                    } else {
                        items?.clear()
                    }
                }
                ViewUtils.showView(view?.findViewById<RecyclerView>(R.id.recyclerView))
                ViewUtils.hideView(emptyView)
                // Only the early return skips this. A later page that comes back empty still
                // advances: page 2 empty gives page 3, followed by loadMoreEnd.
                page++
                if (ViewFormatUtils.isNotEmpty(incomeDetailVOS)) {
                    // Each day header is followed by that day's answers
                    for (incomeDetailVO in incomeDetailVOS!!) {
                        // Days D1 (answers a, b) and D2 (answer c) flatten to the rows D1, a, b,
                        // D2, c, five in total, and the adapter tells headers from answers by item
                        // type.
                        items?.add(incomeDetailVO)
                        items?.addAll(incomeDetailVO.answerVos)
                    }
                    adapter?.notifyDataSetChanged()
                    // Lets the adapter request another page, whereas loadMoreEnd in the else
                    // branch stops further requests.
                    adapter?.loadMoreComplete()
                } else {
                    adapter?.loadMoreEnd()
                }
            }
        })

    override fun onPrepare() {
        userId = arguments!!.getLong("userid")
    }

    override fun setupRecycler() {
        super.setupRecycler()
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.setBackgroundColor(ViewFormatUtils.getColor(R.color.color_bg_alpha_gray))
        // With this view, nothing is drawn once loading has ended.
        adapter?.setLoadMoreView(SimpleGoneEndLoadMoreView())
        adapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
            // The listener is bound to the RecyclerView and defers loadFirstPage by 10 ms through
            // that view's handler.
            recyclerView?.postDelayed(Runnable { loadFirstPage() }, 10)
        }, view?.findViewById<RecyclerView>(R.id.recyclerView))
    }

    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
        // The adapter wraps the same items list that onSuccess mutates, so changes only appear
        // after notifyDataSetChanged.
        return MyMultiAdapter(items)
    }

    /**
     * Widened to public so callers outside the fragment can reset paging; it only delegates to the
     * base class.
     */
    public override fun resetPage() {
        super.resetPage()
    }

    override fun getEmptyLayoutRes(): Int {
        return R.layout.component_public_empty_txt
    }

    /**
     * Picks a layout from each item's MultiItemEntity type, reusing the A and B constants from
     * KtMidsLessonSelfFragment for header and answer rows.
     */
    class MyMultiAdapter<T : MultiItemEntity> : BaseMultiItemQuickAdapter<T, BaseViewHolder> {
        constructor(data: MutableList<T>?) : super(data) {
            addItemType(KtMidsLessonSelfFragment.A, R.layout.item_memberids_more_lesson_title_self)
            addItemType(KtMidsLessonSelfFragment.B, R.layout.item_memberids_more_hw_self)
        }

        override fun convert(helper: BaseViewHolder, item: T) {
            when (helper.getItemViewType()) {
                KtMidsLessonSelfFragment.A -> {
                    // Assumes every type-A item is a CourseListenDayViewVo, and any other class
                    // throws ClassCastException.
                    val vo1 = item as CourseListenDayViewVo
                    val textView = helper.getView<TextView>(R.id.text_item_pop)
                    // A null date falls back to the current time and is formatted as month and
                    // day.
                    textView.text = TimeUtils.date2String(vo1.getDate() ?: Date(), "MM月dd日")
                    val viewLine = helper.getView<View>(R.id.view_line)
                    // The top row hides its divider so the list does not open with a separator,
                    // while every later header shows one.
                    if (helper.getLayoutPosition() == 0) {
                        ViewUtils.hideView(viewLine)
                    } else {
                        ViewUtils.showView(viewLine)
                    }
                }
                KtMidsLessonSelfFragment.B -> {
                    val vo = item as CourseExamAnswerViewVo
                    helper.setText(R.id.mTxtContentReply, vo.getAnswer())
                    helper.setText(R.id.mTxtTopSketch, vo.getExamTitle())
                    val mediaView = helper.getView<SelectMediaView>(R.id.mMediaView)
                    KtMemberClockInnerFragment.setupMediaView(mContext, mediaView, vo.getFileVos())
                    val mTxtCommentNum = helper.getView<TextView>(R.id.mTvCommentCount)
                    val mTxtLikeNum = helper.getView<TextView>(R.id.mTvLikeCount)
                    mTxtCommentNum.setText(vo.getCommentCount().toString())
                    mTxtCommentNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_comment, 0, 0, 0)
                    mTxtLikeNum.setText(vo.getLikeCount().toString())
                    // The comment icon is fixed, but the like icon switches between liked and
                    // unliked on getLike.
                    if (vo.getLike()) {
                        mTxtLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_like, 0, 0, 0)
                    } else {
                        mTxtLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_unlike, 0, 0, 0)
                    }
                    val mLayoutComment = helper.getView<View>(R.id.mLayoutComment)
                    val mTxtName = helper.getView<TextView>(R.id.mTxtCommentAuthor)
                    val mTxtMessage = helper.getView<TextView>(R.id.mTxtCommentContent)
                    // Only the first comment is previewed. Its author gets a " :" suffix, the name
                    // is blank when the user or name is missing, and the whole block is removed
                    // when there are no comments.
                    if (ViewFormatUtils.isNotEmpty(vo.getCommentVos())) {
                        mLayoutComment.setVisibility(View.VISIBLE)
                        val courseCommentViewVo: CourseCommentViewVo = vo.getCommentVos().get(0)
                        val userInfo: UserBasicInfo? = courseCommentViewVo.userVo
                        if (userInfo != null && !StringUtils.isEmpty(userInfo.userName)) {
                            mTxtName.setText(userInfo.userName + " :")
                        } else {
                            mTxtName.setText("")
                        }
                        mTxtMessage.setText(courseCommentViewVo.content)
                    } else {
                        mLayoutComment.setVisibility(View.GONE)
                    }
                    // Tapping the card opens the course web page, but only when the answer id is
                    // non-null. The click is debounced to drop rapid repeats.
                    ViewClickUtil.setOnDebouncedClickListenersVarargs(object : ViewClickUtil.ClickAction {
                        override fun perform() {
                            if (vo.id != null) {
                                KtMemberTCAdapter.launchCourseWeb(mContext, vo.id!!)
                            }
                        }
                    }, helper.getView(R.id.mLayoutLessonRecord))
                    // Tapping the title opens the exam page, and only when both examId and
                    // scheduleId are present.
                    ViewClickUtil.setOnDebouncedClickListener(helper.getView(R.id.mTxtTopSketch), object : ViewClickUtil.ClickAction {
                        override fun perform() {
                            if (vo.examId != null && vo.scheduleId != null) {
                                KtMemberTCAdapter.launchExamWeb(mContext, vo.examId!!, vo.scheduleId!!)
                            }
                        }
                    })
                }
            }
        }
    }

    companion object
}
