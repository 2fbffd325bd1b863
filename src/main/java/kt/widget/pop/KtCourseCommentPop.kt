/*
 * Shows a course's discussion comments in a popup with a count header, a paged list, an
 * empty-state view and an input bar that opens a reply dialog. initViews registers the popup on
 * the default EventBus, then finds and sizes the views, then creates the adapter and layout
 * manager, and only after that builds the scroll listener, which casts that layout manager.
 * setCourseId starts the first load: one request for the total count and one for page 0. Later
 * pages come from the scroll listener. The two onEvent handlers change commentCount locally and
 * insert or remove rows without reloading.
 */
package kt.widget.pop

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.DiscussionVo
import com.velbemex.client.event.AdapterPositionEvent
import com.velbemex.client.event.CommentAddedEvent
import com.velbemex.client.listener.LinearLoadMoreListener
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

import de.greenrobot.event.EventBus

import kt.api.helper.CourseDiscussionHelper
import kt.beldario.adapter.ReplyCommentPopAdapter
import kt.widget.dialog.ReplyDialog2

class KtCourseCommentPop(mContext: Context) : BasicFunctionPopWindow(mContext) {

    private var txtCount: TextView? = null

    private var rvComments: RecyclerView? = null
    private var replyAdapter: ReplyCommentPopAdapter? = null
    private var scrollListener: LinearLoadMoreListener? = null

    private var emptyHintSet: View? = null
    private var inputArea: FrameLayout? = null
    private var inputText: TextView? = null

    private var commentDialog: ReplyDialog2? = null

    /**
     * Stays 0 until setCourseId is called; the same value is sent to both helper requests and to
     * the reply dialog.
     */
    private var courseId: Long = 0

    /**
     * Public counter that drives the header text. It is set from the server count, raised by
     * CommentAddedEvent and lowered by AdapterPositionEvent; at zero or below the header switches
     * to the label without a number.
     */
    var commentCount = 0

    override fun getLayoutId(): Int {
        return R.layout.pop_course_comment
    }

    /**
     * The order is required: setupListeners builds the scroll listener from the
     * LinearLayoutManager that initAdapter installs, so initAdapter must run first.
     */
    override fun initViews() {
        super.initViews()

        // Register for events
        EventBus.getDefault().register(this)

        // Setup views
        setupViews()

        // Configure adapter
        initAdapter()

        // Bind click listeners
        setupListeners()
    }

    private fun setupViews() {
        txtCount = findView(R.id.txt_course_comment_count) as TextView?
        rvComments = findView(R.id.course_comment_list) as RecyclerView?
        inputArea = findView(R.id.incl_come_on) as FrameLayout?
        emptyHintSet = findView(R.id.view_empty_comment_set)
        inputText = findView(R.id.txt_comment_input) as TextView?

        // Adjust heights
        adjustLayoutHeights()
    }

    /**
     * Both heights come from the real screen height minus fixed offsets. The list's offset is
     * larger, so it is always shorter than the container by the difference between ConvertUtils.dp2px(275F) and
     * ConvertUtils.dp2px(140F).
     */
    private fun adjustLayoutHeights() {
        val popContainer = findView(R.id.pop_container) as View
        val containerLp = popContainer.layoutParams
        // rvComments is dereferenced with !!, so setupViews must have found the list before this
        // runs. Example on a 2400 px tall screen at density 3: 140dp is 420 px and 275dp is 825
        // px, giving a container of 1980 px and a list of 1575 px.
        val recyclerViewLp = rvComments!!.layoutParams

        containerLp.height = ScreenUtil.getRealScreenHeight() - ConvertUtils.dp2px(140F)
        recyclerViewLp.height = ScreenUtil.getRealScreenHeight() - ConvertUtils.dp2px(275F)

        popContainer.layoutParams = containerLp
        rvComments!!.layoutParams = recyclerViewLp
    }

    private fun setupListeners() {
        // Setup scroll listener
        createScrollListener()
        // createScrollListener has just assigned the field, so this throw is reached only if that
        // assignment did not happen.
        rvComments?.addOnScrollListener(scrollListener ?: throw UninitializedPropertyAccessException(
            "mScrollListener"
        ))

        // Setup input area click listener
        ViewClickUtil.setOnDebouncedClickListener(inputArea, object : ViewClickUtil.ClickAction {
            override fun perform() {
                showCommentDialog()
            }
        })
    }

