/*
 * Loads the resource library tree and shows the groups found under a second-level node with a
 * fixed name as a list of cards. Each card holds its own nested list of child entries.
 * createDataSource walks the tree and passes matching children to showList. convertItem then binds
 * each group card: its margins, a banner colour picked from its position, and an inner list whose
 * rows open the group tag detail screen.
 */
package kt.beldario.fragment.mainfragments.memberFragments

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import rx.Subscription
import kt.api.helper.KtMembersFragmentHelper
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.bean.kgids.ResourceLibViewVo
import kt.beldario.activity.KtGroupTagDetailAct

class KtMemberTableFragment : SimpleRecyclerViewBaseFragment<ResourceLibViewVo>() {

    override fun createDataSource(): Subscription? {
        // The tree is walked two levels deep. If several second-level nodes carry the name,
        // showList is called for each of them in turn.
        KtMembersFragmentHelper.findResourceLibTree(object : ErrorHandlingSubscriber<List<ResourceLibViewVo>>(){
            override fun onSuccess(t: List<ResourceLibViewVo>?) {
                // A null response makes t!! throw inside the callback.
                t!!.forEach { topVo ->
                    topVo.childNodes.forEach { firstVo ->
                        if (firstVo.name=="表格大全"){
                            showList(firstVo.childNodes)
                        }
                    }
                }
            }
        })
        // Returns null, so the base class receives no Subscription for this request.
        return null
    }

    override fun convertItem(helper: BaseViewHolder, item: ResourceLibViewVo) {
        helper.apply {
            getView<TextView>(R.id.tableGroupTitle).text = item.name
            // Header rows are subtracted, so position counts group cards from 0.
            var position = layoutPosition - adapter?.headerLayoutCount!!
            getView<View>(R.id.itemTableGroup).apply {
                // Only the first card gets a 16dp top margin. The others use 0 on top, so each gap
                // between cards comes from the bottom margin of the card above.
                if (position==0){
                    var params = layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(ConvertUtils.dp2px(16f),ConvertUtils.dp2px(16f),ConvertUtils.dp2px(16f),ConvertUtils.dp2px(16f))
                    layoutParams = params
                }else{
                    var params = layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(ConvertUtils.dp2px(16f),0,ConvertUtils.dp2px(16f),ConvertUtils.dp2px(16f))
                    layoutParams = params
                }
            }
            getView<ImageView>(R.id.tableGroupHeader).apply {
                // Banners cycle every four cards. Position 5 gives 5%4 = 1, so it is yellow, and
                // positions 0, 4 and 8 fall to the red default.
                setImageResource(when(position%4){
                    1-> R.drawable.table_group_banner_yellow
                    2-> R.drawable.table_group_banner_blue
                    3-> R.drawable.table_group_banner_purple
                    else-> R.drawable.table_group_banner_red
                })
            }
            getView<RecyclerView>(R.id.itemRecyclerView).apply {
                // Every bind creates a new layout manager and a new adapter over item.childNodes,
                // so a recycled card shows the children of its current group.
                layoutManager = LinearLayoutManager(mContext)
                adapter = object : BaseQuickAdapter<ResourceLibViewVo,BaseViewHolder>(R.layout.item_table_with_count ,item.childNodes) {
                    override fun convert(holder: BaseViewHolder?, item: ResourceLibViewVo?) {
                        holder?.setText(R.id.tableItemTitle,item?.name)
                        // The first inner row hides its divider. Every other row shows it again,
                        // because the view holders are reused.
                        if (holder != null && holder.layoutPosition == 0){
                            ViewUtils.hideView(holder.getView<View>(R.id.divider))
                        }else{
                            ViewUtils.showView(holder?.getView<View>(R.id.divider))
                        }
                        // A debounced click opens the group tag detail screen with the clicked
                        // child's id and name.
                        ViewClickUtil.setOnDebouncedClickListener(holder?.itemView,object : ViewClickUtil.ClickAction{
                            override fun perform() {
                                KtGroupTagDetailAct.start(mContext,item!!.id,item.name)
                            }
                        })
                    }
                }
            }
        }
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_table_group
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
