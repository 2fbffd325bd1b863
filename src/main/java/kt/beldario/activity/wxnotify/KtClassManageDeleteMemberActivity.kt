package kt.beldario.activity.wxnotify

import android.content.Context
import android.content.Intent
import kt.bean.KtMiniprogStudentVo
import com.velbemex.client.R

import kt.base.KtSimpleNewBaseActivity

/**
 * Description: 班级管理
 */
class KtClassManageDeleteMemberActivity : KtSimpleNewBaseActivity(){
    override fun setupLayout() {
        setContentView(R.layout.activity_kt_class_manage_delete_member)
    }

    companion object {
        /** Opens the member list for deleting; the fragment reads the students from STUDENT_LIST. */
        fun start(context: Context, students: ArrayList<KtMiniprogStudentVo>) {
            context.startActivity(Intent(context, KtClassManageDeleteMemberActivity::class.java).putExtra("STUDENT_LIST", students))
        }
    }
}
