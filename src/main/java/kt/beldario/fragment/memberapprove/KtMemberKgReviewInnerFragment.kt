/*
 * Shows one tab of the kindergarten membership review list, either pending (position 0) or already
 * handled (position 1), and lets a reviewer deny an application or approve it as admin or teacher.
 * A host passes a KindergartenAdminApplyMsgView to setData, which fills the local items list from
 * the matching sub-list and publishes it through the view model's liveData. convertItem binds each
 * row by its state, and the buttons on pending rows call submitReview. A successful review removes
 * the item from this tab, updates its state locally and passes it to itemCallback; addItem puts an
 * item at the top of the list.
 */
package kt.beldario.fragment.memberapprove

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.account.view.StatusMessages
import com.velbemex.client.decoration.GridSpacingItemDecoration
import com.velbemex.client.entity.StatusCode
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import kt.api.helper.MemberInfoHelper
import kt.base.baseui.SimpleMvvmRecyclerViewBaseV4Fragment
import kt.base.mvvmbase.BaseObservableViewModel
import kt.bean.KtCommonAPIResultVo
import kt.bean.kgauth.KindergartenAdminApplyMsgView
import kt.bean.kgauth.KindergartenAdminApplyState
import kt.bean.kgauth.KindergartenAdminApplyVo
import kt.bean.memberinfo.ClassWithApplyVo
import kt.bean.memberinfo.KindergartenPositionType
import kt.bean.memberinfo.KindergartenServicePlatform
import kt.beldario.fragment.memberapprove.vm.KgReviewInnerVm

import app.image.ImageLoader

/**
 * Rows are KindergartenAdminApplyVo objects; the base class binds each one through getItemLayoutId
 * and convertItem.
 */
class KtMemberKgReviewInnerFragment : SimpleMvvmRecyclerViewBaseV4Fragment<KindergartenAdminApplyVo>() {

    var refreshCallback: (() -> Unit)? = null
    /**
     * Receives an item after a review succeeds and has been removed from this tab, with its new
     * state already set.
     */
    var itemCallback: ((KindergartenAdminApplyVo) -> Unit)? = null
    /**
     * The backing list that every change mutates and then re-posts to liveData. It stays null
     * until initViewModel runs, so setData, addItem and removeItem do nothing before that.
     */
    private var items: ArrayList<KindergartenAdminApplyVo>? = null
    /**
     * 0 selects the pending list and empty text, 1 the handled list; it is read from the arguments
     * in initViewModel.
     */
    private var currentPos: Int = 0

    /**
     * Scratch output of collectClassInfo, overwritten for each row that has classes and read right
     * after that call.
     */
    private var classNames: String? = null;
    private var teacherNames: String? = null;

    companion object {
        /**
         * Only currentPos goes into the arguments bundle; the two callbacks are assigned directly
         * on the new instance.
         */
        fun newInstance(currentPos: Int, refreshCallback: (() -> Unit)?, itemCallback: ((KindergartenAdminApplyVo) -> Unit)?): KtMemberKgReviewInnerFragment {
            val reviewInto = KtMemberKgReviewInnerFragment()
            val bundle = Bundle()
            bundle.putInt("currentPos", currentPos)
            reviewInto.arguments = bundle
            reviewInto.refreshCallback = refreshCallback
            reviewInto.itemCallback = itemCallback
            return reviewInto
        }
    }

    private fun collectClassInfo(classWithApplyVos: List<ClassWithApplyVo>) {
        val classNameSb = StringBuilder()
        val classTeacherNameSb = StringBuilder()
        classWithApplyVos.forEach { classWithApplyVo ->
            classNameSb.append(classWithApplyVo.className + " ")
            // Classes with an empty teacher list add nothing to the teacher string.
            if (ViewFormatUtils.isNotEmpty(classWithApplyVo.teacherList)) {
                classWithApplyVo.teacherList.forEach { teacher ->
                    classTeacherNameSb.append("@" + teacher.name + " ")
                }
            }
        }
        classNames = classNameSb.toString()
        teacherNames = classTeacherNameSb.toString()
    }

    override fun initViewModel() {
        // Falls back to 0, the pending tab, when there are no arguments.
        currentPos = arguments?.getInt("currentPos") ?: 0
        items = arrayListOf<KindergartenAdminApplyVo>()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        // All spacing values are converted from dp to pixels so the gaps scale with screen
        // density.
        return GridSpacingItemDecoration(ConvertUtils.dp2px(12.0f), ConvertUtils.dp2px(12.0f), ConvertUtils.dp2px(6.0f), ConvertUtils.dp2px(12.0f), ConvertUtils.dp2px(0.0f))
    }

    //创建viewModel 子类实现
    override fun createViewModel(): BaseObservableViewModel<KindergartenAdminApplyVo> {
        // The view model gets this fragment. setData, addItem and removeItem post to its liveData.
        return KgReviewInnerVm(this)
    }

