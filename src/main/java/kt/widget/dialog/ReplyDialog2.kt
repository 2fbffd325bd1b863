/*
 * Shows a bottom-anchored dialog where the user types up to a 600-character counter's worth of
 * text and posts it through CourseDiscussionHelper.addDiscussion as a course comment, a comment on
 * a discussion, or a reply to another comment. Callers configure it with setEntityInfo or
 * setDiscussion before it is shown, because onResume reads mode. onCreateView binds the views,
 * onViewCreated wires cancel, outside-tap and enlarge, and onResume runs applyMode to attach the
 * counter watcher and a debounced send action for the current mode. On success, results go out
 * through host activity methods, EventBus events or the ReplyListener, and the dialog closes.
 */
package kt.widget.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.DiscussionEntityType
import com.velbemex.client.entity.DiscussionVo
import com.velbemex.client.entity.UserVo
import com.velbemex.client.event.DiscussionDeletedEvent
import com.velbemex.client.event.DiscussionRemovedEvent
import com.velbemex.client.event.CourseCommentRefreshEvent
import com.velbemex.client.event.CommentAddedEvent
import com.velbemex.client.event.ContentUpdateEvent
import com.velbemex.client.ui.activity.BaseActivity
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import de.greenrobot.event.EventBus

import java.util.Date

import kotlinx.android.synthetic.main.dialog_reply_discussion_edit.*

import kt.api.helper.CourseDiscussionHelper
import kt.beldario.activity.memberids.KtMemberTrainCampAct
import kt.beldario.activity.memberids.KtRequiredCourseDetailAct

/**
 * 问答评论回复
 * 1、评论其他人的讨论
 * 2、回复其他人的评论
 */
class ReplyDialog2 : DialogFragment() {
    private lateinit var editText:EditText
    private lateinit var sendBtn:TextView
    private lateinit var limitText:TextView
    private lateinit var replyName:TextView
    /**
     * Latest text from the editor. onTextChanged writes it and the send actions read it, and it
     * stays null until the first edit. It is not saved in the instance bundle.
     */
    var content:String? = null
    //num = 1:发表评论
    //num = 2,评论讨论
    //num = 3,评论其他人的评论
    private var mode:Int? = null

