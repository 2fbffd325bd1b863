/*
 * Shows TagTreeVo names in a single layout. The row at selectedPosition is styled as selected,
 * with larger bold dark text on white, and every other row is styled as unselected, with smaller
 * regular grey text on light grey. Both branches set the same four properties, so a recycled row
 * never keeps the other state's style.
 */
package kt.beldario.adapter.membersadapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.TagTreeVo

class KtMemberTagAdapter(context: Context) : BaseAdapter<KtMemberTagAdapter.TagViewHolder, TagTreeVo>(context) {

    /**
     * Plain holder: the tag view is looked up by id on each bind.
     */
    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Compared with the position being bound. After it changes, the old and new rows restyle only
     * once they are rebound. Because it starts at 0, the first tag is selected by default.
     */
    var selectedPosition = 0

    override fun onBindItem(result: TagTreeVo, holder: TagViewHolder, position: Int) {
        super.onBindItem(result, holder, position)

        ViewUtils.setText(result.name, holder.itemView.findViewById<TextView>(R.id.tagView))

        if(selectedPosition == position){
            holder!!.itemView.findViewById<TextView>(R.id.tagView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            holder!!.itemView.findViewById<TextView>(R.id.tagView).setTextColor(Color.parseColor("#333333"))
            holder!!.itemView.findViewById<TextView>(R.id.tagView).typeface = Typeface.DEFAULT_BOLD
            ViewUtils.setBackgroundColor(holder.itemView, Color.parseColor("#ffffff"))
        }else{
            holder!!.itemView.findViewById<TextView>(R.id.tagView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            holder!!.itemView.findViewById<TextView>(R.id.tagView).setTextColor(Color.parseColor("#666666"))
            holder!!.itemView.findViewById<TextView>(R.id.tagView).typeface = Typeface.DEFAULT
            ViewUtils.setBackgroundColor(holder.itemView, Color.parseColor("#f6f6f6"))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val itemView = inflaterItemView(R.layout.item_member_tag, parent)
        return TagViewHolder(itemView)
    }

}
