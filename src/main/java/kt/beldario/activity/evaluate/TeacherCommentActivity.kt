/*
 * Base screen for the teacher evaluation pages. initView asks the overridable createFragment for a
 * fragment, places it in the framelayout and registers it as an observer of the activity's
 * lifecycle. Subclasses change only createFragment and keep the layout and the placement.
 */
package kt.beldario.activity.evaluate

import android.content.Context
import android.content.Intent

import com.velbemex.client.R
import com.velbemex.client.ui.fragment.baseFragment.BaseV4Fragment

import java.util.ArrayList

import kt.base.KtSimpleNewBaseActivity
import kt.bean.evalute.EvaluationStudentViewVo
import kt.beldario.fragment.evaluate.TeacherCommentFragment

open class TeacherCommentActivity : KtSimpleNewBaseActivity() {
    companion object {
        fun start(mContext: Context, state: Int, list: ArrayList<EvaluationStudentViewVo>?, schemeId: Long?,
                  classId: Long?, hadEvaluation: Boolean,
                  recordId: Long?) {
            val intent = Intent(mContext, TeacherCommentActivity::class.java)
            intent.putExtra("state", state)
            intent.putExtra("list", list)
            intent.putExtra("schemeId", schemeId)
            intent.putExtra("classId", classId)
            intent.putExtra("hadEvaluation", hadEvaluation)
            intent.putExtra("recordId", recordId)
            mContext.startActivity(intent)
        }
    }

    override fun initView() {
        val fragment = createFragment()
        supportFragmentManager.beginTransaction().replace(R.id.framelayout, fragment).commitAllowingStateLoss()
        // Adding the fragment as a lifecycle observer lets it receive this activity's lifecycle
        // events as well as its own.
        lifecycle.addObserver(fragment)
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }

    /**
     * By default this passes all launch extras to TeacherCommentFragment. Subclasses return their
     * own fragment here.
     */
    open fun createFragment(): BaseV4Fragment {
        return TeacherCommentFragment.newInstance(intent?.extras)
    }

}
