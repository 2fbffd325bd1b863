/*
 * Drives the feed detail's bottom bar of like, comment, share and star controls, on top of
 * FeedDetailBottomBase. bindView has to run first, because it fills every lateinit view field and
 * each later method reads those fields, so calling them before binding throws. The setters hand
 * counts and states to FeedGuideHelper, which draws them into the views, and getCommentCount reads
 * the count back from the comment view's text. onViewCreated shows the bar and wires the clicks.
 * Like, favorite and share go to the presenter, and comment opens the comment list or the login
 * screen.
 */
package kt.beldario.activity.feed.attachment

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.track.TrackEvents
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.ui.activity.AllCommentActivity
import com.velbemex.client.ui.activity.mall.FeedGuideHelper
import kt.beldario.activity.feed.category.FeedDetailPresenter
import kt.beldario.activity.feed.share.FeedDetailBottomBase
import kt.widget.KtCustomDiagramTextView

class FavoriteBarViewImpl(presenter: FeedDetailPresenter, mContext: Activity):FeedDetailBottomBase(presenter,mContext),
                             FavoriteBarView{


    private lateinit  var likeCustomView:KtCustomDiagramTextView


    private lateinit var mTxtFeedBottomFavoriteShare: KtCustomDiagramTextView

    private lateinit var   mTxtFeedBottomFavoriteComment: KtCustomDiagramTextView

    private lateinit var   mTxtFeedBottomFavoriteStar: TextView

    private lateinit var    mTxtFeedBottomFavoriteLayout:FrameLayout

    private lateinit  var rootView:View







    /**
     * If an id is missing or finds a view of another type, its cast throws and binding stops
     * there.
     */
    override fun bindView(mControllView: View) {

         likeCustomView = mControllView.findViewById(R.id.txt_feed_bottom_favorite_like) as KtCustomDiagramTextView
         mTxtFeedBottomFavoriteComment = mControllView.findViewById(R.id.txt_feed_bottom_favorite_comment) as KtCustomDiagramTextView
         mTxtFeedBottomFavoriteShare = mControllView.findViewById(R.id.txt_feed_bottom_favorite_share) as KtCustomDiagramTextView
        mTxtFeedBottomFavoriteStar = mControllView.findViewById(R.id.txt_feed_bottom_favorite_star) as TextView
        mTxtFeedBottomFavoriteLayout = mControllView.findViewById(R.id.txt_feed_bottom_favorite_layout) as FrameLayout;
        rootView =mControllView.findViewById(R.id.bottom_favorite_layout) as View


    }

    override fun setLikeCount(count: Int) {
        FeedGuideHelper.setTipsText(likeCustomView,count)
    }

    /**
     * true is passed to FeedGuideHelper.setLikeIcon as state 1, false as state 2.
     */
    override fun setLiked(liked: Boolean) {
        if (liked){
            FeedGuideHelper.setLikeIcon(likeCustomView,1)

        }else {
            FeedGuideHelper.setLikeIcon(likeCustomView,2)

        }
    }

    /**
     * Same mapping as setLiked: starred gives 1 and anything else gives 2 for setCollectedState.
     */
    override fun setStarred(starred: Boolean) {
        FeedGuideHelper.setCollectedState(mTxtFeedBottomFavoriteStar, if ((starred)) 1 else  2)
    }

    /**
     * This method itself only runs FeedGuideHelper.animateMainImg on the like view; it sets no
     * count or icon.
     */
    override fun clearLike() {
        FeedGuideHelper.animateMainImg(likeCustomView)
    }

    /**
     * Reads the count back from the text on screen. It gives 0 when StringUtils.isEmpty is true for the text or when
     * the text does not parse as an Int.
     */
    override fun getCommentCount(): Int {
        val tipsTextStr = mTxtFeedBottomFavoriteComment.tipsTextStr
        var  count =0;
        if (!StringUtils.isEmpty(tipsTextStr)) {
            try {
                // For example, the text "12" gives 12, while "1.2k" throws, the catch swallows it,
                // and count stays 0.
                count = tipsTextStr.toInt()
            } catch (e: Exception) {
            }
        }
        return count;
    }

    override fun setCommentCount(count: Int) {
        FeedGuideHelper.setTipsText(mTxtFeedBottomFavoriteComment,count)
    }

    /**
     * Tells FeedDetailBottomBase that this bar is the attachment layout type.
     */
    override val layoutType: Int
        get() = FeedDetailBottomBase.Companion.typeAttachment

    override fun onViewCreated() {
        rootView.visibility =View.VISIBLE
        // Favorite and like use the login-required listener with this activity. Share and comment
        // use only the debounced listener, so the comment handler checks login itself. With a null
        // presenter, the presenter calls are skipped.
        ViewClickUtil.setOnLoginRequiredClickListener(mTxtFeedBottomFavoriteLayout,activity,object :ViewClickUtil.ClickAction{
            override fun perform() {
                presenter?.trackAndShowFavorite(false);
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(mTxtFeedBottomFavoriteShare,object : ViewClickUtil.ClickAction {
            override fun perform() {
                presenter?.showSharePop(false)
            }
        })

        ViewClickUtil.setOnLoginRequiredClickListener(likeCustomView,activity,object : ViewClickUtil.ClickAction {
            override fun perform() {
                presenter?.toggleLike()
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(mTxtFeedBottomFavoriteComment,object : ViewClickUtil.ClickAction {
            override fun perform() {
                AnalyticsUtils.trackEvent(TrackEvents.AppConfig.commentClickEvent())
                if(UserSession.isLoggedIn()){
                    // If the presenter or its feed detail is null, the feed ids and user id fall
                    // back to 0; -1 and null are passed unchanged.
                    AllCommentActivity.start4(activity,presenter?.feedId?:0,true,presenter?.feedDetail?.feedId?:0,presenter?.feedDetail?.userId?:0,-1,null)
                }else{
                    NewBaseActivity.launchActivity(activity, LoginActivity::class.java);
                }
            }
         });



    }

    /**
     * The order is like, comment, share, star; the favorite layout and the root view are not in
     * it.
     */
    override fun getFavoriteViews(): Array<View?> {
     return  arrayOf(likeCustomView,mTxtFeedBottomFavoriteComment,mTxtFeedBottomFavoriteShare,mTxtFeedBottomFavoriteStar)

    }
}
