/*
 * Drives the purchase bar at the bottom of a feed detail screen. bindView must run first, because
 * it fills every lateinit view field that onViewCreated and bindDetail use. bindDetail shows the
 * product and picks one of two bottom layouts from the user's role, the bought flag and whether a
 * member price exists, then wires the click handlers. canPay controls the start of a purchase and
 * passes on to checkPermissionAndBuy, which opens the order page, opens the attachment or claims a
 * free member copy. A finished payment or claim sets the product's bought flag on
 * presenter.feedDetail and rebinds through onPurchaseSuccess.
 */
package kt.beldario.activity.feed.attachment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.ImageLoader
import app.certificate.OrderPayHelper
import app.checkout.FeedDetailPresenter.Companion as ProductPurchaseHelper
import app.track.TrackEvents
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.FeedDetailViewVo
import com.velbemex.client.entity.PayType
import com.velbemex.client.entity.ProductViewVo
import com.velbemex.client.entity.Role
import com.velbemex.client.event.RelateSuccessEvent
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.ui.activity.FeedDetailOrderPayAct
import com.velbemex.client.widget.pop.address.ProbationPop
import com.velbemex.client.widget.pop.base.PopDismissHandler
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.tbruyelle.rxpermissions.RxPermissions
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.HashMap
import rx.Subscriber
import kt.api.helper.MyResourceHelper
import kt.bean.KtMyResourceCreateVo
import kt.beldario.activity.feed.category.FeedDetailPresenter
import kt.beldario.activity.feed.share.FeedDetailBottomBase
import kt.beldario.activity.memberarea.KtMemberPIntroduceAct
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls

/**
 * Also acts as the pay callback, so a finished payment arrives through onPaySuccess.
 */
class FeedBottomBar(feedViewer: FeedDetailPresenter, mContext: Activity) : FeedDetailBottomBase(feedViewer, mContext), FeedDetailView, OrderPayHelper.PayCallback {


    private lateinit var mProductCover: ImageView
    private lateinit var mTxtPurchaseCover: TextView
    private lateinit var mProductName: TextView
    private lateinit var mPayBtnView: LinearLayout
    private lateinit var rootView: LinearLayout


    /**
     * Two alternative bottom layouts; every branch of bindDetail shows exactly one of them and
     * hides the other.
     */
    private lateinit var normalBottom: LinearLayout
    private lateinit var simpleBottom: LinearLayout

    private lateinit var normalPointText: TextView
    private lateinit var normalCashText: TextView
    private lateinit var simpleText: TextView
    private lateinit var bottomMemberBtn: LinearLayout
    private lateinit var bottomPointBtn: LinearLayout


    override val layoutType: Int
        get() = TypeBuy

    /**
     * Only makes the bar visible, so bindView must have set rootView before this is called.
     */
    override fun onViewCreated() {
        rootView.visibility = View.VISIBLE
    }


    /**
     * Returns false on every path, so no caller ever proceeds on its result; the real work is the
     * side effect of launching login or calling checkPermissionAndBuy.
     */
    override fun canPay(): Boolean {
        // A missing presenter counts as a showing pop, which blocks the purchase.
        return if (presenter?.isPopShowing() ?: true) {
            false
        } else if (!UserSession.isLoggedIn()) {
            NewBaseActivity.launchActivity(activity, LoginActivity::class.java)
            false
        } else {
            val mPinVo: FeedDetailViewVo? = presenter?.feedDetail
            if (mPinVo != null && mPinVo.productViewVo != null) {
                // Only cash-paid products go further; any other pay type gets a toast saying this
                // version does not support it. A missing detail or product skips both the toast
                // and the purchase.
                if (mPinVo.productViewVo.payType != PayType.CASH) {
                    ToastUtil.success("当前版本不支持此种支付方式，请下载最新版示例应用！")
                    return false
                }

                checkPermissionAndBuy(mPinVo)

            }
            false
        }
    }


