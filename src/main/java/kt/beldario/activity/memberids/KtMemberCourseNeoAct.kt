/*
 * Hosts the course training screen and links its video playback to the activity lifecycle.
 * createIntent packs the schedule, lesson, title, progress and dates into extras. initView checks
 * the ids, builds KtMemberCourseNeoFragment and picks its first tab. Back press, pause and resume
 * coordinate the shared Jzvd player, the adapter's static fullscreen state and AudioFloatHelper's
 * seek position with the fragment. The two onEvent handlers ask the fragment to reload.
 */
package kt.beldario.activity.memberids

import android.app.Activity
import android.content.Context
import android.content.Intent

import app.longimage.Logger

import cn.jzvdlocal.Jzvd

import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.event.PlayRecordEvent
import com.velbemex.client.event.CourseRefreshEvent

import java.util.Date

import kotlinx.android.synthetic.main.act_frag_container.*

import kt.base.KtSimpleNewBaseActivity
import kt.floatcallback.AudioFloatHelper
import kt.beldario.activity.memberids.adapter.KtMemberCourseNeoAdapter
import kt.beldario.fragment.memberids.KtMemberCourseNeoFragment

/**
 * 课程训练主页
 */
class KtMemberCourseNeoAct : KtSimpleNewBaseActivity() {
    /**
     * Stays null until initView assigns it, so every use in this class goes through a safe call.
     */
    var fragment : KtMemberCourseNeoFragment? = null
        private set

    private var scheduleId : Long? = null
    private var lessonId : Long? = null
    private var courseTitle : String? = null
    private var reviewDate : Date? = null
    private var startDate : Date? = null
    private var isFinish : Boolean? = false
    private var percent : Float? = 0f

    /**
     * Tab 1 is chosen only when percent is at least 100 and the course is not yet finished. For
     * example, percent 100 with isFinish false gives tab 1, while percent 100 with isFinish true,
     * or percent 60, gives tab 0.
     */
    private fun applyFinishState(
        fragment: KtMemberCourseNeoFragment,
        percent: Float,
        isFinish: Boolean
    ) {
        if (percent >= 100f && !isFinish) {
            fragment.selectTab(1)
        } else {
            fragment.selectTab(0)
        }
    }

    companion object {
        /**
         * The defaults leave lessonId at -1. initView treats -1 as a data error, so real
         * callers must pass a lessonId.
         */
        fun start(
            mContext: Context,
            scheduleId: Long = 0L,
            lessonId: Long = -1L,
            courseTitle: String? = "",
            percent: Float? = 0f,
            isFinish: Boolean? = false,
            reviewDate: Date? = null,
            startDate: Date? = null
        ) {
            mContext.startActivity(createIntent(mContext, scheduleId, lessonId, courseTitle, percent, isFinish, reviewDate, startDate))
        }

        fun createIntent(
            mContext: Context,
            scheduleId: Long = 0L,
            lessonId: Long = -1L,
            courseTitle: String? = "",
            percent: Float? = 0f,
            isFinish: Boolean? = false,
            reviewDate: Date? = null,
            startDate: Date? = null
        ): Intent {
            val intent = Intent(mContext, KtMemberCourseNeoAct::class.java).putExtra("scheduleId", scheduleId)
                .putExtra("lessonId", lessonId)
                .putExtra("courseTitle", courseTitle)
                .putExtra("percent", percent)
                .putExtra("isFinish", isFinish)
                .putExtra("reviewDate", reviewDate)
                .putExtra("startDate", startDate)
            // An activity started from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (mContext !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // A missing courseTitle extra leaves the title null.
        courseTitle = intent.getStringExtra("courseTitle")
        titlebar.setCurrentMode(1)
        titlebar.setTitleStr(courseTitle)
    }

    override fun initView() {
        // A missing extra reads as -1 here, while start's default scheduleId is 0. So a default
        // scheduleId passes the check and only the default lessonId of -1 fails it.
        scheduleId = intent.getLongExtra("scheduleId", -1)
        lessonId = intent.getLongExtra("lessonId", -1)
        percent = intent?.getFloatExtra("percent", 0f) ?: 0f
        isFinish = intent?.getBooleanExtra("isFinish", false) ?: false
        reviewDate = intent.getSerializableExtra("reviewDate") as Date?
        startDate = intent.getSerializableExtra("startDate") as Date?
        if(scheduleId != -1L){
            if(lessonId == -1L){
                ToastUtil.safeToast("数据错误")
                finish()
            }
        }else{
            ToastUtil.safeToast("数据错误")
            finish()
        }
        // The !! here cannot throw, because getLongExtra never returns null and percent and
        // isFinish have non-null fallbacks.
        fragment = KtMemberCourseNeoFragment.newInstance(scheduleId!!, lessonId!!, reviewDate, startDate)
        applyFinishState(fragment!!, percent!!, isFinish!!)
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container)
    }

