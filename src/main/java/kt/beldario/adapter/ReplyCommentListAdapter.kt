/*
 * Shows the replies under one comment as single HTML-styled lines and lets the user reply to them
 * or delete their own. convert escapes names and content, colours them by whether each side is an
 * official account, and attaches a click that sends own replies through a reply-or-delete choice
 * and others straight to showCommentMenu. Deleting and submitting keep replyCount, countView and
 * emptyView in step with the list. The three dialogs are created once and reused. On dismissal,
 * the reply dialog hands any unsent draft back to the host activity's comment popup, or makes the
 * popup reload.
 */
package kt.beldario.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.DiscussionVo
import com.velbemex.client.ui.activity.BaseActivity

import kt.beldario.activity.memberids.KtMemberCourseNeoAct
import kt.beldario.activity.memberids.KtRequiredLessonDetailAct
import kt.widget.dialog.ReplyDialog
import kt.widget.dialog.ReplyDialog2
import kt.widget.dialog.ReplyOrDeleteDialog

class ReplyCommentListAdapter(list: List<DiscussionVo?>?=null) : BaseQuickAdapter<DiscussionVo, BaseViewHolder>(R.layout.item_comment_detail_comment, list) {

    /**
     * Set by the owner; replyCount is a running total changed here only by submit and delete, not
     * derived from the list size.
     */
    var emptyView: View? = null
    var countView: TextView? = null
    var replyCount: Int = 0

    /**
     * Empties the list and redraws it; replyCount, countView and emptyView are left untouched.
     */
    fun clearReplies(){
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Each dialog is created on first use and then reused; its listener is replaced on every click
     * so it acts on the row just tapped.
     */
    private var replyDialog: ReplyDialog2? = null
    private var actionDialog : ReplyOrDeleteDialog? = null
    private var deleteDialog : ReplyDialog? =null

    override fun convert(helper: BaseViewHolder, item: DiscussionVo) {

        val name: String = if(!item.submitterAlias.isNullOrEmpty()) item.submitterAlias else item.submitterUserVo.userName
        val username = helper.itemView.findViewById<TextView>(R.id.reply_content)
        val time = helper.itemView.findViewById<TextView>(R.id.reply_date)
        ViewUtils.setText(TimeUtils.date2String(item.createDate, "yyyy/MM/dd HH:mm"),time)

        // Both are HTML-escaped before going into the markup, so a name or content containing < or
        // & shows as text instead of changing the styling.
        val nameText = htmlText(name)
        val contentText = htmlText(item?.content)
        // A reply reads "name 回复 target: content"; an official name is gold (#CF9C38), a regular
        // submitter dark grey and a regular target light grey, so an official user answering a
        // regular one gives a gold name and a #999999 target.
        val contentStr:String = if( item?.replyToId!=null ){
            val replyName: String = if (!item?.replyToUserName.isNullOrEmpty()) item.replyToUserName else item.replyToUserVo.userName
            val replyNameText = htmlText(replyName)
            if(item?.isOfficialSubmitter!! && item?.isOfficialReplyToUserId!!) "<b><font color='#CF9C38'>$nameText 回复 </font><font color='#CF9C38'>$replyNameText</font></b><font color='#333333'>: $contentText</font>"
            else if(!item?.isOfficialSubmitter!! && item?.isOfficialReplyToUserId!!) "<b><font color='#333333'>$nameText 回复 </font><font color='#CF9C38'>$replyNameText</font></b><font color='#333333'>: $contentText</font>"
            else if(item?.isOfficialSubmitter!! && !item?.isOfficialReplyToUserId!!) "<b><font color='#CF9C38'>$nameText 回复 </font><font color='#999999'>$replyNameText</font></b><font color='#333333'>: $contentText</font>"
            else "<b><font color='#333333'>$nameText 回复 </font><font color='#999999'>$replyNameText</font></b><font color='#333333'>: $contentText</font>"
        } else if( item?.isOfficialSubmitter!! ) {
            "<b><font color='#CF9C38'>$nameText: </font></b><font color='#333333'>$contentText</font>"
        }else{
            "<b><font color='#333333'>$nameText</font></b><font color='#333333'>: $contentText</font>"
        }
        ViewUtils.setHtmlText(contentStr, username)

        ViewClickUtil.setOnDebouncedClickListener(helper.itemView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // Own replies offer reply or delete; others open the reply dialog directly
                if(item.isSelf){
                    if(actionDialog == null)
                    actionDialog = ReplyOrDeleteDialog()
                    actionDialog?.setDialogListener(object : ReplyOrDeleteDialog.ActionListener{
                        override fun onDelete() {

                            if(deleteDialog == null)
                                deleteDialog = ReplyDialog.factory.create(mContext as BaseActivity)
                            deleteDialog?.setDialogListener(object : ReplyDialog.DeleteConfirmListener {
                                override fun onConfirm() {
                                    // The count drops before the row goes, and the displayed
                                    // number is clamped at 0; emptyView is hidden only once both
                                    // the list and the count are empty.
                                    replyCount -= 1
                                    // adapterPosition is read when confirmation arrives, so it
                                    // reflects any rows inserted or removed since the click.
                                    remove(helper.adapterPosition)
                                    ViewUtils.setText(if(replyCount <= 0) (0).toString() else replyCount.toString(), countView)
                                    if(data.size <= 0 && replyCount <= 0 ) ViewUtils.hideView(emptyView)
                                }
                            })
                            deleteDialog?.commentId = item.id
                            deleteDialog?.show((mContext as FragmentActivity).supportFragmentManager,"")
                        }

                        override fun onReply() {
                            showCommentMenu(item)
                        }
                    })
                    actionDialog?.show((mContext as FragmentActivity).supportFragmentManager,"")
                }else{
                    showCommentMenu(item)
                }
            }

        })
    }

    private fun htmlText(value: String?): String = TextUtils.htmlEncode(value.toString())

    private fun showCommentMenu(vo: DiscussionVo){

        if(replyDialog == null)
            replyDialog = ReplyDialog2.newInstance(mContext as BaseActivity)

        replyDialog?.setDialogListener(object : ReplyDialog2.ReplyListener{
            override fun onDismissed() {
                // Only the two course activities are handled: a non-empty draft is put back into
                // their comment popup's input, otherwise the popup reloads its comments. Other
                // hosts get nothing on dismissal.
                if (mContext is KtRequiredLessonDetailAct) {
                    val act = (mContext as KtRequiredLessonDetailAct)
                    if(!replyDialog?.content.isNullOrEmpty())
                        act.fragment?.commentPop?.setInputText(replyDialog?.content)
                    else act.fragment?.commentPop?.loadComments()
                } else if (mContext is KtMemberCourseNeoAct) {
                    val act = (mContext as KtMemberCourseNeoAct)
                    if(!replyDialog?.content.isNullOrEmpty())
                        act.fragment?.commentPop?.setInputText(replyDialog?.content)
                    else act.fragment?.commentPop?.loadComments()
                }
            }

            override fun onReplySubmitted(discussionVo: DiscussionVo) {
                // A new reply goes to the top of the list and raises the count; countView is
                // updated only if one was set.
                addData(0,discussionVo)
                replyCount += 1
                if(countView != null) ViewUtils.setText(replyCount.toString(),countView)
            }
        })
        // The second argument is 2 for the user's own discussion and 3 otherwise; the third is 6
        // in both cases.
        if(vo.isSelf) replyDialog?.setDiscussion(vo,2,6)
        else replyDialog?.setDiscussion(vo,3,6)

        replyDialog?.show((mContext as FragmentActivity).supportFragmentManager, "pop")
    }

}
