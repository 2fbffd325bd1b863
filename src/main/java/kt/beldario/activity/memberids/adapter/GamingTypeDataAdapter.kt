/*
 * Shows corner-type tabs, each labelled with the type name and its count, and styles types other
 * than the parent adapter's selected one plainly. Tapping a tab stores the chosen type and its
 * scheme list on the parent adapter, then gives both recyclers new adapters built by the parent
 * and refreshes these rows. The nullable fields are set by the constructor and read with !!, so
 * they must be non-null when a row binds or a tab is tapped.
 */
package kt.beldario.activity.memberids.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.kgids.CornerSchemeCornerListVo

class GamingTypeDataAdapter : BaseQuickAdapter<CornerSchemeCornerListVo,BaseViewHolder> {
    var adapter: KtMemberIdsPageNeoAdapter<*>? = null
    var primaryRecycler :RecyclerView? = null
    var secondaryRecycler: RecyclerView?= null
    var courses: List<CornerSchemeCornerListVo>? = null

    constructor(adapter: KtMemberIdsPageNeoAdapter<*>,primaryRecycler: RecyclerView, courses: List<CornerSchemeCornerListVo>?, secondaryRecycler: RecyclerView,layoutResId: Int, data: List<CornerSchemeCornerListVo>?) : super(layoutResId, data) {
        this.adapter = adapter
        this.primaryRecycler = primaryRecycler
        this.secondaryRecycler = secondaryRecycler
        this.courses = courses
    }

    override fun convert(helper: BaseViewHolder?, cornerTypeVo: CornerSchemeCornerListVo?) {
         helper?.run {
             val view = getView<TextView>(R.id.member_center_recommend_source_tag_cell)
             // For a label L and a count of 5 the tab reads "L 5".
             ViewUtils.setText( "" + adapter!!.cornerTypeLabel( cornerTypeVo!!.cornerType) + " " + cornerTypeVo.count, view)

             // Corner types other than the selected one get the plain style
             if (cornerTypeVo.cornerType != adapter!!.cornerType) {
                 ViewUtils.setTextColor(view, Color.parseColor("#666666"))
                 ViewUtils.setBackgroundResource(view,R.drawable.color_f8f8f8_corner_6dp)
                 view.textSize = 14.0f
                 view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
             }

             ViewClickUtil.setOnDebouncedClickListener(view, CornerTypeClickAction(cornerTypeVo))
         }
    }

    /**
     * Inner so the action can read this adapter's fields and call its notifyDataSetChanged.
     */
    internal inner class CornerTypeClickAction(private val cornerListVo: CornerSchemeCornerListVo) : ViewClickUtil.ClickAction {
        override fun perform() {
            adapter!!.cornerType = cornerListVo.cornerType
            val list = cornerListVo.list
            // The schemes are stored before the recyclers are rebuilt, because the secondary
            // adapter is built from adapter.schemeList.
            adapter!!.schemeList = list
            primaryRecycler!!.adapter = adapter!!.showGamingTypeDataAdapter(courses!!, primaryRecycler!!, secondaryRecycler!!)
            secondaryRecycler!!.adapter = adapter!!.showGamingDataAdapter(adapter!!.schemeList)
            notifyDataSetChanged()
        }
    }
}
