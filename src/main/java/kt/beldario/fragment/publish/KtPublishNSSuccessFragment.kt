/*
 * Shows the post-publish success screen with the cover and author, and lets the user share the new
 * feed to WeChat friends or Moments, or skip straight to it. The pin id comes from the newInstance
 * arguments, while the cover, title and description come from editCallback when initViews runs. A
 * share click builds a thumbnail of the cover off the main thread, hands it to the share SDK and
 * sets shouldJumpOnResume. When the user returns, onResume opens the feed detail and finishes the
 * activity.
 */
package kt.beldario.fragment.publish

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import app.draft2.WxUtils
import app.image.ImageLoader
import app.track.TrackEvents
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.Utils.WechatShare
import com.umeng.socialize.bean.SHARE_MEDIA
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import kotlinx.android.synthetic.main.fragment_publish_edit_success.*
import kt.base.baseui.SimpleBaseFragment
import kt.bean.publish.PublishDataDto
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.helper.MiniProgramShare
import kt.widget.pop.share.feed.FeedSharePop
import rx.schedulers.Schedulers

/**
 * Feed发布成功
 */
class KtPublishNSSuccessFragment : SimpleBaseFragment() {

    /**
     * Must be set before initViews; if it is null, publishData stays null, no cover is loaded and
     * coverPath stays empty, which stops every share at the filter.
     */
    var editCallback: KtPublishNSEditFragment.Host? = null

    private var publishData: PublishDataDto? = null

    private var coverPath:String = ""
    /**
     * Read from the arguments in initViews; a value of 0 makes openFeedDetail do nothing.
     */
    var pinId : Long = 0L
        private set

    /** 待返回Resume时, 立刻出Detail */
    var shouldJumpOnResume = false

    /** 显示数据 */
    private fun bindPublishData(){
        publishData = editCallback?.getPublishDto()

        publishData?.apply {
            val coverIdx = this.coverIdx
            // The cover is loaded as a square of screen width minus 124dp, e.g. 1080 px wide at 3x
            // density gives 1080 - 372 = 708 px per side.
            val needEdge = ConvertUtils.dp2px(124f)
            val needWidth = ScreenUtil.getRealScreenWidth() - needEdge
            // Without selected photos coverPath stays empty.
            coverPath = selectedPhotos?.let {  it [coverIdx]  }?:""
            ImageLoader.loadImageSized(mContext,coverPath,needWidth,needWidth,img_publish_success)

        }

        UserSession.getUserBasicInfo()?.apply {
            ImageLoader.loadAvatar(mContext,avatar,ConvertUtils.dp2px(30f),ConvertUtils.dp2px(30f),img_publish_header)
            ViewUtils.setText(userName, txt_publish_desc)
        }
    }

    /** 标题 */
    private fun initTitleBar(){
        mTitleBar.titleStr = "发布成功"
        mTitleBar.leftIcon.visibility = View.GONE
        val wxShare = txt_wait_share
        // Debounced; the skip text logs an event and then opens the detail.
        ViewClickUtil.setOnDebouncedClickListener(wxShare, object : ViewClickUtil.ClickAction{
            override fun perform() {
                AnalyticsUtils.trackEventWithLabel(TrackEvents.getPageName(),TrackEvents.buildParam("title","分享成功-稍后分享"))
                openFeedDetail()
            }
        })
    }

