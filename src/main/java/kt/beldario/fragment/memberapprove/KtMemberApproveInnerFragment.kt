/*
 * Shows the pins of one folder either as a single-column list or as a two-column staggered grid,
 * depending on the folder's display type. It also supplies navigation helpers that open the
 * matching detail screen for folder pins, likes and plain pins. The base fragment drives the
 * lifecycle. onPrepare reads the folder from the arguments, and createAdapter, createLayoutManager
 * and createDataSource all read that field, so onPrepare has to run before them. The companion
 * object Navigator holds the factory, the cover loading, the openers and the isCurrentUser check.
 * That check decides whether a detail screen shows its footer when the caller passes no explicit
 * choice.
 */
package kt.beldario.fragment.memberapprove

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.image.ImageLoader
import app.track.TrackEvents
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.decoration.GridSpacingItemDecoration
import com.velbemex.client.entity.FolderDisplayType
import com.velbemex.client.entity.FolderVo
import com.velbemex.client.entity.LikeViewVo
import com.velbemex.client.entity.PinInFolderViewVo
import com.velbemex.client.entity.PinVo
import com.velbemex.client.entity.URLViewVo
import com.velbemex.client.entity.UserBasicInfo
import com.velbemex.client.request.FeedRequests
import com.velbemex.client.request.UrlRequests
import com.evtaza.jdkit_library.helper.BlurBitmapUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.page.KtUpRoundImageView
import com.lzy.widget.HeaderScrollHelper
import rx.Subscription
import kt.base.baseui.SimpleHeadViewPagerInnerBaseFragment
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.feed.KtUrlFeedDetailActivity
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.KtWebFromFolderAct
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.fragment.mainfragments.homeFragments.KtChildBaseFragment
import kt.widget.CustomAvatatView
import org.jetbrains.anko.backgroundDrawable

 open class KtMemberApproveInnerFragment  : SimpleHeadViewPagerInnerBaseFragment<PinInFolderViewVo>() {
     override fun createAdapter(): BaseQuickAdapter<PinInFolderViewVo, BaseViewHolder> {
        // items must already be non-null here or the double-bang throws. singleColumn starts as
        // true in MyAdapter, so this assignment is what switches it off for any display type other
        // than H, including a null folder.
        val ada = MyAdapter( R.layout.item_newhome_page_staggerlinear, items!!)
        ada.singleColumn = FolderDisplayType.H == folder?.displayType
        ada.setOnItemClickListener { adapter, view, position ->
            if (position < (items?.size ?: 0)) {
                val item = items!![position]
                // The tracked title is chosen by entity type, and unknown types send an empty
                // string. A FEED or URL item whose view object or title is null yields a null s,
                // which toString turns into the text "null".
                val s: String? = if ("FEED" == item.entityType) {
                    item.feedViewVo?.title
                } else if ("URL" == item.entityType) {
                    item.urlViewVo?.title
                } else {
                    ""
                }
                AnalyticsUtils.trackEventWithParams(TrackEvents.AppConfig.folderItemClick(), TrackEvents.AppConfig.params("title", s.toString()))
                Navigator.openPinItem(mContext, item)
            }
        }
        return ada
    }

    /**
     * Stays null until onPrepare runs. While it is null, the layout manager becomes the two-column
     * grid, the adapter is not single-column and no request is made.
     */
    private  var folder:FolderVo? =null
    override fun onPrepare() {
         super.onPrepare()
         // The nullable cast turns a missing key into null, but arguments itself must be set or
         // the double-bang throws.
         folder=arguments!!.getSerializable("folderVo") as FolderVo?
     }
     override fun createDataSource(): Subscription? {
         // Nothing is requested when folder is null, and a folder without an id is queried with 0.
         // The method returns null whatever happens.
         folder?.let {
        FeedRequests.findPinsByFolder(it.id?:0L, page, object : ErrorHandlingSubscriber<List<PinInFolderViewVo>>() {
            override fun onSuccess(data: List<PinInFolderViewVo>?) {
                // Whatever page the base fragment currently holds is fetched, and the result,
                // possibly null, goes straight to showList.
                showList(data)
                }
            })
         }
         return null
    }

     override fun createLayoutManager(): RecyclerView.LayoutManager {
         return if (FolderDisplayType.H == folder?.displayType) {
             LinearLayoutManager(mContext)
         } else {
             // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
             // spans to close gaps, so each item stays in the column it was first laid out in.
             StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                 gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
             }
         }
     }

     override fun createItemDecoration(): RecyclerView.ItemDecoration {
         // The same decoration is used for both layouts, with every spacing given in dp and
         // converted to pixels for the current screen density.
         return GridSpacingItemDecoration(ConvertUtils.dp2px(12f),ConvertUtils.dp2px(12f),ConvertUtils.dp2px(6f),ConvertUtils.dp2px(6f),
                 ConvertUtils.dp2px(0f))
     }

     override fun getEmptyLayoutRes(): Int {
         return R.layout.component_public_empty_bgrect_txt_double
     }

     /**
      * Only the admin branch makes the link visible, gives it its text and wires up its click;
      * every other caller hides it.
      */
     private fun updateEmptyView(isAdmin:Boolean) {
         emptyView?.findViewById<TextView>(R.id.txt_empty_text)?.let {
             it.text="还没有上传任何内容"
         }
        if(isAdmin){
            emptyView?.findViewById<TextView>(R.id.txt_empty_link)?.visibility=View.VISIBLE
            emptyView?.findViewById<TextView>(R.id.txt_empty_link)?.text="点我查看如何建设主页"
            // This assigns the whole flags value rather than adding to it, so the link paint ends
            // up with only the underline flag.
            emptyView?.findViewById<TextView>(R.id.txt_empty_link)?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
            emptyView?.findViewById<TextView>(R.id.txt_empty_link)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var b= KtWebEntity()
                    b.url= ReactUrls.feedCollection2075Url
                    b. canGoBack=true
                    // The web screen is opened only when ReactUrls yields a non-empty address;
                    // otherwise the click does nothing.
                    if (!StringUtils.isEmpty(b.url)) {
                        KtWebAct.launch(mContext, b)
                    }
                }
            })
        }else{
             emptyView?.findViewById<TextView>(R.id.txt_empty_link)?.visibility=View.GONE
        }
    }
    override fun inflateEmptyStub() {
        super.inflateEmptyStub()
        // This runs after the base fragment inflates the empty stub, because emptyView is null
        // before that. A missing "admin" key reads as false, which hides the link.
        updateEmptyView(arguments!!.getBoolean("admin"))
    }

    /**
     * Binds one pin card. singleColumn picks the image size, the cover source, which text rows are
     * shown and the font sizes.
     */
    class MyAdapter (layoutId:Int,data:ArrayList<PinInFolderViewVo> ):KtChildBaseFragment.ChildBaseAdapter<PinInFolderViewVo>(layoutId,data){
        var singleColumn=true
        override fun convertItem(holder: BaseViewHolder, item:PinInFolderViewVo,position: Int) {
            val imgTop=holder.getView<KtUpRoundImageView>(R.id.img_top)
            val txtTitle=holder.getView<TextView>(R.id.txt_title)
            val txtSubTitle=holder.getView<TextView>(R.id.txt_subtitle)
            val groupBottom=holder.getView<View>(R.id.gp_group)
            val imgAvatar=holder.getView<CustomAvatatView>(R.id.imgs_avatar)
            val txtAvatarName=holder.getView<TextView>(R.id.txt_avatarname)
            val txtPinCount=holder.getView<TextView>(R.id.txt_pincount)
            var targetWidth = 0
            var targetHeight = 0
            // A random tinted background is set on each bind and stays visible as a placeholder
            // until the cover finishes loading.
            imgTop?.run {
             backgroundDrawable=   BlurBitmapUtils.getTintedDrawable(AppUtils.getRandomColor(),R.drawable.rect_white_top_6dp)
            }
            if (singleColumn) {
                // The width is the screen width minus 24dp, and the height keeps a 343:145 ratio.
                // At 1080px and density 3 that gives 1080 − 72 = 1008 wide and 1008 × 145 / 343 =
                // 426 high.
                targetWidth = ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(24f)
                targetHeight = (1f * targetWidth * 145 / 343).toInt()
            } else {
                // The width is the screen minus two 16dp and two 10dp margins, which at 1080px and
                // density 3 comes to 1080 − 96 − 60 = 924. The height comes from
                // getImgHeightBySpArray using the cover's original size.
                targetWidth = ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(16f) * 2 - ConvertUtils.dp2px(10f) * 2
                val origHeight: Int
                val origWidth: Int
                if ("FEED" == item.entityType) {
                    val feedViewVo = item.feedViewVo
                    origHeight = feedViewVo.coverImgHeight
                    origWidth = feedViewVo.coverImgWidth
                } else if ("URL" == item.entityType) {
                    val urlViewVo = item.urlViewVo
                    origHeight = urlViewVo.vCoverImgHeight
                    origWidth = urlViewVo.vCoverImgWidth
                } else {
                    // Unknown entity types pass an original size of 0 × 0.
                    origHeight = 0
                    origWidth = 0
                }
                targetHeight = getImgHeightBySpArray(position,origHeight,origWidth,targetWidth)
            }
            setImageHeight(imgTop, targetHeight, targetWidth)
            imgTop?.useDefaultCorners()
            var pinCount=0L
            val title: String?
            val description: String?
            val authorVo: UserBasicInfo?
            if ("FEED" == item.entityType) {
             val feedViewVo = item.feedViewVo
               // In the list the horizontal cover is the fallback, and in the grid the regular
               // cover is. Either way a non-empty webp cover wins, without resizing, inside
               // loadCover.
               if(singleColumn){
                   Navigator.loadCover(holder.itemView.context, feedViewVo.webpCoverImg, feedViewVo.hCoverImg, targetWidth, targetHeight, imgTop)
               }else{
                   Navigator.loadCover(holder.itemView.context, feedViewVo.webpCoverImg, feedViewVo.coverImg, targetWidth, targetHeight, imgTop)
               }
                title=feedViewVo.title
                description=feedViewVo.description
                authorVo=feedViewVo.authorVo
                feedViewVo.pinCount?.let { pinCount=it.toLong() }
            } else  if ("URL" == item.entityType) {
            var  vo = item.urlViewVo
                if (singleColumn) {
                    // URL items have no packed cover, so loadCover always requests the real cover
                    // resized to the target box.
                    Navigator.loadCover(holder.itemView.context, null, vo.hCoverImg, targetWidth, targetHeight, imgTop)
                } else {
                    // 设置图片
                    val picUrl:String?=
                            if(StringUtils.isEmpty(vo.vCoverImg))
                                vo.hCoverImg
                            else vo.vCoverImg
                    Navigator.loadCover(holder.itemView.context, null, picUrl, targetWidth, targetHeight, imgTop)
                }
                title=vo.title
                description=vo.descs
                authorVo=vo.author
                vo.pinCount?.let { pinCount=it.toLong() }
            } else {
                // Unknown types clear every field, so the title and bottom row are filled with
                // nulls and the count shows 0.
                pinCount=0L
                authorVo=null
                title=null
                description=null
            }
            ViewUtils.setText(title, txtTitle)
           // Text sizes are set on every bind in both branches, so a card never keeps the sizes of
           // the other mode. The subtitle appears only in single-column mode with a non-empty
           // description.
           if(singleColumn){
               ViewUtils.hideView(groupBottom)
               if(StringUtils.isEmpty(description)) ViewUtils.hideView(txtSubTitle) else {
                   ViewUtils.setText(description, txtSubTitle)
                   ViewUtils.showView(txtSubTitle)
               }
               txtTitle.textSize=16f
               txtSubTitle.textSize=14f
           }else {
               ViewUtils.showView(groupBottom)
               ViewUtils.hideView(txtSubTitle)
               // The avatar is drawn at 18dp. A missing author passes nulls for every avatar field
               // and for the name.
               imgAvatar.loadAvatar(ConvertUtils.dp2px(18f),authorVo?.avatar,authorVo?.level,authorVo?.currentTalent,authorVo?.userType)
               ViewUtils.setText(authorVo?.userName, txtAvatarName)
               ViewUtils.setText(ViewFormatUtils.formatCount(pinCount), txtPinCount)
               txtTitle.textSize=13f
               txtSubTitle.textSize=11f
           }
        }
    }

    companion object Navigator{
        /**
         * The bundle holds only the title and the position. The page-selected and recycled-pool
         * callbacks are handed over through setters, not stored in the bundle.
         */
        fun newInstance(pos: Int, tabName: String?, onPageSelected: Function2<Int, HeaderScrollHelper.ScrollableContainer, Unit>, onRecycledPool: Function1<RecyclerView.RecycledViewPool?, RecyclerView.RecycledViewPool?>)
                : SimpleHeadViewPagerInnerBaseFragment<*> {
            var fragment = KtMemberApproveInnerFragment()
            val bundle = Bundle()
            bundle.putString(KtChildBaseFragment.KEY_TITLE, tabName)
            bundle.putInt(KtChildBaseFragment.KEY_POSITION, pos)
            fragment.setPageSelectedCallback(onPageSelected)
            fragment.setRecycledPoolCallback(onRecycledPool)
            fragment.arguments = bundle
            return fragment
        }

        fun loadCover(context: Context?, packCover: String?, realCover: String?, targetWidth: Int, targetHeight: Int, imgTop: ImageView) {
            // When StringUtils.isEmpty(packCover) holds, the real cover is requested at the target size. Otherwise
            // packCover is loaded as is, with no resizing.
            if (StringUtils.isEmpty(packCover)) {
                val picUrl = AppUtils.getImageUrl(realCover, targetWidth, targetHeight)
                ImageLoader.loadImageResized(context, picUrl, targetWidth, targetHeight, imgTop)
            } else {
                ImageLoader.loadImage(context, packCover, imgTop)
            }
        }

        /**
         * Nothing opens when the matching view object is null or the type is unknown. A FEED item
         * sets the pending flag before starting its detail screen. A URL item with a positive
         * authorId opens the URL detail screen directly; otherwise the URL is fetched first and
         * opened in the folder web screen.
         */
        fun openPinItem(mContext: Context, item: PinInFolderViewVo, showFooter: Boolean? = null) {
            if ("FEED" == item.entityType) {
                if(item.feedViewVo!=null) {
                    KtFeedDetailActivity.setPendingFlag(true)
                    KtFeedDetailActivity.start(mContext, item.feedViewVo.pinId)
                }
            } else if ("URL" == item.entityType) {
                if (item.urlViewVo == null) {
                    return
                }
                if (item.urlViewVo.authorId != null && item.urlViewVo.authorId > 0) {
                    val b = KtWebEntity()
                    // A null showFooter falls back to isCurrentUser. For example, an author id of
                    // 42 with user 42 logged in shows the footer, and the same id with nobody
                    // logged in hides it.
                    b.isShowFooter = showFooter?: isCurrentUser(item.urlViewVo.authorId)
                    b.entityId = item.id
                    KtUrlFeedDetailActivity.start(mContext, b)
                } else {
                    // The web screen is opened asynchronously once the lookup returns, and a null
                    // result only shows the network-error toast. The entityId is still the folder
                    // item's own id.
                    UrlRequests.findUrl(item.urlViewVo.id, object : ErrorHandlingSubscriber<URLViewVo>() {
                        override fun onSuccess(data: URLViewVo?) {
                            if (data != null) {
                                var image: String? = ""
                                // The first cover image becomes the summary, and a null or empty
                                // list leaves an empty string.
                                if (data.coverImages != null && data.coverImages.size > 0) {
                                    image = data.coverImages[0]
                                }
                                var webEntity: KtWebEntity = KtWebEntity()
                                webEntity.url = data.url
                                webEntity.folderId = data.id
                                webEntity.title = data.title
                                webEntity.summary = image
                                webEntity.isShowFooter = showFooter?:Navigator.isCurrentUser(item.urlViewVo.authorId)
                                webEntity.entityId = item.id
                                KtWebFromFolderAct.startWebFromFolder(mContext, webEntity)

                            } else {
                                ToastUtil.warn("网络异常，请稍后再试")
                            }
                        }
                    })
                }
            }
        }

        /**
         * Unlike openPinItem, a FEED like opens its detail screen without setting the pending
         * flag, and the URL branch is chosen by pinId rather than authorId.
         */
        fun openLikeItem(mContext: Context, item: LikeViewVo, showFooter: Boolean?) {
            if ("FEED" == item.likeType) {
                val feedViewVo = item.feedViewVo
                if (feedViewVo == null) {
                    return
                }
                KtFeedDetailActivity.start(mContext, feedViewVo.pinId)
            } else if ("URL" == item.likeType) {
                if (item.urlViewVo == null) {
                    return
                }
                // A positive pinId opens the URL detail screen using that pinId as the entity.
                // Otherwise the URL is fetched, and the like's own id becomes the entity.
                if (item.pinId != null && item.pinId>0) {
                    val b = KtWebEntity()
                    b.isShowFooter = showFooter?: isCurrentUser(item.urlViewVo.authorId)
                    b.entityId = item.pinId
                    KtUrlFeedDetailActivity.start(mContext, b)
                } else {
                    UrlRequests.findUrl(item.urlViewVo.id, object : ErrorHandlingSubscriber<URLViewVo>() {
                        override fun onSuccess(data: URLViewVo?) {
                            if (data != null) {
                                var image: String? = ""
                                if (data.coverImages != null && data.coverImages.size > 0) {
                                    image = data.coverImages[0]
                                }
                                var webEntity: KtWebEntity = KtWebEntity()
                                webEntity.url = data.url
                                webEntity.folderId = data.id
                                webEntity.title = data.title
                                webEntity.summary = image
                                webEntity.isShowFooter = showFooter?:Navigator.isCurrentUser(item.urlViewVo.authorId)
                                webEntity.entityId = item.id
                                KtWebFromFolderAct.startWebFromFolder(mContext, webEntity)
                            } else {
                                ToastUtil.warn("网络异常，请稍后再试")
                            }
                        }
                    })
                }
            }
        }

        /**
         * from defaults to "其他", and an explicit null is replaced by the same value. A FEED pin
         * opens only when its id is non-null. A URL pin always opens the detail screen, even with
         * a null id.
         */
        fun openPin(mContext: Context, item: PinVo, showFooter: Boolean? =null, from:String?="其他") {
            if ("FEED" == item.entityType) {
                if(item.id!=null) {
                    KtFeedDetailActivity.setFrom(from ?: "其他")
                    KtFeedDetailActivity.start(mContext, item.id)
                }
            } else if ("URL" == item.entityType) {
                val b = KtWebEntity()
                b.isShowFooter = showFooter?: isCurrentUser(item.authorId)
                b.entityId = item.id
                KtUrlFeedDetailActivity.start(mContext, b)
            }
        }
        /**
         * Returns true only when someone is logged in and userId is non-null and equal to the
         * current user's id. A null userId or a logged-out session gives false.
         */
        fun isCurrentUser(userId:Long?): Boolean {
            return if (UserSession.isLoggedIn()) {
                val currUserId = UserSession.getCurrentUserId()
                (userId != null && userId == currUserId)
            }
            else false
        }
    }
}
