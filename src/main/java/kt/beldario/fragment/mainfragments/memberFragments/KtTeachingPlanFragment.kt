/*
 * Shows teaching plan material as a single-column list, filtered by tags from the teaching plan
 * tag source. The base class selects a tag and calls createRequest. Its callback hands each page
 * to the plan adapter together with the current page number, then calls onDataLoaded, which
 * advances page.
 */
package kt.beldario.fragment.mainfragments.memberFragments

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import rx.Subscription
import kotlinx.android.synthetic.main.fragment_members_p.*
import kt.api.helper.KtMembersFragmentHelper
import kt.bean.KtTeachingPlanVo
import kt.beldario.adapter.membersadapters.TeachingPlanAdapter

/**
 * 教案素材
 */
class KtTeachingPlanFragment : KtMembersFragmentP<KtTeachingPlanVo>() {

    /**
     * Stays null until setupAdapter runs from the base class's initData. A response that arrives
     * before then is not shown.
     */
    var planAdapter : TeachingPlanAdapter? = null
        private set
    override fun createRequest(): Subscription? {
        // selectedTag!! relies on the base class calling this only after a tag has been chosen.
        return KtMembersFragmentHelper.findTeachingPlansByTag(selectedTag!!,page,object : ErrorHandlingSubscriber<ArrayList<KtTeachingPlanVo>>() {
            override fun onSuccess(t: ArrayList<KtTeachingPlanVo>?) {
                // page is passed before onDataLoaded increments it, so the adapter receives the
                // number of the page that was just loaded.
                planAdapter?.refreshData(t,page)
                onDataLoaded(t)
            }
        })
    }

    override val spanCount: Int
    get() = 1

    override fun useAlternateLoader(): Boolean {
        // Makes the base class load its tags from the teaching plan tag source.
        return true
    }

    override fun setupAdapter() {
        // The third argument is 90dp converted to pixels.
        planAdapter = TeachingPlanAdapter(mContext,R.layout.item_teaching_plan,ConvertUtils.dp2px(90f))
        recyclerview.adapter = planAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
