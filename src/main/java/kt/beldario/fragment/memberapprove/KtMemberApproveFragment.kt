/*
 * Shows an organization or kindergarten profile page: a header with images, description, counts
 * and badges, above one tab per folder of the user's content. createPresenter loads OrgUserInfoVo
 * for the userId read in beforeInit. On success it stores the result in orgUserInfo, binds the
 * header through bindUserInfo, adds a "全部" folder in front and builds one child fragment per
 * folder. EventBus events either rebind the header in place (ShareBuilder) or run the load again
 * through reloadPresenter, which keeps only the latest reload subscription. Admins get a manage
 * button and a floating add button; other users may get a follow toggle whose state lives in
 * orgUserInfo.userVo.isFollow.
 */
package kt.beldario.fragment.memberapprove

import android.app.AlertDialog
import android.app.Fragment
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewClickUtil.ClickAction
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.FolderVo
import com.velbemex.client.entity.UserType
import com.velbemex.client.request.FollowRequests
import com.velbemex.client.event.PublishSuccessEvent
import com.velbemex.client.event.FolderEvent
import com.velbemex.client.event.ShareBuilder
import com.velbemex.client.event.RefreshEvent
import com.velbemex.client.event.FolderSelectionHolder
import com.velbemex.client.ui.activity.UserFansActivity
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import com.beizi.fusion.R as FusionR
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import java.util.ArrayList

import app.image.ImageLoader
import app.track.TrackEvents
import app.draft2.ShareTags
import app.draft2.WxUtils

import rx.Subscription

import kt.api.helper.MemberAuthHelper
import kt.base.baseui.SimpleHeadViewPagerBaseFragment
import kt.bean.kgauth.OrgUserInfoVo
import kt.beldario.activity.memberapprove.KtMemberKgManagerAct
import kt.beldario.activity.memberapprove.KtMemberKgMemberManagerAct
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls

import kotlinx.android.synthetic.main.fragment_member_approve_head.*

class KtMemberApproveFragment : SimpleHeadViewPagerBaseFragment() {

    // Read from the "userId" argument in beforeInit, so it stays 0 until then; it keys the profile
    // load, the fans page, the share URL and the "全部" child fragment.
    private var userId: Long = 0

    // Builds a new folder on each access with id 0 and name "全部", the exact pair that
    // getFolderType maps to TYPE_ALL.
    private val allFolder: FolderVo
        get() {
            val folderVo = FolderVo()
            folderVo.id = 0L
            folderVo.name = "全部"
            return folderVo
        }

    // Null until the first load succeeds; click handlers and sharing check it, and ShareBuilder
    // events change it in place.
    private var orgUserInfo: OrgUserInfoVo? = null

    // Binds the images, the description and the change-image hint. It is also called on its own
    // after a ShareBuilder event, so it reads only orgUserInfo and touches no counts or buttons.
    private fun bindHeader() {

        // 头图高度按设计稿宽 350、高 170 的比例计算
        val topDp = 170

        val designSizeInPx = 350

        val screenFullWidth = ScreenUtil.getRealScreenWidth()
        // The 1f makes the arithmetic float, so truncation happens once at the end; e.g. a width
        // of 1080 px gives 1080 × 170 / 350 = 524.57, stored as 524 px.
        val headHeight = (screenFullWidth * 1f * topDp / designSizeInPx).toInt()

        ImageLoader.loadSizedRadius(mContext, orgUserInfo?.userVo?.orgHeadImg, screenFullWidth, headHeight, R.drawable.ic_kgauth_head, mImgApprove)
        // The avatar loads as a circle, 72dp on each side.
        ImageLoader.loadSizedCircleAvatar(mContext, orgUserInfo?.userVo?.avatar, ConvertUtils.dp2px(72f), ConvertUtils.dp2px(72f), mImgApproveAvatar)

        // An empty or null description hides the text view instead of showing blank text.
        if (!StringUtils.isEmpty(orgUserInfo?.userVo?.description)) {
            ViewUtils.showView(mTxtDesc)
            ViewUtils.setText(orgUserInfo?.userVo?.description, mTxtDesc)
        } else {
            ViewUtils.hideView(mTxtDesc)
        }

        showHeadTips(orgUserInfo?.userVo?.avatar,
                orgUserInfo?.userVo?.orgHeadImg)
    }

