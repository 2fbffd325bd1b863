package kt.beldario.activity.feed.category

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvdlocal.Jzvd
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import androidx.appcompat.app.AlertDialog
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.CommentAPI
import com.velbemex.client.api.FollowAPI
import com.velbemex.client.api.LikeAPI
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.BuyerShowViewVo
import com.velbemex.client.entity.CommentVo
import com.velbemex.client.entity.FeedCategory
import com.velbemex.client.entity.FeedDetailViewVo
import com.velbemex.client.entity.FeedShowType
import com.velbemex.client.entity.FileType
import com.velbemex.client.entity.FolderVo
import com.velbemex.client.entity.PinVo
import com.velbemex.client.entity.PointType
import com.velbemex.client.entity.UserBasicInfo
import com.velbemex.client.entity.UserViewStatsVo
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.request.FeedRequests
import kt.beldario.activity.feed.fragment.presenter.UrlFeedDetailPresenter
import com.velbemex.client.request.RecommendRequest
import com.velbemex.client.request.StatsRequests
import com.velbemex.client.ui.activity.AllCommentActivity
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.activity.PhotoViewPagerActivity
import com.velbemex.client.ui.activity.mall.FeedGuideHelper
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.velbemex.client.widget.pop.FeedDetailDownLoadPop
import app.feed.popup.PostMenu
import kt.api.helper.MyResourceHelper
import kt.base.marker.BaseMarker
import kt.bean.KtMyResourceCreateVo
import kt.bean.MyFolderViewVo
import kt.bean.feed.FeedAttentionVo
import kt.bean.feed.FeedCommentVo
import kt.bean.feed.FeedDescVo
import kt.bean.feed.FeedDragVo
import kt.bean.feed.FeedFileViewVo
import kt.bean.feed.FeedLikeVo
import kt.bean.feed.FeedRecommendVo
import kt.bean.feed.FeedTagVo
import kt.beldario.activity.feed.attachment.AttachmentView
import kt.beldario.activity.feed.attachment.FavoriteBarViewImpl
import kt.beldario.activity.feed.attachment.FeedBottomBar
import kt.beldario.activity.feed.popup.DefaultSheetItemFactory
import kt.beldario.activity.feed.popup.FeedPopFactory
import kt.beldario.activity.feed.share.FeedDetailBottomBase
import kt.beldario.activity.feed.share.PopWindowManager
import kt.beldario.activity.feed.sheet.ActionSheetManager
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import kt.beldario.activity.pocket.FolderNewNeoActivity
import kt.widget.pop.favorite.FavoritePopView
import kt.widget.pop.favorite.FavoriteStarPop
import kt.widget.pop.purchase.PurchaseSuccessCompatPop
import kt.widget.pop.share.KtShareCustomPop
import kt.widget.pop.share.feed.FeedSharePop
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Presenter of KtFeedDetailActivity. It loads one feed by its pin id, turns it into the rows of the
 * top list, picks the bottom bar, and owns the pops, the like, follow and favorite state and the
 * share bookkeeping of the screen. The bottom bars, pops and menus reach the screen through it.
 *
 * feedId is the pin id the screen was opened with; feedDetail stays null until the first load
 * succeeds, and every action that needs it does nothing (or tells the user to wait) before that.
 */
class FeedDetailPresenter(private val activity: BaseActivity, private val view: FeedView) : BaseMarker, FavoritePopView {

    var feedId: Long = 0L
        private set

    var feedDetail: FeedDetailViewVo? = null
        private set

    /** Source label of the start ("搜索结果进入", ...), used for tracking only. */
    private var from: String? = null

    /** Set when the feed was opened from a folder; the more-options sheet then offers the folder actions. */
    private var fromFolder = false

    /** Set when a share was started; the next awardSharePoint turns it into share points once. */
    private var pendingSharePoint = false

    private var liked = false
    private var pinned = false
    private var likeCount = 0
    private var following = false

    private val topItems = ArrayList<MultiItemEntity>()
    private var bottomBar: FeedDetailBottomBase? = null
    private val popManager = PopWindowManager(this, view, activity)
    private var sheetManager: ActionSheetManager? = null

