/*
 * Base fragment that hosts a BridgeWebView and leaves the layout and page reactions to subclasses.
 * onCreateView inflates the subclass layout and computes a content height. onViewCreated then runs
 * initArguments, initViews (find the web view, apply settings, install both clients), the
 * onInitViews and onViewsReady hooks, and finally loadContent. The clients forward page start,
 * finish, error, progress and URL-override events to open hook methods. ktWebEntity is the shared
 * state: it is filled from the fragment arguments, then updated by the title callback and by the
 * page through the JsInterface exposed as java_obj. When a page on the API host finishes, the
 * companion writes login data and the app version into the page's localStorage.
 */
package kt.beldario.activity.web.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import app.longimage.Logger

import com.alibaba.fastjson.JSON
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
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment
import com.umeng.R
import de.greenrobot.event.EventBus
import kt.beldario.activity.web.KtWebEntity

/**
 * Activity： kotlin版本base web fragment
 */
abstract class KtBaseWebFragment : BaseFragment() {
    /**
     * Set only in onCreateView; findViewFromRoot returns null until then.
     */
    protected var rootView: View? = null
        private set
    protected var webView: BridgeWebView? = null
        private set
    /**
     * Screen height in dp minus the status bar and 49 dp, pushed to each page as
     * window.webViewHeight.
     */
    protected var contentHeight = 0f
        private set
    /**
     * Must be assigned by initArguments before any web callback touches it, since the clients and
     * JsInterface write into it.
     */
    lateinit var ktWebEntity: KtWebEntity


    //web客户端：包含 WebViewClient 跟 WebViewChromeClient 引用
    private fun initWebClients() {
        // Each override calls the BridgeWebViewClient behaviour first so the bridge keeps working,
        // then the matching subclass hook.
        webView!!.webViewClient = object : BridgeWebViewClient(webView) {
            override fun onPageFinished(webView: WebView?, s: String?) {
                super.onPageFinished(webView, s)
                onPageFinished3(webView, s)
            }

            override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, s, bitmap)
                onPageStarted3(webView, s, bitmap)
                // Runs on every page start, so each newly loaded page gets the height, truncated
                // to an integer dp value.
                webView!!.loadUrl("javascript:window.webViewHeight=" + contentHeight.toInt())
            }

            override fun onReceivedError(view: WebView?, i: Int, s: String?, s1: String?) {

                super.onReceivedError(view, i, s, s1)
                onReceivedError2(view, i, s, s1)

            }

