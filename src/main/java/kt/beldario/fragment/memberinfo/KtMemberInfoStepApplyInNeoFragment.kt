/*
 * Lets a user apply to join a kindergarten. It shows the kindergarten's logo, name and address,
 * collects the applicant's name and position, and submits an admin application. The record comes
 * from the step host at start. If its kid is positive, the kindergarten details are fetched and
 * copied into the record before the views are drawn; otherwise the views are drawn from the record
 * as it is. Name edits are written into the record as the user types. On submit, the record is
 * validated, pushed back to the host and sent to the server, and either success or a reply that
 * the user already exists moves the host to step 5.
 */
package kt.beldario.fragment.memberinfo

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.image.ImageLoader
import app.track.TrackEvents
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.account.view.StatusMessages
import com.velbemex.client.entity.KindergartenViewVo
import com.velbemex.client.entity.StatusCode
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.simple.CustomNormalSelectView
import rx.Subscription
import kt.api.helper.MemberInfoHelper
import kt.base.baseui.SimpleBaseFragment
import kt.bean.CommonAPIResultVo
import kt.bean.kgauth.KindergartenAdminApplyVo
import kt.bean.memberinfo.KindergartenPositionType
import kt.bean.memberinfo.KindergartenServicePlatform
import kt.beldario.activity.memberinfo.AuthCheckable
import kt.beldario.activity.memberinfo.MemberInfoNavigator
import kt.beldario.activity.memberinfo.setState
import kt.beldario.activity.memberinfo.getState
import kt.beldario.activity.memberinfo.MemberInfoRecordVo
import kt.widget.KtCustomTitleView

class KtMemberInfoStepApplyInNeoFragment : SimpleBaseFragment(), AuthCheckable {

    override fun getLayoutId(): Int
        = R.layout.frag_memberinfo_neo_step_applyin

    private var stepHost: MemberInfoNavigator<MemberInfoRecordVo>? = null
    private var memberInfo: MemberInfoRecordVo? = null


    /**
     * bindMemberInfo runs first because loadApplyInfo, updateViews and the input listeners all
     * read memberInfo.
     */
    override fun initViews() {
        bindMemberInfo()
        setupTitleBar()
        setupInputViews()
        loadApplyInfo()
    }

    /**
     * This method always returns null; the request result is handled asynchronously in onSuccess.
     * A null response returns without calling updateViews, so the views are not drawn in that
     * case.
     */
    fun loadApplyInfo(): Subscription? {
        if (memberInfo?.kid != null && memberInfo?.kid!! > 0) {
            MemberInfoHelper.findKindergarten(
                memberInfo?.kid!!,
                object : ErrorHandlingSubscriber<KindergartenViewVo>() {
                    override fun onSuccess(data: KindergartenViewVo?) {
                        if (data == null) return

                        // The verified mark is loaded only for an authed kindergarten; otherwise
                        // the image view is left as it is.
                        if (data.isAuthed) {
                            ImageLoader.loadResIdWithPlaceholder(
                                mActivity,
                                R.drawable.ic_approve_bigv_kg,
                                view?.findViewById<ImageView>(R.id.img_mark_applyin)
                            )
                        }

                        // Server values overwrite the record's kindergarten fields, including kid,
                        // so the later submit sends the id the server returned.
                        memberInfo?.kgName = data.name
                        memberInfo?.kgType = data.type
                        memberInfo?.kid = data.id

                        memberInfo?.province = data.province
                        memberInfo?.city = data.city
                        memberInfo?.district = data.district
                        memberInfo?.address = data.address
                        memberInfo?.logo = data.logo

                        updateViews()
                    }
                })
        } else {
            updateViews()
        }
        return null
    }

    // Initialization
    fun bindMemberInfo() {
        this.memberInfo = stepHost?.getState()
    }

    // UI Setup
    fun setupTitleBar() {
        val mTitleBar = view?.findViewById<View>(R.id.mTitleBar)
        (mTitleBar as? KtCustomTitleView)?.setTitleStr("申请加入")
        // The back click finishes the activity only when checkAuthed returns exactly false. A null
        // result, which occurs when there is no step host, leaves the activity open.
        val mTitleBar2 = view?.findViewById<View>(R.id.mTitleBar)
        (mTitleBar2 as? KtCustomTitleView)?.setClickListeners({ v: View? ->
            if (checkAuthed() == false) mActivity.finish()
        }, null)
    }

