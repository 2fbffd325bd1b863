/*
 * Shows a two-column grid of e-materials for the selected tag, paging through
 * KtMembersFragmentHelper.findEmaterialsByTag. It follows the same request and adapter flow as the
 * album grid. It differs in reporting TagUsage.EMATERIAL as its tag usage and in using
 * MemberCoverAdapter with the item_member_material layout.
 */
package kt.beldario.fragment.mainfragments.memberFragments

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.entity.TagUsage

import rx.Subscription

import kt.api.helper.KtMembersFragmentHelper
import kt.bean.KtEMaterialViewVo
import kt.beldario.adapter.membersadapters.MemberCoverAdapter
import kt.widget.decoration.TwoColumnPaddedDecoration

class KtMemberMaterialFragment : KtMembersFragmentP<KtEMaterialViewVo>() {

    var adapter: MemberCoverAdapter? = null

    override fun createRequest(): Subscription {
        // selectedTag!! throws if no tag is selected when a request is built.
        var tag: TagTreeVo = selectedTag!!
        return KtMembersFragmentHelper.findEmaterialsByTag(tag, page, object : ErrorHandlingSubscriber<List<KtEMaterialViewVo>>() {
            override fun onSuccess(list: List<KtEMaterialViewVo>) {
                adapter?.refreshData(list, page)
                onDataLoaded(list)
            }
        })
    }

    override val tagUsage: TagUsage
        get() = TagUsage.EMATERIAL

    override fun setupAdapter() {
        // Square cells in two columns. The margin is ConvertUtils.dp2px(121.5f) here, versus 120f in the album
        // grid.
        var itemWidth = (ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(121.5f)) / 2
        // ConvertUtils.dp2px rounds to the nearest pixel, so 121.5 dp at density 3 gives 365 px,
        // and a 1080 px screen then yields about 357 px per side.
        adapter = MemberCoverAdapter(mContext, R.layout.item_member_material, itemWidth, itemWidth)
        recyclerView?.adapter = adapter
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return TwoColumnPaddedDecoration()
    }
}
