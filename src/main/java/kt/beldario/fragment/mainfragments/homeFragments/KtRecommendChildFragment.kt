/*
 * Drives the recommend tab of the home feed: it pages feed items from HomeApiHelper into the list
 * it inherits from KtChildBaseFragment and binds each item to one card layout. loadData fetches a
 * page and hands it to addPageData, and MyAdapter.convertItem styles each card according to the
 * item's display type. A tap logs an analytics event with the ad slot title, opens the item
 * through openFeedItem according to its entity type, then records the click only when the tab is
 * the recommend tab. The companion object holds the routing, the slot-title mapping and the
 * fragment factory, so other screens can reuse them.
 */
package kt.beldario.fragment.mainfragments.homeFragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.longimage.Logger
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.internal.LinkedTreeMap
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.UserLevel
import com.velbemex.client.entity.VideoViewVo
import com.velbemex.client.ui.activity.CourseDetailActivity
import com.velbemex.client.ui.activity.FolderDetailActivity
import com.velbemex.client.ui.activity.ProductDetailActivity
import com.velbemex.client.ui.component.UserLevelAvatar
import com.evtaza.jdkit_library.helper.BlurBitmapUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.page.KtUpRoundImageView
import com.evtaza.jdkit_library.jdwidget.shadow.ShadowViewWrapper
import app.home.tabs.HomeView
import app.image.ImageLoader
import app.track.TrackEvents
import kt.api.helper.HomeApiHelper
import kt.bean.HFV2DisplayType
import kt.bean.HFV2EntityType
import kt.bean.HomeFeedV2ViewVo
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.feed.KtUrlFeedDetailActivity
import kt.beldario.activity.helper.MiniProgramShare
import kt.beldario.activity.memberids.KtMemberTrainCampAct
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import shortvideo.api.VideoLoader

open class KtRecommendChildFragment : KtChildBaseFragment<HomeFeedV2ViewVo>() {

    override fun createAdapter(): ChildBaseAdapter<HomeFeedV2ViewVo> {
        // The adapter shares mDataList with the fragment, so the click handler below reads the
        // same list the adapter binds from.
        val adapter = MyAdapter(R.layout.item_newhome_page_recommend, mDataList)
        adapter.setOnItemClickListener { _, _, position ->
            if (position < mDataList.size) {
                val vo = mDataList[position]
                // Analytics is sent before navigation, with the slot title from adSlotTitle and
                // the tab name as its two parameters.
                AnalyticsUtils.trackEventWithParams(
                    TrackEvents.AppConfig.eventName(),
                    TrackEvents.AppConfig.buildParams(
                        arrayOf("title", "tabTitle"), arrayOf(
                            adSlotTitle(vo.displayType, vo.title, position),
                            tabName
                        )
                    )
                )
                openFeedItem(mContext, vo)
                trackRecommendClick(vo, position)
            }
        }
        return adapter
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return super.createLayoutManager()
    }