    private fun setupInputViews() {
        val mSelectViewName = view?.findViewById<View>(R.id.selectview_name) as? CustomNormalSelectView
        mSelectViewName?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // The name is stored on every edit, so validateInput and the submit read the
                // current text without querying the view. If memberInfo is null, the edit is
                // dropped.
                memberInfo?.personName = editable.toString()
            }
        })

        val mSelectViewName2 = view?.findViewById<View>(R.id.selectview_name) as? CustomNormalSelectView
        // Input to the name field is capped at five characters.
        mSelectViewName2?.editText?.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(5)))
        val mSelectViewStation = view?.findViewById<View>(R.id.selectview_station)
        // Picking a position is delegated to MemberInfoPicker, which is given the record and the
        // station select view.
        mSelectViewStation?.setOnClickListener({ v: View? ->
            MemberInfoPicker.showPositionPicker(
                activity, memberInfo,
                view?.findViewById<View>(R.id.selectview_station) as? CustomNormalSelectView
            )
        })

        val mBtnSubmit = view?.findViewById<View>(R.id.btn_submit)
        // Clicks go through ViewClickUtil's debounced listener, and nothing is sent unless
        // validateInput returns true.
        ViewClickUtil.setOnDebouncedClickListener(
            mBtnSubmit as? Button,
            object : ViewClickUtil.ClickAction {
                override fun perform() {
                    if (validateInput()) {
                        AnalyticsUtils.trackEventWithParams(
                            TrackEvents.applyInSubmitEvent(),
                            TrackEvents.buildParams("from", arguments?.getString("from") ?: "")
                        )
                        // The record is handed back to the host before the request, so the host
                        // holds the entered name and position even if the request fails.
                        stepHost?.setState(memberInfo)
                        val vo = KindergartenAdminApplyVo()
                        vo.kid = memberInfo?.kid
                        vo.position = memberInfo?.post
                        vo.realName = memberInfo?.personName
                        vo.platform = KindergartenServicePlatform.app

                        MemberInfoHelper.applyForKindergartenAdmin(vo, object : ErrorHandlingSubscriber<CommonAPIResultVo>() {
                            override fun onSuccess(data: CommonAPIResultVo?) {
                                // A null reply shows a status toast and stops, and a reply with
                                // code OK falls through to success. A non-OK reply whose code is
                                // KINDERGARTEN_USER_EXIST is also treated as success. Any other
                                // code, including null, shows that code's status message and
                                // stops.
                                if (data == null || data?.code == null ||
                                    data?.code != StatusCode.OK.toString()
                                ) {
                                    if (data == null) {
                                        ToastUtil.safeToast(StatusMessages.getStatusMessageByName(data?.code))
                                        return
                                    } else {
                                        if (data?.code == null || data?.code != StatusCode.KINDERGARTEN_USER_EXIST.toString()) {
                                            ToastUtil.safeToast(
                                                StatusMessages.getStatusMessageByName(
                                                    data?.code
                                                )
                                            )
                                            return
                                        }
                                    }
                                }

                                ToastUtil.safeToast("发送成功")
                                if (stepHost != null)
                                    // Step 5 is requested on the host only after a success toast.
                                    stepHost?.tryReplaceFragmentByStep(5)
                            }
                        })
                    }
                }
            })

    }

    /**
     * A non-empty logo is loaded as a 72dp circle; otherwise the app icon resource is shown as a
     * circle. The station selector shows the position name from KindergartenPositionType, or the
     * placeholder text when post is null.
     */
    fun updateViews() {
        if (!StringUtils.isEmpty(memberInfo?.logo)) {
            ImageLoader.loadCircleSized(
                mActivity,
                memberInfo?.logo,
                ConvertUtils.dp2px(72f),
                ConvertUtils.dp2px(72f),
                view?.findViewById<ImageView>(R.id.img_avatar_applyin)

            )
        } else {
            ImageLoader.loadResIdCircle(
                mActivity,
                R.drawable.icon,
                view?.findViewById<ImageView>(R.id.img_avatar_applyin)

            )
        }
        val mTxtTitle = view?.findViewById<View>(R.id.txt_title_applyin)
        (mTxtTitle as? TextView)?.setText(memberInfo?.kgName)
        val mTxtSubtitle = view?.findViewById<View>(R.id.txt_subtitle_applyin)
        (mTxtSubtitle as? TextView)?.setText(memberInfo?.address)
        (view?.findViewById<View>(R.id.selectview_station) as? CustomNormalSelectView)?.setSubTitleSelect(if (memberInfo?.post != null) KindergartenPositionType.toName(
            memberInfo?.post
        ) else "请选择")
    }

    /**
     * Checks run in order and the first failure returns false, so only one prompt is shown;
     * passing notify as false suppresses the toasts. A null record fails without any toast. For
     * example, a null kid becomes 0 and triggers the kindergarten prompt before the name is
     * checked.
     */
    fun validateInput(
        notify: Boolean = true
    ): Boolean {
        if (memberInfo == null) return false

        if ((memberInfo?.kid ?: 0L) <= 0L) {
            if (notify) ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_kg))
            return false
        }

        if (StringUtils.isEmpty(memberInfo?.personName)) {
            if (notify) ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_personname))
            return false
        }

        if (memberInfo?.post == null) {
            if (notify) ToastUtil.safeToast(ViewFormatUtils.getString(R.string.member_info_prompt_station))
            return false
        }

        return true
    }

    /**
     * Pushes the current record to the host before asking whether going back is allowed. Returns
     * null when there is no host.
     */
    override fun checkAuthed(): Boolean? {
        stepHost?.setState(memberInfo)
        return stepHost?.isCanBack()

    }

    /**
     * This factory puts the from value into the arguments bundle, while the host is kept only in
     * the field.
     */
    companion object ApplyInFragmentFactory {
        fun create(
            host: MemberInfoNavigator<MemberInfoRecordVo>?,
            from: String?
        ): KtMemberInfoStepApplyInNeoFragment {
            val result = KtMemberInfoStepApplyInNeoFragment()
            result.stepHost = host
            val bundle = Bundle()
            bundle.putString("from", from)
            result.arguments = bundle
            return result
        }
    }
}
