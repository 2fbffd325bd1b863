/*
 * Shows one discussion with its paged list of child replies, and lets the user like it, reply to
 * it, or open reply-or-delete and delete popups. initViews runs the setup in a fixed order and
 * ends with loadData. loadData sends two separate requests: one for the discussion header and one
 * for the current page of children. The page field is shared by loadData, the load-more scroll
 * listener and onRefresh. The popups and the reply dialog are built on first use and then reused,
 * and a DiscussionRemovedEvent reloads everything from page 0.
 */
package kt.beldario.fragment.memberids

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.DiscussionVo
import com.velbemex.client.entity.LikeParam
import com.velbemex.client.event.DiscussionRemovedEvent
import com.velbemex.client.listener.LinearLoadMoreListener
import com.velbemex.client.request.LikeRequests
import com.velbemex.client.ui.activity.BaseActivity
import app.image.ImageLoader
import kotlinx.android.synthetic.main.fragment_discussion_detail.*
import kt.api.helper.CourseDiscussionHelper
import kt.base.baseui.SimpleBaseFragment
import kt.beldario.adapter.membersadapters.KtDiscussionDetailAdapter
import kt.widget.dialog.ReplyDialog2
import kt.widget.pop.CheckDeleteDiscussionPop
import kt.widget.pop.ReplyOrDeletePop

/**
 * Class Note: 评论详情页
 */
