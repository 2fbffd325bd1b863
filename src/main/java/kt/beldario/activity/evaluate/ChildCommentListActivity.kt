/*
 * Reuses TeacherCommentActivity's layout and fragment placement but hosts
 * ChildCommentListFragment, which receives all of the launch extras. Callers either pass the
 * values one by one through start or hand over a ready bundle through startWithExtras.
 */
package kt.beldario.activity.evaluate

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.velbemex.client.ui.fragment.baseFragment.BaseV4Fragment

import java.util.ArrayList

import kt.beldario.fragment.evaluate.ChildCommentListFragment

class ChildCommentListActivity : TeacherCommentActivity() {
    companion object {
        fun start(mContext: Context, schemeId: Long, classId: Long, students: ArrayList<Long>, record: Long?, isCanDelete: Boolean) {
            val intent = Intent(mContext, ChildCommentListActivity::class.java)
            intent.putExtra("schemeId", schemeId)
            intent.putExtra("record", record)
            intent.putExtra("classId", classId)
            intent.putExtra("students", students)
            intent.putExtra("isCanDelete", isCanDelete)
            mContext.startActivity(intent)
        }

        /**
         * Copies every entry of extras into the intent, so the fragment sees exactly the keys the
         * caller supplied rather than only the ones start would write.
         */
        fun startWithExtras(mContext: Context, extras : Bundle) {
            val intent = Intent(mContext, ChildCommentListActivity::class.java)
            intent.putExtras(extras)
            mContext.startActivity(intent)
        }
    }

    override fun createFragment(): BaseV4Fragment {
         return ChildCommentListFragment.newInstance(intent?.extras)
    }
}
