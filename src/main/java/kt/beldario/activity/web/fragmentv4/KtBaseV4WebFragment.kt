/*
 * Hosts a JS-bridge WebView inside a fragment and keeps a shared KtWebEntity in step with the page
 * loaded into it. onCreateView works out the page height and inflates the layout. onViewCreated
 * then reads the entity from the arguments, finds and configures the WebView, runs the two
 * subclass hooks and loads the entity URL. Page, progress and error events are passed on to
 * overridable hooks, and a finished page on the entity's host gets user and version data in
 * localStorage. The page title and the JsInterface callbacks write back into the same entity, and
 * EventBus registration is tied to the view's lifetime.
 */
package kt.beldario.activity.web.fragmentv4

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import app.longimage.Logger

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.BarUtils
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.velbemex.client.BPlusApplication
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.ui.fragment.baseFragment.BaseV4Fragment
import com.umeng.R

import de.greenrobot.event.EventBus

import kt.beldario.activity.web.KtWebEntity

/**
 * Kotlin 实现的 WebView 容器基类 Fragment，完成 JS Bridge、基础设置与用户信息同步。
 */
abstract class KtBaseV4WebFragment : BaseV4Fragment() {
    /**
     * Only findRootViewById reads this; it stays null until onCreateView returns, so any lookup
     * made before then yields null.
     */
    private var rootView: View? = null
    private var cache: HashMap<Any, Any>? = null
    /**
     * Assigned in loadEntityFromArguments during onViewCreated; it is read later by URL loading,
     * the host check, the title callback and JsInterface.
     */
    open lateinit var ktWebEntity: KtWebEntity
    private var webView: BridgeWebView? = null
    /**
     * Height in dp handed to the page as window.webViewHeight; only onCreateView sets it.
     */
    protected var webHeightDp = 0f
        private set

    abstract val layoutId: Int

    /**
     * Subclasses return true to be registered on EventBus from onCreateView until onDestroyView.
     */
    open val isEventBusEnabled: Boolean
        get() = false

    open fun showLoadError() {
        ToastUtil.safeToast("加载出错,请重试~")
    }

