/*
 * Runs the member area screen: a header with the user's avatar, membership label and expiry date,
 * three recommendation lists (courses, electronic materials, discount products) and a bottom
 * invite panel. loadData stops the refresh spinner, refreshes the header from UserSession and
 * starts MemberAreaAgent.loadAll. bindUser and the three set* methods fill the header and lists
 * from the data passed to them. A RefreshEvent redoes the header and the bottom panel, and a
 * PopShowEvent opens a discount pop. onBackPressed closes an open pop before it leaves the screen.
 */
package kt.beldario.activity.memberarea

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.UserVo
import com.velbemex.client.event.PopShowEvent
import com.velbemex.client.event.RefreshEvent
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.widget.TitleBar
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

import java.util.Date

import jp.wasabeef.glide.transformations.CropCircleTransformation

import kt.base.KtSimpleNewBaseActivity
import kt.bean.KtCourseSelectedViewVo
import kt.bean.KtEMaterialViewVo
import kt.bean.KtMemberDiscountProductViewVo
import kt.beldario.activity.helper.MemberAreaAgent
import kt.widget.KtRecommendViewForCourse
import kt.widget.KtRecommendViewForDiscountProduct
import kt.widget.KtRecommendViewForElectronicMaterial
import kt.widget.pop.KtMemberDisProductPop
import kt.widget.pop.share.KtBaseSharePop

class KtMemberAreaActivity: KtSimpleNewBaseActivity() {
    /**
     * Fixed texts for the header and the header button; refreshMemberState and bindUser choose
     * among them by login and membership state.
     */
    private val loginLabel = "立即登录"
    private val personalMemberLabel = "个人会员"
    private val enterpriseMemberLabel = "企业会员"
    private val openLabel = "去开通"
    private val openDescLabel = "开通会员享专属福利"
    private val rightsLabel = "查看权益"
    private val renewLabel = "续费"

    /**
     * Each pop is built on first use and kept, so that onBackPressed can check whether it is
     * showing.
     */
    private var functionPop: BasicFunctionPopWindow? = null
    private var sharePop: KtBaseSharePop? = null

    override fun setupLayout() {
        setContentView(R.layout.activity_member_area)
    }

    /**
     * This is also the pull-to-refresh handler set in initView. The spinner is stopped at
     * once rather than after the loads finish.
     */
    override fun loadData() {
        // The cast inside apply smart-casts this to SwipeRefreshLayout for the next line, and it
        // throws if the view has another type.
        findCachedView(R.id.swipeRefreshLayout).apply {
            this as SwipeRefreshLayout
            this.isRefreshing = false
        }
        // The header is refreshed before the list loads begin.
        refreshMemberState()
        MemberAreaAgent.loadAll(this)
    }

    override fun initListener() {
        bindTitleBar()
        bindHeaderClicks()
    }

