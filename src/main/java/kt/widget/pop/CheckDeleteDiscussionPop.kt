/*
 * Shows a confirmation pop whose delete button removes one discussion through
 * CourseDiscussionHelper and then notifies the rest of the app over EventBus. Callers set
 * discussionId, and optionally finishAfterDelete, before the button can be tapped; initViews wires
 * the button once the layout is available. On a result other than false, the pop either finishes
 * the hosting detail screen or dismisses itself, and it posts a different pair of events in each
 * case.
 */
package kt.widget.pop

import android.content.Context
import android.widget.TextView
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.event.CourseCommentRefreshEvent
import com.velbemex.client.event.DiscussionDeletedEvent
import com.velbemex.client.event.DiscussionRemovedEvent
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import de.greenrobot.event.EventBus
import kt.api.helper.CourseDiscussionHelper
import kt.beldario.activity.memberids.KtDiscussionDetailAct

class CheckDeleteDiscussionPop(context: Context) : BasicFunctionPopWindow(context) {

    private lateinit var deleteBtn: TextView

    //是否删除后关闭详情页
    var finishAfterDelete:Boolean? = false
    /**
     * Must be assigned before the delete button is tapped, because the click handler asserts that
     * it is non-null.
     */
    var discussionId:Long? = null

    private fun initDeleteButton() {
        deleteBtn = getView(R.id.delete) as TextView
    }

    private fun setDeleteClickListener() {
        ViewClickUtil.setOnDebouncedClickListener(deleteBtn, object: ViewClickUtil.ClickAction{
            // The loading pop shown here is hidden on a false result and in the dismiss branch;
            // when finishAfterDelete is true it is not hidden, because the host activity is
            // finished instead.
            override fun perform() {
                (mContext as BaseActivity).showLoadingPop()
                CourseDiscussionHelper.deleteDiscussion(discussionId!!,
                        object:ErrorHandlingSubscriber<Boolean>(){
                            override fun onSuccess(result: Boolean?) {
                                if (result == false) {
                                    (mContext as BaseActivity).hideLoading()
                                    return
                                }
                                // True requires the host context to be a KtDiscussionDetailAct,
                                // which is finished here; listeners receive the deletion event and
                                // a course comment refresh rather than the removed event.
                                if (finishAfterDelete!!){
                                    EventBus.getDefault().post(DiscussionDeletedEvent())
                                    EventBus.getDefault().post(CourseCommentRefreshEvent())
                                    (mContext as KtDiscussionDetailAct).finish()
                                    ToastUtil.safeToast("评论已删除")
                                }
                                else{
                                    (mContext as BaseActivity).hideLoading()
                                    EventBus.getDefault().post(DiscussionDeletedEvent())
                                    EventBus.getDefault().post(DiscussionRemovedEvent())
                                    dismissWithAnimation()
                                    ToastUtil.safeToast("评论已删除")
                                }

                            }
                        })
            }
        })
    }

    override fun initViews() {
        super.initViews()
        initDeleteButton()
        setDeleteClickListener()
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_check_delete_discussion
    }


}