    /**
     * 支付 检测权限
     */
    private fun checkPermissionAndBuy(vo: FeedDetailViewVo) {
        // A product that can still be purchased goes straight to the order page as a non-member,
        // non-point payment and skips the permission check.
        if (ProductPurchaseHelper.canPurchase(vo.productViewVo)) {
            //未购买过  直接购买 不需要检测权限
            openOrderPayPage(false, false)
            return
        }

        //自有资源 打点
        AnalyticsUtils.trackEventWithParams("check_dj", TrackEvents.buildParams("页面", "feed详情页"))

        // An already bought product needs storage read and write permission before
        // openFirstAttachment runs; a denial or an error only shows a toast, and the try turns a
        // failure thrown by the request itself into the same toast.
        if (ProductPurchaseHelper.isBought(vo.productViewVo)) {
            try {
                RxPermissions.getInstance(activity)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(object : Subscriber<Boolean>() {
                            override fun onNext(granted: Boolean) {
                                if (granted) {
                                    openFirstAttachment()
                                } else {
                                    ToastUtil.safeToast("需要获取文件读写权限")
                                }
                            }

                            override fun onError(e: Throwable) {
                                ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
                            }

                            override fun onCompleted() {
                            }
                        })
            } catch (e: Exception) {
                ToastUtil.safeToast("获取文件读写权限异常,请重试或者进入应用设置主动授予权限")
            }
        }


        // This is not an else branch: a member viewing a free product also gets the claim call,
        // even after the permission request above has started.
        if (ProductPurchaseHelper.isMember() && ProductPurchaseHelper.isFreeProduct(vo.productViewVo)) {
            createMyResource(vo)
        }

    }


    //会员免费



    fun createMyResource(detail: FeedDetailViewVo?) {
        // A null detail or null pin id ends the claim silently; the product and feed ids are
        // forced non-null and throw NullPointerException if absent.
        if (detail == null) {
            return
        }
        if (detail.getPinId() == null) {
            return
        }
        // Captured once so the success callback checks and sets the bought flag on this same
        // product object.
        val productViewVo: ProductViewVo = detail.getProductViewVo()
        MyResourceHelper.addResourceForMember(KtMyResourceCreateVo(
                detail.getProductViewVo()!!.getId() ?: throw NullPointerException(),
                presenter?.feedDetail!!.getFeedId() ?: throw NullPointerException()), object : ErrorHandlingSubscriber<Long>() {
            override fun onSuccess(id: Long?) {
                // A negative id when isMemberGTrail holds leads, unless the product is already
                // bought, to the probation pop of exceedKind. Dismissing that pop opens the order
                // page with isMember set to true.
                if (UserSession.isMemberGTrail() && id != null && id < 0) {
                    if (ProductPurchaseHelper.isBought(productViewVo)) {
                        return
                    }
                    ProbationPop.showPopForKind(activity, ProbationPop.exceedKind,
                            object : PopDismissHandler() {
                                override fun onDismiss() {

                                    openOrderPayPage(true, false)

                                }
                            })
                    return
                }
                // The bought check keeps a repeated success from marking and announcing the same
                // claim twice.
                if (ProductPurchaseHelper.isBought(productViewVo)) {
                    return
                }
                // Marks the claim locally, rebinds the bar and posts RelateSuccessEvent to
                // EventBus subscribers.
                productViewVo.setBought(true)
                onPurchaseSuccess(detail)
                EventBus.getDefault().post(RelateSuccessEvent())
            }
        })

    }


    /**
     * Shared last step for paid and claimed products: it calls the presenter's showPurchaseSuccess
     * with 0 and rebinds, so the bar switches to its bought text.
     */
    fun onPurchaseSuccess(mPinVo: FeedDetailViewVo) {
        presenter?.showPurchaseSuccess(0)
        bindDetail(mPinVo)
    }

    override fun onPaySuccess() {
        // The identity comparison with null only tests that a product is present. With no
        // presenter the condition is false, so the throw below is not reached.
        if (  presenter?.feedDetail?.productViewVo!==null) {
         presenter?.feedDetail?.productViewVo?.isBought=true
            onPurchaseSuccess( presenter?.feedDetail ?: throw NullPointerException())
        }
    }

