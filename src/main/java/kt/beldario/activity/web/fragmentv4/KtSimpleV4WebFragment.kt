/*
 * A web page fragment built on KtBaseV4WebFragment that adds pull-to-refresh, a numeric progress
 * bar and a retry view around the WebView. initView looks up the layout's views, optionally
 * collapses the status-bar spacer, and wires the swipe gesture and a touch listener to the page.
 * The WebView callbacks then drive the visibility of the progress bar and the retry view. The
 * swipe gesture and the retry click both end in refreshWebContent, which reloads only when a
 * WebView exists, and onPageFinished stops the refresh spinner.
 */
package kt.beldario.activity.web.fragmentv4

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.support.v4.widget.SwipeRefreshLayout
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView

import com.daimajia.numberprogressbar.NumberProgressBar
import com.velbemex.client.R
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.widget.TitleBar
import app.longimage.Logger
import com.evtaza.jdkit_library.jdwidget.page.KtStatusBarHeightView

import java.util.HashMap

open class KtSimpleV4WebFragment : KtBaseV4WebFragment() {

    private var statusBar: KtStatusBarHeightView? = null
    private var progressBar: NumberProgressBar? = null
    private var loadingView: View? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var titleBar : TitleBar? = null
    private var viewCache: HashMap<*, *>? = null

    /**
     * A function object handed to ClickUtils.setOnClick; invoking it reloads this fragment's page.
     */
    private class RefreshWebContentAction(val fragment: KtSimpleV4WebFragment) : () -> Unit {
        override fun invoke() {
            invokeRefresh()
        }

        fun invokeRefresh() {
            fragment.refreshWebContent()
        }
    }

    override fun bindRetryListener() {
        val refreshWebContentAction = RefreshWebContentAction(this)
        ClickUtils.setOnClick(loadingView, refreshWebContentAction)
    }

    companion object

    fun refreshWebContent() {
        if (webView != null) {
            reloadPage()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_simple_web
    }

    @SuppressLint("ClickableViewAccessibility")
    override  fun initView() {
        statusBar = findCachedViewById(R.id.statusHeightBar) as KtStatusBarHeightView?
        val showStatusBar = arguments?.getBoolean("extra_web_settings_showstatus",true) ?: true
        if (!showStatusBar) {
            statusBar?.setType(0)
        }
        titleBar = findCachedViewById(R.id.layoutTitle) as TitleBar
        ViewUtils.hide(titleBar)
        progressBar = findCachedViewById(R.id.progressBar) as NumberProgressBar
        loadingView = findCachedViewById(R.id.loadingView) as View
        refreshLayout = findCachedViewById(R.id.refreshLayout) as SwipeRefreshLayout
        // Swipe-to-refresh is enabled only if pages reports it, though the listener below is
        // attached either way.
        refreshLayout?.isEnabled = pages.isRefreshEnabled()
        
        refreshLayout?.setOnRefreshListener{
            this.refreshWebContent()
        }
        
        // Reports that the child can still scroll up whenever the page is below its top, so the
        // pull gesture starts only at scrollY 0; a missing WebView counts as 0.
        refreshLayout?.setOnChildScrollUpCallback{parent, child ->
            Logger.log("KtSimpleWebFragment:  "+webView?.scrollY)

            (webView?.scrollY ?: 0) > 0
        }

        // On touch down at the top, scroll the page down by one pixel
        webView?.setOnTouchListener { view, motionEvent ->
            val x = motionEvent.x
            val y = motionEvent.y
            if(motionEvent.action == MotionEvent.ACTION_DOWN){
                if((webView?.scrollY ?: 0) <= 0 ) {
                    webView?.scrollTo(0, (1))
                }
            }

            // Returning false leaves the event unconsumed, so the WebView still handles the touch
            // itself.
            return@setOnTouchListener false
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        Logger.log("errorurl: $failingUrl desc: $description"+"errorcode: $errorCode")
        // Any error code other than 200 shows the retry view, and 200 hides it.
        if (errorCode != 200) {
            ViewUtils.show(loadingView)
        } else {
            ViewUtils.hide(loadingView)
        }
        
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Every new load, including one started from the retry view, hides the retry view again.
        ViewUtils.hide(loadingView)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        refreshLayout?.isRefreshing = false
    }

    override fun onProgressChanged(view: WebView?, progress: Int) {
        super.onProgressChanged(view, progress)
        // For example, progress 40 shows the bar at 40, and reaching 100 hides it.
        if (progress < 100) {
            ViewUtils.show(progressBar)
            progressBar?.setProgress(progress)
        } else {
            ViewUtils.hide(progressBar)
        }
    }

    override fun isRefreshable(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }
}