    /**
     * 显示顶部绑定信息
     */
    private fun bindUserInfo() {
        // Returns before touching any view when no data has loaded yet.
        if (orgUserInfo == null) {
            return
        }

        bindHeader()

        ViewUtils.setText(orgUserInfo?.userVo?.userName, mTxtName)
        ViewUtils.setText(orgUserInfo?.userVo?.userName, immbar_title)
        // The title-bar copy of the name starts hidden; updateTitleBarAlpha shows it once the
        // header has been scrolled fully past.
        ViewUtils.hideView(immbar_title)

        // A null count formats as 0. The same formatted string is reused in the popup text, so the
        // label and the popup show the same value.
        val simpleValue = ViewFormatUtils.formatCountWithPattern(orgUserInfo?.likedCount ?: 0L, "##.#")
        // The number is scaled by countTextSize (1.5×), bolded and colored black, while the
        // appended label keeps the view's default style.
        SpanUtils().append(simpleValue)
                .setFontProportion(countTextSize)
                .setForegroundColor(ViewFormatUtils.getColorById(R.color.text_black))
                .setBold()
                .append(" 获赞")
                .create().let {
                    mTxtLinearOne.text = it
                }

        // Tapping likes or works only shows a confirm popup centered on rootView; tapping fans
        // opens the fans list for userId.
        ViewClickUtil.setOnDebouncedClickListener(mTxtLinearOne, object : ClickAction {
            override fun perform() {
                BasicFunctionOnlyConfirmPopWindow(mContext, "已收到" + simpleValue + "个赞", "好的", null).showAtLocation(rootView, Gravity.CENTER, 0, 0)
            }
        })

        SpanUtils().append(ViewFormatUtils.formatCountWithPattern(orgUserInfo?.fansCount ?: 0L, "##.#"))
                .setFontProportion(countTextSize)
                .setForegroundColor(ViewFormatUtils.getColorById(R.color.text_black))
                .setBold()
                .append(" 粉丝")
                .create().let {
                    mTxtLinearTwo.text = it
                }

        ViewClickUtil.setOnDebouncedClickListener(mTxtLinearTwo, object : ClickAction {
            override fun perform() {
                UserFansActivity.start(mContext, userId)
            }
        })

        val worksValue = ViewFormatUtils.formatCountWithPattern(orgUserInfo?.worksCount ?: 0L, "##.#")
        SpanUtils().append(worksValue)
                .setFontProportion(countTextSize)
                .setForegroundColor(ViewFormatUtils.getColorById(R.color.text_black))
                .setBold()
                .append(" 创作")
                .create().let {
                    mTxtLinearThree.text = it
                }
        ViewClickUtil.setOnDebouncedClickListener(mTxtLinearThree, object : ClickAction {
            override fun perform() {
                BasicFunctionOnlyConfirmPopWindow(mContext, "已发布" + worksValue + "个创作", "好的", null).showAtLocation(rootView, Gravity.CENTER, 0, 0)
            }
        })

        SpanUtils().append(ViewFormatUtils.formatCountWithPattern(orgUserInfo?.memberCount ?: 0L, "##.#"))
                .setFontProportion(countTextSize)
                .setForegroundColor(ViewFormatUtils.getColorById(R.color.text_black))
                .setBold()
                .append(" 成员")
                .create().let {
                    mTxtLinearFour.text = it
                }

        // The badge is shown first, then hidden by the else branch below for user types that have
        // no badge image.
        ViewUtils.showView(mImgApproveMark)

        // Verified types (organization, famous teacher, invited media) keep the member count's
        // space but hide it; all other types show it.
        if (isVerifiedType(orgUserInfo?.userVo?.userType)) {
            ViewUtils.invisibleView(mTxtLinearFour)
        } else {
            ViewUtils.showView(mTxtLinearFour)

            // The member count is tappable only inside an authed kindergarten. Otherwise the
            // listener is cleared, so a rebind removes any earlier one.
            if (orgUserInfo?.isInAuthedKindergarten == true) {
                mTxtLinearFour?.setOnClickListener {
                    // The first argument is true when the viewer is not an admin, including when
                    // orgUserInfo is null.
                    KtMemberKgMemberManagerAct.start(mContext, !(orgUserInfo != null && orgUserInfo!!.isAdmin), orgUserInfo?.userVo?.kid)
                }
            } else {
                mTxtLinearFour?.setOnClickListener(null)
            }
        }

        // Maps each badge-bearing user type to its drawable; e.g. AUTHED_KINDERGARTEN loads the
        // kindergarten badge, while any type outside these four hides the badge.
        when(orgUserInfo?.userVo?.userType) {
            UserType.FAMOUS_TEACHER -> {
                ImageLoader.loadResIdWithPlaceholder(mContext, R.drawable.ic_approve_bigv_teacher, mImgApproveMark)
            }
            UserType.INVITED_MEDIA -> {
                ImageLoader.loadResIdWithPlaceholder(mContext, R.drawable.ic_approve_bigv_media, mImgApproveMark)
            }
            UserType.AUTHED_ORGANIZATION -> {
                ImageLoader.loadResIdWithPlaceholder(mContext, R.drawable.ic_approve_bigv_struct, mImgApproveMark)
            }
            UserType.AUTHED_KINDERGARTEN -> {
                ImageLoader.loadResIdWithPlaceholder(mContext, R.drawable.ic_approve_bigv_kg, mImgApproveMark)
            }
            else -> {
                ViewUtils.hideView(mImgApproveMark)
            }
        }

        // Keyed on the signed-in session rather than on the profile shown: the badge gets the
        // certification-page listener only when the session's kindergarten is not authed.
        if (!UserSession.isKindergartenAuthed()) {
            ViewClickUtil.setOnDebouncedClickListener(mImgApproveMark, object: ClickAction {
                override fun perform() {
                    AppUtils.openCertificationPage(mContext, "园所主页")
                }
            })
        }

        // The rank line appears only when isInRank is true; e.g. rank 3 shows as 「园所榜」第3名. A tap
        // logs the event and opens the rank page without requiring login.
        if (orgUserInfo?.isInRank == true) {
            ViewUtils.showView(mTxtRank)
            ViewUtils.setText("「园所榜」第${orgUserInfo?.rank}名", mTxtRank)

            mTxtRank?.setOnClickListener({
                AnalyticsUtils.trackEvent(TrackEvents.AppConfig.rankClick())
                KtWebAct.launch(mContext, KtWebEntity().apply {
                    url = ReactUrls.appKindergartenRank
                    needLogin = false
                })
            })
        } else {
            ViewUtils.hideView(mTxtRank)
        }

        ViewUtils.showView(mTxtAttention)

        // Admins get a manage button that opens the manager screen with the profile's userVo, plus
        // the floating add button from setupHeaderScroll.
        if (orgUserInfo?.isAdmin == true) {
            ViewUtils.setText("管理", mTxtAttention)
            ViewUtils.setTextColorRes(mTxtAttention, FusionR.color.white)
            ViewUtils.setBackgroundResource(mTxtAttention, R.drawable.bg_rect_gradient_red_round)

            mTxtAttention?.setOnClickListener {
                KtMemberKgManagerAct.start(mContext, orgUserInfo?.userVo)
            }

            setupHeaderScroll()
        } else {
            // Non-admin members of an authed kindergarten get no button; everyone else gets a
            // follow toggle.
            if (orgUserInfo == null || orgUserInfo?.isInAuthedKindergarten == true) {
                ViewUtils.hideView(mTxtAttention)

            } else {
                updateFollowButton(orgUserInfo?.userVo?.isFollow)

                mTxtAttention?.setOnClickListener {

                    // Unfollowing asks for confirmation first, while following runs at once; both
                    // paths reach toggleFollow.
                    if (orgUserInfo != null && orgUserInfo?.userVo != null && orgUserInfo!!.userVo.isFollow) {
                        AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否不再关注")
                                .setPositiveButton("确定") { dialog, whichButton ->
                                    dialog.dismiss()
                                    toggleFollow()
                                }.setNegativeButton("取消", DismissClickListener).show()
                    } else {
                        toggleFollow()
                    }
                }
            }
        }
    }

