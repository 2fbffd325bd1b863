/*
 * Shows a linked web page inside a bridged WebView, with an author header, a follow button and a
 * bottom bar for like, share and favourite actions. newInstance stores the web entity, and
 * initViews reads it back, configures the WebView and asks the presenter to load the detail. The
 * presenter's urlDetail is the shared state: bindDetail, initBottomBar and the click handlers read
 * it, and the like and follow paths change its flags and count in place. The share and favourite
 * popups are created on first use and kept in fields. An EventBus folder event feeds new folders
 * into the favourite popup.
 */
package kt.beldario.activity.feed.fragment

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import app.track.TrackEvents
import app.longimage.Logger
import com.blankj.utilcode.util.StringUtils
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.databinding.ActivityNeoUrlFeedDetailBinding
import com.velbemex.client.entity.LikeParam
import com.velbemex.client.entity.OrganizationType
import com.velbemex.client.entity.TALENT_LEVEL
import com.velbemex.client.entity.UrlDetailViewVo
import com.velbemex.client.entity.UserLevel
import com.velbemex.client.event.FolderHolder
import com.velbemex.client.request.FollowRequests
import com.velbemex.client.request.LikeRequests
import com.velbemex.client.request.PinRequests
import com.velbemex.client.ui.activity.UserActivity
import com.velbemex.client.ui.activity.mall.FeedGuideHelper
import java.util.Calendar
import kt.base.baseui.SimpleMvvmBaseV4Fragment
import kt.beldario.activity.feed.adaper.KtFeedTopAdapter
import kt.beldario.activity.feed.category.FeedDetailPresenter
import kt.beldario.activity.feed.fragment.presenter.UrlFeedDetailPresenter
import kt.beldario.activity.memberapprove.KtMemberApproveAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import kt.widget.CustomAvatatView
import kt.widget.KtCustomDiagramTextView
import kt.widget.pop.favorite.FavoritePopImpl
import kt.widget.pop.favorite.FavoriteStarPop
import kt.widget.pop.share.KtShareCustomPop
import kt.widget.pop.share.feed.ShareHandler

class KtUrlFeedDetailFragment : SimpleMvvmBaseV4Fragment<UrlFeedDetailPresenter>() {
    /**
     * Bottom-bar views, looked up in initBottomBar; they stay null until that method runs.
     */
    private var starView: TextView? = null
    private var likeView: KtCustomDiagramTextView? = null
    private var commentView: KtCustomDiagramTextView? = null
    private var shareView: KtCustomDiagramTextView? = null
    private var favoriteLayout: View? = null
    /**
     * Set in createContentView and always reached through safe calls, so methods that run before
     * inflation do nothing with the views.
     */
    private var binding: ActivityNeoUrlFeedDetailBinding? = null
    /**
     * Cached share popup, readable from outside but assigned only by onShareClick.
     */
    var sharePop: KtShareCustomPop<Any>? = null
        private set
    var favoritePop: FavoriteStarPop? = null
        private set

    var webInfo: KtWebEntity? = null
        private set
    // a WeChat redirect link is followed only once
    private var redirectEnabled = true

    companion object {
        /**
         * Puts the entity under the "web" key, which initViews reads back with the same key.
         */
        fun newInstance(entity: KtWebEntity?): KtUrlFeedDetailFragment {
            var result = KtUrlFeedDetailFragment()
            var bundle = Bundle()
            bundle.putSerializable("web", entity)
            result.arguments = bundle
            return result
        }
    }

    /**
     * Both markers must appear: a URL with the host but without the redirect marker returns false,
     * and so does null.
     */
    private fun isWechatUrl(url: String?): Boolean {
        if (url != null && url.contains("mp.weixin.qq.com") && url.contains("wechat_redirect")) {
            return true;
        }
        return false;
    }

