/*
 * Concrete web fragment that ties the base class's hooks to a simple layout with a progress bar,
 * an error view and pull-to-refresh. It always hides the title bar, registers with EventBus, and
 * can switch the status bar spacer through an argument. A swipe or a tap on the error view reloads
 * the entity URL. Page start hides the error view, a load error shows it, page finish stops the
 * refresh spinner, and progress below 100 shows the bar.
 */
package kt.beldario.activity.web.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.longimage.Logger

import com.blankj.utilcode.util.StringUtils
import com.daimajia.numberprogressbar.NumberProgressBar
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.widget.TitleBar
import com.evtaza.jdkit_library.jdwidget.page.KtStatusBarHeightView

import java.net.URLDecoder

/**
 * Activity： kotlin版本 简易web fragment
 */
open class KtSimpleWebFragment : KtBaseWebFragment() {


    private var statusHeightBar: KtStatusBarHeightView? = null
    private var titleBar: TitleBar? = null
    private var progressBar: NumberProgressBar? = null
    private var errorView: View? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun getLayoutId(): Int = R.layout.frag_simple_web

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    companion object UrlHelper {

        /**
         * The "http" prefix matches both http and https; null or empty gives false.
         */
        fun isHttpUrl(url: String?): Boolean =
                if (StringUtils.isEmpty(url)) {
                    false
                } else {
                    url!!.startsWith("http")
                }


        /**
         * Everything up to and including "://" is dropped before URL-decoding, so an http and an
         * https URL whose rests read x/a%20b and x/a b compare equal. Without "://", indexOf gives
         * -1 and the first two characters are dropped instead.
         */
        fun isSameUrl(url: String?, otherUrl: String?): Boolean =
                if (StringUtils.isEmpty(url)) {
                    false
                } else {
                    val urlDecode1 = URLDecoder.decode(url!!.substring(url.indexOf("://") + 3))
                    val urlDecode2 = URLDecoder.decode(otherUrl!!.substring(otherUrl.indexOf("://") + 3))
                    urlDecode1.equals(urlDecode2)
                }

    }

    override fun initArguments() {
        super.initArguments()
    }

    @SuppressLint("ClickableViewAccessibility")
    // 设置webview滚动事件响应：响应状态变化调整 下拉刷新组件 是否可用
    override fun onInitViews() {
        statusHeightBar = findViewFromRoot(R.id.statusHeightBar) as KtStatusBarHeightView?
        val showStatus = arguments!!.getBoolean("extra_web_settings_showstatus", true)
        if (!showStatus) {
            statusHeightBar?.setType(0)
        }


        titleBar = findViewFromRoot(R.id.titleBar) as TitleBar
        ViewUtils.hideView(titleBar)


        progressBar = findViewFromRoot( R.id.progressBar) as NumberProgressBar
        errorView = findViewFromRoot( R.id.errorView) as View
        swipeRefreshLayout = findViewFromRoot( R.id.swipeRefreshLayout) as SwipeRefreshLayout

        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshWebContent()
            }

        })

        swipeRefreshLayout?.setOnChildScrollUpCallback(object : SwipeRefreshLayout.OnChildScrollUpCallback {
            // Reporting true while the page is scrolled down keeps the refresh gesture from firing
            // until the web view is back at the top.
            override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
                val scrollY = webView?.scrollY ?: 0
                return scrollY > 0
            }

        })

        webView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {


                val x = motionEvent.getX();
                val y = motionEvent.getY();

                // On touch-down at the top the view is nudged to scrollY 1, which makes
                // canChildScrollUp report true for that gesture. Returning false leaves the touch
                // to the web view.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    val scrollY = webView?.scrollY ?: 0
                    if (scrollY <= 0) {
                        webView?.scrollTo(0, 1);
                    }
                }
                return false
            }

        })
    }

    override fun onViewsReady() {
        // The debounced listener stops repeated taps from starting several reloads.
        ViewClickUtil.setOnDebouncedClickListener(errorView,ActionListenerAdapter {
            refreshWebContent()
        })
    }

    fun refreshWebContent() {
        // webView is null when initViews failed, so refreshing does nothing then.
        if (webView != null) {
            loadUrl()
        }
    }

    override fun onReceivedError2(view: WebView?, i: Int, s: String?, s1: String?) {
        super.onReceivedError2(view, i, s, s1)

        Logger.d("errorurl: $s1 desc: $s errorcode: $i")

        // Any code other than 200 shows the error view; the next onPageStarted3 hides it again.
        if (i != 200) {
            ViewUtils.showView(errorView)
        } else {
            ViewUtils.hideView(errorView)
        }

    }

    override fun onPageStarted3(webView: WebView?, s: String?, bitmap: Bitmap?) {
        super.onPageStarted3(webView, s, bitmap)
        ViewUtils.hideView(errorView)

    }

    //关闭下拉刷新
    override fun onPageFinished3(webView: WebView?, s: String?) {
        super.onPageFinished3(webView, s)
        // Runs after every finished page, including the first load, so the spinner also stops
        // after a swipe refresh.
        swipeRefreshLayout?.setRefreshing(false)
    }

    override fun onProgressChanged3(webView: WebView?, i: Int) {
        super.onProgressChanged3(webView, i)
        // Progress below 100 shows and updates the bar; 100 hides it.
        if (i <100){
            ViewUtils.showView(progressBar)
            progressBar?.setProgress(i);
        }else{
            ViewUtils.hideView(progressBar)

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}
