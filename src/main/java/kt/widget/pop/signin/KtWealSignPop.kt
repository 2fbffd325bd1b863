/*
 * Shows a sign-in reward popup whose lower half is one of three stub layouts, chosen by gift type.
 * onInitViews binds the header and the ViewStub from the base layout. showGift then sets the
 * stub's layout and makes it visible to inflate it. Next, bindGift looks up the inflated views and
 * fills them, and the header is shown or hidden last. A ViewStub inflates only once, so a later
 * showGift call keeps the first layout even if the type differs.
 */
package kt.widget.pop.signin

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.ui.activity.CourseDetailActivity
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

import java.util.Date

import app.track.TrackEvents

import kt.bean.weal.WelfareGiftVo
import kt.beldario.activity.feed.KtFeedDetailActivity

class KtWealSignPop(context: Context) : BasicFunctionPopWindow(context) {

    // Gift types; each one picks its own stub layout and content
    companion object TypeConstants {
        private val DEFAULT_TYPE = 0
        private var feedType = 1
        private var courseType = 2
        private var unlockType = 3

        /**
         * Types are compared by value in showGift and bindGift. Type 0 matches none of them, so it
         * gets the same layout and binding as the unlock type but keeps the header, because only
         * unlockType hides it.
         */
        fun getTypeDefault(): Int {
            return DEFAULT_TYPE
        }

        fun getTypeUnlock(): Int {
            return unlockType
        }

        fun getTypeFeed(): Int {
            return feedType
        }

        fun getTypeCourse(): Int {
            return courseType
        }
    }

