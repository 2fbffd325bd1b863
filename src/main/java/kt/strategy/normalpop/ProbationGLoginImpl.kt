/*
 * Login variant that replaces the base setUpView with fixed title and gold subtitle text plus a
 * resource subtitle, never reading build.
 */
package kt.strategy.normalpop

import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils

class ProbationGLoginImpl: ProbationGImpl() {

    override fun setUpView(){
        mTxtProbationTitle?.setText("尊贵的园长/管理员老师")
        mTxtProbationGoldSubtitle?.setText("恭喜贵园所获得14天园所会员试用特权")
        mTxtProbationSubtitle?.setText(ViewFormatUtils.getString(R.string.feed_pop_probation_memberg))
    }
}
