/*
 * Opens the child selection screen on top of TeacherCommentActivity's layout and fragment
 * placement. SelectChildFragment is handed all of the launch extras.
 */
package kt.beldario.activity.evaluate

import android.content.Context
import android.content.Intent

import com.velbemex.client.ui.fragment.baseFragment.BaseV4Fragment

import java.util.ArrayList

import kt.bean.evalute.EvaluationStudentViewVo
import kt.beldario.fragment.evaluate.SelectChildFragment

class SelectChildActivity : TeacherCommentActivity() {
    companion object {
        /**
         * clazz defaults to ChildCommentListActivity's class and travels as an extra under
         * "clazz". The list is stored as "staylist", and entryName may be null.
         */
        fun start(mContext: Context, list: ArrayList<EvaluationStudentViewVo>?, schemeId: Long?,
                  classId: Long, clazz: Class<*>? = ChildCommentListActivity::class.java, entryName: Int?) {
            val intent = Intent(mContext, SelectChildActivity::class.java)
            intent.putExtra("staylist", list)
            intent.putExtra("clazz", clazz)
            intent.putExtra("schemeId", schemeId)
            intent.putExtra("classId", classId)
            intent.putExtra("entryName", entryName)
            mContext.startActivity(intent)
        }
    }
    override fun createFragment(): BaseV4Fragment {
        return SelectChildFragment.newInstance(intent?.extras)
    }
}
