/*
 * Binds the rows of a feed detail screen through a multi-type RecyclerView adapter. The init block
 * registers one layout per view-type constant. convert sends each holder to a bind method
 * according to its view type. Each bind method checks that the item is the entity class it expects
 * and otherwise leaves the row alone. The bind methods fill views and attach listeners that record
 * analytics, open other screens, or hand follow, photo-viewer and attachment actions to the
 * optional FeedDetailPresenter. Media sizes come from CONTENT_WIDTH, which is computed once from
 * the screen width, and releaseVideoIfPlaying stops global playback when a given row's player
 * holds the URL now playing.
 */
package kt.beldario.activity.feed.adaper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.image.EntityRouter
import app.image.ImageLoader
import app.draft2.ShareTags
import app.track.TrackEvents
import app.longimage.Logger

import cn.custommedia.JZMediaExo
import cn.jzvdlocal.Jzvd
import cn.jzvdlocal.JzvdStd

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.flexbox.FlexboxLayout
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.FeedDetailViewVo
import com.velbemex.client.entity.FileType
import com.velbemex.client.entity.OrganizationType
import com.velbemex.client.entity.UserLevel
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.ui.activity.AllCommentActivity
import com.velbemex.client.ui.activity.FolderDetailActivity
import com.velbemex.client.ui.activity.MoreLikeUserActivity
import com.velbemex.client.ui.activity.TagResultActivity
import com.velbemex.client.ui.activity.UserActivity
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import java.util.Calendar

import kt.bean.feed.FeedAttentionVo
import kt.bean.feed.FeedCommentVo
import kt.bean.feed.FeedDescVo
import kt.bean.feed.FeedDownLoadVo
import kt.bean.feed.FeedDragVo
import kt.bean.feed.FeedFileViewVo
import kt.bean.feed.FeedLikeVo
import kt.bean.feed.FeedRecommendVo
import kt.bean.feed.FeedTagVo
import kt.beldario.activity.feed.category.FeedDetailPresenter
import kt.beldario.activity.memberapprove.KtMemberApproveAct
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import kt.widget.CustomAvatatView
import kt.widget.feed.KtFeedCommentItemView
import kt.widget.feed.KtFeedRecommendItemView

/**
 * The MultiItemEntity type of each element in data picks the layout registered in init. callback
 * may be null, and every use goes through a safe call, so with no presenter the follow,
 * photo-viewer and attachment clicks do nothing and image URLs are built without an author name.
 */