    /**
     * The serialized "extra_web_entity" argument is used first, and an empty entity otherwise. If
     * the URL is still empty and "is_deep_link_flag" is set, the URL becomes the API base plus "/"
     * plus the "url" argument, so base B and argument p give "B/p".
     */
    open fun loadEntityFromArguments() {
        try {
            val data = arguments?.getSerializable("extra_web_entity")
            ktWebEntity = data as? KtWebEntity ?: KtWebEntity()
            if (TextUtils.isEmpty(ktWebEntity.url)) {
                val isDeepLink = arguments?.getBoolean("is_deep_link_flag", false) ?: false
                if (isDeepLink) {
                    ktWebEntity.url = AppUtils.getApiBaseUrl() + "/" + arguments?.getString("url")
                }
            }
            if (ktWebEntity == null) {
                ktWebEntity = KtWebEntity()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing for a null or empty URL, and needs initWebView to have set webView first.
     */
    protected fun loadEntityUrl() {
        if (!TextUtils.isEmpty(ktWebEntity.url)) {
            webView!!.loadUrl(ktWebEntity.url!!)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val realHeight = ScreenUtil.getRealHeight(mContext as Context)
        val toolbarHeight = BarUtils.getStatusBarHeight()
        // Screen height minus status bar, converted to dp, minus a further 49 dp; for example 2340
        // px and 60 px at density 3 give 2280/3 = 760, minus 49 = 711 dp.
        webHeightDp = (realHeight - toolbarHeight) / mContext.resources.displayMetrics.density - 49f
        rootView = this.inflateView(inflater, container, this.layoutId)
        // The isRegistered check stops a second registration when the view is created again for
        // the same fragment.
        if (isEventBusEnabled && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isEventBusEnabled && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        this.clearCache()
    }

    override fun onPause() {
        super.onPause()
        if (webView != null) {
            // Raises a flag on the page's window so its scripts can see the pause; nothing here
            // sets it back.
            webView!!.loadUrl("javascript:(function(){window.webviewOnPause = true;})();")
        }
    }

    /**
     * The order matters: the entity and settings must exist before the hooks run, and the hooks
     * run before the first load so subclasses can add handlers or change the entity first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadEntityFromArguments()
        initWebView(view)
        onViewReady()
        onViewsInitialized()
        this.loadContent()
    }

    /**
     * Returns null when no inflater is given; otherwise it returns the inflated view, not attached
     * to the container.
     */
    fun inflateView(inflater: LayoutInflater?, container: ViewGroup?, layoutId: Int): View? {
        if (inflater != null) {
            val inflateView = inflater.inflate(layoutId, container, false)
            if (inflateView != null) {
                return inflateView
            }
        }
        return null
    }

    open fun onViewReady() {

    }

    open fun onViewsInitialized() {

    }

    open fun loadContent() {
        this.loadEntityUrl()
    }

    /**
     * Any Throwable from the lookup, cast or configuration ends in the load-error toast instead of
     * a crash.
     */
    open fun initWebView(view: View?) {
        try {
            webView = findRootViewById(R.id.webView) as BridgeWebView
            configureWebSettings()
            setupWebClients()
        } catch (e: Throwable) {
            this.showLoadError()
        }
    }

    protected fun findRootViewById(id: Int): View? {
        if (rootView != null) {
            val view = rootView!!.findViewById<View>(id)
            if (view != null) {
                return view
            }
        }
        return null
    }

    private fun setupWebClients() {
        // The client is given the view so that the library's own handling of bridge URLs still
        // runs through the super calls.
        webView!!.webViewClient = object : BridgeWebViewClient(webView) {
            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                onWebPageFinished(webView, url)
            }

            override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(webView, url, favicon)
                onWebPageStarted(webView, url, favicon)
                // Re-sent at every page start so each new document sees the height; the float is
                // truncated, so 711.7 becomes 711.
                webView!!.loadUrl("javascript:window.webViewHeight=" + webHeightDp.toInt())
            }

            override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(webView, errorCode, description, failingUrl)
                onWebReceivedError(webView, errorCode, description, failingUrl)
            }

            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                // 转义后再拼进脚本，避免 URL 中的引号改写脚本
                val escapedUrl = url?.replace("\\", "\\\\")?.replace("'", "\\'")
                webView?.loadUrl("javascript:(function(){window.jsbLog += '$escapedUrl';})();")
                // The bridge library gets the first chance to consume the URL, and the subclass
                // hook is asked only if the library declines.
                if (super.shouldOverrideUrlLoading(webView, url)) {
                    return true
                }
                val handled = shouldOverrideWebUrl(webView, url)
                return if (handled) true else super.shouldOverrideUrlLoading(webView, url)
            }
        }
        webView!!.webChromeClient = object : WebChromeClient() {
            // The native dialog appears only while the activity is alive. The JS result is
            // confirmed at once either way so the script is not left blocked, and returning true
            // suppresses the WebView's own dialog.
            override fun onJsAlert(webView: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                if (activity != null && !activity!!.isFinishing) {
                    AlertDialog.Builder(mContext)
                            .setMessage(message)
                            .setPositiveButton("确定", null)
                            .create()
                            .show()
                }
                result?.confirm()
                return true
            }

            override fun onProgressChanged(webView: WebView?, progress: Int) {
                super.onProgressChanged(webView, progress)
                onWebProgressChanged(webView, progress)
            }

            override fun onReceivedTitle(webView: WebView?, title: String?) {
                super.onReceivedTitle(webView, title)
                Logger.debug(title)
                // The page title is stored in jsonData, replacing whatever value that field held
                // before.
                ktWebEntity.jsonData = title
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebSettings() {
        if (this.webView != null) {
            this.webView!!.setDefaultHandler(DefaultHandler())
            val settings = this.webView!!.settings
            val userAgent = settings.userAgentString
            // The suffix is appended to the existing agent so that pages can tell they are running
            // inside the app.
            settings.userAgentString = "$userAgent; bplus_android"
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            settings.builtInZoomControls = false
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.allowFileAccess = true
            settings.setSupportZoom(false)
            settings.javaScriptEnabled = true
            settings.useWideViewPort = true
            settings.setSupportMultipleWindows(true)
            settings.setAppCacheEnabled(true)
            settings.domStorageEnabled = true
            settings.setGeolocationEnabled(true)
            settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
            settings.pluginState = WebSettings.PluginState.ON_DEMAND
            settings.cacheMode = -1
            // Scripts reach JsInterface as window.java_obj; its annotated methods are called on a
            // WebView background thread, not the UI thread.
            this.webView!!.addJavascriptInterface(this.JsInterface(), "java_obj")
            // mixedContentMode exists only from Lollipop on, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = 0
            }

        }
    }

    open fun onWebReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
    }

    open fun onWebProgressChanged(view: WebView?, progress: Int) {
    }

    open fun onWebPageFinished(view: WebView?, url: String?) {
        // Pages on other hosts never receive the user data.
        if (isSameHostAsEntity(url)) {
            syncUserInfo(view!!)
        }
    }

    /**
     * Returns false when either URL or its host is missing; the comparison ignores case, so hosts
     * "A.B" and "a.b" match.
     */
    private fun isSameHostAsEntity(url: String?): Boolean {
        val host = Uri.parse(url ?: return false).host ?: return false
        val entityHost = Uri.parse(ktWebEntity.url ?: return false).host ?: return false
        return host.equals(entityHost, ignoreCase = true)
    }

    open fun onWebPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    open fun shouldOverrideWebUrl(view: WebView?, url: String?): Boolean {
        return false
    }

    open fun clearCache() {
        cache?.clear()
    }

    /**
     * Each callback skips empty strings, so an empty value never clears a field, and it logs the
     * value either way.
     */
    inner class JsInterface {
        @JavascriptInterface
        fun getDesc(desc: String) {
            if (!TextUtils.isEmpty(desc)) {
                this@KtBaseV4WebFragment.ktWebEntity.content = desc
            }

            Logger.debug("desc=", desc)
        }

        @JavascriptInterface
        fun getImg(img: String) {
            if (!TextUtils.isEmpty(img)) {
                this@KtBaseV4WebFragment.ktWebEntity.summary = img
            }

            Logger.debug("img=", img)
        }

        @JavascriptInterface
        fun getTitle(title: String) {
            if (!TextUtils.isEmpty(title)) {
                this@KtBaseV4WebFragment.ktWebEntity.displayName = title
            }

            Logger.debug("title=", title)
        }
    }

    companion object {
        /**
         * 同步用户信息与应用版本到网页 localStorage
         */
        fun syncUserInfo(webView: WebView) {
            try {
                // When logged in, the id, name, avatar, role, group-admin flag and kindergarten id
                // go under bpUserInfo. When logged out the key is removed, so a profile from an
                // earlier session does not stay in the page.
                if (UserSession.isLoggedIn()) {
                    val userInfo = JSONObject()
                    userInfo.put("id", UserSession.getCurrentUserId())
                    userInfo.put("userName", UserSession.getUserName())
                    userInfo.put("avatar", UserSession.getUserVo().avatar)
                    userInfo.put("role", UserSession.getUserVo().role)
                    userInfo.put("groupMemberAdmin", UserSession.getUserVo().groupMemberAdmin)
                    userInfo.put("kindergartenId", UserSession.getUserVo().kindergartenId)
                    webView.evaluateJavascript("localStorage.setItem('bpUserInfo',JSON.stringify("
                            + userInfo.toJSONString() + "));") { }
                } else {
                    webView.evaluateJavascript("localStorage.removeItem('bpUserInfo');") { }
                }
                // The version string is written on every call, whether or not a user is logged in;
                // any exception thrown along the way ends the sync silently.
                webView.evaluateJavascript("localStorage.setItem('appVersionStr', '"
                        + com.blankj.utilcode.util.AppUtils.getAppVersionName() + "');") {
                    Logger.debug("KtBaseWebFragment", "------appVersionStr")
                }
            } catch (e: Exception) {
            }
        }
    }
}
