/*
 * Screen that only inflates its layout. The Launcher companion starts it with a group member, a
 * course-authority flag and a start value, each under its own key.
 */
package kt.beldario.activity.gardencenter

import android.app.Activity
import android.content.Intent
import com.velbemex.client.R
import kt.base.KtSimpleNewBaseActivity
import kt.bean.GroupMemberViewVo

/**
 * 编辑成员 Activity
 */

class KtMemberGCenterEditorAct : KtSimpleNewBaseActivity() {
    companion object Launcher{
        /** Callers start the screen as launcher.x too. */
        val launcher get() = this

        val extraKey = "extra"
        val hasCourseAuthorityKey = "hasCourseAuthority"
        val startDateKey = "startDate"
        /**
         * The intent carries three extras, and a receiver must read them back with these same key
         * constants. startData is put under startDateKey, and the member goes under the generic
         * "extra" key.
         */
        fun start(act:Activity, result: GroupMemberViewVo, courseAutority:Boolean, startData:Long){
            val intent = Intent(act,KtMemberGCenterEditorAct::class.java)
            intent.putExtra(extraKey,result)
            intent.putExtra(hasCourseAuthorityKey,courseAutority)
            intent.putExtra(startDateKey,startData)
            act.startActivity(intent)
        }
    }
    override fun setupLayout() {
        setContentView(R.layout.act_memberg_center_editor)
    }
}
