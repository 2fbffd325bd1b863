package kt.beldario.activity.wxnotify

import com.velbemex.client.R

import kt.base.KtSimpleNewBaseActivity

/**
 * Description: 班级管理
 */
class KtClassManageDeleteMemberActivity : KtSimpleNewBaseActivity(){
    override fun setupLayout() {
        setContentView(R.layout.activity_kt_class_manage_delete_member)
    }

    companion object
}
