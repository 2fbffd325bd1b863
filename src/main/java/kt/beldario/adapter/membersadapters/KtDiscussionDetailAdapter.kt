/*
 * Binds the replies listed on the discussion detail screen, one row each, showing the submitter's
 * avatar, name and date and the reply text. When a reply answers another user, the target's name
 * is passed to CommentTextView along with the "回复 " reply text. Row taps are forwarded to the
 * hosting KtDiscussionDetailAct's fragment: own replies open the reply-or-delete popup, and other
 * replies open the reply dialog. The adapter must be built with that activity as its context,
 * because the click handler casts mContext to it.
 */
package kt.beldario.adapter.membersadapters

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.DiscussionVo
import com.evtaza.jdkit_library.jdwidget.text.CommentTextView

import kt.beldario.activity.memberids.KtDiscussionDetailAct
import kt.beldario.adapter.CommentViewHolder

class KtDiscussionDetailAdapter(context: Context) : BaseAdapter<CommentViewHolder, DiscussionVo>(context) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val inflateView = inflaterItemView(R.layout.item_reply_comment, parent)
        return CommentViewHolder(inflateView)
    }

    override fun onBindItem(result: DiscussionVo, holder: CommentViewHolder, position: Int) {
        // 获取View
        val avatarImv = holder.itemView.findViewById<ImageView>(R.id.avatar)
        val userNameTxv = holder.itemView.findViewById<TextView>(R.id.user_name)
        val createDateTxv = holder.itemView.findViewById<TextView>(R.id.create_date)
        val content = holder.itemView.findViewById<CommentTextView>(R.id.comment_content)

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
        val commentInfo = CommentTextView.CommentInfo()
        content.textColor = Color.parseColor("#333333")
        // Set on the view before setData is called, alongside the text color.
        content.replyText = "回复 "
        commentInfo.comment = result.content
        // Only replies with a replyToId get a target name; nickname stays blank in both branches.
        // The stored replyToUserName is used first, and replyToUserVo's user name is used when it
        // is null or empty. The link color follows isOfficialReplyToUserId.
        if (result.replyToId != null) {
            if (result.replyToUserName.isNullOrEmpty()) {
                if (result.isOfficialReplyToUserId) {
                    content.linkColor = Color.parseColor("#CF9C38")
                } else {
                    content.linkColor = Color.parseColor("#999999")
                }
                commentInfo.nickname = ""
                commentInfo.toNickname = result.replyToUserVo.userName
            } else {
                if (result.isOfficialReplyToUserId) {
                    content.linkColor = Color.parseColor("#CF9C38")
                } else {
                    content.linkColor = Color.parseColor("#999999")
                }
                commentInfo.nickname = ""
                commentInfo.toNickname = result.replyToUserName
            }
        }
        // Called for every row. Without a reply target, commentInfo carries only the comment text.
        content.setData(commentInfo)
        // 设置点击事件
        ViewClickUtil.setOnDebouncedClickListenersVarargs(object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (result.isSelf) {
                    (mContext as KtDiscussionDetailAct).fragment?.let {
                        it.showReplyOrDeletePop(result.id)
                    }
                } else {
                    (mContext as KtDiscussionDetailAct).fragment?.let {
                        it.showReplyDialog(3, result)
                    }
                }
            }
        }, holder.itemView, content)

    }

}
