/*
 * Provides a view model for applications whose load request just runs the fragment's refresh
 * callback.
 */
package kt.beldario.fragment.memberapprove.vm

import kt.base.mvvmbase.BaseObservableViewModel
import kt.bean.kgauth.KindergartenAdminApplyVo
import kt.beldario.fragment.memberapprove.KtMemberKgReviewInnerFragment

class KgReviewInnerVm (private val fragment: KtMemberKgReviewInnerFragment) : BaseObservableViewModel<KindergartenAdminApplyVo>(){
    /**
     * Does nothing when the fragment has no refreshCallback set.
     */
    override fun load() {
        fragment.refreshCallback?.invoke()
    }
}
