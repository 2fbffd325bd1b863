/*
 * Shows the user's resources as a paged, pull-to-refresh list and turns a tap on an item into a
 * download, extraction and preview of its attachment. Pages come from MyResourceHelper into
 * MyResourceAdapter, with pageIndex shared between refresh, scroll paging and the result handler.
 * A tap goes through a storage permission request, then either reuses a path saved in
 * AppPreferences or looks up the first attachment, checks the network, and starts
 * AttachmentDownloader. The downloader and extract callbacks then drive the progress popup,
 * unzipping and ZipPreViewAct. The fields resourceId, hashName, fileName and downloadTask carry
 * state between these steps, so they must be set before the callbacks that read them fire.
 */
package kt.beldario.fragment.resource

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.draft2.FileNameUtil
import app.checkout.FeedDetailPresenter
import app.longimage.Logger

import evlatra.ScanResult
import evlatra.ZipPreViewAct

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.MyResourceType
import com.velbemex.client.listener.LinearLoadMoreListener
import com.velbemex.client.ui.VerticalSwipeRefreshLayout
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.activity.MainActivity
import com.velbemex.client.ui.activity.mall.AttachmentDownloader
import com.velbemex.client.ui.activity.mall.ZipExtractTask
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import com.velbemex.client.widget.pop.FeedDetailDownLoadPop
import com.velbemex.client.widget.pop.popforfeedattachment.NotifyForMyResourcesPop
import com.velbemex.client.widget.pop.popforfeedattachment.WarnDownLoadPop
import com.velbemex.client.widget.pop.popforfeedattachment.WarnToPcDownLoadPop
import com.tbruyelle.rxpermissions.RxPermissions

import app.track.TrackEvents

import java.io.File

import rx.Subscriber

import kt.api.helper.MyResourceHelper
import kt.base.baseui.SimpleBaseFragment
import kt.bean.KtMyResourceViewVo
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.userinfos.KtMyResourceActivity
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.adapter.MyResourceAdapter
import kt.widget.KtCustomTitleView
import kt.widget.pop.KtResourceMemberExpirePop

class MyResourceFragment : SimpleBaseFragment(), SwipeRefreshLayout.OnRefreshListener, AttachmentDownloader.AttachmentCallback, ZipExtractTask.ExtractCallback {

    /**
     * Each popup field is created on first use and reused, so listeners and data set on it persist
     * between showings.
     */
    var memberExpirePop: KtResourceMemberExpirePop? = null
    var notifyPop: NotifyForMyResourcesPop? = null
        private set
    var finishOnBack = false
        private set
    private lateinit var adapter: MyResourceAdapter
    private var pageIndex = 0
    private lateinit var scrollListener: LinearLoadMoreListener
    /**
     * Last tapped item, kept so onFailure can restart its download.
     */
    var currentResource: KtMyResourceViewVo? = null
    /**
     * Set by onPaused and onCompleted2 and cleared by onFinish; onFinish does nothing while it is
     * null.
     */
    private var downloadTask:com.liulishuo.filedownloader.BaseDownloadTask? = null
    /**
     * Holds the pinId of the resource being downloaded; onStart and onFailure use it as the
     * AppPreferences key for the saved attachment path.
     */
    var resourceId: Long = 0
    /**
     * hashName and fileName come from the first attachment returned by findAttachments.
     */
    var hashName = ""

    var downloadPop: FeedDetailDownLoadPop? = null
        private set
    private var warnPop: WarnDownLoadPop? = null
    private var warnToPcPop: WarnToPcDownLoadPop? = null
    var fileName = ""

    override fun getLayoutId(): Int {
        return R.layout.kt_activity_myresource
    }

    /**
     * Order matters: readArguments must set finishOnBack before the back and title handlers read
     * it, and initAdapter attaches the adapter before loadResources fills it.
     */
    override fun initViews() {
        readArguments()
        initViewStyles()
        initAdapter()
        setBackHandler()
        showNotifyPop()
        initListeners()
        loadResources()
    }

    override fun onWarnToPcDownload() {
        if(warnToPcPop==null)
            warnToPcPop= WarnToPcDownLoadPop(mContext)
        warnToPcPop!!.showAtLocation(rootView,Gravity.CENTER,0,0)
    }

    override fun onError2() {
        ToastUtil.safeToast("资源下载出错，请重试")
        onFinish()
    }

    /**
     * Cancels an active download: progress is reset, the partial file at the task's target path is
     * deleted, the task is paused and dropped, and the popup is dismissed even if any of these
     * steps throws.
     */
    override fun onFinish() {
        if (downloadTask != null) {
            try {
                if (downloadPop != null) downloadPop?.setProgress(0)
                deleteDownloadFile()
                downloadTask?.pause()
                downloadTask = null
                dismissDownloadPop()
            } catch (e: Exception) {
                dismissDownloadPop()
            }

        }
    }

