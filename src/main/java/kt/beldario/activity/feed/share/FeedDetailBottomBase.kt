/*
 * Supplies the bottom bar of a post's detail screen, and handles downloading, paying for and
 * opening the post's attachment. createView turns the subclass's layoutType into a layout,
 * inflates it, and calls bindView and then onViewCreated. Only after that does it build the
 * download and pay helpers, passing this object as their callback. The download callbacks report
 * to the presenter's pop windows and keep the current task in downloadTask. onPaused and
 * onCompleted2 set that task, and onFinish clears it and deletes its file. A finished download
 * goes to openAttachment, which extracts zip files or previews other files directly.
 */
package kt.beldario.activity.feed.share

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.certificate.DownloadHelper
import app.certificate.OrderPayHelper
import app.checkout.FeedDetailPresenter.Companion as ZipFileChecker
import app.longimage.Logger
import evlatra.ScanResult
import evlatra.ZipPreViewAct
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.entity.FileViewVo
import com.velbemex.client.ui.activity.mall.ZipExtractTask
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import kt.beldario.activity.feed.category.FeedDetailPresenter
import java.io.File

/**
 * 提供帖子详情界面的 底部控件
 */
 abstract class FeedDetailBottomBase : PresenterHolder<FeedDetailPresenter>, DownloadHelper.DownloadCallback, OrderPayHelper.PayCallback {

    /**
     * The host screen, used for inflating, for the helpers, and as the context for extraction and
     * preview.
     */
    protected val activity: Activity

    /** The presenter under the name the bars use. */
    protected val feedPresenter: FeedDetailPresenter? get() = presenter

    /**
     * Codes for layoutType, which getLayoutRes maps to a layout or to no bar.
     */
    companion object {
        val TYPE_FAVORITE = 0 // 收藏

        val TYPE_BUY = 1//购买
        val TYPE_ATTACHMENT = 2//打开附件
        val TYPE_NONE = 3//不需要显示
        val TYPE_SECOND_EDIT = 4//只显示第二个编辑按钮
        val TYPE_COVER_ALL = 5//遮挡全部内容

        val typeFavorite get() = TYPE_FAVORITE
        val typeAttachment get() = TYPE_ATTACHMENT
        val typeNone get() = TYPE_NONE
        val typeSecondEdit get() = TYPE_SECOND_EDIT
        val typeCoverAll get() = TYPE_COVER_ALL
    }


    constructor(feedPresenter: FeedDetailPresenter, mContext: Activity) : super(feedPresenter) {
        this.activity = mContext
    }

    /**
     * Both helpers stay null until createView succeeds, so openFirstAttachment does nothing before
     * then.
     */
    protected var openHelper: DownloadHelper? = null
        private set
    protected var pinHelper: OrderPayHelper? = null
        private set

    /**
     * Returns null when the type has no bar (TYPE_NONE or TYPE_COVER_ALL give -1) and on any
     * exception. The helpers are built last, so they are still null inside bindView and
     * onViewCreated on the first call.
     */
    fun createView(root: ViewGroup): View? {
        try {
            val layoutId = getLayoutRes(layoutType)
            if (layoutId == -1) {
                return null
            }
            val view = LayoutInflater.from(activity).inflate(layoutId, root, false)
            bindView(view)
            onViewCreated()
            initHelpers()
            return view
        } catch (e: Exception) {
            return null
        }

    }

    private fun initHelpers() {
        val builder = DownloadHelper.Builder()
        // Uses 0L as the file id when the presenter has no feedId.
        builder.fileId = presenter?.feedId ?: 0L
        openHelper = builder.build(this, activity)
        pinHelper = OrderPayHelper.Builder().build(this, activity)
    }

    override fun getProductId(): Long? {
        return -1L
    }
    override fun getEventId(mode: Int): String {
        // Mode 8 gives "buyFeedResourceByWXPay". Any other mode, for example 2, gives the AliPay
        // event id.
        return if (mode == 8) "buyFeedResourceByWXPay" else "buyFeedResourceByAliPay"
    }

    /**
     * -1 means no bar. Codes with no match, such as TYPE_SECOND_EDIT (4), fall back to the
     * favorite layout.
     */
    fun getLayoutRes(layoutId: Int): Int {
        if (layoutId == TYPE_FAVORITE) {
            return R.layout.feed_detail_bottom_forfavorite
        } else if (layoutId == TYPE_BUY) {
            return R.layout.feed_detail_bottom_forbuy
        } else if (layoutId == TYPE_ATTACHMENT) {
            return R.layout.feed_detail_bottom_forattachment
        } else if (layoutId == TYPE_NONE || layoutId == TYPE_COVER_ALL) {
            return -1
        } else {
            return R.layout.feed_detail_bottom_forfavorite
        }

    }

    /**
     * 绑定控件
     */
    abstract fun bindView(view: View)


    override fun canPay(): Boolean {
        return false
    }

    abstract val layoutType: Int

    /**
     * view 准备好的时候回调
     */
    abstract fun onViewCreated()

   override fun onPaySuccess() {
    }

    override fun onProceedOnMobile() {
        presenter?.showWarnDownloadPop()
    }

    override fun onStart() {
        presenter?.showVideoPop()
    }

    /**
     * Keeps the paused task so that a later onFinish can clean it up.
     */
    override fun onPaused(task: BaseDownloadTask?) {
        downloadTask = task
        presenter?.showCopyPop()
    }

    /**
     * Shows a toast, then runs the same cleanup as a cancel.
     */
    override fun onError2() {
        ToastUtil.safeToast("资源下载出错，请重试")
        onFinish()
    }

    /**
     * Runs only when a task is stored. It resets the progress to 0, deletes the task's target
     * file, pauses the task and forgets it. The pop is dismissed even if one of these steps
     * throws.
     */
    override fun onFinish() {
        if (downloadTask != null) {
            try {
                onProgress(0)

                deleteFile()
                downloadTask?.pause()
                downloadTask = null
                presenter?.dismissDownloadPop()
            } catch (e: Exception) {
                presenter?.dismissDownloadPop()
            }

        }
    }

    private fun deleteFile() {
        if (downloadTask != null) {
            // An empty path skips the delete.
            val path = downloadTask?.targetFilePath ?: ""
            if (!StringUtils.isEmpty(path)) {
                FileUtils.delete(path)
            }
        }
    }

    private var downloadTask: BaseDownloadTask? = null

    fun getActivityForState(): Activity {
        return activity
    }

    /**
     * Only the first attachment is downloaded. A null or empty list does nothing.
     */
    fun openFirstAttachment() {
        val attachments: List<FileViewVo>? = presenter?.feedDetail?.attachments
        if (ViewFormatUtils.isCollectionNotEmpty(attachments)) {
            val fistAttachment = presenter?.feedDetail!!.attachments[0]
            openHelper?.download(fistAttachment)
        }
    }

     fun openFirstAttachmentInActivity(){
        val attachments: List<FileViewVo>? = presenter?.feedDetail?.attachments
        if (ViewFormatUtils.isCollectionNotEmpty(attachments)) {
            val fistAttachment = presenter?.feedDetail!!.attachments[0]
            openHelper?.startDownload(activity, fistAttachment)
        }
    }

    /**
     * Runs only for a post with a pinId. It clears the saved attachment path for this feed and
     * downloads again. A null feedId throws here.
     */
    override fun onFailure() {
        if (presenter?.feedDetail?.pinId != null) {
            val id = presenter?.feedId
            AppPreferences.clearFeedAttachment(id!!)//全部重新下载
            openFirstAttachment()
        }
    }

    /**
     * Records the file's path under this feed's id.
     */
    override fun onStart(file: File?) {
        if (presenter?.feedId != null) {
            AppPreferences.saveFeedAttachment(presenter?.feedId!!, file?.absolutePath)
        }
    }

    override fun onProgress(progress: Int) {
        presenter?.showDownloadProgress(progress)
    }

    override fun onDone(result: ScanResult, file: File?) {
        ZipPreViewAct.startPreview(activity, file)
    }

    override fun onCompleted2(task: BaseDownloadTask?) {
        Logger.log("下载完成")
        // Returns early when the screen is finishing or destroyed, so nothing is opened on a dead
        // activity.
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }
        downloadTask = task
        val path = task?.targetFilePath ?: ""
        Logger.log(path + " --- " + FileUtils.getSize(path))
        openAttachment(path)
        presenter?.dismissDownloadPop()
    }

    /**
     * A zip is extracted next to itself, for example "/d/a.zip" into "/d/a.zip_unzip", with this
     * object as the task's callback. A path that is not a zip and not empty is recorded and
     * previewed directly. An empty path shows the "not a zip" toast.
     */
    fun openAttachment(path: String) {
        if (ZipFileChecker.isZipFile(path)) {
            val unzipFile = path + "_unzip"
            ZipExtractTask(path, unzipFile, activity, true, this@FeedDetailBottomBase).execute()
        } else if (!StringUtils.isEmpty(path)) {
            onStart(File(path))
            ZipPreViewAct.startPreview(activity, File(path))
        } else {
            ToastUtil.safeToast("当前附件不是 zip 包")
        }
    }


}