class KtDiscussionDetailFragment : SimpleBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built on the first showReplyDialog call and kept; its listener is replaced each time it is
     * shown.
     */
    private var replyDialog: ReplyDialog2? = null
    private var replyOrDeletePop: ReplyOrDeletePop? = null
    /**
     * Starts at 0 and is overwritten by readArguments. Both requests use it, and
     * showDeleteDiscussionPop compares against it.
     */
    var discussionId: Long? = 0;
    private var discussionVo: DiscussionVo? = null
    private var checkDeletePop: CheckDeleteDiscussionPop? = null
    /**
     * Assigned in initScrollListener. onRefresh replaces it with a new instance.
     */
    private lateinit var scrollListener: LinearLoadMoreListener
    var adapter: KtDiscussionDetailAdapter? = null
    /**
     * Zero-based index of the next page to request. It advances only after a non-empty page
     * arrives, and onRefresh resets it to 0.
     */
    var page = 0
    /**
     * When this is true after readArguments, initEvents opens the reply-or-delete pop for this
     * discussion straight away.
     */
    var showReplyPop: Boolean? = false

    companion object Factory {

        /**
         * showReplyPop must not be null, because the !! throws on null before the bundle is
         * filled.
         */
        fun newInstance(discussionId: Long, showReplyPop: Boolean?): KtDiscussionDetailFragment {

            val args = Bundle()
            val fragment = KtDiscussionDetailFragment()
            args.putLong("discussionId", discussionId)
            args.putBoolean("showReplyPop", showReplyPop!!)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * readArguments must run before initEvents and loadData, since both use discussionId with !!.
     * initAdapter must also run before loadData, because the reply callback calls adapter!!.
     */
    override fun initViews() {
        super.initViews()
        readArguments()
        initTitleBar()
        initRefreshAndScroll()
        initAdapter()
        initEvents()
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_discussion_detail
    }

    /**
     * The two requests are independent, so their callbacks may arrive in either order.
     */
    private fun loadData() {

        CourseDiscussionHelper.findDiscussion(discussionId!!, object : ErrorHandlingSubscriber<DiscussionVo>() {
            override fun onSuccess(t: DiscussionVo?) {
                if (t != null) {
                    discussionVo = t
                    bindDiscussionView()
                    // The header count comes from the discussion's discussionCount, not from how
                    // many children have been loaded.
                    var discussionCount = discussionVo!!.discussionCount
                    ViewUtils.setText("评论 $discussionCount", reply_count)
                }
            }
        })

        CourseDiscussionHelper.loadDiscussionsByParent(discussionId!!, page, object : ErrorHandlingSubscriber<MutableList<DiscussionVo>>() {
            override fun onSuccess(t: MutableList<DiscussionVo>?) {
                // For a non-empty page, the adapter gets the list with its page index, and then
                // page advances. For example, 10 items at page 0 give refreshData(t, 0), page
                // becomes 1, and the next scroll asks for page 1.
                if (t != null && t.isNotEmpty()) {
                    if (empty_layout.visibility == View.VISIBLE) {
                        ViewUtils.hideView(empty_layout)
                    }
                    if (reply_count.visibility == View.GONE) {
                        ViewUtils.showView(reply_count)
                    }
                    adapter!!.refreshData(t, page)
                    page++
                } else {
                    // An empty page 0 shows the empty layout, hides the count and clears the
                    // adapter. An empty later page changes nothing, so page stays the same and the
                    // next load-more asks for that page again.
                    if (page == 0) {
                        ViewUtils.showView(empty_layout)
                        ViewUtils.hideView(reply_count)
                        adapter!!.clearData()
                    }
                }
            }
        })
    }

    private fun readArguments() {
        // Bundle returns 0 and false when these keys are missing.
        discussionId = arguments.getLong("discussionId")
        showReplyPop = arguments.getBoolean("showReplyPop")
    }

    private fun initEvents() {

        // Tapping the comment box opens the dialog in mode 2, aimed at the shown discussion.
        ViewClickUtil.setOnDebouncedClickListener(edit_comment, object : ViewClickUtil.ClickAction {
            override fun perform() {
                showReplyDialog(2, null)
            }
        })

        // The pop is opened for this page's own discussionId, as a long press would open it.
        if (showReplyPop!!) {
            //模拟长按弹出对话框
            showReplyOrDeletePop(discussionId!!)
        }
    }

    private fun bindDiscussionView() {

        var strDate = TimeUtils.date2String(this.discussionVo!!.createDate, "yyyy/MM/dd HH:mm")

        var submitterUserVo = discussionVo!!.submitterUserVo
        // Draws the avatar at 36 by 36. submitterUserVo must not be null.
        ImageLoader.loadSizedCircleAvatar(mContext, submitterUserVo!!.avatar, 36, 36, avatar)
        ViewUtils.setText(submitterUserVo.userName, user_name)
        ViewUtils.setText(strDate, create_date)
        ViewUtils.setText(discussionVo!!.likeCount.toString(), like_count)
        //点赞布局
        ViewUtils.setImageResource(icon_like, if (discussionVo!!.isLiked) R.drawable.icon_like_red else R.drawable.icon_like_normal)
        ViewUtils.setTextColorRes(like_count, if (discussionVo!!.isLiked) R.color.common_red_e84653 else R.color.text_gray_333)
        ViewUtils.setText(discussionVo!!.content, discussion_content)

        // Set again on every successful header load. discussionVo is read when the click happens,
        // not when the listener is set.
        ViewClickUtil.setOnDebouncedClickListener(icon_like, object : ViewClickUtil.ClickAction {
            override fun perform() {
                updateLikeState(discussionVo!!, icon_like, like_count)
            }
        })
    }

    private fun initAdapter() {
        adapter = KtDiscussionDetailAdapter(mContext)
        reply_list.adapter = adapter
    }

    private fun initTitleBar() {
        titleBar.setTitleStr("评论详情")

    }

    private fun initScrollListener() {

        // The listener's nextPage argument is ignored; loadData always requests the page field.
        scrollListener = object : LinearLoadMoreListener(reply_list.layoutManager as LinearLayoutManager) {
            override fun loadPage(nextPage: Int) {
                loadData()
            }
        }
    }

    private fun initRefreshAndScroll() {

        setRefreshListener()
        addScrollListener()
    }

    private fun addScrollListener() {

        initScrollListener()

        reply_list.addOnScrollListener(scrollListener)
    }

    private fun setRefreshListener() {

        mSwipeRefreshLayout.setOnRefreshListener(this)
    }


    /**
     * onRefresh puts in a fresh scroll listener and resets page before reloading. The spinner is
     * stopped at once, without waiting for the requests.
     */
    override fun onRefresh() {
        page = 0

        removeScrollListener()
        addScrollListener()

        loadData()
        mSwipeRefreshLayout.isRefreshing = false
    }

    private fun removeScrollListener() {

        reply_list.removeOnScrollListener(scrollListener)
    }

    /**
     * 更新点赞状态
     */
    private fun updateLikeState(vo: DiscussionVo, img_like: ImageView, tv_like_count: TextView) {

        // Flips the state and updates the UI before the request is sent. The callbacks here do not
        // change the UI.
        var liked = !vo.isLiked
        vo.isLiked = liked//反向更新状态
        ViewUtils.setImageResource(img_like, if (liked) R.drawable.icon_like_red else R.drawable.icon_like_normal)
        ViewUtils.setTextColorRes(tv_like_count, if (liked) R.color.common_red_e84653 else R.color.text_gray_333)
        // For example, 5 becomes 6 on a like. On an unlike, a count of 0 stays at 0 because of the
        // clamp.
        var count: Int = vo.likeCount
        if (liked) {
            count++
        } else {
            count--
            if (count < 0) count = 0
        }
        vo.likeCount = count
        ViewUtils.setText(count.toString(), tv_like_count)
        if (liked) {
            // Both requests pass the discussion's id, null and the "DISCUSSION" type.
            LikeRequests.addLike(LikeParam(vo.id, null, "DISCUSSION"), LikeCallback())
        } else {
            LikeRequests.cancelLike(LikeParam(vo.id, null, "DISCUSSION"), UnlikeCallback())
        }
    }

    /**
     * 点评
     */
    fun showReplyDialog(eventCode: Int, discussion: DiscussionVo?) {

        if (replyDialog == null) {
            // The host activity must be a BaseActivity, or the cast throws.
            replyDialog = ReplyDialog2.newInstance(activity as BaseActivity)
        }

        // Code 3 replies to the given discussion, which must not be null. Code 2 replies to the
        // shown discussion, by this page's discussionId until it has loaded. Any other code keeps
        // the previous target.
        when (eventCode) {

            3 -> //显示长按评论dialog
                replyDialog!!.setDiscussion(discussion!!, 3)
            2 -> {
                var id = discussionVo?.id ?: discussionId!!
                replyDialog!!.setEntityInfo(id, 2, null)
            }
        }

        // On dismiss, the dialog's unsent text is copied back into the comment box, or the box is
        // cleared when the text is null or empty. A submitted reply triggers nothing here.
        replyDialog!!.setDialogListener(object : ReplyDialog2.ReplyListener {

            override fun onDismissed() {

                if (replyDialog!!.content == null || replyDialog!!.content!!.isEmpty()) {
                    ViewUtils.setText("", edit_comment)
                } else {
                    ViewUtils.setText(replyDialog!!.content, edit_comment)
                }

            }

            override fun onReplySubmitted(discussionVo: DiscussionVo) {
            }
        })
        // mContext must be a FragmentActivity, because its supportFragmentManager shows the
        // dialog.
        replyDialog!!.show((mContext as FragmentActivity).supportFragmentManager, "tag")
    }

    /**
     * 长按了评论的弹出框
     */
    fun showReplyOrDeletePop(discussionId: Long) {

        if (replyOrDeletePop == null) {
            replyOrDeletePop = ReplyOrDeletePop(mContext)
        }

        // The id is stored on the pop so that showDeleteDiscussionPop can read it later.
        replyOrDeletePop!!.discussionId = discussionId!!
        // A pop that is already showing is dismissed first and then shown again at the bottom,
        // anchored to the comment box.
        if (replyOrDeletePop!!.isShowing) {
            replyOrDeletePop!!.dismissWithAnimation()
        }
        replyOrDeletePop!!.showAtLocation(edit_comment, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 显示删除弹出框
     */
    fun showDeleteDiscussionPop() {

        if (checkDeletePop == null) {
            checkDeletePop = CheckDeleteDiscussionPop(mContext)
        }

        // This is true only when the target is this page's own discussion, not a child reply.
        // replyOrDeletePop must already exist, or the !! throws.
        checkDeletePop!!.finishAfterDelete = replyOrDeletePop!!.discussionId == discussionId
        checkDeletePop!!.discussionId = replyOrDeletePop!!.discussionId
        if (checkDeletePop!!.isShowing) {
            checkDeletePop!!.dismissWithAnimation()
        }
        checkDeletePop!!.showAtLocation(edit_comment, Gravity.CENTER, 0, 0)
    }

    /**
     * Opts this fragment into event-bus delivery, which onEvent depends on.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Any removal event reloads the list from page 0.
     */
    fun onEvent(event: DiscussionRemovedEvent) {
        onRefresh()
    }
}