    // Sends the toggle request for the profile's user id. The local isFollow is flipped and the
    // button repainted only when the response contains the quoted "OK" token. An empty or
    // different response leaves state unchanged, so the button never changes before the server
    // answers.
    private fun toggleFollow() {
        if (orgUserInfo?.userVo?.id != null) {
            val userId = if (orgUserInfo?.userVo?.id != null) orgUserInfo?.userVo?.id!! else 0L
            FollowRequests.toggleFollowUser(userId, object : ErrorHandlingSubscriber<String>() {
                override fun onSuccess(data: String?) {
                    if (StringUtils.isEmpty(data)) {
                        return
                    }
                    // Success is detected by a substring match on the raw response string, not by
                    // parsing it.
                    if (data!!.contains("\"OK\"")) {
                        if (orgUserInfo?.userVo != null) {
                            orgUserInfo!!.userVo.isFollow = !(orgUserInfo?.userVo!!.isFollow)
                        }

                        updateFollowButton(orgUserInfo?.userVo?.isFollow)
                    }
                }
            })
        }
    }

    // Null counts as not followed, so the "+ 关注" red style is the default.
    private fun updateFollowButton(isFollow: Boolean?) {
        if (isFollow == true) {
            ViewUtils.setText("已关注", mTxtAttention)
            ViewUtils.setTextColorRes(mTxtAttention, R.color.text_gray)
            ViewUtils.setBackgroundResource(mTxtAttention, R.drawable.rect_bg_gray_f0_round60dp)
        } else {
            ViewUtils.setText("+ 关注", mTxtAttention)
            ViewUtils.setTextColorRes(mTxtAttention, FusionR.color.white)
            ViewUtils.setBackgroundResource(mTxtAttention, R.drawable.bg_rect_gradient_red_round)
        }

    }