    private fun deleteDownloadFile() {
        downloadTask?.apply {
            FileUtils.delete(targetFilePath)
        }

    }

    private fun readArguments() {
        if (arguments == null) {
            return
        }
        // Missing extra or missing bundle both leave finishOnBack false, so back goes to
        // MainActivity.
        finishOnBack = arguments?.getBoolean(KtMyResourceActivity.needGoBackExtra, false)?:false
    }

    private fun setBackHandler() {
        (mContext as BaseActivity).setBackPressCallback {
            // Open popups are dismissed before leaving so they are not left attached to a
            // finishing activity.
            if (memberExpirePop != null && memberExpirePop!!.isShowing) {
                memberExpirePop?.dismissWithAnimation()
            }
            if (notifyPop != null && notifyPop!!.isShowing) {
                notifyPop!!.dismissWithAnimation()
            }
            if (finishOnBack) {
                mContext.finish()
            } else {
                goToMainActivity()
            }
            false
        }
    }

    private fun initAdapter() {
        adapter = MyResourceAdapter(mContext)
        adapter.setListener(object : MyResourceAdapter.OnResourceClickListener {
            override fun onItemClick(result: KtMyResourceViewVo) {
                AnalyticsUtils.trackEventWithParams("check_dj", TrackEvents.AppConfig.params("页面", "我的资源页"))
                currentResource = result
                // Expired membership only blocks items bought through membership ("USER_MEMBER");
                // other expired items fall through to the normal branches.
                if (result.memberExpired && TextUtils.equals(result.boughtType, "USER_MEMBER")) {
                    if (memberExpirePop == null) {
                        memberExpirePop = KtResourceMemberExpirePop(mContext)
                    }
                    memberExpirePop!!.resourceVo = result
                    memberExpirePop?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
                } else {
                    // Lesson plans open a web page built from entityId instead of downloading a
                    // file.
                    if (result.resourceType== MyResourceType.TEACHING_PLAN_SELECTED){
                        KtMemberIdsPageNeoAdapter.navigator.openUrl(mContext, String.format(ReactUrls.lessonPlanDetailUrl, result.entityId))

                    }else{
                        downloadResource(result)
                    }
                }
            }
        })
        val mRecyclerView = rootView!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.adapter = adapter
    }

    private fun initViewStyles() {
        val refreshLayout = rootView!!.findViewById<VerticalSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        refreshLayout.setColorSchemeResources(R.color.common_red)
        ViewUtils.setText("没有任何资源", rootView!!.findViewById(R.id.txt_empty_desc))
    }

    fun initListeners() {
        setRefreshListener()
        setTitleBarListeners()
        initScrollListener()
    }

