/*
 * Lays out pins in a two-column grid. Each card shows a cover sized from three preset heights, a
 * title, and either author info with a pin count or a description. init computes the column width
 * and preset heights from the screen and keeps them in companion fields shared by all instances.
 * convert draws from feedVo for FEED entries and from urlVo for all others. A debounced tap logs
 * analytics when pocketMode is modeSelf, then opens the pin, or a web page for a URL entry without
 * author.
 */
package kt.beldario.adapter

import android.widget.TextView

import androidx.constraintlayout.widget.Group

import app.image.ImageLoader
import app.track.TrackEvents
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.PinVo
import com.evtaza.jdkit_library.helper.BlurBitmapUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.page.KtUpRoundImageView
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.KtWebFromFolderAct
import kt.beldario.fragment.mainfragments.homeFragments.KtChildBaseFragment
import kt.beldario.fragment.memberapprove.KtMemberApproveInnerFragment
import kt.widget.CustomAvatatView

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.find

class PinterestNeoAdapter(list: List<PinVo>? = null) :
        BaseQuickAdapter<PinVo, BaseViewHolder>(R.layout.item_feed_detail_bottomitem, list) {

    /**
     * Whether the list is the viewer's own pocket. It picks the track label for FEED taps and is
     * passed to openPin. It must be non-null before a URL entry without author is tapped.
     */
    var selfPocket: Boolean? = null
    /**
     * Defaults to 0, the same as modeSelf, so tap analytics run unless the caller sets modeOther.
     */
    var pocketMode: Int? = 0

    companion object {
        private val modeSelf = 0
        private val modeOther = 1
        fun getModeSelf(): Int {
            return modeSelf
        }

        fun getModeOther(): Int {
            return modeOther
        }

        private val avatarSize = ConvertUtils.dp2px(30f)

        /**
         * These sizes live in the companion, so each new adapter overwrites them for every
         * instance; they stay 0 until the first adapter is built.
         */
        private var gap = 0
        private var itemWidth = 0
        private var tallHeight = 0
        private var mediumHeight = 0
        private var shortHeight = 0
    }


    init {
        gap = ScreenUtil.dpToPx(8f)
        // Two columns with a gap at each edge and one between: a 1080px screen with a 24px gap
        // gives (1080 - 72) / 2 = 504.
        itemWidth = (ScreenUtil.getRealScreenWidth() - gap * (3)) / 2

        // The presets scale the width by fixed ratios with integer division; for 504 they come to
        // 688, 703 and 395.
        tallHeight = itemWidth * 470 / 344
        mediumHeight = itemWidth * 480 / 344
        shortHeight = itemWidth * 270 / 344
    }

    /**
     * Empties the backing list in place and redraws everything, with no per-item change events.
     */
    fun clearData() {
        mData.clear()
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: PinVo?) {
        item?.let {
            val imgTop = helper.itemView.find<KtUpRoundImageView>(R.id.img_top)
            val tvTitle = helper.itemView.find<TextView>(R.id.txt_title)
            val imgAvatar = helper.itemView.find<CustomAvatatView>(R.id.imgs_avatar)
            val tvAvatarName = helper.itemView.find<TextView>(R.id.txt_avatarname)
            val tvPinCount = helper.itemView.find<TextView>(R.id.txt_pincount)
            val tvDesc = helper.itemView.find<TextView>(R.id.txt_desc)
            val gpGroup = helper.itemView.find<Group>(R.id.gp_group)
            val itemWidthCurrent = itemWidth
            // A new random color is picked on each bind, so a recycled card's background color
            // changes.
            imgTop.backgroundDrawable = BlurBitmapUtils.getTintedDrawable(AppUtils.getRandomColor(), R.drawable.rect_white_top_6dp)
            imgTop.useDefaultCorners()
            val feedVo = item.feedVo
            val urlVo = item.urlVo

            // Reset on every bind because cards are recycled; only the URL branch without author
            // hides the group and shows the description.
            ViewUtils.showView(gpGroup)
            ViewUtils.hideView(tvDesc)

            if ("FEED" == item.entityType) {

                // The cover's height and width plus the three presets go to calcFitSize; its
                // result sizes both the image request and the view.
                val itemHeightCurrent = KtChildBaseFragment.ChildBaseAdapter.calcFitSize(feedVo.coverImgHeight, feedVo.coverImgWidth,
                        tallHeight, itemWidth, mediumHeight, shortHeight)
                val url = AppUtils.getImageUrl(feedVo.coverImg, itemWidthCurrent,
                        itemHeightCurrent)
                val params = imgTop.layoutParams
                params.width = itemWidthCurrent
                params.height = itemHeightCurrent
                imgTop.layoutParams = params
                // A width or height that is not positive skips the sized rounded load, and the URL
                // is loaded unsized instead.
                if (itemWidthCurrent > 0 && itemHeightCurrent > 0) {
                    ImageLoader.loadSizedRounded(mContext, url, itemWidthCurrent, itemHeightCurrent, imgTop)
                } else {
                    ImageLoader.loadCachedPlain(mContext, url, imgTop)
                }

                ViewUtils.setText(feedVo.title, tvTitle)
                ViewUtils.setText(feedVo.author?.userName, tvAvatarName)
                // FEED counts go through the "##.#" formatter, while URL entries below show the
                // raw integer.
                ViewUtils.setText(ViewFormatUtils.formatCountWithPattern(feedVo.pinCount.toInt(), "##.#"), tvPinCount)
                if (ViewFormatUtils.isNotNull(feedVo.author))
                    imgAvatar.loadAvatar(avatarSize, feedVo.author.avatar, feedVo.author.level, feedVo.author.currentTalent, feedVo.author.userType)
                else
                    imgAvatar.loadAvatar(avatarSize, null, null)
            } else {
                val itemHeightCurrent = KtChildBaseFragment.ChildBaseAdapter.calcFitSize(urlVo.getvCoverImgHeight() ?: 0, urlVo.getvCoverImgWidth()
                        ?: 0, tallHeight, itemWidth, mediumHeight, shortHeight)

                // Cover choice: the vertical cover if set, else the horizontal one, with coverImgs
                // used only when both are empty.
                val url: String = if (StringUtils.isEmpty(urlVo.getvCoverImg()) && StringUtils.isEmpty(urlVo.gethCoverImg()))
                                      AppUtils.getImageUrl(urlVo.coverImgs,
                                              itemWidthCurrent, itemHeightCurrent)
                                  else
                                      AppUtils.getImageUrl(if (StringUtils.isEmpty(urlVo.getvCoverImg())) urlVo.gethCoverImg()
                                      else urlVo.getvCoverImg(), itemWidthCurrent,
                                              itemHeightCurrent)

                val params = imgTop.layoutParams
                params.width = itemWidthCurrent
                params.height = itemHeightCurrent
                imgTop.layoutParams = params
                if (itemWidthCurrent > 0 && itemHeightCurrent > 0) {
                    ImageLoader.loadSizedRounded(mContext, url, itemWidthCurrent, itemHeightCurrent, imgTop)
                } else {
                    ImageLoader.loadCachedPlain(mContext, url, imgTop)
                }

                ViewUtils.setText(urlVo.title, tvTitle)
                // 无作者时隐藏头像信息，改为显示描述
                if (ViewFormatUtils.isNotNull(urlVo.author)) {
                    imgAvatar.loadAvatar(avatarSize, urlVo.author.avatar, urlVo.author.level, urlVo.author.currentTalent, urlVo.author.userType)
                    ViewUtils.setText(urlVo.author.userName, tvAvatarName)
                    ViewUtils.setText(urlVo.pinCount.toInt().toString(), tvPinCount)
                } else {
                    ViewUtils.hideView(gpGroup)
                    ViewUtils.showView(tvDesc)
                    ViewUtils.setText(urlVo.descs, tvDesc)
                }
            }

            // The listener closes over this bind's item and urlVo, so it acts on the entry the
            // card showed when it was last bound.
            ViewClickUtil.setOnDebouncedClickListener(helper.itemView, object : ViewClickUtil.ClickAction {

                override fun perform() {

                    if ("FEED" == item.entityType) {
                        var track = ""
                        // Only in modeSelf is a title analytics event sent and a track label set;
                        // otherwise track stays empty.
                        if (pocketMode == modeSelf) {
                            val tid = TrackEvents.AppConfig.getTrackingId()
                            AnalyticsUtils.trackEventWithLabel(tid, "title={" + item.feedVo.title + "}")
                            // A null selfPocket gets the same label as false, marking the entry as
                            // opened from another's pocket.
                            track = if (selfPocket == true) "自己口袋进入" else "他人口袋进入"
                        }
                        KtMemberApproveInnerFragment.openPin(mContext, item, selfPocket, track)
                    } else {
                        if (pocketMode == modeSelf) {
                            val tid = TrackEvents.AppConfig.getTrackingId()
                            //自己口袋跳转详情的跟踪
                            AnalyticsUtils.trackEventWithLabel(tid, "title={" + item.urlVo.title + "}")
                        }
                        //无作者时以网页打开
                        if (ViewFormatUtils.isNotNull(urlVo.author)) {
                            KtMemberApproveInnerFragment.openPin(mContext, item, selfPocket)
                        } else {
                            // The web page gets urlVo's url, urlVo's id as folderId and the pin's
                            // id as entityId; the footer shows only when selfPocket is true.
                            val webEntity = KtWebEntity()
                            webEntity.url = urlVo.url
                            webEntity.folderId = urlVo.id

                            webEntity.isShowFooter = selfPocket!!
                            webEntity.entityId = item.id
                            KtWebFromFolderAct.launcher.startWebFromFolder(mContext, webEntity)
                        }
                    }
                }
            })

        }
    }
}