    // Each call starts a new load; reloadPresenter stores the returned Subscription and cancels it
    // later.
    override fun createPresenter(): Subscription {
        return MemberAuthHelper.loadOrgUserInfo(userId, object : ErrorHandlingSubscriber<OrgUserInfoVo>() {
            override fun onSuccess(data: OrgUserInfoVo?) {
                if (data != null) {
                    try {
                        val userVo = UserSession.getUserVo()
                        // The profile's kid is copied into the session user only when it is
                        // positive. Any exception during this copy is caught and ignored, so the
                        // page still binds.
                        if (userVo != null && (data.userVo?.kid ?: 0L) > 0) {
                            userVo.kid = data.userVo?.kid
                        }
                    } catch (e: Exception) {
                    }

                    orgUserInfo = data

                    bindUserInfo()

                    val folderNames = ArrayList<String>()
                    val fragments = arrayListOf<Fragment>()

                    // Inserting the folder at index 0 changes data.folderVos itself, so tab 0 is
                    // always "全部" and the server's folders follow it; e.g. two folders from the
                    // server give three tabs.
                    data.folderVos.add(0, allFolder)
                    for ((i, folderVo) in data.folderVos.withIndex()) {
                        folderNames.add(folderVo.name)
                        // Each fragment receives its tab index as type.
                        fragments.add(i, createFolderFragment(i, folderVo))
                    }

                    setTitles(folderNames.toTypedArray())
                    setFragments(fragments)

                    val slidingTabLayout = rootView.findViewById<HorizontalScrollView>(R.id.mSlidingTabLayout)
                    slidingTabLayout?.let {
                        // The tab strip is shown only when there is more than one title; with no
                        // server folders only "全部" remains and the strip is gone.
                        slidingTabLayout.visibility = if (folderNames.size > 1) View.VISIBLE else View.GONE
                    }

                    setupTabs()
                }
            }
        })
    }

    override fun beforeInit() {
        super.beforeInit()
        this.userId = arguments.getLong("userId")
    }

