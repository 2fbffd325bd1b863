/*
 * Opens one of two publish fragments in a plain container screen. The choice depends on the
 * integer extra "PUBLISH_KEY". start packs the course identifiers into a Bundle and launches this
 * activity with that Bundle and the key. initView then reads both back from the intent.
 */
package kt.beldario.activity.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velbemex.client.R
import kt.base.KtSimpleNewBaseActivity
import kt.base.baseui.SimpleBaseFragment
import kt.bean.kgids.CourseExamAnswerViewVo
import kt.beldario.fragment.publish.KtPublishActivityRecordFragment
import kt.beldario.fragment.publish.KtPublishClockHwFragment

internal class KtPublishActivityRecordAct : KtSimpleNewBaseActivity() {
    override fun initView() {
        // A missing "PUBLISH_KEY" reads as 0 and selects the activity-record fragment. Only the
        // value 1, which is start's default, selects the clock-homework fragment. That fragment
        // gets the "PUBLISH_KEY_BUNDLE" bundle and also reads the intent itself.
        val frag: SimpleBaseFragment = if (intent.getIntExtra("PUBLISH_KEY", 0) != 1) {
            KtPublishActivityRecordFragment.factory.newInstance().apply {
                handleIntent(intent)
            }
        } else
            KtPublishClockHwFragment.newInstance(intent.getBundleExtra("PUBLISH_KEY_BUNDLE")).apply { readPublishBundle(intent) }
        // commitAllowingStateLoss lets the add go through even if the state has already been
        // saved. In that case the fragment may be missing after the activity is recreated.
        fragmentManager.beginTransaction().
                add(R.id.fragment_container, frag).
                commitAllowingStateLoss()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }

    /**
     * 启动活动记录的推荐接口
     */
    companion object {
        fun start(mContext: Context,
                  publishKey:Int=1,
                  title: String? = null,
                  scheduleId: Long=0,
                  examId: Long=0,
                  courseId: Long=0,
                  unitId: Long=0,
                  lessonId: Long=0,
                  vo:CourseExamAnswerViewVo?=null
        ) {
            // Each id comes from vo when vo and that field are non-null, and otherwise from the
            // matching argument. For example, with vo null and examId=7, "examId" is 7. vo itself
            // is also stored whole under "answerVo".
            Bundle().apply {
                putString("title", title)
                putLong("scheduleId", vo?.scheduleId ?: scheduleId)
                putLong("examId", vo?.examId ?: examId)
                putLong("courseId", vo?.courseId ?: courseId)
                putLong("unitId", vo?.unitId ?: unitId)
                putLong("lessonId", vo?.lessonId ?: lessonId)
                putSerializable("answerVo", vo)
            }.let {
                mContext.startActivity(Intent(mContext, KtPublishActivityRecordAct::class.java)
                        .putExtra("PUBLISH_KEY_BUNDLE", it)
                        .putExtra("PUBLISH_KEY", publishKey)
                )
            }
        }
    }
}