            override fun shouldOverrideUrlLoading(webView: WebView?, s: String?): Boolean {
                // The URL is JSON-encoded so quotes and backslashes are escaped before it is
                // appended to the page's window.jsbLog string.
                webView?.evaluateJavascript("(function(){window.jsbLog += ${JSON.toJSONString(s.toString())};})();", null)
                // Bridge messages handled by the base client stop here, so shouldOverrideUrl only
                // sees ordinary navigations.
                if (super.shouldOverrideUrlLoading(webView, s)) {
                    return true
                }

                val result = shouldOverrideUrl(webView, s)
                return if (result) {
                    result
                } else {
                    // When the hook declines, the result falls back to the base client's decision.
                    super.shouldOverrideUrlLoading(webView, s)
                }
            }
        }

        webView!!.webChromeClient = object : WebChromeClient() {
            // The dialog is shown only while the activity is alive. The JS result is confirmed
            // immediately in every case, so the page's alert() returns without waiting for the
            // user. Returning true keeps WebView from showing its own dialog.
            override fun onJsAlert(webView: WebView?, s: String?, s1: String?, jsResult: JsResult?): Boolean {
                if (activity != null && !activity!!.isFinishing) {
                    AlertDialog.Builder(mContext)
                            .setMessage(s1).setPositiveButton("确定", null)
                            .create()
                            .show()
                }

                jsResult?.confirm()
                return true
            }

            override fun onProgressChanged(webView: WebView?, i: Int) {
                super.onProgressChanged(webView, i)
                onProgressChanged3(webView, i)
            }

            override fun onReceivedTitle(webView: WebView?, s: String?) {
                super.onReceivedTitle(webView, s)
                Logger.d(s)
                // The page title is stored in jsonData, not displayName; displayName is set only
                // through JsInterface.getTitle.
                ktWebEntity.apply {
                    this.jsonData = s
                }
            }
        }
    }

    //配置WebView setting，增加js交互
    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebSettings() {

        webView?.let {

            it.setDefaultHandler(DefaultHandler())

            val webSettings = it.settings

            //ua
            webSettings.userAgentString = webSettings.userAgentString + "; bplus_android"
            webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            webSettings.setSupportZoom(false)
            webSettings.builtInZoomControls = false
            webSettings.javaScriptEnabled = true
            webSettings.setSupportMultipleWindows(true)
            webSettings.javaScriptCanOpenWindowsAutomatically = true
            webSettings.setAppCacheEnabled(true)
            webSettings.domStorageEnabled = true
            webSettings.setGeolocationEnabled(true)
            webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
            webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
            webSettings.setAllowFileAccess(true)
            webSettings.useWideViewPort = true
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT


            // Pages call the JsInterface methods as window.java_obj.getTitle(...) and so on.
            it.addJavascriptInterface(JsInterface(), "java_obj")

            // mixedContentMode exists only from API 21, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.mixedContentMode = WebSettings.LOAD_NORMAL
            }

        }


    }

    abstract fun getLayoutId(): Int

    //app端展示 加载错误提示
    open fun showLoadError() {
        // Default error reaction used when initViews throws; subclasses may replace it.
        ToastUtil.safeToast("加载出错,请重试~")
    }

    //参数初始化
    open fun initArguments() {
        // Any exception here is swallowed, so a bad argument bundle does not crash the fragment.
        try {
            // Missing arguments or an extra that is not a KtWebEntity both fall back to an empty
            // entity.
            ktWebEntity = (arguments?.getSerializable("extra_web_entity") as? KtWebEntity) ?: KtWebEntity()
            // Deep-link case: only when the entity has no url and the flag is set, the url is
            // built as base plus "/" plus the "url" string argument, e.g. base B and argument p
            // give B/p.
            if (TextUtils.isEmpty(ktWebEntity.url) && arguments!!.getBoolean("is_deep_link_flag", false)) {
                ktWebEntity.url = AppUtils.getApiBaseUrl() + "/" + arguments!!.getString("url")
            }
            if (ktWebEntity == null) {
                ktWebEntity = KtWebEntity()
            }
        } catch (e: Exception) {

        }

    }

    //web加载url
    protected fun loadUrl() {
        // Null or empty url means nothing is loaded and the web view keeps its current content.
        if (!TextUtils.isEmpty(ktWebEntity.url)) {
            Logger.d("fragmentweb: " + ktWebEntity.url)
            webView!!.loadUrl(ktWebEntity.url!!)
        }

    }

    open fun loadContent() {
        loadUrl()

    }

    protected fun findViewFromRoot(id: Int): View? {
        var view: View? = null
        if (rootView != null) {
            view = rootView!!.findViewById<View>(id)
        }
        return view
    }

    override fun onCreateView(inflater: LayoutInflater?, parent: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Worked example: real height 2340 px, status bar 80 px and density 3 give (2340 - 80) / 3
        // - 49 ≈ 704.3 dp, injected as 704.
        val setHeight = ScreenUtil.getRealHeight(mContext) - BarUtils.getStatusBarHeight()
        contentHeight = setHeight / mContext.resources.displayMetrics.density - 49

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflateContentView(parent, getLayoutId())

        // The isRegistered check avoids registering twice, which EventBus rejects; only subclasses
        // that opt in are registered.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return rootView
    }

    /**
     * Returns null when the inflater itself is null instead of throwing.
     */
    fun LayoutInflater?.inflateContentView(parent: ViewGroup?, layoutId: Int): View? {
        return this?.inflate(layoutId, parent, false)
    }

    open fun isEventBusEnabled(): Boolean {
        return false
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors the registration in onCreateView so the subscriber does not outlive its view.
        if (isEventBusEnabled() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Marks the page as paused through a window flag the page script can read.
        webView?.loadUrl("javascript:(function(){window.webviewOnPause = true;})();")
    }


    //初始化视图，子类处理初始化
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // Order matters: arguments must exist before the clients that write into ktWebEntity are
        // installed, views must be found before the subclass hooks use them, and content loads
        // last.
        super.onViewCreated(view, savedInstanceState)

        initArguments()

        initViews(view)

        onInitViews()
        onViewsReady()

        loadContent()

    }

    open fun initViews(view: View?) {
        try {
            // A layout without a BridgeWebView under this id makes the cast throw; the catch then
            // shows the load error and webView stays null.
            webView = findViewFromRoot(R.id.webView) as BridgeWebView

            configureWebSettings()

            initWebClients()
        } catch (throwable: Throwable) {
            showLoadError()

        }

    }

    //view初始化
    open fun onInitViews() {

    }

    open fun onViewsReady() {

    }

    //子类回调处理
    open fun onPageFinished3(webView: WebView?, s: String?) {
        // User info is injected only for pages on the API host, as decided by AppUtils.isApiHost
        // on the finished URL.
        if (webView != null && AppUtils.isApiHost(s)) {
            WebStorageSync.injectUserInfo(webView)
        }
    }

    //子类回调处理
    open fun onPageStarted3(webView: WebView?, s: String?, bitmap: Bitmap?) {}

    open fun onProgressChanged3(webView: WebView?, i: Int) {}

    open fun onReceivedError2(view: WebView?, i: Int, s: String?, s1: String?) {}

    open fun shouldOverrideUrl(webView: WebView?, s: String?): Boolean = false

    //主要分享控件动作
    inner class JsInterface {

        @JavascriptInterface
        fun getTitle(title: String) {
            if (!TextUtils.isEmpty(title)) {
                ktWebEntity.displayName = title
            }
            Logger.d("title=", title)
        }

        @JavascriptInterface
        fun getDesc(desc: String) {
            if (!TextUtils.isEmpty(desc)) {
                ktWebEntity.content = desc
            }
            Logger.d("desc=", desc)
        }

        @JavascriptInterface
        fun getImg(img: String) {
            if (!TextUtils.isEmpty(img)) {
                ktWebEntity.summary = img
            }
            Logger.d("img=", img)
        }

    }

    companion object WebStorageSync {

        /**
         * A logged-in user gets bpUserInfo written as a JSON string, and a logged-out user has it
         * removed. appVersionStr is written in both cases. Any exception from the session lookups
         * is swallowed, so nothing is written after the failing step.
         */
        fun injectUserInfo(webView: WebView) {

            try {
                if (UserSession.isLoggedIn()) {

                    val jsonObject = JSONObject()
                    jsonObject.put("id", UserSession.getCurrentUserId())
                    jsonObject.put("userName", UserSession.getUserName())
                    jsonObject.put("avatar", UserSession.getUserBasicInfo().avatar)
                    jsonObject.put("role", UserSession.getUserBasicInfo().role)
                    jsonObject.put("groupMemberAdmin", UserSession.getUserBasicInfo().groupMemberAdmin)
                    jsonObject.put("kindergartenId",UserSession.getUserBasicInfo().kindergartenId)


                    // The JSON text is embedded as a JS object literal and re-stringified inside
                    // the page, so localStorage holds a JSON string.
                    webView?.evaluateJavascript("localStorage.setItem('bpUserInfo',JSON.stringify(${jsonObject.toJSONString()}));",UserInfoSetCallback)

                } else {
                    webView?.evaluateJavascript("localStorage.removeItem('bpUserInfo');",UserInfoRemoveCallback)
                }

                webView?.evaluateJavascript("localStorage.setItem('appVersionStr', '${com.blankj.utilcode.util.AppUtils.getAppVersionName()}');",AppVersionCallback)

            }catch (e:Exception){

            }

        }

       /**
        * The script results are ignored; only the version write below logs anything.
        */
       private object UserInfoSetCallback : ValueCallback<String>{
            override fun onReceiveValue(value: String?) {
            }
        }
        private object UserInfoRemoveCallback : ValueCallback<String>{
            override fun onReceiveValue(value: String?) {
            }
        }

        private object  AppVersionCallback : ValueCallback<String>{
            override fun onReceiveValue(value: String?) {
                Logger.d("KtBaseWebFragment", "------appVersionStr")
            }
        }


    }

}
