/*
 * Location step for the authentication flow. Creating a new kindergarten leads to step 6. A
 * kindergarten chosen from the list leads to step 4 or 6 depending on its isAuthed flag. Each path
 * passes its own label string.
 */
package kt.beldario.fragment.memberinfo

import android.os.Bundle
import com.velbemex.client.entity.KindergartenRecommendVo
import kt.beldario.activity.memberinfo.MemberInfoNavigator
import kt.beldario.activity.memberinfo.MemberInfoRecordVo

class KtMemberAuthStepLocationNeoFragment : KtMemberInfoStepLocationNeoFragment() {
    companion object Factory {
        fun newInstance(c: MemberInfoNavigator<MemberInfoRecordVo>): KtMemberAuthStepLocationNeoFragment {
            val fragment = KtMemberAuthStepLocationNeoFragment()
            // Wires the navigator through setHost instead of assigning a presenter.
            fragment.setHost(c)
            fragment.arguments = Bundle()
            return fragment
        }
    }


    override fun onCreateLocationClick() {
        createRecommendVo(6, "新建园所")
    }


    // 已认证的园所进入第 4 步，其余进入第 6 步
    override fun onKindergartenSelected(vo: KindergartenRecommendVo?) {
        // A null vo also falls through to step 6, with the unauthenticated label.
        vo?.takeIf { it.isAuthed }?.run {
            selectRecommendVo(vo, 4, "园所认证点击认证园所")
        } ?: selectRecommendVo(vo, 6, "园所认证点击未认证园所")
    }


}
