/*
 * Offers two fixed sort options in a one-column list, shows the chosen one in red and the others
 * in gray, and reports the choice as soon as a row is tapped. loadData fills the list,
 * onItemClicked records the tapped position and bindItem colours each row against it. There is no
 * confirm step, because the bottom bar stays hidden.
 */
package kt.widget.pop.filter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils

class SortFilterPop(context: Context, resultInvoke: FilterRecyclerPop.OnSelectListener<String>?): FilterRecyclerPop<String, String>(context,resultInvoke) {

    open fun getSortType(): Int {
        return FilterRecyclerPop.sortType
    }

    /**
     * Starts at 0, so the first option shows as selected before any tap. The value is kept for the
     * life of this popup object.
     */
    private var selectedPosition=0

    override fun loadData() {
        dataList?.clear()
        dataList?.add("按最近学习")
        dataList?.add("按最近加入")
        adapter?.notifyDataSetChanged()
    }

    override fun bindItem(helper: BaseViewHolder, item: String) {
        var item_text= helper.getView<TextView>(R.id.text_item_pop)
        item_text.text=item
        // Rows are matched by layoutPosition, so a full notifyDataSetChanged is needed to turn the
        // previously chosen row gray again.
        val currentPosition = helper.layoutPosition
        if(selectedPosition==currentPosition){
            ViewUtils.setTextColorRes(item_text, R.color.common_red_e84653)
        }else{
            ViewUtils.setTextColorRes(item_text, R.color.text_gray_666)
        }
    }

    override fun onItemClicked(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        selectedPosition=position
        this.adapter?.notifyDataSetChanged()
        if(position<dataList?.size?:0){
            // The type sent is sortType (0), and position 0 or 1 follows the order in which
            // loadData adds the options.
            listener?.onSelected(getSortType(),position,dataList!![position])
            dismissWithAnimation()
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.component_widget_normal_text_center
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_recycler_filter
    }

}
