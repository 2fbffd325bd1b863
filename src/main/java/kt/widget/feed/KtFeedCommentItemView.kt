/*
 * Shows a feed's comment section. The constructor inflates a layout and then wires its child views
 * plus a quick-adapter list of CommentVo rows. setCommentData either shows an empty-state image or
 * trims the comments to maxCommentNum, copies them into the shared commentVos list and refreshes
 * the adapter. A tap on a row reports its position and comment to the registered callback, while
 * taps on the say-something text, the empty image or the "see all" text report -1 and null. Each
 * row's like icon flips the like state on screen first, then sends an add or cancel request.
 */
package kt.widget.feed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.image.ImageLoader
import app.track.TrackEvents

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CommentVo
import com.velbemex.client.entity.LikeParam
import com.velbemex.client.request.LikeRequests
import com.evtaza.jdkit_library.jdwidget.text.CommentTextView

import kt.bean.feed.FeedCommentVo

/**
 * @fileDescription：feed评论view
 */
class KtFeedCommentItemView : ConstraintLayout {
    /**
     * The layout is inflated before init so that findViewById in initViews finds the children. In
     * edit mode init is skipped and the lateinit fields stay unset, so setCommentData would throw
     * there.
     */
    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(context, attributeSet, def) {
        LayoutInflater.from(context).inflate(R.layout.component_comment_itemview, this, true)
        if (!isInEditMode) {
            init(context, attributeSet, def)
        }
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Called with (position, comment) for a row tap, or with (-1, null) for the say-something,
     * empty-state or more-comments views.
     */
    private var callBackListener: ((Int, CommentVo?) -> Unit)? = null
    var selectPos = -1
    private lateinit var mSaySomething: TextView
    private lateinit var mNoCommentSofa: ImageView
    private lateinit var mFeedCommentList: RecyclerView
    private lateinit var mFeedDetailMoreComment: TextView
    private var adapter: MyAdapter? = null
    /**
     * The adapter is built over this list, and setCommentData refills it in place. The row click
     * handler indexes into it, so it must match what the adapter shows.
     */
    private val commentVos = arrayListOf<CommentVo>()

    fun setCallBackListener(callBackListener: ((Int, CommentVo?) -> Unit)?) {
        this.callBackListener = callBackListener
    }

    /**
     * Binds one CommentVo into a detail_comment_optimize row. As a nested class it cannot reach
     * the outer view's fields or callback.
     */
    class MyAdapter(layoutResId: Int, data: List<CommentVo>) : BaseQuickAdapter<CommentVo, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: CommentVo) {
            val submitterAvatar = helper.getView<ImageView>(R.id.submitterAvatar)
            val submiterName = helper.getView<TextView>(R.id.submiterName)
            val content = helper.getView<CommentTextView>(R.id.content)
            val commentTime = helper.getView<TextView>(R.id.commentTime)
            val commentLike = helper.getView<ImageView>(R.id.commentLike)
            val likeCount = helper.getView<TextView>(R.id.likeCount)
            val originalCommentTextView = helper.getView<CommentTextView>(R.id.original_comment)
            val commentStick = helper.getView<ImageView>(R.id.commentStick)
            // Both branches are needed because a recycled row keeps the visibility set for its
            // previous comment.
            if (item.isTop) {
                ViewUtils.showView(commentStick)
            } else {
                ViewUtils.hideView(commentStick)
            }
            ImageLoader.loadSizedCircleAvatar(mContext, item.submiterAvatar, ConvertUtils.dp2px(40f), ConvertUtils.dp2px(40f), submitterAvatar)
            ViewUtils.setText(item.submiterName, submiterName)
            ViewUtils.setText(TimeUtils.date2String(item.createDate, "yyyy/MM/dd"), commentTime)
            ViewUtils.setText(item.likeCount.toString(), likeCount)
            // Like colour and icon are set from item.liked on every bind, so a reused row does not
            // keep another comment's state.
            ViewUtils.setTextColorRes(likeCount, if (item.liked) R.color.common_red_e84653 else R.color.text_gray_333)
            ViewUtils.setImageResource(commentLike, if (item.liked) R.drawable.icon_favorite_like else R.drawable.ic_like_black)
            val commentInfo = CommentTextView.CommentInfo()
            with(content) {
                textColor = Color.parseColor("#333333")
                replyText = "回复 "
                linkColor = Color.parseColor("#666666")
            }
            commentInfo.comment = item.content
            // When the comment replies to someone other than its own submitter, the nickname is
            // blanked and replyName is passed as toNickname. Otherwise only the comment text is
            // set.
            if (item.replyToId != null && item.replyToId != item.submiterId) {
                commentInfo.nickname = ""
                commentInfo.toNickname = item.replyName
            }
            content.setData(commentInfo)
            // The quoted original comment, in grey with replyName as its nickname, appears only
            // when replyContent has text.
            if (item.replyContent.isNullOrEmpty()) {
                ViewUtils.hideView(originalCommentTextView)
            } else {
                ViewUtils.showView(originalCommentTextView)
                val commentOriginalInfo = CommentTextView.CommentInfo()
                with(originalCommentTextView) {
                    textColor = Color.parseColor("#999999")
                    replyText = ""
                    linkColor = Color.parseColor("#999999")
                }
                commentOriginalInfo.comment = item.replyContent
                commentOriginalInfo.nickname = item.replyName
                commentOriginalInfo.toNickname = ""
                originalCommentTextView.setData(commentOriginalInfo)
            }
            // The click action captures this bind's item and views, so a toggle acts on the
            // comment the row currently shows.
            val provider = {
                toggleLike(item, commentLike, likeCount)
                AnalyticsUtils.trackEvent(TrackEvents.AppConfig.commentLikeEvent())
            }
            ViewClickUtil.setOnDebouncedClickListener(commentLike, provider)
        }

