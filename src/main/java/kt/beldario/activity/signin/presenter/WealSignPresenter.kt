/*
 * Drives the sign-in tab: each load signs the user in for the current date, announces the sign-in
 * state, then loads the welfare sign-in page and hands it to a three-section adapter. Rx chains
 * the sign-in call into a completion step, so the page request is made only after the sign-in
 * stream completes, and signInResult, stored in between, decides whether a success popup appears.
 * handleJumpTask reacts to a task chosen in the adapter by toggling a switch, refreshing the
 * adapter or reloading, and it clears the first-load flag so reloads keep the auto-click setting
 * it chose.
 */
package kt.beldario.activity.signin.presenter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.event.SignStateEvent
import de.greenrobot.event.EventBus
import rx.Observable
import rx.functions.Func1
import kt.api.helper.WealHelper
import kt.base.mvvmbase.AdapterBindingViewModel
import kt.bean.weal.JumpType
import kt.bean.weal.WelfareSignInResultVo
import kt.bean.weal.WelfareSignInViewVo
import kt.beldario.activity.signin.KtWealSignFragment
import kt.beldario.activity.signin.adapter.KtWealSignNeoAdapter
import java.util.ArrayList
import java.util.Date

class WealSignPresenter(val fragment: KtWealSignFragment) : AdapterBindingViewModel<MultiItemEntity>(fragment) {

    /**
     * Holds the latest sign-in response; written inside flatMap and read later in the completion
     * step.
     */
    var signInResult: WelfareSignInResultVo? = null
    /**
     * True until handleJumpTask runs a selected task; only while it is true does load copy the
     * isEarnPoints argument into the adapter.
     */
    var firstLoad = true
        private set

    override fun load() {
        fragment.arguments?.getLong("id")
        // Sign-in is always requested for the device's current date.
        WealHelper.signInByDate(Date())
                .flatMap(object : Func1<WelfareSignInResultVo, Observable<Boolean?>?> {
                    override fun call(vo: WelfareSignInResultVo?): Observable<Boolean?>? {
                        signInResult = vo
                        EventBus.getDefault().post(SignStateEvent(true))
                        return Observable.just(true)
                    }
                })
                .subscribe(object : ErrorHandlingSubscriber<Boolean?>() {
                    override fun onSuccess(b: Boolean?) {}
                    // onCompleted follows only a stream that did not error, so a failed sign-in
                    // never loads the welfare page.
                    override fun onCompleted() {
                        WealHelper.loadWelfareSignIn(object : ErrorHandlingSubscriber<WelfareSignInViewVo>() {
                            override fun onSuccess(vo: WelfareSignInViewVo?) {
                                if (vo != null) {
                                    // The success popup is shown only when the sign-in response
                                    // marks this as the first sign-in, passing the page's sign-in
                                    // list and the earned points.
                                    if (signInResult!!.first) {
                                        fragment.activity?.let { (adapter as KtWealSignNeoAdapter<MultiItemEntity>).showSuccessPop(it, vo.signInListVos, signInResult!!.points) }
                                    }
                                    if (firstLoad) {
                                        (adapter as KtWealSignNeoAdapter<MultiItemEntity>).autoClickTask = fragment.arguments?.getBoolean("isEarnPoints")
                                    }
                                    // The list holds three fixed singleton entities, one per
                                    // section view type; the content comes from welfareData, which
                                    // is set before liveData so the sections bind with the new
                                    // data.
                                    val list: MutableList<MultiItemEntity> = ArrayList()
                                    list.add(SignTopEntity)
                                    list.add(SignMiddleEntity)
                                    list.add(SignBottomEntity)
                                    (adapter as KtWealSignNeoAdapter<MultiItemEntity>).welfareData = vo
                                    liveData.value = list
                                }
                            }
                        })
                    }
                })
    }

    /**
     * The adapter starts with null data; its rows arrive later through liveData set in load.
     */
    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
        return KtWealSignNeoAdapter(null, this)
    }

    /**
     * Stateless markers whose only role is to report a view type to the adapter.
     */
    private object SignTopEntity : MultiItemEntity {
        override fun getItemType(): Int {
            return KtWealSignNeoAdapter.signType
        }
    }

    private object SignMiddleEntity : MultiItemEntity {
        override fun getItemType(): Int {
            return KtWealSignNeoAdapter.pointsType
        }
    }

    private object SignBottomEntity : MultiItemEntity {
        override fun getItemType(): Int {
            return KtWealSignNeoAdapter.footType
        }
    }

    /**
     * Does nothing unless the adapter has a selectedTask; then it forces auto-click on, dispatches
     * by jump type and clears the selection, so a second call is a no-op.
     */
    fun handleJumpTask() {
        val adapter:KtWealSignNeoAdapter<MultiItemEntity>?
        adapter = this.adapter as? KtWealSignNeoAdapter<MultiItemEntity>
        if(adapter != null){
            val selectTask = adapter.selectedTask
            if(selectTask != null){
                // Cleared so the reload below does not overwrite autoClickTask with the argument
                // value.
                firstLoad = false
                adapter.autoClickTask = true
                if(JumpType.APP_PUSH_SWITCH == adapter.selectedTask?.jumpType){
                    // 开启消息通知
                    adapter.openSwitch(true)
                } else if(JumpType.MP == adapter.selectedTask?.jumpType){
                    adapter.refreshViewModel(true)
                } else{
                    // Any other jump type re-runs the whole sign-in and page load.
                    load()
                }

                adapter.selectedTask = null
            }
        }
    }

}
