/*
 * Adds a group member by phone number. The phone field keeps digits only, and once it holds 11 of
 * them the number is checked with the server. Each reply sets phoneValid and kindergartenMismatch,
 * the status text and its colour, and whether confirm is enabled. On confirm, a warning dialog is
 * shown first if the last check returned KINDERGARTEN_NOT_RIGHT. submitAddManager then sends the
 * phone, the register switch, the name, the chosen post and, when the launching intent enables it,
 * a required course level through GroupMemberHelper.addGroupMember2. Only the OK reply posts
 * GroupMemberChangedEvent and closes the screen.
 */
package kt.beldario.fragment.gardencenter

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.account.text.SimpleTextWatcher
import com.velbemex.client.entity.CourseLevel
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.GroupMemberChangedEvent
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import com.evtaza.jdkit_library.helper.KeyboardUtils
import com.evtaza.jdkit_library.helper.PickerDialogs
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.fragment_member_g_center_add_manager.*

import kt.api.helper.GroupMemberHelper
import kt.bean.memberinfo.KindergartenPositionType
import kt.beldario.activity.gardencenter.KtMemberGCenterAddManagerAct

class KtMemberGCenterAddManagerFragment : ExpandBaseFragment() {

    /**
     * Set to false when the length isn't 11 or a server reply rejects the number. Set to true by
     * the three accepting server replies.
     */
    var phoneValid = false
    /**
     * True only after a validation reply of KINDERGARTEN_NOT_RIGHT. It decides whether confirm
     * shows the warning dialog, and it is sent with the add request.
     */
    private var kindergartenMismatch = false
    /**
     * Holds one of courseOption1 to courseOption4, or null until the user taps one.
     * submitAddManager maps it to a CourseLevel by reference.
     */
    var selectedCourseOption: LinearLayout? = null

    /**
     * Copied from the launching intent in setupCourseOptions. When true, submitAddManager refuses
     * to send without a course level.
     */
    private var courseListEnabled = false

    override fun initViews() {
        super.initViews()
        // Focus and keyboard are requested before the listeners are attached.
        requestPhoneFocus()
        initViews2()
    }

    private fun initViews2() {
        setupTitleBar()
        setupPhoneWatcher()
        setupConfirmButton()
        setupPostChooser()
        setupCourseOptions()
    }

    private fun requestPhoneFocus() {
        phone.requestFocus()
        // Posting defers showing the keyboard until after the current initialisation pass has
        // finished.
        phone.post {
            KeyboardUtils.showKeyboard(mContext, rootView)
        }
    }

    private fun setupTitleBar() {
        titleBar.setBackClickListener(object : ViewClickUtil.ClickAction {
            override fun perform() {
                mContext.onBackPressed()
            }
        })
    }

