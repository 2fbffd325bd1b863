/*
 * Shows a read-only web preview of the url passed in the arguments and lets the user continue to
 * the title/description editor. initListeners configures the BridgeWebView: JavaScript is on, zoom
 * is off, every touch is consumed, and the WebView callbacks drive the error layout and the
 * progress bar. createPresenter loads the url when it is non-empty. The bottom button forwards the
 * host's PublishDataDto and the url to KtPublishNSEditOnlyTxtActivity, and isCanNext blocks it
 * with a toast when the url is empty.
 */
package kt.beldario.fragment.publish

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import com.blankj.utilcode.util.StringUtils
import com.daimajia.numberprogressbar.NumberProgressBar
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewUtils
import app.longimage.Logger
import rx.Subscription
import kt.base.baseui.SimpleBottomViewBaseFragment
import kt.bean.publish.PublishDataDto
import kt.beldario.activity.publish.KtPublishNSEditOnlyTxtActivity
import kt.widget.KtCustomTitleView
import java.net.HttpURLConnection

/*
    创作全屏的， 预览
 */
open class KtPublishNSPreviewFragment : SimpleBottomViewBaseFragment() {


    override fun beforeInit() {
        // The data comes from the host callback and stays null if no callback has been set. It is
        // only passed along, never edited here.
        publishData = editCallback?.getPublishDto()
        publishUrl = arguments.getString("publish_url")
        Logger.debug("intent publish: $publishData ")
    }

    // 拦截所有触摸事件，预览页不可操作
    object ConsumeTouchListener : View.OnTouchListener {
        /**
         * Returning true marks every touch as consumed, so no tap or scroll reaches the page.
         */
        override fun onTouch(v: View?, event: MotionEvent?) = true
    }

    override fun createPresenter(): Subscription? {
        // The page is loaded only when StringUtils.isEmpty is false for the url.
        if (!StringUtils.isEmpty(publishUrl)) {
            // The emptiness check above guarantees publishUrl is non-empty at this point.
            view?.findViewById<BridgeWebView>(R.id.webView)?.loadUrl(publishUrl!!)
        }
        return null
    }


    override fun initData() {
        ViewUtils.setText("下一步", view?.findViewById<Button>(R.id.btn_bottom))
        view?.findViewById<Button>(R.id.btn_bottom)?.setOnClickListener {
            if (isCanNext()) {
                KtPublishNSEditOnlyTxtActivity.start(mContext, getPublishData(), getPublishUrl())
            }
        }

    }

    override fun initListeners() {
        val webView = view?.findViewById<BridgeWebView>(R.id.webView)
        val webParams = webView?.getSettings()
        webParams?.setJavaScriptEnabled(true)

        webParams?.setSupportZoom(false)
        webView?.setOnTouchListener(ConsumeTouchListener)
        // The bridge client is built with the same web view it serves.
        webView?.setWebViewClient(object : BridgeWebViewClient(view?.findViewById<BridgeWebView>(R.id.webView)) {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // Hides the error layout at the start of each load, so an error from an earlier
                // load does not stay on screen.
                ViewUtils.hideView(this@KtPublishNSPreviewFragment.view?.findViewById<LinearLayout>(R.id.web_layout_error))
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning false lets the web view load every navigation itself, inside this
                // view.
                return false
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Shows the error layout for any reported code other than HTTP_OK (200), and hides
                // it otherwise.
                if (errorCode != HttpURLConnection.HTTP_OK) {
                    ViewUtils.showView(this@KtPublishNSPreviewFragment.view?.findViewById<LinearLayout>(R.id.web_layout_error))
                } else {
                    ViewUtils.hideView(this@KtPublishNSPreviewFragment.view?.findViewById<LinearLayout>(R.id.web_layout_error))
                }
            }
        })
        webView?.setWebChromeClient(object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // Below 100 the bar is shown with the current value (for example 40 shows 40); at
                // 100 it is hidden.
                if (newProgress < 100) {
                    ViewUtils.showView(this@KtPublishNSPreviewFragment.view?.findViewById<NumberProgressBar>(R.id.progressBar))
                    this@KtPublishNSPreviewFragment.view?.findViewById<NumberProgressBar>(R.id.progressBar)?.setProgress(newProgress)
                } else {
                    ViewUtils.hideView(this@KtPublishNSPreviewFragment.view?.findViewById<NumberProgressBar>(R.id.progressBar))
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                Logger.debug("webtitle: $title")
            }
        })
    }


    override fun initParams() {
        view?.findViewById<KtCustomTitleView>(R.id.mTitleBar)?.setTitleStr("预览")
    }

    /**
     * 判断是否可继续---下一步
     */
    private fun isCanNext(isToast: Boolean = true): Boolean {
        // This checks the same url that createPresenter loads, so the button is blocked exactly
        // when no page was loaded.
        if (StringUtils.isEmpty(publishUrl)) {
            if (isToast) {
                ToastUtil.safeToast("未传入有效url")
            }
            return false
        }
        return true
    }

    companion object Factory {
        /**
         * Only the url goes into the arguments; setEditCallback has to be called separately for
         * publishData to be filled.
         */
        fun newInstance(publishUrl: String?): KtPublishNSPreviewFragment {

            val args = Bundle()
            args.putString("publish_url", publishUrl)
            val fragment = KtPublishNSPreviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /* private 内部数据 */
    private var publishData: PublishDataDto? = null
    private var publishUrl: String? = null
    /**
     * Host that supplies the PublishDataDto forwarded by the next-step button.
     */
    private var editCallback: KtPublishNSEditFragment.Host? = null

    /*private get*/
    private fun getPublishData() = publishData
    private fun getPublishUrl() = publishUrl

    /* set as call*/
    fun setEditCallback(callback: KtPublishNSEditFragment.Host?) {
        this.editCallback = callback
    }

    override fun getContentLayoutId(): Int {
        return R.layout.frag_simple_only_webview
    }

    override fun getBottomLayoutId(): Int {
        return R.layout.component_public_btn_bottom_redbg_normal
    }
}