    /**
     * The checks the bottom bars make on a detail. Each answers false for a null detail.
     */
    object checks {
        /** A logged-in user's feed counts as favorited when it is pinned or was unlocked by a share. */
        fun isFeedFavorited(detail: FeedDetailViewVo?): Boolean {
            if (detail == null) return false
            return detail.isPined || AppPreferences.hasShareFeedPin(detail.feedId ?: -1L)
        }

        fun isTeachingPlanReal(category: FeedCategory?): Boolean = FeedCategory.TEACHING_PLAN_REAL == category

        fun isAttachmentMemberOnly(detail: FeedDetailViewVo?): Boolean = detail?.isAttachmentMemberOnly == true
    }

    object AuthorFollowUtils {
        /** True only for a logged-in user looking at his own id. */
        fun isSelf(authorId: Long?): Boolean =
                UserSession.isLoggedIn() && authorId != null && authorId == UserSession.getCurrentUserId()
    }

    // region loading

    /**
     * Loads (or reloads) the feed. An id of 0 or below loads nothing. A null answer finishes the
     * screen with a toast.
     */
    fun loadFeed(pinId: Long, from: String? = null) {
        if (pinId <= 0) return
        feedId = pinId
        if (from != null) {
            this.from = from
            AnalyticsUtils.trackEventWithLabel("feedDetail", "from = $from")
        }
        add(FeedRequests.getFeedDetail(pinId).subscribe(object : ErrorHandlingSubscriber<FeedDetailViewVo>() {
            override fun onSuccess(detail: FeedDetailViewVo?) {
                if (detail == null) {
                    view.illegalFinish("该资源不存在")
                    return
                }
                bindDetail(detail)
            }
        }))
    }

    fun refreshFeed() {
        loadFeed(feedId)
    }

    fun setEnabledFlag(flag: Boolean) {
        fromFolder = flag
    }

    private fun bindDetail(detail: FeedDetailViewVo) {
        feedDetail = detail
        liked = detail.isLike
        pinned = detail.isPined
        likeCount = detail.likeCount
        following = detail.isFollow

        topItems.clear()
        topItems.add(FeedAttentionVo(detail.folderName, detail.authorVo, detail.authorId ?: 0L, detail.isFollow, false, detail))
        topItems.add(FeedDescVo(detail.title, detail.description, detail.tag))
        detail.fileViewVos?.forEach { topItems.add(FeedFileViewVo(fileViewVo = it)) }
        val tags = parseTags(detail.tag)
        if (tags.isNotEmpty()) {
            topItems.add(FeedTagVo(tags))
        }
        // The folder row is the detail itself, where it is a row entity.
        if (detail.folderId != null && detail.authorVo != null) {
            (detail as? MultiItemEntity)?.let { topItems.add(it) }
        }
        if (!detail.advProductViewVoList.isNullOrEmpty()) {
            topItems.add(FeedRecommendVo(detail.advProductViewVoList, "相关推荐", feedId))
        }
        topItems.add(FeedLikeVo(detail.likeCount, detail.pv.toLong(), feedId))
        topItems.add(FeedCommentVo(3, null, feedId, detail.feedId ?: 0L, detail.userId ?: 0L, detail.commentCount))
        topItems.add(FeedDragVo())
        view.setTopItems(ArrayList(topItems))

        view.updateLikeIcon(liked)
        view.updatePinIcon(pinned)
        bindBottomBar(detail)

        loadLikers()
        loadComments(detail)
        loadBottomList(detail)
    }

    /** Splits the course tags, dropping the "原创" badge which the description row shows. */
    private fun parseTags(tag: String?): Array<String> {
        if (tag.isNullOrEmpty()) return emptyArray()
        return AppUtils.parseCourseTags(tag).filter { it.isNotEmpty() && it != "原创" }.toTypedArray()
    }

    /**
     * A feed that sells a product gets the buy bar, one with attachments the attachment bar, any
     * other the favorite bar.
     */
    private fun bindBottomBar(detail: FeedDetailViewVo) {
        val bar: FeedDetailBottomBase
        if (FeedShowType.PRODUCT == detail.feedShowType && detail.productViewVo != null) {
            bar = FeedBottomBar(this, activity)
            view.setBackPressCallback(bar)
            bar.bindDetail(detail)
        } else if (!detail.attachments.isNullOrEmpty()) {
            bar = AttachmentView(this, activity)
            view.setBackPressCallback(bar)
            bar.onConfirm(detail)
        } else {
            bar = FavoriteBarViewImpl(this, activity)
            view.setBackPressCallback(bar)
            bar.setLikeCount(detail.likeCount)
            bar.setLiked(detail.isLike)
            bar.setStarred(detail.isPined)
            bar.setCommentCount(detail.commentCount)
        }
        bottomBar = bar
    }