    /**
     * A refresh restarts paging at page 0; otherwise the current pageIndex is requested, and
     * addPageData decides from the same refresh flag how the page is merged.
     */
    override fun loadData(refresh: Boolean) {
        if (refresh) {
            pageIndex = 0
        }
        addSubscription(
            HomeApiHelper.loadHomePages(pageIndex, object : ErrorHandlingSubscriber<List<HomeFeedV2ViewVo>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    homeViewer?.onLoadError()
                    // A failed request marks load-more as failed, so the list stops its spinner
                    // and can offer a retry.
                    adapter?.loadMoreFail()
                }

                override fun onSuccess(data: List<HomeFeedV2ViewVo>) {
                    homeViewer?.onLoadError()
                    addPageData(refresh, data)
                }
            }))
    }

    /**
     * Every bind method sets the visibility of each optional view, because holders are reused and
     * would otherwise keep views left shown or hidden by a card of another type.
     */
    class MyAdapter(layoutResId: Int, data: List<HomeFeedV2ViewVo>) : ChildBaseAdapter<HomeFeedV2ViewVo>(layoutResId, data) {
        override fun onViewRecycled(holder: BaseViewHolder) {
            // The old cover is cleared before recycling, so a reused holder does not show the
            // previous item's image while its new cover loads.
            ImageLoader.clearImage(mContext, holder.getView<KtUpRoundImageView>(R.id.img_main_page_home))
            super.onViewRecycled(holder)
        }

        override fun convertItem(holder: BaseViewHolder, item: HomeFeedV2ViewVo, i: Int) {
            try {
                // The cover height comes from getImgHeightBySpArray using the position and the
                // item's own image size, and the same width and height are used both to size the
                // view and to request the cover.
                val vo = mData[i]
                val imageWidth = imageWidth
                val height = getImgHeightBySpArray(i, vo.imgHeight, vo.imgWidth)
                val imgMainPage = holder.getView<KtUpRoundImageView>(R.id.img_main_page_home)
                setImageHeight(imgMainPage, height, imageWidth)
                // Generic styling runs first and the type-specific binder after it, so a binder
                // can override what setTitle reset, such as the margin and rank layout that
                // bindRankCard flips.
                setBackgroundCorners(holder, vo)
                setTitle(holder, vo)
                when (vo.displayType) {
                    HFV2DisplayType.EDITOR_RECOMMEND_RED -> bindEditorRedCard(holder, vo)
                    HFV2DisplayType.EDITOR_RECOMMEND_HISTORY -> bindEditorHistoryCard(holder, vo)
                    HFV2DisplayType.ADV_NORMAL -> bindAdvertCard(holder, vo)
                    HFV2DisplayType.KINDERGARTEN_RANK -> bindRankCard(holder, vo)
                    else -> bindUserCard(holder, vo)
                }
                // The cover is loaded last, after the view has been sized to the same width and
                // height.
                setCover(vo, imageWidth, height, imgMainPage)
            } catch (e: Exception) {
                // Any exception while binding is logged and the row is left partly bound instead
                // of crashing the list.
                Logger.logError("fillItem", "exception: $e")
            }
        }

        private fun setBackgroundCorners(holder: BaseViewHolder, vo: HomeFeedV2ViewVo) {
            val imgMainPage = holder.getView<KtUpRoundImageView>(R.id.img_main_page_home)
            if (vo.displayType !== HFV2DisplayType.KINDERGARTEN_RANK) {
                // Cards other than rank cards get a tinted placeholder in a random colour behind
                // the cover; rank cards get no background.
                val defaultImg = BlurBitmapUtils.getTintedDrawable(AppUtils.getRandomColor(), R.drawable.rect_white_top_6dp)
                imgMainPage.background = defaultImg
            } else {
                imgMainPage.background = null
            }
            // The flag passed on is true only for rank cards.
            setRoundCorners(imgMainPage, vo.displayType == HFV2DisplayType.KINDERGARTEN_RANK)
        }

        private fun setTitle(holder: BaseViewHolder, vo: HomeFeedV2ViewVo) {
            val title = vo.title
            ViewUtils.setText(title, holder.getView<View>(R.id.txt_title_page_home) as TextView)
            // The video mark follows vo.video on every bind.
            if (vo.video) {
                ViewUtils.showView(holder.getView(R.id.img_video_mark_page_home))
            } else {
                ViewUtils.hideView(holder.getView(R.id.img_video_mark_page_home))
            }
            // These two lines reset the defaults for non-rank cards; bindRankCard reverses both.
            ViewUtils.showView(holder.getView(R.id.view_margin))
            ViewUtils.hideView(holder.getView(R.id.layout_rank))
        }

        private fun setCover(vo: HomeFeedV2ViewVo, imageWidth: Int, height: Int, imgMainPage: KtUpRoundImageView) {
            // Without a webp image the cover URL is built from coverImg for the exact target size;
            // otherwise the webp URL is loaded as given.
            if (StringUtils.isEmpty(vo.webpImg)) {
                val url = AppUtils.getImageUrl(vo.coverImg, imageWidth, height)
                ImageLoader.loadSizedRounded(mContext, url, imageWidth, height, imgMainPage)
            } else {
                ImageLoader.loadAbsoluteRounded(mContext, vo.webpImg, imgMainPage)
            }
        }

        /**
         * Editor red cards pass false for both card background and shadow, and show the title in
         * white; only the type-one layout carries the description, hidden when desc is empty.
         */
        private fun bindEditorRedCard(holder: BaseViewHolder, vo: HomeFeedV2ViewVo) {
            val layoutRootHomePage = holder.getView<ConstraintLayout>(R.id.layout_root_view)
            setCardBackground(layoutRootHomePage, false)
            val shadowViewWrapper = holder.getView<ShadowViewWrapper>(R.id.fake_shadow_view)
            setShadowStyle(shadowViewWrapper, false)
            ViewUtils.setTextColorRes(holder.getView<View>(R.id.txt_title_page_home) as TextView, R.color.white)
            ViewUtils.showView(holder.getView<View>(R.id.txt_title_page_home))
            ViewUtils.hideViews(
                holder.getView(R.id.txt_tags_page_home),
                holder.getView(R.id.viewg_content3_page_home),
                holder.getView(R.id.txt_content2_page_home)
            )
            if (!StringUtils.isEmpty(vo.desc)) {
                ViewUtils.showView(holder.getView(R.id.layout_type1))
                ViewUtils.setText(vo.desc, holder.getView<View>(R.id.txt_content1_page_home) as TextView)
            } else {
                ViewUtils.hideView(holder.getView(R.id.layout_type1))
            }
        }

        /**
         * Editor history cards show the description in the second content line, capped at one
         * line, or hide that line when desc is empty.
         */
        private fun bindEditorHistoryCard(holder: BaseViewHolder, vo: HomeFeedV2ViewVo) {
            val layoutRootHomePage = holder.getView<ConstraintLayout>(R.id.layout_root_view)
            setCardBackground(layoutRootHomePage, true)
            val shadowViewWrapper = holder.getView<ShadowViewWrapper>(R.id.fake_shadow_view)
            setShadowStyle(shadowViewWrapper, true)
            ViewUtils.setTextColorRes(holder.getView<View>(R.id.txt_title_page_home) as TextView, R.color.text_black)
            ViewUtils.hideViews(
                holder.getView(R.id.layout_type1),
                holder.getView(R.id.viewg_content3_page_home),
                holder.getView(R.id.txt_tags_page_home)
            )
            // The second content line is shown here and then hidden again below when desc is
            // empty, so its final state depends only on desc.
            ViewUtils.showViews(
                holder.getView(R.id.txt_content2_page_home),
                holder.getView(R.id.txt_title_page_home)
            )
            if (!StringUtils.isEmpty(vo.desc)) {
                ViewUtils.showView(holder.getView(R.id.txt_content2_page_home))
                val textContent2HomePage = holder.getView<View>(R.id.txt_content2_page_home) as TextView
                textContent2HomePage.setMaxLines(1)
                ViewUtils.setText(vo.desc, textContent2HomePage)
            } else {
                ViewUtils.hideView(holder.getView(R.id.txt_content2_page_home))
            }
        }

        /**
         * Used for every display type without its own branch: it shows the author block with an
         * 18dp avatar, user name and formatted pin count.
         */
        private fun bindUserCard(holder: BaseViewHolder, vo: HomeFeedV2ViewVo) {
            val layoutRootHomePage = holder.getView<ConstraintLayout>(R.id.layout_root_view)
            setCardBackground(layoutRootHomePage, true)
            val shadowViewWrapper = holder.getView<ShadowViewWrapper>(R.id.fake_shadow_view)
            setShadowStyle(shadowViewWrapper, true)
            ViewUtils.setTextColorRes(holder.getView<View>(R.id.txt_title_page_home) as TextView, R.color.text_black)
            ViewUtils.hideViews(
                holder.getView(R.id.txt_tags_page_home),
                holder.getView(R.id.layout_type1),
                holder.getView(R.id.txt_content2_page_home)
            )
            ViewUtils.showViews(
                holder.getView(R.id.viewg_content3_page_home),
                holder.getView(R.id.txt_title_page_home)
            )
            val avatar = holder.getView<UserLevelAvatar>(R.id.imgs_avatar_content3_page_home)
            avatar.setAvatarWithLevel(
                ScreenUtil.dpToPx(18f), vo.avatar, UserLevel.NONE,
                vo.currentTalent, vo.userType
            )
            val userName = vo.userName
            ViewUtils.setText(userName, holder.getView<View>(R.id.txt_avatarname_content3_page_home) as TextView)
            // pinCount is widened to Long before formatting.
            val pinCount = ViewFormatUtils.formatCount(vo.pinCount.toLong())
            ViewUtils.setText(pinCount, holder.getView<View>(R.id.txt_pincount_content3_page_home) as TextView)
        }

        /**
         * Rank cards hide the title and every content block and show only the rank layout with up
         * to three names.
         */
        private fun bindRankCard(holder: BaseViewHolder, vo: HomeFeedV2ViewVo) {
            val layoutRootHomePage = holder.getView<ConstraintLayout>(R.id.layout_root_view)
            setCardBackground(layoutRootHomePage, true)
            val shadowViewWrapper = holder.getView<ShadowViewWrapper>(R.id.fake_shadow_view)
            setShadowStyle(shadowViewWrapper, true)
            ViewUtils.hideViews(
                holder.getView(R.id.txt_title_page_home),
                holder.getView(R.id.layout_type1),
                holder.getView(R.id.txt_content2_page_home),
                holder.getView(R.id.viewg_content3_page_home),
                holder.getView(R.id.view_margin),
                holder.getView(R.id.txt_tags_page_home)
            )
            ViewUtils.showView(holder.getView(R.id.layout_rank))
            // Labels start as bare ranks and gain names only for the entries present, e.g. a list
            // of two names "A","B" gives "1 A", "2 B" and "3".
            var r1 = "1"
            var r2 = "2"
            var r3 = "3"
            try{
                // Names are read only when data is a map and the entity type is also the rank
                // type; otherwise the bare labels stay.
                if (vo.data != null && vo.data is LinkedTreeMap<*, *> && HFV2EntityType.KINDERGARTEN_RANK == vo.entityType) {
                    // The map's "topThreeKNames" entry is cast to a list of strings without
                    // checking, and any exception from the cast or access leaves the default
                    // labels.
                    val values = (vo.data as LinkedTreeMap<String, List<String>>)["topThreeKNames"]
                    if (ViewFormatUtils.isNotEmpty(values)) {
                        if (values!!.size > 2) {
                            r1 = "1 " + values[0]
                            r2 = "2 " + values[1]
                            r3 = "3 " + values[2]
                        }else if(values.size > 1){
                            r1 = "1 " + values[0]
                            r2 = "2 " + values[1]
                        }else if(!values.isEmpty()) {
                            r1 = "1 " + values[0]
                        }
                    }
                }
            }catch (e: Exception){
                // keep the default rank labels
            }
            ViewUtils.setText(r1, holder.getView<TextView>(R.id.rank_first))
            ViewUtils.setText(r2, holder.getView<TextView>(R.id.rank_second))
            ViewUtils.setText(r3, holder.getView<TextView>(R.id.rank_third))
            // The whole card opens the rank web page through a debounced listener, set again on
            // every bind because the holder may be reused.
            ViewClickUtil.setOnDebouncedClickListener(
                holder.getView(R.id.layout_root_view),
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        val entity = KtWebEntity()
                        entity.url = ReactUrls.appKindergartenRank
                        // canGoBack is false on the entity for the rank page.
                        entity.canGoBack = false
                        KtWebAct.LAUNCHER.launch(mContext, entity)
                    }
                })
        }

        /**
         * Advert cards match the history card layout but allow the description two lines instead
         * of one.
         */
        private fun bindAdvertCard(holder: BaseViewHolder, vo: HomeFeedV2ViewVo) {
            val layoutRootHomePage = holder.getView<ConstraintLayout>(R.id.layout_root_view)
            setCardBackground(layoutRootHomePage, true)
            val shadowViewWrapper = holder.getView<ShadowViewWrapper>(R.id.fake_shadow_view)
            setShadowStyle(shadowViewWrapper, true)
            ViewUtils.setTextColorRes(holder.getView<View>(R.id.txt_title_page_home) as TextView, R.color.text_black)
            ViewUtils.hideViews(
                holder.getView(R.id.txt_tags_page_home),
                holder.getView(R.id.layout_type1),
                holder.getView(R.id.viewg_content3_page_home)
            )
            ViewUtils.showViews(
                holder.getView(R.id.txt_content2_page_home),
                holder.getView(R.id.txt_title_page_home)
            )
            if (!StringUtils.isEmpty(vo.desc)) {
                ViewUtils.showView(holder.getView(R.id.txt_content2_page_home))
                val textContent2HomePage = holder.getView<View>(R.id.txt_content2_page_home) as TextView
                textContent2HomePage.setMaxLines(2)
                ViewUtils.setText(vo.desc, textContent2HomePage)
            } else {
                ViewUtils.hideView(holder.getView(R.id.txt_content2_page_home))
            }
        }
    }

    companion object {

        /**
         * 打开feed流
         * @param mContext
         * @param vo
         */
        fun openFeedItem(mContext: Context, vo: HomeFeedV2ViewVo) {
            // Each entity type opens its own destination; entityId defaults to 0 when absent in
            // every branch that uses it.
            when(vo.entityType){
                HFV2EntityType.URL ->{
                    val entity = KtWebEntity()
                    entity.folderId = vo.entityId?:0
                    entity.displayName = vo.title
                    entity.content = vo.desc
                    entity.summary = vo.coverImg
                    entity.canGoBack = true
                    // url must be non-null for URL items; lesson-plan pages get a source marker
                    // appended with "&", so such URLs are expected to carry a query string
                    // already.
                    if(vo.url!!.contains("/react/lessonPlanDetail")){
                        entity.url = vo.url!! + "&from=APP首页"
                    } else {
                        entity.url = vo.url
                    }
                    KtWebAct.LAUNCHER.launch(mContext, entity)
                }
                HFV2EntityType.FEED ->{
                    // The video stream opens only when the item is a video, has a webp image and
                    // asks for the stream; any other feed item opens the detail screen tagged with
                    // its source.
                    if(vo.video && !StringUtils.isEmpty(vo.webpImg) && vo.jumpVideoStream) {
                        // The stream opens only after the video lookup succeeds, through
                        // VideoFeedCallback.
                        VideoLoader.loadVideoById(vo.entityId, VideoFeedCallback(mContext))
                    } else {
                        KtFeedDetailActivity.launcher.setFrom("APP首页进入")
                        KtFeedDetailActivity.launcher.start(mContext, vo.entityId?:0)
                    }
                }
                HFV2EntityType.URL_FEED ->{
                    KtUrlFeedDetailActivity.startWithApproval(mContext, vo.entityId?:0, vo.userId)
                }
                HFV2EntityType.FOLDER ->{
                    FolderDetailActivity.openById(mContext, vo.entityId?:0)
                }
                HFV2EntityType.PRODUCT ->{
                    ProductDetailActivity.start(mContext, vo.entityId?:0)
                }
                HFV2EntityType.COURSE ->{
                    CourseDetailActivity.start5(mContext, vo.entityId?:0, "APP首页进入")
                }
                HFV2EntityType.COURSE_SCHEDULE ->{
                    // The train camp screen is opened with 0 and subEntityId, not entityId,
                    // defaulting to 0L.
                    KtMemberTrainCampAct.start(mContext, 0, vo.subEntityId ?: 0L)
                }
                HFV2EntityType.MEMBER ->{
                    val entity = KtWebEntity()
                    // The member benefits page is built from the environment's base URL, so it
                    // follows whichever environment the app is configured for.
                    entity.url = AppConstants.getBaseUrlForEnvironment() + "/1bPlus-web/phone/memberBenefits"
                    entity.canGoBack = false
                    entity.title = "我的会员权益"
                    entity.jsonData = "我的会员权益"
                    entity.isShowRightButton = true
                    KtWebAct.LAUNCHER.launchWithAnimation(mContext, entity)
                }
                // Nothing opens here; rank cards open the rank page through the listener
                // bindRankCard sets on layout_root_view.
                HFV2EntityType.KINDERGARTEN_RANK ->run{
                }
                HFV2EntityType.MINIPROG_PATH ->{
                    MiniProgramShare.launchMiniProgram(vo.url?:"", AppConstants.wechatOriginId)
                }
                else->{
                    // Entity types this code does not handle show the outdated-app dialog.
                    AppUtils.showOutdatedAppDialog(mContext)
                }
            }

        }

        /**
         * Turns a display type and list position into the slot title used as the analytics "title"
         * parameter; defaultTitle does not affect the result.
         */
        fun adSlotTitle(displayType: HFV2DisplayType?, defaultTitle: String?, position: Int): String {
            return when (displayType) {
                HFV2DisplayType.EDITOR_RECOMMEND_HISTORY -> {
                    "小编合集"
                }
                HFV2DisplayType.EDITOR_RECOMMEND_RED, HFV2DisplayType.ADV_NORMAL -> {
                    // Red editor and normal ad cards at positions 0 to 9 are numbered position +
                    // 1, e.g. position 3 gives slot 4; positions 11, 17, 23 and 29 give fixed
                    // slots 12, 18, 24 and 30; any other position falls back to the display type's
                    // text.
                    when (position) {
                        in 0..9 -> {
                            "第${position + 1}广告位"
                        }
                        11 -> {
                            "第12广告位"
                        }
                        17 -> {
                            "第18广告位"
                        }
                        23 -> {
                            "第24广告位"
                        }
                        29 -> {
                            "第30广告位"
                        }
                        else -> {
                            displayType.toString()
                        }
                    }
                }
                else -> {
                    // Other types, including null, fall back to toString of the display type.
                    displayType.toString()
                }
            }
        }

        /**
         * The tab name and index go into the arguments bundle under the base class keys, while the
         * home viewer is handed over by a setter.
         */
        fun newTabFragment(index: Int, tabName: String, mHomeViewer: HomeView): KtChildBaseFragment<*> {
            val fragment: KtChildBaseFragment<*> = KtRecommendChildFragment()
            val args = Bundle()
            args.putString(tabNameKey, tabName)
            args.putInt(positionKey, index)
            fragment.setArguments(args)
            fragment.setHomeViewer(mHomeViewer)
            return fragment
        }

        /**
         * Receives the result of a video lookup started from openFeedItem and opens the video
         * player with the context passed at creation.
         */
        class VideoFeedCallback(private val context: Context) : ErrorHandlingSubscriber<VideoViewVo>() {

            override fun onSuccess(vo: VideoViewVo?) {
                // A null result is ignored, so the tap opens nothing.
                if (vo != null) {
                    KtVideoChildFragment.openVideo(context, vo)
                }
            }

            override fun onError(e: Throwable) {
                // The base handler runs first, then a generic error toast is shown.
                super.onError(e)
                ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.error_msg_onerror))
            }
        }
    }

    private fun trackRecommendClick(vo: HomeFeedV2ViewVo, n: Int) {
        // Clicks are recorded only when the tab name is non-empty and equals the trimmed
        // recommend-tab string, so other tabs built from this class log only the analytics event.
        if (!StringUtils.isEmpty(tabName) && tabName == ViewFormatUtils.getStringById(R.string.main_page_tab_recommend).trim()) {
            HomeApiHelper.recordHomeClick(vo, n)
        }
    }
}
