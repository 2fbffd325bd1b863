/*
 * Shows a member training-camp screen by hosting one fragment built by
 * KtMemberTrainBaseFragment.create for a numeric type, first taken from the intent's TC_STATUS
 * extra. The fragment calls back through TrainActionListener. reload fetches data: type 2 looks up
 * a broadcast by the passed course's scheduleId and converts it with toCourseVo, while other types
 * load course detail by courseId, through a logged-in or anonymous call, record a tracking event
 * and bind the course. onButtonClick switches between types 0 and 1 by building a new fragment.
 * Purchase and refresh events rebuild type 0, and play-record and content-update events ask the
 * current fragment to notify its listener.
 */
package kt.beldario.activity.memberids

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import app.longimage.Logger
import app.track.TrackEvents
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.entity.DiscussionVo
import com.velbemex.client.event.PlayRecordEvent
import com.velbemex.client.event.PurchaseSuccessEvent
import com.velbemex.client.event.RefreshEvent
import com.velbemex.client.event.ContentUpdateEvent
import kt.api.helper.CourseScheduleHelper
import kt.api.helper.MemberRightHelper
import kt.base.KtSimpleNewBaseActivity
import kt.bean.kgids.FakeBroadcastViewVo
import kt.beldario.fragment.traincamp.KtMemberTrainBaseFragment
import kt.beldario.fragment.traincamp.KtMemberTrainContentFragment
import kt.beldario.fragment.traincamp.TrainActionListener
import java.io.Serializable

class KtMemberTrainCampAct : KtSimpleNewBaseActivity() {

    private var contentFragment: KtMemberTrainBaseFragment? = null

    /**
     * Launch type read from the intent in initView. loadFragment never updates it, so after a
     * button switch it can differ from the type on screen. showDiscussion checks it.
     */
    private var status: Int = 0
    /**
     * Also serves as the fallback for getLongExtra, so a missing TC_ID leaves it at 0.
     */
    private var courseId: Long = 0L
    private var course: CourseVo? = null
    /**
     * Filled from the intent only when a type 1 fragment is built. It is then passed to selectTab.
     */
    private var locationPos: Int? = 0


    companion object {
        /**
         * Status 0 opens without a login. Any other status sends a logged-out user to the login
         * screen instead, and this screen does not open. The extra keys here must match the ones
         * read in initView and loadFragment.
         */
        fun start(context: Context, status: Int = 0, id: Long = 0L,locationPos:Int ?= 0,obj: Serializable? = null) {
            if (!UserSession.isLoggedIn() && status != 0) {
                NewBaseActivity.launchLogin(context)
                return
            }

            context.startActivity(
                    Intent(context, KtMemberTrainCampAct::class.java)
                            .putExtra("TC_STATUS", status)
                            .putExtra("TC_ID", id)
                            .putExtra("TC_OBJ", obj)
                            .putExtra("locationPos", locationPos)
                    )
        }

        /**
         * Builds a new CourseVo from a broadcast view. item.title goes into both scheduleName and
         * title, and every field not listed keeps the value CourseVo() gives it.
         */
        fun toCourseVo(item: FakeBroadcastViewVo): CourseVo {
            val course = CourseVo()
            course.scheduleId = item.carouselId
            course.descImg = item.image
            course.scheduleTeacherWechat = item.broadcastWechatUrl
            course.scheduleStartDate = item.broadcastStartDate
            course.scheduleEndDate = item.broadcastEndDate
            course.scheduleName = item.title
            course.absDesc = item.descs
            course.title = item.title
            course.scheduleMiniprogPath = item.miniProgPath
            course.cornerSchemeVos = item.cornerSchemeVos
            return course
        }
    }

    override fun initView() {
        status = intent.getIntExtra("TC_STATUS", 0)
        courseId = intent.getLongExtra("TC_ID", courseId)
        // A missing TC_OBJ extra gives null here. The type 2 reload then shows a toast and
        // finishes the screen.
        course = intent.getSerializableExtra("TC_OBJ") as CourseVo?
        loadFragment(status)
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }


