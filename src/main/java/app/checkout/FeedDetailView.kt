/*
 * Declares the screen callbacks that FeedDetailPresenter drives: showing the feed, comments,
 * likers, products, and follow or member state, plus download progress and attachment display. It
 * also declares addSubscriptions, which takes each Subscription the presenter starts.
 */
package app.checkout

import com.velbemex.client.entity.BuyerShowViewVo
import com.velbemex.client.entity.CommentVo
import com.velbemex.client.entity.FeedDetailViewVo
import com.velbemex.client.entity.PinVo
import com.velbemex.client.entity.UserBasicInfo
import rx.Subscription
import kt.bean.KtAdvProductViewVo
import java.io.File

interface FeedDetailView : PreviewListener {

    fun showEmaterial()

    fun showFollowState(data: Boolean?)

    /**
     * showWatermark receives the presenter's flagA, and the two load flags tell the screen whether
     * likers and comments are being fetched.
     */
    fun showFeedDetail(data: FeedDetailViewVo, showWatermark: Boolean, loadLikers: Boolean, loadComments: Boolean)

    fun showError()

    fun showDownloadStarted()

    fun showPins(data: List<PinVo>?)

    fun showComments(data: List<CommentVo>)

    fun showFile(data: File)

    fun updateProgress(progress: Int)

    fun hideProgress()

    fun addSubscriptions(vararg s: Subscription)

    fun showFollowResult(data: String)

    fun showTeachingPlan()

    fun showNotFound()

    fun refreshView()

    fun showLoading()

    fun showLikers(data: List<UserBasicInfo>?)

    fun showBuyerShows(data: List<BuyerShowViewVo>?)

    fun showAdvProducts(data: List<KtAdvProductViewVo>?)

    fun showMemberState(data: Boolean)

    fun showDefaultView()

    fun hideAttachment()

    fun startDownload()
}
