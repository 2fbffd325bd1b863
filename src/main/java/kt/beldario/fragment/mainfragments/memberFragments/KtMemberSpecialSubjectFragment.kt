/*
 * Shows a paginated, single-column list of special subjects and opens a tapped subject in the web
 * screen. initData builds the adapter over the subjects list and attaches it to the recycler view.
 * createAdapter requests the current page, and its callbacks clear old rows on page 0, append the
 * results and advance page. onRefresh clears the adapter's noMoreData flag before the base refresh
 * runs. canLoadMore checks that same flag before more pages are requested.
 */
package kt.beldario.fragment.mainfragments.memberFragments

import androidx.recyclerview.widget.RecyclerView
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import rx.Subscription
import kt.api.helper.KtMembersFragmentHelper
import kt.base.KtSingleColumnFragment
import kt.bean.KtSpecialSubjectVo
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.adapter.membersadapters.SpecialSubjectAdapter

class KtMemberSpecialSubjectFragment : KtSingleColumnFragment() {
    private var subjects = ArrayList<KtSpecialSubjectVo>()
    private lateinit var adapter : SpecialSubjectAdapter
    override fun initData() {
        val w = ScreenUtil.getRealScreenWidth()
        // Integer division runs before the multiply, so a width of 1080 gives 1080/117 = 9, then
        // 9*351 = 3159.
        val imgWidth = ScreenUtil.getRealScreenWidth()/117*351
        adapter = SpecialSubjectAdapter(mContext,subjects,w,imgWidth,{subject -> KtWebAct.LAUNCHER.launch(mContext, KtWebEntity().apply {
            url = subject.url
            // A subject with a null entityId is launched with folderId -1L.
            folderId = subject.entityId?:-1L
            displayName = subject.title
        })})
        adapter.setLoadMoreEnabled(true)
        recyclerView?.adapter = adapter
    }

    override fun createAdapter(): Subscription {
        return KtMembersFragmentHelper.findSpecialSubjects(page,object : ErrorHandlingSubscriber<List<KtSpecialSubjectVo>>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                // An empty batch is appended on failure so the adapter still receives a result for
                // this page.
                adapter.appendData(ArrayList())
            }
            override fun onSuccess(t: List<KtSpecialSubjectVo>?) {
                if (page==0){
                    // Page 0 comes from the first load or a refresh, so rows from the earlier list
                    // are dropped before the new ones are appended.
                    adapter.data?.clear()
                }
                if (t==null) {
                    adapter.appendData(ArrayList())
                }else{
                    adapter.appendData(t)
                }
                // a first page of three or fewer items also appends an empty batch
                if (page == 0 && t != null && t.size <= 3) {
                    adapter.appendData(ArrayList())
                }

                // page advances after every successful response, including a null or empty one.
                page++
            }
        })
    }

    override fun onRefresh() {
        // noMoreData is cleared before the base refresh, so canLoadMore can allow paging again on
        // the new list.
        adapter.noMoreData = false
        super.onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun canLoadMore(recyclerView: RecyclerView): Boolean {
        // Paging also needs at least three entries in the subjects list and noMoreData to be
        // false.
        return super.canLoadMore(recyclerView) && subjects.size >= 3 && !adapter.noMoreData
    }
}
