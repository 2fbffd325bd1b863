/*
 * Runs the member tab: a header with avatar, membership status and an action button, above six
 * swipeable pages joined to a sliding tab strip. initViews first fills the header through
 * setupViews and then builds the pager. setupViews runs again on each like-changed or
 * member-refresh event, which re-registers the click listeners and refetches user info. Other
 * screens steer the fragment from outside in three ways: an entity-type event, a NavMemberEvent
 * carrying a tab index, or needsTabSwitch, which moves to page 4 on the next show. The search
 * button turns the current page into a search kind and stores it on the application object.
 */
package kt.beldario.fragment.mainfragments

import android.graphics.Color
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.adapter.TitledFragmentAdapter
import com.velbemex.client.request.UserRequests as UserApi
import com.velbemex.client.entity.UserVo
import com.velbemex.client.event.EntityTypeEvent
import com.velbemex.client.event.LikeChangedEvent
import com.velbemex.client.event.MemberRefreshEvent
import com.velbemex.client.event.NavMemberEvent
import com.velbemex.client.event.SwitchTabEvent
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.fragment_member.*

import app.image.ImageLoader
import kt.constant.EntityType
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import kt.beldario.fragment.mainfragments.memberFragments.KtChoicenessFragment
import kt.beldario.fragment.mainfragments.memberFragments.KtMemberAlbumFragment
import kt.beldario.fragment.mainfragments.memberFragments.KtMemberCourseFragment
import kt.beldario.fragment.mainfragments.memberFragments.KtMemberMaterialFragment
import kt.beldario.fragment.mainfragments.memberFragments.KtMemberSpecialSubjectFragment
import kt.beldario.fragment.mainfragments.memberFragments.KtTeachingPlanFragment
import kt.search.ui.act.KtSearchActivity

import org.greenrobot.eventbus.Subscribe

class KtMemberFragment : ExpandBaseFragment() {
    private var pagerAdapter: TitledFragmentAdapter? = null
    /**
     * Set from outside. onFragmentShown consumes it once, clearing it before it selects page 4
     * (教案), so later shows keep the user's tab.
     */
    var needsTabSwitch = false
    /**
     * True while the page at index 3 (素材) is selected; onPageSelected updates it on every page
     * change.
     */
    private var materialTabSelected = false

    fun onEvent(orderDetailEvent: EntityTypeEvent) {
        navigateToEntity(orderDetailEvent.entityType)
    }


    fun onEvent(likeChangedEvent: LikeChangedEvent) {
        setupViews()
    }

    fun onEvent(event: MemberRefreshEvent) {
        setupViews()
    }

    /**
     * Because the subscription is sticky, a NavMemberEvent posted before this fragment registers
     * is still delivered when it does.
     */
    @Subscribe(sticky = true)
    fun onEvent(eventNavMember: NavMemberEvent) {
        slidingTabLayout.currentTab = eventNavMember.tabIndex
        viewPager.currentItem = eventNavMember.tabIndex
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_member
    }

    override fun initViews() {
        super.initViews()

        setupViews()
        initPager()
    }

