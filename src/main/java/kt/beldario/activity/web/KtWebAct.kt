/*
 * Hosts an in-app web page that lets page script call native features through named bridge
 * handlers, and decides whether each launch or link opens here, goes to deep-link routing, or
 * opens a mini program. The companion picks how a KtWebEntity is opened. initProgressDialog
 * registers the bridges once the web view exists. Media bridges keep the page's callback in
 * mediaCallback. Picked or recorded files are then compressed on a background thread, uploaded
 * behind a progress dialog, saved through FileHelper, and sent back to that same callback as JSON,
 * after which it is cleared. The page-info scripts fill the entity's displayName, content and
 * summary, which sharing and tracking read.
 */
package kt.beldario.activity.web

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient

import com.airbnb.deeplinkdispatch.DeepLink
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.StringUtils
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.MediaUtils
import com.velbemex.client.Utils.OssUploadManager
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.ErrorReportVo
import com.velbemex.client.entity.FileType
import com.velbemex.client.entity.FileUploadItem
import com.velbemex.client.entity.FileUsage
import com.velbemex.client.entity.FileVo
import com.velbemex.client.entity.URLViewVo
import com.velbemex.client.event.CourseUpdateEvent
import com.velbemex.client.event.HomeTabEvent
import com.velbemex.client.event.RefreshEvent
import com.velbemex.client.event.TitledPublishHolder
import com.velbemex.client.event.VideoRecordedEvent
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.ui.activity.KtCameraViewActivity
import com.velbemex.client.ui.activity.mall.DeepLinkRouter
import com.velbemex.client.ui.neo.UserProfileNeoActivity
import com.velbemex.client.widget.SpeechPopWindow
import com.tbruyelle.rxpermissions.RxPermissions

import de.greenrobot.event.EventBus

import app.draft2.CrashReporter


import rx.Subscriber

import kt.api.helper.FileHelper
import kt.beldario.activity.KtAlbumSelectorActivity
import kt.beldario.activity.helper.MiniProgramShare
import kt.beldario.activity.helper.WebLinkHelper
import kt.beldario.activity.web.fragment.KtBaseWebFragment
import kt.beldario.activity.web.fragment.KtSimpleWebFragment
import kt.beldario.fragment.mainfragments.KtResourceWebFragment
import kt.widget.pop.share.KtWebSharePop

import org.parceler.guava.base.Strings

import java.io.File
import java.math.BigDecimal
import java.net.URI
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