open class KtFeedTopAdapter<T : MultiItemEntity>(data: List<T>, val callback: FeedDetailPresenter?) :
        BaseMultiItemQuickAdapter<T, BaseViewHolder>(data) {

    /**
     * The view-type values run from 0 to 9 and must equal the itemType reported by each entity.
     * Most are var, but init registers layouts with the values current at construction while
     * convert compares against the current values, so reassigning one after an adapter exists
     * makes the two disagree.
     */
    companion object {
        val ATTENTION_TYPE: Int = 0
        var DYNAMIC_TYPE: Int = 1
        var MAIN_CONTENT_TYPE: Int = 2
        var TAG_TYPE: Int = 3
        var FOLDER_TYPE: Int = 4
        var RECOMMEND_TYPE: Int = 5
        var COMMENT_TYPE: Int = 6
        var CENTER_DRAG_TYPE: Int = 7
        var LIKE_TYPE: Int = 8
        var DOWN_LOAD_TYPE: Int = 9
        /**
         * Pixel sizes are resolved once at class load from 40dp and 10dp. AVATAR_SIZE is the size
         * passed to the author avatar, and MARGIN_SIZE is the side margin removed from
         * CONTENT_WIDTH.
         */
        val AVATAR_SIZE: Int = ConvertUtils.dp2px(40f)
        val MARGIN_SIZE: Int = ConvertUtils.dp2px(10f)
        /**
         * Computed once when the class loads: ScreenUtils.getScreenWidth() minus one MARGIN_SIZE on each side. Later
         * changes to ScreenUtils.getScreenWidth() are not picked up.
         */
        val CONTENT_WIDTH: Int = ScreenUtils.getScreenWidth() - 2 * MARGIN_SIZE
    }

    /**
     * Each call ties a view type to its row layout. The inline labels name the rows: follow, title
     * text, main content, tags, containing folder, recommended products, comments, drag tip, like
     * count, and material download or submission.
     */
    init {
        addItemType(ATTENTION_TYPE, R.layout.activity_feed_detail_include_attention_optimize)//关注item
        addItemType(DYNAMIC_TYPE, R.layout.activity_feed_detail_include_dynamic_optimize)//首行text
        addItemType(MAIN_CONTENT_TYPE, R.layout.activity_feed_detail_include_main_content_optimize)//主内容
        addItemType(TAG_TYPE, R.layout.activity_feed_detail_include_tagview_optimize)//tag
        addItemType(FOLDER_TYPE, R.layout.activity_feed_detail_include_folder_detail_optimize)//所在口袋
        addItemType(RECOMMEND_TYPE, R.layout.activity_feed_detail_include_recommend_optimize)//推荐商品
        addItemType(COMMENT_TYPE, R.layout.activity_feed_detail_include_comment_detail_optimize)//评论
        addItemType(CENTER_DRAG_TYPE, R.layout.activity_feed_detail_include_centerdrag)//拖动提示
        addItemType(LIKE_TYPE, R.layout.activity_feed_detail_include_likeview_optimize)//喜欢数
        addItemType(DOWN_LOAD_TYPE, R.layout.activity_feed_detail_include_down_load_optimize)//素材下载、投稿
    }

    /**
     * Both buttons take their label and target URL from the entity. Each opens the in-app web
     * screen with canGoBack set to false and a fixed title, and records its own analytics event
     * first. The listeners are debounced, so rapid repeat taps do not launch twice.
     */
    private fun bindDownLoad(holder: BaseViewHolder, item: T) {
        if (item is FeedDownLoadVo) {
            val vo = item
            holder.setText(R.id.feed_down_load, vo.downLoadText)
            holder.setText(R.id.feed_publish, vo.publishText)
            ViewClickUtil.setOnDebouncedClickListener(holder.getView(R.id.feed_down_load), object : ViewClickUtil.ClickAction {
                override fun perform() {
                    AnalyticsUtils.trackEvent(TrackEvents.AppConfig.feedDownloadMethod())
                    val entity = KtWebEntity()
                    entity.canGoBack = false
                    entity.url = vo.downLoadUrl
                    entity.title = "素材下载方法"
                    KtWebAct.LAUNCHER.launch(mContext, entity)
                }
            })
            ViewClickUtil.setOnDebouncedClickListener(holder.getView(R.id.feed_publish), object : ViewClickUtil.ClickAction {
                override fun perform() {
                    AnalyticsUtils.trackEvent(TrackEvents.AppConfig.feedPublishMethod())
                    val entity = KtWebEntity()
                    entity.canGoBack = false
                    entity.url = vo.publishUrl
                    entity.title = "投稿方法"
                    KtWebAct.LAUNCHER.launch(mContext, entity)
                }
            })
        }
    }

    /**
     * Fills the read and like summary plus up to five liker avatars. The avatars are
     * right-aligned: slots fill from slot 5 backward, and only with four or more likers does slot
     * 1 show the "more users" icon. The row's click listener, which opens the full liker list for
     * pinId, is attached only when userInfos passes the non-empty check.
     */
    private fun bindLike(holder: BaseViewHolder, item: T) {
        if (item is FeedLikeVo) {
            val like_scan_count = holder.getView<TextView>(R.id.like_scan_count)
            val user_avatar1 = holder.getView<ImageView>(R.id.user_avatar1)
            val user_avatar2 = holder.getView<ImageView>(R.id.user_avatar2)
            val user_avatar3 = holder.getView<ImageView>(R.id.user_avatar3)
            val user_avatar4 = holder.getView<ImageView>(R.id.user_avatar4)
            val user_avatar5 = holder.getView<ImageView>(R.id.user_avatar5)

            val vo = item
            val userInfos = vo.userInfos

            // For example, pvCount 120 and likeCount 8 produce "120人阅读，8人喜欢".
            ViewUtils.setText(vo.pvCount.toString() + "人阅读，" + vo.likeCount + "人喜欢", like_scan_count)
            if (ViewFormatUtils.isCollectionNotEmpty(userInfos)) {
                // With four or more likers, only the first four are loaded, into slots 2 to 5, at
                // 32dp. For example, seven likers show the icon plus avatars 0 to 3, and the
                // remaining three are not drawn.
                if (userInfos!!.size >= 4) {
                    ViewUtils.showAll(user_avatar1, user_avatar2, user_avatar3, user_avatar4, user_avatar5)
                    ViewUtils.setImageRes(user_avatar1, R.drawable.icon_more_user)
                    ImageLoader.loadAvatar(mContext, userInfos[0].avatar, ConvertUtils.dp2px(32f), ConvertUtils.dp2px(32f), user_avatar2)
                    ImageLoader.loadAvatar(mContext, userInfos[1].avatar, ConvertUtils.dp2px(32f), ConvertUtils.dp2px(32f), user_avatar3)
                    ImageLoader.loadAvatar(mContext, userInfos[2].avatar, ConvertUtils.dp2px(32f), ConvertUtils.dp2px(32f), user_avatar4)
                    ImageLoader.loadAvatar(mContext, userInfos[3].avatar, ConvertUtils.dp2px(32f), ConvertUtils.dp2px(32f), user_avatar5)
                } else if (userInfos.size == 3) {
                    ViewUtils.hideAll(user_avatar1, user_avatar2)
                    ViewUtils.showAll(user_avatar3, user_avatar4, user_avatar5)
                    ImageLoader.loadAvatar(mContext, userInfos[0].avatar, ConvertUtils.dp2px(32f), ConvertUtils.dp2px(32f), user_avatar3)
                    ImageLoader.loadAvatar(mContext, userInfos[1].avatar, ConvertUtils.dp2px(32f), ConvertUtils.dp2px(32f), user_avatar4)
                    ImageLoader.loadAvatar(mContext, userInfos[2].avatar, ConvertUtils.dp2px(32f), ConvertUtils.dp2px(32f), user_avatar5)
                } else if (userInfos.size == 2) {
                    ViewUtils.hideAll(user_avatar1, user_avatar2, user_avatar3)
                    ViewUtils.showAll(user_avatar4, user_avatar5)
                    ImageLoader.loadAvatar(mContext, userInfos[0].avatar, ConvertUtils.dp2px(32f), ConvertUtils.dp2px(32f), user_avatar4)
                    ImageLoader.loadAvatar(mContext, userInfos[1].avatar, ConvertUtils.dp2px(32f), ConvertUtils.dp2px(32f), user_avatar5)
                } else if (userInfos.size == 1) {
                    ViewUtils.hideAll(user_avatar1, user_avatar2, user_avatar3, user_avatar4)
                    ViewUtils.show(user_avatar5)
                    ImageLoader.loadAvatar(mContext, userInfos[0].avatar, ConvertUtils.dp2px(32f), ConvertUtils.dp2px(32f), user_avatar5)
                } else {
                    ViewUtils.hideAll(user_avatar1, user_avatar2, user_avatar3, user_avatar4, user_avatar5)
                }
                ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        MoreLikeUserActivity.launch(mContext, vo.pinId)
                    }
                })
            }
        }
    }

    /**
     * Binds the author header: source label, avatar and name, follow button and talent badge. Most
     * values are read through mPinVo and authorVo, and a missing authorVo leaves the avatar and
     * name untouched.
     */
    fun bindAttention(helper: BaseViewHolder, item: T) {
        if (item is FeedAttentionVo) {
            val tv_source = helper.getView<TextView>(R.id.activity_feed_detail_folder_name)
            val vo = item

            // The organization label takes priority over the kindergarten link. A pin that is both
            // in an organization and related to a kindergarten shows the fixed organization label.
            // An orgType outside the four listed cases shows an empty string.
            if (vo.mPinVo != null && vo.mPinVo!!.isInOrgName) {
                tv_source.text = when (vo.mPinVo?.orgType) {
                   OrganizationType.AUTHED_ORGANIZATION->"认证机构"
                    OrganizationType.AUTHED_KINDERGARTEN->"口袋认证园所"
                    OrganizationType.FAMOUS_TEACHER->"特邀名师"
                    OrganizationType.INVITED_MEDIA->"特邀媒体"
                    else-> ""
                }
                ViewUtils.setTextColorRes(tv_source, R.color.text_gray)
                //认证类型，不能点击
                tv_source.setOnClickListener(null)
            } else if (vo.mPinVo != null && vo.mPinVo!!.isRelateToKindergarten) {
                tv_source.text = vo.mPinVo?.getkName()
                ViewUtils.setTextColorRes(tv_source, R.color.theme_blue_light)
                //园所，可点击跳转
                tv_source.setOnClickListener {
                    // If mPinVo has become null by the time of the click, the id falls back to 0L
                    // and the approve screen still opens.
                    val kUserId = vo.mPinVo?.getkUserId() ?: 0L
                    KtMemberApproveAct.start(mContext, kUserId)
                }
            } else {
                ViewUtils.hide(tv_source)
            }

            if (vo.authorVo != null) {
                val author_avatar = helper.getView<CustomAvatatView>(R.id.activity_feed_detail_author_avatar)
                author_avatar.loadAvatar(AVATAR_SIZE, vo.authorVo?.avatar ?: "", vo.authorVo?.level
                        ?:UserLevel.NONE, vo.authorVo?.currentTalent, vo.authorVo?.userType)

                // Authed user types and organization-verified pins open the member approve screen
                // with the pin's authorId, falling back to 0L. Every other author opens the user
                // page with the entity's own authorId.
                author_avatar.setOnClickListener {
                    val userType = vo.authorVo?.userType
                    if (UserSession.isAuthedUserType(userType) || isOrganizationVerified(vo.mPinVo)) {
                        KtMemberApproveAct.start(mContext, vo.mPinVo?.authorId ?: 0L)
                    } else {
                        UserActivity.start(mContext, vo.authorId)
                    }
                }

                helper.setText(R.id.activity_feed_detail_author_name, vo.authorVo?.userName ?: "")
            }


            // Three states are possible. A logged-out user always sees "+关注" with no color change.
            // A logged-in user viewing someone else's feed sees the follow state, drawn in one of
            // two fixed color ints. The user's own feed hides the button.
            val attention_text = helper.getView<TextView>(R.id.activity_feed_detail_follow)
            if (!UserSession.isLoggedIn()) {
                attention_text.visibility = View.VISIBLE
                attention_text.text = "+关注"
            } else if (!FeedDetailPresenter.AuthorFollowUtils.isSelf(vo.authorId)) {
                attention_text.visibility = View.VISIBLE

                if (vo.isFollow) {
                    attention_text.text = "已关注"
                    attention_text.setTextColor(-0x6e6e6f)
                } else {
                    attention_text.text = "+关注"
                    attention_text.setTextColor(-0x16b9ad)
                }
            } else {
                attention_text.visibility = View.GONE
            }

            // The click always goes to the presenter, whatever the login or follow state, and
            // refreshFollowState decides what to do. With a null callback the button does nothing.
            ViewClickUtil.setOnDebouncedClickListener(attention_text, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    callback?.refreshFollowState(vo.authorId)
                }
            })

            // Visibility follows isShowTalent. The login-required listener is attached in both
            // cases, so it fires only when the badge is shown and tapped.
            val authorTelentView = helper.getView<View>(R.id.golden_egg)
            if (vo.isShowTalent) {
                ViewUtils.show(authorTelentView)
                val currentMonth = Calendar.getInstance()[Calendar.MONTH]
            } else {
                ViewUtils.hide(authorTelentView)
            }
            ViewClickUtil.setOnLoginRequiredClickListenerForContext(authorTelentView, mContext, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.feedTalent(), "feed页")
                    AppUtils.openWebView(mContext, ReactUrls.talentUrl, "达人")
                }
            })
        }
    }

    /**
     * Sets only the tip text. The row has no listener.
     */
    fun bindDrag(helper: BaseViewHolder, item: T) {
        if (item is FeedDragVo) {
            helper.setText(R.id.scroll_tip, item.tipText)
        }
    }

    /**
     * The listener is installed before setCommentData, so it is in place for whatever views that
     * call builds. A logged-in tap records the comment event and opens the full comment screen,
     * passing the pin, feed and user ids, the tapped position and the tapped comment. A logged-out
     * tap still records the event, then opens login instead.
     */
    fun bindComment(helper: BaseViewHolder, item: T) {
        if (item is FeedCommentVo) {
            val feed_comment_view = helper.getView<KtFeedCommentItemView>(R.id.feed_comment_view)
            feed_comment_view.setCallBackListener { position, commentVo ->
                AnalyticsUtils.trackEvent(TrackEvents.AppConfig.feedComment())
                if (UserSession.isLoggedIn()) {
                    AllCommentActivity.start4(
                            mContext,
                            item.pinId, true, item.feedId, item.userId, position, commentVo)
                } else {
                    NewBaseActivity.launchActivity(mContext, LoginActivity::class.java)
                }
            }
            feed_comment_view.setCommentData(item)
        }
    }

    fun bindDesc(helper: BaseViewHolder, item: T) {
        if (item is FeedDescVo) {
            val vo = item as FeedDescVo
            helper.setText(R.id.activity_feed_detail_title, vo.title)
            // In this adapter's library, setGone(id, visible) shows the view when the flag is
            // true. The description is therefore visible only when it is non-empty.
            helper.setGone(R.id.activity_feed_detail_desc, !StringUtils.isEmpty(vo.description))
            helper.setText(R.id.activity_feed_detail_desc, vo.description)
            // The original-content badge appears only when the tags parsed from vo.tag contain
            // that exact literal. Any other tag set hides it, which also resets a recycled row.
            val mCourseTags = AppUtils.parseCourseTags(vo.tag)
            if (mCourseTags.contains("原创")) {
                ViewUtils.show(helper.getView(R.id.org_sign_detail))
            } else {
                ViewUtils.hide(helper.getView<View>(R.id.org_sign_detail))
            }
        }
    }

    /**
     * Shows the folder's name, its creator, its item count and up to four cover thumbnails.
     * Tapping the row opens the folder. getAuthorVo() must be non-null when binding, and
     * getFolderId() must be non-null when tapping, or the !! throws.
     */
    fun bindFolder(helper: BaseViewHolder, item: T) {
        if (item is FeedDetailViewVo) {
            val one = helper.getView<ImageView>(R.id.avatar1)
            val two = helper.getView<ImageView>(R.id.avatar2)
            val three = helper.getView<ImageView>(R.id.avatar3)
            val four = helper.getView<ImageView>(R.id.avatar4)
            val folder_name = helper.getView<TextView>(R.id.folderName)
            val folder_author = helper.getView<TextView>(R.id.folderAuthor)
            val folder_count = helper.getView<TextView>(R.id.feedCount)
            val vo = item as FeedDetailViewVo
            ViewUtils.setText(vo.getFolderName(), folder_name)
            ViewUtils.setText(vo.getAuthorVo()!!.userName + "创建的口袋", folder_author)
            // For example, a folder pin count of 12 shows "12篇", and an author named Lin shows
            // "Lin创建的口袋".
            ViewUtils.setText(vo.getFolderPinCount().toString() + "篇", folder_count)

            if (ViewFormatUtils.isCollectionNotEmpty(vo.getFolderCoverImgs())) {
                // A single cover is resized to a ConvertUtils.dp2px(46f) square and the other three slots are
                // hidden. Two to four covers load at ConvertUtils.dp2px(22f) each; covers past the fourth are
                // ignored.
                if (vo.getFolderCoverImgs().size == 1) {
                    ViewUtils.hideAll(two, three, four)
                    val one_params = one.layoutParams
                    one_params.width = ConvertUtils.dp2px(46f)
                    one_params.height = ConvertUtils.dp2px(46f)
                    one.layoutParams = one_params
                    ImageLoader.loadCover(mContext, vo.getFolderCoverImgs()!![0], one, ConvertUtils.dp2px(46f), ConvertUtils.dp2px(46f))
                } else if (vo.getFolderCoverImgs().size == 2) {
                    ImageLoader.loadCover(mContext, vo.getFolderCoverImgs()!![0], one, ConvertUtils.dp2px(22f), ConvertUtils.dp2px(22f))
                    ImageLoader.loadCover(mContext, vo.getFolderCoverImgs()!![1], two, ConvertUtils.dp2px(22f), ConvertUtils.dp2px(22f))
                } else if (vo.getFolderCoverImgs().size == 3) {
                    ImageLoader.loadCover(mContext, vo.getFolderCoverImgs()!![0], one, ConvertUtils.dp2px(22f), ConvertUtils.dp2px(22f))
                    ImageLoader.loadCover(mContext, vo.getFolderCoverImgs()!![1], two, ConvertUtils.dp2px(22f), ConvertUtils.dp2px(22f))
                    ImageLoader.loadCover(mContext, vo.getFolderCoverImgs()!![2], three, ConvertUtils.dp2px(22f), ConvertUtils.dp2px(22f))
                } else if (vo.getFolderCoverImgs().size >= 4) {
                    ImageLoader.loadCover(mContext, vo.getFolderCoverImgs()!![0], one, ConvertUtils.dp2px(22f), ConvertUtils.dp2px(22f))
                    ImageLoader.loadCover(mContext, vo.getFolderCoverImgs()!![1], two, ConvertUtils.dp2px(22f), ConvertUtils.dp2px(22f))
                    ImageLoader.loadCover(mContext, vo.getFolderCoverImgs()!![2], three, ConvertUtils.dp2px(22f), ConvertUtils.dp2px(22f))
                    ImageLoader.loadCover(mContext, vo.getFolderCoverImgs()!![3], four, ConvertUtils.dp2px(22f), ConvertUtils.dp2px(22f))
                }
            }

            ViewClickUtil.setOnDebouncedClickListener(helper.itemView, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.feedFolder(), "title={" + vo.getFolderName() + "}")
                    FolderDetailActivity.openById(mContext, vo.getFolderId()!!)
                }
            })
        }
    }

    /**
     * Lays out the main media. A video is shown as a sized player with a poster, and an image is
     * sized and cropped to its piece. The bottom margin and caption below run for every
     * FeedFileViewVo, including ones whose fileType is null or neither video nor image.
     */
    fun bindFile(helper: BaseViewHolder, item: T) {
        if (item is FeedFileViewVo) {
            var vo = item

            val fileViewVo = vo.fileViewVo
            val fileType = fileViewVo?.fileType


            if (fileType != null) {
                when (fileType) {
                    FileType.VIDEO -> {
                        val image_file = helper.getView<View>(R.id.feed_media_image)
                        image_file.visibility = View.GONE

                        val video_file = helper.getView<View>(R.id.feed_media_video_layout)
                        video_file.visibility = View.VISIBLE
                        // For example, with CONTENT_WIDTH 1060, a 1920 by 1080 video gets a height
                        // of 596. A 1080 by 1920 video would be 1884, so it is capped at 1060.
                        val imgHeight = calcImageHeight(fileViewVo.imgWidth, fileViewVo.imgHeight)
                        val layoutParams = video_file.layoutParams
                        layoutParams.height = imgHeight
                        video_file.layoutParams = layoutParams

                        // The poster thumbnail is requested at the exact box the player occupies,
                        // CONTENT_WIDTH by the computed height. The video itself plays from the
                        // URL built from the file's hash name through the JZMediaExo engine, and
                        // an absent fileName becomes an empty title.
                        val path = AppUtils.getThumbnailUrl(fileViewVo.getCoverHashName(), CONTENT_WIDTH, imgHeight, false)
                        val videoPath = AppUtils.buildImageUrl(fileViewVo.getHashName())
                        val jzMediaPlayer = helper.getView<JzvdStd>(R.id.feed_media_jzvideo)
                        Logger.debug(BaseQuickAdapter.TAG, "feedvideoUrl: $videoPath")
                        Logger.debug(BaseQuickAdapter.TAG, "fillMainContent [" + jzMediaPlayer.hashCode() + "] position=" + helper.layoutPosition)
                        jzMediaPlayer.setUp(videoPath, fileViewVo.fileName ?: "", 0, JZMediaExo::class.java)



                        loadImage(mContext, path, jzMediaPlayer.posterImageView)
                    }
                    FileType.IMAGE -> {
                        val video_file = helper.getView<View>(R.id.feed_media_video_layout)
                        video_file.visibility = View.GONE

                        val image_file = helper.getView<ImageView>(R.id.feed_media_image)
                        image_file.visibility = View.VISIBLE

                        val imageScaleUrl = getFileImageUrl(vo)
                        var layoutParams = image_file.layoutParams
                        // A nonzero realW or realH fixes that dimension in pixels, and zero falls
                        // back to match-parent width or wrap-content height. For example, a realW
                        // of 0 and a realH of 400 give a full-width view 400px tall.
                        layoutParams.width = if (vo.realW != 0) vo.realW else ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.height = if (vo.realH != 0) vo.realH else ViewGroup.LayoutParams.WRAP_CONTENT
                        image_file.layoutParams = layoutParams
                        loadFileImage(mContext, imageScaleUrl, image_file, vo)

                        // The same image view gets a debounced tap that opens the photo viewer and
                        // a delayed-click listener that opens the attachment. Both pass this item
                        // to the presenter.
                        ViewClickUtil.setOnDebouncedClickListener(image_file, object : ViewClickUtil.ClickAction {
                            override fun perform() {
                                callback?.openPhotoViewer(item as FeedFileViewVo)
                            }
                        })
                        ViewClickUtil.setOnDelayedClickListener(image_file, object : ViewClickUtil.DelayedAction {
                            override fun execute() {
                                callback?.openAttachment(item as FeedFileViewVo)
                            }
                        })
                    }
                    else -> {}
                }
            }

            val layout = helper.getView<FrameLayout>(R.id.feed_media_root)
            val params = layout.layoutParams as ViewGroup.MarginLayoutParams

            helper.setText(R.id.feed_media_desc, fileViewVo?.description)
            // Of a cropped image, only the bottom piece keeps the ConvertUtils.dp2px(10f) gap and the caption.
            // Top and middle pieces get a zero bottom margin and no caption. Uncropped images
            // behave like the bottom piece.
            if (vo.isCrop) {
                if (vo.isCropBottom) {
                    params.bottomMargin = ConvertUtils.dp2px(10f)
                    helper.setGone(R.id.feed_media_desc, !StringUtils.isEmpty(fileViewVo?.description))
                } else {
                    params.bottomMargin = ConvertUtils.dp2px(0f)
                    helper.setGone(R.id.feed_media_desc, false)
                }
            } else {
                params.bottomMargin = ConvertUtils.dp2px(10f)
                helper.setGone(R.id.feed_media_desc, !StringUtils.isEmpty(fileViewVo?.description))
            }
            layout.layoutParams = params
        }
    }

    /**
     * Shows the product recommendations only when advLists is non-empty, and otherwise hides both
     * the container and the item view. switchMode receives the product count, and setRecommendData
     * receives a new mutable copy of the list.
     */
    fun bindRecommend(helper: BaseViewHolder, item: T) {
        if (item is FeedRecommendVo) {
            val vo = item

            val productList = vo.advLists
            val recommentRootView = helper.getView<View>(R.id.recomment_rootview)
            val recommentSingleMulti = helper.getView<KtFeedRecommendItemView>(R.id.view_recommend_singlemulti)

            if (ViewFormatUtils.isCollectionNotEmpty(productList)) {

                ViewUtils.showAll(recommentRootView, recommentSingleMulti)
                recommentSingleMulti.switchMode(productList?.size ?: 0)
                // Each product tap records "FEED_SPTJ" with the pin id, the article title and the
                // product title, using the parameter keys exactly as written. It then routes to
                // the product entity with the url defaulting to "" and the id to -1. The !! throws
                // if the tapped product or its entityType is null.
                recommentSingleMulti.setCallBackListener { productViewVo ->
                    val params = HashMap<String, String>()
                    params["pinId"] = vo.pinId.toString()
                    params["文章标题"] = vo.title ?: ""
                    params["商品标题 "] = productViewVo?.title ?: ""
                    AnalyticsUtils.trackEventWithParams("FEED_SPTJ", params)
                    EntityRouter.openEntity(
                            mContext,
                            productViewVo?.entityType!!,
                            productViewVo?.url ?: "",
                            productViewVo?.entityId ?: -1L)
                }
                recommentSingleMulti.setRecommendData(productList?.toMutableList())
            } else {
                ViewUtils.hideAll(recommentRootView, recommentSingleMulti)
            }
        }
    }

    /**
     * The container is cleared first because holders are recycled, and tags from an earlier item
     * would otherwise stay. It then inflates one tag view per string, but only when
     * ViewFormatUtils.allNotNull accepts tagArray. Each tag records an analytics event and opens
     * the tag search results for that tag.
     */
    fun bindTag(helper: BaseViewHolder, item: T) {
        if (item is FeedTagVo) {
            val vo = item as FeedTagVo
            val tagContainer = helper.getView<FlexboxLayout>(R.id.activity_feed_detail_tag_group)
            tagContainer.removeAllViews()

            if (ViewFormatUtils.allNotNull(vo.tagArray)) {
                for (tag in vo.tagArray!!) {
                    val tagItemLayout = LayoutInflater.from(mContext).inflate(R.layout.item_tag_view, tagContainer, false)
                    val tagName = tagItemLayout.findViewById<TextView>(R.id.tag_name)
                    ViewUtils.setText(tag, tagName)
                    ViewClickUtil.setOnDebouncedClickListener(tagName, object : ViewClickUtil.ClickAction {
                        override fun perform() {
                            AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.feedTag(), "title={$tag}")
                            TagResultActivity.launch(mContext, tag)
                        }
                    })
                    tagContainer.addView(tagItemLayout)
                }
            }
        }
    }

    /**
     * A null holder is ignored. Any view type not among the ten constants falls through without
     * binding, leaving the row's views as inflated or as last bound.
     */
    override fun convert(holder: BaseViewHolder?, item: T) {
        if (holder == null) {
            return
        }

        val viewType = holder.itemViewType
        if (viewType == ATTENTION_TYPE) {//关注item
            bindAttention(holder, item)
        } else if (viewType == DYNAMIC_TYPE) {//标题描述
            bindDesc(holder, item)
        } else if (viewType == MAIN_CONTENT_TYPE) {//主内容
            bindFile(holder, item)
        } else if (viewType == TAG_TYPE) {//标签
            bindTag(holder, item)
        } else if (viewType == FOLDER_TYPE) {//所在口袋
            bindFolder(holder, item)
        } else if (viewType == RECOMMEND_TYPE) {//推荐商品
            bindRecommend(holder, item)
        } else if (viewType == COMMENT_TYPE) {//评论
            bindComment(holder, item)
        } else if (viewType == CENTER_DRAG_TYPE) {//拖动到评论 提示文字
            bindDrag(holder, item)
        } else if (viewType == LIKE_TYPE) {//喜欢数
            bindLike(holder, item)
        } else if (viewType == DOWN_LOAD_TYPE) {//素材下载、投稿
            bindDownLoad(holder, item)
        }

    }

    /**
     * Returns true only for a non-null pin that is in an organization and whose orgType is one of
     * the four verified kinds, which are the same four that bindAttention labels. Every other
     * combination returns false, including a null orgType.
     */
    fun isOrganizationVerified(vo: FeedDetailViewVo?): Boolean {
        if (vo != null && vo.isInOrgName) {
            val orgType = vo.orgType
            if (orgType != null) {
                when (orgType) {
                    OrganizationType.AUTHED_ORGANIZATION,OrganizationType.AUTHED_KINDERGARTEN,
                    OrganizationType.FAMOUS_TEACHER,OrganizationType.INVITED_MEDIA
                    -> return true
                }
                return false
            }
            return false
        }
        return false
    }

    /**
     * Open so a subclass can change how the video poster is loaded. The base version loads it as a
     * thumbnail.
     */
    open fun loadImage(context: Context?, path: String?, view: ImageView?) {
        ImageLoader.loadThumb(context, path, view)
    }

    /**
     * Open so a subclass can replace image loading. The crop flags are checked in order top, then
     * bottom, so an item flagged both ways loads as the top piece. A cropped item with neither
     * flag loads centered.
     */
    open fun loadFileImage(context: Context?, path: String?, view: ImageView?, item: FeedFileViewVo) {
        if (item.isCrop) {
            if (item.isCropTop) {
                ImageLoader.loadCropTop(context, path, view)
            } else if (item.isCropBottom) {
                ImageLoader.loadCropBottom(context, path, view)
            } else {
                ImageLoader.loadCropCenter(context, path, view)
            }
        } else {
            ImageLoader.loadUncropped(context, path, view)
        }
    }

    /**
     * Scales the source aspect ratio to CONTENT_WIDTH and caps the result at CONTENT_WIDTH, so
     * tall media never exceeds a square. For example, 800 by 600 at a width of 1060 gives 795.
     * Float division makes a zero width give Int.MAX_VALUE, which is capped to CONTENT_WIDTH,
     * while a zero width and zero height give 0.
     */
    fun calcImageHeight(width: Int, height: Int): Int {
        val h = (height * 1.0f / width * CONTENT_WIDTH).toInt()
        return if (h <= CONTENT_WIDTH) {
            h
        } else {
            CONTENT_WIDTH
        }
    }

    /**
     * A non-null showUrl is returned as is. Otherwise the URL is built from the file's hash name
     * with zero sizes, the boolean true and the feed author's name from the presenter, which is
     * null when callback is null. The two !! lines run before that choice, so fileViewVo must be
     * non-null whenever realW or realH is zero, even if showUrl is set.
     */
    fun getFileImageUrl(item: FeedFileViewVo): String {
        val w = if (item.realW == 0) item.fileViewVo!!.imgWidth else item.realW
        val h = if (item.realH == 0) item.fileViewVo!!.imgHeight else item.realH

        return item.showUrl
                ?: ShareTags.buildImageUrl(item.fileViewVo!!.hashName, 0, 0, true, callback?.feedDetail?.authorVo?.userName)
    }

    /**
     * Looks up the player inside the given row view. If a global current player exists and its
     * current URL is in this player's data source, every video is released. A null view, no player
     * in the row, no current player or no data source leaves playback running.
     */
    fun releaseVideoIfPlaying(view: View?) {
        if (view != null) {
            val jzvd = view.findViewById<Jzvd>(R.id.feed_media_jzvideo)
            if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null) {
                if (jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    Jzvd.releaseAllVideos()
                }
            }
        }
    }
}
