/*
 * Runs a feed detail screen. It loads the feed once, then passes the result to likers, advertised
 * products and comments, and it also handles follow, like, view stats, related pins and buyer
 * shows. Each call pushes its result to FeedDetailView and hands its Subscription to the view
 * through addSubscriptions. The last feed that loaded well is kept in feedDetail, and the
 * attachment and ownership helpers read it, so they return defaults until loadFeedDetail has
 * delivered a feed. An attachment comes from a saved path or a download, and the
 * AttachmentDownloader callbacks carry it to ZipExtractTask and preview.
 */
package app.checkout

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import evlatra.ScanResult
import evlatra.ZipPreViewAct
import app.longimage.Logger
import app.draft2.FileNameUtil
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.FileUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.CommentAPI
import com.velbemex.client.api.FollowAPI
import com.velbemex.client.api.LikeAPI
import com.velbemex.client.api.Pin2API
import com.velbemex.client.api.StatsAPI
import com.velbemex.client.entity.BuyerShowViewVo
import com.velbemex.client.entity.CommentVo
import com.velbemex.client.entity.FeedCategory
import com.velbemex.client.entity.FeedDetailViewVo
import com.velbemex.client.entity.FileViewVo
import com.velbemex.client.entity.PinVo
import com.velbemex.client.entity.ProductViewVo
import com.velbemex.client.entity.ProductVo
import com.velbemex.client.entity.ReportReason
import com.velbemex.client.entity.UserBasicInfo
import com.velbemex.client.entity.UserViewStatsVo
import com.velbemex.client.request.RecommendRequest
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.activity.mall.AttachmentDownloader
import com.velbemex.client.ui.activity.mall.FeedGuideHelper
import com.velbemex.client.ui.activity.mall.ZipExtractTask
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import rx.Subscription
import rx.Observable
import rx.functions.Func1
import rx.observables.ConnectableObservable
import kt.api.helper.TrailHelper
import kt.base.marker.BaseMarker
import kt.bean.KtAdvProductViewVo
import rx.schedulers.Schedulers
import java.io.File
import java.math.BigDecimal

/**
 * Acts as both the download callback and the extract callback, so the download and unzip tasks
 * report back into the methods below.
 */
class FeedDetailPresenter<in T>(private val activity: BaseActivity, private val mView: FeedDetailView, private val feedId: Long) : BaseMarker, AttachmentDownloader.AttachmentCallback, ZipExtractTask.ExtractCallback {


    private var feedDetail: FeedDetailViewVo? = null


    /**
     * Set by onPaused and onCompleted2. onFinish deletes its file, pauses it and clears it, and
     * null means there is nothing to clean up.
     */
    private var downloadTask: BaseDownloadTask? = null

    /**
     * Does nothing when no task is held or when its target path is null or empty.
     */
    private fun deleteDownloadFile() {
        downloadTask?.apply {
            var path = targetFilePath ?: ""
            if (!StringUtils.isEmpty(path)) {
                FileUtils.delete(path)
            }
        }
    }

    /**
     * Keeps the task so that a later onFinish can remove its partial file.
     */
    override fun onPaused(task: BaseDownloadTask?) {
        downloadTask = task
        mView.showDownloadStarted()
    }

    fun loadPins(excludePinId: Long) {
        val s = RecommendRequest.fetchRelatedPins(excludePinId, object : ErrorHandlingSubscriber<List<PinVo>>() {
            override fun onSuccess(data: List<PinVo>?) {
                getView().showPins(data)
            }
        })
        mView!!.addSubscriptions(s)
    }

    /**
     * The server's String reply is shown as it comes, and the view keeps the subscription.
     */
    fun toggleFollowUser2(userId: Long) {
        val s = ApiClient.getRetrofit().create(FollowAPI::class.java)
                .toggleFollowUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<String>() {
                    override fun onSuccess(data: String) {
                        getView().showFollowResult(data)
                    }
                })