    /** Rebinds the current bar, e.g. after a purchase page was closed. */
    fun resetFeedState() {
        val detail = feedDetail ?: return
        bindBottomBar(detail)
    }

    private fun loadLikers() {
        if (likeCount <= 0) return
        add(ApiClient.getRetrofit().create(LikeAPI::class.java).whoLikeThePin(feedId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<List<UserBasicInfo>>() {
                    override fun onSuccess(users: List<UserBasicInfo>?) {
                        updateItem<FeedLikeVo> { it.userInfos = users }
                    }
                }))
    }

    private fun loadComments(detail: FeedDetailViewVo) {
        if (detail.commentCount <= 0) return
        add(ApiClient.getRetrofit().create(CommentAPI::class.java).findByFeed(feedId, 0, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<List<CommentVo>>() {
                    override fun onSuccess(comments: List<CommentVo>?) {
                        updateItem<FeedCommentVo> { it.commentVos = comments }
                    }
                }))
    }

    /** A product feed shows its buyer shows; one without any, or any other feed, shows "you may like" pins. */
    private fun loadBottomList(detail: FeedDetailViewVo) {
        val productId = detail.productViewVo?.id
        if (FeedShowType.PRODUCT != detail.feedShowType || productId == null) {
            loadLikePins()
            return
        }
        add(FeedGuideHelper.loadBuyerShows(productId, object : ErrorHandlingSubscriber<List<BuyerShowViewVo>>() {
            override fun onSuccess(shows: List<BuyerShowViewVo>?) {
                view.showBuyerShows(shows)
                if (shows.isNullOrEmpty()) {
                    loadLikePins()
                }
            }
        }))
    }

    private fun loadLikePins() {
        add(RecommendRequest.fetchRelatedPins(feedDetail?.feedId ?: feedId, object : ErrorHandlingSubscriber<List<PinVo>>() {
            override fun onSuccess(pins: List<PinVo>?) {
                view.showLikePins(pins)
            }
        }))
    }

    /** Applies change to the first top row of type V and redraws that row. */
    private inline fun <reified V> updateItem(change: (V) -> Unit) {
        val index = topItems.indexOfFirst { it is V }
        if (index >= 0) {
            change(topItems[index] as V)
            view.refreshItem(index)
        }
    }

    private fun add(s: Subscription?) {
        if (s != null) {
            activity.addSubscription(s)
        }
    }

    // endregion

    // region like, follow, favorite

    /**
     * Flips the like state at once; the request follows. Only a new like earns like points.
     */
    fun toggleLike() {
        if (feedDetail == null) return
        if (!UserSession.isLoggedIn()) {
            NewBaseActivity.launchActivity(activity, LoginActivity::class.java)
            return
        }
        add(ApiClient.getRetrofit().create(LikeAPI::class.java).toggleLike(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<Void>() {}))
        if (!liked) {
            AnalyticsUtils.trackEvent("like_dj")
            activity.notifyPointEarned(activity, PointType.LIKE)
        }
        likeCount = FeedGuideHelper.adjustCount(!liked, likeCount)
        liked = !liked
        view.updateLikeIcon(liked)
        if (liked) view.showLikeAnimation()
        (bottomBar as? FavoriteBarViewImpl)?.apply {
            setLiked(liked)
            setLikeCount(likeCount)
            if (liked) clearLike()
        }
        updateItem<FeedLikeVo> { it.likeCount = likeCount }
    }

    /**
     * The follow button of the author row: logged-out users go to login, a followed author is
     * unfollowed after the confirm pop, any other is followed at once.
     */
    fun refreshFollowState(authorId: Long) {
        if (!UserSession.isLoggedIn()) {
            NewBaseActivity.launchActivity(activity, LoginActivity::class.java)
            return
        }
        if (following) {
            popManager.getAndShowPopWindow<BasicFunctionPopWindow>(FeedPopFactory.deleteType)
        } else {
            toggleFollow(authorId)
        }
    }

