/*
 * Binds two-column cards below a feed detail for PinVo or BuyerShowViewVo items, sizing each cover
 * from shared column metrics. The companion fields are shared by every instance, and each new
 * adapter recomputes them from the current screen width. convert fits a cover height with
 * calcFitSize, sizes the image view, builds a sized URL, loads it, fills title, count and author,
 * and sets a click that opens the feed detail.
 */
package kt.beldario.activity.feed.adaper

import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.entity.BuyerShowType
import com.velbemex.client.entity.BuyerShowViewVo
import com.velbemex.client.entity.PinVo
import com.velbemex.client.entity.UserLevel
import com.evtaza.jdkit_library.helper.BlurBitmapUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.page.KtUpRoundImageView
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.fragment.mainfragments.homeFragments.KtChildBaseFragment
import kt.widget.CustomAvatatView
import org.jetbrains.anko.backgroundDrawable

class KtFeedBottomAdapter<T>( data:List<T> ,layoutRes:Int = R.layout.item_feed_detail_bottomitem):BaseQuickAdapter<T,BaseViewHolder>(layoutRes,data)  {

    /**
     * Shared state: whichever adapter was constructed last decides the sizes that every instance
     * uses in convert.
     */
    companion object {
        private var avatarSize =  ConvertUtils.dp2px(30f)



        private  var spacing = 0
        private  var itemWidth = 0

        private  var imageHeightTall = 0
        private  var imageHeightMax = 0
        private var imageHeightShort = 0
    }

    init {
        spacing = ScreenUtil.dpToPx(8f)
        // Two columns and three gaps (left, middle, right); a 1080 px screen with 24 px spacing
        // gives (1080 - 72) / 2 = 504.
        itemWidth = (ScreenUtil.getRealScreenWidth() - spacing *3) / 2
        // image heights scaled from a base width of 344
        imageHeightTall = itemWidth * 470 / 344
        // With itemWidth 504, integer division gives 688 for the tall height above, 703 here and
        // 395 below.
        imageHeightMax = itemWidth * 480 / 344
        imageHeightShort = itemWidth * 270 / 344
    }

    override fun convert(helper: BaseViewHolder, item: T) {

        val topImg = helper.getView<KtUpRoundImageView>(R.id.img_top)
        val avatar = helper.getView<CustomAvatatView>(R.id.imgs_avatar)

        var coverImg:String? = null
        var imgHeight = 0

        val imgWidth = itemWidth
        // A fresh random tint sits behind the image on every bind, so a recycled card shows a new
        // coloured block until its cover loads.
        topImg.backgroundDrawable = BlurBitmapUtils.getTintedDrawable(AppUtils.getRandomColor(),R.drawable.rect_white_top_6dp)
        topImg.useDefaultCorners()
        // Only PinVo and BuyerShowViewVo are bound; for other types convert sets just the tint and
        // default corners.
        if(item is PinVo){
            val pindetail = item  as PinVo
            val pinId = pindetail.id
            val feed = pindetail.feedVo
            // This fitted height drives the view height, the size requested in the URL and the
            // choice of loader below.
            imgHeight = KtChildBaseFragment.ChildBaseAdapter.calcFitSize(
                feed.coverImgHeight, feed.coverImgWidth, imageHeightTall,
                itemWidth, imageHeightMax, imageHeightShort
            )
            coverImg = AppUtils.getImageUrl(feed.coverImg, imgWidth, imgHeight)
            val layoutParams = topImg.layoutParams
            layoutParams.width = imgWidth
            layoutParams.height = imgHeight
            topImg.layoutParams = layoutParams

            // A width or height of zero or less, such as itemWidth 0, falls back to loading
            // without a target size.
            if(imgWidth>0&&imgHeight>0){
                ImageLoader.loadImageResized(mContext,coverImg,itemWidth,imgHeight,topImg)
            }else {
                ImageLoader.loadImage(mContext, coverImg, topImg)
            }

            helper.setText(R.id.txt_title,feed.title)
            helper.setText(R.id.txt_pincount, ViewFormatUtils.formatNumber(feed.pinCount,"##.#"))
            helper.setText(R.id.txt_avatarname,feed.author?.userName ?: "")
            if(ViewFormatUtils.hasValue(feed.author)){
                avatar.loadAvatar(avatarSize,feed.author.avatar,feed.author.level,feed.author.currentTalent,feed.author.userType)
            }else{
                avatar.loadAvatar(avatarSize,null,null)
            }

            // setOnClickListener replaces any listener left on a recycled view; a pinId of 0 or
            // less makes the tap do nothing.
            helper.itemView.setOnClickListener({
                if(pinId>0) {
                    KtFeedDetailActivity.launcher.start(mContext,pinId)
                }
            })
        }else if (item is BuyerShowViewVo){
            val pindetail = item  as BuyerShowViewVo
            val pinId = pindetail.buyerShowId
            val type = pindetail.buyerShowType
            imgHeight = KtChildBaseFragment.ChildBaseAdapter.calcFitSize(
                pindetail.coverImgHeight, pindetail.coverImgWidth, imageHeightTall,
                itemWidth, imageHeightMax, imageHeightShort
            )
            coverImg = AppUtils.getImageUrl(pindetail.coverImg, imgWidth, imgHeight)
            val layoutParams = topImg.layoutParams
            layoutParams.width = imgWidth
            layoutParams.height = imgHeight
            topImg.layoutParams = layoutParams

            if(imgWidth>0&&imgHeight>0){
                // Buyer-show covers use the watermarking loader instead of the plain resized
                // loader used for pins.
                ImageLoader.loadWatermarkedImage(mContext,coverImg,itemWidth,imgHeight,topImg)
            }else {
                ImageLoader.loadImage(mContext, coverImg, topImg)
            }

            helper.setText(R.id.txt_title,pindetail.title)
            helper.setText(R.id.txt_pincount, ViewFormatUtils.formatNumber(pindetail.pinCount,"##.#"))
            helper.setText(R.id.txt_avatarname,pindetail.userName ?: "")
            // The avatar is gated on the user name, not an author object, and the level is always
            // UserLevel.NONE.
            if(ViewFormatUtils.hasValue(pindetail.userName)){
                avatar.loadAvatar(avatarSize,pindetail.userAvatar,UserLevel.NONE)
            }else{
                avatar.loadAvatar(avatarSize,null,null)
            }

            helper.itemView.setOnClickListener({
                // Only buyer shows of type PIN open the detail screen, passing buyerShowId as the
                // pin id.
                if(pinId>0&&type == BuyerShowType.PIN) {
                    KtFeedDetailActivity.launcher.start(mContext,pinId)
                }
            })
        }
    }


}
