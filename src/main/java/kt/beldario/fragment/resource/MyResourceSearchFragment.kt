/*
 * A screen for searching the user's resources: it pages through matching items, and when an item
 * is tapped it downloads, extracts and previews that item's attachment. The search view sets
 * keyword and searchStarted and then calls onRefresh, which resets pageIndex and calls
 * loadResources; the scroll listener keeps calling loadResources for later pages. A tapped item
 * either opens a lesson-plan URL or goes to requestStoragePermission, which reuses a saved file
 * path through ZipExtractTask or fetches the attachments and downloads through
 * AttachmentDownloader. The downloader and extract callbacks come back into this class and share
 * the downloadTask, resourceId, hashName, fileName and currentResource fields.
 */
package kt.beldario.fragment.resource

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.longimage.Logger
import evlatra.ScanResult
import evlatra.ZipPreViewAct
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.KeyboardUtils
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
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.velbemex.client.widget.pop.FeedDetailDownLoadPop
import com.velbemex.client.widget.pop.popforfeedattachment.NotifyForMyResourcesPop
import com.velbemex.client.widget.pop.popforfeedattachment.WarnDownLoadPop
import com.velbemex.client.widget.pop.popforfeedattachment.WarnToPcDownLoadPop
import com.evtaza.jdkit_library.jdwidget.search.CustomSearchView
import com.liulishuo.filedownloader.BaseDownloadTask
import com.tbruyelle.rxpermissions.RxPermissions
import app.checkout.FeedDetailPresenter
import app.draft2.FileNameUtil
import app.track.TrackEvents
import rx.Subscriber
import kt.api.helper.MyResourceHelper
import kt.base.baseui.SimpleBaseFragment
import kt.bean.KtMyResourceViewVo
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.userinfos.KtMyResourceActivity
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.adapter.MyResourceAdapter
import kt.widget.pop.KtResourceMemberExpirePop
import java.io.File

/**
 * The fragment is itself the swipe-refresh listener, the AttachmentDownloader callback and the
 * ZipExtractTask callback, so download and extract events come back into the methods below.
 */
