/*
 * Shows an admin list of comments filtered by a date range and lets the operator delete a comment
 * or open its feed item. A header holds start and end date fields, a day-span label and a search
 * button. createHeaderView runs bindViews before initDateViews, and initView calls it only after
 * listView is set. Every request goes through buildQueryVo, which copies the two dates and the
 * current page into one reused CommentQueryVo for CommentRequests. Returned pages are appended to
 * the comments list that backs the adapter; a search or pull-to-refresh resets page to 0 and
 * clears the list once the reply arrives.
 */
package kt.beldario.fragment.adminextra

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.image.ImageLoader
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CommentQueryVo
import com.velbemex.client.entity.CommentVo
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.request.CommentRequests
import com.velbemex.client.ui.activity.UserActivity
import com.velbemex.client.ui.fragment.baseFragment.BaseV4Fragment
import com.evtaza.jdkit_library.helper.PickerDialogs
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.text.CommentTextView
import java.util.ArrayList
import java.util.Calendar
import kt.api.helper.CommentHelper
import kt.beldario.activity.feed.KtFeedDetailActivity

/**
 * 评论后台
 */
class CommentAdminFragment : BaseV4Fragment() {

    /**
     * Index of the next page to request. It is reset to 0 before a fresh search and raised by one
     * after each non-empty reply, so it counts the pages loaded so far.
     */
    private var page: Int = 0

    /**
     * Day pattern of the two header fields. buildQueryVo adds a time part to each day and parses
     * the result with dateTimeFormat.
     */
    private val dateFormat = "yyyy-MM-dd"
    private val dateTimeFormat = "yyyy-MM-dd HH:mm:ss"

    /**
     * The adapter is given this same instance in initView. The list is changed in place and never
     * replaced, and each change is followed by an adapter notify.
     */
    private var comments: ArrayList<CommentVo>? = null
    lateinit var listView: RecyclerView

    private var adapter: BaseQuickAdapter<CommentVo, BaseViewHolder>? = null

    /**
     * These header views stay null until bindViews runs, so they are passed to the ViewUtils
     * helpers as nullable values.
     */
    private var startTimeView: TextView? = null
    private var endTimeView: TextView? = null
    private var totalDaysView: TextView? = null
    private var searchButton: TextView? = null
    /**
     * Created on the first buildQueryVo call and reused for every later request, so fields set
     * earlier stay on it.
     */
    private var queryVo: CommentQueryVo? = null

    /**
     * Inflated against listView without attaching it, so listView must already be assigned.
     */
    private fun createHeaderView(): View {
        val headerView = LayoutInflater.from(mContext).inflate(R.layout.frag_admin_comment_header, listView, false)
        bindViews(headerView)
        initDateViews()
        return headerView
    }

    /**
     * Widens the picked days to whole-day bounds. A start day D becomes D 00:00:00 and an end day
     * E becomes E 23:59:59, so both end days fall inside the range.
     */
    private fun buildQueryVo(): CommentQueryVo {
        val condition = queryVo ?: CommentQueryVo().also { queryVo = it }
        val startDate = "${ViewUtils.getText(startTimeView)} 00:00:00"
        val endDate = "${ViewUtils.getText(endTimeView)} 23:59:59"
        return condition.also {
            it.startDate = TimeUtils.string2Date(startDate, dateTimeFormat)
            it.endDate = TimeUtils.string2Date(endDate, dateTimeFormat)
            // The page is copied when the query is built. The increment in onSuccess therefore
            // only affects the next request.
            it.page = page
        }
    }

