/*
 * Edits a single group member passed to the host activity through its intent. initViews reads the
 * member and a course-permission flag from the intent, then fills the name, position, admin switch
 * and optional course-level rows; if the extra is missing or of another type, it leaves the screen
 * before any listeners are bound. User edits to position and course level are kept in fragment
 * fields and views. Confirm or delete then picks the registered or unregistered member API from
 * isRegisterUser, and on a true result posts GroupMemberChangedEvent and finishes the activity.
 */
package kt.beldario.fragment.gardencenter

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CourseLevel
import com.velbemex.client.event.GroupMemberChangedEvent
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.evtaza.jdkit_library.helper.PickerDialogs
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.fragment_member_g_center_editor.*

import kt.api.helper.GroupMemberHelper
import kt.bean.GroupMemberVo
import kt.bean.GroupMemberViewVo
import kt.bean.UnregisteredGroupMemberVo
import kt.bean.memberinfo.KindergartenPositionType
import kt.beldario.activity.gardencenter.KtMemberGCenterEditorAct

class KtMemberGCenterEditorFragment : ExpandBaseFragment() {


    /**
     * Created lazily by showDeletePopup on first use and reused afterwards; the back-press
     * callback checks it to close the popup instead of leaving.
     */
    var popWindow: BasicFunctionPopWindow? = null
        private set


    /**
     * Declared as a constant true, so the course rows always react to clicks and the initial check
     * uses the checked drawable.
     */
    val courseCheckEnabled = true

    /**
     * Assigned only in initViews, and only when the intent extra is a GroupMemberViewVo; the later
     * handlers dereference it with !! on that basis.
     */
    var memberViewVo: GroupMemberViewVo? = null
        private set