    private fun initPager() {
        // The titles and the fragment list are parallel, so index i names page i. onPageSelected,
        // navigateToEntity, the search mapping and onFragmentShown all rely on these positions: 1
        // 专题, 2 课程, 3 素材, 4 教案.
        val titles = arrayOf("精选", "专题", "课程", "素材", "教案", "图库")
        pagerAdapter = TitledFragmentAdapter(childFragmentManager, listOf(
                KtChoicenessFragment(),
                KtMemberSpecialSubjectFragment(), KtMemberCourseFragment(),
                KtMemberMaterialFragment(), KtTeachingPlanFragment(),
                KtMemberAlbumFragment()
        ), titles)

        // With a limit of 6 and only six pages, every page stays alive once it is created, so
        // swiping between tabs never rebuilds one.
        viewPager.offscreenPageLimit = 6
        viewPager.adapter = pagerAdapter
        slidingTabLayout.setViewPager(viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                materialTabSelected = position == 3
                try {

                    // Any analytics exception is swallowed, so a tracking failure cannot break
                    // page switching. The selected page's title is sent as the event value.
                    AnalyticsUtils.track("hy_dbbq", titles[position])
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    private fun setupViews() {
        // Setup click listeners
        setupClickListeners()

        // Update member info
        updateMemberInfo()
    }

    fun navigateToEntity(type: String) {
        // A subject type selects page 1 and a course type page 2. A switch-tab type leaves the
        // pager alone and posts a sticky SwitchTabEvent(1) for some other subscriber. Any other
        // type does nothing.
        if (type == EntityType.subjectType()) {
            viewPager.currentItem = 1
        } else if (type == EntityType.courseType()) {
            viewPager.currentItem = 2
        } else if (type == EntityType.switchTabType()) {
            EventBus.getDefault().postSticky(SwitchTabEvent(1))
        }
    }

    fun shouldRetainState(): Boolean {
        return true
    }

    private fun updateMemberInfo() {
        search.setColorFilter(Color.parseColor("#cccccc"))
        // The cached avatar shows at once. After the request returns, the fresh user replaces the
        // session and the avatar reloads from it.
        if (UserSession.isLoggedIn()) {
            val size = SizeUtils.dp2px(30f)
            ImageLoader.loadWithSize(mContext, UserSession.getUserVo().avatar, size, size, avatar)

            UserApi.loadMyUserInfo(object : ErrorHandlingSubscriber<UserVo>() {
                override fun onSuccess(userVo: UserVo?) {
                    // A null response leaves the header as it was before the request; only a
                    // non-null user updates the texts.
                    if (userVo != null) {
                        UserSession.saveUserSession(userVo)
                        ImageLoader.loadWithSize(mContext, UserSession.getUserVo().avatar, size, size, avatar)
                        // Non-members are offered the open prompt. Members due within 30 days get
                        // the renew text. Every other member sees their due date, labelled
                        // personal when isMemberP1 is true and institutional otherwise.
                        if (UserSession.isAnyMember()) {
                            if (isMemberDueSoon(userVo)) {
                                ViewUtils.setText("续费", memberCheck)
                                ViewUtils.setText("会员即将到期，续费立享优惠", memberDesc)
                            } else {
                                ViewUtils.setText("查看权益", memberCheck)
                                if (UserSession.isMemberP1()) {
                                    ViewUtils.setText(String.format("个人会员 %s到期", TimeUtils.date2String(userVo.memberDueDate, "yyyy-MM-dd")), memberDesc)
                                } else {
                                    ViewUtils.setText(String.format("园所会员 %s到期", TimeUtils.date2String(userVo.memberDueDate, "yyyy-MM-dd")), memberDesc)
                                }
                            }
                        } else {
                            ViewUtils.setText("去开通", memberCheck)
                            ViewUtils.setText("开通会员享专属福利", memberDesc)
                        }
                    }
                }

                //30天内到期
                private fun isMemberDueSoon(userVo: UserVo): Boolean {
                    // diff is the number of milliseconds left until memberDueDate, so a date
                    // already past gives a negative diff and counts as due soon. For example, 10
                    // days left is 864,000,000 ms, which is under the 2,592,000,000 ms limit. The
                    // 30L keeps that product a Long, since as an Int it would pass 2,147,483,647.
                    val date = userVo.memberDueDate
                    val diff = date.time - java.util.Date().time
                    return diff < 30L * 24 * 60 * 60 * 1000
                }
            })
        } else {
            ImageLoader.loadResource(mContext, R.drawable.unlogin_avatar, avatar)
            ViewUtils.setText("立即登录", memberDesc)
            ViewUtils.setText("去开通", memberCheck)
        }
    }

    private fun setupClickListeners() {
        // Member desc click listener
        ClickUtils.setOnClickWithContext(memberDesc, mContext, NoOpClickListener)

        ClickUtils.setOnClick(memberCheck, object : ClickUtils.ClickListener {
            override fun onClick() {
                // The source tag embeds the button's current text (去开通, 续费 or 查看权益), so it
                // reflects the state last set by updateMemberInfo.
                KtMemberBuyActivity.start(mContext, "from = 会员页-" + ViewUtils.getText(memberCheck))
            }
        })

        ClickUtils.setOnClickWithContext(search, mContext, object : ClickUtils.ClickListener {
            override fun onClick() {
                val pager = viewPager
                var kind = 0

                // Page 2 (课程) maps to kind 3, page 3 (素材) to kind 1 and page 4 (教案) to kind 2.
                // Every other page keeps kind 0.
                when (pager.currentItem) {
                    2 -> kind = 3
                    3 -> kind = 1
                    4 -> kind = 2
                }

                // The kind travels through the application object's activityCount field rather
                // than the intent, so it has to be set before the search activity starts.
                BPlusApplication.getInstance().activityCount = kind
                KtSearchActivity.startSearchFromMem(mContext)
            }
        })
    }

    override fun onFragmentShown() {
        super.onFragmentShown()
        if (needsTabSwitch) {
            needsTabSwitch = false
            viewPager.currentItem = 4
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Simple click listener that does nothing (for member desc)
    private object NoOpClickListener : ClickUtils.ClickListener {
        override fun onClick() {
            // No operation
        }
    }
}