    /**
     * The dialog is created once and reused, but its listener is set again on every show. When the
     * dialog closes, any unsent text it still holds is copied into the input bar; otherwise the
     * bar is reset to the default empty text.
     */
    private fun showCommentDialog() {
        if (commentDialog == null) {
            // context is cast to BaseActivity here and to FragmentActivity below, so the popup
            // must be built with an activity of both types or a ClassCastException is thrown.
            commentDialog = ReplyDialog2.newInstance(context as BaseActivity)
        }

        commentDialog!!.setDialogListener(object : ReplyDialog2.ReplyListener {
            override fun onReplySubmitted(discussionVo: DiscussionVo) {
                // Reply submitted callback
            }

            override fun onDismissed() {
                if (!commentDialog!!.content.isNullOrEmpty()) {
                    setInputText(commentDialog!!.content)
                } else {
                    setInputText()
                }
            }
        })

        commentDialog!!.setEntityInfo(courseId, 1, 6)
        commentDialog!!.show((context as FragmentActivity).supportFragmentManager, "pop")
    }

    private fun initAdapter() {
        replyAdapter = ReplyCommentPopAdapter()
        rvComments?.layoutManager = LinearLayoutManager(context)
        rvComments?.adapter = replyAdapter
        rvComments?.setItemViewCacheSize(20)
    }

    private fun createScrollListener() {
        // Depends on initAdapter having set a LinearLayoutManager. If it is absent or of another
        // type, the cast throws.
        val lm = rvComments?.layoutManager as LinearLayoutManager
        scrollListener = object : LinearLoadMoreListener(lm) {
            override fun loadPage(currentPage: Int) {
                // fromScroll = true skips the count request, so scrolling only appends rows.
                loadComments(currentPage, true)
            }
        }
    }

    // Event bus listeners
    fun onEvent(event: CommentAddedEvent) {
        commentCount++
        ViewUtils.setText(commentCount.toString() + "条留言互动", txtCount)
        if (emptyHintSet != null && emptyHintSet!!.visibility == View.VISIBLE) {
            ViewUtils.hideView(emptyHintSet)
        }
        if (rvComments != null && rvComments!!.visibility == View.GONE) {
            ViewUtils.showView(rvComments)
        }
        if (replyAdapter != null) {
            event.discussionVo?.let { replyAdapter!!.addData(0, it) }
            rvComments?.scrollToPosition(0)
        }
    }

    /**
     * Lowers the count and removes the row at event.position. Going from 1 to 0 switches the
     * header to the label without a number and shows the empty hint in place of the list.
     */
    fun onEvent(event: AdapterPositionEvent) {
        commentCount--
        if (commentCount <= 0) {
            ViewUtils.setText("留言互动", txtCount)
            ViewUtils.hideView(rvComments)
            ViewUtils.showView(emptyHintSet)
        } else {
            ViewUtils.setText(commentCount.toString() + "条留言互动", txtCount)
        }
        replyAdapter?.remove(event.position)
    }

    fun getCourseId(): Long {
        return courseId
    }

    /**
     * Setting the id immediately reloads the count and page 0, so the views must already be
     * initialised.
     */
    fun setCourseId(courseId: Long) {
        this.courseId = courseId
        loadComments(0, false)
    }

    /**
     * Called with no argument, this writes the default empty string, which clears the input bar.
     */
    fun setInputText(text: String? = "") {
        ViewUtils.setText(text, inputText)
    }

    /**
     * With fromScroll false, the count is refreshed first, and a null count becomes 0. The page
     * request sends currentPage as it is.
     */
    fun loadComments(currentPage: Int = 0, fromScroll: Boolean = false) {
        if (!fromScroll) {
            CourseDiscussionHelper.countCourseDiscussions(courseId, object :
                ErrorHandlingSubscriber<Int>() {
                override fun onSuccess(integer: Int?) {
                    commentCount = integer ?: 0
                    if (commentCount <= 0) {
                        ViewUtils.setText("留言互动", txtCount)
                    } else {
                        ViewUtils.setText("${commentCount}条留言互动", txtCount)
                    }
                }
            })
        }

        CourseDiscussionHelper.loadCourseDiscussions(
            courseId,
            currentPage,
            object : ErrorHandlingSubscriber<MutableList<DiscussionVo>>() {
                override fun onSuccess(discussionVos: MutableList<DiscussionVo>?) {
                    // An empty result on page 0 means the course has no comments, so the empty
                    // hint is shown. An empty later page changes nothing, which leaves the rows
                    // already loaded in place.
                    if (discussionVos == null || discussionVos.isEmpty()) {
                        if (currentPage == 0) {
                            ViewUtils.hideView(rvComments)
                            ViewUtils.showView(emptyHintSet)
                        }
                    } else {
                        if (emptyHintSet != null && emptyHintSet!!.visibility == View.VISIBLE) {
                            ViewUtils.hideView(emptyHintSet)
                        }
                        if (rvComments != null && rvComments!!.visibility == View.GONE) {
                            ViewUtils.showView(rvComments)
                        }
                        if (replyAdapter != null) {
                            // Pages are appended to the end of the adapter; nothing here clears
                            // earlier rows.
                            replyAdapter!!.addData(discussionVos)
                        }
                    }
                }
            })
    }
}