    /**
     * Copied from the intent's course-authority flag, false when absent; only when true are the
     * course-level rows shown and pre-checked.
     */
    private var courseListVisible: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_member_g_center_editor
    }

    override fun initViews() {
        super.initViews()
        // The launcher on the activity owns both extra keys, so the caller and this fragment must
        // use the same keys.
        val userInfo: Any? = mContext.intent.getSerializableExtra(KtMemberGCenterEditorAct.launcher.extraKey)
        courseListVisible =
                mContext.intent.getBooleanExtra(KtMemberGCenterEditorAct.launcher.hasCourseAuthorityKey, false)
        // The type check also covers a null extra; in that case the else branch backs out and
        // returns early, so no listeners or user info are bound.
        if (userInfo != null && userInfo is GroupMemberViewVo) {
            memberViewVo = userInfo
            courseLevel = userInfo.courseLevel
            isRegisterUser = userInfo.isRegisterUser

            ViewUtils.setText(userInfo.realName ?: "", name_input)
            // An empty position name shows the grey placeholder; otherwise the short name is shown
            // in dark text. Confirm later converts whatever text is displayed back with
            // fromMiniName.
            if (KindergartenPositionType.toName(userInfo.position).isNullOrEmpty()) {
                ViewUtils.setText("请选择，可不选", choose_post)
                ViewUtils.setTextColorRes(choose_post, R.color.text_gray_ccc)
            } else {
                ViewUtils.setText(KindergartenPositionType.toMiniName(userInfo.position), choose_post)
                ViewUtils.setTextColorRes(choose_post, R.color.text_gray_333)
            }

            if (userInfo.groupMemberAdmin) {
                switchButton.isChecked = true
            }

            // The when has no else, so a course level outside L1 to L4 leaves checkIcon and
            // selectedCourseOption unset and no row is marked.
            if (courseListVisible) {
                ViewUtils.setVisible(courseList)
                var checkIcon: ImageView? = null
                when (userInfo.courseLevel) {
                    CourseLevel.L1 -> {
                        selectedCourseOption = courseOption1
                        checkIcon = image_check1
                    }
                    CourseLevel.L2 -> {
                        selectedCourseOption = courseOption2
                        checkIcon = image_check2
                    }


                    CourseLevel.L3 -> {
                        selectedCourseOption = courseOption3

                        checkIcon = image_check3
                    }

                    CourseLevel.L4 -> {
                        selectedCourseOption = courseOption4
                        checkIcon = image_check4
                    }
                }
                ViewUtils.setImageResource(checkIcon,
                        if (courseCheckEnabled) R.drawable.ic_check_member else R.drawable.icon_checkbox_circle_gray)

            }
        } else {
            mContext.onBackPressed()
            return
        }
        bindListeners()
        fillUserInfo()
    }

    fun fillUserInfo() {
        if (memberViewVo != null) {
            ConvertUtils.dp2px(40f)
            // The phone number is shown wrapped in parentheses, for example 13800000000 becomes
            // (13800000000).
            ViewUtils.setText(memberViewVo!!.userName, nickname)
            ViewUtils.setText("(${memberViewVo!!.phone})", phoneNumber)
        }
    }

    private fun bindListeners() {
        titleBar.setBackClickListener {
            mContext.onBackPressed()
        }

        (mContext as BaseActivity).setBackPressCallback(object : BaseActivity.BackPressCallback {
            override fun allowBack(): Boolean {
                if (popWindow != null && popWindow!!.isShowing) {
                    popWindow!!.dismissWithAnimation()
                    return false
                }
                return true
            }
        })

        ViewClickUtil.setOnClick(delete, object : ViewClickUtil.ClickAction {
            override fun perform() {
                showDeletePopup()
            }
        })


        ViewClickUtil.setOnDebouncedClickListeners(object : ViewClickUtil.ViewCallback<LinearLayout> {
            override fun callback(ele: LinearLayout?) {
                // Tapping the row that is already selected does nothing. Otherwise the tapped row
                // maps to its level, with anything unknown falling back to L1.
                if (courseCheckEnabled && ele != selectedCourseOption) {
                    courseLevel = when (ele) {
                        courseOption1 -> CourseLevel.L1
                        courseOption2 -> CourseLevel.L2
                        courseOption3 -> CourseLevel.L3
                        courseOption4 -> CourseLevel.L4
                        else -> CourseLevel.L1
                    }
                    selectedCourseOption = ele
                    // All four icons are redrawn so only the selected row is checked. For example,
                    // tapping courseOption3 sets courseLevel to L3, gives image_check3
                    // ic_check_member and gives the other three the empty circle.
                    ViewUtils.setImageResource(image_check1,
                            if (selectedCourseOption == courseOption1) R.drawable.ic_check_member else R.drawable.icon_checkbox_circle_empty)
                    ViewUtils.setImageResource(image_check2,
                            if (selectedCourseOption == courseOption2) R.drawable.ic_check_member else R.drawable.icon_checkbox_circle_empty)
                    ViewUtils.setImageResource(image_check3,
                            if (selectedCourseOption == courseOption3) R.drawable.ic_check_member else R.drawable.icon_checkbox_circle_empty)
                    ViewUtils.setImageResource(image_check4,
                            if (selectedCourseOption == courseOption4) R.drawable.ic_check_member else R.drawable.icon_checkbox_circle_empty)
                }

            }
        }, courseOption1, courseOption2, courseOption3, courseOption4)


        ViewClickUtil.setOnClick(choose_post_container, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The picker lists the resource array, and options1 indexes that same array, so
                // the chosen label is written straight into choose_post.
                val posts = ViewFormatUtils.getStringArray(R.array.member_info_school_post)
                val optionsSelectListener = object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                        ViewUtils.setText(posts[options1], choose_post)
                        ViewUtils.setTextColorRes(choose_post, R.color.text_gray_333)
                    }
                }
                val normalColor: Int = Color.parseColor("#FFFFFF")
                val wheelDividerColor: Int = Color.parseColor("#C08C26")
                val tvTypeFaceColor: Int = Color.parseColor("#999999")
                val font: Typeface = Typeface.DEFAULT
                // The two numbers and three colours are passed to the picker's styling overload in
                // its parameter order, together with the default typeface and the post list.
                PickerDialogs.showOptionsPickerWithStyle(mContext,
                        "请选择在园职务",
                        optionsSelectListener,
                        16, 15, normalColor, wheelDividerColor, tvTypeFaceColor,
                        font, posts.toList())
            }
        })
        ViewClickUtil.setOnClick(confirm, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // Registered and unregistered members use different value objects and field names
                // (userId versus id, realName versus realname), but both are filled from the same
                // views. The trimmed name input and the displayed post text are read at the moment
                // of confirming.
                if (isRegisterUser!!) {
                    val memberVo = GroupMemberVo()
                    memberVo.userId = memberViewVo!!.userId
                    memberVo.courseLevel = this@KtMemberGCenterEditorFragment.courseLevel
                    memberVo.groupMemberAdmin = this@KtMemberGCenterEditorFragment.switchButton.isChecked
                    memberVo.realName = this@KtMemberGCenterEditorFragment.name_input.text.trim().toString()
                    memberVo.position = KindergartenPositionType.fromMiniName(this@KtMemberGCenterEditorFragment.choose_post.text.toString())
                    GroupMemberHelper.updateRegisteredGroupMember(memberVo,
                            object : ErrorHandlingSubscriber<Boolean>() {
                                override fun onResult(result: Boolean) {
                                    // Only a true result posts the change event, shows the toast
                                    // and closes the screen. A false result leaves the user on the
                                    // page with no message from this branch.
                                    if (result) {
                                        EventBus.getDefault().post(GroupMemberChangedEvent())
                                        ToastUtil.safeToast("保存成功")
                                        mContext.finish()
                                    }
                                }
                            })
                } else {
                    // For unregistered members, the view object's userId is sent as the record id.
                    val memberVo = UnregisteredGroupMemberVo()
                    memberVo.id = memberViewVo!!.userId
                    memberVo.courseLevel = this@KtMemberGCenterEditorFragment.courseLevel
                    memberVo.isGroupMemberAdmin = this@KtMemberGCenterEditorFragment.switchButton.isChecked
                    memberVo.realname = this@KtMemberGCenterEditorFragment.name_input.text.trim().toString()
                    memberVo.post = KindergartenPositionType.fromMiniName(this@KtMemberGCenterEditorFragment.choose_post.text.toString())
                    GroupMemberHelper.updateUnregisteredGroupMember(memberVo,
                            object : ErrorHandlingSubscriber<Boolean>() {
                                override fun onResult(result: Boolean) {
                                    if (result) {
                                        EventBus.getDefault().post(GroupMemberChangedEvent())
                                        ToastUtil.safeToast("保存成功")
                                        mContext.finish()
                                    }
                                }
                            })
                }


            }
        })

    }

    private fun showDeletePopup() {
        // The popup is built once with its prompt and button labels, and the same instance is
        // shown again on later taps.
        if (popWindow == null) {
            popWindow = BasicFunctionPopWindow(mContext, "你确认删除吗？", "立即删除", "取消")
        }
        popWindow?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
        // The confirm listener is assigned again after every show, so it always uses the current
        // memberViewVo and isRegisterUser.
        popWindow?.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
            override fun onConfirm() {
                if (memberViewVo != null) {
                    // The delete endpoint follows the same registered/unregistered split as
                    // confirm, and both take the member's userId.
                    if (isRegisterUser!!) {
                        GroupMemberHelper.deleteGroupMember2(memberViewVo!!.userId, object : ErrorHandlingSubscriber<Boolean>() {
                            override fun onResult(result: Boolean) {
                                if (result) {
                                    EventBus.getDefault().post(GroupMemberChangedEvent())
                                    ToastUtil.showToast("删除成功")
                                    mContext.finish()
                                } else {
                                    ToastUtil.showToast("删除失败,请退出页面重试")
                                }
                            }
                        })
                    } else {
                        GroupMemberHelper.deleteUnregisteredGroupMember(memberViewVo!!.userId, object : ErrorHandlingSubscriber<Boolean>() {
                            override fun onResult(result: Boolean) {
                                if (result) {
                                    EventBus.getDefault().post(GroupMemberChangedEvent())
                                    ToastUtil.showToast("删除成功")
                                    mContext.finish()
                                } else {
                                    ToastUtil.showToast("删除失败,请退出页面重试")
                                }
                            }
                        })
                    }
                }
            }
        })
    }


    /**
     * Set once from the member in initViews and read with !! by confirm and delete. Its false
     * default only matters if those run before initViews.
     */
    var isRegisterUser: Boolean? = false
        private set
    /**
     * Seeded from the member in initViews and replaced whenever a different course row is tapped;
     * confirm sends the current value.
     */
    var courseLevel: CourseLevel? = null
    /**
     * Holds the row view that is currently checked, so clicks can compare against it and icons can
     * be redrawn.
     */
    var selectedCourseOption: LinearLayout? = null


}
