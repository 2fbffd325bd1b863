/*
 * Shows a lesson's detail screen by putting a KtRequiredLessonDetailFragment into the container
 * layout and choosing its first tab from the intent extras. handleIntent has to fill lessonId,
 * percent and isFinish before initView runs, because initView builds the fragment from them. The
 * Jzvd player and AudioFloatHelper shape the lifecycle: pause hands the player state to the
 * fragment's progress helper, and resume either seeks the current player or lets the fragment
 * restore its record. Back presses and the two event handlers all go through the fragment
 * reference that initView creates.
 */
package kt.beldario.activity.memberids

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.longimage.Logger
import cn.jzvdlocal.Jzvd
import com.velbemex.client.R
import com.velbemex.client.event.LessonRefreshEvent
import com.velbemex.client.event.PlayRecordEvent
import kt.base.KtSimpleNewBaseActivity
import kt.floatcallback.AudioFloatHelper
import kt.beldario.activity.memberids.adapter.KtMemberCourseNeoAdapter
import kt.beldario.fragment.memberids.KtRequiredLessonDetailFragment
import kt.widget.KtCustomTitleView

/**
 * 课程详情
 */
class KtRequiredLessonDetailAct : KtSimpleNewBaseActivity() {

    /**
     * 课程id
     */
    private var lessonId = 0L
    /**
     * These are nullable, but handleIntent always gives them a non-null value, and initView relies
     * on that when it unwraps them with !!.
     */
    private var percent: Float? = 0F
    private var isFinish: Boolean? = false
    var fragment: KtRequiredLessonDetailFragment? = null
        private set

    fun setTitle(title: String) {
        findViewById<KtCustomTitleView>(R.id.titlebar).setTitleStr(title)
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // A null intent or a missing extra leaves lessonId at 0, which differs from the -1L
        // default in createIntent.
        lessonId = intent?.getLongExtra("lessonId", 0) ?: 0
        percent = intent?.getFloatExtra("percent", 0F) ?: 0F
        isFinish = intent?.getBooleanExtra("isFinish", false) ?: false
    }

    override fun initTitleBar() {
        super.initTitleBar()
        findViewById<KtCustomTitleView>(R.id.titlebar).setCurrentMode(1)
    }

    override fun initView() {
        super.initView()
        // The tab is chosen on the new instance before the transaction is committed, so the
        // fragment gets its mode before it is attached.
        fragment = KtRequiredLessonDetailFragment.newInstance(lessonId).also {
            updateFragmentMode(it!!, percent!!, isFinish!!)
        }
        // commitAllowingStateLoss still commits if the state was already saved, but the
        // transaction is not kept if the activity is later restored.
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container)
    }

    /**
     * For percent 100 and isFinish false it selects tab 1; for percent 100 and isFinish true, or
     * percent 50 and either flag, it selects tab 0.
     */
    private fun updateFragmentMode(it: KtRequiredLessonDetailFragment, percent: Float, isFinish: Boolean) {
        if (percent >= 100f && !isFinish){
            it.selectTab(1)
        }else{
            it.selectTab(0)
        }
    }

    override fun onBackPressed() {
        // The screen is left only when the shared adapter state has fullscreenMode other than 1
        // and no cached view groups. Otherwise back is passed to exitFullscreenPpt and the
        // activity stays open.
        if (KtMemberCourseNeoAdapter.fullscreenMode != 1
                && KtMemberCourseNeoAdapter.cachedViewGroups.size == 0) {
            //播放器已处理返回事件
            if (Jzvd.backPress()) return

            //退出当前界面，finish
            super.onBackPressed()
        } else {
            fragment?.getDataFragment()?.courseAdapter?.exitFullscreenPpt()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("onDestroy")
        // Releases every Jzvd video so that playback ends together with this screen.
        Jzvd.releaseAllVideos()
    }

    /**
     * If fragment has not been created yet, this does nothing.
     */
    fun onEvent(event: LessonRefreshEvent){
        fragment?.onRefresh()
    }

    override fun onPause() {
        super.onPause()
        Logger.log("onPause")
        // CURRENT_JZVD is null when no player is active, and then the player is neither recorded
        // nor paused.
        if (Jzvd.CURRENT_JZVD != null) {
            // The player state goes to the record helper: 4 shows the float window, 5 saves its
            // position.
            fragment?.getLessonProgress()?.resetPlay(Jzvd.CURRENT_JZVD.state)
            Jzvd.goOnPlayOnPause()
        }
    }

    override fun onRestart() {
        super.onRestart()
        Logger.log( "onRestart")
    }

    override fun onResume() {
        super.onResume()
        Logger.log("onResume")
        Jzvd.goOnPlayOnResume()
        // A positive position from the float helper means playback should continue from the float
        // window. With a position of 0 or less, or with no current player, the value goes to the
        // fragment to restore the saved record.
        val playPosition = AudioFloatHelper.getInstance().getSeekPosition()
        //浮窗切回播放
        if (playPosition > 0 && Jzvd.CURRENT_JZVD != null) {
            Logger.log("onResume progress $playPosition")
            Jzvd.CURRENT_JZVD.mediaInterface.seekTo(playPosition)
        } else {
            //恢复播放记录
            fragment?.resumeVideoIfNeeded(playPosition)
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

    fun onEvent(event: PlayRecordEvent) {
        fragment?.loadCourseProgress()
    }

    companion object {

        /**
         * When mContext is not an Activity, FLAG_ACTIVITY_NEW_TASK is required to start an
         * activity from it. A null argument is read back by handleIntent as that extra's default
         * (0, 0F or false).
         */
        fun createIntent(mContext: Context, lessonId: Long? = -1L, percent: Float? = 0F, isFinish: Boolean? = false): Intent {
            return Intent(mContext, KtRequiredLessonDetailAct::class.java)
                    .putExtra("lessonId", lessonId)
                    .putExtra("percent", percent)
                    .putExtra("isFinish", isFinish)
                    .apply {
                        if (mContext !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
        }

        /**
         * Builds the intent through createIntent and launches it from mContext.
         */
        fun start(mContext: Context, lessonId: Long? = -1L, percent: Float? = 0F, isFinish: Boolean? = false) {
            mContext.startActivity(createIntent(mContext, lessonId, percent, isFinish))
        }
    }
}