    /**
     * Called for the first render and again after each purchase success, so each branch sets which
     * bottom layout is visible and its text again.
     */
    override fun bindDetail(mPinVo: FeedDetailViewVo) {
        val mProductVo:ProductViewVo = mPinVo.productViewVo
        ViewUtils.setText(mProductVo.name, mProductName)
        // The cover is a 24dp square, converted to pixels and loaded with rounded corners.
        val coverSize = ConvertUtils.dp2px(24f)
        ImageLoader.loadRounded(activity, mProductVo.img, mProductCover, coverSize, coverSize)

        val totalBuyCount: Int? = mProductVo.saleTotal
        // A null sale total counts as zero and hides the count label, so the !! below only runs
        // when the total is non-null and positive.
        if ((totalBuyCount ?: 0) > 0) {

            ViewUtils.showView(mTxtPurchaseCover)
            val coverBuyText = ViewFormatUtils.getStringById(R.string.act_feed_for_buy_format).format(ViewFormatUtils.formatCount(mProductVo.saleTotal!!.toLong()))
            ViewUtils.setText(coverBuyText, mTxtPurchaseCover)
        } else {
            ViewUtils.hideView(mTxtPurchaseCover)
        }

        //是否是会员
        val role: Role = if (UserSession.isLoggedIn() && UserSession.getUserVo() != null) {
            UserSession.getUserVo().role
        } else {
            Role.USER
        }

        // A guest, a user without a user object, or any role other than MEMBER_P1 and MEMBER_G1 is
        // treated as a non-member.
        val isNotMember = !(role == Role.MEMBER_P1 || role == Role.MEMBER_G1)

        val isBought = mProductVo.isBought
        //是否有会员价
        val hasMemberPrice = mProductVo.memberCash != null && mProductVo.memberCash.compareTo(BigDecimal.ZERO) > 0
        // A member price counts only when memberCash is non-null and above zero; with a zero
        // member price, members fall through to the free-claim text.
        if (isNotMember) {
            //普通用户
            if (hasMemberPrice) {
                //不是会员 有会员价
                ViewUtils.showView(simpleBottom)
                ViewUtils.hideView(normalBottom)
                val memberStr: String
                if (isBought) {
                    memberStr = "您已购买，去打印"
                } else {
                    memberStr = "¥" + mProductVo.cash + "购买"
                }
                ViewUtils.setText(memberStr, simpleText)
            } else if (isBought) {
                //已购买 去打印
                ViewUtils.showView(simpleBottom)
                ViewUtils.hideView(normalBottom)
                ViewUtils.setText("您已购买，去打印", simpleText)
            } else {
                //正常支付区域
                ViewUtils.showView(normalBottom)
                ViewUtils.hideView(simpleBottom)
                // Without point redemption, the pay button's layout params become match parent
                // with weight 1, so the button fills the row.
                if (mProductVo.redeemPointsForCash) {
                    //可以兑换积分
                    val showPoint = DecimalFormat("#").format(mProductVo.cash.toDouble() * 100)
                    val pointStr = "${showPoint}积分兑换"
                    ViewUtils.setText(pointStr, normalPointText)
                    val cashStr = "¥${mProductVo.cash}" + "购买"
                    ViewUtils.setText(cashStr, normalCashText)
                } else {
                    //不支持兑换积分
                    mPayBtnView.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    val cashStr = "¥${mProductVo.cash}" + "购买"
                    ViewUtils.setText(cashStr, normalCashText)
                }
            }
        } else {
            //会员用户
            ViewUtils.showView(simpleBottom)
            ViewUtils.hideView(normalBottom)
            // Members always get the simple layout. With a member price the text shows the member
            // cash; otherwise the product is offered as a free member claim.
            if (hasMemberPrice) {
                //有会员价
                val memberStr: String
                if (isBought) {
                    memberStr = "您已购买，去打印"
                } else {
                    memberStr = "会员特价，¥" + mProductVo.memberCash + "购买"
                }
                ViewUtils.setText(memberStr, simpleText)
            } else {
                //没有会员价
                val memberStr: String
                if (isBought) {
                    memberStr = "您已领取，去打印"
                } else {
                    memberStr = "会员免费领取"
                }
                ViewUtils.setText(memberStr, simpleText)
            }
        }

        // Click handlers are attached again on every bind. Both pay areas call pinHelper.startPay
        // with the clicked view, and only the main button also sends a tracking event.
        ViewClickUtil.setOnDebouncedClickListener(mPayBtnView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                AnalyticsUtils.trackEvent(TrackEvents.payButtonEvent())
                pinHelper?.startPay(mPayBtnView)
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(simpleBottom, object : ViewClickUtil.ClickAction {
            override fun perform() {
                pinHelper?.startPay(simpleBottom)
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(bottomMemberBtn, object : ViewClickUtil.ClickAction {
            override fun perform() {
                val post = UserSession.getUserPost()
                AnalyticsUtils.trackEvent(TrackEvents.memberBtnEvent())
                // Only logged-in users whose post matches one of the two listed job titles open
                // the full-screen resource web page with back navigation off; everyone else gets
                // the member introduction page.
                if (UserSession.isLoggedIn() && post != "" &&
                        (post == "园长" || post == "保教主任")) {
                    val webEntity = KtWebEntity()
                    webEntity.url = ReactUrls.resourceMaterialUrl
                    webEntity.canGoBack = false
                    webEntity.fullScreen = true
                    KtWebAct.launch(activity, webEntity)
                    logMemberEntryEvent(activity)
                } else {
                    KtMemberPIntroduceAct.launch(activity, "电子素材会员免费")
                }
            }
        })

        // The point button opens the order page as a non-member point payment.
        ViewClickUtil.setOnDebouncedClickListener(bottomPointBtn, object : ViewClickUtil.ClickAction {
            override fun perform() {
                AnalyticsUtils.trackEvent(TrackEvents.pointBtnEvent())
                openOrderPayPage(false, true)
            }
        })
    }

    /**
     * Looks up every view from the inflated control view; each cast throws if an id maps to a view
     * of another type.
     */
    override fun bindView(mControllView: View) {
        mProductCover = mControllView.findViewById<View>(R.id.product_cover) as ImageView
        mTxtPurchaseCover = mControllView.findViewById<View>(R.id.txt_purchase_cover) as TextView
        mProductName = mControllView.findViewById<View>(R.id.product_name) as TextView
        mPayBtnView = mControllView.findViewById<View>(R.id.btn_pay) as LinearLayout

        normalBottom = mControllView.findViewById<View>(R.id.feed_detail_normal_bottom) as LinearLayout
        simpleBottom = mControllView.findViewById<View>(R.id.feed_detail_simple_bottom) as LinearLayout
        normalPointText = mControllView.findViewById<View>(R.id.feed_detail_normal_point) as TextView
        normalCashText = mControllView.findViewById<View>(R.id.feed_detail_normal_cash) as TextView
        simpleText = mControllView.findViewById<View>(R.id.feed_detail_simple_text) as TextView
        bottomMemberBtn = mControllView.findViewById<View>(R.id.feed_detail_bottom_member_btn) as LinearLayout
        bottomPointBtn = mControllView.findViewById<View>(R.id.feed_detail_bottom_point_btn) as LinearLayout

        rootView = mControllView.findViewById<View>(R.id.bottom_product_layout) as LinearLayout
    }


    /**
     * 打点 会员板块使用的跳转
     */
    private fun logMemberEntryEvent(context: Context) {
        // Analytics failures are swallowed so they cannot interrupt the navigation that has
        // already happened.
        try {
            val data = HashMap<String, String>()
            data.put("from", "电子素材会员免费")
            MobclickAgent.onEvent(context, "enter_gmember_from", data)
        } catch (e: Exception) {
            //ignore
        }

    }


    /**
     * Entry point to the order pay screen for every flow in this class; it passes the two flags
     * along with the presenter's current feed detail. Nothing happens when that detail fails
     * ViewFormatUtils.isNotNull.
     */
    fun openOrderPayPage(isMember: Boolean, isPointPay: Boolean) {
        if (ViewFormatUtils.isNotNull(presenter?.feedDetail)) {
            AnalyticsUtils.trackEventWithParams("ljgm_dj", TrackEvents.buildParams("页面", "电子素材"))
            FeedDetailOrderPayAct.launch(activity, presenter?.feedDetail, isMember, isPointPay)
        }
    }
}