        private fun toggleLike(
            item: CommentVo,
            commentLike: ImageView,
            tv_like: TextView
        ) {
            // Changes item.liked, likeCount, the icon and the colour before the request is sent,
            // then picks addLike or cancelLike from the new state. Example: liking at a count of 3
            // shows 4, and unliking at 3 shows 2.
            val bLiked: Boolean = !item.liked
            item.liked = bLiked
            ViewUtils.setTextColorRes(tv_like, if (bLiked) R.color.common_red_e84653 else R.color.text_gray_333)
            ViewUtils.setImageResource(commentLike, if (bLiked) R.drawable.icon_favorite_like else R.drawable.ic_like_black)
            var likeCount = item.likeCount
            likeCount = if (bLiked) ++likeCount else --likeCount
            // Unliking at a count of 0 would give -1, so the count is clamped to 0.
            if (!bLiked) {
                if (likeCount < 0) {
                    likeCount = 0
                }
            }
            item.likeCount = likeCount
            ViewUtils.setText(likeCount.toString(), tv_like)
            if (bLiked) {
                // The request names the comment by item.id with target type "COMMENT"; the second
                // argument is left null.
                LikeRequests.addLike(LikeParam(item.id, null, "COMMENT"), CommentLikeCallback())
            } else {
                LikeRequests.cancelLike(LikeParam(item.id, null, "COMMENT"), CommentUnlikeCallback())
            }
        }

        /**
         * A toast is shown only when the server returns true. Unlike results are ignored by
         * CommentUnlikeCallback.
         */
        class CommentLikeCallback : ErrorHandlingSubscriber<Boolean>() {
            override fun onSuccess(success: Boolean) {
                if (true == success)
                    ToastUtil.safeToast("点赞成功")
            }
        }

        class CommentUnlikeCallback : ErrorHandlingSubscriber<Boolean>() {
            override fun onSuccess(success: Boolean) {

            }
        }

    }

    /**
     * Example: with 5 comments and maxCommentNum 3, the list shows the first 3 and the more text
     * reads "查看全部" with commentCount. With 2 comments all are shown and the more text is hidden.
     * With a null or empty list the empty-state image is shown.
     */
    @SuppressLint("SetTextI18n")
    fun setCommentData(commentVo: FeedCommentVo) {
        val vos = commentVo.commentVos
        var copySize = vos?.size ?: 0
        // A null list counts as size 0 here, which is what makes the later vos!! reachable only
        // with a non-null list.
        if (copySize <= 0) {
            ViewUtils.showView(mNoCommentSofa)
            ImageLoader.loadResIdPlain(context, R.drawable.no_comment_sofa, mNoCommentSofa)
            ViewUtils.hideView(mFeedDetailMoreComment)
            ViewUtils.hideView(mFeedCommentList)
            return
        }
        ViewUtils.hideView(mNoCommentSofa)
        ViewUtils.showView(mFeedCommentList)
        if (copySize <= commentVo.maxCommentNum) {
            ViewUtils.hideView(mFeedDetailMoreComment)
        } else {
            ViewUtils.showView(mFeedDetailMoreComment)
            val format = "查看全部${commentVo.commentCount}条评论"
            ViewUtils.setText(format, mFeedDetailMoreComment)
            copySize = commentVo.maxCommentNum
        }
        // The adapter was built over commentVos, so setNewData receives the same list it already
        // holds and its refresh shows the new contents.
        commentVos.clear()
        commentVos.addAll(vos!!.subList(0, copySize))
        adapter?.setNewData(commentVos)
    }

    companion object {
        private val space = ConvertUtils.dp2px(30f)
    }

    constructor(context: Context) : this(context, null)

    /**
     * Only runs initViews and then bindClickListeners, and that order matters because
     * bindClickListeners reads the view fields that initViews assigns.
     */
    private fun init(context: Context, attributeSet: AttributeSet?, def: Int) {
        initViews()
        bindClickListeners()
    }

    private fun initViews() {
        mSaySomething = findViewById(R.id.saySomething)
        mNoCommentSofa = findViewById(R.id.noCommentSofa)
        mFeedCommentList = findViewById(R.id.feed_comment_list)
        mFeedDetailMoreComment = findViewById(R.id.feed_detail_more_comment)
        adapter = MyAdapter(R.layout.detail_comment_optimize, commentVos)
        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The size check skips taps whose position is no longer within commentVos.
                if (position < commentVos.size && callBackListener != null) {
                    callBackListener?.invoke(position, commentVos[position])
                }
            }

        }
        mFeedCommentList.layoutManager = LinearLayoutManager(context)
        mFeedCommentList.adapter = adapter
    }

    private fun bindClickListeners() {

        val feedDetailMoreCommentClick = object : ViewClickUtil.ClickAction {
            override fun perform() {
                callBackListener?.invoke(-1, null)
            }
        }
        // One debounced action is shared by three views, so the callback cannot tell which of them
        // was tapped.
        ViewClickUtil.setOnDebouncedClickListenersVarargs(feedDetailMoreCommentClick, mSaySomething, mNoCommentSofa, mFeedDetailMoreComment)
    }
}
