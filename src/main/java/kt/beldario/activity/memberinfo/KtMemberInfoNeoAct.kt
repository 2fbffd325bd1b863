/*
 * Runs a multi-step member-info flow in one container layout, showing one fragment per step number
 * and holding the shared MemberInfoRecordVo that the step fragments read and write through state.
 * Intent extras set the starting step, the enter mode and a kindergarten id, and initView shows
 * that first step. Fragments then move the flow with tryReplaceFragmentByStep and go back with
 * isCanBack. On completion, a server action call chooses between a trial-loading path, a
 * certification popup and a completion popup, and each of these can finish the activity.
 */
package kt.beldario.activity.memberinfo

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.PopupWindow
import app.draft2.ShareTags
import app.feed.popup.PopupStyle
import app.longimage.Logger
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.entity.ActionCompleteVo
import com.velbemex.client.entity.ActionResultVo
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.UserInfoCompleteEvent
import com.velbemex.client.request.ActionRequests
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.velbemex.client.widget.pop.address.AddressDataManager
import com.velbemex.client.widget.pop.address.ProbationPop
import de.greenrobot.event.EventBus
import kt.api.helper.TrailHelper
import kt.base.KtSimpleNewBaseActivity
import kt.base.baseui.SimpleBaseFragment
import kt.base.callback.ItemCallback
import kt.bean.CommonAPIResultVo
import kt.bean.memberinfo.KindergartenPositionType
import kt.beldario.activity.point.KtPointMallActivity
import kt.beldario.fragment.memberinfo.KtMemberAuthStep2NeoFragment
import kt.beldario.fragment.memberinfo.KtMemberAuthStepLocationNeoFragment
import kt.beldario.fragment.memberinfo.KtMemberInfoStep1NeoFragment
import kt.beldario.fragment.memberinfo.KtMemberInfoStep2NeoFragment
import kt.beldario.fragment.memberinfo.KtMemberInfoStepAddSuccessNeoFragment
import kt.beldario.fragment.memberinfo.KtMemberInfoStepApplyInNeoFragment
import kt.beldario.fragment.memberinfo.KtMemberInfoStepFormNeoFragment
import kt.beldario.fragment.memberinfo.KtMemberInfoStepKgNeoFragment
import kt.beldario.fragment.memberinfo.KtMemberInfoStepLocationNeoFragment
import kt.widget.pop.memberg.MemberKgDetailPop
import kt.widget.pop.memberinfo.MemberInfoCompletePop


class KtMemberInfoNeoAct : KtSimpleNewBaseActivity(), MemberInfoNavigator<MemberInfoRecordVo> {
    private var completePop: MemberInfoCompletePop? = null
    private var submitPop: MemberKgDetailPop? = null
    //当前步骤
    private var step:Int = 0
    /**
     * Changes how steps are built: 1 switches steps 1 and 3 to the auth fragment variants, and 2
     * makes a newly created record start with kindergartenId as its kid.
     */
    private var enter: Int?=0
    private var kindergartenId: Long? = 0
    /**
     * Passed as the from argument only to the first fragment shown, in initView.
     */
    private var source: String = ""
    // 当前正在显示的Fragment
    private var currentFragment: Fragment? = null
    //前一个步骤
    private var previousStep = -1

    /**
     * Backing field for state. It stays null until the first read or assignment.
     */
    private var record: MemberInfoRecordVo? = null
    /**
     * The getter creates the record on first read, so a fragment never gets null. With enter 2 the
     * new record starts with kid set to kindergartenId, which is 0 when the launch carried no kid
     * extra. The setter replaces the whole record and logs it.
     */
    override var state: MemberInfoRecordVo
        get() {
            if (record == null) {
                record = MemberInfoRecordVo()
                if (enter == 2) {
                    record?.kid = kindergartenId
                }
            }
            return record!!
        }
        set(value) {
            record = value
            Logger.debug("result: ${record?.toString()}")
        }
    private var certifyPop: MemberKgDetailPop? = null
    private var pageFrom: String? = null