@DeepLink("exampleapp://url")
open class KtWebAct : KtSimpleWebAct() {
    /**
     * Every entry point ends in either invoke or launchWithAnimation. The overloads that take
     * params convert them with toWebEntity first.
     */
    companion object {
        /** Callers start the page as LAUNCHER.start/launch, Companion.start/launch or start/launch. */
        @JvmField val LAUNCHER = this

        @JvmStatic fun start(context: Context, ktWebEntity: KtWebEntity) = invoke(context, ktWebEntity)

        /**
         * Unlike the other overloads, this one goes straight to launchWithAnimation and never asks
         * DeepLinkRouter, even when the entity carries a URL.
         */
        @JvmStatic fun start(context: Context, ktWebEntity: KtWebEntity, hasAnimation: Boolean) = launchWithAnimation(context, ktWebEntity, hasAnimation)

        @JvmStatic fun launch(context: Context, ktWebEntity: KtWebEntity) = invoke(context, ktWebEntity)

        @JvmStatic fun start(context: Context, params: WebActParams) = invoke(context, params.toWebEntity())

        @JvmStatic fun launch(context: Context, params: WebActParams) = invoke(context, params.toWebEntity())

        @JvmStatic fun start(context: Context, params: WebParams) = invoke(context, params.toWebEntity())

        /**
         * An entity without a URL opens this activity directly. applyUrlInfo later fills in the
         * URL only while it is still empty. An entity with a URL goes to DeepLinkRouter.routeUrl,
         * which chooses the destination.
         */
        @JvmStatic operator fun invoke(context: Context, ktWebEntity: KtWebEntity) {

            if (TextUtils.isEmpty(ktWebEntity.url)) {
                launchWithAnimation(context, ktWebEntity)
            } else {
                DeepLinkRouter.routeUrl(ktWebEntity, context)
            }
        }

        /**
         * The hasAnimation extra is written only when it is false. getEnterAnim reads it with a
         * default of true, so an absent extra means the normal animation plays.
         */
        @JvmStatic @JvmOverloads fun launchWithAnimation(context: Context, ktWebEntity: KtWebEntity, hasAnimation: Boolean = true) {
            val intent = Intent(context, KtWebAct::class.java).putExtra("extra_web_entity", ktWebEntity)

            if (!hasAnimation) {
                intent.putExtra("hasAnimation", hasAnimation)
            }

            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as an application or service context.
            if (context !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            context.startActivity(intent)
        }
    }

    /**
     * Page callback stored by the jsbridge_login handler and answered in onActivityResult for
     * request code 100. It is never cleared, so a later login result reuses it.
     */
    private var loginCallback: CallBackFunction? = null
    /**
     * Page callback stored by jsbridge_fill_personal_info and answered with "success" or "fail"
     * for request code 200.
     */
    private var personalInfoCallback: CallBackFunction? = null
    private var sharePop: KtWebSharePop? = null
    /**
     * The single pending media request, shared by the choose-media and shooting bridges. A new
     * request overwrites the previous one. The upload chain reads it when it finishes and sets it
     * back to null.
     */
    private var mediaCallback: CallBackFunction? = null
    private var voicePop: SpeechPopWindow? = null
    /**
     * Upload progress dialog. It is built in initProgressDialog, shown in uploadFileItems and
     * dismissed by UploadResultCallback.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Fallback title used by getWebTitle whenever the entity has no displayName.
     */
    private val defaultTitle = "示例应用"

    /**
     * Starts a dedicated HandlerThread and posts a CompressRunnable to it, so compression stays
     * off the UI thread. A delay of 0 means the runnable runs as soon as that thread's looper
     * picks it up.
     */
    private fun compressVideos(videos: ArrayList<String>) {

        val result = ArrayList<FileUploadItem>()

        val at = HandlerThread("CompressHandlerThread")
        at.start()
        val looper = at.looper
        val handler = Handler(looper)

        AppUtils.isFeatureEnabled()
        // Passed to compressImageFile as both the maximum width and the maximum height.
        val limit = 1700

        handler.postDelayed(CompressRunnable(this, videos, limit, result), 0)
    }

    override fun shouldOverrideUrl(view: WebView?, url: String?): Boolean {
        return shouldOpenInApp(url)
    }

    /**
     * Returning true stops the WebView from loading the URL itself. An empty URL returns false. An
     * http(s) URL defers to openLink, which returns true only when it sent the link somewhere
     * else. For any other scheme, only URLs starting with wvjbscheme return false and are left to
     * the WebView for the bridge. Anything else, such as "tel:123", returns true and is not
     * loaded.
     */
    fun shouldOpenInApp(url: String?): Boolean {
        if (StringUtils.isEmpty(url)) return false

        if (KtSimpleWebFragment.isHttpUrl(url)) {
            return openLink(url, false)
        } else return !url!!.startsWith("wvjbscheme")
    }

    /**
     * registerBridges runs here and dereferences webView with !!. The web view must therefore
     * already be set when this override runs, or registration throws.
     */
    override fun initProgressDialog() {
        super.initProgressDialog()

        registerBridges()

        progressDialog = ProgressDialog(this)
        progressDialog!!.setTitle("上传中...")
        progressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        // The maximum of 100 matches the 1 to 99 percentage that uploadFileItems writes. The
        // dialog is not cancelable, so it only closes when UploadResultCallback dismisses it.
        progressDialog!!.max = 100
        progressDialog!!.setCancelable(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 100 comes from the login bridge. The session id is sent only while the current
        // page is on an API host, so pages on other hosts receive nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (loginCallback != null && AppUtils.isApiHost(webView?.url)) {
                val json = JSONObject()
                json.put("sid", UserSession.getSid())
                loginCallback?.onCallBack(json.toJSONString())
            }
        } else if (requestCode == 200) {

            if (resultCode == Activity.RESULT_OK) {
                personalInfoCallback?.onCallBack("success")
            } else {
                personalInfoCallback?.onCallBack("fail")
            }

        }
    }


    override fun getEnterAnim(): Int {
        val hasAnimation = intent.getBooleanExtra("hasAnimation", true)

        // Returning 0 means no enter animation for launches made with hasAnimation = false.
        if (!hasAnimation) return 0

        return super.getEnterAnim()
    }