    /**
     * The id sent with modes 1 and 2. It is a course id when set by setEntityInfo and the
     * discussion's own id when set by setDiscussion. Mode 3 ignores it and uses
     * discussion.entityId instead.
     */
    var entityId : Long? = null
        private set
    /**
     * Chooses the reaction after a successful send. In mode 1, values 4, 5 and 6 each notify a
     * different host. In modes 2 and 3, only 6 builds a local copy and calls the listener.
     */
    var sourceType:Int? = null
        private set
    var discussion:DiscussionVo? = null//被评论的讨论对象，num = 2,3生效
        private set
    /**
     * Used only to show and hide the loading popup. It is set by newInstance and is not restored
     * after recreation, so the ?. calls then do nothing.
     */
    var hostActivity: BaseActivity? = null
    companion object {
        fun newInstance(hostActivity:BaseActivity): ReplyDialog2{
            val fragment = ReplyDialog2()
            fragment.hostActivity = hostActivity
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full dialog theme without an action bar. The window is then made transparent and pinned
        // to the bottom in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar)
        // Restores only keys that onSaveInstanceState wrote, so fields left null before saving
        // stay null here.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mode")) mode = savedInstanceState.getInt("mode")
            if (savedInstanceState.containsKey("entityId")) entityId = savedInstanceState.getLong("entityId")
            if (savedInstanceState.containsKey("sourceType")) sourceType = savedInstanceState.getInt("sourceType")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Null fields are skipped rather than written. This is why onCreate checks containsKey
        // before reading.
        mode?.let { outState.putInt("mode", it) }
        entityId?.let { outState.putLong("entityId", it) }
        sourceType?.let { outState.putInt("sourceType", it) }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_reply_discussion_edit, container)
        // A transparent window background lets the layout's own shape show through. ADJUST_RESIZE
        // shrinks the window when the keyboard opens, which keeps the bottom input bar visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Fills the lateinit fields that applyMode later reads, so it must run before onResume.
        bindViews(view)
        return view
    }
    override fun onDestroyView() {
        super.onDestroyView()
       }
    private var dialogListener: ReplyListener? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dialog recreated after rotation has no listener, since the listener is not saved.
        dialogListener?.onDismissed()
    }


    override fun onResume() {
        super.onResume()
        // Runs after onCreateView, so the bound views exist. It also reapplies the counter from
        // content when the dialog returns from the background.
        applyMode(mode!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The synthetic ids cancel, parent and enlarge_btn are looked up on the fragment's view,
        // so this must run after onCreateView has returned it.
        initListeners()
    }

    /**
     * Toggles the editor between 3 and 9 lines. Each tap flips it: false becomes true, giving 9
     * lines and the reduce icon.
     */
    private var enlarged = false
    private fun initListeners() {
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // Tapping the outer container, outside the input area, closes the dialog just like cancel.
        parent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        enlarge_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                enlarged = !enlarged

                if(enlarged){
                    editText.setLines(9)
                    ViewUtils.setImageResource(enlarge_btn,R.drawable.icon_reduce)
                }else{
                    editText.setLines(3)
                    ViewUtils.setImageResource(enlarge_btn,R.drawable.icon_enlarge)
                }
            }
        })

    }


    /**
     * Runs on every resume. It sets the counter and send colour from any existing content,
     * installs the text watcher, then attaches the send action that matches mode. An unknown mode
     * gets no send action.
     */
    private fun applyMode(mode: Int){
        // With no content, the counter keeps its layout text and only the send colour changes to
        // the second colour.
        if(!content.isNullOrEmpty()) {
            limitText.text = "${content!!.length}/600"
            ViewUtils.setTextColor(sendBtn, Color.parseColor("#CF9C38"))
        }else{
            ViewUtils.setTextColor(sendBtn, Color.parseColor("#999999"))
        }

        editText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            // Runs on every keystroke and mirrors the editor into content. For example, typing
            // "hello" gives "5/600" and the first colour, and clearing the field gives "0/600" and
            // the second colour.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                content = editText.text.toString()
                limitText.text = "${content!!.length}/600"
                if(!content.isNullOrEmpty()) {
                    ViewUtils.setTextColor(sendBtn, Color.parseColor("#CF9C38"))
                }else{
                    ViewUtils.setTextColor(sendBtn, Color.parseColor("#999999"))
                }
            }
        })

        when(mode){
            1 -> {
                ViewUtils.hideView(replyName)
                // A debounced listener keeps rapid taps from firing several requests. The empty
                // check below makes sending with no text do nothing.
                ViewClickUtil.setOnDebouncedClickListener(sendBtn, object : ViewClickUtil.ClickAction{
                    override fun perform() {
                        if(!content.isNullOrEmpty()) {
                            val disc = DiscussionVo()
                            val userVo = UserVo()
                            // Builds a local submitter from the session user, so the new comment
                            // can be shown right away without reloading.
                            userVo.avatar = UserSession.getUserVo().avatar
                            userVo.userName = UserSession.getUserVo().userName
                            disc.entityType = DiscussionEntityType.COURSE
                            disc.entityId = entityId
                            disc.content = content
                            disc.createDate = Date()
                            disc.submitterUserVo = userVo
                            // The loading popup is hidden on both success and error. Otherwise it
                            // would stay on screen after a failed request.
                            hostActivity?.showLoadingPop()
                            CourseDiscussionHelper.addDiscussion(disc, object : ErrorHandlingSubscriber<Long>() {
                                override fun onSuccess(result: Long?) {
                                    hostActivity?.hideLoading()
                                    // The server returns the new id, which is stored on the local
                                    // copy before it is handed to the host.
                                    disc.id = result
                                    disc.isSelf = true
                                    // Source 4 adds the comment to the course detail's comment
                                    // fragment. Source 5 passes it to the training camp screen.
                                    // Source 6 broadcasts it. Any other value only closes and
                                    // clears.
                                    if(sourceType == 4){
                                        (context as KtRequiredCourseDetailAct).lessonFragment!!.commentFragment!!.addComment(disc)
                                        EventBus.getDefault().post(CourseCommentRefreshEvent())
                                    }else if(sourceType == 5){
                                        (context as KtMemberTrainCampAct).showDiscussion(disc)
                                        EventBus.getDefault().post(ContentUpdateEvent())
                                    }else if(sourceType == 6){
                                        EventBus.getDefault().post(CommentAddedEvent(disc))
                                    }
                                    // Closes the dialog first, then clears the editor so reopened
                                    // content starts empty.
                                    dismiss()
                                    ViewUtils.setText("",editText)
                                    ToastUtil.safeToast("发送成功")
                                }

                                override fun onError(e: Throwable?) {
                                    super.onError(e)
                                    hostActivity?.hideLoading()
                                }
                            })
                        }
                    }
                })
            }
            2 -> {
                updateReplyName()
                ViewClickUtil.setOnDebouncedClickListener(sendBtn, object : ViewClickUtil.ClickAction{
                    override fun perform() {
                        if(!content.isNullOrEmpty()) {
                            val disc = DiscussionVo()
                            // Comments on a discussion use entityType DISCUSSION with entityId set
                            // to that discussion's id. For example, a discussion with id 42 sends
                            // entityId 42.
                            disc.entityType = DiscussionEntityType.DISCUSSION
                            disc.entityId = entityId
                            disc.content = content
                            hostActivity?.showLoadingPop()
                            CourseDiscussionHelper.addDiscussion(disc, object : ErrorHandlingSubscriber<Long>() {
                                override fun onSuccess(result: Long?) {
                                    hostActivity?.hideLoading()
                                    // Only source 6 gets a fully built local copy through the
                                    // listener. The other sources rely on the two events below to
                                    // refresh.
                                    if(sourceType == 6){
                                        val userVo = UserVo()
                                        userVo.avatar = UserSession.getUserVo().avatar
                                        userVo.userName = UserSession.getUserVo().userName
                                        disc.id = result
                                        disc.submitterUserVo = userVo
                                        disc.createDate = Date()
                                        disc.isSelf = true
                                        dialogListener?.onReplySubmitted(disc)
                                    }
                                    // These events are posted after every successful send in this
                                    // mode, whatever sourceType is.
                                    EventBus.getDefault().post(DiscussionDeletedEvent())
                                    EventBus.getDefault().post(DiscussionRemovedEvent())
                                    dismiss()
                                    ViewUtils.setText("",editText)
                                    ToastUtil.safeToast("发送成功")
                                }

                                override fun onError(e: Throwable?) {
                                    super.onError(e)
                                    hostActivity?.hideLoading()
                                }
                            })
                        }
                    }
                })
            }
            3 -> {
                updateReplyName()
                ViewClickUtil.setOnDebouncedClickListener(sendBtn, object : ViewClickUtil.ClickAction{
                    override fun perform() {
                        if(!content.isNullOrEmpty()) {
                            val disc = DiscussionVo()
                            disc.entityType = DiscussionEntityType.DISCUSSION
                            // A reply keeps the parent's target and links the parent through
                            // replyToId. For example, a comment with entityId 7 and id 42 sends
                            // entityId 7 and replyToId 42.
                            disc.entityId = discussion!!.entityId
                            disc.content = content
                            disc.replyToId = discussion!!.id
                            hostActivity?.showLoadingPop()
                            CourseDiscussionHelper.addDiscussion(disc, object : ErrorHandlingSubscriber<Long>() {
                                override fun onSuccess(result: Long?) {
                                    hostActivity?.hideLoading()
                                    if(sourceType == 6){
                                        val userVo = UserVo()
                                        val submitter = discussion!!.submitterUserVo
                                        userVo.avatar = UserSession.getUserVo().avatar
                                        userVo.userName = UserSession.getUserVo().userName
                                        disc.id = result
                                        disc.replyToId = discussion!!.id
                                        disc.submitterUserVo = userVo
                                        disc.replyToUserVo = submitter
                                        disc.createDate = Date()
                                        disc.isSelf = true
                                        // Copies whether the replied-to author is official, and
                                        // that author's alias, so the local copy can show its
                                        // reply label without a reload.
                                        disc.setOfficialReplyToUserId(discussion!!.isOfficialSubmitter)
                                        disc.replyToUserName = discussion!!.getSubmitterAlias()
                                        dialogListener?.onReplySubmitted(disc)
                                    }
                                    EventBus.getDefault().post(DiscussionDeletedEvent())
                                    EventBus.getDefault().post(DiscussionRemovedEvent())
                                    dismiss()
                                    ViewUtils.setText("",editText)
                                    ToastUtil.safeToast("发送成功")
                                }

                                override fun onError(e: Throwable?) {
                                    super.onError(e)
                                    hostActivity?.hideLoading()
                                }
                            })
                        }
                    }
                })
            }
        }
    }

    /**
     * The listener is kept only in memory. It receives onReplySubmitted for source 6 in modes 2
     * and 3, and onDismissed whenever the dialog closes.
     */
    fun setDialogListener(dialogListener:ReplyListener){
        this.dialogListener = dialogListener
    }

    interface ReplyListener{
        fun onReplySubmitted(discussion: DiscussionVo)
        fun onDismissed()
   }



    /**
     * Looks up the four views from the inflated layout. The lateinit fields throw if they are read
     * before this runs.
     */
    private fun bindViews(view: View) {
        editText = view.findViewById(R.id.edit_content)
        sendBtn = view.findViewById(R.id.send_comment)
        limitText = view.findViewById(R.id.limit_text)
        replyName = view.findViewById(R.id.reply_name)
    }

     private fun updateReplyName(){

        // The reply label is shown only for a valid discussion that is not the user's own. Mode 2
        // or 3 with the user's own item hides it.
        if(ViewFormatUtils.isValid(discussion) && discussion?.isSelf != true) {

            // 没有别名时显示用户名
            var submitterName = if (discussion?.submitterAlias.isNullOrEmpty())
                // An empty or null alias falls back to the account user name. A non-empty alias is
                // shown instead of the user name.
                discussion?.submitterUserVo?.userName
            else discussion?.submitterAlias

            ViewUtils.showView(replyName)
            ViewUtils.setText("回复 "+submitterName, replyName)
        }else{
            ViewUtils.hideView(replyName)
        }
    }

    /**
     * 发送评论
     */
    fun setEntityInfo(entityId:Long,mode: Int,sourceType:Int? = null){
        // Must be called before the dialog resumes, because onResume dereferences mode. It leaves
        // discussion untouched.
        this.entityId = entityId
        this.mode = mode
        this.sourceType = sourceType
    }

    /**
     * 回复评论
     */
    fun setDiscussion(data:DiscussionVo,mode:Int){
        // Delegates with a null sourceType. In that case no success branch that checks sourceType
        // runs.
        this.setDiscussion(data,mode,null)
    }

    /**
     * 回复评论
     */
    fun setDiscussion(data: DiscussionVo,mode: Int,sourceType:Int? = null){
        // Stores the target discussion and also sets entityId to its id, which is the value mode 2
        // sends.
        this.discussion = data
        this.entityId = data.id
        this.mode = mode
        this.sourceType = sourceType
    }

}