    /**
     * With an explicit step, this jumps there and returns true. Without one, it goes back only
     * when a previous step exists and differs from the current one; false means nothing was
     * handled. Only one earlier step is kept: going back from step 3 to step 2 sets previousStep
     * to 3, so a second call shows step 3 again.
     */
    override fun isCanBack(integer: Int?): Boolean? {
        if (integer != null) {
            tryReplaceFragmentByStep(integer)
            return true
        }
        if (previousStep < 0 || step == previousStep)
            return false
        tryReplaceFragmentByStep(previousStep)
        return true
    }

    /**
     * If the current fragment is AuthCheckable and checkAuthed returns true, the back press is
     * consumed and the activity stays open.
     */
    override fun onBackPressed() {
        if (currentFragment is AuthCheckable && (currentFragment as AuthCheckable).checkAuthed() == true) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Saves the outgoing step as previousStep before switching. Steps 0 to 6 map to fragments, and
     * only steps 4 and 6 receive from. Any other number leaves currentFragment null and finishes
     * the activity. commitAllowingStateLoss lets a switch after the state is saved go ahead
     * without throwing, though the change can be lost on restore.
     */
    override fun tryReplaceFragmentByStep(step: Int, from: String?) {
        previousStep = this.step
        this.step = step
        val fragment: SimpleBaseFragment? = when (this.step) {
            0 -> KtMemberInfoStep1NeoFragment.newInstance<String>(this)
            1 -> if (enter != 1) KtMemberInfoStep2NeoFragment.newInstance<Any>(this) else KtMemberAuthStep2NeoFragment.newInstance<Any>(this)
            2 -> KtMemberInfoStepKgNeoFragment.newInstance<Any>(this)//选择园所
            3 -> if (enter != 1) KtMemberInfoStepLocationNeoFragment.newInstance(this) else KtMemberAuthStepLocationNeoFragment.newInstance(this)//定位
            4 -> KtMemberInfoStepApplyInNeoFragment.create(this, from)//加入园所
            5 -> KtMemberInfoStepAddSuccessNeoFragment.create(this)//添加成功
            6 -> KtMemberInfoStepFormNeoFragment.newInstance(this, from)//表单页
            else -> null
        }
        currentFragment = fragment
        if (fragment == null) {
            mContext.finish()
            return
        }

        fragmentManager
                .beginTransaction()
                .replace(R.id.act_frag_container_fl, fragment)
                .commitAllowingStateLoss()
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // enter and kindergartenId are null only when there is no intent. Missing extras default
        // to 0 or "", except pageFrom, which stays null.
        step = intent?.getIntExtra("step", 0) ?: 0
        enter = intent?.getIntExtra("enter", 0)
        kindergartenId = intent?.getLongExtra("kid", 0)
        source = intent?.getStringExtra("from") ?: ""
        pageFrom = intent?.getStringExtra("pageFrom")
    }


    /**
     * Shows no popup itself. It reports the completion action for the current user, and
     * ActionCallback picks what to show when the response arrives, keeping the kind and
     * finishOnDismiss values.
     */
    override fun showCompletePop(kind: Int, finishOnDismiss: Boolean) {
        val completeVo = ActionCompleteVo()
        completeVo.actionName = "ACTION_COMPLETE_USER_INFO"
        completeVo.userId = UserSession.getCurrentUserId()
        addSubscription(ActionRequests.completeAction(completeVo, ActionCallback(kind, finishOnDismiss)))
    }

    /**
     * The popup is built only on the first call, so the kind passed then fixes its style and its
     * kind; later kinds are ignored. Either button, and any dismissal, finishes the activity.
     */
    override fun showSubmitPop(kind: Int) {
        if (null == submitPop) {
            submitPop = MemberKgDetailPop(mContext, PopupStyle.PopupUtils.styleFor(kind),
                    kind, object : ItemCallback {
                override fun onResult(i: Int, o: Any?) {
                    submitPop?.dismissWithAnimation()
                    mContext?.finish()
                }

                override fun onError(i: Int) {
                    submitPop?.dismissWithAnimation()
                    mContext?.finish()
                }
            })
        }
        val styleData = PopupStyle.StyleData("园所认证资料提交成功", "请耐心等待审核", "", "好的")
        submitPop?.let {
            it.load(styleData)
            it.isOutsideTouchable = false
            it.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    mContext?.finish()
                }
            })
            // Showing a PopupWindow over the window of a destroyed activity fails, so the popup is
            // skipped in that case.
            if (!mContext.isDestroyed) {
                it.showAtLocation(mContext.window.decorView, Gravity.CENTER, 0, 0)
            }

        }
    }

    /**
     * No-op cancel listener used by the completion popup, so cancelling only leads to the dismiss
     * handling.
     */
    private object EmptyActionListener : BasicFunctionPopWindow.CancelListener {
        override fun onCancel() {

        }
    }

    /**
     * Loads the address data once, if it is not loaded yet, before the first step fragment is
     * built.
     */
    override fun initView() {
        if (!AddressDataManager.isDataLoaded()){
            AddressDataManager.getInstance().loadData(mContext)
        }
        tryReplaceFragmentByStep(step,source)
    }

    override fun setupLayout() {
        setContentView(R.layout.act_frag_container_notitle)
    }

    //重置引导标记
    override fun onDestroy() {
        // Clears the guided flag that ActionCallback reads, so a later run of the flow does not
        // take the trial-loading path because of this one.
        super.onDestroy()
        ProbationPop.guided = false
    }

    /**
     * Shows a certification popup to users whose record is not authed and whose post is principal
     * or protection leader. Everyone else gets the completion popup. Both paths post
     * UserInfoCompleteEvent, even when the popup is skipped because the activity is destroyed.
     */
    private fun showCertifyOrCompletePop(kind: Int, finishOnDismiss: Boolean) {
        //如果是园长或保教负责人且尚未认证，则显示认证弹窗，其他情况显示完善信息成功弹窗
        val kgRecord = state
        if (kgRecord != null && !kgRecord.authed) {
            if (kgRecord.post == KindergartenPositionType.PRINCIPAL ||
                    kgRecord.post == KindergartenPositionType.PROTECTION_LEADER) {
                // Built once and then reused, so the kind from the first call sets its style.
                if (null == certifyPop) {
                    certifyPop = MemberKgDetailPop(mContext, PopupStyle.PopupUtils.styleFor(kind),
                            kind, object : ItemCallback {
                        override fun onResult(i: Int, o: Any?) {
                            certifyPop?.dismissWithAnimation()
                            //弹窗点击-前往了解
                            AppUtils.openCertificationPage(mContext, "弹窗-前往了解")
                        }

                        override fun onError(i: Int) {
                            certifyPop?.dismissWithAnimation()
                        }
                    })
                }
                val styleData = PopupStyle.StyleData("恭喜您完善成功，赠送您300积分", "幼师口袋已开启全国园所免费认证\n认证园所将会获得认证证书，园所品牌曝光等诸多福利", "暂时忽略", "前往了解")
                certifyPop?.load(styleData)
                certifyPop?.isOutsideTouchable = false
                // The dismiss listener is set again on every call, so the finishOnDismiss of the
                // latest call applies.
                certifyPop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        if (finishOnDismiss) mContext?.finish()
                    }
                })
                if (!mContext.isDestroyed) {
                    certifyPop!!.showAtLocation(mContext.window.decorView, Gravity.CENTER, 0, 0)
                }
                EventBus.getDefault().post(UserInfoCompleteEvent())
                return
            }
        }

        // Reused across calls. The listeners below are set again each time.
        if (null == completePop) {
            completePop = MemberInfoCompletePop(mContext)
        }
        completePop?.setCancelListener(EmptyActionListener)
        completePop?.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
            override fun onConfirm() {
                completePop?.dismissWithAnimation()
                // Opens the point mall. Finishing the activity after the dismiss depends on
                // finishOnDismiss.
                startActivity(Intent(mContext, KtPointMallActivity::class.java))
            }
        })
        completePop?.let {
            it.isOutsideTouchable = false
            it.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    if (finishOnDismiss) mContext?.finish()
                }
            })
            if (!mContext.isDestroyed) {
                it.showAtLocation(mContext.window.decorView, Gravity.CENTER, 0, 0)
            }
        }
        EventBus.getDefault().post(UserInfoCompleteEvent())
    }

    /**
     * Carries kind and finishOnDismiss from showCompletePop to whichever popup the server response
     * leads to.
     */
    private inner class ActionCallback(private val kind: Int,
                                       private val finishOnDismiss: Boolean) : ErrorHandlingSubscriber<ActionResultVo>() {

        /**
         * A null result or null code is ignored. OK either loads the trial, when
         * ProbationPop.guided is set, or shows a popup. ACTION_ALREADY_JOIN shows a toast and
         * finishes the activity. ACTION_TASK_NOT_COMPLETE only shows a toast and leaves the step
         * open. Any other code does nothing.
         */
        override fun onSuccess(t: ActionResultVo?) {
            t?.let {
                val code = t?.code ?: return
                when (code) {
                    StatusCode.OK -> if (ProbationPop.guided) {
                        // The mini program id fallback applies only while pageFrom is null.
                        // handleIntent leaves it null when the extra is missing.
                        TrailHelper.loader.loadTrailByRole(null, pageFrom
                                ?: app.draft2.MiniProgramIds.forKind(ProbationPop.noneKind),
                                CompletionCallback())
                    } else {
                        showCertifyOrCompletePop(kind, finishOnDismiss)
                    }
                    StatusCode.ACTION_ALREADY_JOIN -> //已经完成过
                    {
                        ToastUtil.safeToast("您已经完善过信息了")
                        mContext?.finish()
                    }
                    StatusCode.ACTION_TASK_NOT_COMPLETE -> ToastUtil.safeToast("任务尚未完成")
                    else -> {
                    }
                }
            }
        }

        /**
         * Handles the trial load. On success it shows the independent-member popup and finishes
         * the activity. Any other code, and any error, falls back to the certify-or-complete
         * popup.
         */
        private inner class CompletionCallback : ErrorHandlingSubscriber<CommonAPIResultVo>() {

            override fun onSuccess(t: CommonAPIResultVo?) {
                // The response code is compared as a string with StatusCode.OK's string form, so a
                // null result counts as a failure.
                if (StatusCode.OK.toString() == t?.code) {
                    ProbationPop.showIndependentMember(mContext)
                    mContext.finish()
                } else {
                    ToastUtil.safeToast(t?.msg)
                    //失败，直接弹窗
                    showCertifyOrCompletePop(kind, finishOnDismiss)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                //失败，直接弹窗
                showCertifyOrCompletePop(kind, finishOnDismiss)
            }
        }
    }

    companion object Launcher {
        /** Callers start the screen as LAUNCHER.launch too. */
        val LAUNCHER get() = this


        /**
         * Starts at step 4 with enter 2, so the record that state creates carries the kindergarten
         * id; a null kid is sent as 0. FLAG_ACTIVITY_NEW_TASK is added because Android requires it
         * when starting an activity from a context that is not an Activity.
         */
        fun launchFromKindergarten(mContext: Context, kid: Long?, from: String?) {
            val intent = Intent(mContext, KtMemberInfoNeoAct::class.java)
                    .putExtra("step", 4)
                    .putExtra("enter", 2)
                    .putExtra("kid", kid ?: 0L)
                    .putExtra("from", from)
            if (mContext !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }

        /**
         * Unlike launchFromKindergarten, this adds no NEW_TASK flag and no kid, so a record
         * created here gets no kid.
         */
        fun launch(mContext: Context, step: Int = 0, enter: Int = 0) {
            mContext.startActivity(Intent(mContext, KtMemberInfoNeoAct::class.java)
                    .putExtra("step", step)
                    .putExtra("enter", enter))
        }

        /**
         * A non-null pageFrom replaces the default mini-program id when the trial is loaded after
         * completion.
         */
        fun launchWithPageFrom(mContext: Context, step: Int = 0, enter: Int = 0, pageFrom: String?) {
            mContext.startActivity(Intent(mContext, KtMemberInfoNeoAct::class.java)
                    .putExtra("step", step)
                    .putExtra("enter", enter)
                    .putExtra("pageFrom", pageFrom))
        }

    }
}