    private fun hideWechatElements() {
        // Runs only above KitKat. Each script is loaded as a javascript: URL into the current page
        // and removes one element by id if it exists; the first script removes its element only
        // when the element's text contains a fixed marker.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            binding?.webView?.loadUrl(
                "JavaScript:(function mFunc(){if(document.getElementById('meta_content')==null || document.getElementById('meta_content').length==0 || document.getElementById('meta_content').innerText.indexOf('幼师口袋') < 0 ){return;}document.getElementById('meta_content').parentElement.removeChild(document.getElementById('meta_content'));})();")
            binding?.webView?.loadUrl("JavaScript:(function mFunc(){if(document.getElementById('js_toobar3')==null || document.getElementById('js_toobar3').length==0){return;}document.getElementById('js_toobar3').parentElement.removeChild(document.getElementById('js_toobar3'));})();")
        }
    }

    /**
     * Null cannot reach here; an empty string is ignored instead of being loaded.
     */
    fun loadUrl(url: String) {
        if (!StringUtils.isEmpty(url)) {
            binding?.webView?.loadUrl(url)
        }
    }

    override fun initViews() {
        // The entity is read before anything else so that later like requests can use its
        // entityId; the back image stays hidden until updateRelateButton decides.
        webInfo = arguments?.getSerializable("web") as KtWebEntity?
        ViewUtils.hideView(binding?.backImage)
        initWebView()
        viewModel?.loadDetail()

    }

    /**
     * Despite its name, builds the favourite popup once (with pinning turned off), then shows it
     * centred and sets it up from the current urlDetail on every call.
     */
    fun initViewModel() {
        if (favoritePop == null) {
            favoritePop =
                FavoriteStarPop(mContext, object : FavoritePopImpl() {
                    override fun onEditModeChanged(collected: Boolean) {
                        this@KtUrlFeedDetailFragment.updateFavoriteStar(
                            collected
                        )
                    }

                    override fun onDismiss() {
                        // Only a detail with a positive pinId deletes its pin, and the host
                        // activity is finished only after the delete succeeds.
                        if ((viewModel?.urlDetail?.pinId ?: 0L) > 0) {
                            PinRequests.deletePin(
                                viewModel?.urlDetail?.pinId,
                                object : ErrorHandlingSubscriber<Void>() {
                                    override fun onSuccess(result: Void?) {
                                        mContext?.finish()
                                    }
                                })
                        }
                    }
                }
                )
            favoritePop?.setPinEnabled(false)
        }
        // The popup is shown before setup, so setup applies to an already visible popup.
        favoritePop?.showAtLocation(binding?.getRoot(), Gravity.CENTER, 0, 0)
        val detailViewVo = viewModel?.urlDetail
        favoritePop?.setup(
            detailViewVo?.pinId,
            "",
            detailViewVo?.authorId ?: 0L,
            detailViewVo?.userId ?: 0L
        )
    }

    fun bindDetail() {
        val organizationTextView =
            binding?.attentionView?.findViewById<TextView>(R.id.activity_feed_detail_folder_name)
        val authorTextView =
            binding?.attentionView?.findViewById<TextView>(R.id.activity_feed_detail_author_name)
        val attentionView =
            binding?.attentionView?.findViewById<TextView>(R.id.activity_feed_detail_follow)
        val avatarView =
            binding?.attentionView?.findViewById<CustomAvatatView>(R.id.activity_feed_detail_author_avatar)
        val attentionImg = binding?.attentionView?.findViewById<View>(R.id.img_att)
        val detailViewVo = viewModel?.urlDetail
        // Any organisation type outside the four listed cases leaves orgTip empty. Both branches
        // clear the label's click listener, so an old listener never stays on a reused view.
        if (detailViewVo?.isInOrgName ?: false) {
            var orgTip = ""
            when (detailViewVo?.getOrgType()) {
                OrganizationType.AUTHED_KINDERGARTEN ->
                    // 口袋认证园所
                    orgTip = "口袋认证园所"
                OrganizationType.INVITED_MEDIA ->
                    // 特邀媒体
                    orgTip = "特邀媒体"
                OrganizationType.FAMOUS_TEACHER ->
                    // 特邀名师
                    orgTip = "特邀名师"
                OrganizationType.AUTHED_ORGANIZATION ->
                    // 认证机构
                    orgTip = "认证机构"
                else -> ""
            }
            organizationTextView?.setText(orgTip)
            ViewUtils.setTextColorRes(organizationTextView, R.color.text_gray)
            organizationTextView?.setOnClickListener(null)
        } else {
            organizationTextView?.setText("")
            ViewUtils.setTextColorRes(organizationTextView, R.color.text_gray)
            organizationTextView?.setOnClickListener(null)
        }


        // Avatar, click target and name are set only when the detail has an author; with no author
        // the views keep their previous content.
        detailViewVo?.getAuthor()?.let { authorInfo ->

            avatarView?.loadAvatar(
                KtFeedTopAdapter.AVATAR_SIZE,
                authorInfo.avatar ?: "",
                authorInfo.level ?: UserLevel.NONE,
                authorInfo.currentTalent,
                authorInfo.userType
            )
            avatarView?.setOnClickListener {
                // Authenticated user types and verified organisations open the approval page; any
                // other author opens the user page, and both fall back to id 0 when authorId is
                // null.
                if (UserSession.isAuthedUserType(authorInfo.userType) || isOrgVerified(detailViewVo)) {
                    // 认证用户或机构认证跳转认证资料页
                    KtMemberApproveAct.start(mContext, detailViewVo?.authorId ?: 0L)
                } else {
                    //普通用户跳转个人页
                    UserActivity.start(mContext, detailViewVo?.authorId ?: 0L)
                }
            }
            authorTextView?.setText(authorInfo.userName ?: "")
        }
        // The label is set before the debounced listener is attached; the handler keeps the same
        // detail and view so that it can refresh the label after a toggle.
        updateFollowButton(attentionView, detailViewVo)
        ViewClickUtil.setOnDebouncedClickListener(
            attentionView,
            FollowClickHandler(this, detailViewVo, attentionView)
        )

        val feedTalentLevel = detailViewVo?.getAuthor()?.currentTalent
        // The talent badge appears only for the monthly talent level, and its click asks for login
        // before tracking the event and opening the talent web page.
        if (TALENT_LEVEL.MONTHLY_TALENT == feedTalentLevel) {
            ViewUtils.showView(attentionImg)
            val month = Calendar.getInstance().get(Calendar.MONTH)

            ViewClickUtil.setOnLoginRequiredClickListener(
                attentionImg,
                this.mContext,
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        AnalyticsUtils.trackEventWithLabel(
                            TrackEvents.AppConfig.talentClickEvent(),
                            "feed页"
                        )
                        AppUtils.openWebView(
                            this@KtUrlFeedDetailFragment.mContext,
                            ReactUrls.talentUrl,
                            "达人"
                        )
                    }
                })
        } else {
            ViewUtils.hideView(attentionImg)
        }
    }

    /**
     * True only when the detail is marked as in an organisation and its type is one of the four
     * listed; null data gives false.
     */
    fun isOrgVerified(data: UrlDetailViewVo?): Boolean {
        if (data != null && data.isInOrgName) {
            when (data.orgType) {
                OrganizationType.INVITED_MEDIA, OrganizationType.AUTHED_ORGANIZATION,
                OrganizationType.FAMOUS_TEACHER, OrganizationType.AUTHED_KINDERGARTEN -> return true
                else -> return false
            }
        }
        return false
    }

    /**
     * Holds the fragment, the detail and the follow label so that the response callback can flip
     * the flag and redraw the same label.
     */
    private class FollowClickHandler(
        val fragment: KtUrlFeedDetailFragment,
        val vo: UrlDetailViewVo?,
        val follow: TextView?
    ) : ViewClickUtil.ClickAction {

        override fun perform() {
            // No request is sent for a missing or non-positive author id, which also guarantees
            // that the forced unwrap below never sees null.
            if ((vo?.authorId ?: 0L) > 0) {
                FollowRequests.toggleFollowUser(
                    vo?.authorId!!,
                    FollowResultCallback(this)
                )
            }
        }

        internal class FollowResultCallback(val handler: FollowClickHandler) :
            ErrorHandlingSubscriber<String>() {

            override fun onSuccess(result: String?) {
                // The follow state flips only when the raw response ends with "OK" in double
                // quotes; any other non-empty response leaves both the flag and the label
                // unchanged.
                if (!StringUtils.isEmpty(result) && result?.endsWith("\"OK\"") ?: false) {
                    handler.vo?.let {
                        it.isFollow = !it.isFollow
                    }
                    handler.fragment.updateFollowButton(handler.follow, handler.vo)
                }
            }
        }
    }

    private fun updateFollowButton(view: TextView?, vo: UrlDetailViewVo?) {
        // Logged-out users always see the follow label without a colour change. A logged-in user
        // sees no button on their own post, and otherwise sees the followed or unfollowed text
        // with its colour.
        var isLoggedIn = UserSession.isLoggedIn()
        if (!isLoggedIn) {
            view?.visibility = View.VISIBLE
            view?.text = "+关注"
        } else {
            if (!FeedDetailPresenter.AuthorFollowUtils.isSelf(vo?.authorId)) {
                view?.visibility = View.VISIBLE
                if (vo?.isFollow ?: false) {
                    view?.text = "已关注"
                    view?.setTextColor(0xFF919191.toInt())
                } else {
                    view?.text = "+关注"
                    view?.setTextColor(0xFFE94653.toInt())
                }
            } else {
                view?.visibility = View.GONE
            }
        }
    }

    /**
     * Reads the current urlDetail, so the star, the like icon and the count show whatever the
     * presenter holds at call time; the comment button is always hidden.
     */
    fun initBottomBar() {
        binding?.bottomInclude?.visibility = View.VISIBLE
        this.likeView =
            binding?.bottomInclude?.findViewById<KtCustomDiagramTextView>(R.id.txt_feed_bottom_favorite_like)
        commentView =
            binding?.bottomInclude?.findViewById<KtCustomDiagramTextView>(R.id.txt_feed_bottom_favorite_comment)
        shareView =
            binding?.bottomInclude?.findViewById<KtCustomDiagramTextView>(R.id.txt_feed_bottom_favorite_share)
        favoriteLayout = binding?.bottomInclude?.findViewById(R.id.txt_feed_bottom_favorite_layout)
        starView = binding?.bottomInclude?.findViewById<TextView>(R.id.txt_feed_bottom_favorite_star)

        commentView?.visibility = View.GONE
        updateFavoriteStar(viewModel?.urlDetail?.isPined ?: false)

        updateLikeIcon(this.likeView, viewModel?.urlDetail?.isLike ?: false)
        FeedGuideHelper.setTipsText(likeView, (viewModel?.urlDetail?.likeCount ?: 0))
        this.likeView?.setOnClickListener { onLikeClick() }

        shareView?.setOnClickListener { onShareClick() }

        favoriteLayout?.setOnClickListener { initViewModel() }
    }

    fun onLikeClick() {
        // Without a loaded detail, the click does nothing.
        val detailViewVo = viewModel?.urlDetail ?: return
        val isLike = !detailViewVo.isLike
        detailViewVo.isLike = isLike
        likeView?.setMainImgRes(if (isLike) R.drawable.icon_favorite_like else R.drawable.icon_favorite_unlike)
        var likeCount = detailViewVo.likeCount ?: 0
        // The UI changes before the request is sent: liking at 5 gives 6, and unliking at 0 stays
        // at 0 because of the floor.
        likeCount = if (isLike) (likeCount + 1) else (likeCount - 1).coerceAtLeast(0)
        detailViewVo.likeCount = likeCount
        likeView?.setTipsTextStr(likeCount)
        FeedGuideHelper.animateMainImg(likeView)
        // The new state chooses the request: add for a like and cancel for an unlike, both keyed
        // by the URL id, the entity id and the type "URL".
        if (isLike) {
            val likeParam = LikeParam(
                detailViewVo.getUrlId(),
                webInfo?.entityId,
                "URL"
            )
            LikeRequests.addLike(
                likeParam,
                object : ErrorHandlingSubscriber<Boolean?>() {
                    override fun onSuccess(result: Boolean?) {
                        if (result == true) {
                        }
                    }
                })
        } else {
            LikeRequests.cancelLike(
                LikeParam(
                    detailViewVo.getUrlId(),
                    webInfo?.entityId,
                    "URL"
                ),
                UnlikeCallback()
            )
        }
    }

    private class UnlikeCallback : ErrorHandlingSubscriber<Boolean?>() {
        override fun onSuccess(result: Boolean?) {
        }
    }

    /**
     * The share popup is created on first use and cached in sharePop. Its listener is replaced
     * by the new handler, and the popup is shown only when it is not already showing.
     */
    fun onShareClick() {
        val detailViewVo = viewModel?.urlDetail?: return

        // Reuses the cached popup, or creates one and stores it in sharePop before the handler
        // wraps it.
        val handler = ShareHandler(this.sharePop ?: KtShareCustomPop<Any>(this.mContext).also {
            this.sharePop = it
        })
        // Null title, description, URL or avatar are passed as empty strings.
        handler.setShareTitle(detailViewVo.getTitle() ?: "")
        handler.setShareDesc(detailViewVo.getDescs() ?: "")
        handler.setShareUrl(detailViewVo.getUrl() ?: "")
        handler.setImageUrl(detailViewVo.getAuthor()?.avatar ?: "")

        this.sharePop?.clearListener()
        this.sharePop?.setConfirmListener(handler)
        this.sharePop?.bindData(detailViewVo)
        if (this.sharePop?.isShowing() == false) {
            this.sharePop?.showAtLocation(
                this.binding?.getRoot(),
                Gravity.CENTER,
                0,
                0
            )
        }
    }

    fun updateRelateButton() {
        // The back image is shown if the entity asks for a footer or the detail allows cancelling
        // the kindergarten relation; in every other case it is hidden.
        if (webInfo?.isShowFooter == true || viewModel?.urlDetail?.isCanCancelRelateToKindergarten == true) {
            ViewUtils.showView(binding?.backImage)
        } else {
            ViewUtils.hideView(binding?.backImage)
        }
    }

    fun updateLikeIcon(likeView: KtCustomDiagramTextView?, isLike: Boolean) {
        if (likeView == null) return
        // Maps the flag to a state code, 1 for liked and 2 for not liked; updateFavoriteStar uses
        // the same mapping for collected.
        FeedGuideHelper.setLikeIcon(likeView, if (isLike) 1 else 2)
    }

    fun updateFavoriteStar(collected: Boolean) {
        FeedGuideHelper.setCollectedState(starView, if (collected) 1 else 2)
    }

    fun initWebView() {
        val webView = binding?.webView
        webView?.let {
            it.setDefaultHandler(DefaultHandler())
            val settings = it.getSettings()
            // Appends a suffix to the existing user agent and does not replace it.
            settings.setUserAgentString(settings.getUserAgentString() + "; bplus_android")
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
            settings.setBuiltInZoomControls(false)
            settings.setJavaScriptCanOpenWindowsAutomatically(true)
            settings.setAllowFileAccess(true)
            settings.setSupportZoom(false)
            settings.setJavaScriptEnabled(true)
            settings.setUseWideViewPort(true)
            settings.setSupportMultipleWindows(false)
            settings.setAppCacheEnabled(true)
            settings.setDomStorageEnabled(true)
            settings.setGeolocationEnabled(true)
            settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND)
            settings.setCacheMode(WebSettings.LOAD_DEFAULT)
            // The mixed-content mode exists only from Lollipop on, so older devices keep their
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)

            }
            // The client extends the bridge's client and calls super in each override so that
            // bridge handling keeps working.
            it.setWebViewClient(object : BridgeWebViewClient(it) {

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    Logger.log("startweb: $url")
                    // The first page that is not a WeChat redirect turns redirects off for the
                    // rest of this view's life.
                    if (!isWechatUrl(url)) {
                        redirectEnabled = false
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    hideWechatElements()
                }

                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }

                // Returning true for every non-null URL stops the WebView from following links
                // itself. Only a WeChat redirect URL is loaded explicitly, and only while the flag
                // is still set, so at most one redirect is followed.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    var result = false
                    url?.let {
                        Logger.log("innerwebview: $url")
                        if (isWechatUrl(it) && redirectEnabled) {
                            redirectEnabled = false
                            view?.loadUrl(url)
                        }
                        result = true
                    }
                    return result
                }
            })
        }
    }

    override fun createViewModel(): UrlFeedDetailPresenter {
        return UrlFeedDetailPresenter(this)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding gets the fragment and the presenter as variables, so the layout's bindings
        // can call into both.
        binding = ActivityNeoUrlFeedDetailBinding.inflate(inflater, container, false)
        binding?.setFragment(this)
        binding?.setViewModel(viewModel)
        return binding?.root
    }

    /**
     * Turns on EventBus delivery, which onEvent below depends on.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    fun onEvent(event: FolderHolder) {
        // A folder that arrives before the favourite popup exists is dropped, because the popup is
        // null until its first use.
        event.folder?.let {
            this.favoritePop?.addFolder(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is detached from its layout and emptied before destroy is called.
        if (binding?.webView != null) {
            binding?.contentLayout?.removeView(binding?.webView)
            binding?.webView?.removeAllViews()
            binding?.webView?.destroy()
        }
    }
}