    private fun initScrollListener() {
        createScrollListener()
        val recyclerView = rootView!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    private fun setRefreshListener() {
        val refreshLayout = rootView!!.findViewById<VerticalSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        refreshLayout.setOnRefreshListener(this)
    }

    /**
     * Resetting pageIndex to 0 makes the next result replace the list, and an empty result show
     * the empty view. The spinner is cleared at once, not when the request returns.
     */
    override fun onRefresh() {
        pageIndex = 0
        loadResources()
        val refreshLayout = rootView!!.findViewById<VerticalSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        refreshLayout.isRefreshing = false
    }

    // title bar listeners
    private fun setTitleBarListeners() {
        // The first lambda handles back, the same way as the hardware back callback; the second
        // switches the host activity to its search view.
        val titleView = rootView!!.findViewById<View>(R.id.mTitleBar) as KtCustomTitleView
        titleView.setClickListeners({
            if (finishOnBack) {
                mContext.finish()
                return@setClickListeners
            }
            goToMainActivity()
        }) { openResourceTab() }
    }

    private fun showDownloadConfirmPop() {
        val confirmWindow = BasicFunctionOnlyConfirmPopWindow(mContext, R.layout.pop_myresource_down)
        confirmWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    /**
     * Shown on every open while the preference flag is set; this code does not clear the flag.
     */
    private fun showNotifyPop() {
        if (AppPreferences.isNotifyForMyResources()) {
            if (notifyPop == null) {
                notifyPop = NotifyForMyResourcesPop(mContext)
            }
            notifyPop!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        }
    }

    private fun openResourceTab() {
        // The safe-cast check keeps this a no-op when the fragment is hosted elsewhere.
        if (mContext is KtMyResourceActivity) {
            (mContext as KtMyResourceActivity).showType(KtMyResourceActivity.typeSearch)
        }
    }

    fun goToMainActivity() {
        val intent = Intent(mContext, MainActivity::class.java)
        startActivity(intent)
        mContext.finish()
    }

    /**
     * Expects the RecyclerView from the layout to already carry a LinearLayoutManager, since the
     * cast throws otherwise. Each load-more event requests the page in pageIndex, not the item
     * count it is given.
     */
    protected fun createScrollListener() {
        val recyclerView = rootView!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        scrollListener = object : LinearLoadMoreListener(layoutManager) {
            override fun loadPage(totalItemsCount: Int) {
                loadResources()
            }
        }
    }

    /**
     * Fetches page pageIndex with an empty second argument. A non-empty result is passed with the
     * page number it was requested for, and pageIndex then advances: the first load sends (list,
     * 0) and leaves pageIndex at 1 for the next scroll. An empty page 0 clears the list and shows
     * the empty view. An empty later page changes nothing, so the same page is requested again on
     * the next scroll.
     */
    fun loadResources() {
        MyResourceHelper.listMyResources(pageIndex, "", object : ErrorHandlingSubscriber<List<KtMyResourceViewVo>>() {
            override fun onSuccess(result: List<KtMyResourceViewVo>?) {
                if (result != null && !result.isEmpty()) {
                    if (rootView!!.findViewById<View>(R.id.resource_nothing).visibility == View.VISIBLE) {
                        ViewUtils.hideView(rootView!!.findViewById(R.id.resource_nothing))
                    }
                    adapter.refreshData(result, pageIndex)
                    pageIndex++
                } else {
                    if (pageIndex == 0) {
                        adapter.clearData()
                        ViewUtils.showView(rootView!!.findViewById(R.id.resource_nothing))
                    }
                }
            }
        })
    }

    /**
     * Clearing the saved path before retrying forces downloadResource to look up attachments and
     * download again instead of reopening the stored file.
     */
    override fun onFailure() {
        AppPreferences.clearFeedAttachment(resourceId)
        if (currentResource != null) downloadResource(currentResource!!)
    }

    private fun checkNetworkAndDownload(resourceId: Long, hashName: String, fileName: String) {
        val networkType = AppUtils.getNetworkType(BPlusApplication.instance)
        // Debug mode skips the mobile-data prompt, and accepting the prompt turns debug mode on,
        // so later downloads in this app instance are not asked again. The accepted path downloads
        // directly, while the Wi-Fi path goes through the warning popup first.
        if ("WIFI" != networkType && !BPlusApplication.getInstance().debugMode) {
            AlertDialog.Builder(mContext)
                    .setTitle("您当前处于3G/4G网络状态")
                    .setMessage("确定使用手机流量来下载吗？")
                    .setPositiveButton("我是土豪") { di, _ ->
                        BPlusApplication.getInstance().debugMode = true
                        di.dismiss()
                        downloadAttachment(mContext, resourceId, hashName, fileName)
                    }
                    .setNegativeButton("取消") { di, _ -> di.dismiss() }.create().show()

        } else {
            showDownloadWarning(mContext, fileName)
        }
    }

    /**
     * The confirm listener is replaced on every call, so it downloads with the latest fileName. It
     * reads resourceId and hashName from the fields, not from arguments.
     */
    fun showDownloadWarning(context: Context, fileName: String) {
        if (warnPop == null) {
            warnPop = WarnDownLoadPop(context)
        }
        warnPop!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        warnPop!!.setConfirmListener {
            downloadAttachment(context, resourceId, hashName, fileName)
        }
    }

    /**
     * The file name is passed through FileNameUtil.getFileName first. Any exception from starting
     * the download is only printed, so the user gets no message.
     */
    fun downloadAttachment(context: Context,
                                   editId: Long, hashName: String,
                                   fileName: String?) {
        try {
            AttachmentDownloader.download(context, this,
                    editId, hashName, true, FileNameUtil.getFileName(fileName))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Progress may arrive off the main thread, so the popup is updated through runOnUiThread.
     */
    override fun onProgress(progress: Int) {
        mContext.runOnUiThread {
            if (downloadPop != null) downloadPop?.setProgress(progress)
        }
    }

    /**
     * Results arriving after the activity is finishing or destroyed are ignored, so no extraction
     * or popup work runs on a dead activity.
     */
    override fun onCompleted2(task: com.liulishuo.filedownloader.BaseDownloadTask) {
        Logger.log("下载完成")
        if (mContext.isDestroyed) return
        if (mContext.isFinishing) return
        downloadTask = task
        val targetfile = task.targetFilePath
        Logger.log(targetfile + " --- " + FileUtils.getSize(targetfile))
        unzipAttachment(targetfile)
        dismissDownloadPop()
    }

    /**
     * Saving the output path under resourceId lets downloadResource skip the download next time
     * and extract the saved file directly.
     */
    override fun onStart(mOutput: File) {
        AppPreferences.saveFeedAttachment(resourceId, mOutput.absolutePath)
    }

    /**
     * Called when extraction finishes; the extracted output is opened in the preview screen.
     */
    override fun onDone(nextTag: ScanResult, mOutput: File) {
        ZipPreViewAct.startPreview(mContext, mOutput)
    }

    /**
     * The progress popup is created once, and its confirm button cancels the download through
     * onFinish.
     */
    override fun onPaused(task: com.liulishuo.filedownloader.BaseDownloadTask) {
        downloadTask = task
        if (downloadPop == null) {
            downloadPop = FeedDetailDownLoadPop(mContext)
            downloadPop?.setConfirmListener { onFinish() }
        }
        downloadPop!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    /**
     * Zip files are extracted into a sibling path ending in "_unzip", and extraction then reports
     * back through onStart and onDone. Other files are recorded through onStart and previewed
     * directly, so both paths save the file's location for reuse.
     */
    fun unzipAttachment(file: String?) {
        if (TextUtils.isEmpty(file)) {
            ToastUtil.safeToast("解压文件路径不能为空，请重试")
            return
        }
        if (FeedDetailPresenter.isZipFile(file ?: "")) {
            val unzipTask = ZipExtractTask(file, "${file}_unzip", mContext, true, this)
            unzipTask.execute()
        } else {
            if (!StringUtils.isEmpty(file)) {
                onStart(File(file.toString()))
                ZipPreViewAct.startPreview(mContext, File(file.toString()))
            } else {
                ToastUtil.safeToast("当前附件不是 zip 包")
            }
        }
    }

    /**
     * Exceptions from dismissing are swallowed, so callers can call this at any point, including
     * after a failure.
     */
    private fun dismissDownloadPop() {
        try {
            if (downloadPop != null)
                downloadPop?.dismissWithAnimation()
        } catch (ignored: Exception) {
        }

    }

    /**
     * Keyed by pinId, the same key stored in resourceId and used by onStart, so saved paths match
     * their resource.
     */
    private fun getSavedAttachmentPathOf(resource: KtMyResourceViewVo): String {
        return AppPreferences.getFeedAttachment(resource.pinId)
    }

    /**
     * Requests both storage permissions and then, once granted, either reopens a saved attachment
     * or starts a fresh download.
     */
    private fun downloadResource(resource: KtMyResourceViewVo) {
        try {
            RxPermissions.getInstance(mContext)
                    .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(
                            object : Subscriber<Boolean>() {
                                override fun onError(e: Throwable) {
                                    ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
                                }

                                override fun onCompleted() {}
                                fun onPermissionResult(aBoolean: Boolean) {
                                    if (aBoolean) {
                                        // resourceId must be set before any download callback
                                        // fires, because onStart and onFailure read it.
                                        resourceId = resource.pinId
                                        val savedPath = getSavedAttachmentPathOf(resource)
                                        if (TextUtils.isEmpty(savedPath)) {
                                            // The lookup uses resource.id, while the saved path is
                                            // keyed by pinId.
                                            MyResourceHelper.findAttachments(resource.id, object : ErrorHandlingSubscriber<KtMyResourceViewVo>() {
                                                override fun onSuccess(resourceViewVo: KtMyResourceViewVo?) {
                                                    // Only the first attachment is downloaded. When
                                                    // there are none, a confirmation popup is shown
                                                    // instead of a download.
                                                    if (resourceViewVo?.attachments != null && !resourceViewVo.attachments!!.isEmpty()) {
                                                        hashName = resourceViewVo.attachments!![0].hashName
                                                        fileName = resourceViewVo.attachments!![0].fileName
                                                        checkNetworkAndDownload(resourceId, hashName, fileName)
                                                    } else {
                                                        showDownloadConfirmPop()
                                                    }
                                                }
                                            })
                                        } else {
                                            // A saved path goes straight to extraction with this
                                            // fragment as the callback, skipping the network check
                                            // and the download.
                                            ZipExtractTask.extract(mContext, File(savedPath), this@MyResourceFragment)
                                        }
                                    } else {
                                        ToastUtil.safeToast("需要获取文件读写权限")
                                    }
                                }

                                override fun onNext(aBoolean: Boolean) {
                                    onPermissionResult(aBoolean)
                                }
                            })
        } catch (e: Exception) {
            // Catches exceptions thrown while setting up the permission request; errors delivered
            // later arrive through onError above.
            ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which readArguments checks for the
         * needGoBackExtra flag.
         */
        fun newInstance(bundle: Bundle?): MyResourceFragment {
           val myResourceFragment= MyResourceFragment()
            myResourceFragment.arguments=bundle
            return myResourceFragment
        }
    }


}