    override fun initView() {
        loadImageResource(R.drawable.member_area_header_bg, findCachedView(R.id.background) as ImageView)
        loadImageResource(R.drawable.unlogin_avatar, findCachedView(R.id.avatar) as ImageView)
        // The bottom panel is laid out for the membership state at this moment; a RefreshEvent
        // runs layoutBottomPanel again.
        layoutBottomPanel()
        (findCachedView(R.id.swipeRefreshLayout) as SwipeRefreshLayout).setColorSchemeResources(R.color.common_red)
        (findCachedView(R.id.swipeRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener { loadData() }
    }


    private fun bindTitleBar() {
        (findCachedView(R.id.titleBar) as TitleBar)
                .setBackClickListener(object : ViewClickUtil.ClickAction{
                    override fun perform() {
                        onBackPressed()
                    }
                })
    }

    private fun bindHeaderClicks() {
        ViewClickUtil.setOnDebouncedClickListener(findCachedView(R.id.headerButton) as FrameLayout, object : ViewClickUtil.ClickAction{
            override fun perform() {
                // This text becomes the mob param extra, which KtMemberBuyActivity reports to
                // analytics on first focus.
                KtMemberBuyActivity.launch(mContext, "from = 会员专区头部")
            }
        })

        ViewClickUtil.setOnLoginRequiredClickListener(findCachedView(R.id.headerDescParent) as LinearLayout, this@KtMemberAreaActivity, object : ViewClickUtil.ClickAction{
            override fun perform() {
                // The action opens login only when no user is logged in; for a logged-in user it
                // does nothing here.
                if (!UserSession.isLoggedIn()) {
                    NewBaseActivity.launchActivity(this@KtMemberAreaActivity, LoginActivity::class.java)
                }
            }
        })
    }

    private fun layoutBottomPanel() {
        ((findCachedView(R.id.bottomP) as FrameLayout).layoutParams as LinearLayout.LayoutParams).apply {
            // The panel height is 58.9% of the screen width; for example, 1080 * 0.589 = 636.12,
            // which toInt truncates to 636.
            height = (KtSimpleNewBaseActivity.screenWidth * 0.589).toInt()
            (findCachedView(R.id.bottomP) as FrameLayout).layoutParams = this
        }

        ViewUtils.showView(findCachedView(R.id.inviteBgP) as LinearLayout)

        loadImageById(R.drawable.member_area_invite, (findCachedView(R.id.inviteBanner) as ImageView))

        ViewClickUtil.setOnLoginRequiredClickListener(findCachedView(R.id.invite), this, object : ViewClickUtil.ClickAction{
            override fun perform() {
                showSharePop()
            }
        })

        ((findCachedView(R.id.ktRecommendViewForDiscountProduct) as KtRecommendViewForDiscountProduct).layoutParams as LinearLayout.LayoutParams).apply {
            // Non-members get the bottom panel hidden and a 30dp bottom margin under the discount
            // list; members get the panel shown and no margin.
            if (!UserSession.isAnyMember()) {
                bottomMargin = ConvertUtils.dp2px(30.0f)
                ViewUtils.hideView(findCachedView(R.id.bottomP) as FrameLayout)
            } else {
                bottomMargin = 0
                ViewUtils.showView(findCachedView(R.id.bottomP) as FrameLayout)
            }
            (findCachedView(R.id.ktRecommendViewForDiscountProduct) as KtRecommendViewForDiscountProduct).layoutParams = this
        }
    }

    /**
     * Logged-out users get the login prompt and the open button at once; for logged-in users the
     * header update is left to MemberAreaAgent.loadUser.
     */
    fun refreshMemberState() {
        if (UserSession.isLoggedIn()) {
            MemberAreaAgent.loadUser(this)
        } else {
            (findCachedView(R.id.headerDesc) as TextView).text = loginLabel
            (findCachedView(R.id.memberExpire) as TextView).visibility = View.GONE
            (findCachedView(R.id.buttonDesc) as TextView).text = openLabel
        }
    }

    /**
     * The avatar is loaded with a circle-crop transformation and R.drawable.default_user_red. The
     * labels depend only on UserSession: P1 members are shown as personal members and other
     * members as enterprise members.
     */
    fun bindUser(userVo: UserVo) {
        loadImageTransformed(userVo.avatar, findCachedView(R.id.avatar) as ImageView, R.drawable.default_user_red, CropCircleTransformation())

        if (UserSession.isAnyMember()) {
            (findCachedView(R.id.memberExpire) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.headerDesc) as TextView).text = if (UserSession.isMemberP1()) personalMemberLabel else enterpriseMemberLabel
            // Without a due date, the expiry line tells the user to ask customer service and the
            // button still offers renewal.
            if (userVo.memberDueDate != null) {
                (findCachedView(R.id.memberExpire) as TextView).text = TimeUtils.date2String(userVo.memberDueDate, "yyyy-MM-dd") + " 到期"
                // diff is in milliseconds. The 1000L makes the threshold a Long, 7,776,000,000,
                // which is too large for an Int. A date 30 days away gives about 2,592,000,000, so
                // the button shows renewal. An expiry already past gives a negative diff, which
                // also shows renewal.
                val diff = userVo.memberDueDate.time - Date().time
                // offer renewal when the membership ends within 90 days
                (findCachedView(R.id.buttonDesc) as TextView).text = if (diff <= 90 * 24 * 3600 * 1000L) renewLabel else rightsLabel
            } else {
                (findCachedView(R.id.memberExpire) as TextView).text = "到期日期请详细咨询口袋客服"
                (findCachedView(R.id.buttonDesc) as TextView).text = renewLabel
            }
        } else {
            (findCachedView(R.id.memberExpire) as TextView).visibility = View.GONE
            (findCachedView(R.id.headerDesc) as TextView).text = openDescLabel
            (findCachedView(R.id.buttonDesc) as TextView).text = openLabel
        }
    }

    fun setCourses(data: ArrayList<KtCourseSelectedViewVo>) {
        (findCachedView(R.id.ktRecommendViewForCourse) as KtRecommendViewForCourse).setData(data)
    }

    fun setElectronicMaterials(data: ArrayList<KtEMaterialViewVo>) {
        (findCachedView(R.id.ktRecommendViewForElectronicMaterial) as KtRecommendViewForElectronicMaterial).setData(data)
    }

    fun setDiscountProducts(data: ArrayList<KtMemberDiscountProductViewVo>) {
        (findCachedView(R.id.ktRecommendViewForDiscountProduct) as KtRecommendViewForDiscountProduct).setData(data)
    }

    /**
     * One share pop is built and reused; each call centres it over headerView.
     */
    fun showSharePop() {
        if (sharePop == null) {
            sharePop = KtBaseSharePop(this)
        }
        sharePop!!.showAtLocation(headerView, Gravity.CENTER, 0, 0)
    }

    /**
     * Each back press closes at most one pop, the discount pop before the share pop. The screen is
     * left only when neither pop is showing.
     */
    override fun onBackPressed() {
        functionPop?.apply {
            if (isShowing) {
                dismissWithAnimation()
                return
            }
        }
        sharePop?.apply {
            if (isShowing) {
                dismissWithAnimation()
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * The membership state may have changed, so the header and the bottom panel are redone; the
     * lists are not reloaded here.
     */
    fun onEvent(event: RefreshEvent) {
        refreshMemberState()
        layoutBottomPanel()
    }

    /**
     * The first event creates the pop and sets its confirm action to open the purchase screen.
     * Later events reuse that pop, and the showing check keeps repeated events from showing it
     * twice. The title bar's parent is the anchor.
     */
    fun onEvent(event: PopShowEvent) {
        if (functionPop == null) {
            functionPop = KtMemberDisProductPop(this@KtMemberAreaActivity)
            functionPop!!.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
                override fun onConfirm() {
                    KtMemberBuyActivity.launch(mContext, "from = 会员专区优惠券弹框")
                }
            })
        }
        if (!functionPop!!.isShowing) {
            functionPop!!.showAtLocation(findCachedView(R.id.titleBar)?.parent as View, Gravity.CENTER, 0, 0)
        }
    }

}