    //返回键 全屏先退出全屏
    override fun onBackPressed() {
        // Normal back only when the adapter's fullscreen mode is not 1 and its cached view groups
        // are empty. Otherwise back calls exitFullscreenPpt on the training fragment's adapter,
        // and the activity stays open.
        if(KtMemberCourseNeoAdapter.fullscreenMode != 1 && KtMemberCourseNeoAdapter.cachedViewGroups.size == 0) {
            // When Jzvd.backPress() returns true, the press is consumed here.
            if (Jzvd.backPress()) {
                return
            }
            super.onBackPressed()
        } else {
            // If fragment, trainingFragment or adapter2 is null, the press is ignored and the
            // activity stays open.
            fragment?.apply {
                trainingFragment?.adapter2?.apply {
                    exitFullscreenPpt()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("onDestroy")
        // Releases every Jzvd player so that no video keeps playing after this screen is gone.
        Jzvd.releaseAllVideos()
    }

    /**
     * Refreshes the fragment on a CourseRefreshEvent; while fragment is null, nothing happens.
     */
    fun onEvent(event : CourseRefreshEvent){
        fragment?.onRefresh()
    }

    override fun onPause() {
        super.onPause()
        Logger.log("onPause")
        // Skipped entirely while Jzvd.CURRENT_JZVD is null, so playTimer is not paused then.
        if(Jzvd.CURRENT_JZVD != null) {
            // The player's state is read before Jzvd.goOnPlayOnPause runs, so playTimer gets the
            // state from before the pause.
            fragment?.playTimer?.resetPlay(Jzvd.CURRENT_JZVD.state)
            Jzvd.goOnPlayOnPause()
        }
    }

    override fun onRestart() {
        super.onRestart()
        Logger.log("onRestart")
    }

    override fun onResume() {
        super.onResume()
        Logger.log("onResume")
        Jzvd.goOnPlayOnResume()
        // k is the seek position stored in the AudioFloatHelper singleton.
        val k = AudioFloatHelper.getInstance().getSeekPosition()

        // A positive seekPosition goes to Jzvd.CURRENT_JZVD.mediaInterface. When it is zero or
        // negative, or Jzvd.CURRENT_JZVD is null, the fragment's resumePlayback receives k instead.
        if(k > 0 && Jzvd.CURRENT_JZVD != null){
            Logger.log("onResume progress $k")
            Jzvd.CURRENT_JZVD.mediaInterface.seekTo(k)
        }else{
            fragment?.resumePlayback(k)
        }
    }

    override fun onStart() {
        super.onStart()
        Logger.log("onStart")
    }

    override fun onStop() {
        super.onStop()
        Logger.log("onStop")
    }

    /**
     * Reloads course progress on a PlayRecordEvent; while fragment is null, nothing happens.
     */
    fun onEvent(event : PlayRecordEvent){
        fragment?.loadCourseProgress()
    }
}