class MyResourceSearchFragment : SimpleBaseFragment(),
        SwipeRefreshLayout.OnRefreshListener,
        AttachmentDownloader.AttachmentCallback,
        ZipExtractTask.ExtractCallback {

    /**
     * Assigned in initAdapter, which initViews runs before any load, so the loadResources
     * callbacks can use it.
     */
    private lateinit var adapter: MyResourceAdapter
    /**
     * Assigned in setupScrollListener, which addScrollListener calls just before adding it to the
     * list.
     */
    private lateinit var scrollListener: LinearLoadMoreListener
    var memberExpirePop: KtResourceMemberExpirePop? = null
    var notifyPop: NotifyForMyResourcesPop? = null
        private set
    private var warnPop: WarnDownLoadPop? = null
    var detailPop: FeedDetailDownLoadPop? = null
        private set
    private var warnPcPop: WarnToPcDownLoadPop? = null
    private var downloadTask: BaseDownloadTask? = null
    /**
     * Holds the last tapped item so that onFailure can run the open flow again for it.
     */
    var currentResource: KtMyResourceViewVo? = null
    /**
     * hashName and fileName come from the first attachment found in requestStoragePermission and
     * are read later when the warning popup is confirmed.
     */
    var hashName = ""
    var fileName = ""
    /**
     * Holds the pinId of the resource being opened and is the key under which AppPreferences
     * stores its attachment path.
     */
    var resourceId: Long = 0
    /**
     * The next page to request, starting at 0; it goes up only after a non-empty page arrives.
     */
    private var pageIndex = 0
    private var keyword: String? = ""
    /**
     * While false, loadResources fetches nothing and only hides the list and the empty view.
     */
    private var searchStarted = false


    /**
     * The view lookups need the inflated layout. The final loadResources call runs with
     * searchStarted false, so the screen opens with the list and the empty hint both hidden.
     */
    override fun initViews() {
        initEmptyView()
        initAdapter()
        registerBackListener()
        showNotifyPop()
        initListeners()
        loadResources()
    }

    private fun registerBackListener() {
        (mContext as BaseActivity).setBackPressCallback(object : BaseActivity.BackPressCallback {
            // This dismisses any showing popups, then starts MainActivity and finishes the host
            // before returning false.
            override fun allowBack(): Boolean {
                memberExpirePop?.let {
                    if (it.isShowing) {
                        it.dismissWithAnimation()
                    }
                }
                notifyPop?.let {
                    if (it.isShowing) {
                        it.dismissWithAnimation()
                    }
                }
                goToMain()
                return false
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.kt_activity_myresource_search
    }

    fun goToMain() {
        startActivity(Intent(mContext, MainActivity::class.java))
        mContext.finish()
    }

    /**
     * The page argument is ignored; loadResources reads the pageIndex field instead. The cast
     * requires the layout to give the RecyclerView a LinearLayoutManager.
     */
    protected fun setupScrollListener() {
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        val mLayoutManager = mRecyclerView.getLayoutManager() as LinearLayoutManager
        scrollListener = object : LinearLoadMoreListener(mLayoutManager) {
            override fun loadPage(page: Int) {
                loadResources()
            }
        }
    }


    /**
     * Example: a new search starts at pageIndex 0 and gets 20 items, so they go to refreshData
     * with page 0 and pageIndex becomes 1; the next scroll asks for page 1. A null or empty reply
     * on a later page changes nothing. Only an empty first page clears the list and shows the
     * empty hint.
     */
    fun loadResources() {
        if (!searchStarted) {
            ViewUtils.hideView(requireView().findViewById(R.id.resource_nothing))
            ViewUtils.hideView(requireView().findViewById(R.id.mRecyclerView))
            return
        }
        // The list is shown before the reply arrives, because the request is asynchronous.
        ViewUtils.showView(requireView().findViewById(R.id.mRecyclerView))
        MyResourceHelper.listMyResources(pageIndex, keyword, object : ErrorHandlingSubscriber<List<KtMyResourceViewVo>>() {
            override fun onSuccess(data: List<KtMyResourceViewVo>?) {
                if (data != null && data.isNotEmpty()) {
                    if (requireView().findViewById<View>(R.id.resource_nothing).visibility == View.VISIBLE) {
                        ViewUtils.hideView(requireView().findViewById(R.id.resource_nothing))
                    }
                    adapter.refreshData(data, pageIndex)
                    pageIndex++
                } else if (pageIndex == 0) {
                    adapter.clearData()
                    ViewUtils.showView(requireView().findViewById(R.id.resource_nothing))
                }
            }
        })

    }

    fun initListeners() {
        setRefreshListener()
        setupSearchView()
        addScrollListener()
    }

    /**
     * Sets the refresh spinner colour and the hint text shown when a search finds nothing.
     */
    private fun initEmptyView() {
        val mSwipeRefreshLayout = requireView().findViewById<VerticalSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_red)
        ViewUtils.setText("没有找到对应资源\n换个搜索词吧~", requireView().findViewById<TextView>(R.id.txt_empty_desc))
    }


    private fun initAdapter() {
        adapter = MyResourceAdapter(mContext)
        // Clicks are tracked, then sent one of three ways: an expired member-bought item shows the
        // expiry popup, a lesson plan opens its detail URL, and any other item goes into the
        // permission and download flow.
        adapter.setListener(object : MyResourceAdapter.OnResourceClickListener {
            override fun onItemClick(result: KtMyResourceViewVo) {
                AnalyticsUtils.trackEventWithParams("check_dj", TrackEvents.AppConfig.of("页面", "我的资源页"))
                currentResource = result
                if (result.memberExpired) {
                    if (TextUtils.equals(result.boughtType, "USER_MEMBER")) {
                        // The expiry popup is created on first use and reused after that.
                        if (memberExpirePop == null) {
                            memberExpirePop = KtResourceMemberExpirePop(mContext)
                            memberExpirePop!!.resourceVo = result
                        }
                        memberExpirePop?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
                    } else {
                        // Expired items that were not bought through membership are routed the
                        // same way as items that are not expired.
                        if (result.resourceType == MyResourceType.TEACHING_PLAN_SELECTED) {
                            // The entityId is put into the lesson-plan URL template with
                            // String.format.
                            var url = String.format(ReactUrls.lessonPlanDetailUrl, result.entityId)
                            KtMemberIdsPageNeoAdapter.navigate(mContext, url)
                        } else {
                            requestStoragePermission(result)
                        }
                    }

                } else {
                    if (result.resourceType == MyResourceType.TEACHING_PLAN_SELECTED) {
                        var url = String.format(ReactUrls.lessonPlanDetailUrl, result.entityId)
                        KtMemberIdsPageNeoAdapter.navigate(mContext, url)
                    } else {
                        requestStoragePermission(result)
                    }
                }
            }
        })
        var recyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.setAdapter(adapter)
    }

    /**
     * The popup shows only while the preference flag is set, and one instance is reused.
     */
    private fun showNotifyPop() {
        if (AppPreferences.isNotifyForMyResources()) {
            if (notifyPop == null) {
                notifyPop = NotifyForMyResourcesPop(mContext)
            }
            notifyPop!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        }
    }

    private fun addScrollListener() {
        setupScrollListener()
        var recyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    private fun setRefreshListener() {
        val refreshView = requireView().findViewById<VerticalSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        refreshView.setOnRefreshListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    /**
     * Submitting a query sets keyword and searchStarted before onRefresh, so the fetch starts from
     * page 0. Closing clears both and the adapter, so the onRefresh that follows hides the list
     * instead of fetching.
     */
    private fun setupSearchView() {
        val searchView = requireView().findViewById<CustomSearchView>(R.id.mSearchView)
        searchView.setCancelListener {
            /**
             * 取消搜索页面
             */
            openResourceActivity()
        }

        searchView.setEditSearchListener { query: String? ->
            Logger.log(" query: $query")
            /**
             * 开启搜索
             */
            keyword = query
            searchStarted = true
            onRefresh()
        }
        searchView.setCloseListener {
            /**
             * 关闭查询
             */
            keyword = null
            searchStarted = false
            adapter.clearData()
            onRefresh()
        }
    }

    /**
     * This does nothing unless the host is KtMyResourceActivity; in that case it hides the
     * keyboard and switches the host to its search type.
     */
    private fun openResourceActivity() {
        if (mContext is KtMyResourceActivity) {
            KeyboardUtils.hideSoftInput(mContext)
            (mContext as KtMyResourceActivity).showType(KtMyResourceActivity.typeSearch)
        }
    }


    /**
     * Shown when an item has no attachments to download.
     */
    private fun showDownloadPop() {
        val pop = BasicFunctionOnlyConfirmPopWindow(mContext, R.layout.pop_myresource_down)
        pop.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    /**
     * Deletes the file at the task's target path, which may be a partly downloaded file.
     */
    private fun deleteDownloadFile() {
        if (downloadTask != null) {
            FileUtils.delete(downloadTask!!.targetFilePath)
        }
    }


    /**
     * pageIndex must be reset before loadResources so that the first page is requested. The
     * spinner is stopped straight away rather than when the asynchronous reply arrives.
     */
    override fun onRefresh() {
        pageIndex = 0
        loadResources()
        val layout = requireView().findViewById<VerticalSwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        layout.isRefreshing = false //不调setRefresh图标会一直悬着不下来
    }


    /**
     * The popup is created once and reused whenever the downloader asks for this warning.
     */
    override fun onWarnToPcDownload() {
        if (warnPcPop == null) {
            warnPcPop = WarnToPcDownLoadPop(mContext)
        }
        warnPcPop!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    /**
     * After the toast, onFinish pauses the task, deletes its file and closes the progress popup.
     */
    override fun onError2() {
        ToastUtil.safeToast("资源下载出错，请重试")
        onFinish()
    }

    /**
     * The task is kept so that onFinish can pause it and delete its file. Confirming the popup
     * calls onFinish, which cancels the download.
     */
    override fun onPaused(task: BaseDownloadTask) {
        downloadTask = task
        if (detailPop == null) {
            detailPop = FeedDetailDownLoadPop(mContext)
            detailPop!!.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
                override fun onConfirm() {
                    onFinish()
                }
            })
        }
        detailPop!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    override fun onProgress(progress: Int) {
        // This posts to the UI thread before touching the popup. Progress is ignored until
        // onPaused has created the popup.
        mContext.runOnUiThread { if (detailPop != null) detailPop!!.setProgress(progress) }
    }

    /**
     * The finished file is opened first, and the progress popup is dismissed afterwards.
     */
    override fun onCompleted2(task: BaseDownloadTask) {
        Logger.log("下载完成")
        downloadTask = task
        val url = downloadTask!!.targetFilePath
        Logger.log(url + " --- " + FileUtils.getSize(url))
        openAttachment(url)

        dismissDetailPop()
    }


    /**
     * This does nothing when no task is held. Otherwise it resets the progress, deletes the file,
     * pauses the task and clears the field. Any exception is ignored, and the popup is dismissed
     * in finally.
     */
    override fun onFinish() {
        if (downloadTask != null) {
            try {
                detailPop?.setProgress(0)
                deleteDownloadFile()
                downloadTask!!.pause()
                downloadTask = null
            } catch (e: Exception) {
            } finally {

                dismissDetailPop()
            }
        }
    }


    /**
     * Saves the file path under resourceId, which is the same pinId that getSavedAttachmentPath
     * reads. The next tap on that resource then extracts the saved file instead of downloading it
     * again.
     */
    override fun onStart(mOutput: File) {
        AppPreferences.saveFeedAttachment(resourceId, mOutput.absolutePath)
    }



    /**
     * Called when extraction succeeds; it opens the preview of the output file.
     */
    override fun onDone(nextTag: ScanResult, mOutput: File) {
        ZipPreViewAct.startPreview(mContext, mOutput)
    }


    override fun onFailure() {
        // 清除已保存的附件路径后重新获取
        AppPreferences.clearFeedAttachment(resourceId)
        // With the saved path now cleared, the repeated permission flow finds it empty and fetches
        // the attachments again.
        currentResource?.let {
            requestStoragePermission(it)
        }
    }

    /**
     * Any exception is ignored here, including the one thrown when detailPop was never created.
     */
    private fun dismissDetailPop() {
        try {
            detailPop!!.dismissWithAnimation()
        } catch (e: Exception) {
        }

    }


    /**
     * Once permission is granted, resourceId is set first. If a path is saved for this pinId, that
     * file is extracted again; if not, the attachments are fetched and the first one is
     * downloaded. A refusal, an error or an exception from the request shows a toast.
     */
    private fun requestStoragePermission(resource: KtMyResourceViewVo) {
        try {
            RxPermissions.getInstance(mContext).request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(object : Subscriber<Boolean>() {
                        override fun onNext(hasPermission: Boolean?) {
                            if (hasPermission!!) {
                                resourceId = resource.pinId
                                val savedPath = getSavedAttachmentPath(resource)
                                if (TextUtils.isEmpty(savedPath)) {
                                    // The attachment lookup uses resource.id, while the saved path
                                    // and the download use pinId.
                                    MyResourceHelper.findAttachments(resource.id, object : ErrorHandlingSubscriber<KtMyResourceViewVo>() {
                                        override fun onSuccess(result: KtMyResourceViewVo?) {
                                            val attachments = result?.attachments
                                            if (attachments != null && !attachments.isEmpty()) {
                                                // Only the first attachment is used, even when the
                                                // item has several.
                                                hashName = attachments.get(0).hashName
                                                fileName = attachments.get(0).fileName
                                                startDownload(resourceId, hashName, fileName)
                                            } else {
                                                showDownloadPop()
                                            }
                                        }
                                    })
                                } else {
                                    // ZipExtractTask reports back through onStart, onDone or
                                    // onFailure; onFailure clears the saved path and starts this
                                    // flow again.
                                    ZipExtractTask.extract(mContext, File(savedPath), this@MyResourceSearchFragment)
                                }
                            } else {
                                ToastUtil.safeToast("需要获取文件读写权限")
                            }
                        }

                        override fun onCompleted() {}

                        override fun onError(e: Throwable) {
                            ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
                        }
                    })
        } catch (e: Exception) {
            ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
        }

    }

    private fun startDownload(id: Long, hashName: String, fileName: String) {
        // Confirming the mobile-data prompt sets debugMode to true, so every later call skips
        // this dialog. On WIFI the id argument is not used: showWarnAndDownload reads the
        // resourceId and hashName fields instead.
        if ("WIFI" != AppUtils.getNetworkType(BPlusApplication.instance) && !BPlusApplication.getInstance().debugMode) {
            // Confirming downloads straight away and skips the warning popup, while the negative
            // button only closes the dialog.
            AlertDialog.Builder(mContext)
                    .setTitle("您当前处于3G/4G网络状态")
                    .setMessage("确定使用手机流量来下载吗？")
                    .setPositiveButton("我是土豪", DialogInterface.OnClickListener { dialog, which ->
                        BPlusApplication.getInstance().debugMode = true
                        dialog.dismiss()
                        downloadAndOpenAttachment(id, hashName, fileName)
                    })
                    .setNegativeButton("取消", DismissClickListener)
                    .create()
                    .show()
        } else {
            showWarnAndDownload(fileName)
        }
    }

    /**
     * Reads the path that onStart stored under the same pinId; an empty result means the
     * attachments must be fetched.
     */
    private fun getSavedAttachmentPath(resource: KtMyResourceViewVo): String {
        return AppPreferences.getFeedAttachment(resource.pinId)
    }

    fun showWarnAndDownload(fileName: String?) {
        if (warnPop == null) {
            warnPop = WarnDownLoadPop(mContext)
        }
        warnPop!!.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        // The listener is set again on every call. Its confirm reads the resourceId and hashName
        // fields when it fires, so it uses whichever item was opened last.
        warnPop!!.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
            override fun onConfirm() {
                downloadAndOpenAttachment(resourceId, hashName, fileName)
            }
        })
    }

    fun downloadAndOpenAttachment(id: Long, hashName: String, fileName: String?) {
        // The extract path is derived by hashing fileName, so a given file name always maps to the
        // same path.
        val extractPath = FileNameUtil.hashOf(fileName)
        AttachmentDownloader.download(mContext, this, id, hashName, true, extractPath)
    }

    /**
     * Zip files are extracted next to themselves, so /x/a.zip goes to /x/a.zip_unzip, and that
     * extraction calls back into onStart and onDone. Other files have their path recorded through
     * onStart and are previewed directly.
     */
    fun openAttachment(url: String?) {
        if (url.isNullOrEmpty()) {
            ToastUtil.safeToast("解压文件路径不能为空，请重试")
            return
        }

        if (FeedDetailPresenter.isZipFile(url)) {
            ZipExtractTask(url, url + "_unzip", mContext, true, this).execute()
            return
        }

        if (!StringUtils.isEmpty(url)) {
            onStart(File(url))
            ZipPreViewAct.startPreview(mContext, File(url))
        } else {
            ToastUtil.safeToast("当前附件不是 zip 包")
        }
    }


    /**
     * A single shared listener for the negative button of the mobile-data dialog; it only
     * dismisses the dialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
