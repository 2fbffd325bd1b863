package kt.beldario.activity.web

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import app.longimage.Logger

import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils

import kt.base.KtSimpleNewBaseActivity

/**
 * Base of the web screens: a title bar (back, close, title, share, like and menu buttons) over a
 * BridgeWebView that shows the KtWebEntity passed as "extra_web_entity". Subclasses give the
 * layout and add bridges and actions through the open hooks.
 */
abstract class KtBaseWebActivity : KtSimpleNewBaseActivity() {

    lateinit var webEntity: KtWebEntity
    var webView: BridgeWebView? = null
    var titleBar: View? = null
    var titleView: TextView? = null
    var titleDividerView: View? = null
    var starView: ImageView? = null
    var likeView: ImageView? = null
    var menuView: ImageView? = null
    var closeButton: ImageView? = null
    private var backButton: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var navigation = false

    /** False until the first page has finished loading; only then do links open new windows. */
    val navigationFlag: Boolean
        get() = navigation

    abstract fun getLayoutResId(): Int

    fun setNavigationFlag(flag: Boolean) {
        navigation = flag
    }

    override fun setupLayout() {
        setContentView(getLayoutResId())
        initData()
        initViews()
        initProgressDialog()
        refreshUi()
        loadUrl()
    }

    /**
     * Reads the page entity; a deep link carries only the path, which is resolved against the API
     * host.
     */
    open fun initData() {
        webEntity = intent?.getSerializableExtra("extra_web_entity") as? KtWebEntity ?: KtWebEntity()
        if (TextUtils.isEmpty(webEntity.url) && intent?.getBooleanExtra("is_deep_link_flag", false) == true) {
            webEntity.url = AppUtils.getApiBaseUrl() + "/" + intent.getStringExtra("url")
        }
    }

    private fun initViews() {
        titleBar = findViewById(R.id.webTitleBar)
        titleView = findViewById(R.id.webTitle)
        titleDividerView = findViewById(R.id.webTitleDivider)
        backButton = findViewById(R.id.webBack)
        closeButton = findViewById(R.id.webClose)
        starView = findViewById(R.id.webShare)
        likeView = findViewById(R.id.webLike)
        menuView = findViewById(R.id.webMenu)
        progressBar = findViewById(R.id.webProgress)
        webView = findViewById(R.id.webView)

        ViewClickUtil.setOnDebouncedClickListener(backButton, ViewClickUtil.ClickAction { goBack() })
        ViewClickUtil.setOnDebouncedClickListener(closeButton, ViewClickUtil.ClickAction { onBackPressed() })
        ViewClickUtil.setOnDebouncedClickListener(starView, ViewClickUtil.ClickAction { onFavoriteClicked() })
        ViewClickUtil.setOnDebouncedClickListener(menuView, ViewClickUtil.ClickAction { initTitleBar() })
        configureWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        val web = webView ?: return
        web.setDefaultHandler(DefaultHandler())
        val settings = web.settings
        settings.userAgentString = settings.userAgentString + "; bplus_android"
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(webEntity.supportZoom)
        settings.builtInZoomControls = webEntity.supportZoom
        settings.displayZoomControls = false
        settings.cacheMode = if (webEntity.enableCache) WebSettings.LOAD_DEFAULT else WebSettings.LOAD_NO_CACHE
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        web.webViewClient = object : BridgeWebViewClient(web) {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (super.shouldOverrideUrlLoading(view, url)) return true
                return shouldOverrideUrl(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                onPageStarted2(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                onPageFinished2(view, url)
            }
        }
        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (webEntity.showProgress && newProgress < 100) {
                    ViewUtils.showView(progressBar)
                    progressBar?.progress = newProgress
                } else {
                    ViewUtils.hideView(progressBar)
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                webEntity.jsonData = title
                fetchNaviTitle()
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                if (!isFinishing) {
                    AlertDialog.Builder(this@KtBaseWebActivity).setMessage(message).setPositiveButton("确定", null).show()
                }
                result?.confirm()
                return true
            }

            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                return onCreateWindowRequested(view, isDialog, isUserGesture, resultMsg)
            }
        }
    }

    /** A page that can go back goes back; otherwise the screen closes. */
    private fun goBack() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            onBackPressed()
        }
    }

    /** Runs after the views and the web view are set up; subclasses register their bridges here. */
    open fun initProgressDialog() {
    }

    /**
     * Applies the entity to the title bar: the title, the bar itself (hidden for full-screen
     * pages), the share button (shown when sharing is allowed) and the menu (for pages opened from a
     * folder).
     */
    open fun refreshUi() {
        fetchNaviTitle()
        if (webEntity.fullScreen) ViewUtils.hideView(titleBar) else ViewUtils.showView(titleBar)
        if (webEntity.canGoBack) ViewUtils.showView(starView) else ViewUtils.hideView(starView)
        if (webEntity.isShowFooter || webEntity.isShowRightButton) ViewUtils.showView(menuView) else ViewUtils.hideView(menuView)
    }

    /** The navigation title: the given title, else the share title, else the page's own title. */
    open fun fetchNaviTitle() {
        val title = when {
            !TextUtils.isEmpty(webEntity.title) -> webEntity.title
            !TextUtils.isEmpty(webEntity.displayName) -> webEntity.displayName
            else -> webEntity.jsonData
        }
        ViewUtils.setText(title ?: "", titleView)
    }

    fun loadUrl() {
        val url = webEntity.url
        if (!TextUtils.isEmpty(url)) {
            Logger.d("web: $url")
            webView?.loadUrl(url!!)
        }
    }

    fun dismissLoading() {
        if (popWindow != null && popWindow.isShowing) {
            popWindow.dismissWithAnimation()
        }
    }

    /** The share button; subclasses show their share sheet after this. */
    open fun onFavoriteClicked() {
        onFolderSelected()
    }

    /** Called when the page is about to be shared. */
    open fun onFolderSelected() {
    }

    /** The entity as WebActParams (the id, for example, is the article id). */
    fun getWebParams(): WebActParams = WebActParams.of(webEntity)

    open fun shouldOverrideUrl(view: WebView?, url: String?): Boolean = false

    open fun onPageStarted2(view: WebView?, url: String?, favicon: Bitmap?) {
        ViewUtils.showView(progressBar)
    }

    open fun onPageFinished2(view: WebView?, url: String?) {
        ViewUtils.hideView(progressBar)
    }

    /** A page asks for a new window (window.open); false lets the web view refuse it. */
    open fun onCreateWindowRequested(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean = false

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
