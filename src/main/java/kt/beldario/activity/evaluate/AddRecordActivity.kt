/*
 * Opens a screen that hosts AddRecordFragment and passes every launch value to it through the
 * intent extras. initView builds the fragment from those extras and puts it in the framelayout. It
 * also keeps a reference, which getFragment returns.
 */
package kt.beldario.activity.evaluate

import android.content.Context
import android.content.Intent

import com.velbemex.client.R

import java.util.ArrayList
import java.util.Date

import kt.base.KtSimpleNewBaseActivity
import kt.bean.evalute.EvaluationStudentViewVo
import kt.beldario.fragment.evaluate.AddRecordFragment

class AddRecordActivity : KtSimpleNewBaseActivity() {
    private var fragment: AddRecordFragment? = null

    companion object {
        /**
         * Each argument is stored under its own key. studentList and reportId default to null.
         */
        fun start(mContext: Context, state: Int?, classId: Long?,
                  studentList: ArrayList<EvaluationStudentViewVo>? = null,
                  rebuildDate: Date?, recordId: Long?, reportId: Long? = null) {
            mContext.startActivity(Intent(mContext, AddRecordActivity::class.java)
                    .putExtra("state", state)
                    .putExtra("classId", classId)
                    .putExtra("studentList", studentList)
                    .putExtra("rebuildDate", rebuildDate)
                    .putExtra("recordId", recordId)
                    .putExtra("reportId", reportId))
        }
    }

    override fun initView() {
        val intent = intent
        fragment = AddRecordFragment.newInstance(intent?.extras)
        // replace removes whatever fragment the framelayout already holds before adding this one.
        fragmentManager.beginTransaction().replace(R.id.framelayout, fragment).commitAllowingStateLoss()
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }

    /**
     * Returns null before initView has run.
     */
    fun getFragment(): AddRecordFragment? {
        return fragment
    }
}