    /**
     * The WebView is torn down first: it loads a blank page, clears its history, is detached from
     * its parent, is destroyed and the field is set to null. Only then does the method decide
     * whether to close a visible share popup or leave the screen. CourseUpdateEvent(-1) is posted
     * on every path.
     */
    override fun onBackPressed() {

        if (webView != null) {

            webView!!.loadUrl("about:blank")
            webView!!.clearHistory()
            webView!!.parent.let { it as ViewGroup }.removeView(webView)
            webView!!.destroy()
            webView = null

        }

        sharePop?.let {
            if (it.isShowing) {
                it.dismissWithAnimation()
            } else {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()

        EventBus.getDefault().post(CourseUpdateEvent(-1))
    }

    /**
     * Registers jsbridge_choose_media. Example: {"maxCount":9,"type":"image"} gives maxCount 9,
     * the gallery shown (the key is absent) and maxDuration 3. A missing maxCount reads as 0. The
     * page's callback is kept in mediaCallback for the upload chain that
     * onEvent(TitledPublishHolder) or onEvent(VideoRecordedEvent) later starts.
     */
    fun registerChooseMediaBridge() {
        webView!!.registerHandler("jsbridge_choose_media") { data, function ->
            try {
                val params = JSON.parseObject(data)
                val maxCount = params.getIntValue("maxCount")
                val type = params.getString("type")
                val gallery = if (params.containsKey("showGallery")) params.getBooleanValue("showGallery") else true
                mediaCallback = function

                var maxDuration = params.getIntValue("maxDurationMin")
                // A missing, zero or negative maxDurationMin falls back to 3.
                maxDuration = if (maxDuration > 0) maxDuration else 3

                KtAlbumSelectorActivity.launch(activity, null, "extra_from_growrecord_web", maxCount, type, gallery, maxDuration)
            } catch (e: Exception) {
                CrashReporter.logException(e)
            }
        }
    }

    /**
     * Can be called from the compression HandlerThread, so every dialog change goes through
     * runOnUiThread. It resets the dialog before showing it, because the same dialog is reused for
     * every upload.
     */
    private fun uploadFileItems(fileItems: ArrayList<FileUploadItem>) {

        runOnUiThread {
            dismissLoading()
            progressDialog?.setProgressNumberFormat("")
            progressDialog?.progress = 0
            progressDialog?.show()
        }

        OssUploadManager.getInstance(applicationContext).upload(fileItems, { size, progress ->
            runOnUiThread {
                progressDialog?.setProgressNumberFormat(size)
                // The fraction is turned into a percentage and clamped to 1..99. For example,
                // 0.004 shows 1, 0.42 shows 42 and 1.0 shows 99. The bar never reads 100 before
                // the dialog is dismissed on completion.
                val percent = Math.min(99, Math.max(1, (progress * 100).toInt()))
                progressDialog?.progress = percent
            }
        }, HashNamesCallback(this, fileItems))
    }

    /**
     * Called by EventBus when a RefreshEvent arrives. It re-injects the user info and tells the
     * page through jsbridge_user_changed. webView must still be set, because after onBackPressed
     * has nulled it the !! throws.
     */
    fun onEvent(event: RefreshEvent) {
        KtBaseWebFragment.injectUserInfo(webView!!)
        webView!!.callHandler("jsbridge_user_changed", "") { }
    }

    /**
     * Tells the page each time the activity comes back to the foreground. The null check covers
     * the state after onBackPressed has destroyed the web view.
     */
    override fun onResume() {
        super.onResume()
        if (webView != null) {
            webView!!.callHandler("jsbridge_view_did_appear", "") { }
        }
    }

    /**
     * Handles a HomeTabEvent the same way as a RefreshEvent: it re-injects the user info and
     * notifies the page.
     */
    fun onEvent(event: HomeTabEvent) {
        KtBaseWebFragment.injectUserInfo(webView!!)
        webView!!.callHandler("jsbridge_user_changed", "") { }
    }

    /**
     * Records every started URL in webEntity before any check runs. For the shop host tested
     * below, excluding its j. subdomain, the page is replaced by a matching mini-program page and
     * the activity finishes.
     */
    override fun onPageStarted2(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted2(view, url, favicon)
        url?.let { webEntity.url = it }

        if (!StringUtils.isEmpty(url)) {
            if (url!!.indexOf("youzan.com") >= 0) { //有赞
                if (url.indexOf("j.youzan.com") < 0) {
                    if (url.indexOf("/wscgoods/detail/") >= 0) {
                        // The alias is the last path segment. For example, the path
                        // /wscgoods/detail/abc123 gives lastIndexOf('/') + 1, which points just
                        // past the final slash, so alias is "abc123".
                        var path = URI(url).path
                        var index = path.lastIndexOf('/') + 1
                        var alias = path.substring(index)

                        MiniProgramShare.openMiniProgram("packages/goods/detail/index?miniprogName=YSKDYX&shopAutoEnter=1&alias=" + alias, null)
                        finish()
                    } else if (url.indexOf("/card/exchange") >= 0 || url.indexOf("%2Fcard%2Fexchange") >= 0) {
                        MiniProgramShare.openMiniProgram("packages/pre-card/home/index?miniprogName=YSKDYX&entry=0", null)
                        finish()
                    } else {
                        MiniProgramShare.openMiniProgram("pages/home/dashboard/index?miniprogName=YSKDYX", null)
                        finish()
                    }
                }
            }
        }

    }

    /**
     * User info is injected only into API-host pages. It sets the navigation flag that openLink
     * checks before it opens collectable links in a new screen. It then refreshes the share title,
     * description and image.
     */
    override fun onPageFinished2(view: WebView?, url: String?) {
        super.onPageFinished2(view, url)

        if (AppUtils.isApiHost(url)) {
            KtBaseWebFragment.injectUserInfo(view!!)
        }

        setNavigationFlag(true)

        evaluatePageInfo()
    }

    /**
     * Maps the uploaded hash names back to their files by position, so hashNames must follow the
     * order of fileUploadItems and be no longer than it. A null or empty name marks a failed file,
     * which is skipped. The local file is deleted in every case, after its size has been read.
     */
    private class HashNamesCallback(val act: KtWebAct, val fileUploadItems: ArrayList<FileUploadItem>) : OssUploadManager.UploadCallback {

        override fun onComplete(hashNames: MutableList<String>?) {

            var index = 0
            val result = ArrayList<JSONObject>()
            val fileVos = ArrayList<FileVo>()

            hashNames!!.forEach {
                val item = fileUploadItems[index]
                val file = File(item.path ?: "")

                if (!Strings.isNullOrEmpty(it)) {
                    // Size is taken in bytes before the file is deleted below. A missing path or a
                    // directory counts as 0.
                    val fileSize = if (file.exists() && file.isFile) file.length().toDouble() else 0.0
                    val jo = JSONObject()
                    jo["hashName"] = it
                    jo["fileType"] = "IMAGE"
                    // Only a contentType of exactly "video/mp4" is labelled VIDEO. Every other
                    // type stays IMAGE.
                    if ("video/mp4" == item.contentType)
                        jo["fileType"] = "VIDEO"
                    jo["imgWidth"] = item.width
                    jo["imgHeight"] = item.height
                    result.add(jo)

                    val fileVo = FileVo()
                    fileVo.usages = FileUsage.TEMP
                    fileVo.fileName = it
                    fileVo.fileExt = item.contentType
                    fileVo.hashName = it
                    fileVo.fileType = FileType.IMAGE
                    if ("video/mp4" == item.contentType) {
                        fileVo.fileType = FileType.VIDEO
                    }
                    fileVo.imgWidth = item.width
                    fileVo.imgHeight = item.height
                    // Converts bytes to megabytes. For example, 5,242,880 bytes becomes 5.0.
                    fileVo.fileSize = BigDecimal(fileSize / 1024 / 1024)
                    // For items from onEvent(VideoRecordedEvent) this is the duration built there.
                    // Other items keep whatever duration the compressor set.
                    fileVo.duration = if (item.duration != null) item.duration else null
                    fileVos.add(fileVo)
                }

                if (file.exists() && file.isFile) file.delete()

                index++
            }


            // 保存文件记录
            FileHelper.addFileVos(fileVos, UploadResultCallback(act, fileVos, result, hashNames))

        }
    }

    /**
     * Final step of the upload chain, run after FileHelper has saved the file records. It closes
     * both the loading popup and the progress dialog, and it settles mediaCallback.
     */
    private class UploadResultCallback(val act: KtWebAct, val fileVos: ArrayList<FileVo>, val jsonItems: ArrayList<JSONObject>, val hashNames: MutableList<String>) : ErrorHandlingSubscriber<ArrayList<Long>>() {

        /**
         * On failure the page's callback is dropped without being called, so the page gets no
         * reply for this request.
         */
        override fun onError(throwable: Throwable) {
            act.runOnUiThread { act.dismissLoading();act.progressDialog?.dismiss() }
            ToastUtil.safeToast("上传文件出错了")
            act.mediaCallback = null
        }

        override fun onSuccess(result: ArrayList<Long>?) {
            // A null result leaves the dialog showing and mediaCallback kept.
            if (result != null) {
                act.runOnUiThread { act.dismissLoading();act.progressDialog?.dismiss() }

                // Fewer records than hash names means some names were empty and those files were
                // skipped in HashNamesCallback.
                if (fileVos.size != hashNames.size)
                    ToastUtil.safeToast("已跳过失败文件")

                // ArrayList.toString wraps each object's JSON text in brackets separated by ", ".
                // The page therefore receives text that reads as a JSON array of hashName,
                // fileType, imgWidth and imgHeight objects.
                act.mediaCallback?.onCallBack(jsonItems.toString())
                act.mediaCallback = null
            }
        }
    }

    /**
     * Stores the liked state in webEntity.showProgress and swaps the like icon to match.
     */
    fun toggleLike(like: Boolean) {
        webEntity.showProgress = like

        if (webEntity.showProgress)
            loadImageById(R.drawable.web_like, likeView)
        else
            loadImageById(R.drawable.web_unlike, likeView)
    }

    /**
     * Only an entity that still has no URL takes the URL and description from vo and starts
     * loading. Otherwise only the like icon changes.
     */
    fun applyUrlInfo(vo: URLViewVo) {
        toggleLike(vo.like)
        if (TextUtils.isEmpty(webEntity.url)) {
            webEntity.url = vo.url
            webEntity.content = vo.descs


            loadUrl()
        }
    }

    /**
     * Asks WebLinkHelper for the URL info of the entity's folder once the views exist.
     */
    override fun initView() {
        super.initView()
        WebLinkHelper.actions.loadUrlView(this, webEntity.folderId)
    }


    /**
     * Creates the share popup once and reuses it. It re-parses the entity from its current URL and
     * appends the user id before showing the popup. webEntity.url must be set, or the !! throws.
     * The evaluatePageInfo results arrive asynchronously, so they can update the entity after the
     * popup has been shown.
     */
    override fun onFavoriteClicked() {
        super.onFavoriteClicked()

        if (sharePop == null) {
            sharePop = KtWebSharePop(activity)
        }

        WebLinkHelper.actions.parseWebEntity(webEntity, webEntity.url!!)

        evaluatePageInfo()

        WebLinkHelper.actions.appendUserId(this)

        sharePop!!.setConfirmListener(webEntity)
        sharePop!!.showAtLocation(headerView, Gravity.CENTER, 0, 0)
    }

    /**
     * Registers jsbridge_call_shooting. mediaCallback is stored before permissions are asked, so a
     * denial leaves it pending. The camera opens only when storage, camera and audio are all
     * granted.
     */
    fun registerCallShootingBridge() {
        webView!!.registerHandler("jsbridge_call_shooting") { data, function ->
            try {
                mediaCallback = function

                RxPermissions.getInstance(activity)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                        .subscribe(object : Subscriber<Boolean>() {
                            override fun onNext(result: Boolean) {
                                if (result) {
                                    KtCameraViewActivity.start(activity)
                                } else {
                                    ToastUtil.safeToast("需要获取相机、录音和文件读取权限")
                                }
                            }

                            override fun onError(error: Throwable?) {
                                ToastUtil.safeToast("获取相机、录音和文件读取权限异常，请重试或者进入应用设置主动授予权限")
                            }

                            override fun onCompleted() {
                            }
                        })
            } catch (e: Exception) {
                CrashReporter.logException(e)
            }
        }
    }

    /**
     * Refreshes the entity and the page info, then tracks the share. Any exception, including one
     * from a null URL, is swallowed, so a failure here never interrupts the folder selection.
     */
    override fun onFolderSelected() {
        try {
            super.onFolderSelected()

            WebLinkHelper.actions.parseWebEntity(webEntity, webEntity.url!!)

            evaluatePageInfo()

            WebLinkHelper.actions.appendUserId(this)

            trackShareUrl()
        } catch (e: Exception) {
            return
        }

    }

    /**
     * Re-parses the entity before super.refreshUi so the UI is built from current values. The
     * close button is shown every time.
     */
    override fun refreshUi() {
        if (webEntity.url != null)
            WebLinkHelper.actions.parseWebEntity(webEntity, webEntity.url!!)

        super.refreshUi()

        ViewUtils.showView(closeButton)
    }

    fun getWebTitle(): String {
        if (webEntity != null) {
            return if (TextUtils.isEmpty(webEntity!!.displayName)) defaultTitle else webEntity!!.displayName!!
        }
        return defaultTitle
    }

    /**
     * Sends a shareUrl analytics event. The subtitle is sent as "url" and the referer as
     * "category".
     */
    protected fun trackShareUrl() {
        val map = HashMap<String, String>()
        map["title"] = getWebTitle()
        map["url"] = webEntity.subtitle ?: ""
        val userId = kotlin.run {
            val currentUserId = UserSession.getCurrentUserId()
            // A user id of -1 falls back to the device's Android ID, so every event carries some
            // identifier.
            if (currentUserId != -1L) currentUserId.toString() else DeviceUtils.getAndroidID()
        }
        map["userId"] = userId
        map["category"] = webEntity.referer ?: ""
        AnalyticsUtils.track("shareUrl", map)
    }

    /**
     * Returns true when the link was sent elsewhere and the current WebView must not load it. It
     * returns false when the WebView should load it in place. The field webEntity.url is updated
     * first, before any branch is chosen.
     */
    fun openLink(link: String?, replace: Boolean): Boolean {
        if (TextUtils.isEmpty(link)) return false

        webEntity.url = link

        if (link!!.contains("/apponly/jiayuangongyu"))
            ViewUtils.hideView(titleDividerView)
        else ViewUtils.showView(titleDividerView)

        //实体匹配进行替换
        if (DeepLinkRouter.isCourseRelatedUrl(link)) {
            webEntity.url = link
            DeepLinkRouter.routeUrl(webEntity, activity)
            return true
        }

        // From here on, webEntity is a fresh local entity built from the link, and it shadows the
        // field. The star visibility below follows this local entity.
        val webEntity = KtWebEntity()
        webEntity.url = link
        WebLinkHelper.actions.parseWebEntity(webEntity, link)

        // Evaluates as (collectable && navigationFlag) || replace. When replace is true, the link
        // always opens through invoke, with folder -1 and caching enabled.
        if (webEntity.collectable && navigationFlag || replace) {
            webEntity.url = link
            webEntity.folderId = -1L
            webEntity.enableCache = true
            invoke(activity, webEntity)
            return true
        } else {
            // 以下域名的页面不允许后退
            val filterHost = arrayOf("portal.app.example", "staging.app.example")
            var isFilter = false
            for (host in filterHost) {
                if (link.contains(host)) {
                    isFilter = true
                    break
                }
            }
            if (isFilter) {
                webEntity.canGoBack = false
            }
        }


        if (webEntity.canGoBack) {
            ViewUtils.showView(starView)
        } else {
            ViewUtils.hideView(starView)
        }

        return false
    }

    /**
     * Runs on the compression HandlerThread. For each path it first posts a progress label to the
     * UI and then compresses the file. A null result is dropped, so results can be shorter than
     * paths. The collected items are handed to uploadFileItems, even when the list is empty.
     */
    private class CompressRunnable(val act: KtWebAct, val paths: ArrayList<String>, val maxSize: Int
                                   , val results: ArrayList<FileUploadItem>) : Runnable {
        override fun run() {

            paths.forEachIndexed { index, s ->
                act.runOnUiThread(ProgressRunnable(index, this))
                val fileUploadItem = AppUtils.compressImageFile(act.activity, paths[index], maxSize, maxSize, true)
                if (fileUploadItem != null) results.add(fileUploadItem)
            }

            act.uploadFileItems(results)
        }
    }

    /**
     * Shows "处理中 n/total", where n counts from 1. For example, index 0 of 3 paths shows 1/3.
     */
    private class ProgressRunnable(val index: Int, val parent: CompressRunnable) : Runnable {
        override fun run() {

            parent.act.showLoadingPopup("处理中 ${index + 1}/${parent.paths.size}", false)

        }
    }

    /**
     * Registers jsbridge_save_image_to_local. It needs a non-empty hashName. Without one nothing
     * happens, and the page's callback is never called on any path.
     */
    fun registerSaveImageBridge() {
        webView!!.registerHandler("jsbridge_save_image_to_local") { data, function ->
            try {
                val jo = JSON.parseObject(data)
                val hashName = jo.getString("hashName")
                if (!TextUtils.isEmpty(hashName)) {
                    try {
                        RxPermissions.getInstance(activity)
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(SaveImagePermissionSubscriber(hashName))
                    } catch (ex: Exception) {
                        ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
                        CrashReporter.logException(ex)
                    }
                }
            } catch (e: Exception) {
                CrashReporter.logException(e)
            }
        }
    }

    /**
     * Starts SaveImageTask only when write-storage permission is granted. Otherwise it shows a
     * toast.
     */
    private class SaveImagePermissionSubscriber(val hashName: String) : Subscriber<Boolean>() {
        override fun onNext(result: Boolean) {
            if (result) {
                SaveImageTask().execute(hashName)
            } else {
                ToastUtil.safeToast("需要获取文件读写权限")
            }
        }

        override fun onError(e: Throwable) {
            ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
            CrashReporter.logException(e)
        }

        override fun onCompleted() {
        }
    }

    /**
     * Downloads the bitmap named by params[0] and saves it to the album as
     * millisecond-timestamp.jpg at quality 100. It broadcasts a media scan and recycles the
     * bitmap. The returned text is shown as a toast, failures included.
     */
    private class SaveImageTask : AsyncTask<String, Void, String>() {

        override fun doInBackground(vararg params: String?): String {
            // Stays as the failure text whenever an ordinary exception is thrown before the
            // success return.
            var result = "保存失败"
            try {
                val fileName = "${Date().time}.jpg"

                val downloadBitmap = AppUtils.downloadBitmap(params[0])

                val uri = MediaUtils.saveBitmapToAlbum(downloadBitmap, BPlusApplication.instance
                        , fileName, "album", 100)

                val filePath = MediaUtils.getPathFromUri(BPlusApplication.instance, uri)

                result = "图片成功保存至" + filePath

                //告诉媒体库有图片增加
                BPlusApplication.instance.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))

                downloadBitmap.recycle()

                return result

            } catch (ex: Exception) {
                CrashReporter.logException(ex)
            } catch (error: OutOfMemoryError) {
                CrashReporter.logException(error)
                try {
                    val pm = BPlusApplication.instance.packageManager

                    val packageName = BPlusApplication.instance.packageName
                    val pi = pm.getPackageInfo(packageName, 0)
                    val version = pi.versionName

                    val errorReport = ErrorReportVo()
                    errorReport.setCreateDate(Date())
                    errorReport.setPhoneType(DeviceUtils.getModel())
                    errorReport.setErrorCode("OOM")
                    errorReport.setErrorMsg("out of memory in save image")
                    errorReport.setVersion(version)
                    if (UserSession.isLoggedIn())
                        errorReport.setUserId(UserSession.getCurrentUserId())

                    AppUtils.reportError(errorReport)
                } catch (err: PackageManager.NameNotFoundException) {
                    CrashReporter.logException(err)
                    return "亲，内存不足啦，请清理内存后重试！"
                } catch (err: OutOfMemoryError) {
                    CrashReporter.logException(err)
                    return "亲，内存不足啦，请清理内存后重试！"
                } catch (e: Throwable) {

                }

                return "亲，内存不足啦，请清理内存后重试！"
            }

            return result
        }

        override fun onPostExecute(result: String) {
            // Runs on the UI thread. ToastUtil.success is used for both the success text and the
            // failure text.
            ToastUtil.success(result)
        }
    }

