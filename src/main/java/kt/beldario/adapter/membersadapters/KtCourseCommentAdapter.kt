/*
 * Binds top-level discussion comments into a list, one row each, showing the submitter's avatar,
 * name and date, the comment text, reply and like counts, and a preview of the first sub-reply
 * when there is one. Tapping the like icon calls toggleLike, which changes the bound DiscussionVo
 * and the row's views right away and then sends an add-like or cancel-like request. Tapping the
 * text, row, preview or "more" label opens KtDiscussionDetailAct for that discussion. addData puts
 * new comments at the top rather than the end.
 */
package kt.beldario.adapter.membersadapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.DiscussionVo
import com.velbemex.client.entity.LikeParam
import com.velbemex.client.request.LikeRequests
import com.evtaza.jdkit_library.jdwidget.text.CommentTextView

import kt.beldario.activity.memberids.KtDiscussionDetailAct
import kt.beldario.adapter.CommentViewHolder

class KtCourseCommentAdapter(context: Context) : BaseAdapter<CommentViewHolder, DiscussionVo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val inflateView = inflaterItemView(R.layout.item_course_comment, parent)
        return CommentViewHolder(inflateView)
    }

    override fun onBindItem(result: DiscussionVo, holder: CommentViewHolder, position: Int) {
        // May be null, and it decides whether the reply preview block is shown or hidden further
        // down.
        val topDiscussion = result.topSubDiscussionVo
        // 获取View
        val avatarImv = holder.itemView.findViewById<ImageView>(R.id.avatar)
        // Views are looked up again on every bind instead of being kept in the holder.
        val userNameTxv = holder.itemView.findViewById<TextView>(R.id.user_name)
        val createDateTxv = holder.itemView.findViewById<TextView>(R.id.create_date)
        val content = holder.itemView.findViewById<TextView>(R.id.comment_content)
        val replyContent = holder.itemView.findViewById<CommentTextView>(R.id.reply_content)
        val commentCount = holder.itemView.findViewById<TextView>(R.id.comment_count)
        val likeCount = holder.itemView.findViewById<TextView>(R.id.like_count)
        val likeIcon = holder.itemView.findViewById<ImageView>(R.id.icon_like)
        val commentMore = holder.itemView.findViewById<TextView>(R.id.comment_more)

        // 数据填充
        val date = TimeUtils.date2String(result.createDate, "yyyy/MM/dd HH:mm")
        val submitterUserVo = result.submitterUserVo
        ImageLoader.loadSizedCircleAvatar(mContext, submitterUserVo.avatar, ConvertUtils.dp2px(36f), ConvertUtils.dp2px(36f), avatarImv)
        val alias = result.submitterAlias
        // A null or empty alias falls back to the account user name.
        ViewUtils.setText(if (alias.isNullOrEmpty()) submitterUserVo.userName else result.submitterAlias, userNameTxv)
        ViewUtils.setTextColor(userNameTxv, if (result.isOfficialSubmitter) Color.parseColor("#CF9C38") else Color.parseColor("#666666"))
        ViewUtils.setText(date, createDateTxv)
        // 设置内容
        ViewUtils.setText(result.content, content)
        ViewUtils.setText(result.discussionCount.toString(), commentCount)
        ViewUtils.setText(result.likeCount.toString(), likeCount)
        ViewUtils.setImageResource(likeIcon, if (result.isLiked) R.drawable.icon_like_red else R.drawable.icon_like_normal)
        ViewUtils.setTextColorRes(likeCount, if (result.isLiked) R.color.common_red_e84653 else R.color.text_gray_333)

        // The listener captures this row's result, so toggleLike changes the same object the
        // adapter holds, and the new state survives a rebind.
        ViewClickUtil.setOnDebouncedClickListener(likeIcon, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (result.id != null) {
                    toggleLike(result, likeIcon, likeCount)
                } else {
                    // An item without an id sends no request and does not change its like state;
                    // only the count label is reset to "0".
                    ViewUtils.setText("0", likeCount)
                }
            }
        })
        // 设置回复内容
        if (topDiscussion != null) {
            // Both branches set the container's visibility because rows are recycled and a reused
            // row may still show an older item's preview.
            ViewUtils.showView(holder.itemView.findViewById<ConstraintLayout>(R.id.reply_container))
            val commentInfo = CommentTextView.CommentInfo()
            replyContent.textColor = Color.parseColor("#333333")
            replyContent.typeface = Typeface.DEFAULT_BOLD
            commentInfo.comment = topDiscussion.content
            // Both branches pick the same link color from isOfficialSubmitter; they differ only in
            // where the nickname comes from. toNickname is blank because the preview shows no
            // reply target.
            if (topDiscussion.submitterAlias.isNullOrEmpty()) {
                if (topDiscussion.isOfficialSubmitter) {
                    replyContent.linkColor = Color.parseColor("#CF9C38")
                } else {
                    replyContent.linkColor = Color.parseColor("#333333")
                }
                commentInfo.nickname = topDiscussion.submitterUserVo.userName
                commentInfo.toNickname = ""
            } else {
                if (topDiscussion.isOfficialSubmitter) {
                    replyContent.linkColor = Color.parseColor("#CF9C38")
                } else {
                    replyContent.linkColor = Color.parseColor("#333333")
                }
                commentInfo.nickname = topDiscussion.submitterAlias
                commentInfo.toNickname = ""
            }
            replyContent.setData(commentInfo)
            // The label appears only when more replies exist than the one previewed. A count of 3
            // gives "查看全部3条回复"; a count of 1 hides it.
            if (result.discussionCount > 1) {
                commentMore.text = "查看全部${result.discussionCount}条回复"
                ViewUtils.showView(commentMore)
            } else {
                ViewUtils.hideView(commentMore)
            }
        } else {
            ViewUtils.hideView(holder.itemView.findViewById<ConstraintLayout>(R.id.reply_container))
        }

        // 设置点击事件
        ViewClickUtil.setOnDebouncedClickListenersVarargs(object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (result.isSelf) {
                    KtDiscussionDetailAct.start(mContext, result.id, true)
                } else {
                    KtDiscussionDetailAct.start(mContext, result.id)
                }
            }
        }, content, holder.itemView.findViewById<LinearLayout>(R.id.comment_container), replyContent, commentMore)

    }

    /**
     * Updates the icon, color and count before the request goes out, so the row changes at once.
     * Nothing in the subscribers below undoes it if the request fails.
     */
    private fun toggleLike(itemDate: DiscussionVo, likeIcon: ImageView, likeCount: TextView) {
        itemDate.isLiked = !itemDate.isLiked
        ViewUtils.setImageResource(likeIcon, if (itemDate.isLiked) R.drawable.icon_like_red else R.drawable.icon_like_normal)
        ViewUtils.setTextColorRes(likeCount, if (itemDate.isLiked) R.color.common_red_e84653 else R.color.text_gray_333)
        var currentCount = itemDate.likeCount
        if (itemDate.isLiked) {
            currentCount++
        } else {
            // Unliking at a count of 0 gives -1, which is clamped back to 0 so the label never
            // goes negative.
            currentCount--
            if (currentCount < 0) {
                currentCount = 0
            }
        }
        itemDate.likeCount = currentCount
        likeCount.text = currentCount.toString()
        // The request is chosen by the state after the flip. Both requests send the same LikeParam
        // with the "DISCUSSION" type.
        if (itemDate.isLiked) {
            val likeParam = LikeParam(itemDate.id, null, "DISCUSSION")
            LikeRequests.addLike(likeParam, object : ErrorHandlingSubscriber<Boolean>() {
                override fun onSuccess(t: Boolean?) {
                    // The toast shows only when the server result is exactly true; a null or false
                    // result stays silent.
                    if (t == true) {
                        ToastUtil.safeToast("点赞成功")
                    }
                }
            })
        } else {
            val likeParam = LikeParam(itemDate.id, null, "DISCUSSION")
            LikeRequests.cancelLike(likeParam, object : ErrorHandlingSubscriber<Boolean>() {
                override fun onSuccess(t: Boolean?) {

                }
            })
        }
    }

    override fun addData(data: DiscussionVo) {
        // New comments go in at index 0, so the newest shows first. notifyItemInserted(0) inserts
        // just that row instead of refreshing the whole list.
        datas.add(0, data)
        notifyItemInserted(0)
    }

}
