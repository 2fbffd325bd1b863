/*
 * Shows a two-column grid of gallery feeds for the selected tag, paging through
 * KtMembersFragmentHelper.findGalleryByTag. The base KtMembersFragmentP uses createRequest,
 * setupAdapter and createItemDecoration. Each response goes first to the adapter, along with the
 * current page, and then to onDataLoaded. Both RefreshEvent and HomeTabEvent lead to onRefresh,
 * and isEventBusEnabled and isTagTreeMode both return true.
 */
package kt.beldario.fragment.mainfragments.memberFragments

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.event.HomeTabEvent
import com.velbemex.client.event.RefreshEvent

import rx.Subscription

import kt.api.helper.KtMembersFragmentHelper
import kt.bean.KtGroupFeedViewVo
import kt.beldario.adapter.membersadapters.MemberMaterialGridAdapter
import kt.widget.decoration.TwoColumnPaddedDecoration

class KtMemberAlbumFragment : KtMembersFragmentP<KtGroupFeedViewVo>() {

    var adapter: MemberMaterialGridAdapter? = null

    override fun createRequest(): Subscription {
        // selectedTag must be set before a request is built, because the !! throws if it is null.
        var tag: TagTreeVo = selectedTag!!
        return KtMembersFragmentHelper.findGalleryByTag(tag, page, object : ErrorHandlingSubscriber<List<KtGroupFeedViewVo>>() {
            override fun onSuccess(list: List<KtGroupFeedViewVo>?) {
                // The adapter is updated before onDataLoaded, with the list and the page it
                // belongs to. A null list is passed on to both as it is.
                adapter?.refreshData(list, page)
                onDataLoaded(list)
            }
        })
    }

    override fun setupAdapter() {
        // Two columns split the screen width minus ConvertUtils.dp2px(120f). The same value is used for width
        // and height, so cells are square.
        var itemWidth = (ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(120f)) / 2
        // For example, a 1080 px screen on which 120 dp converts to 360 px gives (1080 - 360) / 2
        // = 360 px for both width and height.
        adapter = MemberMaterialGridAdapter(mContext, itemWidth, itemWidth)
        recyclerView?.adapter = adapter
    }

    fun onEvent(event: RefreshEvent) {
        onRefresh()
    }

    fun onEvent(event: HomeTabEvent) {
        onRefresh()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return TwoColumnPaddedDecoration()
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun isTagTreeMode(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