    /** Confirmed unfollow from the delete pop. */
    fun cancelFollow() {
        val authorId = feedDetail?.authorId ?: return
        if (following) toggleFollow(authorId)
    }

    private fun toggleFollow(authorId: Long) {
        add(ApiClient.getRetrofit().create(FollowAPI::class.java).toggleFollowUser(authorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<String>() {
                    override fun onSuccess(data: String?) {
                        // The body is the JSON string literal "OK" on success.
                        if ("\"OK\"" == data || "OK" == data) {
                            following = !following
                            if (following) AnalyticsUtils.trackEvent("addFriend")
                            updateItem<FeedAttentionVo> { it.isFollow = following }
                        }
                    }
                }))
    }

    /**
     * Opens the favorite (pocket) pop for the loaded feed; fromTop only labels the tracking.
     */
    fun trackAndShowFavorite(fromTop: Boolean) {
        val detail = feedDetail ?: return
        val params = HashMap<String, String>()
        params["title"] = detail.title ?: ""
        params["pinId"] = feedId.toString()
        params["from"] = if (fromTop) "top" else "bottom"
        AnalyticsUtils.trackEventWithParams("addToFolder", params)
        val pop = popManager.getAndShowPopWindow<FavoriteStarPop>(FeedPopFactory.favoriteStarType)
        pop?.setup(feedId, "", detail.authorId ?: 0L, detail.userId ?: 0L)
    }

    /** A folder made from inside the favorite pop is added to its list. */
    fun bindFolder(folder: FolderVo?) {
        if (folder == null) return
        popManager.getPopWindow<FavoriteStarPop>(FeedPopFactory.favoriteStarType)?.addFolder(folder)
    }

    override fun onFolderSelected(vo: MyFolderViewVo?) {
    }

    override fun openFolder(context: Context?, name: String?, favoriteType: Int) {
        FolderNewNeoActivity.start(activity, name, favoriteType)
    }

    /** The pop reports whether the feed now sits in one of the user's folders. */
    override fun onEditModeChanged(editMode: Boolean) {
        pinned = editMode
        view.updatePinIcon(pinned)
        (bottomBar as? FavoriteBarViewImpl)?.setStarred(pinned)
    }

    override fun onDismiss() {
        popManager.getPopWindow<FavoriteStarPop>(FeedPopFactory.favoriteStarType)?.dismissWithAnimation()
    }

    override fun fillPointNames(pPointNames: StringBuilder) {
    }

    // endregion

    // region share

    /**
     * Shows the share pop for the loaded feed; a started share is remembered so that the return to
     * the screen earns share points, and a finished one unlocks the attachment.
     */
    fun showSharePop(fromTop: Boolean) {
        val detail = feedDetail
        if (detail == null) {
            ToastUtil.safeToast("数据加载中，请稍后")
            return
        }
        AnalyticsUtils.trackEventWithLabel("share_dj", if (fromTop) "from = top" else "from = bottom")
        @Suppress("UNCHECKED_CAST")
        val pop = popManager.getPopWindow<KtShareCustomPop<FeedDetailViewVo?>>(FeedPopFactory.shareType) ?: return
        val share = FeedSharePop(pop)
        share.listener = object : FeedSharePop.ShareListener {
            override fun showLoading(msg: String?) {
                this@FeedDetailPresenter.showLoading(msg ?: "")
            }

            override fun hideLoading() {
                this@FeedDetailPresenter.hideLoading()
            }

            override fun onFinished() {
                addForShare()
            }

            override fun onWeChatShare() {
                pendingSharePoint = true
            }

            override fun onShareType(shareType: String) {
                // Snapshot shares: the long image is built here and handed back to the share pop.
                sheet().view.performCopy { path -> share.shareSnapshot(shareType, path) }
            }
        }
        pop.setConfirmListener(share)
        pop.bindData(detail)
        popManager.showPopWindow(pop)
    }

    /** Turns a pending share into share points once. */
    fun awardSharePoint() {
        if (pendingSharePoint) {
            pendingSharePoint = false
            activity.notifyPointEarned(activity, PointType.SHARE)
        }
    }

