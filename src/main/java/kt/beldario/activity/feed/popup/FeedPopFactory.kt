/*
 * Builds the feed detail screen's popup windows from integer type ids, using the activity as
 * context and the presenter held by the base factory. Callers read an id from the companion's
 * getters and call createPop, which makes a new popup on every call. For some types it attaches
 * listeners first. The notice popup counts its dismissals in AppPreferences, the delete
 * confirmation calls the presenter's cancelFollow, and the member popup opens a web page. Ids
 * outside 0 to 10 return null.
 */
package kt.beldario.activity.feed.popup

import android.app.Activity
import android.widget.PopupWindow
import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.velbemex.client.widget.pop.FeedDetailDownLoadPop
import com.velbemex.client.widget.pop.popforfeedattachment.WarnDownLoadPop
import com.velbemex.client.widget.pop.popforfeedattachment.WarnToPcDownLoadPop
import kt.beldario.activity.feed.category.FeedDetailPresenter
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.web.react.ReactUrls
import kt.widget.pop.KtOpenNoticePop
import kt.widget.pop.KtToBeMemberPop
import kt.widget.pop.favorite.FavoriteStarPop
import kt.widget.pop.market.MarketCommentPop
import kt.widget.pop.point.KtPointToCashPop
import kt.widget.pop.purchase.PurchaseSuccessCompatPop
import kt.widget.pop.share.KtShareCustomPop

class FeedPopFactory(p: FeedDetailPresenter,val mContext: Activity):AbstractPopFactory<FeedDetailPresenter>(p) {
    /**
     * The private ids run 0 to 10 and must stay distinct, because createPop compares them one by
     * one; only the getters are public.
     */
    companion object PopTypeIds{
        private  val TYPE_SHARE = 0

        private  val TYPE_FAVORITE_STAR =  1

        private  val TYPE_MARKET_COMMENT = 2

        private  val TYPE_NOTICE = 3

        private  val TYPE_DELETE  = 4

        private val TYPE_DOWNLOAD  = 5

        private val TYPE_MEMBER = 6

        private  val  TYPE_PC_DOWNLOAD = 7

        private val TYPE_WARN_DOWNLOAD = 8

        private val TYPE_PURCHASE = 9

        private val TYPE_POINT_TO_CASH = 10

          val shareType :Int
             get() {
                return TYPE_SHARE
            }

        val  favoriteStarType :Int
          get(){
               return  TYPE_FAVORITE_STAR
            }

        val deleteType: Int
            get() = TYPE_DELETE

        val downloadType: Int
            get() = TYPE_DOWNLOAD

        val marketCommentType: Int
            get() = TYPE_MARKET_COMMENT

        val noticeType: Int
            get() = TYPE_NOTICE

        val pointToCashType: Int
            get() = TYPE_POINT_TO_CASH

        val purchaseType: Int
            get() = TYPE_PURCHASE

        val memberType: Int
            get() = TYPE_MEMBER

        val pcDownloadType: Int
            get() = TYPE_PC_DOWNLOAD

        val warnDownloadType: Int
            get() = TYPE_WARN_DOWNLOAD
    }


    /**
     * T is an unchecked cast, so a caller asking for the wrong popup subtype fails where it uses
     * the result.
     */
    override fun <T : BasicFunctionPopWindow> createPop(type: Int): T? {
        if (type == TYPE_SHARE){
            return  KtShareCustomPop<Any>(mContext) as T
        }else if (type == TYPE_FAVORITE_STAR){
            return  FavoriteStarPop(mContext,mPresenter)   as  T
        }else if (type == TYPE_MARKET_COMMENT){
            return  MarketCommentPop(mContext)   as  T

        }else if (type == TYPE_NOTICE){
            // The notice image is fixed, and dismissals go through the shared PopDismissListener
            // object.
            val widow = KtOpenNoticePop(mContext);
            widow.setNoticeImage(R.drawable.open_setting_notice_for_add2folder);
            widow.setOnDismissListener(PopDismissListener)
            return  widow    as  T
        } else if (type == TYPE_DELETE) {
            // A plain confirmation popup; on confirm it checks the presenter for null, then calls
            // its cancelFollow.
            val widow = BasicFunctionPopWindow(mContext, "确认删除？")
            widow!!.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
                override fun onConfirm() {
                    if (null != mPresenter) {
                        mPresenter!!.cancelFollow()
                    }
                }


            })
            return    widow as T
        } else if (type == TYPE_DOWNLOAD) {
            return    FeedDetailDownLoadPop(mContext) as T
        } else if (type == TYPE_MEMBER) {
            val   toBeMemberPop =  KtToBeMemberPop(mContext)
            // On confirm it opens ReactUrls.lessonPlanBoutiqueUrl through
            // KtMemberIdsPageNeoAdapter.navigate, using the factory's activity as context.
            toBeMemberPop!!.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
                override fun onConfirm() {
                    KtMemberIdsPageNeoAdapter
                        .navigate(
                            this@FeedPopFactory.mContext,
                            ReactUrls.lessonPlanBoutiqueUrl

                        )
                }
            })
            return   toBeMemberPop as T
        } else if (type == TYPE_PC_DOWNLOAD) {
            return    WarnToPcDownLoadPop(mContext) as T
        } else if (type == TYPE_WARN_DOWNLOAD) {
            val warnDownLoagPop = WarnDownLoadPop(mContext)
            return    warnDownLoagPop as T
        } else if (type == TYPE_PURCHASE) {
        return PurchaseSuccessCompatPop(mContext) as T
    } else if (type == TYPE_POINT_TO_CASH) {
        return    KtPointToCashPop(mContext) as T
    }

        return   null
    }



    /**
     * 监听pop消失后面的动作
     */
    private object PopDismissListener : PopupWindow.OnDismissListener {

        override fun onDismiss() {
            AppPreferences.incrementOpenSettingNoticeCount()
        }
    }



}
