/*
 * Popup of actions on a single comment: reply, stick or unstick, and delete. bindComment records
 * which comment and list position the popup acts on, sets the stick label and button visibility,
 * and shows the commenter's name with the text. Each button dismisses the popup and reports the
 * bound comment and position to the CommentActionListener. Clicks are ignored until a comment has
 * been bound.
 */
package kt.widget.pop

import android.content.Context
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.widget.TextView

import com.velbemex.client.R
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CommentVo
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow

/**
 * 类名：HandleCommentPop
 */
open class HandleCommentPop(context: Context, private val handleListener: CommentActionListener) :
    BasicFunctionOnlyConfirmPopWindow(context) {

    private var replyContentView: TextView? = null
    private var replyButton: TextView? = null
    private var stickButton: TextView? = null
    private var deleteButton: TextView? = null
    private var comment: CommentVo? = null
    /**
     * -1 marks that no comment has been bound yet; isReady treats any value below 0 as unbound.
     */
    private var position: Int = -1

    interface CommentActionListener {
        fun onReply(comment: CommentVo, position: Int)
        fun onStick(comment: CommentVo, position: Int)
        fun onDelete(comment: CommentVo, position: Int)
    }

    fun bindComment(commentVo: CommentVo, position: Int, userSessionId: Long) {
        this.comment = commentVo
        this.position = position

        updateButtonVisibility(commentVo, userSessionId)
        updateStickLabel(commentVo)
        // Name and text are joined by a full-width colon, e.g. name "A" and content "hi" give
        // "A：hi".
        setContent(commentVo.submiterName + "：" + commentVo.content)
    }

    /**
     * The label follows the current state: a comment already on top offers to cancel sticking, any
     * other offers to stick it.
     */
    private fun updateStickLabel(vo: CommentVo) =
        if (vo.isTop) ViewUtils.setText("取消置顶", stickButton)
        else ViewUtils.setText("置顶评论", stickButton)

    private fun updateButtonVisibility(vo: CommentVo, userSessionId: Long) {
        // Both buttons are shown first so that a hide from an earlier bind does not carry over;
        // delete is never hidden here, and when no user info is available the stick button stays
        // visible.
        ViewUtils.showViews(stickButton, deleteButton)

        // Only admins and the given user may stick comments
        if (!UserSession.isAdmin() && UserSession.getUserBasicInfo() != null && UserSession.getUserBasicInfo().id != userSessionId) {
            ViewUtils.hideView(stickButton)
        }
    }

    public override fun getLayoutId() = R.layout.pop_handle_comment

    override fun init(context: Context, layoutId: Int) {
        super.init(context, layoutId)

        // The casts are nullable, so an id missing from the layout leaves the field null instead
        // of throwing.
        replyContentView = contentView.findViewById(R.id.replyContent) as TextView?
        replyButton = contentView.findViewById(R.id.replyComment) as TextView?
        stickButton = contentView.findViewById(R.id.stickComment) as TextView?
        deleteButton = contentView.findViewById(R.id.deleteComment) as TextView?
    }

    override fun bindAll() {
        super.bindAll()

        ViewClickUtil.setOnDebouncedClickListener(replyButton, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (!isReady()) return

                // The popup is dismissed before the listener runs, so the callback sees it already
                // closed.
                dismiss()
                handleListener.onReply(comment!!, getPosition())
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(stickButton, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (!isReady()) return

                dismiss()
                handleListener.onStick(comment!!, getPosition())
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(deleteButton, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (!isReady()) return

                dismiss()
                handleListener.onDelete(comment!!, getPosition())
            }
        })
    }

    override fun setFullScreen() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun shouldSetBackground() = true

    override fun setContent(content: String) = ViewUtils.setText(content, replyContentView)

    /**
     * Passing true makes the fade and slide share one interpolator so they run in step; the exit
     * set mirrors this with fade-out and slide-out.
     */
    override fun createEnterAnimation(): AnimationSet = AnimationSet(true).apply {
        addAnimation(fadeIn)
        addAnimation(slideIn)
    }

    override fun createExitAnimation(): AnimationSet = AnimationSet(true).apply {
        addAnimation(fadeOut)
        addAnimation(slideOut)
    }

    fun getPosition() = position

    private fun isReady() = comment != null && position > -1
}