    override fun initTitleBar() {
        super.initTitleBar()

        immbar_menu?.visibility = View.VISIBLE

        // Sharing does nothing until the profile has loaded; after that it shares the garden home
        // URL for userId with the profile's name, description and avatar.
        immbar_menu?.setOnClickListener({
            AnalyticsUtils.trackEvent(TrackEvents.AppConfig.shareClick())
            if (orgUserInfo != null) {
                WxUtils.shareWebpageUrl(
                        ReactUrls.getGardenHome(userId),
                        orgUserInfo?.userVo?.userName,
                        orgUserInfo?.userVo?.description,
                        orgUserInfo?.userVo?.avatar)
            }
        })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_member_approve_head
    }

    // A single floating add button, created once and reused across rebinds.
    private var addImageView: ImageView? = null

    // Callback supplied through newInstance; the add button calls it when tapped and does nothing
    // if it is null.
    private var addAction: (() -> Unit)? = null
    // Places the add button at the bottom right of mFrameRoot, 25dp from the right edge and 60dp
    // from the bottom. An admin rebind calls this again, so the button is first detached from any
    // current parent, because Android throws when a view that already has a parent is added.
    fun setupHeaderScroll() {

        if (addImageView == null)
            addImageView = ImageView(mContext)

        addImageView?.setImageResource(R.drawable.ic_approve_volient_add)

        addImageView?.setOnClickListener {addAction?.invoke()}

        if (rootView.findViewById<FrameLayout>(R.id.mFrameRoot) != null) {
            (addImageView?.parent as? ViewGroup)?.removeView(addImageView)

            val layoutParams = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.rightMargin = ConvertUtils.dp2px(25f)
            layoutParams.bottomMargin = ConvertUtils.dp2px(60f)
            layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT

            rootView.findViewById<FrameLayout>(R.id.mFrameRoot).addView(addImageView, layoutParams)
        }
    }

    // Chooses the child by folder type: the "全部" folder gets the all-content fragment, which also
    // takes userId, and every other folder gets the inner fragment. Both receive the folder and
    // the admin flag in their arguments, and the flag is false before data loads.
    fun createFolderFragment(type: Int, folderVo: FolderVo?): Fragment {
        if (getFolderType(folderVo) == TYPE_ALL) {
            KtMemberApproveInnerAllFragment.newInstance(type, folderVo?.name, getScrollContainerCallback(), getRecycledPoolSetter(), userId).apply {
                arguments.putSerializable("folderVo", folderVo)
                arguments.putBoolean("admin", if (orgUserInfo != null) orgUserInfo!!.isAdmin else false)
            }.let {
                return it
            }
        } else {
            KtMemberApproveInnerFragment.newInstance(type, folderVo?.name, getScrollContainerCallback(), getRecycledPoolSetter()).apply {
                arguments.putSerializable("folderVo", folderVo)
                arguments.putBoolean("admin", if (orgUserInfo != null) orgUserInfo!!.isAdmin else false)
            }.let {
                return it
            }
        }
    }

    // The collapsed title shows only when the scroll ratio reaches 1; e.g. disY 240 with offsetMax
    // 300 gives 0.8, so the title stays hidden.
    override fun updateTitleBarAlpha(disY: Int, offsetMax: Int) {
        super.updateTitleBarAlpha(disY, offsetMax)
        if ((disY * 1f / offsetMax) >= 1) {
            ViewUtils.showView(immbar_title)
        } else {
            ViewUtils.hideView(immbar_title)
        }
    }

    // Turns on delivery to the onEvent handlers below.
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    // Only create, delete and update folder events trigger a reload; other types and null are
    // ignored.
    fun onEvent(s: FolderEvent?) {
        if (s?.type == ShareTags.SizeConfig.EventType.createType()
                || s?.type == ShareTags.SizeConfig.EventType.deleteType()
                || s?.type == ShareTags.SizeConfig.EventType.updateType()) {
            reloadPresenter()
        }
    }

    private var eventSubscription: Subscription? = null

