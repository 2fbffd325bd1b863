/*
 * Shows the signed-in user's kindergarten profile and lets them edit their real name and in-school
 * post, then save both. The user object is taken from UserSession when the fragment is built.
 * initViews binds the listeners and then fills the views from that object. Saving checks the
 * inputs, sends a KindergartenUserVo through GroupMemberHelper and, on a true result, shows a
 * toast, posts KindergartenInfoSavedEvent and finishes the hosting activity.
 */
package kt.beldario.fragment.memberids

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.event.KindergartenInfoSavedEvent
import com.evtaza.jdkit_library.helper.KeyboardUtil
import com.evtaza.jdkit_library.helper.PickerDialogs
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import de.greenrobot.event.EventBus

import app.image.ImageLoader

import kt.api.helper.GroupMemberHelper
import kt.base.baseui.SimpleBaseFragment
import kt.bean.memberinfo.KindergartenPositionType
import kt.bean.memberinfo.KindergartenUserVo

class KtMyKindergartenInfoFragment : SimpleBaseFragment() {

    /**
     * Read once, when the fragment is built; it fills the displayed fields and also supplies the
     * uid and kid sent on save.
     */
    private val userVo = UserSession.getUserVo()


    private fun bindUserInfo(){
        ImageLoader.loadSizedCircleAvatar(mContext, userVo.avatar, ConvertUtils.dp2px(50f), ConvertUtils.dp2px(50f), view?.findViewById(R.id.avatar))

        ViewUtils.setText(userVo.userName, view?.findViewById(R.id.user_name))

        ViewUtils.setText(userVo.phone, view?.findViewById(R.id.phone))

        ViewUtils.setText(if (userVo.realName.isNullOrEmpty()) "" else userVo.realName, view?.findViewById(R.id.name_input))

        // The post "教师" is special-cased to show "班级教师". Any other post is converted name →
        // KindergartenPositionType → mini name for display.
        if (userVo.post != null) {
            if (userVo.post == "教师") {
                ViewUtils.setText("班级教师", view?.findViewById(R.id.choose_post))
            } else {
                ViewUtils.setText(KindergartenPositionType.toMiniName(KindergartenPositionType.fromName(userVo.post)), view?.findViewById(R.id.choose_post))
            }
            ViewUtils.setTextColorRes(view?.findViewById(R.id.choose_post), R.color.text_gray_333)
        } else {
            // With no post set, the "请选择" placeholder is shown in light gray, and validateInput
            // treats that text as "nothing chosen".
            ViewUtils.setText("请选择", view?.findViewById(R.id.choose_post))
            ViewUtils.setTextColorRes(view?.findViewById(R.id.choose_post), R.color.text_gray_ccc)
        }

        // This label comes only from groupMemberAdmin and is display-only; the save request does
        // not include it.
        ViewUtils.setText(if (userVo.groupMemberAdmin) "管理员" else "班级老师", view?.findViewById(R.id.authority))

    }

    /**
     * Stops at the first failing check and shows its toast. The name must be non-empty after
     * trimming, and the post must be neither empty nor still the placeholder.
     */
    private fun validateInput(): Boolean {
        if (TextUtils.isEmpty(ViewUtils.getTextTrimmed(view?.findViewById(R.id.name_input)))) {
            ToastUtil.safeToast("真实姓名不能为空哦")
            return false
        }

        // "Not chosen" is detected by matching the placeholder text exactly, so it must stay
        // identical to the string set in bindUserInfo.
        if (TextUtils.isEmpty(ViewUtils.getTextTrimmed(view?.findViewById(R.id.choose_post))) || ViewUtils.getTextTrimmed(view?.findViewById(R.id.choose_post)) == "请选择") {
            ToastUtil.safeToast("在园职务不能为空哦")
            return false
        }

        return true
    }

    private fun bindListeners() {
        // Hides the keyboard before opening the picker. The picker's options come from the
        // member_info_school_post string array.
        ViewClickUtil.setOnDebouncedClickListener(view?.findViewById(R.id.choose_post_container), object : ViewClickUtil.ClickAction {
            override fun perform() {
                KeyboardUtil.hideKeyboard(mContext, view?.findViewById(R.id.choose_post_container))
                val list = ViewFormatUtils.getStringArray(R.array.member_info_school_post).toList()
                PickerDialogs.showOptionsPickerWithStyle(mContext, "请选择在园职务", object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                        // options1 indexes the same list the picker was given, so the chosen label
                        // is written to the field and switched to the dark text color.
                        ViewUtils.setText(list[options1], view?.findViewById(R.id.choose_post))
                        ViewUtils.setTextColorRes(view?.findViewById(R.id.choose_post), R.color.text_gray_333)
                    }
                }, 16, 15, Color.parseColor("#FFFFFF"), Color.parseColor("#C08C26"), Color.parseColor("#999999"), Typeface.DEFAULT, list)
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(view?.findViewById(R.id.save_btn), object : ViewClickUtil.ClickAction {
            override fun perform() {
                if(validateInput()){
                val kindergartenUserVo = KindergartenUserVo()
                kindergartenUserVo.uid =  userVo.id
                kindergartenUserVo.kid =  userVo.kindergartenId
                kindergartenUserVo.realName = view!!.findViewById<EditText>(R.id.name_input).text.toString().trim()
                // The post is converted back from the text on screen, so this depends on every
                // label the field can show (picker entries and "班级教师") being a mini name that
                // fromMiniName recognizes.
                kindergartenUserVo.position = KindergartenPositionType.fromMiniName(view!!.findViewById<TextView>(R.id.choose_post).text.toString())
                GroupMemberHelper.updateKindergartenInfo(kindergartenUserVo, object: ErrorHandlingSubscriber<Boolean>(){
                    override fun onSuccess(result: Boolean?) {
                        // Only a true result takes any action; otherwise the screen stays open
                        // with no message.
                        if (result as Boolean) {
                            ToastUtil.safeToast("保存成功")
                            // The event is posted before the activity closes, so listeners
                            // elsewhere are notified of the saved profile.
                            EventBus.getDefault().post(KindergartenInfoSavedEvent())
                            mContext.finish()
                        }
                    }
                })
                }
            }
        })
    }


    override fun initViews() {
        // Both helpers run after the base setup, once the fragment's view can be looked up.
        super.initViews()
        bindListeners()
        bindUserInfo()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_kindergarten_info
    }
}
