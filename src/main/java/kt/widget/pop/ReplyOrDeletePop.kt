/*
 * Two-button action sheet on a discussion detail screen that forwards reply or delete to the host
 * activity's fragment and then closes itself. initViews calls findViews before bindButtons because
 * the click bindings need the lateinit buttons already assigned.
 */
package kt.widget.pop

import android.content.Context
import android.widget.TextView
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import kt.beldario.activity.memberids.KtDiscussionDetailAct

class ReplyOrDeletePop(context: Context): BasicFunctionPopWindow(context) {

    private lateinit var replyBtn:TextView
    private lateinit var deleteBtn:TextView

    var discussionId:Long?=null

    override fun initViews() {
        super.initViews()
        findViews()
        bindButtons()
    }

    private fun findViews(){
        replyBtn=getView(R.id.reply)
        deleteBtn=getView(R.id.delete)
    }

    private fun bindButtons(){
        ViewClickUtil.setOnDebouncedClickListener(replyBtn) {
            // The popup must be built with a KtDiscussionDetailAct context, or this cast throws.
            // If the activity's fragment is null, the action is skipped but the popup still
            // closes.
            val act=mContext as KtDiscussionDetailAct
            act.fragment?.showReplyDialog(2,null)
            dismissWithAnimation()
        }
        ViewClickUtil.setOnDebouncedClickListener(deleteBtn) {
            val act=mContext as KtDiscussionDetailAct
            act.fragment?.showDeleteDiscussionPop()
            dismissWithAnimation()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_reply_or_delete
    }


}
