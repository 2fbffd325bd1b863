/*
 * Forwards feed-detail calls to up to four optional targets set from outside. Like, star and
 * comment-count state goes to the attachment view; detail binding and payment success go to the
 * sheet view. Confirm and cancel events go to the detail listener, and the two refresh calls go to
 * the bottom feed view. Each forward is skipped while its target is null, and the two getters fall
 * back to 0 and an empty array.
 */
package kt.beldario.activity.feed.sheet

import android.view.View

import com.velbemex.client.entity.FeedDetailViewVo

import kt.beldario.activity.feed.attachment.BottomBarMarker
import kt.beldario.activity.feed.attachment.FavoriteBarView
import kt.beldario.activity.feed.attachment.FeedDetailView
import kt.beldario.activity.feed.attachment.PurchaseCallback
import kt.beldario.activity.feed.share.FeedDetailBottomBase

class FeedViewDelegate : FavoriteBarView, FeedDetailView, PurchaseCallback, BottomBarMarker {
    /**
     * Every target is nullable and checked before each forward, so the setters may run in any
     * order and calls made before them are dropped.
     */
    private var attachmentView: FavoriteBarView? = null
    private var sheetView: FeedDetailView? = null
    private var detailListener: PurchaseCallback? = null
    private var feedView: FeedDetailBottomBase? = null

    fun setAttachmentView(view: FavoriteBarView?) {
        this.attachmentView = view
    }

    fun getFeedView(): FeedDetailBottomBase? {
        return feedView
    }

    override fun setStarred(isStarred: Boolean) {
        if (attachmentView != null) {
            attachmentView!!.setStarred(isStarred)
        }
    }

    override fun setCommentCount(commentCount: Int) {
        if (attachmentView != null) {
            attachmentView!!.setCommentCount(commentCount)
        }
    }

    fun setSheetView(view: FeedDetailView?) {
        sheetView = view
    }

    override fun setLiked(isLiked: Boolean) {
        if (attachmentView != null) {
            attachmentView!!.setLiked(isLiked)
        }
    }

    /**
     * Purchase callbacks go only to detailListener, which is set separately from feedView even
     * when both refer to the same object.
     */
    override fun onConfirm(detail: FeedDetailViewVo) {
        if (detailListener != null) {
            detailListener!!.onConfirm(detail)
        }
    }

    override fun bindDetail(detail: FeedDetailViewVo) {
        if (sheetView != null) {
            sheetView!!.bindDetail(detail)
        }
    }

    override fun onPaySuccess() {
        if (sheetView != null) {
            sheetView!!.onPaySuccess()
        }
    }

    override fun clearLike() {
        if (attachmentView != null) {
            attachmentView!!.clearLike()
        }
    }

    fun setDetailListener(listener: PurchaseCallback?) {
        this.detailListener = listener
    }

    override fun setLikeCount(likeCount: Int) {
        if (attachmentView != null) {
            attachmentView!!.setLikeCount(likeCount)
        }
    }

    fun setBottomBarMarker(marker: BottomBarMarker) {

    }

    /**
     * refreshSheet and refreshFeedView differ only in which feedView method they call.
     */
    fun refreshSheet() {
        if (feedView != null) {
            feedView!!.openFirstAttachment()
        }
    }

    override fun onCancel2(detail: FeedDetailViewVo) {
        if (detailListener != null) {
            detailListener!!.onCancel2(detail)
        }
    }

    fun setFeedView(view: FeedDetailBottomBase?) {
        this.feedView = view
    }

    override fun getCommentCount(): Int {
        // Returns 0 while no attachment view is set, so callers cannot tell that case from a real
        // count of zero.
        return if (attachmentView != null) {
            attachmentView!!.getCommentCount()
        } else 0
    }

    /**
     * Gives a zero-length array when no attachment view is set.
     */
    override fun getFavoriteViews(): Array<View?> {
        return if (attachmentView != null) {
            attachmentView!!.getFavoriteViews()
        } else arrayOfNulls<View>(0)
    }

    /**
     * Drops all four references at once; every later call does nothing until the setters run
     * again.
     */
    fun clear() {
        attachmentView = null
        sheetView = null
        detailListener = null
        feedView = null
    }

    fun refreshFeedView() {
        if (feedView != null) {
            feedView!!.openFirstAttachmentInActivity()
        }
    }
}
