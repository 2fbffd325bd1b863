/*
 * Shows a paged list of video cards in a home tab and opens the short-video screen when a card is
 * tapped. getInstance puts the tab name and position into the fragment's arguments and attaches
 * the home view. createAdapter binds MyAdapter to mDataList. loadData fetches a page through
 * VideoLoader and hands the results to addPageData, while failures go to the home view and to the
 * adapter's load-more state. MyAdapter sizes each cover cell, loads its image and fills in the
 * title, author and pin-count row.
 */
package kt.beldario.fragment.mainfragments.homeFragments

import android.content.Context
import android.os.Bundle

import app.image.ImageLoader
import app.home.tabs.HomeView
import app.track.TrackEvents.AppConfig
import app.longimage.Logger

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.VideoViewVo
import com.evtaza.jdkit_library.helper.BlurBitmapUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import kotlinx.android.synthetic.main.item_newhome_page_recommend.view.*

import kt.bean.HFV2DisplayType

import shortvideo.ShortVideoAct
import shortvideo.api.VideoLoader

class KtVideoChildFragment : KtChildBaseFragment<VideoViewVo>() {

    /**
     * Binds each VideoViewVo into the layout whose id arrives through the constructor, here
     * item_newhome_page_recommend.
     */
    class MyAdapter(i: Int, data: List<VideoViewVo>) : ChildBaseAdapter<VideoViewVo>(i, data) {

        /**
         * The entry is read from mData at position rather than taken from item. Any exception
         * while binding is logged, and the cell stays as far as binding got, so one malformed
         * entry does not stop the list from drawing.
         */
        override fun convertItem(helper: BaseViewHolder, item: VideoViewVo, position: Int) {
            try {

                val data = mData[position]

                // The cell width comes from the base adapter. The height is worked out there from
                // the position and the entry's stored image height and width.
                val baseSpace = imageWidth
                val imageHeight = getImgHeightBySpArray(position, data.imgHeight, data.imgWidth)

                // A top-rounded drawable tinted with a random color is set as the background
                // behind the cover image.
                helper.itemView.img_main_page_home.setBackgroundDrawable(BlurBitmapUtils.getTintedDrawable(AppUtils.getRandomColor(), R.drawable.rect_white_top_6dp))

                setImageHeight(helper.itemView.img_main_page_home, imageHeight, baseSpace)

                // When StringUtils.isEmpty returns true for webpCoverImg, the static cover is requested at the
                // cell's exact width and height. Otherwise the webp cover is loaded without a
                // size.
                if (StringUtils.isEmpty(data.webpCoverImg)) {
                    val imageUrl = AppUtils.getImageUrl(data.coverImg, baseSpace, imageHeight)
                    ImageLoader.loadSizedRounded(mContext, imageUrl, baseSpace, imageHeight, helper.itemView.img_main_page_home)
                } else {
                    ImageLoader.loadAbsoluteRounded(mContext, data.webpCoverImg, helper.itemView.img_main_page_home)
                }

                ViewUtils.setText(data.title, helper.itemView.txt_title_page_home)

                // The video mark is shown on every cell, since every item of this adapter is a
                // video.
                ViewUtils.showView(helper.itemView.img_video_mark_page_home)


                bindContentViews(helper, data)
            } catch (e: Exception) {
                Logger.e("fillItem", "exception: $e")
            }

        }

        /**
         * Applies the card and shadow styles, then switches the text area to the author row: the
         * tags and the first two content lines are hidden and the content3 row is shown.
         */
        private fun bindContentViews(helper: BaseViewHolder, vo: VideoViewVo) {

            val rootView = helper.itemView.layout_root_view
            val shadowView = helper.itemView.fake_shadow_view

            setCardBackground(rootView, true)
            setShadowStyle(shadowView, true)

            ViewUtils.setTextColorRes(helper.itemView.txt_title_page_home, R.color.text_black)
            ViewUtils.hideViews(helper.itemView.txt_tags_page_home, helper.itemView.txt_content1_page_home, helper.itemView.txt_content2_page_home)
            ViewUtils.showView(helper.itemView.viewg_content3_page_home)

            // The avatar and name are set only when userVo is present; otherwise those views keep
            // whatever they already show.
            if (null != vo.userVo) {
                helper.itemView.imgs_avatar_content3_page_home.setAvatarWithLevel(ScreenUtil.dpToPx(18f), vo.userVo.avatar, vo.userVo.level, vo.userVo.currentTalent, vo.userVo.userType)
                ViewUtils.setText(vo.userVo.userName, helper.itemView.txt_avatarname_content3_page_home)
            }

            // pinCount is widened to Long and passed through formatCount before it is displayed.
            ViewUtils.setText(ViewFormatUtils.formatCount(vo.pinCount.toLong()), helper.itemView.txt_pincount_content3_page_home)
        }
    }

    override fun createAdapter(): ChildBaseAdapter<VideoViewVo> {
        val adapter = MyAdapter(R.layout.item_newhome_page_recommend, mDataList)
        // The index check ignores clicks whose position no longer falls inside mDataList.
        adapter.setOnItemClickListener { adapter, view, i ->
            if (i < mDataList.size) {
                val vo = mDataList[i]
                // The click is tracked first, with a slot title built for the default display type
                // and with the tab name, and only then does the video screen open.
                AnalyticsUtils.track(AppConfig.homeItemClickEvent(), AppConfig.buildParams(
                        arrayOf("title", "tabTitle"),
                        arrayOf(KtRecommendChildFragment.adSlotTitle(HFV2DisplayType.DEFAULT, vo.title, i), tabName)))

                openVideo(mContext, vo)
            }
        }

        return adapter
    }


    /**
     * A reset sets pageIndex back to 0 before the request, and the same flag is passed on to
     * addPageData.
     */
    override fun loadData(requestReset: Boolean) {
        if (requestReset)
            pageIndex = 0
        // The subscription is registered through addSubscription, so the base fragment holds it.
        addSubscription(VideoLoader.loadVideos(pageIndex, object : ErrorHandlingSubscriber<List<VideoViewVo>>() {
            // super.onError runs first. Then the home view and the adapter's load-more state each
            // hear of the failure, but only when they are non-null.
            override fun onError(e: Throwable) {
                super.onError(e)
                if (null != homeViewer)
                    homeViewer!!.onLoadError()

                if (null != adapter)
                    adapter!!.loadMoreFail()
            }

            // On success the list goes to addPageData together with the reset flag.
            override fun onSuccess(list: List<VideoViewVo>) {
                if (null != homeViewer)
                    homeViewer!!.onLoadError()
                addPageData(requestReset, list)
            }
        }))
    }

    override fun onDestroyView() {
        super.onDestroyView();
    }

    companion object {
        fun openVideo(context: Context, item: VideoViewVo) {
            ShortVideoAct.launch(context, item)
        }

        /**
         * The tab name and position go into the arguments bundle under the base class keys, while
         * the home view is set directly on the new instance.
         */
        fun getInstance(index: Int, tabName: String, mHomeViewer: HomeView): KtChildBaseFragment<*> {
            val fragment = KtVideoChildFragment()
            val bundle = Bundle()
            bundle.putString(KtChildBaseFragment.tabNameKey, tabName)
            bundle.putInt(KtChildBaseFragment.positionKey, index)
            fragment.arguments = bundle
            fragment.setHomeViewer(mHomeViewer)
            return fragment
        }
    }
}
