/*
 * Binds each MiniprogClassVo row of a class list for the middle class type. The class name and
 * three monthly counts go into text views, and the name cell and the three count wrappers each get
 * a click action. Count clicks pass a fixed key, the row's kid and its id to openCornerUrl on the
 * shared KtMemberIdsPageNeoAdapter. The name click calls openClassGaming with
 * KindergartenClassType.MIDDLE, so all navigation goes through that adapter.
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

class GamingClassMiddleAdapter(layoutResId: Int, data: MutableList<MiniprogClassVo>, private val adapter: KtMemberIdsPageNeoAdapter<*>, kt: MultiItemEntity, arrayList: ArrayList<*>, arrayList1: ArrayList<*>, arrayList2: ArrayList<*>) : BaseQuickAdapter<MiniprogClassVo, BaseViewHolder>(layoutResId, data) {
    /**
     * A null holder ends the bind with nothing set; the counts use toString on a nullable
     * receiver, so a null count is shown as the text null.
     */
    override fun convert(holder: BaseViewHolder?, b: MiniprogClassVo?) {
        if(holder==null)return
        ViewUtils.setText(b?.name,holder.getView<TextView>(R.id.member_center_admin_gaming_cell_class))
        ViewUtils.setText(b?.usedSchemeCountOfCurrentMonth.toString(),holder.getView<TextView>(R.id.member_center_admin_gaming_cell_count1))
        ViewUtils.setText(b?.schemeRecordCountOfCurrentMonth.toString(),holder.getView<TextView>(R.id.member_center_admin_gaming_cell_count2))
        ViewUtils.setText(b?.evaluationCountOfCurrentMonth.toString(),holder.getView<TextView>(R.id.member_center_admin_gaming_cell_count3))
        // From here the row must be non-null: b!! throws for a null row, after the four texts were
        // already set.
        b!!
        // Only rows whose lastItem is exactly true get the fffaef_left_bottom_corner_6dp
        // background; null counts as false.
        if(b.lastItem==true)holder.getView<TextView>(R.id.member_center_admin_gaming_cell_class).setBackgroundResource(R.drawable.fffaef_left_bottom_corner_6dp)
        // Listeners are set again on every bind, so each one captures the row bound last; kid must
        // be non-null at click time or b.kid!! throws.
        ViewClickUtil.setOnDebouncedClickListener(holder.getView(R.id.member_center_admin_gaming_cell_count1_wrap),object :ViewClickUtil.ClickAction{
            override fun perform() {
                adapter.openCornerUrl("URL_CORNER_ACTIVITY_RECORD", b.kid!!,b.id)
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(holder.getView(R.id.member_center_admin_gaming_cell_count2_wrap),object :ViewClickUtil.ClickAction{
            override fun perform() {
                adapter.openCornerUrl("URL_CORNER_SCHEME_TIME_LINE", b.kid!!,b.id)
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(holder.getView(R.id.member_center_admin_gaming_cell_count3_wrap),object :ViewClickUtil.ClickAction{
            override fun perform() {
                adapter.openCornerUrl("URL_CORNER_CLASS_TARGET", b.kid!!,b.id)
            }
        })
        // This is the only line that differs from the senior adapter, which passes SENIOR here.
        ViewClickUtil.setOnDebouncedClickListener(holder.getView(R.id.member_center_admin_gaming_cell_class),object :ViewClickUtil.ClickAction{
            override fun perform() {
                adapter.openClassGaming(b.id,KindergartenClassType.MIDDLE)
            }
        })
    }
}