    private fun addForShare() {
        val detail = feedDetail ?: return
        val id = detail.feedId ?: return
        add(MyResourceHelper.addResourceForShare(KtMyResourceCreateVo(null, id), object : ErrorHandlingSubscriber<Long>() {
            override fun onSuccess(result: Long?) {
                if (!AppPreferences.hasShareFeedPin(id)) {
                    AppPreferences.appendShareFeedPinId(id)
                    showPurchaseSuccess(1)
                    refreshFeed()
                }
            }
        }))
    }

    /** Non-members asking for a member-only attachment are offered the membership. */
    fun showShareTipPop() {
        popManager.getAndShowPopWindow<BasicFunctionPopWindow>(FeedPopFactory.memberType)
    }

    /** Members take the feed's attachment into their resources. */
    fun addToMyResource() {
        val id = feedDetail?.feedId ?: return
        add(MyResourceHelper.addResourceForMember(KtMyResourceCreateVo(null, id), object : ErrorHandlingSubscriber<Long>() {
            override fun onSuccess(result: Long?) {
                if (!AppPreferences.hasShareFeedPin(id)) {
                    AppPreferences.appendShareFeedPinId(id)
                    refreshFeed()
                }
                bottomBar?.openFirstAttachment()
            }
        }))
    }

    /** Shows the success pop for the given kind (0 purchase, 1 resource added). */
    fun showPurchaseSuccess(type: Int) {
        val pop = popManager.getAndShowPopWindow<PurchaseSuccessCompatPop>(FeedPopFactory.purchaseType)
        pop?.selectType(type)
    }

    fun openMemberBuy(from: String) {
        KtMemberBuyActivity.launch(activity, from)
    }

    // endregion

    // region attachment download pops