        mView!!.addSubscriptions(s)
    }

    /**
     * Forgets the saved attachment path for the loaded pin, so the next openAttachment downloads
     * again. Nothing happens until a feed with a pinId has loaded.
     */
    override fun onFailure() {
        if (feedDetail != null && feedDetail?.pinId != null) {
            AppPreferences.clearFeedAttachment(feedDetail?.pinId!!)
            mView!!.hideAttachment()
        }
    }

    override fun onStart() {
        mView!!.showError()
    }

    /**
     * Returns an empty string when no pinId is known, and openAttachment treats empty as not
     * downloaded.
     */
    fun getSavedAttachmentPath(): String {
        if (ViewFormatUtils.isNotNull(feedDetail?.pinId)) {
            return AppPreferences.getFeedAttachment(feedDetail?.pinId ?: -1L)
        }
        return ""
    }

    fun getView(): FeedDetailView {
        return mView
    }

    fun getFeedId(): Long {
        return feedId
    }

    
    /**
     * False before a feed loads or when the feed has no userId. Otherwise true only if the session
     * user id equals the feed's userId.
     */
    fun isOwnFeed(): Boolean {
        return if (feedDetail == null) {
            false
        } else feedDetail!!.userId != null && UserSession.getCurrentUserId() == if (feedDetail != null) feedDetail!!.userId else null
    }

    /**
     * Shows a retry toast, then runs the same cleanup as onFinish.
     */
    override fun onError2() {
        ToastUtil.safeToast("资源下载出错，请重试")
        onFinish()
    }

    /**
     * Order matters: progress is reset and the file deleted while the task is still held, then the
     * task is paused and dropped. The catch still hides progress if a step throws. With no task
     * held, nothing runs, not even hideProgress.
     */
    override fun onFinish() {
        if (downloadTask != null) {
            try {
                onProgress(0)
                deleteDownloadFile()
                downloadTask?.apply {
                    pause()
                }
                downloadTask = null
                mView!!.hideProgress()
            } catch (e: Exception) {
                mView!!.hideProgress()
            }

        }
    }

    override fun onStart(file: File) {
        mView!!.showFile(file)
    }

    /**
     * Runs on the published feed stream. Likers are requested only when loadLikers is set and
     * likeCount is above zero, and likeCount must be non-null here.
     */
    private fun subscribeLikers(loadLikers: Boolean, connectedObservable: ConnectableObservable<FeedDetailViewVo>): Subscription {
        return connectedObservable.observeOn(Schedulers.io())
                .flatMap {
                    if (loadLikers && it.likeCount!!.toInt() > 0) {
                        ApiClient.getRetrofit().create(LikeAPI::class.java).whoLikeThePin(feedId, 0)
                    } else null
                }
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<List<UserBasicInfo>>() {
                    override fun onSuccess(data: List<UserBasicInfo>?) {
                        getView().showLikers(data)
                    }
                })
    }

    /**
     * Called when extraction finishes, and opens the preview on the output location.
     */
    override fun onDone(nextTag: ScanResult, mOutput: File) {
        ZipPreViewAct.startPreview(activity, mOutput)
    }

    
    /**
     * A null flag counts as not member-only.
     */
    fun isAttachmentMemberOnly(): Boolean {
        return if (ViewFormatUtils.isNotNull(feedDetail?.isAttachmentMemberOnly)) {
            feedDetail?.isAttachmentMemberOnly ?: false
        } else {
            false
        }
    }

    override fun onProgress(progress: Int) {
        mView!!.updateProgress(progress)
    }

    /**
     * Keeps the task, logs the path and size, and opens the downloaded file. Progress is hidden
     * only after openAttachmentPath has started extraction or preview.
     */
    override fun onCompleted2(task: BaseDownloadTask?) {
        Logger.log("下载完成")
        downloadTask = task
        val path = task?.targetFilePath ?: ""
        Logger.log(path + " --- " + FileUtils.getSize(path))
        openAttachmentPath(path)
        mView!!.hideProgress()
    }


    /**
     * A null answer is passed through to showFollowState as well.
     */
    fun checkFollowing(userId: Long) {
        val s = ApiClient.getRetrofit().create(FollowAPI::class.java)
                .isFollowingUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<Boolean?>() {
                    override fun onSuccess(data: Boolean?) {
                        getView().showFollowState(data)
                    }
                })
        mView!!.addSubscriptions(s)
    }


    /**
     * Follows ViewFormatUtils.isNotNull on the loaded feed's attachments, and is false before
     * loading.
     */
    fun hasAttachments(): Boolean {
        return if (ViewFormatUtils.isNotNull(feedDetail?.attachments)) {
            true
        } else false
    }

    companion object {

        /**
         * Needs all three: a non-empty path, checked first so no File is built from an empty
         * string; content that ZipExtractTask accepts; and a name ending in lowercase zip, so
         * a.ZIP is rejected.
         */
        fun isZipFile(filePath: String): Boolean {
            return !StringUtils.isEmpty(filePath) && ZipExtractTask.isZipFile(File(filePath)) && filePath.endsWith("zip")
        }

        fun isMember(): Boolean = UserSession.isAnyMember()


        /**
         * True only for a positive memberCash, so 0 gives false and 0.01 gives true.
         */
        fun hasMemberPrice(product: ProductVo?): Boolean = product != null && product!!.memberCash != null && product!!.memberCash!!.toDouble() > 0


        /**
         * Prefers memberCash whenever it is set, for members and non-members alike, and falls back
         * to cash. For example, memberCash 0 with cash 9.90 returns 0.
         */
        fun getDisplayPrice(product: ProductVo?): BigDecimal? {
            if (product == null) {
                return null
            }
            if (product!!.memberCash != null) {
                return product!!.memberCash
            }
            return product!!.cash
        }


        /**
         * Same rule as the ProductVo overload, for ProductViewVo.
         */
        fun hasMemberPrice(product: ProductViewVo?): Boolean = product != null && product!!.memberCash != null && product!!.memberCash!!.toDouble() > 0


        fun getDisplayPrice(product: ProductViewVo?): BigDecimal? {
            if (product == null) {
                return null
            }
            if (product!!.memberCash != null) {
                return product!!.memberCash
            }
            return product!!.cash
        }


        /**
         * Free means the display price is exactly zero, so a product with no price at all is not
         * free.
         */
        fun isFreeProduct(product: ProductViewVo?): Boolean {
            val price = getDisplayPrice(product) ?: return false
            return price!!.toDouble() == 0.0
        }


        /**
         * Already bought blocks purchase, and a member also cannot buy a free product. For
         * example, memberCash 0 with cash 9.90 gives a display price of 0, so a member gets false
         * and a non-member gets true.
         */
        fun canPurchase(product: ProductViewVo): Boolean {
            if (product.isBought) {
                return false
            }
            if (isMember() && isFreeProduct(product)) {
                return false
            }
            return true
        }

        fun isBought(product: ProductViewVo): Boolean {
            return product.isBought
        }
    }

    fun isTeachingPlan(feedCategory: FeedCategory): Boolean = feedCategory == FeedCategory.TEACHING_PLAN_REAL

    
    /**
     * Checks the local share record by the loaded feedId, and is false before loading.
     */
    fun isFeedCollected(): Boolean {
        return if (ViewFormatUtils.isNotNull(feedDetail?.feedId)) {
            AppPreferences.hasShareFeedPin(feedDetail?.feedId ?: -1L)
        } else {
            false
        }
    }

    /**
     * On Wi-Fi or in debug mode, the view starts the download itself; otherwise a dialog asks
     * first.
     */
    fun downloadAttachment(activity: BaseActivity, fileViewVo: FileViewVo) {
        val networkType = AppUtils.getNetworkType(BPlusApplication.appContext)
        if ("WIFI" == networkType || BPlusApplication.getInstance().debugMode) {
            mView!!.startDownload()
        } else { //如果是3G/4G，提醒用户可能会产生流量
            AlertDialog.Builder(activity)
                    .setTitle("您当前处于3G/4G网络状态")
                    .setMessage("确定使用手机流量来下载吗？")
                    .setPositiveButton("我是土豪") { dialog, which ->
                        BPlusApplication.getInstance().debugMode = true
                        // Accepting turns debugMode on, so later calls skip this dialog, and it
                        // downloads through openFileViewer instead of the view's startDownload.
                        dialog.dismiss()
                        openFileViewer(activity, fileViewVo)
                    }.setNegativeButton("取消", DismissClickListener).create().show()
        }

    }


    /**
     * Maps each feed to its advertised product list and delivers it on the main thread through the
     * shared transformer.
     */
    private fun subscribeAdvProducts(connectedObservable: ConnectableObservable<FeedDetailViewVo>): Subscription {
        return connectedObservable.flatMap(AdvProductListMapper)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(object : ErrorHandlingSubscriber<List<KtAdvProductViewVo>?>() {
                    override fun onSuccess(data: List<KtAdvProductViewVo>?) {
                        getView().showAdvProducts(data)
                    }
                })
    }

    /**
     * Works like subscribeLikers, but fetches comments only when loadComments is set and
     * commentCount is non-null and above zero.
     */
    private fun subscribeComments(loadComments: Boolean, connectedObservable: ConnectableObservable<FeedDetailViewVo>): Subscription {
        return connectedObservable.observeOn(Schedulers.io())
                .flatMap {
                    if (loadComments && it!!.commentCount != null && it!!.commentCount!!.toInt() > 0) {
                        ApiClient.getRetrofit().create(CommentAPI::class.java).findByFeed(feedId, 0, false)
                    } else null
                }
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<List<CommentVo>>() {
                    override fun onSuccess(data: List<CommentVo>) {
                        getView().showComments(data)
                    }
                })
    }

    /**
     * Returns without a request when feedId is zero or negative. The detail request is shared
     * through publish, so doOnNext runs once per item. It shows not-found for a missing feed or
     * one reported as COPY; otherwise it stores feedDetail and renders it before the dependent
     * streams see it.
     */
    fun loadFeedDetail(flagA: Boolean, loadLikers: Boolean, loadComments: Boolean) {
        if (feedId <= 0) {
            return
        }
        val connectedObservable = ApiClient.getRetrofit().create(Pin2API::class.java)
                .findFeedDetail(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(object : rx.functions.Action1<FeedDetailViewVo?> {
                    override fun call(feedDetail: FeedDetailViewVo?) {
                        if (feedDetail == null) {
                            ToastUtil.success("该资源不存在")
                            getView().showNotFound()
                            return
                        }
                        if (feedDetail!!.report != null && feedDetail!!.report == ReportReason.COPY) {
                            ToastUtil.success("该内容经原作者举报，已做删除处理")
                            getView().showNotFound()
                            return
                        }
                        this@FeedDetailPresenter.feedDetail = feedDetail
                        getView().showFeedDetail(feedDetail, flagA, loadLikers, loadComments)
                    }
                })
                .filter { it?.report != ReportReason.COPY }
                .publish()
        // All three subscribers must be attached before connect(), because items emitted earlier
        // are not replayed to late subscribers. The filter keeps COPY-reported feeds from reaching
        // them.
        val s1 = subscribeLikers(loadLikers, connectedObservable)
        val s2 = subscribeAdvProducts(connectedObservable)
        val s3 = subscribeComments(loadComments, connectedObservable)
        connectedObservable.connect()
        mView!!.addSubscriptions(s1, s2, s3)
    }

    /**
     * liked is the state before the toggle, and the analytics event is sent only when it was
     * false, that is, when the tap adds a like.
     */
    fun toggleLike2(liked: Boolean) {
        val s = ApiClient.getRetrofit().create(LikeAPI::class.java)
                .toggleLike(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(LikeToggleCallback(liked))

        mView!!.addSubscriptions(s)
    }




    fun loadBuyerShows(feedId: Long) {
        val s = FeedGuideHelper.loadBuyerShows(feedId, object : ErrorHandlingSubscriber<List<BuyerShowViewVo>>() {
            override fun onSuccess(data: List<BuyerShowViewVo>?) {
                getView().showBuyerShows(data)
            }
        })
        mView!!.addSubscriptions(s)
    }

    /**
     * Skipped when no stats object is given, and the server reply is ignored.
     */
    fun recordUserView(userViewStatsVo: UserViewStatsVo?) {
        if (userViewStatsVo != null && mView != null) {
            val subscription = ApiClient.getRetrofit()
                    .create(StatsAPI::class.java)
                    .addUserView(userViewStatsVo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(NoOpVoidCallback())
            mView!!.addSubscriptions(subscription)
        }
    }

    /**
     * A null answer is dropped, and showMemberState is not called.
     */
    fun subscribeMemberStatus() {
        val s = TrailHelper.checkCanTrail(object : ErrorHandlingSubscriber<Boolean>() {
            override fun onSuccess(data: Boolean?) {
                if (data != null) {
                    getView().showMemberState(data)
                }
            }
        })
        mView!!.addSubscriptions(s)
    }

    /**
     * Categories other than these three leave the view unchanged.
     */
    fun showByCategory(feedCategory: FeedCategory) {
        when (feedCategory) {
            FeedCategory.EMATERIAL -> getView().showEmaterial()
            FeedCategory.TEACHING_PLAN_REAL -> getView().showTeachingPlan()
            FeedCategory.DEFAULT -> getView().showDefaultView()
            else -> {
            }
        }
    }

    /**
     * A saved path is extracted directly, with this presenter as the extract callback; otherwise
     * the download path is taken.
     */
    fun openAttachment(activity: BaseActivity, fileViewVo: FileViewVo) {
        val attachmentPath = getSavedAttachmentPath()
        if (!StringUtils.isEmpty(attachmentPath)) {
            ZipExtractTask.extract(activity, File(attachmentPath), this)
        } else {
            downloadAttachment(activity, fileViewVo)
        }
    }

    
    /**
     * Uses -1 as pinId when no feed is loaded. This presenter receives the download callbacks, and
     * the file name passed on comes from FileNameUtil.sysNameHash of the attachment name.
     */
    fun openFileViewer(context: Context, fileViewVo: FileViewVo) {
        //去下载
        val pinId = feedDetail?.pinId ?: -1L
        AttachmentDownloader.download(context, this, pinId, fileViewVo.hashName, true, FileNameUtil.sysNameHash(fileViewVo.fileName))
    }

    /**
     * A zip file is extracted next to the original into path plus _unzip, and onDone opens the
     * result. Any other non-empty path is shown and previewed directly, and an empty path only
     * shows a toast.
     */
    fun openAttachmentPath(path: String) {
        if (isZipFile(path)) {
            val task = ZipExtractTask(path, path + "_unzip", activity, true, this)
            task.execute()
        } else {
            if (!StringUtils.isEmpty(path)) {
                val file = File(path)
                onStart(file)
                ZipPreViewAct.startPreview(activity, File(path))
            } else {
                ToastUtil.safeToast("当前附件不是 zip 包")
            }

        }
    }


    /**
     * Subscriber for calls whose result is not needed.
     */
    class NoOpVoidCallback : ErrorHandlingSubscriber<Void>() {
        override fun onSuccess(data: Void?) {
        }
    }

    class LikeToggleCallback(private val liked: Boolean) : ErrorHandlingSubscriber<Void>() {
        override fun onSuccess(data: Void?) {
            if (!liked) {
                AnalyticsUtils.trackEvent("like")
            }
        }
    }

    /**
     * Expects a non-null feed, and the product list itself is passed on as it is.
     */
    private object AdvProductListMapper : Func1<FeedDetailViewVo, Observable<List<KtAdvProductViewVo>>> {
        override fun call(`val`: FeedDetailViewVo?): Observable<List<KtAdvProductViewVo>> = Observable.just(`val`!!.advProductViewVoList)
    }

    /**
     * Shared listener that only closes the dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