    override fun inflateEmptyView() {
        super.inflateEmptyView()
        // Position 0 shows "no content waiting for review"; any other position shows "no content
        // already reviewed".
        if (currentPos == 0) {
            emptyView?.apply {
                val txtEmptyTitile = findViewById<TextView>(R.id.txt_empty_title)
                txtEmptyTitile?.text = "没有需要待审核的内容"
            }
        } else {
            emptyView?.apply {
                val txtEmptyTitile = findViewById<TextView>(R.id.txt_empty_title)
                txtEmptyTitile?.text = "没有已审核的内容"
            }
        }
    }

    override fun getEmptyLayoutId(): Int {
        return R.layout.component_public_empty_bgrect_txt
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_kg_member_review
    }

    override fun convertItem(helper: BaseViewHolder?, item: KindergartenAdminApplyVo) {
        // Binding stops here when there is no view holder.
        if (helper == null) return
        //--------------- 照片 ； 名字；申请时间
        ImageLoader.loadSizedCircleAvatar(
                activity,
                item.avatar,
                ConvertUtils.dp2px(50.0f),
                ConvertUtils.dp2px(50.0f),
                helper.getView<ImageView>(R.id.img_review_item)
        )
        helper.setText(R.id.txt_title_review_item, item.nickName)
        helper.setText(
                R.id.txt_subtitle_review_item,
                TimeUtils.date2String(item.createDate, "yyyy/MM/dd HH:mm")
        )

        //--------------- 姓名；身份；信息
        helper.setText(R.id.txt_realname_content, item.realName)
        helper.setText(R.id.txt_position_content, KindergartenPositionType.toName(item.position))
        val groupRelation = helper.getView<View>(R.id.group_relation)
        // The class and teacher group is hidden when the application lists no classes, so a
        // recycled row shows no stale names.
        if (ViewFormatUtils.isNotEmpty(item.classList)) {
            ViewUtils.showView(groupRelation)
            collectClassInfo(item.classList)
            helper.setText(R.id.txt_relation_content, classNames)
            helper.setText(R.id.txt_result_label, teacherNames)
        } else {
            ViewUtils.hideView(groupRelation)
        }



        val txtApplyin = helper.getView<TextView>(R.id.txt_applyin_review_item)
        ViewClickUtil.setOnDebouncedClickListener(txtApplyin, object : ViewClickUtil.ClickAction {
            override fun perform() {

            }
        })

        val layoutStayApprovel = helper.getView<View>(R.id.layout_stay_approvel)
        val layoutAlreadyApprovel = helper.getView<View>(R.id.layout_already_approvel)
        when (item.state) {
            KindergartenAdminApplyState.DENY -> {
                ViewUtils.hideView(layoutStayApprovel)
                ViewUtils.showView(layoutAlreadyApprovel)

                txtApplyin.isEnabled = false
                txtApplyin.setTextColor(Color.parseColor("#FF999999"))

                val txtApprovelState = helper.getView<TextView>(R.id.txt_approvel_state)
                ViewUtils.setTextColorRes(txtApprovelState, R.color.color_red_approvel)
                txtApprovelState.text = "已驳回"
                val txtApprovelTime = helper.getView<TextView>(R.id.txt_approvel_time)
                // Reads as "<handled time> admin <name> reviewed"; a null handler name leaves the
                // name blank.
                txtApprovelTime.text = TimeUtils.date2String(item.prcDate, "yyyy/MM/dd HH:mm") + " 管理员" + (item.handlerNickName
                        ?: "") + "审核"
            }
            KindergartenAdminApplyState.PASS -> {
                ViewUtils.hideView(layoutStayApprovel)
                ViewUtils.showView(layoutAlreadyApprovel)

                txtApplyin.isEnabled = false
                txtApplyin.setTextColor(Color.parseColor("#FF999999"))

                val txtApprovelState = helper.getView<TextView>(R.id.txt_approvel_state)
                ViewUtils.setTextColorRes(txtApprovelState, R.color.color_green_approvel)
                // The role comes from memo, which submitReview sets to the chosen option when it
                // approves an item.
                txtApprovelState.text = "已通过为 " + roleName(item.memo)
                val txtApprovelTime = helper.getView<TextView>(R.id.txt_approvel_time)
                txtApprovelTime.text = "${TimeUtils.date2String(item.prcDate, "yyyy/MM/dd HH:mm")} 管理员${item.handlerNickName ?: ""}审核"
            }
            KindergartenAdminApplyState.TODO -> {
                ViewUtils.showView(layoutStayApprovel)
                ViewUtils.hideView(layoutAlreadyApprovel)

                txtApplyin.isEnabled = true
                txtApplyin.setTextColor(Color.parseColor("#FFE84653"))
                val btnReject = helper.getView<View>(R.id.btn_reject)
                ViewClickUtil.setOnDebouncedClickListener(btnReject, object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        // The option string is sent to the server as is and decides the local
                        // state change in submitReview.
                        submitReview(item, "DENY")
                    }
                })

                val btnApprovelAdmin = helper.getView<View>(R.id.btn_approvel_admin)
                ViewClickUtil.setOnDebouncedClickListener(btnApprovelAdmin, object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        //通过成为admin ...
                        submitReview(item, "ADMIN")
                    }
                })

                val btnApprovelTeacher = helper.getView<View>(R.id.btn_approvel_teacher)
                ViewClickUtil.setOnDebouncedClickListener(btnApprovelTeacher, object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        //通过成为 老師 ...
                        submitReview(item, "TEACHER")
                    }
                })
            }
        }
    }

    /**
     * "TEACHER" maps to class teacher and "ADMIN" or "NOSTAFF" to admin. Any other memo also falls
     * back to class teacher.
     */
    fun roleName(memo: String): String {
        when (memo) {
            "TEACHER" -> return "班级老师"
            "ADMIN", "NOSTAFF" -> return "管理员"
            else -> return "班级老师"
        }
    }

    override fun onAdapterCreated() {
        // Only the list background is set here, after the adapter exists.
        binding?.recyclerView?.setBackgroundColor(ViewFormatUtils.getColor(R.color.color_bg_alpha_gray))
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Returns null when items has not been created, true when the item was found and removed (then
     * the list is re-posted), and false otherwise. Removal uses the item's equals.
     */
    fun removeItem(item: KindergartenAdminApplyVo): Boolean? {
        val remove = items?.remove(item)
        if (remove == true) {
            viewModel?.liveData?.value = items
        }
        return remove
    }

    /**
     * 调用更新接口， 处理结束后callback方法
     */
    fun submitReview(item: KindergartenAdminApplyVo, option: String) {
        // Sends the item id and option for the app platform. The view changes only in onSuccess
        // and only when the code is OK.
        MemberInfoHelper.handleApply2(KindergartenServicePlatform.app, item.id, option, object : ErrorHandlingSubscriber<KtCommonAPIResultVo<Any>>() {
            override fun onSuccess(voidKtCommonAPIResultVo: KtCommonAPIResultVo<Any>?) {
                // A null result is ignored: no toast and no change.
                if (voidKtCommonAPIResultVo == null) return
                if (StatusCode.OK == voidKtCommonAPIResultVo.code) {
                    //仅当更新状态成功后才进行view处理
                    if (removeItem(item) == true) {
                        // The handled time is the device's current time, because this branch does
                        // not read the response body.
                        item.prcDate = java.util.Date()
                        //更新item状态
                        when (option) {
                            "ADMIN" -> {
                                // The response body is not read, so the handler name and the time shown
                                // on the PASS row come from the local session.
                                item.state = KindergartenAdminApplyState.PASS
                                item.memo = option
                                item.handlerNickName = UserSession.getUserName()
                            }
                            "DENY" -> {
                                // A denied item keeps its memo and handler name; only state and
                                // prcDate change.
                                item.state = KindergartenAdminApplyState.DENY
                            }
                            "TEACHER" -> {
                                item.state = KindergartenAdminApplyState.PASS
                                item.memo = option
                                item.handlerNickName = UserSession.getUserName()
                            }
                        }
                        // The item has already left this list with its new state. For example,
                        // approving as TEACHER gives state PASS, memo "TEACHER" and the session
                        // user's name.
                        itemCallback?.invoke(item)
                    }
                } else {
                    // A non-OK code shows its status message and leaves the item in the list
                    // unchanged.
                    ToastUtil.safeToast(StatusMessages.getStatusMessage(voidKtCommonAPIResultVo.code))
                }
            }
        })
    }

    /**
     * 外部调用来设置数据
     */
    fun setData(resultView: KindergartenAdminApplyMsgView?) {
        // A null result leaves the current list and view as they are.
        resultView?.apply {
            // Each call replaces the contents instead of appending. For a position other than 0 or
            // 1 the list is cleared but not re-posted.
            items?.clear()
            if (currentPos == 0) {
                //待处理
                if (ViewFormatUtils.isNotEmpty(this?.handleList)) {
                    // The non-null assertion depends on the isNotEmpty check just above it.
                    items?.addAll(resultView.handleList!!)
                }
                viewModel?.liveData?.value = items
            } else if (currentPos == 1) {
                //已处理
                if (ViewFormatUtils.isNotEmpty(this?.finishList)) {
                    items?.addAll(resultView.finishList!!)
                }
                viewModel?.liveData?.value = items
            }
        }
    }


    fun addItem(item: KindergartenAdminApplyVo) {
        // New items go to the top of the list, and the whole list is re-posted so the view shows
        // them.
        items?.add(0, item)
        viewModel?.liveData?.value = items
    }

    override fun shouldLoadData(): Boolean {
        // Rows reach this fragment only through setData, addItem and removeItem; the base class is
        // told not to load any data itself.
        return false
    }

}
