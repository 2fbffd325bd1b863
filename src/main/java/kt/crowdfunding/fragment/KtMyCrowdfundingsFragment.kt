/*
 * Shows the signed-in user's bargains as a paged list under a title bar whose back button goes
 * back; createAdapter fetches the current page and feeds it to the adapter created in initData.
 */
package kt.crowdfunding.fragment

import android.widget.LinearLayout

import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.widget.TitleBar

import java.util.ArrayList

import kt.base.KtSingleColumnFragment
import kt.bean.KtUserGroupBargainViewVo
import kt.crowdfunding.CrowdfundingRepository
import kt.crowdfunding.adapter.KtMyCrowdfundingsAdapter

class KtMyCrowdfundingsFragment : KtSingleColumnFragment() {

    override fun getLayoutId() = R.layout.fragment_my_crowdfundings

    override fun initViews() {
        super.initViews()
        view!!.findViewById<TitleBar>(R.id.titleBar).setBackClickListener(object : ViewClickUtil.ClickAction {
            override fun perform() {
                mContext.onBackPressed()
            }
        })
    }

    override fun initData() {
        adapter = KtMyCrowdfundingsAdapter(mContext)
        recyclerView?.adapter = adapter
    }

    var adapter: KtMyCrowdfundingsAdapter? = null
        private set

    /**
     * On the first page, an empty or null result shows the empty placeholder and returns before
     * the adapter is touched, and a non-empty first page hides it. Later pages skip this check.
     * page advances only after a non-empty batch, so page 0 with three items moves the next
     * request to page 1.
     */
    override fun createAdapter() = CrowdfundingRepository.getMyBargains(page, object : ErrorHandlingSubscriber<ArrayList<KtUserGroupBargainViewVo>>() {
        override fun onSuccess(data: ArrayList<KtUserGroupBargainViewVo>?) {
            if (page == 0) {
                if (null == data || data.isEmpty()) {
                    ViewUtils.showView(view?.findViewById<LinearLayout>(R.id.emptyWrapper))
                    return
                } else {
                    ViewUtils.hideView(view?.findViewById<LinearLayout>(R.id.emptyWrapper))
                }
            }
            adapter?.refreshData(data, page)
            if (data != null && !data!!.isEmpty()) {
                page++
            }
        }
    })
}
