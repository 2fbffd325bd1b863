/*
 * Hosts two tabs of kindergarten membership applications, "待审核" at index 0 and "已审核" at index 1,
 * for the kid taken from the arguments. Both inner fragments receive the same refresh action and
 * apply callback. The refresh action fetches the application messages once and gives the same
 * result to every inner fragment. The apply callback appends an applicant to the second tab.
 */
package kt.beldario.fragment.memberapprove

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.evtaza.jdkit_library.helper.ViewFormatUtils

import kt.api.helper.MemberInfoHelper
import kt.base.baseui.SimpleTabV4BaseFragment
import kt.bean.kgauth.KindergartenAdminApplyMsgView
import kt.bean.kgauth.KindergartenAdminApplyVo
import kt.widget.KtCustomTitleView

class KtMemberKgReviewFragment:SimpleTabV4BaseFragment(){
    /*默认显示第一页*/
    private var locationPage = 0


    override fun onPrepare() {

        // create only stores "kid", so locationPage stays 0 unless another caller adds it to the
        // arguments.
        locationPage = arguments?.getInt("locationPage") ?: 0
        kindergartenId = arguments?.getLong("kid") ?: 0L

    }

    /**
     * Each call to refreshMsgAction or applyCallback returns a new lambda. All of them read the
     * current kindergartenId and getFragments() at the time they run.
     */
    override fun createFragments(): ArrayList<Fragment> = arrayListOf(
            KtMemberKgReviewInnerFragment.newInstance(0, refreshMsgAction(), applyCallback()),
            KtMemberKgReviewInnerFragment.newInstance(1, refreshMsgAction(), applyCallback()))

    override fun createTitles(): Array<String> = arrayOf("待审核", "已审核")

    override fun setupTabs() {
        requireView().findViewById<KtCustomTitleView>(R.id.titleBar)?.setTitleStr("审核")
        SimpleTabV4BaseFragment.styleTabLayout(requireView().findViewById(R.id.slidingTabLayout))
    }

    override fun onSetupAfter() {
        setCurrentPage(locationPage)
        // The first call returns the lambda and the second call runs it, which starts the initial
        // message load.
        refreshMsgAction()()
    }


    /**
     * Set in onPrepare. It stays 0L when the argument is missing, and 0L is then sent to
     * listApplyMessages.
     */
    private var kindergartenId: Long = 0L

    companion object {
        fun create(kid: Long?): KtMemberKgReviewFragment {
            val fragment = KtMemberKgReviewFragment()
            val bundle = Bundle()
            bundle.putLong("kid", kid ?: 0L)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Does nothing while the fragment list is empty or null. A null response is ignored, and the
     * tabs keep their earlier data.
     */
    fun refreshMsgAction(): () -> Unit = {
        if (ViewFormatUtils.isNotEmpty(getFragments())) {

            MemberInfoHelper.listApplyMessages(kindergartenId, object : ErrorHandlingSubscriber<KindergartenAdminApplyMsgView>() {
                override fun onSuccess(ad: KindergartenAdminApplyMsgView?) {
                    if (ad != null) {
                        getFragments()!!.forEach {
                            if (it is KtMemberKgReviewInnerFragment) it.setData(ad)
                        }
                    }
                }
            })

        }
    }

    /**
     * Targets index 1, the second tab. Any exception, such as a missing list, a too-short list or
     * a failed cast, is caught, and the item is then not added.
     */
    fun applyCallback(): (KindergartenAdminApplyVo) -> Unit = { model ->
        try {

            (getFragments()?.get(1) as KtMemberKgReviewInnerFragment).addItem(model)

        } catch (e: Exception) {
        }
    }


}