    private fun loadFragment(type: Int) {
        // Each call creates a fresh fragment that replaces the previous one in R.id.frame. The
        // anonymous listener captures this call's type, so reload and the button mapping act on
        // the type the fragment was built with.
        contentFragment = KtMemberTrainBaseFragment.create(type, object : TrainActionListener {
            override fun reload() {

                // Type 2 needs the course object from the intent, because it uses its scheduleId,
                // not courseId.
                if (type == 2) {
                    if (course != null) {
                        MemberRightHelper.findBroadcast(course!!.scheduleId, object : ErrorHandlingSubscriber<FakeBroadcastViewVo>() {
                            override fun onSuccess(date: FakeBroadcastViewVo?) {
                                // A null broadcast leaves the fragment unbound.
                                if (date != null) contentFragment?.bindCourse(toCourseVo(date))
                            }
                        })
                    } else {
                        ToastUtil.safeToast("数据有误，请联系管理员")
                        activity?.finish()
                    }
                } else {
                    // Drops the subscriptions registered through addSubscription before adding a
                    // new one, so only this detail load stays held by the activity. The type 2
                    // branch above does not register its call this way.
                    unsubscribeAll()
                    if (UserSession.isLoggedIn()) {// 已登录
                        addSubscription(CourseScheduleHelper.loadCourseDetail(courseId, object : ErrorHandlingSubscriber<CourseVo>() {
                            override fun onSuccess(course: CourseVo?) {
                                // A null course gives an empty name, which matches no schedule and
                                // records no event. It also sets a null sessionId and binds
                                // nothing.
                                navigateBySchedule(course?.scheduleName ?: "", type)
                                // The id comes from the loaded course, so sessionId becomes null
                                // when the response is null.
                                contentFragment?.sessionId = course?.id
                                course?.let { contentFragment?.bindCourse(it) }
                            }
                        }))
                    } else {
                        addSubscription(CourseScheduleHelper.loadAnonCourseDetail(courseId, object : ErrorHandlingSubscriber<CourseVo>() {
                            override fun onSuccess(course: CourseVo?) {
                                navigateBySchedule(course?.scheduleName ?: "", type)
                                contentFragment?.sessionId = course?.id
                                course?.let { contentFragment?.bindCourse(it) }
                            }
                        }))
                    }

                }

            }

            // Maps the button index to the other fragment type: 0 opens type 1 and 1 opens type 0.
            // Any other index does nothing.
            override fun onButtonClick(i: Int) {
                if (contentFragment != null) {
                    // Runs the fragment's hide animation first. The replacement happens only in
                    // onAnimationEnd, so the old fragment finishes animating before it is swapped
                    // out.
                    contentFragment?.animateBottom(false, object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            when (i) {
                                0 -> loadFragment(1)
                                1 -> loadFragment(0)
                            }
                        }
                    })
                } else {
                    when (i) {
                        0 -> loadFragment(1)
                        1 -> loadFragment(0)
                    }
                }
            }
        })

        // Assumes create returns a KtMemberTrainContentFragment for type 1, or this cast throws.
        // getIntExtra never returns null, so the !! on the next line cannot fail.
        if (type == 1) {
            locationPos = intent.getIntExtra("locationPos", 0)
            (contentFragment as KtMemberTrainContentFragment).selectTab(locationPos!!)
        }

        // commitAllowingStateLoss lets the swap go through even after the activity state was
        // saved, at the cost that the swap may be lost on restore.
        fragmentManager.beginTransaction()
                .replace(R.id.frame, contentFragment)
                .commitAllowingStateLoss()
    }

    /**
     * Forwards the play-record event to the current fragment. Nothing happens if no fragment
     * exists.
     */
    fun onEvent(event: PlayRecordEvent) {
        contentFragment?.notifyListener()
    }

    override fun onRestart() {
        super.onRestart()
        Logger.debug("onRestart")
    }

    override fun onStop() {
        super.onStop()
        Logger.debug("onStop")
    }

    /**
     * Handles content updates the same way as play records.
     */
    fun onEvent(event: ContentUpdateEvent) {
        contentFragment?.notifyListener()
    }


    // Reports the tracking event that matches the schedule name
    private fun navigateBySchedule(name: String, state: Int) {
        // Type 1 records the NavClick variant and every other type records the Preview variant. In
        // each when, the first substring that matches wins, so a name containing both "托育" and "读"
        // records only the "托育" event. A name matching none, including the empty string, records
        // nothing.
        if (state == 1) {
            when {
                name.contains("审美的力量") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getBeautyNavClick())
                }
                name.contains("第一个脚印") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getFirstStepNavClick())
                }
                name.contains("幼儿园艺术") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getKtStageArtsNavClick())
                }
                name.contains("区角活动") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getAreaStageArtsNavClick())
                }
                name.contains("班级管理") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getManageStageArtsNavClick())
                }
                name.contains("托育") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getParentStageArtsNavClick())
                }
                name.contains("名园") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getFamousGardenStageArtsNavClick())
                }
                name.contains("读") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getReadStageArtsNavClick())
                }
            }
        } else {
            when {
                name.contains("审美的力量") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getBeautyPreviewNavClick())
                }
                name.contains("第一个脚印") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getFirstStepPreviewNavClick())
                }
                name.contains("幼儿园艺术") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getKtStageArtsPreviewNavClick())
                }
                name.contains("区角活动") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getAreaStageArtsPreviewNavClick())
                }
                name.contains("班级管理") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getManageStageArtsPreviewNavClick())
                }
                name.contains("托育") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getParentStageArtsPreviewNavClick())
                }
                name.contains("名园") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getFamousGardenStageArtsPreviewNavClick())
                }
                name.contains("读") -> {
                    AnalyticsUtils.trackEvent(TrackEvents.getReadStageArtsPreviewNavClick())
                }
            }
        }
    }

    /**
     * Always rebuilds as type 0, whatever type is showing.
     */
    fun onEvent(event: PurchaseSuccessEvent) {
        loadFragment(0)
    }

    /**
     * Same as a purchase: rebuilds the screen as type 0.
     */
    fun onEvent(event: RefreshEvent) {
        loadFragment(0)
    }

    /**
     * Only adds the discussion when the launch status is 1. In that case the fragment is assumed
     * to be a KtMemberTrainContentFragment.
     */
    fun showDiscussion(data: DiscussionVo) {
        if (status != 1) return

        (contentFragment as KtMemberTrainContentFragment).addDiscussion(data)
    }
}
