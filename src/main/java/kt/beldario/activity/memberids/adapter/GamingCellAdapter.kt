/*
 * Binds one row per class in a per-class usage summary: the class name and three monthly counts.
 * Each count opens a separate web page for that class, and the name opens the class view. Every
 * tap is routed back to the KtMemberIdsPageNeoAdapter passed in, which does the navigation; this
 * adapter only fills views and wires listeners.
 */
package kt.beldario.activity.memberids.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.evalute.KindergartenClassType
import kt.bean.evalute.MiniprogClassVo
import java.util.ArrayList

class GamingCellAdapter(layoutResId: Int, data: List<MiniprogClassVo>, private val adapter: KtMemberIdsPageNeoAdapter<*>, parent: MultiItemEntity, firstList: ArrayList<*>, secondList: ArrayList<*>, thirdList: ArrayList<*>) : BaseQuickAdapter<MiniprogClassVo, BaseViewHolder>(layoutResId, data) {

    private val firstList = firstList
    private val secondList = secondList
    private val thirdList = thirdList

    override fun convert(helper: BaseViewHolder?, item: MiniprogClassVo?) {
        if(helper == null) return
        ViewUtils.setText(item?.name, helper.getView(R.id.member_center_admin_gaming_cell_class))
        ViewUtils.setText(item?.usedSchemeCountOfCurrentMonth.toString(), helper.getView(R.id.member_center_admin_gaming_cell_count1))
        ViewUtils.setText(item?.schemeRecordCountOfCurrentMonth.toString(), helper.getView(R.id.member_center_admin_gaming_cell_count2))
        ViewUtils.setText(item?.evaluationCountOfCurrentMonth.toString(), helper.getView(R.id.member_center_admin_gaming_cell_count3))
        // Only rows flagged lastItem get this background on the class label; the other rows keep
        // the layout's own background.
        if(item!!.lastItem) helper.getView<TextView>(R.id.member_center_admin_gaming_cell_class).setBackgroundResource(R.drawable.fffaef_left_bottom_corner_6dp)
        // The tap target is each count's wrapper, not just its text. The three handlers differ
        // only in the key passed to openCornerUrl, and all three send the item's kid and id.
        ViewClickUtil.setOnDebouncedClickListener(helper.getView(R.id.member_center_admin_gaming_cell_count1_wrap), { adapter.openCornerUrl("URL_CORNER_ACTIVITY_RECORD", item.kid, item.id) })
        ViewClickUtil.setOnDebouncedClickListener(helper.getView(R.id.member_center_admin_gaming_cell_count2_wrap), { adapter.openCornerUrl("URL_CORNER_SCHEME_TIME_LINE", item.kid, item.id) })
        ViewClickUtil.setOnDebouncedClickListener(helper.getView(R.id.member_center_admin_gaming_cell_count3_wrap), { adapter.openCornerUrl("URL_CORNER_CLASS_TARGET", item.kid, item.id) })
        // The class type is fixed at JUNIOR for every row, whatever the item holds.
        ViewClickUtil.setOnDebouncedClickListener(helper.getView(R.id.member_center_admin_gaming_cell_class), { adapter.openClassGaming(item.id, KindergartenClassType.JUNIOR) })
    }

}
