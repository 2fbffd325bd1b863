/*
 * Fragment that inflates the notice edit layout through its base class and adds no views,
 * listeners or teardown of its own.
 */
package kt.beldario.fragment.wxnotify

import com.velbemex.client.R
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment

class KtWxNoticeEditFragment : ExpandBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_wx_notice_edit
    }

    override fun initViews() {
        super.initViews()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