    /**
     * Checks only that both fields have text. A start after the end still passes, and
     * updateTotalDays shows an absolute span in that case.
     */
    private fun validateDates(): Boolean {
        val startTime = ViewUtils.getText(startTimeView)
        val endTime = ViewUtils.getText(endTimeView)
        if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
            ToastUtil.safeToast("请确认条件是否正确哦")
            return false
        }
        return true
    }

    /**
     * Prefills a window that ends today. The end field is set first, then the same calendar is
     * moved back three days for the start field.
     */
    private fun initDateViews() {
        val cal = Calendar.getInstance()
        ViewUtils.setText(TimeUtils.date2String(cal.time, dateFormat), endTimeView)
        cal.add(Calendar.DATE, -3)
        ViewUtils.setText(TimeUtils.date2String(cal.time, dateFormat), startTimeView)
        updateTotalDays()
        // A search restarts from page 0 and passes true, so the old rows are cleared when the
        // reply arrives.
        ViewClickUtil.setOnDebouncedClickListener(searchButton) {
            if (validateDates()) {
                resetPage();
                loadComments(true);
            }
        }
        // Each picker writes the chosen day back in dateFormat and refreshes the span label. The
        // query itself is not rerun until search is pressed.
        ViewClickUtil.setOnDebouncedClickListener(startTimeView) { showDatePicker("开始时间", OnTimeSelectListener { date, v -> ViewUtils.setText(TimeUtils.date2String(date, dateFormat), startTimeView); updateTotalDays() }) }
        ViewClickUtil.setOnDebouncedClickListener(endTimeView) { showDatePicker("结束时间", OnTimeSelectListener { date, v -> ViewUtils.setText(TimeUtils.date2String(date, dateFormat), endTimeView); updateTotalDays() }) }
    }

    private fun resetPage() {
        page = 0
    }

    /**
     * These accessors are read and written by the subscriber callbacks in loadComments.
     */
    fun getComments() = comments

    fun getPage() = page

    /**
     * Guarded on both fields because they are null before bindViews. The span is taken between the
     * two field texts parsed with dateFormat, and its absolute value is shown, so reversed dates
     * never give a negative number.
     */
    fun updateTotalDays() {
        if (startTimeView != null && endTimeView != null) {
            val count = Math.abs(TimeUtils.getTimeSpan(ViewUtils.getText(startTimeView), ViewUtils.getText(endTimeView), TimeUtils.getSafeDateFormat(dateFormat), 1))
            ViewUtils.setText("时间间隔 ${count} ", totalDaysView)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.base_fragment_recyclerview_support_refresh, container, false)
        initView(contentView);
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resetPage();
        // The first load uses the default false for clearing, because the list is still empty from
        // initView.
        loadComments();
    }

    private fun initView(contentView: View) {
        var swipeLayout = contentView.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
        swipeLayout.setOnRefreshListener {
            // The spinner is dismissed at once, so no progress is shown while the request runs. If
            // a date field is empty, nothing reloads.
            swipeLayout?.isRefreshing = false;
            if (validateDates()) {
                resetPage();
                loadComments(true)
            }
        }
        listView = contentView.findViewById<RecyclerView>(R.id.recyclerView)
        listView.layoutManager = LinearLayoutManager(mContext)
        comments = ArrayList<CommentVo>()
        // The adapter binds each CommentVo to a row. The header added below shifts every adapter
        // position by headerLayoutCount.
        adapter = object : BaseQuickAdapter<CommentVo, BaseViewHolder>(R.layout.frag_admin_comment_item, comments) {
            override fun convert(helper: BaseViewHolder, item: CommentVo) {
                val headView: ImageView = helper.getView<ImageView>(2131296731)
                ImageLoader.loadImage(mContext, item.submiterAvatar, ConvertUtils.dp2px(36f), ConvertUtils.dp2px(36f), headView);
                helper.setText(2131300597, item.submiterName)
                val commentView = helper.getView<CommentTextView>(2131297067)
                val original_comment = helper.getView<CommentTextView>(R.id.original_comment)

                val submiterId = item.submiterId
                val replyToId = item.replyToId
                val info = CommentTextView.CommentInfo()
                commentView.let {
                    it.textColor = Color.parseColor("#333333")
                    it.replyText = "回复 "
                    it.linkColor = Color.parseColor("#666666")
                    info.comment = item.content
                    // A reply target is shown only when the comment answers a different user. A
                    // top-level comment or a reply to oneself shows just the text.
                    if (replyToId != null && replyToId != submiterId) {
                        info.nickname = ""
                        info.toNickname = item.replyName
                    }
                    it.setData(info)
                }
                // Rows are recycled, so both branches must set the visibility. Otherwise a quote
                // from an earlier item could remain on the row.
                if (item.replyContent.isNullOrEmpty()) {
                    ViewUtils.hideView(original_comment)
                } else {
                    ViewUtils.showView(original_comment)
                    val info2 = CommentTextView.CommentInfo()
                    original_comment.let {
                        it.textColor = Color.parseColor("#999999")
                        it.replyText = ""
                        it.linkColor = Color.parseColor("#999999")
                        info2.comment = item.replyContent
                        info2.nickname = item.replyName;
                        info2.toNickname = ""
                        it.setData(info2)
                    }
                }

                helper.setText(2131297265, AppUtils.formatMonthDay(item.createDate))
                // The pin marker is set both ways for the same recycling reason.
                if (item.isTop) {
                    ViewUtils.showView(helper.getView<View>(R.id.commentStick))
                } else {
                    ViewUtils.hideView(helper.getView<View>(R.id.commentStick))
                }


                headView.setOnClickListener { UserActivity.start(mContext, item.submiterId) }
                helper.getView<View>(R.id.txt_delete).setOnClickListener {
                    val message = String.format(ViewFormatUtils.getString(R.string.format_commment), item.submiterName, item.content);
                    // Subtracts the header count so the position indexes into comments.
                    // deleteComment adds it back; with one header, adapter position 3 becomes list
                    // index 2 and then 3 again.
                    AlertDialog.Builder(mContext).setTitle("是否删除此项?")
                            .setMessage(message)
                            .setPositiveButton("YES", { dialog, which -> deleteComment(item, helper.adapterPosition - headerLayoutCount); })
                            .setNegativeButton("NO", { dialog, which -> dialog.dismiss(); })
                            .show()

                }
            }
        }
        // The bound check keeps the index inside comments. The pin id falls back to 0 when the
        // item or its id is null.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (position < (getComments()?.size ?: 0)) {
                KtFeedDetailActivity.launcher.start(mContext, getComments()?.get(position)?.pinId ?: 0);
            }
        }
        adapter?.addHeaderView(createHeaderView())
        // Load-more requests the current page value without clearing the list.
        adapter?.setOnLoadMoreListener({ loadComments() }, listView)
        listView.adapter = adapter
    }

    private fun showDatePicker(title: String?, listener: OnTimeSelectListener) {
        PickerDialogs.showTimePicker(mContext, title ?: "", listener)
    }

    private fun bindViews(headerView: View?) {
        startTimeView = headerView?.findViewById<TextView>(R.id.txt_starttime_content)
        endTimeView = headerView?.findViewById<TextView>(R.id.txt_endtime_content)
        totalDaysView = headerView?.findViewById<TextView>(R.id.txt_total_days)
        searchButton = headerView?.findViewById<TextView>(R.id.btn_search)
    }

    fun setPage(page: Int) {
        this.page = page;
    }

    // Accepts a listener; it is not used by this fragment.
    fun addSubscription(listener: ((Int) -> Unit)?) {
    }

    /**
     * When c is true the reply replaces the list, as after search or refresh. When false the reply
     * is appended, as on the first load and load-more. The clear happens only inside onSuccess, so
     * the old rows stay until a reply succeeds.
     */
    private fun loadComments(c: Boolean = false) {
        CommentRequests.findCommentsByCondition(buildQueryVo(), object : ErrorHandlingSubscriber<List<CommentVo>>() {
            override fun onSuccess(datas: List<CommentVo>?) {
                if (c) {
                    getComments()?.clear()
                }
                // A non-empty page advances page, appends the rows and allows further loads. An
                // empty or null page ends load-more; for example, if pages 0 and 1 return rows and
                // page 2 is empty, page stays at 2.
                if (ViewFormatUtils.isNotEmpty(datas)) {
                    setPage(getPage() + 1)
                    getComments()?.addAll(datas!!)
                    adapter?.notifyDataSetChanged()
                    adapter?.loadMoreComplete()
                } else {
                    adapter?.notifyDataSetChanged()
                    adapter?.loadMoreEnd()
                }
            }
        })
    }

    /**
     * The row is removed only when the reply is StatusCode.OK and the object is still in the list.
     * Any other status leaves the list unchanged.
     */
    private fun deleteComment(vo: CommentVo, position: Int) {
        CommentHelper.deleteComment2(vo.id, object : ErrorHandlingSubscriber<StatusCode>() {
            override fun onSuccess(data: StatusCode?) {
                if (data == StatusCode.OK) {
                    ToastUtil.safeToast("删除成功")
                    if (getComments()?.remove(vo) == true) {
                        // Adds the header count back to turn the list index into an adapter
                        // position.
                        adapter?.notifyItemRemoved(position + (adapter?.headerLayoutCount ?: 0))
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        // Only delegates to the base class.
        super.onDestroyView()
    }

    companion object {

        /**
         * Builds the fragment without an arguments bundle. The listener defaults to null.
         */
        fun newInstance(listener: ((Int) -> Unit)? = null): CommentAdminFragment {
            val fragment = CommentAdminFragment();
            fragment.addSubscription(listener);
            return fragment;
        }
    }
}