    /**
     * Unlike the other registrations, this one skips silently when webView is null. The raw bridge
     * data becomes the visible title.
     */
    private fun registerNaviTitleBridge() {
        if (webView != null)
            webView!!.registerHandler("jsbridge_set_navi_title") { data, function ->
                ViewUtils.showView(titleView)
                ViewUtils.setText(data, titleView)
            }
    }

    private fun registerVoiceDictationBridge() {
        webView!!.registerHandler("jsbridge_voice_dictation") { data, function ->
            try {

                // The speech popup is created once and reused. Its callback calls
                // window.insertVoiceDictation, which the page must define.
                if (voicePop == null) {
                    voicePop = SpeechPopWindow(activity
                            , object : SpeechPopWindow.SpeechResultCallback {
                        override fun onResult2(content: String) {
                            // 识别结果作为 JSON 字符串传入，避免引号破坏脚本
                            webView!!.evaluateJavascript("(function(){  window.insertVoiceDictation(" + JSON.toJSONString(content) + "); }());") { }
                        }
                    })
                }

                voicePop!!.showAtLocation(webView, Gravity.BOTTOM, 0, 0)
            } catch (e: Exception) {
                CrashReporter.logException(e)
            }
        }
    }

    /**
     * Runs three scripts that fill displayName, content and summary. evaluateJavascript returns
     * JSON-encoded values, so strings arrive in quotes and undefined arrives as null.
     * removeSurrounding strips the quotes only when both are present. For example, "\"Hello\""
     * becomes Hello. Each callback runs later on the UI thread.
     */
    private fun evaluatePageInfo() {
        webView!!.evaluateJavascript("(function(){if(window.location.href.includes('mp.weixin.qq.com')&&document.getElementById('activity-name')){return document.getElementById('activity-name').textContent.trim()}else{if(document.getElementById('bpShareTitle')){return document.getElementById('bpShareTitle').textContent.trim()}}}());"
                , object : ValueCallback<String> {
            override fun onReceiveValue(value: String) {
                var result = value.removeSurrounding("\"", "\"")
                // An empty string is accepted here. In that case, or when displayName was already
                // empty, the document.title lookup below decides the name.
                if ("null" != result) webEntity.displayName = result



                if (Strings.isNullOrEmpty(webEntity.displayName)) {
                    webView!!.evaluateJavascript("(function(){return document.title.trim()}());"
                            , object : ValueCallback<String> {
                        override fun onReceiveValue(value: String) {
                            var result = value.removeSurrounding("\"", "\"")
                            if ("" != result && "null" != result) webEntity.displayName = result


                        }
                    })
                }
            }
        })

        // On the article host checked in the script the description returns '', so content is left
        // unchanged. Elsewhere the text of bpShareDesc is used when that element exists.
        webView!!.evaluateJavascript("(function(){if(window.location.href.includes('mp.weixin.qq.com')){return''}var bpShareDesc=document.getElementById('bpShareDesc');if(bpShareDesc){return bpShareDesc.textContent.trim()}}());"
                , object : ValueCallback<String> {
            override fun onReceiveValue(value: String) {
                var result = value.removeSurrounding("\"", "\"")
                if ("" != result && "null" != result) webEntity.content = result


            }

        })

        // On the article host checked in the script, summary takes the src of the first image
        // wider than 300 natural pixels. Elsewhere it takes the text inside bpShareImg.
        webView!!.evaluateJavascript("(function(){if(window.location.href.includes('mp.weixin.qq.com')){var list=document.getElementsByTagName('img');for(var i=0;i<list.length;i++){if(list[i].naturalWidth>300){return list[i].src}}}var bpShareImg=document.getElementById('bpShareImg');if(bpShareImg){return bpShareImg.textContent}}());"
                , object : ValueCallback<String> {
            override fun onReceiveValue(value: String) {
                var result = value.removeSurrounding("\"", "\"")
                if ("" != result && "null" != result) webEntity.summary = result


            }

        })
    }