    private fun setupPhoneWatcher() {
        // keep digits only
        phone.filters = arrayOf(object : InputFilter {
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                if (source != null) {
                    return source.replace("\\D".toRegex(), "");
                } else {
                    return null
                }
            }
        })
        phone.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every keystroke, before a new validation request is added, so replies to
                // earlier numbers are not meant to update the screen.
                unsubscribeAll()
                val sPhone = ViewUtils.getText(phone)
                // Only an exact length of 11 starts a server check. Any other length, including 12
                // or an empty field, takes the else branch and turns confirm off.
                if (sPhone.length == 11) {
                    addSubscription(GroupMemberHelper.validatePhone(sPhone, object : ErrorHandlingSubscriber<StatusCode>() {
                        override fun onSuccess(data: StatusCode) {
                            // Cleared on every reply so the flags reflect only the latest
                            // response.
                            kindergartenMismatch = false
                            phoneValid = false
                            var msg: String
                            var colorStr: String
                            // OK, PHONE_NOT_REGISTERED and KINDERGARTEN_NOT_RIGHT enable confirm.
                            // ILLEGAL_PHONE, GROUP_MEMBER_EXISTED and any other code leave it
                            // disabled with red text.
                            when (data) {
                                StatusCode.OK -> {
                                    phoneValid = true
                                    msg = "请输入手机号，并确认该手机号已注册幼师口袋"
                                    colorStr = "#999999"
                                }
                                StatusCode.ILLEGAL_PHONE -> {
                                    msg = "该手机号非法，请确认手机号"
                                    colorStr = "#E84653"
                                }
                                StatusCode.PHONE_NOT_REGISTERED -> {
                                    phoneValid = true
                                    msg = "该手机号还未注册幼师口袋APP，注册后将自动成为本园所会员，请确认无误后，点击确认开通按钮。"
                                    colorStr = "#E84653"
                                }
                                StatusCode.KINDERGARTEN_NOT_RIGHT -> {
                                    phoneValid = true
                                    kindergartenMismatch = true
                                    msg = "该手机号对应帐号属于其他幼儿园，请该老师在APP中进入“我的”，" +
                                            "点击头像更正幼儿园信息"
                                    colorStr = "#999999"
                                }
                                StatusCode.GROUP_MEMBER_EXISTED -> {
                                    msg = "该用户已经是园所会员，请确认手机号"
                                    colorStr = "#E84653"
                                }
                                else -> {
                                    msg = "请输入手机号，并确认该手机号已注册幼师口袋"
                                    colorStr = "#E84653"
                                }
                            }
                            // Confirm follows the latest reply. For example, GROUP_MEMBER_EXISTED
                            // leaves phoneValid false, so the button stays disabled.
                            confirm.isEnabled = phoneValid
                            ViewUtils.setText(msg, phoneStateMsg)
                            ViewUtils.setTextColor(phoneStateMsg, Color.parseColor(colorStr))
                        }
                    }))
                } else {
                    phoneValid = false
                    confirm.isEnabled = false
                    ViewUtils.setText("请输入正确的手机号", phoneStateMsg)
                    ViewUtils.setTextColor(phoneStateMsg, Color.parseColor("#999999"))
                }
            }
        })
    }

    private fun setupConfirmButton() {
        ViewClickUtil.setOnDebouncedClickListener(confirm, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The flag here comes from the most recent validation reply. If the user cancels
                // the dialog, nothing is sent.
                if (kindergartenMismatch) {
                    AlertDialog.Builder(mContext)
                            .setTitle("提示: ")
                            .setMessage("该老师目前的园所信息和你的不一致，如果继续操作，会修改对方的园所信息;")
                            .setPositiveButton("继续", object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    kindergartenMismatch = true
                                    submitAddManager()
                                }
                            })
                            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                            .show()
                } else {
                    submitAddManager()
                }
            }
        })
    }

    private fun submitAddManager() {
        val phoneInput = ViewUtils.getText(phone)
        // This repeats the length and validity check, so nothing is sent if the phone changed
        // after confirm was enabled.
        if (phoneInput.length != 11 || !phoneValid) return
        val course_helper_op = selectedCourseOption
        var course_helper_level: CourseLevel? = null
        // The comparison is by view reference. If no option was tapped, or the course list is
        // hidden, the level stays null.
        if (course_helper_op == courseOption1) {
            course_helper_level = CourseLevel.L1
        } else if (course_helper_op == courseOption2) {
            course_helper_level = CourseLevel.L2
        } else if (course_helper_op == courseOption3) {
            course_helper_level = CourseLevel.L3
        } else if (course_helper_op == courseOption4) {
            course_helper_level = CourseLevel.L4
        }
        // A null level is only rejected when the course list was enabled. Otherwise null is sent
        // as is.
        if (courseListEnabled && course_helper_level == null) {
            ToastUtil.showToast("请为该老师选择一个培训系列")
            return
        }
        val ensureRegister = switchButton.isChecked
        val name = name_input.text.trim().toString()
        // The text view's content is sent as is. If no post was picked, that is the placeholder
        // text set in setupPostChooser.
        val post = choose_post.text.toString()
        // kindergartenMismatch is sent together with the member data, so the server call knows the
        // account belonged to a different kindergarten at check time.
        GroupMemberHelper.addGroupMember2(phoneInput, ensureRegister, kindergartenMismatch, course_helper_level,
                name, KindergartenPositionType.fromMiniName(post), object : ErrorHandlingSubscriber<StatusCode>() {
            override fun onSuccess(data: StatusCode) {
                // Each known failure code gets its own toast text. Every other code falls back to
                // the generic failure text.
                val msg = when (data) {
                    StatusCode.OK -> {
                        "添加成功"
                    }
                    StatusCode.ILLEGAL_USER -> {
                        "用户信息异常,请退出重试"
                    }
                    StatusCode.GROUP_MEMBER_IS_NOT_ADMIN -> {
                        "你还不是该园所的管理员"
                    }
                    StatusCode.GROUP_MEMBER_EXPIRED -> {
                        "该园所会员已过期"
                    }
                    StatusCode.GROUP_MEMBER_REMAINED_ZERO -> {
                        "该园所已经没有更多园所会员的名额了"
                    }
                    StatusCode.KINDERGARTEN_NOT_RIGHT -> {
                        "该手机号对应帐号属于其他幼儿园，请该老师在APP中进入“我的”，点击头像更正幼儿园信息"
                    }
                    else -> {
                        "添加失败"
                    }
                }
                ToastUtil.showToast(msg)
                // Success is detected by the message text. Codes not listed above map to a failure
                // text, so they keep the screen open.
                if (TextUtils.equals(msg, "添加成功")) {
                    // The event is posted before the screen goes back.
                    EventBus.getDefault().post(GroupMemberChangedEvent())
                    mContext.onBackPressed()
                }
            }
        })
    }

    private fun setupPostChooser() {
        // The post names come from a string array resource. The picker's first-column index
        // selects from this array.
        val posts = ViewFormatUtils.getStringArray(R.array.member_info_school_post)
        // The post is optional, so the chooser starts with placeholder text in a light grey.
        // Picking a post switches the text to darker grey.
        ViewUtils.setText("请选择，可不选", choose_post)
        ViewUtils.setTextColorRes(choose_post, R.color.text_gray_ccc)
        ViewClickUtil.setOnDebouncedClickListener(choose_post_container, object : ViewClickUtil.ClickAction {
            override fun perform() {
                val buttomBgColor = Color.parseColor("#FFFFFF")
                val greenColor = Color.parseColor("#C08C26")
                val grayColor = Color.parseColor("#999999")
                val font = Typeface.DEFAULT
                PickerDialogs.showOptionsPickerWithStyle(mContext,
                        "请选择在园职务", object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, trigger: View?) {
                        // Only the first column is used. options2 and options3 are ignored.
                        val post = posts[options1]
                        ViewUtils.setText(post, choose_post)
                        ViewUtils.setTextColorRes(choose_post, R.color.text_gray_333)
                    }
                }, 16, 15, buttomBgColor, greenColor, grayColor, font, posts.toList())
            }
        })
    }

    private fun setupCourseOptions() {
        // Defaults to false when the launching intent has no such extra.
        courseListEnabled = mContext.intent.getBooleanExtra(KtMemberGCenterAddManagerAct.launcher.extraKey, false)
        if (courseListEnabled) {
            ViewUtils.showView(courseList)
        } else {
            // Returning early means the four course options never get click listeners.
            // selectedCourseOption then stays null and the level is not required.
            return
        }
        ViewClickUtil.setOnDebouncedClickListeners(object : ViewClickUtil.ViewCallback<LinearLayout> {
            override fun callback(view: LinearLayout) {
                // Tapping the already selected option does nothing, so a chosen level cannot be
                // cleared, only replaced.
                if (view != selectedCourseOption) {
                    selectedCourseOption = view
                    // All four check images are redrawn on each change. Exactly the selected
                    // option shows the checked icon and the other three show the empty circle.
                    ViewUtils.setImageResource(image_check1, if (selectedCourseOption == courseOption1) R.drawable.ic_check_member else R.drawable.icon_checkbox_circle_empty)
                    ViewUtils.setImageResource(image_check2, if (selectedCourseOption == courseOption2) R.drawable.ic_check_member else R.drawable.icon_checkbox_circle_empty)
                    ViewUtils.setImageResource(image_check3, if (selectedCourseOption == courseOption3) R.drawable.ic_check_member else R.drawable.icon_checkbox_circle_empty)
                    // The condition is written the other way round, but the result is the same:
                    // checked only for courseOption4.
                    ViewUtils.setImageResource(image_check4, if (selectedCourseOption != courseOption4) R.drawable.icon_checkbox_circle_empty else R.drawable.ic_check_member)
                }
            }
        }, courseOption1, courseOption2, courseOption3, courseOption4)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The synthetic view properties used above, such as phone, confirm and courseList, come from
     * this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_member_g_center_add_manager
    }

}
