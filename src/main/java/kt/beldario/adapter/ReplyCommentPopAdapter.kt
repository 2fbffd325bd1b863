/*
 * Shows one top-level course discussion per row in a comment popup, with its author, date, text,
 * like state and a nested list of replies. Each bind fills the row's views and wires three
 * actions: liking, replying or deleting, and paging in more replies. A nested
 * ReplyCommentListAdapter is built per row in bindReplyList; loadReplyPage and the reply dialog's
 * submit callback both write into it. The three dialog fields are created lazily once per adapter
 * and shared by all rows, so every use sets a fresh listener before calling show.
 */
package kt.beldario.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.DiscussionVo
import com.velbemex.client.entity.LikeParam
import com.velbemex.client.event.AdapterPositionEvent
import com.velbemex.client.request.LikeRequests
import com.velbemex.client.ui.activity.BaseActivity
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import app.image.ImageLoader
import de.greenrobot.event.EventBus
import kt.api.helper.CourseDiscussionHelper
import kt.beldario.activity.memberids.KtMemberCourseNeoAct
import kt.beldario.activity.memberids.KtRequiredLessonDetailAct
import kt.widget.dialog.ReplyDialog
import kt.widget.dialog.ReplyDialog2
import kt.widget.dialog.ReplyOrDeleteDialog

/**
 * The dialogs below start null and are reused across rows. Their listeners are replaced on each
 * click, so a callback always refers to the row that opened the dialog most recently.
 */
class ReplyCommentPopAdapter(list: List<DiscussionVo>? = null) : BaseQuickAdapter<DiscussionVo, BaseViewHolder>(R.layout.item_reply_comment_for_pop, list) {
    private var commentInputDialog: ReplyDialog2? = null
    private var moreActionDialog: ReplyOrDeleteDialog? = null
    private var replyDialog: ReplyDialog? = null

    /**
     * Binds one discussion. The reply list is rebuilt at the end by bindReplyList, which replaces
     * any adapter left on a recycled row.
     */
    override fun convert(helper: BaseViewHolder, item: DiscussionVo) {
        val layout: ConstraintLayout = helper.itemView.findViewById(R.id.reply_container)
        val replyCommentList: RecyclerView = helper.itemView.findViewById(R.id.reply_content_list)
        val commentMore: TextView = helper.itemView.findViewById(R.id.comment_more)
        val avatar: ImageView = helper.itemView.findViewById(R.id.avatar)
        val userName: TextView = helper.itemView.findViewById(R.id.user_name)
        val createDate: TextView = helper.itemView.findViewById(R.id.create_date)
        val commentContent: TextView = helper.itemView.findViewById(R.id.comment_content)
        val commentCount: TextView = helper.itemView.findViewById(R.id.comment_count)
        val likeCountTxt: TextView = helper.itemView.findViewById<TextView>(R.id.like_count)
        val likeIcon: ImageView = helper.itemView.findViewById(R.id.icon_like)


        // Formats the creation time as year/month/day and 24-hour minutes, for example 2021/03/05
        // 14:07.
        val formattedDate = TimeUtils.date2String(item.createDate, "yyyy/MM/dd HH:mm")
        ImageLoader.loadSizedCircleAvatar(mContext, item.submitterUserVo.avatar, 36, 36, avatar)
        // The paging label with its down arrow is shown only when there is more than one reply. A
        // discussion with exactly one reply shows no paging control.
        if (item.discussionCount > 1) {
            ViewUtils.showView(commentMore)
            ViewUtils.setText("加载更多回复", commentMore)
            commentMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arraw_down, 0)
        } else {
            ViewUtils.hideView(commentMore)
        }

        // Uses the alias when it is non-empty; otherwise it falls back to the submitter's user
        // name, which may be null.
        ViewUtils.setText(item.submitterAlias.takeIf { it.isNullOrEmpty().not() } ?: item.submitterUserVo?.userName, userName)
        // Official submitters get a gold name colour and everyone else gets grey.
        ViewUtils.setTextColor(userName, if (item.isOfficialSubmitter) Color.parseColor("#CF9C38") else Color.parseColor("#666666"))
        ViewUtils.setText(formattedDate, createDate)
        ViewUtils.setText(item.content, commentContent)
        ViewUtils.setText(item.discussionCount.toString(), commentCount)

        ViewUtils.setText(item.likeCount.toString(), likeCountTxt)
        ViewUtils.setImageResource(likeIcon, if (item.isLiked) R.drawable.icon_like_red else R.drawable.icon_like_normal)
        ViewUtils.setTextColorRes(likeCountTxt, if (item.isLiked) R.color.common_red_e84653 else R.color.text_gray_333)