    // Cancels the previous reload before starting the next, so rapid events leave only the latest
    // response to rebind the page.
    private fun reloadPresenter() {
        eventSubscription?.unsubscribe()
        eventSubscription = createPresenter()
    }

    fun onEvent(v: RefreshEvent?) {
        reloadPresenter()
    }

    // Reloads only when the event carries a folder.
    fun onEvent(event: FolderSelectionHolder?) {
        if (event?.folder != null) {
            reloadPresenter()
        }
    }

    // Updates the images and description locally, without a network call: title becomes the header
    // image, url the avatar and imageUrl the description, and empty fields keep the old value. If
    // no profile has loaded, nothing is stored, but bindHeader still runs.
    fun onEvent(s: ShareBuilder?) {
        if (s != null) {
            if (!StringUtils.isEmpty(s.title)) {
                orgUserInfo?.userVo?.orgHeadImg = s.title
            }
            if (!StringUtils.isEmpty(s.url)) {
                orgUserInfo?.userVo?.avatar = s.url
            }
            if (!StringUtils.isEmpty(s.imageUrl)) {
                orgUserInfo?.userVo?.description = s.imageUrl
            }
            bindHeader()
        }
    }

    // Reloads only for a positive published id.
    fun onEvent(event: PublishSuccessEvent) {
        if(event.getId() > 0){
            reloadPresenter()
        }
    }


    // Admin-only hint over the header. It is hidden first, so a rebind clears any old hint. A
    // missing avatar takes priority over a missing header image, and each hint shows only while
    // its preference check returns true; tapping hides it and saves the matching preference.
    private fun showHeadTips(avatar: String?, headBg: String?) {

        if (orgUserInfo == null || !orgUserInfo!!.isAdmin) {
            return
        }

        ViewUtils.hideView(mImgTipsChangeHead)

        if (StringUtils.isEmpty(avatar) && AppPreferences.isKgAuthLogoimgShown()) {
            ViewUtils.showView(mImgTipsChangeHead)

            ImageLoader.loadResIdWithPlaceholder(mContext, R.drawable.ic_kgauth_headavatar, mImgTipsChangeHead)

            mImgTipsChangeHead?.setOnClickListener {
                ViewUtils.hideView(mImgTipsChangeHead)
                AppPreferences.saveKgAuthLogoimg()
            }

        } else if (StringUtils.isEmpty(headBg) && AppPreferences.isKgAuthHeadimgShown()) {
            ViewUtils.showView(mImgTipsChangeHead)

            ImageLoader.loadResIdWithPlaceholder(mContext, R.drawable.ic_kgauth_headimg, mImgTipsChangeHead)

            mImgTipsChangeHead?.setOnClickListener {
                ViewUtils.hideView(mImgTipsChangeHead)
                AppPreferences.saveKgAuthHeadimg()
            }
        }

    }

    // Cancels any reload in flight, so its callback does not bind views after they are destroyed.
    override fun onDestroyView() {
        eventSubscription?.unsubscribe()
        eventSubscription = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Folder kinds returned by getFolderType.
         */
        val TYPE_INNER = 0
        val TYPE_ALL = 1
        /**
         * Size factor for the number part of each count label.
         */
        private val countTextSize = 1.5f

        /**
         * addAction is set on the instance directly and is not stored in the bundle.
         */
        fun newInstance(userId: Long, addAction: (() -> Unit)?): KtMemberApproveFragment {
            val fragment = KtMemberApproveFragment()
            fragment.addAction = addAction
            val bundle = Bundle()
            bundle.putLong("userId", userId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Both id 0 and the name "全部" are required; a null folder defaults to id -1 and is
         * TYPE_INNER.
         */
        fun getFolderType(folderVo: FolderVo?): Int {
            return if ((folderVo?.id ?: -1L) == 0L && folderVo?.name == "全部") {
                TYPE_ALL
            } else TYPE_INNER
        }

        /**
         * 是否为认证用户
         */
        fun isVerifiedType(userType: UserType?): Boolean {
            return (userType == UserType.AUTHED_ORGANIZATION
                    || userType == UserType.FAMOUS_TEACHER
                    || userType == UserType.INVITED_MEDIA)
        }
    }
}