    /** Asks whether to download the attachment; confirming starts it. */
    fun showWarnDownloadPop() {
        val pop = popManager.getPopWindow<BasicFunctionPopWindow>(FeedPopFactory.warnDownloadType) ?: return
        pop.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
            override fun onConfirm() {
                bottomBar?.openFirstAttachmentInActivity()
            }
        })
        popManager.showPopWindow(pop)
    }

    /** The file is too large for the phone (the download was stopped): suggests the PC. */
    fun showVideoPop() {
        dismissDownloadPop()
        popManager.getAndShowPopWindow<BasicFunctionPopWindow>(FeedPopFactory.pcDownloadType)
    }

    /** The download started: shows the progress pop at 0. */
    fun showCopyPop() {
        popManager.getAndShowPopWindow<FeedDetailDownLoadPop>(FeedPopFactory.downloadType)?.setProgress(0)
    }

    fun showDownloadProgress(progress: Int) {
        popManager.getPopWindow<FeedDetailDownLoadPop>(FeedPopFactory.downloadType)?.setProgress(progress)
    }

    fun dismissDownloadPop() {
        val pop = popManager.getPopWindow<FeedDetailDownLoadPop>(FeedPopFactory.downloadType)
        if (pop != null && pop.isShowing) {
            pop.dismissWithAnimation()
        }
    }

    // endregion

    // region files, comments, menus

    /** Opens the feed's images (video covers for videos) at the tapped file. */
    fun openPhotoViewer(item: FeedFileViewVo) {
        val files = feedDetail?.fileViewVos ?: return
        val photos = ArrayList<String>()
        for (file in files) {
            photos.add(if (file.fileType == FileType.VIDEO) file.coverHashName else file.hashName)
        }
        val index = files.indexOf(item.fileViewVo)
        PhotoViewPagerActivity.open(activity, photos, if (index < 0) 0 else index, "online")
    }

    /** A tapped image of the content is opened in the photo viewer; other files are played in place. */
    fun openAttachment(item: FeedFileViewVo) {
        if (item.fileViewVo?.fileType == FileType.IMAGE) {
            openPhotoViewer(item)
        }
    }

    /**
     * The "删除文章" entries of the more-options sheet: after a confirm, the article is removed from
     * the pocket it was pinned to (the same request the link-article screen sends).
     */
    fun deleteFeed() {
        if (feedDetail == null) return
        AlertDialog.Builder(activity).setTitle("提示").setMessage("确定删除文章吗?")
                .setPositiveButton("确定") { dialog, _ ->
                    dialog.dismiss()
                    add(FeedRequests.removePin(feedId, UrlFeedDetailPresenter.DeleteResultCallback(feedId)))
                }
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .show()
    }

    private fun sheet(): ActionSheetManager {
        return sheetManager ?: ActionSheetManager(this, activity).also { sheetManager = it }
    }

    /** The "more" menu of the title bar, chosen by the user's role. */
    fun showMoreOptions() {
        val detail = feedDetail ?: return
        AnalyticsUtils.trackEvent("feedMoreOption")
        val data = ActionSheetManager.SheetData(userId = detail.userId ?: 0L, pinId = feedId,
                isFromMyFolder = fromFolder, isFromKg = fromFolder, inOrgName = detail.isInOrgName)
        sheet().showSheet<PostMenu>(data, DefaultSheetItemFactory.mainType, activity)
    }

    /** The admin score sheet of the feed. */
    fun edit() {
        if (feedDetail == null) return
        sheet().showSheet<PostMenu>(ActionSheetManager.SheetData(pinId = feedId), DefaultSheetItemFactory.scoreType, activity)
    }

    /** Shows the edited tags at once; the request was sent by the caller. */
    fun updateTags(tag: String) {
        val tags = parseTags(tag)
        val index = topItems.indexOfFirst { it is FeedTagVo }
        if (index >= 0) {
            (topItems[index] as FeedTagVo).tagArray = tags
            view.refreshItem(index)
        } else {
            // No tag row yet: rebuild the rows from a fresh load.
            refreshFeed()
        }
    }

    // endregion

    // region long image

    /**
     * True (after a toast) while the feed has not loaded.
     */
    fun isNotReady(message: String): Boolean {
        if (feedDetail == null) {
            ToastUtil.safeToast(message)
            return true
        }
        return false
    }

    /** Main thread: stops any playing video so the rows draw their covers. */
    fun prepareLongImage() {
        Jzvd.releaseAllVideos()
    }

    /** IO thread: loads the content images into Glide's cache before the rows are drawn. */
    fun preloadLongImageContent() {
        val files = feedDetail?.fileViewVos ?: return
        for (file in files) {
            val hash = if (file.fileType == FileType.VIDEO) file.coverHashName else file.hashName
            if (hash.isNullOrEmpty()) continue
            try {
                Glide.with(activity).load(AppUtils.buildImageUrl(hash)).submit().get(5, TimeUnit.SECONDS)
            } catch (ignored: Exception) {
            }
        }
    }

    /** The author and title block on top of the long image, or null before the feed loaded. */
    fun createHeaderView(avatar: Drawable?): View? {
        val detail = feedDetail ?: return null
        val header = FeedGuideHelper.createAuthorView(activity, detail)
        if (avatar != null) {
            header.findViewById<ImageView>(R.id.long_image_author_image)?.setImageDrawable(avatar)
        }
        return header
    }

    /** The top list of the screen, which the long image draws row by row. */
    val recyclerView: RecyclerView?
        get() = if (feedDetail == null) null else activity.findViewById(R.id.mRecyclerViewTop)

    // endregion

    // region screen state

    fun showLoading(message: String) {
        activity.showLoading(message)
    }

    /** Dismisses the loading pop of the activity. */
    fun hideLoading() {
        activity.dismissLoadingPop()
    }

    fun dismissLoading() {
        hideLoading()
    }

    /** Back press: true when a pop was showing and has been closed. */
    fun isPopShowing(): Boolean {
        var dismissed = popManager.dismissShowingPopWindows()
        val sharePop = popManager.getPopWindow<BasicFunctionPopWindow>(FeedPopFactory.shareType)
        if (sharePop != null && sharePop.isShowing) {
            sharePop.dismissWithAnimation()
            dismissed = true
        }
        return dismissed
    }

    /** Reports the time the screen was visible since start. */
    fun recordStayTime(start: Long?) {
        val detail = feedDetail ?: return
        if (start == null) return
        val stay = System.currentTimeMillis() - start
        if (stay <= 0) return
        val stats = UserViewStatsVo()
        stats.setFeedId(detail.feedId)
        stats.setPinId(detail.pinId)
        stats.setStayTime(stay)
        if (UserSession.isLoggedIn()) {
            stats.setUserId(UserSession.getCurrentUserId())
            stats.setMyFeed(AuthorFollowUtils.isSelf(detail.userId))
        }
        StatsRequests.addUserViewStats(stats, object : ErrorHandlingSubscriber<Void>() {})
    }

    // endregion
}