        // Debounced so rapid taps don't fire several like requests. If the discussion has no id,
        // nothing is toggled and the count text is just reset to "0".
        ViewClickUtil.setOnDebouncedClickListener(likeIcon, object : ViewClickUtil.ClickAction {
            override fun perform() {
                item.id?.let {
                    toggleLike(item, likeIcon, likeCountTxt)
                } ?: ViewUtils.setText("0", likeCountTxt)
            }
        })
        // One action is shared by the content text, the reply count and the comment icon. The
        // author of the discussion first chooses between reply and delete; anyone else goes
        // straight to the reply dialog.
        ViewClickUtil.setOnDebouncedClickListeners(object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (item.isSelf) {
                    if(moreActionDialog == null) {
                        moreActionDialog = ReplyOrDeleteDialog()
                    }
                    moreActionDialog!!.setDialogListener(object : ReplyOrDeleteDialog.ActionListener {
                        override fun onDelete() {
                            if (replyDialog == null) {
                                // Assumes the adapter's context is a BaseActivity; any other host
                                // makes this cast throw.
                                replyDialog = ReplyDialog.factory.create(mContext as BaseActivity)
                            }
                            replyDialog!!.setDialogListener(object : ReplyDialog.DeleteConfirmListener {
                                override fun onConfirm() {
                                    // The position is read when deletion is confirmed, not when
                                    // the row was bound, so it reflects any shifts in the list
                                    // since then. The listener of the posted event performs the
                                    // actual removal.
                                    EventBus.getDefault().post(AdapterPositionEvent(helper.adapterPosition))
                                }
                            })
                            // Setting the id just before show tells the shared confirm dialog
                            // which comment to delete.
                            replyDialog!!.commentId = item.id
                            replyDialog!!.show((mContext as FragmentActivity).supportFragmentManager, "pop")
                        }

                        override fun onReply() {
                            showReplyPop(replyCommentList, commentMore, item, commentCount, layout)
                        }
                    })

                    moreActionDialog!!.show((mContext as FragmentActivity).supportFragmentManager, "pop")
                } else {
                    showReplyPop(replyCommentList, commentMore, item, commentCount, layout)
                }

            }
        }, commentContent, commentCount, helper.itemView.findViewById<ImageView>(R.id.icon_comment))

        bindReplyList(item, replyCommentList, commentMore, commentCount, layout)

    }


    /**
     * Opens the shared reply input dialog for a discussion. The views passed in belong to the row
     * that was tapped, so the submit callback can update that row in place.
     */
    private fun showReplyPop(replyCommentList: RecyclerView, commentMore: TextView, item: DiscussionVo, commentCount: TextView, layout: View?) {

        if (commentInputDialog == null) {
            commentInputDialog = ReplyDialog2.newInstance(mContext as BaseActivity)
        }
        commentInputDialog!!.apply {
            setDialogListener(object : ReplyDialog2.ReplyListener {
                override fun onDismissed() {
                    // On dismissal, unsent text is moved into the host screen's comment popup
                    // input; if there is none, that popup's comments are reloaded instead. Hosts
                    // other than these two activity types get neither.
                    when (mContext) {
                        is KtRequiredLessonDetailAct -> {
                            if (commentInputDialog!!.content.isNullOrEmpty().not())
                                (mContext as KtRequiredLessonDetailAct).fragment?.commentPop?.setInputText(commentInputDialog!!.content)
                            else (mContext as KtRequiredLessonDetailAct).fragment?.commentPop?.loadComments()
                        }
                        is KtMemberCourseNeoAct -> {
                            if (commentInputDialog!!.content.isNullOrEmpty().not())
                                (mContext as KtMemberCourseNeoAct).fragment?.commentPop?.setInputText(commentInputDialog!!.content)
                            else (mContext as KtMemberCourseNeoAct).fragment?.commentPop?.loadComments()
                        }
                    }

                }

                // Runs only when the row already has a reply adapter, which bindReplyList always
                // sets. For example, a count of 1 becomes 2 and the hidden paging label appears.
                // The nested list is then cleared and holds only the new reply at position 0.
                override fun onReplySubmitted(discussionVo: DiscussionVo) {
                    if (replyCommentList.adapter != null) {
                        item.discussionCount++
                        if (replyCommentList.visibility == View.GONE) {
                            replyCommentList.visibility = View.VISIBLE
                        }
                        if (layout != null && layout.visibility == View.GONE) {
                            layout.visibility = View.VISIBLE
                        }
                        if (commentMore.visibility == View.GONE && item.discussionCount > 1) {
                            commentMore.visibility = View.VISIBLE
                            ViewUtils.setText("加载更多回复", commentMore)
                            commentMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arraw_down, 0)
                        }
                        (replyCommentList.adapter as ReplyCommentListAdapter).clearReplies()
                        (replyCommentList.adapter as ReplyCommentListAdapter).addData(0, discussionVo)
                        ViewUtils.setText(item.discussionCount.toString(), commentCount)
                    }
                }
            })
            setDiscussion(item, 2, 6)
            show((mContext as FragmentActivity).supportFragmentManager, "pop")
        }
    }

    /**
     * Builds a new reply adapter on every bind. The hidden views cover the case where the
     * discussion has no preview replies.
     */
    private fun bindReplyList(discussionVo: DiscussionVo, replyCommentList: RecyclerView, commentMore: TextView, commentCount: TextView, layout: View) {
        // A page counter captured by the click listener below, so it lives as long as this bind.
        // The post-increment means successive taps request pages 0, 1 and 2, and a rebind starts
        // again from 0.
        var page = 0
        val replyAdapter = ReplyCommentListAdapter()
        replyCommentList.layoutManager = LinearLayoutManager(mContext)
        replyCommentList.adapter = replyAdapter
        replyAdapter.countView = commentCount
        replyAdapter.emptyView = layout
        replyAdapter.replyCount = discussionVo.discussionCount
        // The preview replies arrive with the discussion itself, so they show without a network
        // request.
        if (ViewFormatUtils.hasItems(discussionVo.topSubDiscussionVo)) {
            ViewUtils.showViews(replyCommentList, layout)
            replyAdapter.addData(discussionVo.topSubDiscussionVo)
        } else {
            ViewUtils.hideViews(replyCommentList, layout)
        }
        ViewClickUtil.setOnDebouncedClickListener(commentMore, object : ViewClickUtil.ClickAction {
            override fun perform() {
                loadReplyPage(discussionVo.id, page++, commentMore, replyAdapter)
            }
        })
    }

    /**
     * Fetches one page of replies under the given parent id and appends them. The paging label is
     * switched to the "all loaded" text with no icon once a page is empty or short.
     */
    private fun loadReplyPage(id: Long, page: Int, commentMore: TextView, replyAdapter: ReplyCommentListAdapter) {
        CourseDiscussionHelper.loadDiscussionsByParent(id, page, object : ErrorHandlingSubscriber<MutableList<DiscussionVo>>() {
            override fun onSuccess(data: MutableList<DiscussionVo>?) {
                // An empty result leaves the current replies in place and only marks the list as
                // fully loaded.
                if (data.isNullOrEmpty()) {
                    ViewUtils.setText("已加载全部回复", commentMore)
                    commentMore.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                } else {
                    // Page 0 clears the preview replies first, so they are not duplicated when the
                    // full list starts loading.
                    if (page == 0) replyAdapter.clearReplies()
                    // A page with fewer than 10 items is treated as the last one. For example, 7
                    // results show the final label, while exactly 10 keep the load-more arrow.
                    if (data.size < 10) {
                        ViewUtils.setText("已加载全部回复", commentMore)
                        commentMore.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    } else {
                        ViewUtils.setText("加载更多回复", commentMore)
                        commentMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arraw_down, 0)
                    }
                    replyAdapter.addData(data)
                }
            }
        })
    }

    /**
     * Updates the row at once, before the server answers. It flips the flag, the icon, the colour
     * and the count on the shared DiscussionVo so a rebind shows the same state, then sends the
     * matching add or cancel request.
     */
    private fun toggleLike(vo: DiscussionVo, likeIcon: ImageView, likeCountTxt: TextView) {

        var isLike = !vo.isLiked

        vo.isLiked = isLike

        ViewUtils.setImageResource(likeIcon, if (isLike) R.drawable.icon_like_red else R.drawable.icon_like_normal)
        ViewUtils.setTextColorRes(likeCountTxt, if (isLike) R.color.common_red_e84653 else R.color.text_gray_333)

        var likeCount = vo.likeCount

        likeCount = if (isLike) likeCount + 1 else likeCount - 1

        // Keeps the count from going below zero. For example, unliking at a count of 0 gives -1,
        // which is set back to 0.
        if (!isLike && likeCount < 0) likeCount = 0

        vo.likeCount = likeCount

        likeCountTxt.setText("${likeCount}")
        // Both requests target the discussion by id with the "DISCUSSION" type. A toast appears
        // only when adding returns true; the cancel result is ignored.
        if (isLike) LikeRequests.addLike(LikeParam(vo.id, null, "DISCUSSION"), object : ErrorHandlingSubscriber<Boolean>() {
            override fun onSuccess(data: Boolean?) {
                data?.let {
                    if (it) ToastUtil.safeToast("点赞成功")
                }
            }
        }) else LikeRequests.cancelLike(LikeParam(vo.id, null, "DISCUSSION"), object : ErrorHandlingSubscriber<Boolean>() {
            override fun onSuccess(data: Boolean?) {
            }
        })
    }
}