    /**
     * Logged-in users open the profile screen for request 200. Others are sent to login without a
     * result code, so that request's callback is never answered.
     */
    private fun registerPersonalInfoBridge() {
        webView!!.registerHandler("jsbridge_fill_personal_info") { data, callback ->
            try {
                if (UserSession.isLoggedIn()) {
                    personalInfoCallback = callback
                    UserProfileNeoActivity.launchForResult(this@KtWebAct, 200, false)
                } else {
                    startActivity(Intent(this@KtWebAct, LoginActivity::class.java))
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The login result comes back in onActivityResult under request code 100.
     */
    private fun registerLoginBridge() {
        webView!!.registerHandler("jsbridge_login") { data, function ->
            try {
                loginCallback = function
                startActivityForResult(Intent(this@KtWebAct, LoginActivity::class.java), 100)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Registers this class's own handlers and then the shared handlers from KtResourceWebFragment.
     * Every call dereferences webView, and some also dereference headerView, so both must be set
     * before this runs.
     */
    open fun registerBridges() {

        registerLoginBridge()
        registerPersonalInfoBridge()
        registerCallShootingBridge()
        registerChooseMediaBridge()
        registerVoiceDictationBridge()
        registerSaveImageBridge()

        KtResourceWebFragment.registerLoginSilently(webView!!, this)
        KtResourceWebFragment.registerOpenFeed(webView!!, this)
        KtResourceWebFragment.registerProduct(webView!!, this)
        KtResourceWebFragment.registerOpenPin(webView!!, this)
        KtResourceWebFragment.registerOpenCourse(webView!!, this)
        KtResourceWebFragment.registerGetVersion(webView!!, this)
        KtResourceWebFragment.registerOpenFolder(webView!!, this)
        KtResourceWebFragment.registerMember(webView!!, this, "活动")
        KtResourceWebFragment.registerNewPost(webView!!, this)
        KtResourceWebFragment.registerOpenUser(webView!!, this)
        KtResourceWebFragment.registerGroupAdmin(webView!!, this)
        KtResourceWebFragment.registerCloseWebView(webView!!, this)
        KtResourceWebFragment.registerCompleteUserInfo(webView!!, this)
        KtResourceWebFragment.registerSearch(webView!!, this)
        KtResourceWebFragment.registerMemberBenefits(webView!!, this)
        KtResourceWebFragment.registerMemberComplement(webView!!, this)
        KtResourceWebFragment.registerMemberTab(webView!!, this)
        KtResourceWebFragment.registerShare(webView!!, headerView!!, this)
        KtResourceWebFragment.registerGroupFeedList(webView!!, this)
        KtResourceWebFragment.registerJumpSearch(webView!!, this)
        KtResourceWebFragment.registerMemberOrder(webView!!, this)
        KtResourceWebFragment.registerToolsStory(webView!!, this)
        KtResourceWebFragment.registerToolsJob(webView!!, this)
        KtResourceWebFragment.registerToolsIntegral(webView!!, this)
        KtResourceWebFragment.registerGoBack(webView!!, this)
        KtResourceWebFragment.registerRelateWechat(webView!!, this, headerView!!)
        KtResourceWebFragment.registerShareFileToWx(webView!!, activity)
        KtResourceWebFragment.registerCallPhone(webView!!, activity)
        KtResourceWebFragment.registerCornerRecord(webView!!, activity)
        KtResourceWebFragment.registerGroupMemberCenter(webView!!, activity)
        KtResourceWebFragment.registerExam(webView!!, activity)
        KtResourceWebFragment.registerKindergartenAuth(webView!!, activity)
        KtResourceWebFragment.registerKindergartenPage(webView!!, activity)
        KtResourceWebFragment.registerKindergartenRank(webView!!, activity)
        KtResourceWebFragment.registerShareImg(webView!!, activity)
        KtResourceWebFragment.registerShareUrlToWx(webView!!, activity)
        KtResourceWebFragment.registerLiveCourse(webView!!, activity)
        KtResourceWebFragment.registerUserLearningPanel(webView!!, activity)
        KtResourceWebFragment.registerCornerEvaluation(webView!!, activity)
        KtResourceWebFragment.registerOpenMiniProgram(webView!!, headerView!!, activity, this)
        KtResourceWebFragment.registerRelateAppWechat(webView!!, activity)
        KtResourceWebFragment.registerChildEvaluationTarget(webView!!, activity)
        KtResourceWebFragment.registerChildEvaluationRecord(webView!!, activity)
        KtResourceWebFragment.registerGrowRecord(webView!!, activity)
        KtResourceWebFragment.registerResourceLibrary(webView!!, activity)
        KtResourceWebFragment.registerTeachingPlanLibrary(webView!!, activity)
        KtResourceWebFragment.registerPersonalMember(webView!!, activity)
        KtResourceWebFragment.registerTeachingPlanOrderPay(webView!!, activity)
        KtResourceWebFragment.registerTrainingCamp(webView!!, activity)
        KtResourceWebFragment.registerUpdateApp(webView!!, activity)
        registerNaviTitleBridge()

        KtResourceWebFragment.registerCompulsoryCourse(webView!!, activity)
        KtResourceWebFragment.registerElectiveCourse(webView!!, activity)
        KtResourceWebFragment.registerTrainingCenter(webView!!, activity)
        KtResourceWebFragment.registerLiveLesson(webView!!, activity)
        KtResourceWebFragment.registerCloudTeaching(webView!!, activity)
        KtResourceWebFragment.registerTrainingCourse(webView!!, activity)
        KtResourceWebFragment.registerBasicLessonPlan(webView!!, activity)
        KtResourceWebFragment.registerPrintMaterial(webView!!, activity)
        KtResourceWebFragment.registerForms(webView!!, activity)
        KtResourceWebFragment.registerMemberManager(webView!!, activity)
        KtResourceWebFragment.registerHomeContact(webView!!, activity)
        KtResourceWebFragment.registerAllService(webView!!, activity)
        KtResourceWebFragment.registerKindergartenInfo(webView!!, activity)
        KtResourceWebFragment.registerCompulsoryDetail(webView!!, activity)
        KtResourceWebFragment.registerSetting(webView!!, activity)
        KtResourceWebFragment.registerWechatKefu(webView!!, activity)
        KtResourceWebFragment.registerQrcodeScanner(webView!!, activity)
        KtResourceWebFragment.registerUserInfo(webView!!, activity)
        KtResourceWebFragment.registerMyResource(webView!!, activity)

        KtResourceWebFragment.registerMyCourse(webView!!, activity)
        KtResourceWebFragment.registerOpenAppOrder(webView!!, activity)
        KtResourceWebFragment.registerChangeLoginPhone(webView!!, activity)
    }

    /**
     * Gives each new-window request a fresh WebView whose links go through shouldOpenInApp. That
     * WebView is not added to any layout. A finishing activity declines the request by returning
     * false.
     */
    override fun onCreateWindowRequested(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        if (isFinishing) return false
        val v = WebView(this)
        val webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view1: WebView?, url1: String?): Boolean {
                return shouldOpenInApp(url1)
            }
        }
        v.webViewClient = webViewClient
        val transport = resultMsg?.obj as WebView.WebViewTransport

        transport.webView = v
        resultMsg?.sendToTarget()
        return true
    }

    /**
     * With no selected paths or no pending request, the callback is cleared. Paths are compressed
     * and uploaded only when none of them contains ".mp4". Otherwise mediaCallback stays pending.
     */
    fun onEvent(holder: TitledPublishHolder) {
        val paths = holder.publishData?.selectedPhotos
        if (paths == null || paths.isEmpty() || mediaCallback == null) {
            mediaCallback = null
        } else {
            if (!paths.any { it.contains(".mp4") }) {
                compressVideos(paths)
            }
        }
    }

    /**
     * A recorded video skips compression and is uploaded as a single video/mp4 item. It is ignored
     * when no page request is pending.
     */
    fun onEvent(event: VideoRecordedEvent) {
        if (mediaCallback != null) {
            val result = ArrayList<FileUploadItem>()
            val fileSize = File(event.videoPath).length()

            // The duration is divided by 1000 before it becomes a BigDecimal. For example, 4000
            // gives 4.
            val duration = BigDecimal(event.duration / 1000)
            result.add(FileUploadItem(null, event.videoPath, fileSize, event.width, event.height, "video/mp4", duration))

            uploadFileItems(result)
        }
    }
}