    /** 按钮组 */
    private fun bindShareButtons(){
        // The first icon shares to Moments (WEIXIN_CIRCLE) and the second to friends (WEIXIN).
        val shareWX = img_icon_publish_wx
        ViewClickUtil.setOnDebouncedClickListener(shareWX, object : ViewClickUtil.ClickAction{
            override fun perform() {
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
        })
        val shareFD = img_icon_publish_wx2
        ViewClickUtil.setOnDebouncedClickListener(shareFD, object : ViewClickUtil.ClickAction{
            override fun perform() {
                shareTo(SHARE_MEDIA.WEIXIN)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_publish_edit_success
    }

    override fun initViews() {
        // Throws unless the fragment was created through newInstance.
        pinId = arguments!!.getLong("pinId")
        initTitleBar()
        bindPublishData()
        bindShareButtons()
    }

    /** 打开Detail */
    fun openFeedDetail(){
        // Finishing the host activity after launching the detail means the user does not return to
        // this screen.
        if (pinId != 0L) {
            KtFeedDetailActivity.launcher.start(mContext,pinId)
            mContext.finish()
        }
    }

    /** 从分享回来立马启动Feed */
    override fun onResume() {
        super.onResume()
        // Only true after shareTo reached its subscriber, so a return from the share opens the
        // detail.
        if (shouldJumpOnResume) openFeedDetail()
    }

    /** 发布到分享 */
    fun shareTo(shareType: SHARE_MEDIA){
        AnalyticsUtils.trackEventWithLabel(TrackEvents.getPageName(),TrackEvents.buildParam("title","分享成功-"+if(shareType==SHARE_MEDIA.WEIXIN)"微信" else "朋友圈"))
        val content = publishData?.desc?:""
        val title = publishData?.title?:""
        // This web link is used only for Moments; friends get a mini program card keyed by pinId.
        val shareUrl = AppUtils.getApiBaseUrl()+"/1bPlus-web/share/#/feed/detail/"+pinId
         // With no cover the filter drops the request, so nothing is shared and the flag is not
         // set. Otherwise BitmapLoader runs on the io scheduler, and the share runs back on the
         // main thread.
         Observable.just(coverPath)
                .filter(Func1<String, Boolean> {
                    // The chain goes on only when StringUtils.isEmpty(coverPath) is false, and the "please wait"
                    // toast is shown only in that case.
                    val re = !StringUtils.isEmpty(it)
                    if(re){ showToast("请稍等") }
                    re
                })
                .observeOn(Schedulers.io())
                .flatMap(BitmapLoader)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<Bitmap> { bitmap ->
                    hideLoading()
                    when(shareType){
                        SHARE_MEDIA.WEIXIN -> {
                            MiniProgramShare.shareAppFeed(pinId, FeedSharePop.buildShareText(title),null, bitmap)
                        }
                        SHARE_MEDIA.WEIXIN_CIRCLE -> {
                            WechatShare.getInstance().setShareContent(mContext, content, title, null, shareUrl, true)
                            WechatShare.getInstance().setShareBitmap(bitmap)
                            WechatShare.getInstance().shareToPlatform(shareType)
                        }
                        else -> {}
                    }
                    // Set after any branch, including the empty one, so the next onResume opens
                    // the detail.
                    shouldJumpOnResume = true
                })
    }

    /** 用 封面 压个缩略图 */
    private object BitmapLoader : Func1<String, Observable<Bitmap>> {
        /**
         * Tries a 200x200 decode compressed by WxUtils, then bytes from MiniProgramShare capped at
         * imageMaxBytes, and falls back to the app icon when neither gives bytes.
         */
        override fun call(u: String): Observable<Bitmap> {
            var bbs :ByteArray ? = null
            val bitmap = WxUtils.decodeBitmap(u, 200, 200, true)
            if (bitmap != null) {
                bbs = WxUtils.compressBitmap(bitmap, true)
            } else {
                bbs = MiniProgramShare.decodeScaledBytes(u, MiniProgramShare.imageMaxBytes)
            }
            bbs?.apply {
                return Observable.just(BitmapFactory.decodeByteArray(this, 0, size))
            }
            return Observable.just(BitmapFactory.decodeResource(BPlusApplication.getInstance().resources,R.drawable.icon))
        }
    }

    companion object {
        /**
         * The only place pinId is put into the arguments that initViews reads.
         */
        fun newInstance(pinId: Long):KtPublishNSSuccessFragment{
            val fragment = KtPublishNSSuccessFragment()
            val args = Bundle()
            args.putLong("pinId", pinId)
            fragment.arguments = args
            return fragment
        }
    }
}