    private var tipsView: TextView? = null
    private var descView: TextView? = null
    private var bgLayout: View? = null
    private var headLayout: View? = null
    private var headTitle: TextView? = null
    private var headContent: TextView? = null
    private var replaceStub: ViewStub? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var submitView: TextView? = null
    private var coverImage: ImageView? = null
    private var priceTypeView: TextView? = null
    private var priceView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.pop_score_weal
    }

    /**
     * These ids belong to the stub layouts, so the lookup only finds them after the stub has been
     * inflated. This is why bindGift calls it after showGift has made the stub visible.
     */
    private fun bindContentViews() {
        titleView = contentView?.findViewById(R.id.txt_pop_weal_title)
        subtitleView = contentView?.findViewById(R.id.txt_pop_weal_subtitle)
        submitView = contentView?.findViewById(R.id.txt_pop_weal_submit)
        coverImage = contentView?.findViewById(R.id.img_pop_weal)
        priceTypeView = contentView?.findViewById(R.id.txt_pop_weal_pricetype)
        priceView = contentView?.findViewById(R.id.txt_pop_weal_price)
        tipsView = contentView?.findViewById(R.id.txt_pop_weal_tips)
        descView = contentView?.findViewById(R.id.txt_pop_weal_desc)
        bgLayout = contentView?.findViewById(R.id.layout_weal_bg)
    }

    /**
     * Binds only the views in the base layout; the stub's contents do not exist yet.
     */
    override fun onInitViews() {
        headLayout = contentView?.findViewById(R.id.layout_pop_head)
        headTitle = contentView?.findViewById(R.id.txt_pop_weal_head_title)
        headContent = contentView?.findViewById(R.id.txt_pop_weal_head_content)
        replaceStub = contentView?.findViewById(R.id.viewstub_replace)
    }


    fun showGift(type: Int, gft: WelfareGiftVo?, days: Int, points: Int): BasicFunctionPopWindow {
        replaceStub?.let {
            // Type 1 selects pop_vs_score_weal2 and type 2 selects pop_vs_score_weal3. Types 0 and
            // 3, and any other value, fall through to pop_vs_score_weal1.
            it.layoutResource = if (type == feedType) {
                R.layout.pop_vs_score_weal2
            } else if (type == courseType) {
                R.layout.pop_vs_score_weal3
            } else {
                R.layout.pop_vs_score_weal1
            }
        }
        // Making the stub visible inflates the chosen layout in its place, so this must come
        // before bindGift.
        replaceStub?.visibility = View.VISIBLE
        bindGift(type, gft)

        // With no header above it, the unlock type rounds all corners of the background. The other
        // types show the header and round only the bottom corners.
        if (type == unlockType) {
            ViewUtils.hideView(headLayout)
            ViewUtils.setBackgroundResource(bgLayout, R.drawable.rect_white_corner_all_6dp)
        } else {
            ViewUtils.showView(headLayout)
            ViewUtils.setBackgroundResource(bgLayout, R.drawable.rect_white_corner_bottom_6dp)

            // For example, days 3 and points 20 give "恭喜您连续签到3天" and "获得翻倍 20积分 奖励". A days value
            // of 1 or 0 gives "签到成功" and "获得 20 积分".
            val title = if (days > 1) "恭喜您连续签到${days}天" else "签到成功"
            ViewUtils.setText(title, headTitle)

            val content = if (days > 1) "获得翻倍 ${points}积分 奖励" else "获得 $points 积分"
            ViewUtils.setText(content, headContent)
        }

        // Returns the popup so the caller can chain a show call.
        return this
    }


    /**
     * Fills the cover, texts and submit action for one gift type. When gft is null, the title,
     * desc and fakePrice texts render as the literal "null", because toString is called on a
     * nullable value.
     */
    private fun bindGift(type: Int, giftVo: WelfareGiftVo?) {
        bindContentViews()
        if (type == courseType) {
            // The course cover loads at 90x123 dp, while the other types use a 90x90 dp square.
            ImageLoader.loadImage(mContext, giftVo?.coverImg, coverImage, ConvertUtils.dp2px(90f), ConvertUtils.dp2px(123f))
            ViewUtils.setText("并获得", titleView)
            ViewUtils.setText(giftVo?.title.toString(), subtitleView)
            ViewUtils.setText(giftVo?.desc.toString(), descView)
            ViewUtils.setText("限时免费", priceTypeView)
            ViewUtils.setText("¥ ${giftVo?.fakePrice}", priceView)
            priceView?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            ViewUtils.setText("仅限今日可看哦，过期无法免费看", tipsView)
            ViewUtils.setText("前往查看", submitView)
            ViewClickUtil.setOnDebouncedClickListener(submitView, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // The click first tracks the event with the gift title, then dismisses the
                    // popup. It opens the course only when entityId is non-null and above 0; for
                    // example, an id of 0 just closes the popup.
                    val eventName = TrackEvents.welfareCourseEvent()
                    AnalyticsUtils.trackEventWithParams(eventName,
                            TrackEvents.buildParams("title", giftVo?.title.toString()))
                    dismissWithAnimation()
                    giftVo?.entityId?.let { entityId ->
                        if (entityId > 0L) {
                            CourseDetailActivity.start(mContext, entityId, null)
                        }
                    }
                }
            })
        } else if (type == feedType) {
            ImageLoader.loadImage(mContext, giftVo?.coverImg, coverImage, ConvertUtils.dp2px(90f), ConvertUtils.dp2px(90f))
            ViewUtils.setText("并获得", titleView)
            ViewUtils.setText(giftVo?.title.toString(), subtitleView)
            ViewUtils.setText("限时领取", priceTypeView)
            ViewUtils.setText("¥ ${giftVo?.fakePrice}", priceView)
            priceView?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            ViewUtils.setText("仅限今日可领哦，过期无法领取", tipsView)
            ViewUtils.setText("前往领取", submitView)
            ViewClickUtil.setOnDebouncedClickListener(submitView, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    val eventName = TrackEvents.welfareFeedEvent()
                    AnalyticsUtils.trackEventWithParams(eventName,
                            TrackEvents.buildParams("title", giftVo?.title.toString()))
                    dismissWithAnimation()
                    giftVo?.entityId?.let { entityId ->
                        if (entityId > 0L) {
                            KtFeedDetailActivity.start(mContext, entityId)
                        }
                    }
                }
            })
        } else {
            ImageLoader.loadImage(mContext, giftVo?.coverImg, coverImage, ConvertUtils.dp2px(90f), ConvertUtils.dp2px(90f))
            // The unlock date is formatted as "M.d", and the current date is used when unlockDate
            // is null. For example, 5 March becomes "3.5号签到我们将额外送出". The price, tips and desc
            // views are not set in this branch.
            ViewUtils.setText("${TimeUtils.date2String(giftVo?.unlockDate ?: Date(), "M.d")}号签到我们将额外送出", titleView)
            ViewUtils.setText(giftVo?.title.toString(), subtitleView)
            ViewUtils.setText("我知道了", submitView)
            // The unlock branch only dismisses the popup, with no tracking or navigation.
            ViewClickUtil.setOnDebouncedClickListener(submitView, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    dismissWithAnimation()
                }
            })
        }
    }

}
