/*
 * Drives the attachment bar at the bottom of a feed detail page. It binds its views once, then on
 * each confirmed detail it shows the first attachment's name and a square cover, picks the action
 * button's text and styling, and wires the button's click. The click checks future-free status,
 * favorite state and membership in turn. It then shows a toast, downloads the attachment, opens a
 * share popup through the presenter, or asks the presenter to add the item to the user's
 * resources. onConfirm writes feedDetail and deleteFile reads it, so bindView must run first and
 * onConfirm must set the field before the texts are chosen.
 */
package kt.beldario.activity.feed.attachment

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.beizi.fusion.R as FusionR
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.FeedDetailViewVo
import com.velbemex.client.entity.FileViewVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import app.image.ImageLoader
import app.track.TrackEvents
import app.checkout.FeedDetailPresenter.Companion as MemberState
import kt.beldario.activity.feed.category.FeedDetailPresenter
import kt.beldario.activity.feed.share.FeedDetailBottomBase

import java.io.File

class AttachmentView(feedViewer: FeedDetailPresenter, mContext: Activity) : FeedDetailBottomBase(feedViewer, mContext), PurchaseCallback {

    /**
     * All view fields are lateinit and assigned only in bindView; touching any of them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mAttachmentCover: ImageView
    private lateinit var mAttachmentName: TextView
    private lateinit var attachmentDesc: TextView
    private lateinit var attachmentPriceLabel: TextView
    private lateinit var attachmentPrice: TextView
    private lateinit var orgPriceAttachment: TextView
    private lateinit var attachmentDescLayout: LinearLayout
    private lateinit var mTvTeachingPlanType: TextView
    private lateinit var mFreeCollection: TextView
    private lateinit var rootView: View

    /**
     * deleteFile reads this through safe calls, so before any onConfirm feedDetail?.isFutureFree()
     * is null and the non-future-free branch is taken.
     */
    private var feedDetail: FeedDetailViewVo? = null

    /**
     * 设置与购买状态、附件类型相关的文案显示
     */
    private fun deleteFile() {
        // Future-free wins over every other state: the button gets a gray background and gray
        // text, and the login and favorite checks are skipped.
        if (feedDetail?.isFutureFree() == true) {
            val freeText = ViewFormatUtils.getString(R.string.feed_attachment_btn_msg_freefurture)
            ViewUtils.setText(freeText, mFreeCollection)
            ViewUtils.setBackgroundResource(mFreeCollection, R.drawable.selector_member_exchange_commit_gray)
            ViewUtils.setTextColorRes(mFreeCollection, R.color.text_gray_666)
        } else {
            ViewUtils.setBackgroundResource(mFreeCollection, R.drawable.selector_member_exchange_commit)
            ViewUtils.setTextColorRes(mFreeCollection, FusionR.color.white)
            // Button text order when not future-free: logged in and favorited gives the look text;
            // otherwise a teaching-plan category gives the download text, and anything else gives
            // the free-fetch text.
            if (UserSession.isLoggedIn() && FeedDetailPresenter.checks.isFeedFavorited(feedDetail)) {
                ViewUtils.setText(ViewFormatUtils.getString(R.string.feed_attachment_btn_msg_look), mFreeCollection)
            } else {
                if (FeedDetailPresenter.checks.isTeachingPlanReal(feedDetail?.feedCategory)) {
                    ViewUtils.setText(ViewFormatUtils.getString(R.string.feed_attachment_btn_msg_download), mFreeCollection)
                } else {
                    ViewUtils.setText(ViewFormatUtils.getString(R.string.feed_attachment_btn_msg_freefetch), mFreeCollection)
                }
            }
        }
        // The label is chosen independently of the button: member-only attachments first, then
        // teaching-plan categories, otherwise the nothing string.
        if (FeedDetailPresenter.checks.isAttachmentMemberOnly(feedDetail)) {
            ViewUtils.setText(ViewFormatUtils.getString(R.string.member_only_enjoy), mTvTeachingPlanType)
        } else {
            if (FeedDetailPresenter.checks.isTeachingPlanReal(feedDetail?.feedCategory)) {
                ViewUtils.setText(ViewFormatUtils.getString(R.string.member_can_download_directly), mTvTeachingPlanType)
            } else {
                ViewUtils.setText(ViewFormatUtils.getString(R.string.nothing), mTvTeachingPlanType)
            }
        }
    }

