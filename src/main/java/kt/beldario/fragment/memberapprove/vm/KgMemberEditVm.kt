/*
 * Backs the screen that edits one kindergarten member. loadData reads uid and kid from the
 * fragment arguments, fetches the member and fills the bound fields; the permission picker, the
 * remove dialog and buildSaveVo then work on the stored user. user stays null until a load
 * succeeds with a non-null result, and onRemoveClick and buildSaveVo both check for that before
 * acting. Results leave this class through EventBus posts and by finishing the fragment's
 * activity.
 */
package kt.beldario.fragment.memberapprove.vm

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableField
import app.longimage.Logger
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.event.KgMemberChangeEvent
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import de.greenrobot.event.EventBus
import kt.api.helper.MemberAuthHelper
import kt.bean.kgauth.ClassRole
import kt.bean.memberinfo.KindergartenUserVo
import kt.beldario.fragment.memberapprove.KtMemberKgMemberManagerEditFragment
import kt.beldario.fragment.memberinfo.MemberInfoPicker

class KgMemberEditVm(val fragment: KtMemberKgMemberManagerEditFragment) : BaseObservable(){
    /**
     * Member id set in loadData and sent with kid in the load request.
     */
    private var uid    : Long? = 0
    /**
     * Organisation id; loadData resolves a missing or negative value to the session's kid.
     */
    var   kid    : Long? = uid
        private set
    var   user     : KindergartenUserVo? = null
    val avatar     = ObservableField<String>()
    val realName   = ObservableField<String>()
    val footerVisible= ObservableField<Boolean>()
    val contentVisible= ObservableField<Boolean>()

    val nameText   = ObservableField<String>()
    val roleText   = ObservableField<String>()

    fun loadData(){
        // Bundle.getLong returns 0 for an absent key, so these are null only when the fragment has
        // no arguments, and a kid of 0 is not negative and is kept as is.
        uid  = fragment.arguments?.getLong("uid")
        kid  = fragment.arguments?.getLong("kid")

        //kid 不填写或小于0时, 操作当前用户所在机构的
        if (kid != null) {
            if (kid!! < 0) {
                kid = UserSession.getKid()
            }
        } else {
            kid = UserSession.getKid()
        }
        // Only a non-null result updates state; a null result leaves every field as it was, and
        // failures are left to ErrorHandlingSubscriber.
        val subscriber = object : ErrorHandlingSubscriber<KindergartenUserVo>(){
            override fun onSuccess(vo: KindergartenUserVo?) {
                if(vo != null){
                    user = vo

                    // Requests a thumbnail 50 dp square, converted to pixels; a missing nested
                    // userVo passes a null avatar.
                    avatar.set(AppUtils.getThumbnailUrl(vo.userVo?.avatar, ConvertUtils.dp2px(50f), ConvertUtils.dp2px(50f), false))
                    realName.set(vo.realName)

                    footerVisible.set(true)
                    contentVisible.set(true)
                    // Only the admin role shows the admin label; every other role, including null,
                    // shows the class teacher label.
                    if(ClassRole.KINDERGARTEN_ADMIN.equals(vo.role)){
                        nameText.set("管理员")
                    }else{
                        nameText.set("班级老师")
                    }
                    roleText.set(vo.realName)
                }
            }
        }
        // Runs after kid is resolved, so the request never gets a negative kid; the fields change
        // only when the subscriber's callback arrives.
        MemberAuthHelper.loadKindergartenUserInfo2(kid, uid, subscriber)

    }

    /**
     * The picker starts at index 0, and the chosen label replaces nameText, which buildSaveVo
     * later maps to a role.
     */
    fun showPermissionPicker(){
        val permissions = ViewFormatUtils.getStringArray(R.array.member_manager_permission)
        MemberInfoPicker.showOptionPicker(fragment.activity!!, permissions, 0, "请选择管理权限", OnOptionsSelectListener
            { options1, option2, options3, v -> Logger.d("select: " + options1 + "  " + option2 + "  " + options3+ "  " + permissions[options1])
            // An index outside the array throws and is swallowed, leaving nameText unchanged.
            try{
                nameText.set(permissions[options1])
            }catch (ex : Exception){

            }
        })
    }

    /**
     * Confirming does nothing if no member has loaded; the cancel button only dismisses the
     * dialog.
     */
    fun onRemoveClick(){
        AlertDialog.Builder(fragment.activity!!)
                .setTitle("提示")
                .setMessage("确定解除与本园的关系吗?")
                .setPositiveButton("确定", DialogInterface.OnClickListener
                { dialog, _ ->
                    dialog.dismiss()
                    if(user != null){
                        // 解除的是自己时退出本园, 否则移除该成员
                        if(user!!.uid == UserSession.getCurrentUserId()){
                            // On both paths, only success == true broadcasts KgMemberChangeEvent and closes the
                            // screen. Any other result leaves it open.
                            MemberAuthHelper.quitKindergarten(kid, object: ErrorHandlingSubscriber<Boolean>(){
                                override fun onSuccess(success: Boolean?) {
                                    if(success == true){
                                        EventBus.getDefault().post(KgMemberChangeEvent())
                                        fragment.activity?.finish()
                                    }
                                }
                            })
                        }else{
                            // Removes the loaded member's uid from the resolved kid.
                            MemberAuthHelper.removeKindergartenUser(kid, user?.uid, object: ErrorHandlingSubscriber<Boolean>(){
                                override fun onSuccess(success: Boolean?) {
                                    if(success == true){
                                        EventBus.getDefault().post(KgMemberChangeEvent())
                                        fragment.activity?.finish()
                                    }
                                }
                            })
                        }
                    }
                }).setNegativeButton("取消", DismissListener).show()
    }

    /**
     * Checks run in order and the first failure shows a toast and returns null: no loaded user,
     * then a blank trimmed name, then no permission label.
     */
    fun buildSaveVo() : KindergartenUserVo? {
        if(user == null){
            ToastUtil.safeToast("数据异常")
            return null
        }
        // The name comes from the edit text on the fragment's view model, not from realName; it is
        // read again and trimmed for the saved value.
        val name = fragment.initViewModel()?.editText
        if(StringUtils.isEmpty(ViewUtils.getTextTrimmed(name))){
            ToastUtil.safeToast("请输入真实姓名")
            return null
        }
        if(StringUtils.isEmpty(nameText.get())){
            ToastUtil.safeToast("请选择权限")
            return null
        }
        val vo = KindergartenUserVo()
        vo.id = user?.id
        vo.kid= user?.kid
        vo.realName = ViewUtils.getTextTrimmed(fragment.initViewModel()?.editText)
        // Only an exact match with the admin label gives KINDERGARTEN_ADMIN; any other picked
        // label becomes TEACHER.
        vo.role = if("管理员" == nameText.get()) ClassRole.KINDERGARTEN_ADMIN else ClassRole.TEACHER
        return vo
    }

    /**
     * Shared stateless listener that only closes the dialog, used for the cancel button.
     */
    object DismissListener : DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface?, which: Int)  = dialog?.dismiss()!!
    }

}