    override fun onStart(file: File?) {
        ViewUtils.setText("查看", mFreeCollection)
        super.onStart(file)
    }

    override fun onConfirm(mPinVo: FeedDetailViewVo) {
        // Must be stored before deleteFile runs, because deleteFile reads the field, not this
        // argument.
        feedDetail = mPinVo
        // Only the first attachment is shown and downloaded; when isListNotEmpty is false the name
        // is set from null and a favorited click later shows the no-attachment toast.
        val attachment: FileViewVo? = if (ViewFormatUtils.isListNotEmpty(mPinVo.attachments)) {
            mPinVo.attachments[0]
        } else {
            null
        }
        ViewUtils.setText(attachment?.fileName, mAttachmentName)

        // The cover is requested as a square of 71dp in pixels, e.g. 213px at density 3.0.
        val coverSize = ConvertUtils.dp2px(71F)
        ImageLoader.loadSizedCenter(activity, mPinVo.coverImg, mAttachmentCover, coverSize, coverSize)

        deleteFile()
        // The listener captures this call's mPinVo and attachment, so each onConfirm installs a
        // click bound to the latest detail.
        ViewClickUtil.setOnLoginRequiredClickListener(mFreeCollection, activity, object: ViewClickUtil.ClickAction {
            override fun perform() {
                AnalyticsUtils.trackEvent(TrackEvents.AppConfig.eventName)
                if (mPinVo.isFutureFree() == true) {
                    ToastUtil.safeToast("还没到免费领取时间哦~")
                    return
                }
                //已收藏
                if (FeedDetailPresenter.checks.isFeedFavorited(mPinVo)) {
                    // A favorited item downloads its attachment or toasts when there is none;
                    // there is no return, so addToMyResource below still runs in both cases.
                    if (attachment != null) {
                        downloadFile(activity, attachment)
                    } else {
                        ToastUtil.safeToast("暂无附件")
                    }
                } else {
                    // Not favorited: a non-member facing a member-only attachment gets the share
                    // tip popup, any other non-member gets the share popup, and only members fall
                    // through.
                    if (!MemberState.isMember() && FeedDetailPresenter.checks.isAttachmentMemberOnly(mPinVo)) {
                        feedPresenter?.showShareTipPop()
                        return
                    }

                    if (!MemberState.isMember()) {
                        feedPresenter?.showSharePop(false)
                        return
                    }
                }
                // Reached only when the item is favorited or the user is a member; a null
                // feedPresenter skips the call.
                feedPresenter?.addToMyResource()
            }
        })
    }

    override val layoutType: Int
        get() = FeedDetailBottomBase.typeAttachment

    override fun onViewCreated() {
        rootView.visibility = View.VISIBLE
    }

    override fun onCancel2(mPinVo: FeedDetailViewVo) {
        // After a purchase succeeds, rerunning onConfirm refreshes the texts and reinstalls the
        // click listener.
        feedPresenter?.showPurchaseSuccess(1)
        onConfirm(mPinVo)
    }

    override fun bindView(mControllView: View) {
        mAttachmentCover = mControllView.findViewById(R.id.attachmentCover)
        mAttachmentName = mControllView.findViewById(R.id.attachmentName)
        attachmentDescLayout = mControllView.findViewById(R.id.attachmentDescP)
        attachmentDesc = mControllView.findViewById(R.id.attachmentDesc)
        attachmentPriceLabel = mControllView.findViewById(R.id.attachment_price_label)
        attachmentPrice = mControllView.findViewById(R.id.attachment_price)
        orgPriceAttachment = mControllView.findViewById(R.id.org_price_attachment)
        mTvTeachingPlanType = mControllView.findViewById(R.id.tvTeachingPlanType)
        mFreeCollection = mControllView.findViewById(R.id.freeCollection)
        rootView = mControllView.findViewById(R.id.bottom_attachment_layout)
    }

    fun downloadFile(activity: Activity, fileViewVo: FileViewVo) {
        // A null openHelper makes this a no-op.
        openHelper?.download(fileViewVo)
    }
}
